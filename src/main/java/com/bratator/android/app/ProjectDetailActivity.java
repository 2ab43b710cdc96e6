/*
 * Shows one project's detail screen. It reads the project id, type and picture count from the
 * launching intent, then uses asynchronous HTTP calls to fetch settings, the project, its queue
 * size and its devices. The results are stored in fields, and view updates are posted through
 * runOnUiThread. The project, deviceList and settings fields stay null until their responses
 * arrive, so later click handlers either check them or depend on that order. Pressing the start
 * button walks a chain: login check, real-name certification sheet, server condition check,
 * refreshed member record, duration picker, capacity check, free-stage query and finally
 * ControllerActivity.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratator.android.app.adapter.ProjectDetailAdapter;
import com.bratator.android.app.adapter.ProjectDetailDialogAdapter;
import com.bratator.android.app.adapter.ProjectDeviceListAdapter;
import com.bratator.android.app.adapter.RechargeAdapter;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.entity.QueueInfo;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.entity.Weather;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.SimpleAlertDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 项目详情页
 */
public class ProjectDetailActivity extends BaseActivity {
    /**
     * Pages through the project's pictures; its page changes drive the dot indicator below it.
     */
    ViewPager2 viewPager;

    ImageView backImageView;

    /**
     * Holds one dot view per picture, created in onCreate from the showPicCount extra.
     */
    LinearLayout indicatorContainer;
    /**
     * The wind, cabin-temperature and ambient-temperature views are filled separately from the
     * summary weather line.
     */
    TextView nameTextView, chargeStandardTextView, queueTextView, businessTextView, weatherTextView, locationTextView, descriptionTextView, projectDockInfoTextView, projectWeatherTempTextView, projectWeatherWinddirectTextView, projectWeatherDocktempTextView;
    /**
     * Shown while the capacity and stage requests of the start flow are running.
     */
    ProgressBar progressBar;
    Button button;

    /**
     * Read from the intent with -1 as the default and used in every project-scoped request and in
     * the condition check.
     */
    int projectId;
    /**
     * Only type 1 may start a flight; any other value makes the start button show a warning and
     * stop.
     */
    int projectTypeId;
    /**
     * dialog is the duration picker and certificateDialog is the real-name form; each call that
     * shows a sheet replaces its field with a new instance.
     */
    BottomSheetDialog dialog, certificateDialog;
    /**
     * Null until the project request succeeds; the dock-info click checks for null, while
     * showBottomDialog reads it directly.
     */
    Project project;
    /**
     * Filled by the settings request in onCreate; it stays null if that request fails or returns a
     * non-1 status, and the certificate sheet then keeps its layout's own reward text.
     */
    Setting settings;

    /**
     * Dot views, in the same order as the pages they mark.
     */
    List<View> indicatorViews = new ArrayList<>();

    /**
     * Only its length is used, as the loop bound when repainting dots; it equals showPicCount.
     */
    int[] indicators;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Comes from the intent and is used for the title; the dock-info screen gets the name from the
     * loaded project instead.
     */
    String projectName;
    ProjectDetailAdapter projectDetailAdapter;
    ProjectDeviceListAdapter projectDeviceListAdapter;

