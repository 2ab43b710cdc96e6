/*
 * Loads the list of member types from the server and hands it to a caller-supplied MemberCallback.
 * fetchMemberTypes sends an asynchronous GET with isShow=0 through HttpUtils. The anonymous OkHttp
 * callback turns transport failures, unreadable bodies and non-success statuses into onError
 * strings, and turns a status of 1 into a typed list for onSuccess.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.bratator.android.app.entity.MemberType;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MemberRepository extends BaseRepository {

    public interface MemberCallback {
        void onSuccess(List<MemberType> memberTypes);
        void onError(String message);
    }

    public void fetchMemberTypes(MemberCallback callback) {
        HttpUtils.getHttpRequestAsync("/memberTypes?isShow=0",
            null, null, null, new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // e.getMessage() can be null, so a fixed fallback text is used for both the
                    // log and the caller.
                    Log.e("MemberRepository", "onFailure: "+ Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    String responseData = response.body().string();
                    Msg msg = parseMsg(responseData);
                    // A null Msg from parseMsg is reported as a generic call error.
                    if (msg == null) {
                        callback.onError("接口调用异常");
                        return;
                    }
                    if (msg.getStatus() == 1) {
                        // The data payload is written back to JSON and read again with a
                        // TypeToken, so the caller receives List<MemberType> rather than the
                        // generic object Msg holds.
                        List<MemberType> memberTypeList = gson.fromJson(gson.toJson(msg.getData()), new TypeToken<List<MemberType>>(){}.getType());
                        // A missing or empty list becomes a new empty list, so onSuccess never
                        // receives null.
                        if (memberTypeList == null || memberTypeList.isEmpty()) {
                            callback.onSuccess(new ArrayList<>());
                        } else {
                            callback.onSuccess(memberTypeList);
                        }
                    } else {
                        callback.onError(StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg());
                    }
                }
            });
    }
}
