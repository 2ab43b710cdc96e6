/*
 * Redeems an exchange code for a member and manages the member data kept in the private userInfo
 * preferences file. exchangeCode sends the member id and code and, on success, reports the whole
 * server Msg. getCurrentUser and clearUserData read and wipe the locally stored member through the
 * context the caller supplies. Unlike the repositories that use parseMsg, this one catches every
 * error raised while reading or parsing the reply and reports it with a prefixed message.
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
 * 兑换界面数据仓库
 */
public class ExchangeRepository extends BaseRepository {
    
    /**
     * 兑换码兑换
     */
    public void exchangeCode(int memberId, String code, ExchangeCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onError.
                Log.e("ExchangeRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    // An empty body leaves msg null; the resulting exception is caught below like
                    // any parse error.
                    Msg msg = gson.fromJson(responseBody, Msg.class);
                    
                    if (msg.getStatus() == 1) {
                        // The full Msg is handed over, so the caller reads status, text and data
                        // itself.
                        callback.onSuccess(msg);
                    } else {
                        // Blank server text falls back to a fixed failure message.
                        String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "兑换失败" : msg.getMsg();
                        callback.onError(errorMsg);
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown from the caller's onSuccess or onError,
                    // which then lead to another onError call.
                    callback.onError("解析响应失败: " + e.getMessage());
                }
            }
        };
        
        okhttp3.FormBody formBody = new okhttp3.FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("code", code)
                .build();
        
        HttpUtils.getHttpRequestAsync("/exchange", null, formBody, null, networkCallback);
    }
    
    /**
     * 获取当前用户信息
     */
    public Member getCurrentUser(Context context) {
        String userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userInfo", "");
        // Blank or missing data returns null; malformed JSON is not caught and makes Gson throw.
        if (StringUtils.isNotBlank(userInfo)) {
            return gson.fromJson(userInfo, Member.class);
        }
        return null;
    }
    
    /**
     * 清除用户数据
     */
    public void clearUserData(Context context) {
        // Clears every key in this file, including the token that MainRepository.login and the
        // member that getMemberInfo store here.
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
    
    // 回调接口定义
    public interface ExchangeCallback {
        void onSuccess(Msg msg);
        void onError(String error);
    }
}
