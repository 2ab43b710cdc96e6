/*
 * Shows the logged-in member's in-flight consume records in a paged, pull-to-refresh list,
 * together with a live readout of the remote controller's state. onCreate checks the stored user
 * info, wires the list, starts the first page load, registers the controller key listeners and
 * starts the display loop. Page loads run asynchronously and apply their results on the UI thread,
 * and a generation counter makes results from before a refresh be ignored. The key listeners write
 * raw values into a shared JSONObject, and a Handler loop reads it every 200 ms to rebuild the
 * text shown.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.adapter.CurrentConsumeRecodeAdapter;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.HttpUtils;

import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.v5.manager.KeyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class RemoteControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("正在执行的任务");

        // 1.判断用户信息是否存在
        SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The JSON stored under "userInfo" is what fills member below, and the record request
        // needs that member.
        String userInfoStr = prefs.getString("userInfo", "");
        // Without user info, stale preferences are wiped and MainActivity is opened with
        // fragmentName "2". The return is needed because member would otherwise stay null and the
        // first page load would fail when it builds its URL.
        if (StringUtils.isBlank(userInfoStr)) {
            prefs.edit().clear().apply();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            finish();
            return;
        }
        member = JSON.parseObject(userInfoStr, Member.class);
        remoteControlInfoTextView = findViewById(R.id.remote_control_info);
        noDataTextView = findViewById(R.id.no_data);

        swipeRefreshLayout = findViewById(R.id.consumeControlSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView = findViewById(R.id.consumeControlRecyclerView);
        consumeRecodeAdapter = new CurrentConsumeRecodeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(consumeRecodeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This loads the next page only while scrolling down (dy > 0) and once the list
                // can no longer scroll further down. The isLoading check stops repeated scroll
                // events at the bottom from starting overlapping requests.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !isLoading) {
                    loadMoreData(false);
                }
            }
        });
        // The first page is loaded with false because no swipe spinner is showing yet.
        loadMoreData(false);

        // The listeners registered here fill remoteControlData, and the loop started next reads
        // it, so the text fills in as values arrive.
        initDJIManager();

        dealHighFrequencyUiLogic();
    }

    private void initDJIManager() {
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyConnection), this, (oldValue, newValue) -> {
            // A null value is treated as disconnected, the same as false.
            if (newValue != null && newValue) {
                // 遥控器连接
                this.KeyConnection = true;
            } else {
                // 遥控器未连接
                this.KeyConnection = false;
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRemoteControllerType), this, (oldValue, newValue) -> {
            // Each listener below stores the newest value under the key's own name, and
            // setRemoteControlData reads it back by that name with getString.
            remoteControlData.put("KeyRemoteControllerType", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyStickLeftVertical", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyStickLeftHorizontal", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyStickRightVertical", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyStickRightHorizontal", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyLeftDial", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRightDial), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyRightDial", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyShutterButtonDown", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRecordButtonDown), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyRecordButtonDown", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyGoHomeButtonDown), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyGoHomeButtonDown", newValue);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyPauseButtonDown), this, (oldValue, newValue) -> {
            remoteControlData.put("KeyPauseButtonDown", newValue);
        });
    }

    private void dealHighFrequencyUiLogic() {
        // The null check means the 200 ms loop is created and started at most once.
        if (remoteControlRunnable == null) {
            remoteControlRunnable = new Runnable() {
                @Override
                public void run() {
                    if (remoteControlData != null) {
                        setRemoteControlData();
                    }
                    // The runnable posts itself again after each run, so the readout is rebuilt
                    // about five times a second until onDestroy removes the pending callbacks.
                    handler.postDelayed(this, 200L);
                }
            };

            // 启动线程执行任务
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker thread only posts the runnable, so the runnable itself runs on
                    // the handler's looper. The handler is created with the activity, which is on
                    // the main thread.
                    handler.post(remoteControlRunnable);
                }
            });
            thread.start();
        }
    }

    private void setRemoteControlData() {
        if (remoteControlData == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("遥控器连接状态：").append(this.KeyConnection ? "已连接" : "未连接").append("\n");
        // Values that have not arrived yet come back from getString as null and show a default
        // instead. The type shows "未识别", the sticks and dials show "0", and the buttons show
        // "false"; for example, before any left stick event the vertical line reads "0".
        sb.append("遥控器类型：").append(StringUtils.isBlank(remoteControlData.getString("KeyRemoteControllerType")) ? "未识别" : remoteControlData.getString("KeyRemoteControllerType")).append("\n");
        sb.append("左摇杆：").append("\n");
        sb.append("   垂直变动：").append(StringUtils.isBlank(remoteControlData.getString("KeyStickLeftVertical")) ? "0" : remoteControlData.getString("KeyStickLeftVertical")).append("\n");
        sb.append("   水平变动：").append(StringUtils.isBlank(remoteControlData.getString("KeyStickLeftHorizontal")) ? "0" : remoteControlData.getString("KeyStickLeftHorizontal")).append("\n");
        sb.append("右摇杆：").append("\n");
        sb.append("   垂直变动：").append(StringUtils.isBlank(remoteControlData.getString("KeyStickRightVertical")) ? "0" : remoteControlData.getString("KeyStickRightVertical")).append("\n");
        sb.append("   水平变动：").append(StringUtils.isBlank(remoteControlData.getString("KeyStickRightHorizontal")) ? "0" : remoteControlData.getString("KeyStickRightHorizontal")).append("\n");
        sb.append("左拨轮：").append(StringUtils.isBlank(remoteControlData.getString("KeyLeftDial")) ? "0" : remoteControlData.getString("KeyLeftDial")).append("\n");
        sb.append("右拨轮：").append(StringUtils.isBlank(remoteControlData.getString("KeyRightDial")) ? "0" : remoteControlData.getString("KeyRightDial")).append("\n");
        sb.append("快门按钮：").append(StringUtils.isBlank(remoteControlData.getString("KeyShutterButtonDown")) ? "false" : remoteControlData.getString("KeyShutterButtonDown")).append("\n");
        sb.append("录像按钮：").append(StringUtils.isBlank(remoteControlData.getString("KeyRecordButtonDown")) ? "false" : remoteControlData.getString("KeyRecordButtonDown"));
        String value = sb.toString();
        // setText is routed through runOnUiThread, so the view is only touched from the UI thread
        // whichever thread called this method.
        runOnUiThread(
                () -> remoteControlInfoTextView.setText(value)
        );
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(boolean isNeed2StopRefresh) {
        // 如果nextPage为0，无需继续请求
        if (pageNum <= 0) {
            // Once a response has set pageNum from nextPage to 0 or below, scrolling no longer
            // sends requests until a refresh sets it back to 1.
            return;
        }
        isLoading = true;
        // Captures the generation at request time so that the callbacks can tell if a refresh has
        // happened since.
        final int generation = loadGeneration;
        // Asks for one page of this member's records that have isFlying=true, using the current
        // pageNum and pageSize, for example pageNum=2&pageSize=10.
        HttpUtils.getHttpRequestAsync("/consumeRecords?memberId=" + member.getId() + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&isFlying=true", null, null, null, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
                // Even on failure, isLoading is cleared so a later scroll can try again; the
                // spinner is also stopped if this was a refresh.
                runOnUiThread(() -> finishLoad(generation, isNeed2StopRefresh));
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body is read only for a successful status; otherwise null goes to the parser
                // and ends up on the same no-data path.
                String string = response.isSuccessful() ? response.body().string() : null;
                Msg msg = JSON.parseObject(string, Msg.class);
                if (msg == null || msg.getData() == null) {
                    runOnUiThread(() -> finishLoad(generation, isNeed2StopRefresh));
                    return;
                }
                // The data field is serialized back to a string and parsed again as the paging
                // object.
                MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                // 分页对象为空
                if (msgData.getTotal() == 0) {
                    runOnUiThread(() -> {
                        if (generation != loadGeneration) {
                            return;
                        }
                        noDataTextView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    });
                } else {
                    List<ConsumeRecord> page = JSON.parseArray(msgData.getList().toString(), ConsumeRecord.class);
                    runOnUiThread(() -> {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The server's nextPage becomes the page asked for next, the page is
                        // appended, and the adapter receives the whole list gathered so far.
                        pageNum = msgData.getNextPage();
                        consumeRecordList.addAll(page);
                        noDataTextView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        consumeRecodeAdapter.setData(consumeRecordList);
                    });
                }
                // Posted after the result runnable, so when both are posted from the callback
                // thread the new rows are in place before isLoading is cleared.
                runOnUiThread(() -> finishLoad(generation, isNeed2StopRefresh));
            }
        });
    }

    private void finishLoad(int generation, boolean isNeed2StopRefresh) {
        // A stale request's completion must not clear isLoading or stop the spinner that belong to
        // the newer request.
        if (generation != loadGeneration) {
            return;
        }
        isLoading = false;
        if (isNeed2StopRefresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Increasing the generation makes every request still running drop its result. The list
        // then restarts from page 1, and true makes the finished load stop the spinner.
        loadGeneration++;
        pageNum = 1;
        consumeRecordList.clear();
        loadMoreData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every key listener registered with this activity as the holder.
        KeyManager.getInstance().cancelListen(this);
        // 销毁时，停止执行UI逻辑
        handler.removeCallbacksAndMessages(null);
        // Pending posts of the 200 ms runnable are removed first, so the loop stops here.
        handler = null;
    }

    TextView noDataTextView;

    RecyclerView recyclerView;

    CurrentConsumeRecodeAdapter consumeRecodeAdapter;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page number for the next request. It starts at 1, is reset to 1 by a refresh and after each
     * loaded page is taken from the server's nextPage.
     */
    int pageNum = 1;

    int pageSize = 10;

    /**
     * Collects every page loaded since the last refresh; the adapter is given the whole list each
     * time.
     */
    List<ConsumeRecord> consumeRecordList = new ArrayList<>();

    /**
     * Set when a request starts and cleared only by finishLoad for the current generation.
     */
    boolean isLoading = false;

    /**
     * Bumped on refresh; responses of requests started before it are ignored. Used on the UI thread.
     */
    int loadGeneration = 0;

    Member member;

    TextView remoteControlInfoTextView;

    /**
     * Latest raw value of each controller key, written by the key listeners and read by
     * setRemoteControlData.
     */
    JSONObject remoteControlData = new JSONObject();

    /**
     * 遥控器连接状态
     */
    boolean KeyConnection = false;

    Runnable remoteControlRunnable = null;

    /**
     * Drives the repeating readout runnable; because it is created with the activity, it runs on
     * the main looper.
     */
    Handler handler = new Handler();
}
