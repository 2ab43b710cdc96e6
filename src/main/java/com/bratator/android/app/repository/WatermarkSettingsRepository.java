/*
 * Keeps one shared instance that saves a member's watermark setting to the server and keeps the
 * cached member current. saveWatermarkConfig posts the watermark JSON to /setMemberAttributes.
 * updateMemberInfo fetches /getMemberInfo, writes the member to the "userInfo" preferences file,
 * and then reports it. getCurrentMember reads that cached copy back. The preferences handle is
 * opened once in the constructor and reused by every method.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class WatermarkSettingsRepository extends BaseRepository {
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static WatermarkSettingsRepository instance;
    private final SharedPreferences userInfoShared;

    /**
     * Only the preferences handle is kept, not the Context itself.
     */
    private WatermarkSettingsRepository(Context application) {
        this.userInfoShared = application.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances. The context
     * passed on any later call is ignored once the instance exists.
     */
    public static synchronized WatermarkSettingsRepository getInstance(Context context) {
        if (instance == null) {
            instance = new WatermarkSettingsRepository(context);
        }
        return instance;
    }

    /**
     * memberId is an int here, while VideoResolutionRepository takes a long. The watermark object
     * is turned into a JSON string by gson and sent as the watermark field.
     */
    public void saveWatermarkConfig(int memberId, JSONObject text, WatermarkCallback callback) {
        FormBody formBody = new FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("watermark", gson.toJson(text))
                .build();

        HttpUtils.getHttpRequestAsync("/setMemberAttributes", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onFailure(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                if (responseMsg.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    // A failed status passes the server's msg through without a fallback.
                    callback.onFailure(responseMsg.getMsg());
                }
            }
        });
    }

    public void updateMemberInfo(String token, MemberInfoCallback callback) {
        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + token, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onFailure(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Msg responseMsg = parseMsg(responseData);
                if (responseMsg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                if (responseMsg.getStatus() == 1) {
                    // The untyped data is round-tripped through JSON to build a Member.
                    Member member = gson.fromJson(gson.toJson(responseMsg.getData()), Member.class);
                    // apply updates the in-memory preferences at once, so getCurrentMember called
                    // from onSuccess already returns this fresh copy.
                    userInfoShared.edit().putString("userInfo", gson.toJson(member)).apply();
                    callback.onSuccess(member);
                } else {
                    callback.onFailure(responseMsg.getMsg());
                }
            }
        });
    }

    public Member getCurrentMember() {
        // A missing key reads as an empty string. A blank value gives null rather than a parse
        // attempt.
        String userInfoJson = userInfoShared.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            return gson.fromJson(userInfoJson, Member.class);
        }
        return null;
    }

    /**
     * The callbacks in this class use onFailure where the other repositories use onError.
     */
    public interface WatermarkCallback {
        void onSuccess();
        void onFailure(String errorMsg);
    }

    public interface MemberInfoCallback {
        void onSuccess(Member member);
        void onFailure(String errorMsg);
    }
}
