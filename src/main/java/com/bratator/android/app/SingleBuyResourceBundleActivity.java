/*
 * Lets a logged-in user page through resource bundles and pay for one through WeChat. onCreate
 * reads bundleType from the intent, checks for a stored member, wires up the list and observers,
 * and then asks the view model for the first page. LiveData from the view model drives the list,
 * the refresh spinner, toasts, the empty-state view and the payment result. A buy tap opens a
 * confirmation dialog and then a bottom sheet of pay methods. Choosing WX_PAY asks the view model
 * for an order, and handlePayResult turns the result into a PayReq for the WeChat SDK.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratator.android.app.adapter.RechargeTypeDialogAdapter;
import com.bratator.android.app.adapter.SingleBuyResourceBundleAdapter;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.entity.ResourceBundle;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.view.CustomDialog;
import com.bratator.android.app.viewmodel.SingleBuyResourceBundleViewMode;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SingleBuyResourceBundleActivity extends BaseActivity {

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView noDataTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SingleBuyResourceBundleAdapter singleBuyResourceBundleAdapter;
    /**
     * Parsed from stored preferences; its id and phone are used when requesting payment and when
     * sending events.
     */
    private Member member;
    /**
     * Chooses which item the screen sells: 1, 2 and 3 pick a single item, and any other value,
     * including the -1 set when the intent has no extra, means the whole bundle.
     */
    private int bundleType = 0;
    /**
     * Kept as a field so handlePaymentSelection can dismiss the sheet after the pay button is
     * pressed.
     */
    private BottomSheetDialog dialog;
    
    // ViewModel 实例
    private SingleBuyResourceBundleViewMode viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_resource_bundle);
        
        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(SingleBuyResourceBundleViewMode.class);
        
        // 获取购买类型参数
        bundleType = getIntent().getIntExtra("bundleType", -1);
        
        // 检查用户是否登录
        checkUserLogin();
        
        // 初始化视图
        initViews();
        
        // 设置观察者
        setupObservers();
        
        // 设置点击监听器
        setupClickListeners();
        
        // 加载数据
        loadData();
    }
    
    /**
     * 检查用户是否登录
     */
    private void checkUserLogin() {
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userInfoJson = share.getString("userInfo", "");
        
        if (StringUtils.isNotBlank(userInfoJson)) {
            member = gson.fromJson(userInfoJson, Member.class);
        }
        
        // When no member could be parsed, the userInfo preferences are wiped and MainActivity is
        // started with CLEAR_TASK and NEW_TASK, which replaces this task, and then this activity
        // finishes.
        if (member == null) {
            share.edit().clear().apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 返回按钮
        backImageView = findViewById(R.id.left_button);
        backImageView.setOnClickListener(v -> finish());

        // 标题
        titleTextView = findViewById(R.id.title);
        titleTextView.setText("购买拍摄包");

        // 无数据提示
        noDataTextView = findViewById(R.id.no_data);
        
        // 下拉刷新
        swipeRefreshLayout = findViewById(R.id.singleResourceBundleSwipeRefreshLayout);
        
        // 设置 RecyclerView
        recyclerView = findViewById(R.id.singleResourceBundleRecyclerView);
        // Receives each list emission together with bundleType through setData in the observer set
        // up later.
        singleBuyResourceBundleAdapter = new SingleBuyResourceBundleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(singleBuyResourceBundleAdapter);
        
        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(() -> {
            viewModel.refreshData(bundleType);
        });
        
        // 加载更多监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only on a downward scroll (dy > 0), once the list cannot scroll further
                // down and the view model reports more pages; a scroll that reaches the bottom of
                // page 1 calls loadMoreData, while scrolling up never does.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !viewModel.isLastPage()) {
                    viewModel.loadMoreData(bundleType);
                }
            }
        });
        
        // 购买按钮监听
        singleBuyResourceBundleAdapter.setOnItemToBuyButtonClickListener(new SingleBuyResourceBundleAdapter.OnItemToBuyButtonClickListener() {
            @Override
            public void toBuy(ResourceBundle resourceBundle) {
                // A null bundle is ignored, so no dialog opens.
                if (resourceBundle == null){
                    return;
                }
                // 显示购买确认弹窗
                CustomDialog.Builder builder = new CustomDialog.Builder(SingleBuyResourceBundleActivity.this);
                builder.setTitle("提示");
                // The question text follows the same bundleType mapping as the price: 1, 2 and 3
                // name a single item, and anything else names the whole bundle.
                builder.setInfo("您确定要" + (bundleType == 1 ? "单独购买RAW拍照数量" :
                        bundleType == 2 ? "单独购买4k录像时长" :
                                bundleType == 3 ? "单独购买云存储空间" : "购买整个拍摄包" )+ "？");
                builder.setButtonCancel("取消", v -> {
                });
                builder.setButtonConfirm("确定", v -> {
                    // Confirming moves on to choosing a pay method; cancelling only closes the
                    // dialog.
                    showBottomSheet(SingleBuyResourceBundleActivity.this,resourceBundle);
                });
                builder.create().show();
            }
        });
    }
    
    /**
     * 设置观察者
     */
    private void setupObservers() {
        // 观察资源包列表变化
        viewModel.getResourceBundles().observe(this, new Observer<List<ResourceBundle>>() {
            @Override
            public void onChanged(List<ResourceBundle> resourceBundles) {
                // Each emission replaces the adapter's data, and bundleType is passed so each row
                // can show the matching item.
                singleBuyResourceBundleAdapter.setData(resourceBundles, bundleType);
            }
        });
        
        // 观察加载状态变化
        viewModel.getIsLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // A null value counts as not loading, which stops the spinner.
                swipeRefreshLayout.setRefreshing(Boolean.TRUE.equals(isLoading));
            }
        });
        
        // 观察错误消息
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // Null messages are skipped, so no empty toast appears.
                if (errorMessage != null) {
                    Toast.makeText(SingleBuyResourceBundleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // 观察无数据状态
        viewModel.getNoData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasNoData) {
                // Null counts as having data, so the list is shown and the empty-state text is
                // hidden.
                if(Boolean.TRUE.equals(hasNoData)){
                    noDataTextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    noDataTextView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // 观察支付结果
        viewModel.getPayResult().observe(this, this::handlePayResult);
    }
    
    /**
     * 显示底部选择支付方式弹窗
     */
    private void showBottomSheet(Context context,ResourceBundle bundle) {
        // Each call inflates and shows a new sheet and replaces the dialog field.
        View contentView = LayoutInflater.from(context).inflate(R.layout.recharge_type_bottom_dialog,null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);

        // 设置充值类型列表
        RecyclerView recyclerView = contentView.findViewById(R.id.recharge_type_recyclerView);
        RechargeTypeDialogAdapter adapter = new RechargeTypeDialogAdapter();
        // The adapter's tracked position indexes this same pay-method list later in
        // handlePaymentSelection.
        adapter.setData(viewModel.getPayMethods(),dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setAdapter(adapter);
        
        // 设置选中项
        adapter.setOnItemClickListener(position -> {
            // Tapping a row only moves the selection and redraws the list; payment starts from the
            // sheet's button.
            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
        });

        dialog.show();
        
        // 取消按钮
        ImageView cancelButton = contentView.findViewById(R.id.recharge_type_cancel);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        
        // 设置价格
        TextView priceTextView = contentView.findViewById(R.id.recharge_type_price);
        // Uses the same bundleType-to-price mapping as the amount sent in handlePaymentSelection,
        // so the price shown matches the amount requested.
        priceTextView.setText("￥" + (bundleType == 1 ? bundle.getSinglePhotoPrice() :
                bundleType == 2 ? bundle.getSingleVideoPrice() :
                        bundleType == 3 ? bundle.getSingleStoragePrice() :
                                bundle.getTotalPrice()));
        
        // 支付按钮
        Button button = contentView.findViewById(R.id.recharge_type_dialog_button);
        button.setOnClickListener(v -> handlePaymentSelection(adapter, bundle));
    }
    
    /**
     * 处理支付方式选择
     */
    private void handlePaymentSelection(RechargeTypeDialogAdapter adapter, ResourceBundle bundle) {
        // Looks up the chosen method by the adapter's position in the same list the adapter was
        // given.
        PayEntity selectedPayment = viewModel.getPayMethods().get(adapter.getPosition());
        
        // Only WX_PAY sends an order request, carrying the member id, the price chosen by
        // bundleType, bundleType and the bundle id; any other method shows a toast. The sheet is
        // dismissed in both cases.
        if ("WX_PAY".equals(selectedPayment.getType())) {
            // 调用微信支付
            viewModel.requestWxPay(member.getId(), 
                    bundleType == 1 ? bundle.getSinglePhotoPrice() :
                            bundleType == 2 ? bundle.getSingleVideoPrice() :
                                    bundleType == 3 ? bundle.getSingleStoragePrice() :
                                            bundle.getTotalPrice(),
                    bundleType, bundle.getId());
        } else {
            Toast.makeText(SingleBuyResourceBundleActivity.this, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
        }
        
        dialog.dismiss();
    }
    
    /**
     * 加载数据
     */
    private void loadData() {
        viewModel.refreshData(bundleType);
    }
    
    /**
     * 处理支付结果
     */
    private void handlePayResult(Msg res) {
        // Acts only on a non-null result whose status is 1; any other result is ignored here.
        if (res != null && res.getStatus() == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

            // Without WeChat installed, only a toast appears, and no event is sent and no request
            // is made.
            if(api.isWXAppInstalled()) {
                // 发送事件
                CommonUtils.sendEvents(this, bundleType == 1 ? "单独购买RAW拍照数量" :
                        bundleType == 2 ? "单独购买4k录像时长" :
                                bundleType == 3 ? "单独购买云存储空间" :"去购买整个拍摄包",String.valueOf(member.getId()), member.getTel(), "微信通知");

                // The result data is converted to JSON and back into a PayReq; the "package" key
                // is then copied by hand, because the target field is named packageValue rather
                // than package.
                PayReq req = JSON.parseObject(JSON.toJSONString(res.getData()), PayReq.class);
                req.packageValue = JSON.parseObject(JSON.toJSONString(res.getData())).getString("package");
                req.extData = String.valueOf(true);

                api.sendReq(req);
            } else {
                Toast.makeText(this, "未安装微信，请安装微信支付", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty; all click handling is wired up in initViews.
     */
    private void setupClickListeners() {
    }
}
