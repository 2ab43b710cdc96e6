/*
 * Groups a member's network calls and local session storage. getMemberInfo, login, getOssStsParams
 * and updateAvatarAndNickname each send one async request through HttpUtils, act on status 1 in
 * the Msg reply, and report through a small callback interface. getSettings hands the caller's
 * OkHttp callback straight through. Token and member JSON live in the "userInfo" preferences file.
 * getMemberInfo writes the fetched member there itself, and saveToken also updates
 * RequestConfig.appToken. clearUserData wipes the file but leaves appToken as it is.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.OssStsEntity;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户数据仓库
 * 统一管理用户相关数据操作，包括用户信息获取、登录等功能
 */
public class UserRepository extends BaseRepository {

    /**
     * Used only to open the preferences file; kept exactly as passed in.
     */
    private Context context;

    public UserRepository(Context context) {
        this.context = context;
    }

    /**
     * 用户信息获取回调接口
     */
    public interface MemberInfoCallback {
        void onSuccess(Member member);
        /**
         * Unlike the other callbacks here, errors arrive as a whole Msg, so the caller can read
         * both status and msg.
         */
        void onError(Msg msg);
    }

    /**
     * 登录回调接口
     */
    public interface UserLoginCallback {
        void onSuccess(String token);
        void onError(String errorMsg);
    }

    /**
     * OSS STS参数回调接口
     */
    public interface OssStsCallback {
        void onSuccess(OssStsEntity params);
        void onError(String errorMsg);
    }

    /**
     * 获取用户信息
     * @param token 用户token
     * @param callback 获取结果回调
     */
    public void getMemberInfo(String token, final MemberInfoCallback callback) {
        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + token, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                // A transport failure is wrapped in a Msg with status 0 and a generic message, so
                // onError has one shape for network and server errors alike.
                Msg failure = new Msg();
                failure.setStatus(0);
                failure.setMsg("接口调用异常");
                callback.onError(failure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = gson.fromJson(responseData, Msg.class);

                if (responseMsg.getStatus() == 1) {
                    // The data field arrives untyped, so it is written back to JSON and parsed
                    // again as Member.
                    Member member = gson.fromJson(gson.toJson(responseMsg.getData()), Member.class);
                    callback.onSuccess(member);
                    // The member JSON is cached only after onSuccess returns, so code inside that
                    // callback that calls getUserInfo can still see the previous value.
                    saveUserInfo(gson.toJson(responseMsg.getData()));
                } else {
                    // Any status other than 1 passes the server's Msg on unchanged.
                    callback.onError(responseMsg);
                }
            }
        });
    }


    /**
     * 获取设置信息
     * @param callback 获取结果回调
     */
    public void getSettings(Callback callback) {
        // No parsing happens here; the caller's OkHttp callback receives the raw response and does
        // all reading itself.
        HttpUtils.getHttpRequestAsync("/settings", null, null, null, callback);
    }

    /**
     * 执行登录操作
     * @param formBody 登录参数
     * @param callback 登录结果回调
     */
    public void login(FormBody formBody, UserLoginCallback callback) {
        // The caller builds the form, so field names and any password encoding are up to it.
        HttpUtils.getHttpRequestAsync("/memberLogin", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "登录失败"));
                callback.onError("登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                // A null from parseMsg and a failed status with a blank msg both end in the same
                // fixed login-failed text.
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onError("登录失败");
                    return;
                }

                if (responseMsg.getStatus() == 1) {
                    // The token is only passed back; storing it is left to the caller, for example
                    // through saveToken.
                    callback.onSuccess(responseMsg.getToken());
                } else {
                    callback.onError(StringUtils.isBlank(responseMsg.getMsg()) ? "登录失败" : responseMsg.getMsg());
                }
            }
        });
    }

    /**
     * 获取OSS STS参数
     * @param formBody 请求参数
     * @param callback 获取结果回调
     */
    public void getOssStsParams(FormBody formBody, OssStsCallback callback) {
        HttpUtils.getHttpRequestAsync("/getOssStsParams", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "服务端反馈异常"));
                callback.onError("服务端反馈异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onError("服务端反馈异常");
                    return;
                }

                if (responseMsg.getStatus() == 1) {
                    // As with member info, the untyped data is round-tripped through JSON to build
                    // an OssStsEntity.
                    OssStsEntity ossStsEntity = gson.fromJson(gson.toJson(responseMsg.getData()), OssStsEntity.class);
                    callback.onSuccess(ossStsEntity);
                } else {
                    callback.onError(StringUtils.isBlank(responseMsg.getMsg()) ? "服务端反馈异常" : responseMsg.getMsg());
                }
            }
        });
    }

    /**
     * 更新头像和昵称
     * @param formBody 请求参数
     * @param callback 更新结果回调
     */
    public void updateAvatarAndNickname(FormBody formBody, UserLoginCallback callback) {
        // Reuses UserLoginCallback. Success passes an empty string because this endpoint yields no
        // token.
        HttpUtils.getHttpRequestAsync("/updateAvatarAndNickname", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "修改会员头像和昵称失败"));
                callback.onError("修改会员头像和昵称失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onError("修改会员头像和昵称失败");
                    return;
                }

                if (responseMsg.getStatus() == 1) {
                    // 成功回调，不需要额外数据
                    callback.onSuccess("");
                } else {
                    callback.onError(StringUtils.isBlank(responseMsg.getMsg()) ? "修改会员头像和昵称失败" : responseMsg.getMsg());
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
        // Keeps the in-memory request token in step with the stored one.
        RequestConfig.appToken = token;
    }

    /**
     * 保存用户信息到本地
     * @param userInfo 用户信息JSON字符串
     */
    public void saveUserInfo(String userInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Stores whatever string it is given; getMemberInfo passes the server's data field
        // serialized as JSON.
        sharedPreferences.edit().putString("userInfo", userInfo).apply();
    }

    /**
     * 获取本地用户信息
     * @return 用户信息JSON字符串
     */
    public String getUserInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved under the key.
        return sharedPreferences.getString("userInfo", "");
    }

    /**
     * 清除用户数据
     */
    public void clearUserData() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Removes token and userInfo together. RequestConfig.appToken is left unchanged here,
        // unlike ShowLoginRepository.clearUserData.
        sharedPreferences.edit().clear().apply();
    }
}
