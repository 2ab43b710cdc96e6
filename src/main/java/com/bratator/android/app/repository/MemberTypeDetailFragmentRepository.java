/*
 * Supplies the payment choices for the member-type detail screen and requests payment parameters
 * for buying a member type. The constructor fills payEntityList with a single WeChat Pay entry,
 * and getPayMethods returns that same list object. requestWxPay posts a form to /getAppPayParams
 * and reports either the whole success Msg or an error string through PayCallback.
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

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class MemberTypeDetailFragmentRepository extends BaseRepository {
    /**
     * Built once per repository instance; callers receive this list itself, so any changes they
     * make show up in later getPayMethods calls.
     */
    private List<PayEntity> payEntityList;

    public interface PayCallback {
        void onSuccess(Msg msg);
        void onError(String message);
    }

    public MemberTypeDetailFragmentRepository() {
        payEntityList = new ArrayList<>();
        initPayMethods();
    }

    private void initPayMethods() {
        // The emptiness check keeps the single entry from being added twice if this method runs
        // again.
        if (payEntityList.isEmpty()) {
            PayEntity wx = new PayEntity();
            wx.setImg(R.drawable.wxpay);
            wx.setName("微信支付");
            wx.setType("WX_PAY");
            wx.setDescribe("");
            payEntityList.add(wx);
        }
    }

    public List<PayEntity> getPayMethods() {
        return payEntityList;
    }

    public void requestWxPay(int memberId, float totalFee, int powerAmount,
                             int memberTypeId, PayCallback callback) {
        // totalFee is cast to int, dropping any fraction (19.99 becomes "19"). chargePowerAmount
        // is fixed at "0" and freePowerAmount repeats powerAmount, so the whole amount is sent as
        // free power.
        RequestBody requestBody = new FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("totalFee", String.valueOf((int)totalFee))
                .add("powerAmount", String.valueOf(powerAmount))
                .add("chargePowerAmount", "0")
                .add("freePowerAmount", String.valueOf(powerAmount))
                .add("memberTypeId", String.valueOf(memberTypeId))
                .build();

        HttpUtils.getHttpRequestAsync("/getAppPayParams",
                null,
                requestBody,
                null, new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.e("onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    String responseData = response.body().string();
                    Msg msg = parseMsg(responseData);
                    if (msg == null) {
                        callback.onError("接口调用异常");
                        return;
                    }
                    if (msg.getStatus() == 1) {
                        // The full Msg is passed on, leaving extraction of the pay parameters to
                        // the caller.
                        callback.onSuccess(msg);
                    } else {
                        // A blank server message is replaced by a generic feedback-error text.
                        String errMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                        callback.onError(errMsg);
                    }
                }
            });
    }
}
