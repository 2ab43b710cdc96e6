/*
 * Loads project-type dictionaries and paged project lists from the server, keeps the latest
 * project page per type in SharedPreferences, and reads the stored current user. Both load methods
 * send asynchronous GETs, decode Msg and then MsgData, and convert MsgData's list into typed
 * entries. Results go through each method's own callback interface, and any decoding exception
 * becomes a fixed parse-error message. loadProjects writes each successful page to the projectInfo
 * cache before calling onSuccess, so getCachedProjects can return it later.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ProjectListRepository extends BaseRepository {

    public interface DataDictionaryCallback {
        void onSuccess(List<DataDictionary> dictionaries);
        void onError(String error);
    }

    public interface ProjectCallback {
        void onSuccess(List<Project> projects, int nextPage);
        void onError(String error);
    }

    /**
     * May be null; every method that touches SharedPreferences checks it first and falls back to
     * an empty list, no write, or null.
     */
    private Context context;

    public ProjectListRepository(Context context) {
        this.context = context;
    }

    public void loadDataDictionaries(DataDictionaryCallback callback) {
        HttpUtils.getHttpRequestAsync("/dataDictionaries?type=1", null, null, null,
            new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    try {
                        String responseData = response.body().string();
                        Msg msg = gson.fromJson(responseData, Msg.class);
                        // This runs inside the try block, so a body that decodes to a null Msg or
                        // lacks a list ends in the parse-error branch instead of escaping the
                        // callback.
                        if (msg.getStatus() == 1) {
                            MsgData msgData = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                            List<DataDictionary> dictionaries = gson.fromJson(msgData.getList().toString(),
                                new com.google.gson.reflect.TypeToken<List<DataDictionary>>(){}.getType());
                            callback.onSuccess(dictionaries);
                        } else {
                            callback.onError(StringUtils.isBlank(msg.getMsg()) ? "服务器异常" : msg.getMsg());
                        }
                    } catch (Exception e) {
                        Log.e("onFailure: ", "数据解析错误: " + e.getMessage());
                        callback.onError("数据解析错误");
                    }
                }
            });
    }

    public void loadProjects(int projectTypeId, int pageNum, int pageSize, ProjectCallback callback) {
        // A page number of 0 or below returns an empty list with nextPage -1 at once, on the
        // calling thread, without sending a request.
        if (pageNum <= 0) {
            callback.onSuccess(new ArrayList<>(), -1);
            return;
        }

        HttpUtils.getHttpRequestAsync("/projects?projectTypeId=" + projectTypeId
                + "&pageNum=" + pageNum
                + "&pageSize=" + pageSize,
            null, null, null, new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    try {
                        String responseData = response.body().string();
                        Msg msg = gson.fromJson(responseData, Msg.class);
                        if (msg.getStatus() == 1) {
                            MsgData msgData = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                            List<Project> projectList = gson.fromJson(msgData.getList().toString(),
                                new com.google.gson.reflect.TypeToken<List<Project>>(){}.getType());
                            // nextPage comes straight from the server's MsgData and is handed to
                            // the caller for the following request.
                            int nextPage = msgData.getNextPage();
                            // The cache is written before the callback, so a getCachedProjects
                            // call made from onSuccess already sees this page. Each page replaces
                            // the previous one under the same key.
                            saveProjectsToCache(projectTypeId, projectList);
                            callback.onSuccess(projectList, nextPage);
                        } else {
                            callback.onError(StringUtils.isBlank(msg.getMsg()) ? "服务器异常" : msg.getMsg());
                        }
                    } catch (Exception e) {
                        Log.e("onFailure: ", "数据解析错误: " + e.getMessage());
                        callback.onError("数据解析错误");
                    }
                }
            });
    }

    public List<Project> getCachedProjects(int projectTypeId) {
        if (context == null) return new ArrayList<>();
        // There is one key per project type; for example, type 3 is stored as project_list3 in the
        // projectInfo file.
        String key = "project_list" + projectTypeId;
        SharedPreferences sp = context.getSharedPreferences("projectInfo", Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        if (StringUtils.isNotBlank(json)) {
            // Returns whatever the last successful loadProjects stored for this type, or an empty
            // list when nothing is stored.
            return gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<Project>>(){}.getType());
        }
        return new ArrayList<>();
    }

    private void saveProjectsToCache(int projectTypeId, List<Project> projects) {
        if (context == null) return;
        String key = "project_list" + projectTypeId;
        SharedPreferences sp = context.getSharedPreferences("projectInfo", Context.MODE_PRIVATE);
        // apply() commits the edit asynchronously, so the write does not block the calling thread.
        sp.edit().putString(key, gson.toJson(projects)).apply();
    }

    public Member getCurrentUser() {
        // Same lookup as the other repositories: the JSON stored under userInfo in the userInfo
        // file, or null when it is absent or blank.
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String json = sp.getString("userInfo", "");
        if (StringUtils.isNotBlank(json)) {
            return gson.fromJson(json, Member.class);
        }
        return null;
    }
}
