/*
 * Wraps the login flow: performLogin posts the phone number and an MD5Utils-encoded password to
 * /memberLogin and returns the token, and getUserInfo fetches the member record as a JSON string.
 * Both network methods only report through their callback interfaces. Nothing is stored until a
 * caller passes the results to saveToken or saveUserInfo, which write to the "userInfo"
 * preferences file. saveToken and clearUserData also set RequestConfig.appToken, so later requests
 * in the process see the current token.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.MD5Utils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录功能数据仓库
 * 统一管理登录相关数据操作
 */
public class ShowLoginRepository extends BaseRepository {
    /**
     * Used only to open the preferences file; the Context is kept exactly as passed in.
     */
    private Context context;

    public ShowLoginRepository(Context context) {
        this.context = context;
    }

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        void onSuccess(String token);
        void onError(String errorMsg);
    }

    /**
     * 用户信息获取回调接口
     */
    public interface MemberCallback {
        void onSuccess(String userInfoJson);
        void onError(String errorMsg);
    }

    /**
     * 执行登录操作
     * @param tel 手机号
     * @param password 密码
     * @param callback 登录结果回调
     */
    public void performLogin(String tel, String password, LoginCallback callback) {
        // Only the MD5Utils-encoded password goes into the form, not the raw text.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tel", tel)
               .add("password", MD5Utils.encode(password));

        HttpUtils.getHttpRequestAsync("/memberLogin", null, builder.build(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The caller gets a fixed retry message, while the IOException text (or a fallback
                // when it has none) goes only to the log.
                callback.onError("网络连接失败，请重试");
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception while reading or parsing, such as a null body or malformed JSON,
                // is caught and reported as one fixed error instead of escaping the callback.
                try {
                    String responseData = response.body().string();
                    Msg msg = gson.fromJson(responseData, Msg.class);
                    // Status 1 is the only success case. Any other status uses the server's msg,
                    // falling back to a fixed login-failed text when msg is null, empty or
                    // whitespace.
                    if (msg.getStatus() == 1) {
                        callback.onSuccess(msg.getToken());
                    } else {
                        callback.onError(StringUtils.isBlank(msg.getMsg()) ? "登录失败" : msg.getMsg());
                    }
                } catch (Exception e) {
                    callback.onError("登录过程发生异常");
                    Log.e("LoginViewModel", "Login parsing error: ", e);
                }
            }
        });
    }

    /**
     * 获取用户信息
     * @param token 用户token
     * @param callback 获取结果回调
     */
    public void getUserInfo(String token, MemberCallback callback) {
        // The token travels in the query string and no form body is sent.
        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + token, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError("网络连接失败，请重试");
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData = response.body().string();
                    Msg msg = gson.fromJson(responseData, Msg.class);
                    if (msg.getStatus() == 1) {
                        // On success the data field is serialized back to JSON, so the caller gets
                        // a string ready for saveUserInfo rather than a typed object.
                        callback.onSuccess(gson.toJson(msg.getData()));
                    } else {
                        callback.onError(StringUtils.isBlank(msg.getMsg()) ? "获取用户信息失败" : msg.getMsg());
                    }
                } catch (Exception e) {
                    callback.onError("解析用户信息失败");
                    Log.e("LoginViewModel", "User info parsing error: ", e);
                }
            }
        });
    }

    /**
     * 保存token到本地
     * @param token 用户token
     */
    public void saveToken(String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("token", token).apply();
        // Setting RequestConfig.appToken together with the stored copy keeps requests made in this
        // process in step with what was saved. apply writes to disk asynchronously.
        RequestConfig.appToken = token;
    }

    /**
     * 保存用户信息到本地
     * @param userInfo 用户信息JSON字符串
     */
    public void saveUserInfo(String userInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("userInfo", userInfo).apply();
    }

    /**
     * 清除用户数据
     */
    public void clearUserData() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // clear removes every key in the file, token and userInfo alike. appToken is reset to null
        // here, whereas UpdatePwdRepository.clearUserInfo resets it to an empty string.
        sharedPreferences.edit().clear().apply();
        RequestConfig.appToken = null;
    }
}
