/*
 * Holds the payment methods offered for a resource bundle and asks the server for app payment
 * parameters. The method list is built in the constructor with a single entry of type WX_PAY.
 * requestWxPay posts the order fields and reports the decoded server reply through a PayCallback.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ResourceBundleDetailFragmentRepository extends BaseRepository {
    /**
     * Returned directly by getPayMethods, so changes a caller makes to that list change this
     * repository's list.
     */
    private List<PayEntity> payEntityList = new ArrayList<>();

    public ResourceBundleDetailFragmentRepository() {
        initPayMethods();
    }

    private void initPayMethods() {
        // Fills the list only when it is empty; it is called only from the constructor, so the
        // list holds exactly one entry.
        if (payEntityList.isEmpty()) {
            // 初始化微信支付
            PayEntity wxPayEntity = new PayEntity();
            wxPayEntity.setImg(R.drawable.wxpay);
            wxPayEntity.setName("微信支付");
            wxPayEntity.setType("WX_PAY");
            wxPayEntity.setDescribe("");
            payEntityList.add(wxPayEntity);
        }
    }

    public List<PayEntity> getPayMethods() {
        return payEntityList;
    }

    public void requestWxPay(int memberId, float totalFee, int bundleType, int bundleId, PayCallback callback) {
        // totalFee is cast to int, which drops the fraction: 9.99 is sent as "9". The three power
        // amounts are always sent as "0".
        FormBody formBody = new FormBody.Builder().add("memberId", String.valueOf(memberId)).add("totalFee", String.valueOf((int) (totalFee))).add("powerAmount", "0")
                .add("chargePowerAmount", "0").add("freePowerAmount", "0").add("resourceBundleId", String.valueOf(bundleId)).add("bundleType", String.valueOf(bundleType))
                .build();
        HttpUtils.getHttpRequestAsync("/getAppPayParams", null, formBody, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String esponseBody = response.body().string();
                Msg msg = parseMsg(esponseBody);
                // A null result from parseMsg is reported as a generic call error.
                if (msg == null) {
                    callback.onError("接口调用异常");
                    return;
                }
                // Status 1 means success and the whole Msg is passed on; any other status reports
                // the server's message, or a fixed text when that message is blank.
                if (msg.getStatus() == 1) {
                    callback.onSuccess(msg);
                } else {
                    String errorMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                    callback.onError(errorMsg);
                }
            }
        });
    }

    public interface PayCallback {
        void onSuccess(Msg msg);

        void onError(String error);
    }
}
