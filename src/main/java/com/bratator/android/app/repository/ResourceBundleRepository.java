/*
 * Fetches resource bundle data over HTTP: a paged list of bundles, the member's own bundle info
 * and a paged list of bundle records, each reported through its own callback interface. Every
 * reply goes through the inherited parseMsg, and a status of 1 counts as success. The data part is
 * turned into typed entities by writing it back to JSON with gson and reading it as the target
 * class. Paged results that are missing or empty are reported as success with an empty list and 0,
 * and getCurrentUser reads the logged-in member cached as JSON in shared preferences.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.MyResourceBundleInfo;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.entity.ResourceBundleRecord;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ResourceBundleRepository extends BaseRepository {
    /**
     * Holds the application context, so an activity passed to the constructor is not kept alive;
     * it is used only for shared preferences.
     */
    private Context context;

    public ResourceBundleRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    // 获取资源包列表
    public void fetchResourceBundles(Integer isShow, Integer isPhotoShow, Integer isVideoShow, Integer isStorageShow, Integer pageNum, Integer pageSize, ResourceBundleCallback callback) {
        // Each filter is appended only when it is non-null: pageNum 1, pageSize 10, isShow 1 and
        // the rest null give /resourceBundle/A0001?pageNum=1&pageSize=10&isShow=1. pageNum and
        // pageSize are always added, so a null value appears as the text null.
        HttpUtils.getHttpRequestAsync("/resourceBundle/A0001?pageNum=" + pageNum + "&pageSize=" + pageSize + (isShow == null ? "" : ("&isShow=" + isShow)) + (isPhotoShow == null ? "" :
                ("&isPhotoShow=" + isPhotoShow)) + (isVideoShow == null ? "" : ("&isVideoShow=" + isVideoShow)) + (isStorageShow == null ? "" : ("&isStorageShow=" + isStorageShow)), null, null,
                null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("MemberRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                        callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String esponseBody = response.body().string();
                        Msg msg = parseMsg(esponseBody);
                        if (msg == null) {
                            callback.onError("接口调用异常");
                            return;
                        }
                        if (msg.getStatus() == 1) {
                            // Converting data to JSON and back turns the untyped value into
                            // MsgData, whose list is then converted the same way into bundle
                            // entities.
                            MsgData m = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                            if (m != null && !CollectionUtils.isEmpty(m.getList())) {
                                List<ResourceBundle> bundles = gson.fromJson(gson.toJson(m.getList()), new TypeToken<List<ResourceBundle>>() {
                                }.getType());
                                if (bundles != null && !bundles.isEmpty()) {
                                    // The second argument is the next-page value from MsgData, not
                                    // a row count; the empty branches pass 0.
                                    callback.onSuccess(bundles, m.getNextPage());
                                } else {
                                    callback.onSuccess(new ArrayList<>(), 0);
                                }
                            } else {
                                // A missing, empty or unconvertible list is reported through
                                // onSuccess with no rows, not through onError.
                                callback.onSuccess(new ArrayList<>(), 0);
                            }
                        } else {
                            // Any status other than 1 reports the server's message, falling back
                            // to a fixed text when that message is blank.
                            String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                            callback.onError(errorMsg);
                        }
                    }
                });
    }

    // 获取我的资源包信息
    public void fetchMyResourceBundle(MyResourceBundleCallback callback) {
        // Sends no parameters of its own; unlike fetchResourceBundleRecords, no member id is put
        // in the path.
        HttpUtils.getHttpRequestAsync("/resourceBundle/record/A0003", null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MemberRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String esponseBody = response.body().string();
                Msg msg = parseMsg(esponseBody);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                if (msg.getStatus() == 1) {
                    // A null conversion result is reported as a data error, unlike the paged
                    // fetches, which return an empty list.
                    MyResourceBundleInfo myResourceBundle = gson.fromJson(gson.toJson(msg.getData()), MyResourceBundleInfo.class);
                    if (myResourceBundle != null) {
                        callback.onSuccess(myResourceBundle);
                    } else {
                        callback.onError("数据异常");
                    }
                } else {
                    String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                    callback.onError(errorMsg);
                }
            }
        });
    }

    // 获取资源包记录
    public void fetchResourceBundleRecords(Integer memberId, Integer pageNum, Integer pageSize, ResourceBundleRecordCallback callback) {
        // The member id is sent as a query parameter; a null Integer here, or in the paging
        // values, is sent as the text null.
        HttpUtils.getHttpRequestAsync("/resourceBundle/record/A0001?pageNum=" + pageNum + "&pageSize=" + pageSize + "&memberId=" + memberId, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MemberRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String esponseBody = response.body().string();
                Msg msg = parseMsg(esponseBody);
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                if (msg.getStatus() == 1) {
                    // Uses the same envelope and paging handling as fetchResourceBundles, with
                    // records as the element type.
                    MsgData m = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                    if (m != null && !CollectionUtils.isEmpty(m.getList())) {
                        List<ResourceBundleRecord> bundles = gson.fromJson(gson.toJson(m.getList()), new TypeToken<List<ResourceBundleRecord>>() {
                        }.getType());
                        if (bundles != null && !bundles.isEmpty()) {
                            callback.onSuccess(bundles, m.getNextPage());
                        } else {
                            callback.onSuccess(new ArrayList<>(), 0);
                        }
                    } else {
                        callback.onSuccess(new ArrayList<>(), 0);
                    }
                } else {
                    String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                    callback.onError(errorMsg);
                }
            }
        });
    }

    public Member getCurrentUser() {
        // Reads the JSON stored under the key userInfo in the private preferences file of the same
        // name, with an empty default.
        String userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userInfo", "");
        Member member = null;
        // Blank or absent stored data yields null, so callers get null when no member is cached.
        if (StringUtils.isNotBlank(userInfo)) {
            member = gson.fromJson(userInfo, Member.class);
        }
        return member;
    }

    // 回调接口
    public interface ResourceBundleCallback {
        /**
         * total receives the next-page value, or 0 when the page is empty.
         */
        void onSuccess(List<ResourceBundle> bundles, int total);

        void onError(String error);
    }

    public interface MyResourceBundleCallback {
        void onSuccess(MyResourceBundleInfo bundle);

        void onError(String error);
    }

    public interface ResourceBundleRecordCallback {
        void onSuccess(List<ResourceBundleRecord> record, int total);

        void onError(String error);
    }
}
