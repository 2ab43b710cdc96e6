/*
 * Drives app start-up and login: it checks the latest app version, logs in by phone and password,
 * loads the member profile by token, and decides whether the last login is too old. Successful
 * login and profile replies are written to the private userInfo preferences file through the
 * context given to setContext. Login also sets RequestConfig.appToken, and all of this happens
 * before the caller's callback runs. setContext must therefore be called before those replies
 * arrive. checkLoginTime works only on a Member and returns true whenever a fresh login should be
 * required.
 */
package com.bratator.android.app.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.AppLatestVersionConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class MainRepository extends BaseRepository {
    /**
     * Set only through setContext, and read only in the login and profile success paths.
     */
    private Context context;
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * 检查APP版本
     */
    public void checkAppVersion(AppVersionCallback callback) {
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
                // Empty and malformed bodies both become the generic call error, because parseMsg
                // returns null for them.
                if (msg == null) {
                    callback.onFailure("接口调用异常");
                    return;
                }
                
                if (msg.getStatus() == 1) {
                    String msgJson = gson.toJson(msg.getData());
                    // The data is serialized to JSON again so Gson maps it onto the version config
                    // entity.
                    AppLatestVersionConfig appLatestVersionConfig = gson.fromJson(msgJson, AppLatestVersionConfig.class);
                    callback.onSuccess(appLatestVersionConfig);
                } else {
                    // Any non-success status gives a fixed message; the server's text is not
                    // passed on.
                    callback.onFailure("版本检查失败");
                }
            }
        };
        
        HttpUtils.getHttpRequestAsync("/checkAppVersion", null, null, null, networkCallback);
    }
    
    /**
     * 执行登录请求
     */
    public void login(String phone, String password, LoginCallback callback) {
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
                    // 保存token
                    SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The token is stored in the same file that ExchangeRepository.clearUserData
                    // wipes.
                    editor.putString("token", msg.getToken());
                    editor.apply();
                    
                    // 更新全局配置
                    RequestConfig.appToken = msg.getToken();
                    
                    // The callback runs after the token is saved and the static
                    // RequestConfig.appToken is set, so code it triggers sees the new token.
                    callback.onSuccess(msg.getToken());
                } else {
                    // A failed login reports a fixed message, whatever reason the server gives.
                    callback.onFailure("登录失败");
                }
            }
        };
        
        // phone and password must be non-null, because FormBody.Builder.add rejects null values
        // before any request is sent.
        okhttp3.FormBody formBody = new okhttp3.FormBody.Builder()
                .add("tel", phone)
                .add("password", password)
                .build();
        
        HttpUtils.getHttpRequestAsync("/memberLogin", null, formBody, null, networkCallback);
    }
    
    /**
     * 获取用户信息
     */
    public void getMemberInfo(String token, MemberInfoCallback callback) {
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
                    String msgJson = gson.toJson(msg.getData());
                    Member member = gson.fromJson(msgJson, Member.class);
                    
                    // 保存用户信息到本地
                    SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saved under the key that the other repositories' getCurrentUser methods
                    // read, so they see this member afterwards.
                    editor.putString("userInfo", gson.toJson(member));
                    editor.apply();
                    
                    callback.onSuccess(member);
                } else {
                    // A non-success status again yields a fixed message rather than the server's
                    // text.
                    callback.onFailure("获取用户信息失败");
                }
            }
        };
        
        String url = "/getMemberInfo?token=" + token;
        HttpUtils.getHttpRequestAsync(url, null, null, null, networkCallback);
    }
    
    /**
     * 检查登录时间是否超过3小时
     */
    public boolean checkLoginTime(Member member) {
        // A missing member counts as expired, so the caller asks for a new login.
        if (member == null) {
            return true;
        }
        
        try {
            String appLastLoginTime = member.getAppLastLoginTime();
            // A blank time falls through to the final return true.
            if (StringUtils.isNotBlank(appLastLoginTime)) {
                @SuppressLint("SimpleDateFormat") 
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Parsed in the device's default time zone; text that does not match the pattern
                // throws ParseException, which is caught below and treated as expired.
                Date lastDate = dateFormat.parse(appLastLoginTime);
                if (lastDate != null) {
                    long appLastLoginTimeMil = lastDate.getTime();
                    // Three hours is 10,800,000 ms; the int product fits and is widened when added
                    // to the long. A login 2 hours ago gives false, 4 hours ago gives true, and
                    // exactly 3 hours gives false because the comparison is strict.
                    return appLastLoginTimeMil + 1000 * 60 * 60 * 3 < System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            // 时间解析失败时视为需要重新登录
        }
        // Reached for blank, unparseable or null-date times.
        return true;
    }
    
    // 回调接口定义
    public interface AppVersionCallback {
        void onSuccess(AppLatestVersionConfig config);
        void onFailure(String error);
    }
    
    public interface LoginCallback {
        void onSuccess(String token);
        void onFailure(String error);
    }
    
    public interface MemberInfoCallback {
        void onSuccess(Member member);
        void onFailure(String error);
    }
}
