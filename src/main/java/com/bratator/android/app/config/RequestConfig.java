/*
 * Keeps request settings shared across the app: the API base address, which a system property can
 * override, a mutable token, the current year formatted once at class load, and default screen
 * dimensions that can be reassigned.
 */
package com.bratator.android.app.config;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestConfig {
    // 基础请求地址
    public final static String BASE_URL = System.getProperty("bratator.api", "https://body.app.example/api");
    // app 令牌
    public static String appToken = "";
    // 年份
    public static final String currentYear = new SimpleDateFormat("yyyy").format(new Date());
    // 设备的高度和宽度
    public static int deviceScreenHeight = 2293;
    public static int deviceScreenWidth = 1080;
}
