/*
 * Keeps the logged-in member on the device and sends two on/off display settings to the server for
 * the flight screen. One process-wide instance holds the application context. getCurrentUser and
 * saveUserInfo read and write the member JSON under the same key of the userInfo preferences file,
 * which MainRepository also fills. The two update methods send memberId plus one flag, as 1 or 0,
 * to the shared member-attribute endpoint, and refreshUserInfo fetches the member by token. All
 * three report through callbacks whose failure method is onFailure, and none of them stores the
 * refreshed member, so a caller that wants it kept passes it to saveUserInfo.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 飞行界面设置数据仓库
 */
public class FlyViewSettingRepository extends BaseRepository {
    
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static FlyViewSettingRepository instance;
    private final Context context;
    
    private FlyViewSettingRepository(Context context) {
        this.context = context.getApplicationContext();
    }
    
    /**
     * Synchronized, so concurrent first calls build only one instance. The context from the first
     * call is the one kept; later context arguments are ignored.
     */
    public static synchronized FlyViewSettingRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FlyViewSettingRepository(context);
        }
        return instance;
    }
    
    /**
     * 获取当前用户信息
     */
    public Member getCurrentUser() {
        String userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userInfo", "");
        // Blank or missing data returns null. The string null, which is what a null member is
        // saved as, passes this check, and Gson turns it back into null.
        if (StringUtils.isNotBlank(userInfo)) {
            return gson.fromJson(userInfo, Member.class);
        }
        return null;
    }
    
    /**
     * 保存用户信息
     */
    public void saveUserInfo(Member member) {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk later; a null member
        // is stored as the JSON text null.
        preferences.edit().putString("userInfo", gson.toJson(member)).apply();
    }
    
    /**
     * 更新媒体播放器设置
     */
    public void updateMediaPlayerSetting(int memberId, boolean enable, SettingUpdateCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onFailure.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onFailure(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                // A body that parseMsg cannot turn into a Msg, whether empty or malformed, ends as
                // the generic failure.
                if (msg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    // The server's own text is forwarded unchanged and may be null or blank.
                    callback.onFailure(msg.getMsg());
                }
            }
        };
        
        okhttp3.FormBody formBody = new okhttp3.FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("photoMediaPlayerEnable", String.valueOf(enable ? 1 : 0))
                .build();
        
        // This endpoint is shared with the other member-setting updates; only this flag and the
        // member id are sent.
        HttpUtils.getHttpRequestAsync("/setMemberAttributes", null, formBody, null, networkCallback);
    }
    
    /**
     * 更新辅助线设置
     */
    public void updateAuxiliaryLineSetting(int memberId, boolean enable, SettingUpdateCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onFailure.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onFailure(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                if (msg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    // As in the media-player update, the server's message goes to onFailure with
                    // no fallback.
                    callback.onFailure(msg.getMsg());
                }
            }
        };
        
        okhttp3.FormBody formBody = new okhttp3.FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("auxiliaryLineEnable", String.valueOf(enable ? 1 : 0))
                .build();
        
        HttpUtils.getHttpRequestAsync("/setMemberAttributes", null, formBody, null, networkCallback);
    }
    
    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(String token, UserInfoRefreshCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onFailure.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onFailure(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                if (msg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    String msgDataJson = gson.toJson(msg.getData());
                    // The data is serialized to JSON again so Gson maps it onto Member.
                    Member member = gson.fromJson(msgDataJson, Member.class);
                    callback.onSuccess(member);
                } else {
                    callback.onFailure(msg.getMsg());
                }
            }
        };
        
        // The token goes into the query as given, e.g. token abc gives /getMemberInfo?token=abc.
        String url = "/getMemberInfo?token=" + token;
        HttpUtils.getHttpRequestAsync(url, null, null, null, networkCallback);
    }
    
    // 回调接口定义
    public interface SettingUpdateCallback {
        void onSuccess();
        void onFailure(String message);
    }
    
    public interface UserInfoRefreshCallback {
        void onSuccess(Member member);
        void onFailure(String message);
    }
}
