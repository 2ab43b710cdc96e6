/*
 * Loads one page of a member's charge records and passes the decoded page data to
 * LoadDataCallback. loadChargeRecords checks the member id and sends an asynchronous GET with
 * paging parameters. It then decodes the body into Msg and that Msg's data into MsgData, without
 * going through parseMsg.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PayRecordRepository extends BaseRepository {

    public interface LoadDataCallback {
        void onSuccess(MsgData msgData);
        void onError(String error);
    }

    public void loadChargeRecords(Integer memberId, int pageNo, int pageSize, LoadDataCallback callback) {
        // A null id is reported straight away on the calling thread, and no request is sent.
        if (memberId == null) {
            callback.onError("会员ID不能为空");
            return;
        }
        // pageNo is sent under the name pageNum. For memberId 7, page 2 and size 10, the path is
        // /chargeRecords?memberId=7&pageNum=2&pageSize=10.
        HttpUtils.getHttpRequestAsync(
                "/chargeRecords?memberId=" + memberId
                        + "&pageNum=" + pageNo
                        + "&pageSize=" + pageSize,
                null, null, null, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e("PayRecordRepository", "onFailure: "+ Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                        callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        try {
                            String responseData = response.body().string();
                            if (StringUtils.isBlank(responseData)) {
                                callback.onError("返回数据为空");
                                return;
                            }
                            // Success depends only on decoding: whatever the status field says,
                            // data that converts to MsgData goes to onSuccess.
                            Msg msg = gson.fromJson(responseData, Msg.class);
                            if (msg == null) {
                                callback.onError("数据解析失败");
                                return;
                            }

                            // Round-tripping msg.getData() through JSON converts the generic
                            // payload into a MsgData.
                            MsgData msgData = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                            if (msgData == null) {
                                callback.onError("数据解析失败");
                                return;
                            }
                            callback.onSuccess(msgData);
                        } catch (Exception e) {
                            Log.e("PayRecordRepository", "onResponse error: " + e.getMessage());
                            callback.onError("数据解析异常: " + e.getMessage());
                        }
                    }
                });
    }
}
