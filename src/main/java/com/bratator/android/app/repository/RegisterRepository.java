/*
 * Handles phone-number registration: requesting an SMS verification code, submitting the
 * registration form, and storing an app token. sendVerificationCode and register each send one
 * asynchronous request and report through RegisterCallback. On success they pass the whole Msg,
 * and on a status other than 1 they pass the server's own message. saveUserToken stores a token
 * the caller supplies, both in SharedPreferences and in RequestConfig.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.AesEncryptUtil;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.MD5Utils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class RegisterRepository extends BaseRepository {

    public interface RegisterCallback {
        void onSuccess(Msg msg);
        void onError(String message);
    }

    public void sendVerificationCode(String tel, RegisterCallback callback) {
        // A blank number is rejected on the calling thread before any request is built.
        if (StringUtils.isBlank(tel)) {
            callback.onError("手机号不能为空");
            return;
        }

        // The number is joined with the current time in milliseconds, so tel 123 at time 1000
        // gives 123_1000. That text is then AES-encrypted into the tel query parameter.
        String encrypt = String.format("%s_%s", tel, System.currentTimeMillis());
        String codeMsgUrl = "/codeMsg?type=1&tel=" + AesEncryptUtil.encrypt(encrypt);
        HttpUtils.getHttpRequestAsync(codeMsgUrl, null, null, null,
            new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    // The caller gets a fixed text here; the exception message goes only to the
                    // log.
                    callback.onError("接口调用异常");
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    String responseData = response.body().string();
                    Msg msg = parseMsg(responseData);
                    if (msg == null) {
                        callback.onError("接口调用异常");
                        return;
                    }
                    if (msg.getStatus() != 1) {
                        // The server message is passed on unchanged, with no fallback when it is
                        // blank or null.
                        callback.onError(msg.getMsg());
                    } else {
                        callback.onSuccess(msg);
                    }
                }
            });
    }

    public void register(String tel, String password, String code, String inviteCode, RegisterCallback callback) {
        // The password is sent in its MD5Utils.encode form, not as entered.
        RequestBody requestBody = new FormBody.Builder()
                .add("tel", tel)
                .add("password", MD5Utils.encode(password))
                .add("code", code)
                .add("inviteCode", inviteCode)
                .build();

        HttpUtils.getHttpRequestAsync("/register", null, requestBody, null,
            new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError("接口调用异常");
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    String responseData = response.body().string();
                    Msg msg = parseMsg(responseData);
                    if (msg == null) {
                        callback.onError("接口调用异常");
                        return;
                    }
                    if (msg.getStatus() != 1) {
                        callback.onError(msg.getMsg());
                    } else {
                        callback.onSuccess(msg);
                    }
                }
            });
    }

    public void saveUserToken(Context context, String appToken) {
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The token is saved under the key token in the same userInfo file that holds the member
        // JSON, and apply() writes it asynchronously.
        pref.edit().putString("token", appToken).apply();
        // RequestConfig.appToken is updated as well, so the in-memory value matches the stored one
        // without a reload.
        RequestConfig.appToken = appToken;
    }
}
