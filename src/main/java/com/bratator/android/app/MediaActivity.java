/*
 * Shows a two-column grid of photo and video URLs for the stored member, with pull-to-refresh and
 * loading on scroll. With an "orderNo" extra, the URLs come whole from the "mediaUrlList" extra.
 * Otherwise pages of media records are fetched from /getAllMedia and flattened into URL entries.
 * The adapter shows the flat mediaUrlList, while mediaList keeps the raw records. refreshData
 * resets both lists and the page number, and a generation counter drops responses that were
 * requested before a refresh.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.adapter.MediaAdapter;
import com.bratator.android.app.entity.Media;
import com.bratator.android.app.entity.MediaUrl;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class MediaActivity extends BaseActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    String orderNo;
    String mediaUrlListStr;
    Integer memberId;
    MediaAdapter mediaAdapter;
    /**
     * Next page to request. It starts at 1 and goes up only after a non-empty page is applied.
     */
    int pageNum = 1;
    int pageSize = 10;
    List<Media> mediaList = new ArrayList<>();
    List<MediaUrl> mediaUrlList = new ArrayList<>();
    /**
     * Set while a request is in flight, so scrolling at the bottom does not start a second one.
     */
    boolean isLoading = false;
    /**
     * Raised by each refresh. A response whose captured value differs is ignored, so pages fetched
     * before the refresh are not added to the cleared lists.
     */
    int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        mediaUrlListStr = intent.getStringExtra("mediaUrlList");
        setTitle("我的媒体");

        SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfo = userInfoPreferences.getString("userInfo", "");
        // Without a stored member no request can be built, so it clears saved data, opens
        // MainActivity on the login prompt and returns before any view is set up.
        if (StringUtils.isBlank(userInfo)) {
            userInfoPreferences.edit().clear().apply();
            Intent toHomeIntent = new Intent(this, MainActivity.class);
            toHomeIntent.putExtra("fragmentName", "2");
            startActivity(toHomeIntent);
            return;
        }
        Member member = JSON.parseObject(userInfo, Member.class);
        memberId = member.getId();

        // 初始化SwipeRefreshLayout和RecyclerView
        swipeRefreshLayout = findViewById(R.id.mediaSwipeRefreshLayout);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载新的数据
                refreshData();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.mediaRecyclerView);
        // 添加滑动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滑动到底部
                if (dy >= 0 && !recyclerView.canScrollVertically(1)) {
                    if (!isLoading) {
                        // 加载更多数据
                        loadMoreData(false);
                    }
                }
            }
        });
        mediaAdapter = new MediaAdapter();
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mediaAdapter);

        // 加载初始数据
        loadMoreData(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadMoreData(boolean refreshFlag) {
        // A page number of zero or less stops loading.
        if (pageNum <= 0) {
            return;
        }
        isLoading = true;
        // In order mode every URL comes from the extra at once, so there is no paging and
        // isLoading clears right away. A blank or empty list replaces the whole layout with the
        // no-data view.
        if (StringUtils.isNotBlank(orderNo)) {
            if (StringUtils.isBlank(mediaUrlListStr)) {
                runOnUiThread(() -> {
                    setContentView(R.layout.no_data_view);
                });
            } else {
                mediaUrlList = JSON.parseArray(mediaUrlListStr, MediaUrl.class);
                if (mediaUrlList != null && !mediaUrlList.isEmpty()) {
                    runOnUiThread(() -> {
                        mediaAdapter.setData(mediaUrlList);//用新数据刷新界面
                    });
                    if (refreshFlag) {
                        swipeRefreshLayout.setRefreshing(false);//结束下拉刷新
                    }
                } else {
                    runOnUiThread(() -> {
                        setContentView(R.layout.no_data_view);
                    });
                }
            }
            isLoading = false;
        } else {
            // Captures the generation at request time so the response can tell whether a refresh
            // happened meanwhile.
            int generation = requestGeneration;
            HttpUtils.getHttpRequestAsync("/getAllMedia?memberId=" + memberId + "&pageNum=" + pageNum + "&pageSize=" + pageSize, null, null, null, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.e("onFailure: ", e.getMessage());
                    isLoading = false;
                    if (refreshFlag) {
                        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));//结束下拉刷新
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                    // A null message or null data is treated like an empty page.
                    List<Media> moreDataList = (msg == null || msg.getData() == null) ? null : JSON.parseArray(msg.getData().toString(), Media.class);
                    if (moreDataList != null && !moreDataList.isEmpty()) {
                        // 回调在后台线程，需切回主线程操作列表和视图
                        runOnUiThread(() -> {
                            if (generation != requestGeneration) return;
                            // Example: a page of 10 records with 2 photos each adds 20 URL
                            // entries, and pageNum becomes 2 for the next scroll.
                            pageNum++;
                            mediaList.addAll(moreDataList);
                            dealMediaList(moreDataList);
                            // The adapter receives the whole accumulated URL list, not just the
                            // new page.
                            mediaAdapter.setData(mediaUrlList);//用新数据刷新界面
                            isLoading = false;
                            if (refreshFlag) {
                                swipeRefreshLayout.setRefreshing(false);//结束下拉刷新
                            }
                        });
                    } else {
                        // An empty page shows the no-data view only when nothing has loaded yet.
                        // After earlier pages it just ends loading and leaves pageNum unchanged,
                        // so the next bottom scroll asks for the same page again.
                        if (mediaList.isEmpty()) {
                            runOnUiThread(() -> {
                                setContentView(R.layout.no_data_view);
                            });
                        }
                        isLoading = false;
                    }
                }
            });
        }
    }

    private void refreshData() {
        // The generation is raised before the lists are cleared, so any response still pending for
        // the old list is dropped.
        requestGeneration++;
        pageNum = 1;
        mediaList.clear();
        mediaUrlList.clear();
        loadMoreData(true);
    }

    /**
     * Each record's photo and video fields hold JSON string arrays. Every non-blank entry becomes
     * a MediaUrl, with type 0 for photos and 1 for videos, and carries the record's fileSize. A
     * record's photos are added before its videos.
     */
    private void dealMediaList(List<Media> moreDataList) {
        if (moreDataList != null && !moreDataList.isEmpty()) {
            for (Media m : moreDataList) {
                Object photo = m.getPhoto();
                Object video = m.getVideo();
                Long fileSize = m.getFileSize();
                if (ObjectUtils.isNotEmpty(photo)) {
                    List<String> imgList = JSON.parseArray(photo.toString(), String.class);
                    for (String s : imgList) {
                        if (StringUtils.isBlank(s)) {
                            continue;
                        }
                        mediaUrlList.add(new MediaUrl(0, s, fileSize));
                    }
                }

                if (ObjectUtils.isNotEmpty(video)) {
                    List<String> videoGroup = JSON.parseArray(video.toString(), String.class);
                    for (String s : videoGroup) {
                        if (StringUtils.isBlank(s)) {
                            continue;
                        }
                        mediaUrlList.add(new MediaUrl(1, s, fileSize));
                    }
                }
            }
        }
    }
}
