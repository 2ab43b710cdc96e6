/*
 * Pattern for an 11-digit mobile number: a 1, then a digit from 3 to 9, then nine more digits. A
 * number whose second digit is 2 is rejected.
 */
package com.bratator.android.app.config;

public class RegexConfig {
    public final static String phoneRegex = "^1[3-9]\\d{9}$";
}
