/*
 * Backs the password-change flow with three server calls. sendVerificationCode sends an encrypted
 * phone parameter to /codeMsg, verifyTelAndCode checks phone and code at /retrievePassword, and
 * updatePassword posts phone, code and new password to /updateMemberPassword. Each call reports
 * through the generic Callback<Msg>. On status 1, each records an analytics event through
 * CommonUtils.sendEvents before calling onSuccess. getCurrentUser and clearUserInfo read and wipe
 * the member cached in the "userInfo" preferences file, the same file the login and user
 * repositories write.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.AesEncryptUtil;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 更新密码功能数据仓库
 * 统一管理更新密码相关数据操作
 */
public class UpdatePwdRepository extends BaseRepository {

    /**
     * Holds the application context rather than the one passed in, so keeping this repository
     * around does not keep an Activity alive.
     */
    private final Context context;

    public UpdatePwdRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取当前用户信息
     * @return 当前用户对象，如果未登录则返回null
     */
    public Member getCurrentUser() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing key reads as an empty string. A blank value counts as not logged in and gives
        // null instead of a parse attempt.
        String userInfoJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            return gson.fromJson(userInfoJson, Member.class);
        }
        return null;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        // Clears token and userInfo together. appToken becomes an empty string here, while the
        // login repository sets it to null, so either value can mean logged out depending on which
        // path ran.
        RequestConfig.appToken = "";
    }

    /**
     * 发送验证码接口回调
     */
    public interface Callback<T> {
        /**
         * 成功回调
         * @param result 成功结果
         */
        void onSuccess(T result);

        /**
         * 失败回调
         * @param errorMsg 错误消息
         */
        void onError(String errorMsg);
    }

    /**
     * 发送验证码
     * @param tel 手机号
     * @param callback 回调接口
     */
    public void sendVerificationCode(String tel, Callback<Msg> callback) {
        // The phone number is joined with the current time in milliseconds and then encrypted. For
        // tel "123" at 5000 ms, the plaintext is "123_5000", so the plaintext differs on every
        // request for the same number.
        String params = AesEncryptUtil.encrypt(String.format("%s_%s", tel, System.currentTimeMillis()));
        String url = "/codeMsg?type=2&tel=" + params;
        HttpUtils.getHttpRequestAsync(url, null, null, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                // Here the caller receives the IOException message itself, or a generic fallback
                // when it is null, rather than a fixed retry text.
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is read as an empty string and left to parseMsg. A null result is
                // reported as a generic failure.
                String str = response.body() != null ? response.body().string() : "";
                Msg msg = parseMsg(str);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                // Any status other than 1 passes the server's msg straight through with no
                // fallback, so it may be null or blank.
                if (msg.getStatus() != 1) {
                    callback.onError(msg.getMsg());
                } else {
                    // 发送发送验证码埋点
                    CommonUtils.sendEvents(context, "修改密码,发送验证码", "", tel, null);
                    // The tracking event is sent before onSuccess, so it is recorded whatever the
                    // caller's handler then does.
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * 验证手机号和验证码
     * @param tel 手机号
     * @param code 验证码
     * @param callback 回调接口
     */
    public void verifyTelAndCode(String tel, String code, Callback<Msg> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("tel", tel)
                .add("code", code)
                .build();
        // Phone and code go in a plain form body here, unlike the encrypted query parameter in
        // sendVerificationCode.
        HttpUtils.getHttpRequestAsync("/retrievePassword", null, formBody, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Msg msg = parseMsg(str);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                if (msg.getStatus() != 1) {
                    callback.onError(msg.getMsg());
                } else {
                    // 发送验证手机号埋点
                    CommonUtils.sendEvents(context, "修改密码,验证手机号", "", tel, null);
                    // Success hands back the whole Msg; this method keeps nothing from it.
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * 更新密码
     * @param tel 手机号
     * @param code 验证码
     * @param newPassword 新密码
     * @param callback 回调接口
     */
    public void updatePassword(String tel, String code, String newPassword, Callback<Msg> callback) {
        // The form carries tel, code and the new password exactly as passed in.
        FormBody formBody = new FormBody.Builder()
                .add("tel", tel)
                .add("code", code)
                .add("newPassword", newPassword)
                .build();
        HttpUtils.getHttpRequestAsync("/updateMemberPassword", null, formBody, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body() != null ? response.body().string() : "";
                Msg msg = parseMsg(str);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                if (msg.getStatus() != 1) {
                    callback.onError(msg.getMsg());
                } else {
                    // 发送修改成功埋点
                    CommonUtils.sendEvents(context, "修改密码,修改成功", "", tel, null);
                    // The success event is recorded for the phone number before the caller is
                    // told.
                    callback.onSuccess(msg);
                }
            }
        });
    }

}
