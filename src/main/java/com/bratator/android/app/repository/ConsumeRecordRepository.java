/*
 * Loads project lists and paged consumption records for the consumption-record screen, and reads
 * the logged-in member stored on the device. A project list comes from a private preferences file
 * when a cached copy exists; otherwise it is fetched from the server, and a non-empty result is
 * written back to that file. Record pages are always fetched from the server, and blank filters
 * are left out of the query. On both request paths the reply is parsed as Msg, its data is parsed
 * again as MsgData, and its list is parsed into entities. Any exception along the way becomes
 * onError.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 消费记录界面数据仓库
 */
public class ConsumeRecordRepository extends BaseRepository {
    
    /**
     * Holds only the application context taken from the constructor argument; it is used for
     * preference access.
     */
    private Context context;
    
    public ConsumeRecordRepository(Context context) {
        this.context = context.getApplicationContext();
    }
    
    /**
     * 获取项目列表
     */
    public void fetchProjects(String projectType, ProjectsCallback callback) {
        // Each project type has its own cache entry, e.g. type "3" uses key project_list3; a null
        // type gives project_listnull.
        String cacheKey = "project_list" + projectType;
        SharedPreferences preferences = context.getSharedPreferences("projectInfo", Context.MODE_PRIVATE);
        String cache = preferences.getString(cacheKey, "");
        
        // A cached list is returned synchronously and no request is made, so once a list is
        // stored, this method does not refresh it.
        if (StringUtils.isNotBlank(cache)) {
            List<Project> projects = gson.fromJson(cache, new TypeToken<List<Project>>() {}.getType());
            callback.onSuccess(projects);
        } else {
            // 从网络获取
            okhttp3.Callback networkCallback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures are logged and reported through onError.
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }
                
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String responseBody = response.body().string();
                        // An empty body leaves msg null; the exception raised on the next line is
                        // caught below and sent to onError.
                        Msg msg = gson.fromJson(responseBody, Msg.class);
                        
                        String msgDataJson = gson.toJson(msg.getData());
                        MsgData msgData = gson.fromJson(msgDataJson, MsgData.class);
                        
                        // Only a positive total is cached. A total of zero yields an empty list
                        // with nothing stored, so the next call asks the server again.
                        if (msgData.getTotal() > 0) {
                            List<Project> _projectList = gson.fromJson(msgData.getList().toString(), new TypeToken<List<Project>>() {}.getType());
                            
                            // 缓存到SharedPreferences
                            SharedPreferences prefs = context.getSharedPreferences("projectInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(cacheKey, gson.toJson(_projectList));
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so a following read already sees the list.
                            editor.apply();
                            
                            callback.onSuccess(_projectList);
                        } else {
                            callback.onSuccess(new ArrayList<>());
                        }
                    } catch (Exception e) {
                        // This also catches exceptions thrown by callback.onSuccess, so a throwing
                        // success handler is followed by onError; the message passed on can be
                        // null.
                        callback.onError(e.getMessage());
                    }
                }
            };
            
            // pageNum 1 with pageSize 10000 asks for the whole list in a single page.
            String url = "/projects?projectTypeId=" + projectType + "&pageNum=1&pageSize=10000";
            HttpUtils.getHttpRequestAsync(url, null, null, null, networkCallback);
        }
    }
    
    /**
     * 加载消费记录列表
     */
    public void loadConsumeRecords(Integer memberId, int pageNum, int pageSize, String projectId, String isFlying, ConsumeRecordsCallback callback) {
        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onError.
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    Msg msg = gson.fromJson(responseBody, Msg.class);
                    
                    String msgDataJson = gson.toJson(msg.getData());
                    MsgData msgData = gson.fromJson(msgDataJson, MsgData.class);
                    
                    // Only a total of exactly zero short-circuits; otherwise nextPage comes from
                    // the server data as reported.
                    if (msgData.getTotal() == 0) {
                        callback.onSuccess(new ArrayList<>(), 0);
                    } else {
                        List<ConsumeRecord> conStatistics = gson.fromJson(msgData.getList().toString(), new TypeToken<List<ConsumeRecord>>() {}.getType());
                        callback.onSuccess(conStatistics, msgData.getNextPage());
                    }
                } catch (Exception e) {
                    // As in fetchProjects, this also catches exceptions from the caller's
                    // onSuccess, and the message handed on may be null.
                    callback.onError(e.getMessage());
                }
            }
        };
        
        // Example: memberId 5, page 2, size 20, projectId "", isFlying "1" gives
        // /consumeRecords?memberId=5&pageNum=2&pageSize=20&isFlying=1; a null memberId is written
        // as null.
        StringBuilder url = new StringBuilder("/consumeRecords")
                .append("?memberId=").append(memberId)
                .append("&pageNum=").append(pageNum)
                .append("&pageSize=").append(pageSize)
                .append(StringUtils.isBlank(projectId) ? "" : "&projectId=" + projectId)
                .append(StringUtils.isBlank(isFlying) ? "" : "&isFlying=" + isFlying);
        
        HttpUtils.getHttpRequestAsync(url.toString(), null, null, null, networkCallback);
    }
    
    /**
     * 获取当前用户信息
     */
    public Member getCurrentUser() {
        // Reads the member JSON that MainRepository.getMemberInfo stores under this key.
        String userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userInfo", "");
        // Missing or blank data means no logged-in member, and the method returns null; malformed
        // JSON makes Gson throw, because nothing here catches it.
        if (StringUtils.isNotBlank(userInfo)) {
            return gson.fromJson(userInfo, Member.class);
        }
        return null;
    }
    
    // 回调接口定义
    public interface ProjectsCallback {
        void onSuccess(List<Project> projects);
        void onError(String error);
    }
    
    public interface ConsumeRecordsCallback {
        /**
         * nextPage is passed on as the server reports it; an empty result comes with 0.
         */
        void onSuccess(List<ConsumeRecord> records, int nextPage);
        void onError(String error);
    }
}
