/*
 * Shows a two-column grid of projects for one project type, fetched page by page from the
 * "/projects" endpoint. onCreate reads the type id from the launching intent, wires
 * pull-to-refresh and a scroll listener, then requests the first page. Scrolling down at the
 * bottom requests the next page, and a refresh resets paging and clears the list first. Each
 * response is parsed off the UI thread and applied on it through runOnUiThread, where a generation
 * counter discards results of requests started before the latest refresh, and isLoading blocks
 * overlapping scroll-triggered loads.
 */
package com.bratator.android.app;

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
import com.bratator.android.app.adapter.ProjectListAdapter;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ProjectListActivity extends BaseActivity {

    ProjectListAdapter projectAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request; once the server-reported next page is zero or below, loadMoreData
     * sends no further request until a refresh resets it to 1.
     */
    int pageNum = 1;
    int pageSize = 10;
    List<Project> projectList = new ArrayList<>();
    boolean isLoading = false;
    /**
     * Incremented by each refresh; callbacks compare it with the value captured when their request
     * started and drop their result if it changed, so a late page-2 response cannot append stale
     * projects to a freshly cleared list.
     */
    int requestGeneration = 0;
    String isTest = "";
    String memberId = "";
    int projectTypeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The stored user is JSON under the "userInfo" key; when it is blank, isTest and memberId
        // keep their empty defaults.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userInfoStr = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoStr)) {
            Member userInfo = JSON.parseObject(userInfoStr, Member.class);
            isTest = String.valueOf(userInfo.getIsTest());
            memberId = String.valueOf(userInfo.getId());
        }

        // 获取传递过来的项目类型ID和名称
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and that value is sent as-is in the request
        // query.
        projectTypeId = intent.getIntExtra("projectTypeId", -1);
        setTitle(intent.getStringExtra("projectTypeName"));
        swipeRefreshLayout = findViewById(R.id.projectListSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        RecyclerView listView = findViewById(R.id.projectListRecyclerView);
        projectAdapter = new ProjectListAdapter();
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.setAdapter(projectAdapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means a downward drag and canScrollVertically(1) being false means the
                // list is already at its end, so a load fires only when the user pulls past the
                // last row.
                boolean isSlidingToBottom = dy > 0 && !recyclerView.canScrollVertically(1);
                if (isSlidingToBottom && !(isLoading)) {
                    loadMoreData(false);
                }
            }
        });

        loadMoreData(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // 执行返回操作
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadMoreData(boolean isRefresh) {
        if (pageNum <= 0) return;

        // Set before the asynchronous call so further scroll events at the bottom do not start
        // duplicate requests for the same page.
        isLoading = true;

        final int generation = requestGeneration;
        HttpUtils.getHttpRequestAsync("/projects?projectTypeId=" + projectTypeId + "&pageNum=" + pageNum + "&pageSize=" + pageSize, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
                runOnUiThread(() -> {
                    // A failure from a request made before the latest refresh is ignored, leaving
                    // isLoading and the spinner to the newer request.
                    if (generation != requestGeneration) return;
                    isLoading = false;
                    if (isRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                String responseData = response.body().string();
                Msg msg = JSON.parseObject(responseData, Msg.class);
                MsgData data = JSON.parseObject(msg.getData().toString(), MsgData.class);
                // A total of 0 swaps the entire activity layout for the no-data view instead of
                // showing an empty grid.
                if (data.getTotal() == 0) { // 如果总记录数为0
                    runOnUiThread(() -> {
                        // 跳转到没有数据的布局
                        setContentView(R.layout.no_data_view);
                    });
                    return;
                }

                // Parsing happens on the network callback thread; only the list and adapter
                // updates run on the UI thread.
                List<Project> projects = JSON.parseArray(data.getList().toString(), Project.class);
                runOnUiThread(() -> {
                    if (generation != requestGeneration) return;
                    // 下一页
                    pageNum = data.getNextPage();
                    projectList.addAll(projects);
                    // The adapter always receives the whole accumulated list, not just the newly
                    // fetched page.
                    projectAdapter.setData(projectList);
                    isLoading = false;
                    if (isRefresh) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        });
    }

    private void refreshData() {
        // Bumping the generation before clearing makes any in-flight callback discard its result;
        // resetting pageNum to 1 also re-enables loading after the last page was reached.
        requestGeneration++;
        pageNum = 1;
        projectList.clear();
        loadMoreData(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
