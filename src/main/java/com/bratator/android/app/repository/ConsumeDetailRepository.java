/*
 * Fetches one consumption record by id through a single shared repository object and hands the
 * result to a callback the caller supplies. A blank id is rejected at once, on the caller's
 * thread, without sending any request. Otherwise HttpUtils sends the request, and the anonymous
 * okhttp callback turns a transport failure, an unreadable reply, a non-success status or a
 * success into an onError or onSuccess call.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ConsumeDetailRepository extends BaseRepository {
    private static ConsumeDetailRepository instance;

    private ConsumeDetailRepository() {
    }

    /**
     * Builds the one instance on first use; later calls return that same object.
     */
    public static ConsumeDetailRepository getInstance() {
        if (instance == null) {
            instance = new ConsumeDetailRepository();
        }
        return instance;
    }

    /**
     * 获取消费记录详情
     */
    public void getConsumeRecordDetail(String id, DataCallback callback) {
        // Blank covers null, empty and whitespace ids such as "  "; onError then runs
        // synchronously, before this method returns.
        if (StringUtils.isBlank(id)) {
            callback.onError("参数异常");
            return;
        }

        okhttp3.Callback networkCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are logged and reported through onError.
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError("接口调用异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Msg msg = parseMsg(responseBody);
                // parseMsg yields null for an empty or non-JSON body, so both cases end with the
                // generic call error.
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }

                if (msg.getStatus() == 1) {
                    // The data is serialized again and parsed as ConsumeRecord, so Gson maps
                    // whatever object it built for the data field onto the entity.
                    String msgDataJson = gson.toJson(msg.getData());
                    ConsumeRecord consumeRecord = gson.fromJson(msgDataJson, ConsumeRecord.class);
                    callback.onSuccess(consumeRecord);
                } else {
                    // A null, empty or whitespace server message is replaced by a fixed fallback
                    // text.
                    String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                    callback.onError(errorMsg);
                }
            }
        };

        // The id goes straight into the path, e.g. id "42" gives /consumeRecords/42.
        String url = "/consumeRecords/" + id;
        HttpUtils.getHttpRequestAsync(url, null, null, null, networkCallback);
    }

    public interface DataCallback {
        void onSuccess(ConsumeRecord consumeRecord);
        void onError(String message);
    }
}
