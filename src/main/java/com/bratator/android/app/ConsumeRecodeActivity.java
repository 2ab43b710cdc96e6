/*
 * Lists the logged-in member's consumption records page by page. onCreate reads the member from
 * the userInfo preferences, or sends the user to MainActivity if none is stored. It then wires the
 * list and pull-to-refresh and loads the first page. loadMoreData fetches the current page through
 * HttpUtils on a background callback, then on the UI thread appends it and moves pageNum to the
 * server's nextPage. Scrolling to the bottom loads the next page, and refreshData resets paging
 * and bumps requestGeneration so stale responses are dropped.
 */
package com.bratator.android.app;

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
import com.bratator.android.app.adapter.ConsumeRecodeAdapter;
import com.bratator.android.app.entity.ConsumeRecord;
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

/**
 * 消费记录界面
 * 使用分页加载模式加载数据
 */
public class ConsumeRecodeActivity extends BaseActivity {

    //消费记录适配器
    ConsumeRecodeAdapter consumeRecodeAdapter;
    //下拉刷新
    SwipeRefreshLayout swipeRefreshLayout;
    //用户ID
    Integer memberId;
    //当前页
    int pageNum = 1;
    //每页数量
    int pageSize = 20;
    //消费记录数据列表
    List<ConsumeRecord> consumeRecordList = new ArrayList<>();
    //上锁，确保在下载数据时不触发事件
    boolean isLoading = false;
    /**
     * Counter for discarding stale responses: each request captures its value, refreshData
     * increments it, and a UI callback whose captured value no longer matches returns without
     * touching state. For example, a request sent at generation 0 that answers after a refresh,
     * now generation 1, is ignored instead of being appended to the cleared list.
     */
    int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_recode);
        //设置标题上的返回图标
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //调整标题文本
        this.setTitle("消费记录");

        //获取已登录用户信息
        SharedPreferences userInfo = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        // The empty default sends a missing entry down the same not-logged-in path as a blank one.
        String userInfoString = userInfo.getString("userInfo", "");

        //未登录跳转至登录界面
        if (StringUtils.isBlank(userInfoString)) {
            //清除数据
            userInfo.edit().clear().apply();
            //返回首页并打开登录界面
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            this.startActivity(intent);
            // Returning here leaves memberId, the adapter and the refresh layout unset, so none of
            // the later setup or loading runs.
            return;
        }

        //获取用户ID
        Member member = JSON.parseObject(userInfoString, Member.class);
        // memberId is embedded in every page request URL built by loadMoreData.
        memberId = member.getId();

        //获取下拉刷新控件
        swipeRefreshLayout = this.findViewById(R.id.consumeSwipeRefreshLayout);
        //设置刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                ConsumeRecodeActivity.this.refreshData();
            }
        });

        //获取RecyclerView控件
        RecyclerView recyclerView = this.findViewById(R.id.consumeRecyclerView);
        //创建适配器
        consumeRecodeAdapter = new ConsumeRecodeAdapter();
        //设置适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(consumeRecodeAdapter);

        //增加滚动事件，同时实现分页功能
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滑动到底部
                // dy > 0 表示向下滑动
                if (dy > 0) {
                    // canScrollVertically(1) is false once the list cannot move further down.
                    // isLoading blocks a second request while one is in flight, since scroll
                    // events keep firing during the load.
                    if (!recyclerView.canScrollVertically(1) && !isLoading) { // 检查是否滑动到底部
                        // 滑动到底部时加载更多数据
                        ConsumeRecodeActivity.this.loadMoreData(false);
                    }
                }
            }
        });

        //加载更多数据
        this.loadMoreData(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //标题栏上的返回图标
        if (item.getItemId() == android.R.id.home) {
            //执行返回
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 加载更多数据
     *
     * @param needStopRefresh 加载完成后是否需要停止下拉刷新
     */
    private void loadMoreData(boolean needStopRefresh) {
        //若当前页为0则无法继续请求
        if (pageNum <= 0) {
            // A nextPage of 0 or less, stored into pageNum after a response, stops all further
            // loads until refreshData resets pageNum to 1.
            return;
        }

        //执行异步数据请求
        isLoading = true;
        // Captured before the request so both callbacks can tell whether a refresh happened while
        // it was in flight.
        int generation = requestGeneration;
        // The query uses the page number current at call time, so the first load asks for
        // pageNum=1&pageSize=20 for this member.
        HttpUtils.getHttpRequestAsync("/consumeRecords?memberId=" + memberId + "&pageNum=" + pageNum + "&pageSize=" + pageSize, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
                runOnUiThread(() -> {
                    // Stale failures are ignored so they cannot clear isLoading or stop a refresh
                    // spinner that belongs to a newer request.
                    if (generation != requestGeneration) return;
                    isLoading = false;
                    if (needStopRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                //获取消息对象
                String result = response.body().string();
                Msg msg = JSON.parseObject(result, Msg.class);
                // A missing or data-less message is routed through onFailure, with the server's
                // msg text as the exception message. This releases the loading flag and spinner
                // the same way as a network error.
                if (msg == null || msg.getData() == null) {
                    onFailure(call, new IOException(String.valueOf(msg == null ? null : msg.getMsg())));
                    return;
                }
                // data is turned back into a string with toString and parsed again to reach the
                // paging fields total, list and nextPage.
                MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                //检查是否为空数据
                if (msgData.getTotal() == 0) {
                    runOnUiThread(() -> {
                        // With a total of zero, the whole layout is replaced by the empty-data
                        // view instead of showing an empty list.
                        setContentView(R.layout.no_data_view);
                    });
                } else {
                    // Each page is appended to the list. nextPage, stored with it, is the page
                    // the next call will request.
                    List<ConsumeRecord> records = JSON.parseArray(msgData.getList().toString(), ConsumeRecord.class);
                    // This callback runs off the main thread, so list and view changes go through
                    // runOnUiThread. The adapter always gets the full accumulated list.
                    runOnUiThread(() -> {
                        if (generation != requestGeneration) return;
                        //将下一页页码赋值给当前页
                        pageNum = msgData.getNextPage();
                        // Records are appended, so after two pages of 20 the list holds 40 items;
                        // refreshData clears it before reloading.
                        consumeRecordList.addAll(records);
                        consumeRecodeAdapter.setData(consumeRecordList);
                        //更新完成后结束加载状态
                        isLoading = false;
                        //如果需要停止刷新
                        if (needStopRefresh) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        //重置分页数据
        requestGeneration++;
        // Resetting before loading makes the refresh fetch page 1 into an empty list, while the
        // generation bump above discards any older page still in flight.
        pageNum = 1;
        consumeRecordList.clear();
        //加载数据
        this.loadMoreData(true);
    }
}
