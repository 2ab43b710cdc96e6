/*
 * Shows the signed-in member's shooting-pack summary and a paged list of pack records, all driven
 * by ResourceBundleRecordViewModel. onCreate obtains the view model first, because the login
 * check, the listeners and the observers all read it. It then checks login, binds views, registers
 * observers and starts the first load. Pull-to-refresh and scrolling to the bottom call back into
 * the view model, which publishes results through LiveData. The observers then update the summary
 * text, the adapter, the refresh spinner, error toasts and the empty-state swap.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratator.android.app.adapter.ResourceBundleRecordAdapter;
import com.bratator.android.app.entity.MyResourceBundleInfo;
import com.bratator.android.app.entity.ResourceBundleRecord;
import com.bratator.android.app.viewmodel.ResourceBundleRecordViewModel;

import java.util.List;

public class ResourceBundleRecordActivity extends BaseActivity {

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView myInfoTextView;
    private RecyclerView recyclerView;
    private TextView noDataTextView;
    private ResourceBundleRecordAdapter resourceBundleRecordAdapter;
    private ResourceBundleRecordViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_resource_bundle);
        
        // Scoped to this activity, so the same view model instance survives configuration changes
        // and keeps its LiveData values.
        viewModel = new ViewModelProvider(this).get(ResourceBundleRecordViewModel.class);
        
        checkUserLogin();
        // initViews must run before setupObservers, because the observer callbacks write to the
        // view fields it assigns.
        initViews();
        setupObservers();
        setupClickListeners();
        loadData();
    }

    private void checkUserLogin() {
        // A null member means no logged-in user. The stored userInfo preferences are wiped and
        // MainActivity is started with fragmentName "2" in a cleared task, so Back cannot return
        // here.
        if (viewModel.getMember() == null) {
            // 用户未登录，清空本地用户数据并跳转到主页面
            SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
            preferences.edit().clear().apply();
            
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void initViews() {
        // 初始化标题栏
        backImageView = findViewById(R.id.left_button);
        backImageView.setOnClickListener(v -> finish());
        titleTextView = findViewById(R.id.title);
        titleTextView.setText("我的拍摄包");

        myInfoTextView = findViewById(R.id.my_info);
        noDataTextView = findViewById(R.id.no_data);
        // 初始化SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.singleResourceBundleSwipeRefreshLayout);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.singleResourceBundleRecyclerView);
        resourceBundleRecordAdapter = new ResourceBundleRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resourceBundleRecordAdapter);

        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(() -> viewModel.refreshData());

        // 设置加载更多监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load more only on downward scrolls that reach the end. canScrollVertically(1) is
                // false once the list cannot move further down, and isLastPage stops requests
                // after the final page.
                if (dy > 0) { // 向下滚动
                    if (!recyclerView.canScrollVertically(1) && !viewModel.isLastPage()) {
                        viewModel.loadMoreData();
                    }
                }
            }
        });
    }

    private void setupObservers() {
        // 1. 观察我的拍摄包信息
        viewModel.getMyResourceBundleInfoLiveData().observe(this, new Observer<MyResourceBundleInfo>() {
            @Override
            public void onChanged(MyResourceBundleInfo myResourceBundleInfo) {
                // The limit comes from the member, not from the info object. %d needs integral
                // counts and %.1f a floating limit, so 2.0 prints as "2.0GB"; a mismatched type
                // throws IllegalFormatConversionException.
                myInfoTextView.setText(String.format("RAW拍照数量：%d张，4k录像时长：%d秒，云存储空间：%.1fGB",
                        myResourceBundleInfo.getTotalRawPhotos(),
                        myResourceBundleInfo.getTotalVideo4kSeconds(),
                        viewModel.getMember().getStorageLimit()));

                // Made visible only once summary info has arrived.
                myInfoTextView.setVisibility(View.VISIBLE);
            }
        });
        // 2. 观察拍摄包记录列表
        viewModel.getResourceBundleRecordsLiveData().observe(this, new Observer<List<ResourceBundleRecord>>() {
            @Override
            public void onChanged(List<ResourceBundleRecord> resourceBundleRecords) {
                // Each emission hands the adapter the whole list; pages are not appended here.
                resourceBundleRecordAdapter.setData(resourceBundleRecords);
            }
        });

        // 3. 观察加载状态
        viewModel.getIsLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Boolean.TRUE.equals treats a null value as not loading.
                swipeRefreshLayout.setRefreshing(Boolean.TRUE.equals(isLoading));
            }
        });

        // 4. 观察错误信息
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null value shows no toast.
                if (s != null) {
                    Toast.makeText(ResourceBundleRecordActivity.this, s, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 5. 观察无数据状态
        viewModel.getNoData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noData) {
                // Exactly one of the empty-state text and the list is visible; null counts as
                // having data.
                if (Boolean.TRUE.equals(noData)) {
                    noDataTextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadData() {
        // The same refreshData call also serves pull-to-refresh; the summary info is loaded only
        // here.
        viewModel.refreshData();
        viewModel.loadMyResourceBundleInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupClickListeners() {
    }
}
