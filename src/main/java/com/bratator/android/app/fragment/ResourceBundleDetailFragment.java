/*
 * Shows one resource bundle's details and sells it through a WeChat Pay flow. The bundle, member
 * id and phone number arrive as fragment arguments, fill the labels, and drive the price button.
 * The button opens a bottom sheet of pay methods. Confirming WX_PAY asks the view model for an
 * order. The view model's pay-result LiveData then feeds handlePayResult, which hands the order to
 * the WeChat SDK. Three info icons share one popup whose text is swapped on each tap.
 */
package com.bratator.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratator.android.app.R;
import com.bratator.android.app.ServerMemberActivity;
import com.bratator.android.app.adapter.RechargeTypeDialogAdapter;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.SpannableStringClickable;
import com.bratator.android.app.viewmodel.ResourceBundleDetailFragmentViewModel;

import org.apache.commons.lang3.StringUtils;

public class ResourceBundleDetailFragment extends BaseFragment {

    private ResourceBundle resourceBundle;

    private Integer memberId;

    private String memberTel;

    private Activity mActivity;

    private BottomSheetDialog dialog;

    private ResourceBundleDetailFragmentViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model, and its pending LiveData values,
        // survives configuration changes.
        viewModel = new ViewModelProvider(this).get(ResourceBundleDetailFragmentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_fragment_resource_bundle_detail, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // 获取传递过来的数据
            resourceBundle = gson.fromJson(arguments.getString("resourceBundle"), ResourceBundle.class);
            // getInt falls back to 0 when the key is absent, so a missing member id is sent on as
            // 0, not null.
            memberId = arguments.getInt("memberId");
            memberTel = arguments.getString("memberTel");
        }

