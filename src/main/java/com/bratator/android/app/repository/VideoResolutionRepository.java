/*
 * Sends a member's video resolution setting to the server and fetches the member profile.
 * updateVideoResolution posts the member id and the setting as videoResolutionEnable to
 * /setMemberAttributes. refreshUserInfo calls /getMemberInfo and turns the reply's data into a
 * Member. Both methods treat status 1 as success and report through their own callback interfaces.
 * The class keeps no state, and nothing fetched here is written to local preferences.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 视频分辨率功能数据仓库
 * 统一管理视频分辨率相关数据操作
 */
public class VideoResolutionRepository extends BaseRepository {

    /**
     * 更新回调接口
     */
    public interface UpdateCallback {
        void onSuccess();
        void onError(String errorMsg);
    }

    /**
     * 用户信息回调接口
     */
    public interface UserInfoCallback {
        void onSuccess(Member member);
        void onError(String errorMsg);
    }

    /**
     * 更新视频分辨率设置
     * @param memberId 会员ID
     * @param resolution 分辨率设置
     * @param callback 更新结果回调
     */
    public void updateVideoResolution(long memberId, String resolution, final UpdateCallback callback) {
        // The long id is sent as its decimal string, so 42 becomes "42". The resolution string is
        // sent as given under the field name videoResolutionEnable.
        FormBody formBody = new FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("videoResolutionEnable", resolution)
                .build();

        // The same endpoint receives the watermark field from WatermarkSettingsRepository. This
        // request sends only memberId and this one attribute.
        HttpUtils.getHttpRequestAsync("/setMemberAttributes", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                // The caller gets the IOException message, or a generic fallback when it has none.
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                // A reply parseMsg cannot turn into a Msg is reported as a generic failure.
                if (responseMsg == null) {
                    callback.onError("接口调用异常");
                    return;
                }

                if (responseMsg.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    // A failed status passes the server's msg through without a fallback, so it
                    // may be null.
                    callback.onError(responseMsg.getMsg());
                }
            }
        });
    }

    /**
     * 刷新用户信息
     * @param token 用户token
     * @param callback 刷新结果回调
     */
    public void refreshUserInfo(String token, final UserInfoCallback callback) {
        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + token, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onError("接口调用异常");
                    return;
                }

                if (responseMsg.getStatus() == 1) {
                    // Data is untyped in Msg, so it is serialized and reparsed as Member. Unlike
                    // UserRepository.getMemberInfo, the result is not saved to preferences.
                    Member memberObject = gson.fromJson(gson.toJson(responseMsg.getData()), Member.class);
                    callback.onSuccess(memberObject);
                } else {
                    callback.onError(responseMsg.getMsg());
                }
            }
        });
    }
}
