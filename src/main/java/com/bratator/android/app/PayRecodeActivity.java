/*
 * Lists the logged-in member's charge records page by page from the server, 20 records per
 * request, appending each page to one shared list that backs the adapter. The member is read from
 * the "userInfo" shared preferences; when that value is blank the preferences are cleared and
 * MainActivity is started instead. Scrolling to the bottom loads the next page, and
 * pull-to-refresh clears the list and starts again from page 1. requestGeneration lets callbacks
 * from requests made before a refresh drop their results.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.adapter.PayRecodeAdapter;
import com.bratator.android.app.entity.ChargeRecord;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class PayRecodeActivity extends BaseActivity {

    PayRecodeAdapter payRecodeAdapter;
    Integer memberId;
    /**
     * The next page to request, starting at 1. It is replaced by the server's nextPage after each
     * page, and a value of 0 or less stops further loading.
     */
    int pageNum = 1;
    int pageSize = 20;
    List<ChargeRecord> chargeRecordList = new ArrayList<>();
    /**
     * Blocks scroll-triggered loads while a request is in flight.
     */
    boolean isLoading = false;
    /**
     * Example: a page-3 request captures generation 0, and the user then refreshes, which makes
     * the generation 1. When the page-3 response arrives, 0 is not 1, so its rows are dropped
     * instead of being appended to the refreshed list.
     */
    int requestGeneration = 0;
    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_recode);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 添加顶部返回箭头
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("充值记录");

        SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = userInfoPreferences.getString("userInfo", "");
        if (StringUtils.isBlank(userInfoStr)) {
            userInfoPreferences.edit().clear().apply();
            Intent intent = new Intent(this, MainActivity.class);
            // 指定要导航到的fragment
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            // The early return skips all view setup, so memberId stays null and no request is
            // made.
            return;
        }


        Member member = JSON.parseObject(userInfoStr, Member.class);
        this.memberId = member.getId();

        swipeRefreshLayout = findViewById(R.id.payRecodeSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.payRecodeRecyclerView);
        payRecodeAdapter = new PayRecodeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(payRecodeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the user is scrolling down, and canScrollVertically(1)
                // returning false means the list is at its bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // 滑动到底部 并且不在加载中
                    if (!isLoading) {
                        loadMoreData(false);
                    }
                }
            }
        });
        loadMoreData(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听顶部返回箭头事件
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void loadMoreData(boolean isRefresh) {

        if (pageNum <=0) {
            return;
        }
        isLoading = true;
        int generation = requestGeneration;

        // Example: with memberId 7 and pageNum 2, the path is
        // "/chargeRecords?memberId=7&pageNum=2&pageSize=20".
        HttpUtils.getHttpRequestAsync("/chargeRecords?memberId=" + memberId + "&pageNum=" + pageNum + "&pageSize=" + pageSize,
                null, null ,null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                        runOnUiThread(() -> {
                            if (generation != requestGeneration) return;
                            isLoading = false;
                            if (isRefresh) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A null message or null data is routed through onFailure, using the
                        // server's msg text, or null, as the exception message.
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        if (msg == null || msg.getData() == null) {
                            onFailure(call, new IOException(String.valueOf(msg == null ? null : msg.getMsg())));
                            return;
                        }
                        MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                        // A total of zero replaces the whole content view with the no-data layout.
                        if (msgData.getTotal() == 0) {
                            // 说明没数据 返回无数据视图
                            runOnUiThread(() -> setContentView(R.layout.no_data_view));
                            return;
                        }
                        List<ChargeRecord> records = JSON.parseArray(msgData.getList().toString(), ChargeRecord.class);
                        runOnUiThread(() -> {
                            if (generation != requestGeneration) return;
                            // Taking nextPage from the server is how paging ends, since the guard
                            // at the top of loadMoreData stops on values of 0 or less.
                            pageNum = msgData.getNextPage();
                            chargeRecordList.addAll(records);
                            payRecodeAdapter.setData(chargeRecordList);
                            isLoading = false;
                            if (isRefresh) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    private void refreshData() {
        // The generation is bumped before the reset so that any request still in flight discards
        // its result. isRefresh=true makes the request stop the refresh spinner when it completes.
        requestGeneration++;
        pageNum = 1;
        chargeRecordList.clear();
        loadMoreData(true);
    }
}
