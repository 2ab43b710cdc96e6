/*
 * Key names for stored login data: the user info entry, the experience entry and the token field
 * inside the user info.
 */
package com.bratator.android.app.config;

public class UserLoginConfig {
    public final static String USER_INFO = "userInfo";
    public final static String USER_EXPERIENCE = "user_experience";

    public final static String USER_INFO_TOKEN = "token";
}
