/*
 * Shows the details of one member type and runs its purchase flow. onCreateView fills the buy
 * button, splits the type name into a Chinese part and an English part, picks labels and values by
 * type (0 or 1), and wires a popup that explains project permissions. Tapping buy may first ask
 * for confirmation if the current membership is still valid. It then calls showBottomSheet, which
 * lists the payment methods in payEntityList. The sheet's button posts the order to
 * /getAppPayParams and passes the returned parameters to the WeChat SDK as a PayReq. mActivity
 * comes from onAttach, and the dialog field is shared between showBottomSheet and its button
 * handlers.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.MemberType;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CustomDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class MemberTypeDetailFragment extends Fragment {

    /**
     * Replaced on every showBottomSheet call, so the cancel and pay handlers dismiss the most
     * recently created sheet.
     */
    BottomSheetDialog dialog;
    private Activity mActivity;
    private MemberType memberType;
    private Member member;
    /**
     * Holds the payment methods shown in the bottom sheet; the order of its entries matches the
     * adapter positions read by the pay button.
     */
    List<PayEntity> payEntityList = new ArrayList<>();

    public MemberTypeDetailFragment(MemberType memberType, Member member) {
        this.memberType = memberType;
        this.member = member;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_member_type, container, false);
        // The list lives on the fragment instance, so this guard stops a second WeChat entry from
        // being added when the view is recreated.
        if (payEntityList.isEmpty()) {
            PayEntity payEntity = new PayEntity();
            payEntity.setImg(R.drawable.wxpay);
            payEntity.setName("微信支付");
            payEntity.setType("WX_PAY");
            payEntity.setDescribe("");
            payEntityList.add(payEntity);
        }


        Button btn_member_type = view.findViewById(R.id.member_type_button);
        // For expense 30.0 the text is "￥30.0立即购买". String.valueOf gives "30.0" (length 4), so the
        // end index is 5, and the spans cover indices 1 to 4, which enlarges and whitens just the
        // number.
        SpannableString buttonText = new SpannableString("￥" + memberType.getExpense() + "立即购买");
        int buttonTextLastIndex = String.valueOf(memberType.getExpense()).length() + 1;
        buttonText.setSpan(new RelativeSizeSpan(1.5f), 1, buttonTextLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buttonText.setSpan(new ForegroundColorSpan(Color.WHITE), 1, buttonTextLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn_member_type.setText(buttonText);
        btn_member_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an expiry that parses and lies in the future shows the confirm dialog; a
                // blank time, a parse failure or a past time goes straight to the payment sheet.
                String memberOverTime = member.getMemberOverTime();
                if (StringUtils.isNotBlank(memberOverTime)) {
                    try {
                        // Ask for confirmation while the current membership is still valid
                        if ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(memberOverTime)).getTime() > System.currentTimeMillis()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                            builder.setTitle("提示");
                            builder.setInfo("您已经是" + member.getMemberTypeName() + "，且还在有效期内，请确认要购买" + memberType.getTypeName() + "吗？");
                            builder.setButtonCancel("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            builder.setButtonConfirm("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the confirm button's context, so the sheet is built
                                    // from the dialog's view.
                                    showBottomSheet(v.getContext());
                                }
                            });
                            CustomDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            showBottomSheet(view.getContext());
                        }
                    } catch (ParseException e) {
                        showBottomSheet(view.getContext());
                    }
                } else {
                    showBottomSheet(view.getContext());
                }
            }
        });
        // A size of 0 with UNSPECIFIED lets the popup content measure at its natural size.
        int WRAP_CONTENT = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Created once per view creation and only displayed when the permission image is tapped.
        PopupWindow popupWindow = new PopupWindow(mActivity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.simple_popup_layout, null);
        contentView.measure(WRAP_CONTENT, WRAP_CONTENT);
        TextView text1 = contentView.findViewById(R.id.simple_text1);
        text1.setText("普通项目：最大飞行范围<2千米 最大飞行高度<500米");
        TextView text2 = contentView.findViewById(R.id.simple_text2);
        text2.setText("高级项目：最大飞行范围>4千米 最大飞行高度>1500米");
        popupWindow.setContentView(contentView);

        TextView type_name_ch = view.findViewById(R.id.type_name_ch);
        TextView type_name_en = view.findViewById(R.id.type_name_en);
        String typeNameTotal = memberType.getTypeName();
        // The last run of Latin letters is shown separately as the English name
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(typeNameTotal);
        String typeNameEn = "";
        // The loop keeps the last match. For "VIP会员Plus", the matches are "VIP" and then "Plus",
        // so the English part is "Plus" and the Chinese part is "VIP会员". indexOf finds the first
        // occurrence, so if the same run also appears earlier, the Chinese part ends at that
        // earlier spot.
        while (matcher.find()) {
            typeNameEn = matcher.group();
        }
        if (StringUtils.isNotBlank(typeNameEn)) {
            type_name_ch.setText(typeNameTotal.substring(0, typeNameTotal.indexOf(typeNameEn)));
            type_name_en.setText(typeNameEn);
            type_name_en.setVisibility(View.VISIBLE);
        } else {
            type_name_ch.setText(typeNameTotal);
            type_name_en.setVisibility(View.GONE);
        }
        // type selects between the two layouts below: 0 uses the membership labels, and 1 uses the
        // energy block labels. Any other value leaves those labels and expense_value with their
        // layout text.
        Integer type = memberType.getType();
        Float expense = memberType.getExpense();
        Integer duration = memberType.getDuration();
        Integer dayFreeEnergy = memberType.getDayFreeEnergy();

        TextView expense_value = view.findViewById(R.id.expense_value);
        if (type == 0) {
            // Above 200 only the price is shown. Otherwise the total number of blocks is
            // dayFreeEnergy × (duration + 1): with 10 per day and 30 days, that gives
            // "30.0元(共310个能量块)".
            if (expense > 200) {
                expense_value.setText(expense + "元");
            } else {
                String expense_value_text = expense + "元(" + "共" + dayFreeEnergy * (duration + 1) + "个能量块)";
                SpannableString expense_value_text_span = new SpannableString(expense_value_text);
                // The span starts right after "元" and runs to the end, shrinking the bracketed
                // total to 80% in black.
                int start = expense_value_text.indexOf("元") + 1;
                int end = expense_value_text.length();
                expense_value_text_span.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                expense_value_text_span.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                expense_value.setText(expense_value_text_span);
            }
        } else if (type == 1) {
            expense_value.setText(expense + "元");
        }

        TextView duration_title = view.findViewById(R.id.duration);
        if (type == 0) {
            duration_title.setText("会员时长");
        } else if (type == 1) {
            duration_title.setText("能量块有效期");
        }
        TextView duration_value = view.findViewById(R.id.duration_value);
        duration_value.setText(duration + "天");

        TextView dayFreeEnergy_title = view.findViewById(R.id.day_freeEnergy);
        if (type == 0) {
            dayFreeEnergy_title.setText("每天赠送能量块(每天凌晨1点清零)");
        } else if (type == 1) {
            dayFreeEnergy_title.setText("能量块数量");
        }

        TextView dayFreeEnergy_value = view.findViewById(R.id.day_freeEnergy_value);
        // Zero blocks shows a "valid that day" label instead of a count.
        if (dayFreeEnergy == 0) {
            dayFreeEnergy_value.setText("当天有效");
        } else {
            dayFreeEnergy_value.setText(dayFreeEnergy + "个");
        }

        TextView projectPermissionTitleView = view.findViewById(R.id.project_permission);
        TextView projectPermissionValue = view.findViewById(R.id.project_permission_value);
        projectPermissionValue.setText(memberType.getProjectPermissionName());


        ImageView projectPermissionImage = view.findViewById(R.id.project_permission_image);
        projectPermissionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusable plus outside-touchable lets a tap outside the popup close it. The
                // popup is anchored below the permission title rather than the tapped image.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(projectPermissionTitleView);
            }
        });

        TextView watermark_value = view.findViewById(R.id.watermark_value);
        watermark_value.setText(memberType.getWatermarkName());

        TextView storage_time_value = view.findViewById(R.id.storage_time_value);
        storage_time_value.setText(memberType.getStorageTime() + "天");

        TextView photo_limit_value = view.findViewById(R.id.photo_limit_value);
        photo_limit_value.setText(memberType.getPhotoLimit() + "张");

        TextView video_limit_value = view.findViewById(R.id.video_limit_value);
        video_limit_value.setText(memberType.getVideoLimit() + "秒");

        TextView video_resolution_value = view.findViewById(R.id.video_resolution_value);
        Integer videoResolution = memberType.getVideoResolution();
        // 0 lists only 1920×1080, and 1 also lists 3840×2160; any other value keeps the layout
        // text.
        if (videoResolution == 0) {
            video_resolution_value.setText("1920*1080");
        } else if (videoResolution == 1) {
            video_resolution_value.setText("1920*1080,3840*2160");
        }

        LinearLayout remark_lineearLayout = view.findViewById(R.id.remark_lineearLayout);
        TextView remark_value = view.findViewById(R.id.remark_value);
        String remark = memberType.getRemark();
        // The whole remark row is hidden, not just emptied, when the remark is blank.
        if (StringUtils.isNotBlank(remark)) {
            remark_value.setText(remark);
            remark_lineearLayout.setVisibility(View.VISIBLE);
        } else {
            remark_lineearLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Each call inflates a new sheet and adapter. The adapter tracks the selected row, which item
     * clicks update and the pay button reads. The price shown matches the fee sent in the order.
     */
    private void showBottomSheet(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.recharge_type_bottom_dialog, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(v);
        RecyclerView rv = v.findViewById(R.id.recharge_type_recyclerView);
        RechargeTypeDialogAdapter rechargeTypeDialogAdapter = new RechargeTypeDialogAdapter();
        rechargeTypeDialogAdapter.setData(payEntityList, dialog);
        rv.setLayoutManager(new LinearLayoutManager(v.getContext()));
        rv.setAdapter(rechargeTypeDialogAdapter);
        rechargeTypeDialogAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                // notifyDataSetChanged redraws every row so the previous selection is cleared
                // along with the new one being marked.
                rechargeTypeDialogAdapter.setPosition(position);
                rechargeTypeDialogAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();

        ImageView recharge_type_cancel = v.findViewById(R.id.recharge_type_cancel);
        recharge_type_cancel.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        TextView recharge_type_price = v.findViewById(R.id.recharge_type_price);
        recharge_type_price.setText("￥" + memberType.getExpense());

        Button recharge_type_dialog_button = v.findViewById(R.id.recharge_type_dialog_button);
        recharge_type_dialog_button.setOnClickListener(v12 -> {
            // Only the WX_PAY entry starts a request; any other type only shows a not-supported
            // toast.
            if ("WX_PAY".equals(payEntityList.get(rechargeTypeDialogAdapter.getPosition()).getType())) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("memberId", String.valueOf(member.getId()));
                // intValue drops the fraction, so an expense of 29.9 is sent as "29".
                builder.add("totalFee", String.valueOf(memberType.getExpense().intValue()));
                // powerAmount and freePowerAmount both carry the daily free amount, and
                // chargePowerAmount is always "0".
                builder.add("powerAmount", String.valueOf(memberType.getDayFreeEnergy()));
                builder.add("chargePowerAmount", "0");
                builder.add("freePowerAmount", String.valueOf(memberType.getDayFreeEnergy()));
                builder.add("memberTypeId", String.valueOf(memberType.getId()));
                HttpUtils.getHttpRequestAsync("/getAppPayParams", null, builder.build(), null, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String json = response.body().string();
                        Msg msg = JSON.parseObject(json, Msg.class);
                        // As in MemberFragment, status 1 means success and data holds the payment
                        // parameters.
                        if (msg.getStatus() == 1) {
                            // The true argument turns on the SDK's signature check for the app.
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                            if (api.isWXAppInstalled()) {
                                // Logs the purchase event through CommonUtils; when member is
                                // null, empty strings stand in for the id and phone.
                                CommonUtils.sendEvents(MemberTypeDetailFragment.this.mActivity, "去购买会员", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel(), "微信通知");
                                // The fields of PayReq are filled from the JSON keys with matching
                                // names.
                                PayReq payReq = JSON.parseObject(msg.getData().toString(), PayReq.class);
                                // "package" is a reserved word in Java, so it maps to packageValue
                                payReq.packageValue = JSON.parseObject(msg.getData().toString()).getString("package");
                                api.sendReq(payReq);
                            } else {
                                // The toast is posted to the UI thread because this callback runs
                                // on OkHttp's worker thread.
                                MemberTypeDetailFragment.this.mActivity.runOnUiThread(() -> Toast.makeText(getContext(), "未安装微信，请安装微信支付", Toast.LENGTH_SHORT).show());
                            }
                        } else {
                            MemberTypeDetailFragment.this.mActivity.runOnUiThread(() -> Toast.makeText(getContext(), msg.getMsg(), Toast.LENGTH_SHORT).show());
                        }
                    }
                });
            } else {
                mActivity.runOnUiThread(() -> Toast.makeText(v12.getContext(), "暂不支持该支付方式", Toast.LENGTH_SHORT).show());
            }
            // Runs as soon as the request is queued, so the sheet closes before the server replies
            // or fails.
            dialog.dismiss();
        });
    }
}
