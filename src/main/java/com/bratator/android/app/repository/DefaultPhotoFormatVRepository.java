/*
 * Updates a member's default photo format on the server and fetches the member profile by token
 * for the settings screen. The update sends memberId and defaultPhotoFormat as a form to the
 * shared member-attribute endpoint, and the profile call appends the token to the query. Each
 * method wraps the reply in an okhttp callback that treats Msg status 1 as success, and reports
 * through its own callback interface. No state is kept and no result is saved locally.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * "设置"页面数据仓库
 */
public class DefaultPhotoFormatVRepository extends BaseRepository {
    
    /**
     * 更新默认照片格式
     */
    public void updateDefaultPhotoFormat(long memberId, String format, UpdateCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onError.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                // parseMsg gives null for both empty and malformed replies; either way onError
                // receives the generic text.
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    // There is no fallback here, so a blank or null server message reaches onError
                    // unchanged.
                    callback.onError(msg.getMsg());
                }
            }
        };
        
        // A null format makes FormBody.Builder.add throw before HttpUtils is called; the member id
        // is sent as decimal text, e.g. 1024 becomes "1024".
        okhttp3.FormBody formBody = new okhttp3.FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("defaultPhotoFormat", format)
                .build();
        
        HttpUtils.getHttpRequestAsync("/setMemberAttributes", null, formBody, null, networkCallback);
    }
    
    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(String token, UserInfoCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onError.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    // msg.getData() is turned back into JSON and parsed as Member, so only fields
                    // whose names match the entity are filled.
                    String msgJson = gson.toJson(msg.getData());
                    Member member = gson.fromJson(msgJson, Member.class);
                    callback.onSuccess(member);
                } else {
                    // The server's text is forwarded unchanged, just as in the update path.
                    callback.onError(msg.getMsg());
                }
            }
        };
        
        // Example: token t1 yields /getMemberInfo?token=t1.
        String url = "/getMemberInfo?token=" + token;
        HttpUtils.getHttpRequestAsync(url, null, null, null, networkCallback);
    }
    
    // 回调接口
    public interface UpdateCallback {
        void onSuccess();
        void onError(String error);
    }
    
    public interface UserInfoCallback {
        void onSuccess(Member member);
        void onError(String error);
    }
}
