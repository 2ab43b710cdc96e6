/*
 * Serves the recharge screen: it fetches server settings, builds charge levels from JSON, offers a
 * single WeChat Pay option, and turns a chosen charge level into a WeChat PayReq. getSettings and
 * requestWxPay each send an asynchronous request whose response goes through parseMsg and a status
 * check before reaching SettingsCallback or PayCallback. requestWxPay reads the number field that
 * parseChargeLevels fills in, so the levels it receives are expected to come from that method.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.ChargeLevel;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.utils.HttpUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class RechargeFragmentRepository extends BaseRepository {
    /**
     * Filled with one WeChat Pay entry in the constructor and returned by getPayEntities as the
     * same list object.
     */
    private List<PayEntity> payEntityList;

    public interface SettingsCallback {
        void onSuccess(Setting setting);
        void onError(String message);
    }

    public interface PayCallback {
        void onSuccess(PayReq payReq);
        void onError(String message);
    }

    public RechargeFragmentRepository() {
        payEntityList = new ArrayList<>();
        initPayEntities();
    }

    private void initPayEntities() {
        if (payEntityList.isEmpty()) {
            PayEntity wx = new PayEntity();
            wx.setImg(R.drawable.wxpay);
            wx.setName("微信支付");
            wx.setType("WX_PAY");
            wx.setDescribe("");
            payEntityList.add(wx);
        }
    }

    public void getSettings(SettingsCallback callback) {
        HttpUtils.getHttpRequestAsync("/settings", null, null, null,
            new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("RechargeRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                    callback.onError(Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseData = response.body().string();
                    Msg msg = parseMsg(responseData);
                    if (msg == null) {
                        callback.onError("接口调用异常");
                        return;
                    }
                    // Any status other than 1 ends here with the server message, or with a generic
                    // text when that message is blank.
                    if (msg.getStatus() != 1) {
                        callback.onError(StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg());
                        return;
                    }
                    // The generic data payload is converted to Setting by writing it back to JSON
                    // and reading it with Gson.
                    Setting setting = gson.fromJson(gson.toJson(msg.getData()), Setting.class);
                    callback.onSuccess(setting);
                }
            });
    }

    public void requestWxPay(Member member, ChargeLevel chargeLevel, boolean needToUserPage, PayCallback callback) {
        // The discount price wins when present: price 100 with discount 80 sends totalFee 80, and
        // a null discount sends 100.
        Integer totalFee = chargeLevel.getPrice();
        Integer preferentialPrice = chargeLevel.getDiscountPrice();
        // powerAmount is the level's number, which parseChargeLevels sets to value plus free;
        // energyId carries the level id.
        RequestBody requestBody = new FormBody.Builder()
                .add("memberId", String.valueOf(member.getId()))
                .add("totalFee", String.valueOf(preferentialPrice != null ? preferentialPrice : totalFee))
                .add("powerAmount", String.valueOf(chargeLevel.getNumber()))
                .add("chargePowerAmount", String.valueOf(chargeLevel.getValue()))
                .add("freePowerAmount", String.valueOf(chargeLevel.getFree()))
                .add("energyId", String.valueOf(chargeLevel.getId()))
                .build();

        HttpUtils.getHttpRequestAsync("/getAppPayParams",
                null,
                requestBody,
                null,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e("RechargeRepository", "onFailure: " + Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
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
                            PayReq payReq = JSON.parseObject(JSON.toJSONString(msg.getData()), PayReq.class);
                            // A Java field cannot be named package because that is a keyword, so
                            // packageValue is read from the payload's package entry explicitly.
                            payReq.packageValue = JSON.parseObject(gson.toJson(msg.getData())).getString("package");
                            // The needToUserPage flag travels with the pay request in extData, as
                            // the text true or false.
                            payReq.extData = String.valueOf(needToUserPage);
                            callback.onSuccess(payReq);
                        } else {
                            String errMsg = StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg();
                            callback.onError(errMsg);
                        }
                    }
                });
    }

    /**
     * originEssence must hold a JSON array, because the loop below iterates Gson's result
     * directly.
     */
    public List<ChargeLevel> parseChargeLevels(String originEssence) {
        List<ChargeLevel> chargeLevelList = gson.fromJson(originEssence,
                new com.google.gson.reflect.TypeToken<List<ChargeLevel>>(){}.getType());
        for (ChargeLevel level : chargeLevelList) {
            // number is derived here (value 100 and free 20 give 120), and requestWxPay later
            // sends it as powerAmount.
            level.setNumber(level.getValue() + level.getFree());
        }
        return chargeLevelList;
    }

    public List<PayEntity> getPayEntities() {
        return payEntityList;
    }
}
