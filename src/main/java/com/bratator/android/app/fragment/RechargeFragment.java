/*
 * Shows a three-column grid of recharge levels loaded from the /settings endpoint, then lets the
 * user confirm a level and a payment method in a bottom sheet. For WeChat Pay it posts the chosen
 * level to /getAppPayParams and passes the returned parameters to the WeChat SDK. The logged-in
 * member is parsed from the JSON stored under the "userInfo" shared preference. chargeLevelList
 * and payEntityList are instance fields filled only while empty, so a view recreated on the same
 * fragment instance reuses them instead of refetching. Selections live in each adapter's position
 * and are read when a button is clicked. onAttach must run before onCreateView, which uses
 * mActivity.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratator.android.app.R;
import com.bratator.android.app.adapter.RechargeAdapter;
import com.bratator.android.app.adapter.RechargeTypeDialogAdapter;
import com.bratator.android.app.entity.ChargeLevel;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class RechargeFragment extends Fragment {

    /**
     * Set in onAttach. Used to finish the host, post UI work from OkHttp callback threads, and
     * show toasts.
     */
    private Activity mActivity;
    private TextView rechargeRemarkTextView;
    private LinearLayout rechargeRemarkLinearLayout;

    /**
     * Parsed from the settings response, with number and price derived once after parsing. Indexed
     * by the grid adapter's selected position, so list order must match the adapter's data.
     */
    List<ChargeLevel> chargeLevelList = new ArrayList<>();
    BottomSheetDialog dialog;
    RechargeAdapter rechargeAdapter;
    private Setting settings;
    String chargeLevelRemark;

    /**
     * Payment options shown in the bottom sheet, indexed by the dialog adapter's position.
     */
    List<PayEntity> payEntityList = new ArrayList<>();

    /**
     * Stays null when no user info is stored. Its id is sent as memberId in the payment request.
     */
    Member member = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_recharge, container, false);
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("userInfo", "");

        // A missing or blank stored record finishes the host activity and leaves member null.
        if (StringUtils.isNotBlank(userInfo)) {
            member = JSON.parseObject(userInfo, Member.class);
        } else {
            mActivity.finish();
        }


        // 支付列表初始化
        if (payEntityList.isEmpty()) {
            // The isEmpty guard stops a repeated onCreateView on the same instance from adding a
            // second WeChat entry.
            PayEntity wxPayEntity = new PayEntity();
            wxPayEntity.setImg(R.drawable.wxpay);
            wxPayEntity.setName("微信支付");
            wxPayEntity.setType("WX_PAY");
            wxPayEntity.setDescribe("");
            payEntityList.add(wxPayEntity);
        }

        rechargeRemarkLinearLayout = view.findViewById(R.id.recharge_remark_linearLayout);
        rechargeRemarkTextView = view.findViewById(R.id.recharge_remark_value);

        // 充值列表初始化
        RecyclerView rechargeRecyclerView = (RecyclerView) view.findViewById(R.id.recharge_recyclerView);
        rechargeAdapter = new RechargeAdapter();
        rechargeRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        rechargeRecyclerView.setAdapter(rechargeAdapter);
        // A tap stores the index in the adapter and redraws every cell so the highlight moves. The
        // recharge button later reads this same position.
        rechargeAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int p) {
                rechargeAdapter.setPosition(p);
                rechargeAdapter.notifyDataSetChanged();
            }
        });


        // Fetches only on first use. Otherwise the cached levels and remark are shown again
        // without a request.
        if (chargeLevelList.isEmpty()) {
            // 充值列表初始化
            HttpUtils.getHttpRequestAsync("/settings", null, null, null, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.e("onFailure: ", e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Runs on an OkHttp background thread, so every view change below is posted
                    // with runOnUiThread. Status 1 means success; any other status shows the
                    // server's message.
                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                    if (msg.getStatus() != 1) {
                        mActivity.runOnUiThread(() -> {
                            Toast.makeText(mActivity, msg.getMsg(), Toast.LENGTH_LONG).show();
                        });
                    } else {
                        // The data object is a Setting, whose chargeLevel is itself a JSON array
                        // string and needs a second parse into ChargeLevel objects.
                        settings = JSON.parseObject(msg.getData().toString(), Setting.class);
                        chargeLevelRemark = settings.getChargeLevelRemark();
                        chargeLevelList.addAll(JSON.parseArray(settings.getChargeLevel(), ChargeLevel.class));
                        for (ChargeLevel chargeLevel: chargeLevelList) {
                            // number is the paid value plus the free bonus, and price is value
                            // times 10. For example, value 10 with free 2 gives number 12 and
                            // price 100.
                            chargeLevel.setNumber(chargeLevel.getValue() + chargeLevel.getFree());
                            chargeLevel.setPrice(chargeLevel.getValue() * 10);
                        }

                        mActivity.runOnUiThread(() -> {
                            rechargeAdapter.setData(chargeLevelList);
                            // The remark row is shown only when the remark has non-whitespace
                            // text. Otherwise it is removed from the layout.
                            if (StringUtils.isNotBlank(chargeLevelRemark)) {
                                rechargeRemarkTextView.setText(chargeLevelRemark);
                                rechargeRemarkLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                rechargeRemarkLinearLayout.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            });
        } else {
            // Cached path. It still posts to the UI thread, but this is already the main thread,
            // so it runs at once.
            mActivity.runOnUiThread(() -> {
                rechargeAdapter.setData(chargeLevelList);

                if (StringUtils.isNotBlank(chargeLevelRemark)) {
                    rechargeRemarkTextView.setText(chargeLevelRemark);
                    rechargeRemarkLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    rechargeRemarkLinearLayout.setVisibility(View.GONE);
                }

            });
        }

        // 开始充值
        Button rechargeButton = (Button) view.findViewById(R.id.recharge_button);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the grid's selected index to pick the level whose price the sheet displays.
                int i = rechargeAdapter.getPosition();
                ChargeLevel chargeLevel = chargeLevelList.get(i);
                showBottomSheet(v.getContext(), chargeLevel.getPrice());
            }
        });

        return view;
    }

    /**
     * Builds a new bottom sheet on every call and replaces the dialog field. The payment adapter
     * also receives the dialog.
     */
    private void showBottomSheet(Context context, double price) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.recharge_type_bottom_dialog, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(dialogView);

        // 支付方式列表初始化
        RecyclerView rechargeTypeBottomRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recharge_type_recyclerView);
        RechargeTypeDialogAdapter rechargeTypeDialogAdapter = new RechargeTypeDialogAdapter();
        rechargeTypeDialogAdapter.setData(payEntityList, dialog);

        rechargeTypeBottomRecyclerView.setLayoutManager(new LinearLayoutManager(dialogView.getContext()));
        rechargeTypeBottomRecyclerView.setAdapter(rechargeTypeDialogAdapter);
        // Same select-and-redraw pattern as the grid, with the selected index kept in the dialog
        // adapter.
        rechargeTypeDialogAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int p) {
                rechargeTypeDialogAdapter.setPosition(p);
                rechargeTypeDialogAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();

        ImageView cancelImageView = dialogView.findViewById(R.id.recharge_type_cancel);
        cancelImageView.setOnClickListener(v -> dialog.dismiss());


        TextView priceTextView = dialogView.findViewById(R.id.recharge_type_price);
        // The price arrives as a double, so concatenation prints a decimal. For example, 60 is
        // shown as the currency sign followed by 60.0.
        priceTextView.setText("\uffe5" + price);

        Button confirmRecharge = dialogView.findViewById(R.id.recharge_type_dialog_button);
        confirmRecharge.setOnClickListener(v -> {
            // Both selections are read again at confirm time, not captured when the sheet opened.
            int i = rechargeAdapter.getPosition();
            ChargeLevel chargeLevel = chargeLevelList.get(i);

            int typeP = rechargeTypeDialogAdapter.getPosition();
            PayEntity payEntity = payEntityList.get(typeP);

            if ("WX_PAY".equals(payEntity.getType())) {
                // totalFee carries the price, powerAmount the total number, and chargePowerAmount
                // and freePowerAmount the paid and bonus parts.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("memberId", String.valueOf(member.getId()));
                builder.add("totalFee", String.valueOf(chargeLevel.getPrice()));
                builder.add("powerAmount", String.valueOf(chargeLevel.getNumber()));
                builder.add("chargePowerAmount", String.valueOf(chargeLevel.getValue()));
                builder.add("freePowerAmount", String.valueOf(chargeLevel.getFree()));

                HttpUtils.getHttpRequestAsync("/getAppPayParams", null, builder.build(), null, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        if (msg.getStatus() == 1) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                            if (msgApi.isWXAppInstalled()) {
                                // Records a tracking event, substituting empty strings for the id
                                // and phone when member is null.
                                CommonUtils.sendEvents(mActivity, "去购买能量",member == null ? "":String.valueOf(member.getId()), member != null ? member.getTel():"", "微信通知");
                                // PayReq fields are filled by matching JSON keys. "package" is a
                                // Java keyword, so the SDK field is packageValue and it is copied
                                // from that key by hand.
                                PayReq req = JSON.parseObject(msg.getData().toString(), PayReq.class);
                                req.packageValue = JSON.parseObject(msg.getData().toString()).getString("package");

                                msgApi.sendReq(req);
                            } else {
                                mActivity.runOnUiThread(() -> Toast.makeText(getContext(), "未安装微信，请安装微信支付", Toast.LENGTH_SHORT).show());
                            }
                        } else {
                            mActivity.runOnUiThread(() -> Toast.makeText(getContext(), msg.getMsg(), Toast.LENGTH_SHORT).show());
                        }
                    }
                });

            } else {
                // Any type other than WX_PAY only shows an unsupported-method toast.
                mActivity.runOnUiThread(() -> Toast.makeText(v.getContext(), "暂不支持该支付方式", Toast.LENGTH_SHORT).show());
            }

            // The sheet closes as soon as the request is queued, without waiting for the server's
            // reply.
            dialog.dismiss();

        });


    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
    }
}