    /**
     * Replaced by each successful device request; the first entry's id goes to the dock-info
     * screen, and the charge of every entry is listed in the duration picker.
     */
    List<Device> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);

        // The screen uses its own back image instead of the action bar, which is hidden when
        // present.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", -1);
        projectTypeId = intent.getIntExtra("projectTypeId", -1);
        // The dot count must come from the caller, because the picture list itself only arrives
        // later with the project response.
        int showPicCount = intent.getIntExtra("showPicCount", -1); // 图片数量
        projectName = intent.getStringExtra("projectName");
        setTitle(projectName);

        // 指示器容器
        indicatorContainer = findViewById(R.id.index_dot);

        nameTextView = findViewById(R.id.project_detail_name);
        chargeStandardTextView = findViewById(R.id.project_detail_chargeStandard);
        queueTextView = findViewById(R.id.project_detail_queue);
        businessTextView = findViewById(R.id.project_detail_business_time);
        weatherTextView = findViewById(R.id.project_detail_weather);
        locationTextView = findViewById(R.id.project_detail_location);
        descriptionTextView = findViewById(R.id.project_detail_description);
        projectDockInfoTextView = findViewById(R.id.project_dock_info);
        projectWeatherWinddirectTextView = findViewById(R.id.project_weather_winddirect);
        projectWeatherDocktempTextView = findViewById(R.id.project_weather_docktemp);
        projectWeatherTempTextView = findViewById(R.id.project_weather_temp);

        progressBar = findViewById(R.id.progressBar);
        button = findViewById(R.id.project_detail_button);

        backImageView = findViewById(R.id.project_detail_back);

        swipeRefreshLayout = findViewById(R.id.projectDetailSwipeRefreshLayout);
        // A pull reloads the project, queue and devices with refresh=true so that loadData clears
        // the spinner; settings are not reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Builds showPicCount dots of 20×20 pixels with 10-pixel margins, all starting with the
        // unselected background.
        indicators = new int[showPicCount];
        for (int i = 0; i < showPicCount; i++) {
            View view = new View(ProjectDetailActivity.this);
            // 设置指示器的大小和间隔
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    20, 20);
            params.setMargins(10, 10, 10, 10);
            view.setLayoutParams(params);

            // 设置指示器的样式
            view.setBackgroundResource(R.drawable.indicator_bg);

            indicatorViews.add(view);
            indicatorContainer.addView(view);
        }
        // The pager starts on page 0, so its dot starts selected; this expects showPicCount to be
        // at least 1.
        indicatorViews.get(0).setBackgroundResource(R.drawable.selected_indicator);

        // 项目图片列表
        viewPager = findViewById(R.id.viewPager);
        projectDetailAdapter = new ProjectDetailAdapter();
        viewPager.setAdapter(projectDetailAdapter);

        // Repaints every dot on each page change: the dot at the selected position gets the
        // selected drawable and all others get the plain one. With three pictures and position 1,
        // dots 0 and 2 are plain and dot 1 is selected.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // 更新指示器样式
                for (int i = 0; i < indicators.length; i++) {
                    if (i == position) {
                        indicatorViews.get(i).setBackgroundResource(R.drawable.selected_indicator);
                    } else {
                        indicatorViews.get(i).setBackgroundResource(R.drawable.indicator_bg);
                    }
                }
            }
        });

        // 系统配置
        HttpUtils.getHttpRequestAsync("/settings", null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a status of 1 counts as success, and the data part is reparsed from its
                // string form into a Setting; failures are only logged, leaving settings null.
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                // 响应成功
                if (msg.getStatus() == 1) {
                    settings = JSON.parseObject(msg.getData().toString(), Setting.class);
                }
            }
        });

        // 获取项目下的设备
        RecyclerView deviceListRecyclerView = findViewById(R.id.device_list_recyclerView);
        // The device adapter starts empty and is filled by the device request in loadData.
        projectDeviceListAdapter = new ProjectDeviceListAdapter();
        deviceListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceListRecyclerView.setAdapter(projectDeviceListAdapter);

        // 加载数据
        loadData(false);

        // 返回按钮
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousActivity();
            }
        });

        // 起飞信息点击
        projectDockInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until both the device list and the project have loaded and at least
                // one device exists.
                if (CollectionUtils.isEmpty(deviceList) || project == null) {
                    return;
                }

                // The dock screen receives the first device's id and the project fields as
                // loadData left them, so the business time passed is the formatted range or the
                // unknown-time text.
                Intent intent = new Intent(v.getContext(), DockInfoActivity.class);

                // 设置参数传递到下一个页面
                intent.putExtra("deviceId", deviceList.get(0).getId());

                // 项目信息
                intent.putExtra("projectId", project.getId());
                intent.putExtra("projectName", project.getName());
                intent.putExtra("projectBusinessTime", project.getBusinessTime());
                intent.putExtra("projectWeather", project.getWeather());
                intent.putExtra("projectIsBadWeather", project.getIsBadWeather());
                intent.putExtra("projectAllowableTemp", project.getAllowableTemp());
                intent.putExtra("projectAllowableWindDirect", project.getAllowableWindDirect());

                // 启动下一个页面
                startActivity(intent);
            }
        });

        // 起飞按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any project type other than 1 gets a warning dialog, and nothing else happens.
                if (projectTypeId != 1) {
                    SimpleAlertDialogUtils.alertDialog2Warning(ProjectDetailActivity.this, "暂不支持");
                    return;
                }

                // 读取保存的信息
                SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("userInfo", MODE_PRIVATE);
                // An empty or blank stored user record means the user is not logged in; the login
                // screen is told, via the isFromProjectDetail extra, that it was opened from here.
                String userInfo = sharedPreferences.getString("userInfo", "");

                if (StringUtils.isBlank(userInfo)) {
                    // 未登录跳转登录
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);

                    // 来源于项目详情页
                    intent.putExtra("isFromProjectDetail", true);
                    v.getContext().startActivity(intent);
                    return;
                }

                // 已经登录，解析用户信息
                Member member = JSON.parseObject(userInfo, Member.class);
                // Any certificate flag other than 1 opens the real-name sheet instead of
                // continuing; the flag comes from the cached record, which the certificate flow
                // refreshes after success.
                if (member.getIsCertificate() != 1) {
                    // 显示认证框
                    showCertificateSheet(member);
                    return;
                }

                // 封装请求参数
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("projectId", String.valueOf(projectId));

                // 检查起飞条件
                HttpUtils.getHttpRequestAsync("/checkCondition", null, formBuilder.build(), null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The server decides whether flying is allowed now. A non-1 status shows
                        // its message in a warning on the UI thread, and status 1 moves on to
                        // showBottomSheet, which fetches a fresh member record.
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                        // 如果起飞条件不满足
                        if (msg.getStatus() != 1) {
                            ProjectDetailActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(ProjectDetailActivity.this, msg.getMsg()));
                            return;
                        }

                        // 否则展示弹窗
                        showBottomSheet();
                    }
                });
            }
        });
    }

    /**
     * Starts three independent requests for the project, its queue count and its devices. They may
     * complete in any order, and each one updates only its own views and fields; refresh is true
     * only from pull-to-refresh.
     */
    private void loadData(boolean refresh) {
        HttpUtils.getHttpRequestAsync("/projects/" + projectId, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    return;
                }
                // project is assigned in the callback and its business time is then overwritten
                // with display text, so later readers of the field get the formatted value.
                project = JSON.parseObject(msg.getData().toString(), Project.class);

                // 格式化营业时间
                List<String> businessTimes = JSON.parseArray(project.getBusinessTime(), String.class);
                if (!CollectionUtils.isEmpty(businessTimes) && businessTimes.size() == 2) {
                    String[] startTimeArr = businessTimes.get(0).split(" ");
                    String[] endTimeArr = businessTimes.get(1).split(" ");
                    if (startTimeArr.length == 2 && endTimeArr.length == 2) {
                        project.setBusinessTime(startTimeArr[1] + "~" + endTimeArr[1]);
                    } else {
                        project.setBusinessTime("营业时间未知");
                    }
                } else {
                    // 设置营业时间
                    project.setBusinessTime("营业时间未知");
                }

                // Defaults used when the weather JSON parses to null: unknown weather text, and 0
                // for wind, cabin temperature and ambient temperature.
                String weatherText = "天气未知", windDirect = "0", temp = "0", dockTemp = "0";

                // 存在项目天气
                Weather weather = JSON.parseObject(project.getWeather(), Weather.class);
                if (weather != null) {
                    weatherText = weather.getWeather();
                    windDirect = weather.getWinddirect();
                    dockTemp = weather.getDocktemp();
                    temp = weather.getTemp();
                }

                // The lambda below needs effectively final copies of these reassigned locals.
                final String finalWeatherText = weatherText;
                final String finalWindDirect = windDirect;
                final String finalDockTemp = dockTemp;
                final String finalTemp = temp;

                ProjectDetailActivity.this.runOnUiThread(() -> {
                    // 更新viewpager2数据
                    projectDetailAdapter.setData(project.getShowPicList() == null ? Arrays.asList() : Arrays.asList(project.getShowPicList()));

                    nameTextView.setText(project.getName());

                    locationTextView.setText(String.format("%s", project.getLocation()));
                    descriptionTextView.setText(String.format("%s", project.getDescription()));
                    // CommonUtils sets the text together with an 80×80 icon; chargeStandard is
                    // shown as energy blocks per minute.
                    CommonUtils.setTextViewIcon(ProjectDetailActivity.this, chargeStandardTextView, String.format("%s能量块/分钟", project.getChargeStandard()), R.drawable.time, 80, 80);
                    CommonUtils.setTextViewIcon(ProjectDetailActivity.this, businessTextView, String.format("%s", project.getBusinessTime()), R.drawable.business_time, 80, 80);
                    CommonUtils.setTextViewIcon(ProjectDetailActivity.this, weatherTextView, String.format("%s", finalWeatherText), R.drawable.weather, 80, 80);
                    // Wind, cabin and ambient values are shown as received, with units added by
                    // the format strings.
                    projectWeatherWinddirectTextView.setText(String.format("风速:%sm/s", finalWindDirect));
                    projectWeatherDocktempTextView.setText(String.format("机舱温度:%s℃", finalDockTemp));
                    projectWeatherTempTextView.setText(String.format("环境温度:%s℃", finalTemp));
                });
            }
        });

        // 获取排队人数
        HttpUtils.getHttpRequestAsync("/getQueue?projectId=" + projectId, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-1 status leaves the queue text unchanged; otherwise the count is shown as
                // the number of people currently queuing.
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    return;
                }
                QueueInfo queueInfo = JSON.parseObject(msg.getData().toString(), QueueInfo.class);
                ProjectDetailActivity.this.runOnUiThread(() -> CommonUtils.setTextViewIcon(ProjectDetailActivity.this, queueTextView, String.format("当前排队%d人", queueInfo.getQueue()), R.drawable.rank, 80, 80));
            }
        });

        // 获取设备信息
        HttpUtils.getHttpRequestAsync("/devices?projectId=" + projectId + "&pageNum=1&pageSize=100", null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Requests page 1 of the devices with page size 100, and the list inside MsgData
                // replaces deviceList. The dock-info text is made visible for a non-empty list,
                // and an empty list leaves its visibility unchanged.
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                if (msg.getStatus() == 1) {
                    MsgData data = JSON.parseObject(msg.getData().toString(), MsgData.class);

                    deviceList = JSON.parseArray(data.getList().toString(), Device.class);
                    ProjectDetailActivity.this.runOnUiThread(() -> {
                        if (!CollectionUtils.isEmpty(deviceList)) {
                            projectDockInfoTextView.setVisibility(View.VISIBLE);
                        }

                        projectDeviceListAdapter.setData(deviceList);
                    });
                }
            }
        });

        // Clears the pull-to-refresh spinner right after the requests are started; the initial
        // load passes false because no spinner is showing then.
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds and shows a new real-name sheet on each call. Its submit button checks the name first
     * and then the id number, showing the error text for the first blank field.
     */
    private void showCertificateSheet(Member member) {
        // 将布局转换为BottomSheetDialog
        View sheetView = LayoutInflater.from(ProjectDetailActivity.this).inflate(R.layout.member_certificate_dialog, null);
        certificateDialog = new BottomSheetDialog(ProjectDetailActivity.this);
        certificateDialog.setContentView(sheetView);

        TextView idNameErrorTextView = sheetView.findViewById(R.id.certificate_idCardName_error_text);
        TextView idCardErrorTextView = sheetView.findViewById(R.id.certificate_idCard_error_text);

        EditText idNameEditText = sheetView.findViewById(R.id.certificate_idCardName);
        EditText idCardEditText = sheetView.findViewById(R.id.certificate_idCard);

        TextView certificateSuccessInfoText = sheetView.findViewById(R.id.certificate_success_info);

        // 设置认证成功描述
        if (settings != null) {
            // settings may still be null if its request has not returned, so the reward line is
            // filled only when it is present.
            certificateSuccessInfoText.setText(String.format("*成功实名认证可获得%s个能量块", settings.getCertificateEnergy()));
        }

        // 显示
        certificateDialog.show();

        // 认证按钮
        Button closeButton = sheetView.findViewById(R.id.certificate_dialog_button);
        closeButton.setOnClickListener(view -> {
            String idCardName = idNameEditText.getText().toString();
            String idCard = idCardEditText.getText().toString();

            // 姓名
            if (StringUtils.isBlank(idCardName)) {
                idNameErrorTextView.setText("请输入姓名");
                idNameErrorTextView.setVisibility(View.VISIBLE);
                return;
            }

            // The name error is hidden before the id check, so a retry with a corrected name
            // removes the old message.
            idNameErrorTextView.setVisibility(View.GONE);

            // 身份证号
            if (StringUtils.isBlank(idCard)) {
                idCardErrorTextView.setText("请输入身份证号");
                idCardErrorTextView.setVisibility(View.VISIBLE);
                return;
            }

            idCardErrorTextView.setVisibility(View.GONE);

            // 封装参数
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Both fields are sent as typed, without trimming; only blankness is checked above.
            formBuilder.add("idCard", idCard);
            formBuilder.add("idCardName", idCardName);

            // 请求
            HttpUtils.getHttpRequestAsync("/certificate", null, formBuilder.build(), null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("login onFailure: ", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The server message is toasted whatever the status. Status 1 sends a success
                    // event and refreshes the cached member; any other status also shows the
                    // message in a warning dialog.
                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                    ProjectDetailActivity.this.runOnUiThread(() -> Toast.makeText(ProjectDetailActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());

                    // 认证成功重新读取用户信息
                    if (msg.getStatus() == 1) {
                        // The sheet is dismissed right after the member refresh below is started,
                        // without waiting for its reply.
                        CommonUtils.sendEvents(ProjectDetailActivity.this, "实名认证", "", member.getTel());

                        // 读取用户信息缓存
                        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);

                        // 再次发送请求拿到最新的member信息
                        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + sharedPreferences.getString("token", ""), null, null, null, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                                // A non-1 status here is handled as an expired login: the whole
                                // userInfo store, token included, is cleared, and MainActivity is
                                // opened with fragmentName 2.
                                if (msg.getStatus() != 1) {
                                    // 登录过期清空本地文件
                                    sharedPreferences.edit().clear().apply();
                                    ProjectDetailActivity.this.runOnUiThread(() -> Toast.makeText(ProjectDetailActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show());

                                    Intent intent = new Intent(ProjectDetailActivity.this, MainActivity.class);

                                    // 修改fragmentName
                                    intent.putExtra("fragmentName", "2");
                                    ProjectDetailActivity.this.startActivity(intent);
                                    return;
                                }

                                // 写入缓存
                                SharedPreferences.Editor sharedPreferencesEditor = ProjectDetailActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                                // A successful reply replaces the cached record, so the next start
                                // press sees the updated certificate flag.
                                sharedPreferencesEditor.putString("userInfo", JSON.toJSONString(msg.getData())).apply();
                            }
                        });

                        // 关闭窗口
                        certificateDialog.dismiss();
                        return;
                    }

                    ProjectDetailActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(ProjectDetailActivity.this, msg.getMsg()));
                }
            });
        });
    }

    /**
     * Fetches the current member with the stored token before showing the picker, so the energy
     * checked later comes from the server rather than from the cached copy.
     */
    private void showBottomSheet() {
        // 读取用户信息缓存
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // 根据令牌获取用户信息
        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + sharedPreferences.getString("token", ""), null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                // Same expired-login handling as in the certificate flow: clear the store, toast,
                // and open MainActivity with fragmentName 2.
                if (msg.getStatus() != 1) {
                    // 登录过期清空本地文件
                    sharedPreferences.edit().clear().apply();
                    ProjectDetailActivity.this.runOnUiThread(() -> Toast.makeText(ProjectDetailActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show());

                    Intent intent = new Intent(ProjectDetailActivity.this, MainActivity.class);

                    // 修改fragmentName
                    intent.putExtra("fragmentName", "2");
                    ProjectDetailActivity.this.startActivity(intent);
                    return;
                }

                // 写入缓存
                SharedPreferences.Editor sharedPreferencesEditor = ProjectDetailActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                // The data is written back to the cache, then re-serialized and parsed into a
                // Member for the picker, which is built on the UI thread.
                sharedPreferencesEditor.putString("userInfo", JSON.toJSONString(msg.getData())).apply();

                // 显示体验时长弹窗
                runOnUiThread(() -> showBottomDialog(JSON.parseObject(JSON.toJSONString(msg.getData()), Member.class)));
            }
        });
    }

    /**
     * 显示弹窗，选择体验时长
     */
    private void showBottomDialog(Member member) {
        // 将布局转换为BottomSheetDialog
        View dialogView = LayoutInflater.from(ProjectDetailActivity.this)
                .inflate(R.layout.project_detail_bottom_dialog, null);
        // Storing the dialog in the field also hands this instance to the duration adapter below.
        dialog = new BottomSheetDialog(ProjectDetailActivity.this);
        dialog.setContentView(dialogView);

        // 当前能量
        TextView currentEnergyTextView = dialogView.findViewById(R.id.project_dialog_energy);
        // Energy is rounded to the nearest whole number for display; for example, 12.5 shows as
        // 13.
        currentEnergyTextView.setText("您拥有的能量块：" + Math.round(member.getEnergyAmount().floatValue()));

        // Lists the charge of each device in order, using 0 for a blank value: devices at 80 and
        // blank give "当前电量：80% 0% ". With no devices, the layout's own text stays.
        if (!CollectionUtils.isEmpty(deviceList)) {
            TextView capacityTextView = dialogView.findViewById(R.id.project_dialog_capacity);
            StringBuilder capacityBuilder = new StringBuilder();
            capacityBuilder.append("当前电量：");
            for (Device device : deviceList) {
                capacityBuilder.append(StringUtils.isBlank(device.getElectricQuantity()) ? "0" : device.getElectricQuantity()).append("% ");
            }

            capacityTextView.setText(capacityBuilder.toString());
        }

        // 时间列表
        RecyclerView timeRecyclerView = dialogView.findViewById(R.id.project_dialog_time_recyclerView);
        ProjectDetailDialogAdapter detailDialogAdapter = new ProjectDetailDialogAdapter();
        List<String> durationList = new ArrayList<>();
        List<String> capacityList = new ArrayList<>();

        // 处理可飞时长
        String allowableCapacity = project.getAllowableCapacity(); // 可飞电量
        String durations = project.getDurations(); // 飞行时长

        // allowableCapacity and durations are parallel comma lists with one entry per option, so
        // "30,50" with "10,20" gives two options. If either one is blank or their counts differ,
        // both lists stay empty and the start button returns without doing anything.
        if (StringUtils.isNotBlank(allowableCapacity) && StringUtils.isNotBlank(durations)) {
            String[] capacityArr = allowableCapacity.split(",");
            String[] durationArr = durations.split(",");
            if (capacityArr.length == durationArr.length) {
                durationList = Arrays.asList(durationArr);
                capacityList = Arrays.asList(capacityArr);
            }
        }

        detailDialogAdapter.setData(durationList, capacityList, dialog);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeRecyclerView.setAdapter(detailDialogAdapter);

        // 选择事件
        detailDialogAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                detailDialogAdapter.setPosition(position);
                detailDialogAdapter.notifyDataSetChanged();
            }
        });

        // 显示
        dialog.show();

        // 开始体验按钮
        Button closeButton = dialogView.findViewById(R.id.project_detail_dialog_button);
        // A final copy for the lambda, because durationList may have been reassigned above.
        List<String> finalDurationList = durationList;
        closeButton.setOnClickListener(view -> {
            // 根据位置选择体验时长
            if (finalDurationList.isEmpty()) {
                return;
            }
            // Uses the adapter's current position; the duration must be an integer string for the
            // parse below.
            String time = finalDurationList.get(detailDialogAdapter.getPosition());

            // 如果能量不够无法体验
            if (Float.parseFloat(project.getChargeStandard()) * Integer.parseInt(time) > member.getEnergyAmount()) {
                Toast.makeText(ProjectDetailActivity.this, "能量不足，无法开始体验", Toast.LENGTH_LONG).show();
                return;
            }

            // 显示动画
            progressBar.setVisibility(View.VISIBLE);
            // 封装请求参数
            FormBody.Builder formBuilder = new FormBody.Builder();
            // The spinner shown above stays up until a later callback hides it on failure, on
            // rejection or on the stage reply.
            formBuilder.add("projectId", String.valueOf(project.getId()));
            formBuilder.add("flyTime", time);

            // 发送检查电量的请求
            HttpUtils.getHttpRequestAsync("/checkDroneCapacity", null, formBuilder.build(), null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("onFailure: ", e.getMessage());
                    ProjectDetailActivity.this.runOnUiThread(() -> {
                        // 隐藏动画
                        progressBar.setVisibility(View.GONE);
                        SimpleAlertDialogUtils.alertDialog2Warning(ProjectDetailActivity.this, String.format("【数据获取失败】%s", e.getMessage()));
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                    // 如果电量检查不通过
                    if (msg.getStatus() != 1) {
                        ProjectDetailActivity.this.runOnUiThread(() -> {
                            Toast.makeText(ProjectDetailActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show();
                            // 隐藏动画
                            progressBar.setVisibility(View.GONE);
                        });

                        return;
                    }

                    // 发送获取空闲舵位的请求
                    HttpUtils.getHttpRequestAsync("/stages?pageNum=0&pageSize=200&no=0&statusNo=0&deviceTypeId=7", null, null, null, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(() -> {
                                // 隐藏动画
                                progressBar.setVisibility(View.GONE);
                                SimpleAlertDialogUtils.alertDialog2Warning(view.getContext(), String.format("【数据获取失败】%s", e.getMessage()));
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Asks for up to 200 stages with fixed filter values, and hides the
                            // spinner first whatever the outcome.
                            Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                            runOnUiThread(() -> {
                                // 隐藏动画
                                progressBar.setVisibility(View.GONE);
                            });

                            // 获取空闲舵位失败
                            if (msg.getStatus() != 1) {
                                runOnUiThread(() -> Toast.makeText(ProjectDetailActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show());
                                return;
                            }

                            // The stage list is passed on as its JSON string, together with the
                            // minutes as an int and the project id as a string.
                            MsgData data = JSON.parseObject(msg.getData().toString(), MsgData.class);

                            // 发送消息，并执行跳转
                            CommonUtils.sendEvents(view.getContext(), "去体验" + time + "分钟" + project.getName(), String.valueOf(member.getId()), member.getTel(), "微信通知");

                            // ControllerActivity is started from the button's context after an
                            // event naming the duration and the project is sent.
                            Intent intent = new Intent(view.getContext(), ControllerActivity.class);

                            // 将空闲舵位列表和体验时间传递给controller
                            intent.putExtra("time", Integer.parseInt(time));
                            intent.putExtra("projectId", String.valueOf(project.getId()));
                            intent.putExtra("projectName", project.getName());
                            intent.putExtra("stages", data.getList().toString());

                            // 启动跳转
                            view.getContext().startActivity(intent);
                        }
                    });
                }
            });

            // The picker closes as soon as the capacity check is sent, so later results appear as
            // dialogs or toasts over the detail page.
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