        // Observers must be attached before the UI can trigger a pay request, so a result posted
        // by requestWxPay is never missed; tying them to the view lifecycle stops delivery once
        // the view is destroyed.
        setupObservers();
        initViews(view);
        return view;
    }

    private void setupObservers() {
        // Observe payment result
        viewModel.getPayResult().observe(getViewLifecycleOwner(), this::handlePayResult);

        // Observe loading state
        viewModel.getIsLoading().observe(getViewLifecycleOwner(), isLoading -> {
        });

        // Observe error messages
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), error -> {
            // mActivity is already set here because onAttach runs before onCreateView.
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        });
    }

    private void handlePayResult(Msg msg) {
        // Only status 1 continues; a null message or any other status leaves the screen unchanged.
        if (msg != null && msg.getStatus() == 1) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
            
            if (wxapi.isWXAppInstalled()) {
                String label = "去购买整个拍摄包";
                // The purchase event is logged before the pay request is built, so it is recorded
                // even if the request fails later.
                CommonUtils.sendEvents(mActivity, label, String.valueOf(memberId), memberTel, "微信通知");
                
                // msg.getData() is round-tripped through JSON so fastjson can map its keys onto
                // PayReq's public fields.
                PayReq wxPayRequest = JSON.parseObject(JSON.toJSONString(msg.getData()), PayReq.class);
                //将package改过来
                wxPayRequest.packageValue = JSON.parseObject(JSON.toJSONString(msg.getData())).getString("package");

                // extData travels with the request and comes back in the SDK's pay response,
                // letting the response handler recognize this flow.
                wxPayRequest.extData = String.valueOf(true);
                wxapi.sendReq(wxPayRequest);
            } else {
                Toast.makeText(getContext(), "未安装微信，请安装微信支付", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews(View view) {
        final Button button = view.findViewById(R.id.member_type_button);
        // 价格字体放大
        SpannableString spannableString = new SpannableString("￥" + resourceBundle.getTotalPrice() + "立即购买");
        // The span covers only the price digits after the leading currency sign, for example price
        // 199 gives "￥199立即购买", start 1, end 4, so "199" is enlarged and whitened.
        int start = 1;
        int end = String.valueOf(resourceBundle.getTotalPrice()).length() + 1;
        spannableString.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spannableString);

        button.setOnClickListener(v -> handlePurchaseClick());

        setupMemberTypeInfoViews(view);
    }

    private void handlePurchaseClick() {
        showBottomSheet(mActivity);
    }

    private void setupMemberTypeInfoViews(View view) {
        // A spec with mode UNSPECIFIED and size 0 lets the popup content measure to its natural
        // size.
        int wrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // One popup and one content view are reused by all three info icons; each tap rewrites
        // textView1 and re-anchors the popup under its own label.
        PopupWindow popupWindow = new PopupWindow(mActivity);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.simple_popup_layout, null);
        popView.measure(wrapContent, wrapContent);
        TextView textView1 = popView.findViewById(R.id.simple_text1);
        TextView textView2 = popView.findViewById(R.id.simple_text2);
        // The popup layout's second line is never used by these hints.
        textView2.setVisibility(View.GONE);

        TextView typeName = view.findViewById(R.id.type_name_ch);
        typeName.setText(resourceBundle.getName());
        TextView totalPrice = view.findViewById(R.id.total_price);
        totalPrice.setText(resourceBundle.getTotalPrice() + "元");
        TextView validityDays = view.findViewById(R.id.validity_days);
        validityDays.setText(resourceBundle.getValidityDays() + "天");
        TextView rawPhotos = view.findViewById(R.id.raw_photos);

        TextView rawPhotosValue = view.findViewById(R.id.raw_photos_value);
        rawPhotosValue.setText(resourceBundle.getRawPhotos()+ "张");

        ImageView rawPhotosImage = view.findViewById(R.id.raw_photos_image);
        rawPhotosImage.setOnClickListener(v -> {
            textView1.setText("1张RAW = 8张JPG/JPEG");

            popupWindow.setContentView(popView);
            // Focusable plus outside-touchable, with the transparent background set above, lets a
            // tap outside close the popup and keeps repeat taps from stacking windows.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(rawPhotos);
        });

        TextView video4kSeconds = view.findViewById(R.id.video_4k_seconds);
        TextView video4kSecondsValue = view.findViewById(R.id.video_4k_seconds_value);
        video4kSecondsValue.setText(resourceBundle.getVideo4kSeconds() + "秒");

        ImageView video4kSecondsImage = view.findViewById(R.id.video_4k_seconds_image);
        video4kSecondsImage.setOnClickListener(v -> {
            textView1.setText("1秒4k = 4秒1080p");

            popupWindow.setContentView(popView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(video4kSeconds);
        });

        TextView storageGb = view.findViewById(R.id.storage_gb);
        TextView storageGbValue = view.findViewById(R.id.storage_gb_value);
        storageGbValue.setText(resourceBundle.getStorageGb() + "GB");

        ImageView storageGbImage = view.findViewById(R.id.storage_gb_image);
        storageGbImage.setOnClickListener(v -> {
            textView1.setText("如果有足够的云存储空间，即使过期的照片和视频也不会被清空");

            popupWindow.setContentView(popView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(storageGb);
        });

        LinearLayout payRemark = view.findViewById(R.id.remark_lineearLayout);
        TextView remark = view.findViewById(R.id.remark_value);
        String remarkValue = resourceBundle.getRemark();
        // isNotBlank treats null, empty and whitespace-only remarks alike, so the remark row is
        // shown only for real text.
        if (StringUtils.isNotBlank(remarkValue)) {
            remark.setText(remarkValue);
            payRemark.setVisibility(View.VISIBLE);
        } else {
            payRemark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; the stored reference is used for toasts,
        // inflation and the bottom sheet.
        mActivity = (Activity) context;
    }

    // 弹出时展示的数据
     @SuppressLint("NotifyDataSetChanged")
    private void showBottomSheet(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_type_bottom_dialog, null);

         // Kept in a field so handlePaymentSelection can dismiss the sheet after the user
         // confirms.
         dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);

        RecyclerView rechargeType = view.findViewById(R.id.recharge_type_recyclerView);

        RechargeTypeDialogAdapter rechargeTypeDialogAdapter = new RechargeTypeDialogAdapter();
        // The adapter and handlePaymentSelection both read viewModel.getPayMethods(), so an
        // adapter position is a valid index into that list only while both see the same entries in
        // the same order.
        rechargeTypeDialogAdapter.setData(viewModel.getPayMethods(), dialog);
        rechargeType.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rechargeType.setAdapter(rechargeTypeDialogAdapter);
        rechargeTypeDialogAdapter.setOnItemClickListener(position -> {
            // The tapped index is stored in the adapter, and a full refresh lets every row redraw
            // against the new selection.
            rechargeTypeDialogAdapter.setPosition(position);
            rechargeTypeDialogAdapter.notifyDataSetChanged();
        });

        dialog.show();

        ImageView cancel = view.findViewById(R.id.recharge_type_cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());

        TextView rechargeTypePrice = view.findViewById(R.id.recharge_type_price);
        // The sheet repeats the bundle's total price without the enlarged styling used on the main
        // button.
        rechargeTypePrice.setText("￥" + resourceBundle.getTotalPrice());

        Button rechargeTypeDialogButton = view.findViewById(R.id.recharge_type_dialog_button);
        rechargeTypeDialogButton.setOnClickListener(v -> handlePaymentSelection(rechargeTypeDialogAdapter));
    }

    private void handlePaymentSelection(RechargeTypeDialogAdapter adapter) {
        // The pay method is looked up from the adapter's stored position, so whatever row is
        // currently selected decides the branch.
        String payType = viewModel.getPayMethods().get(adapter.getPosition()).getType();
        if ("WX_PAY".equals(payType)) {
            // The result arrives asynchronously through getPayResult, handled in handlePayResult;
            // the call itself returns nothing to act on here.
            viewModel.requestWxPay(memberId, resourceBundle.getTotalPrice(), 0, resourceBundle.getId());
        } else {
            Toast.makeText(mActivity, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
        }
        // The sheet closes on both branches, so an unsupported choice also requires reopening it.
        dialog.dismiss();
    }

    private SpannableString getBuyClickableSpan() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toServerMemberView();
            }
        };

        SpannableString spannableString = new SpannableString("支付前请阅读《会员服务协议》");
        // Index 6 is just past the six-character lead-in, so the clickable, colored span runs from
        // the opening bracket to the end of the text.
        int start = 6;
        int end = spannableString.length();

        spannableString.setSpan(new SpannableStringClickable(clickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.bottom_menu_on)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void toServerMemberView() {
        // requireActivity throws if the fragment is detached, so this works only while the
        // fragment is attached.
        Intent intent = new Intent(requireActivity(), ServerMemberActivity.class);
        startActivity(intent);
    }
}
