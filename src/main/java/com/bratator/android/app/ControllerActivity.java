package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.bratator.android.app.adapter.DeviceDotLineListAdapter;
import com.bratator.android.app.adapter.VideoTypeAdapter;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.DeviceDotLine;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.entity.QueueInfo;
import com.bratator.android.app.entity.Stage;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.NoScrollLayoutManager;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.CustomDialog;
import com.bratator.android.app.utils.view.GridDrawingView;
import com.bratator.android.app.utils.view.VerticalRulerView;
import com.bratator.android.app.utils.view.VirtualJoystickView;
import com.bratator.android.app.utils.view.VirtualJoystickView2;
import com.bratator.android.app.utils.view.VirtualJoystickView3;
import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.interfaces.ICameraStreamManager;
import dji.v5.ux.core.util.DataProcessor;
import dji.v5.ux.core.widget.fpv.FPVWidget;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.apache.commons.lang3.StringUtils;

public class ControllerActivity extends BaseActivity {

    /**
     * 设备id
     */
    int deviceId;
    String airportSn;
    String droneSn;
    String peerId;

    /**
     * 摇杆相关属性(x：横向，y：竖向)
     */
    RelativeLayout controllerMapParentRelativeLayout, leftJoystickView, rightJoystickView, centerJoystickView;
    VirtualJoystickView leftJoystick, rightJoystick;
    VirtualJoystickView2 centerJoystick;
    VirtualJoystickView3 moveJoystick;

    /**
     * mqtt
     */
    MqttManager mqttManager;
    String projectId;
    String projectName;

    /**
     * 视频流相关属性
     */
    IRtcEngineEventHandler dockRtcEventHandler;
    IRtcEngineEventHandler droneRtcEventHandler;
    RtcConnection dockRtcConnection;
    RtcConnection droneRtcConnection;
    RtcEngineEx rtcEngine;
    SurfaceView dockVideoSurfaceView;
    SurfaceView droneVideoSurfaceView;
    FrameLayout dockVideoView;
    FrameLayout droneVideoView;
    FPVWidget primaryFpvWidget;
    ICameraStreamManager.AvailableCameraUpdatedListener availableCameraUpdatedListener;

    /**
     * 地图相关属性
     */
    AMap aMap;
    TextureMapView mapView;
    Marker marker;
    Polyline autoFlyPolyline;
    Polyline startAndEndPolyline;
    DeviceDotLineListAdapter deviceDotLineListAdapter;

    /**
     * 界面控件
     */
    ImageView backImageView;
    ImageView controllerMapZoomImageView;
    ImageView controllerOperateMyLocationImageView;
    TextView controllerPanoramaPhotoStatusTextView;
    ImageButton controllerSettingButton;
    RecyclerView controllerVideoTypeRecyclerView;
    TextView controllerZoomFocusModeTextView;
    TextView countDownTextView;
    TextView distanceTextView;
    TextView droneStateTextView;
    TextView electricityTextView;
    TextView focusValueMaxTextView;
    TextView focusValueMinTextView;
    RelativeLayout focusValueRulerGroup;
    VerticalRulerView focusValueRulerView;
    ImageView gpsImageView;
    GridDrawingView gridDrawingView;
    TextView heightTextView;
    TextView horizontalVTextView;
    LinearLayout leftLinearLayout;
    ImageView operateAutoFlyCheckImageView;
    TextView operateAutoFlyCheckTextView;
    RelativeLayout operateInstImageLinearLayout;
    ImageView operateInstImageView;
    ImageView operateInstImgCancelImageView;
    TextView operateInstTextView;
    CustomDialog.Builder otherErrorDialogBuilder;
    TextView residueInfoTextView;
    CircleSeekBar rulerView;
    TextView satelliteTextView;
    LinearLayout topLinearLayout;
    TextView verticalVTextView;
    VideoTypeAdapter videoTypeAdapter;
    CustomDialog waitDialog;

    /**
     * 拍照录像弹窗
     */
    LinearLayout panoramaPhotoLinearLayout;
    TextView panoramaPhotoNameTextView;
    LinearLayout photoModeLinearLayout;
    TextView photoModeNameTextView;
    LinearLayout photoOperateLinearLayout;
    ImageView photoVideoChangeImageView;
    ImageView photoVideoImageView;
    View photoVideoPopupView;
    PopupWindow photoVideoPopupWindow;
    LinearLayout singlePhotoLinearLayout;
    TextView singlePhotoNameTextView;
    LinearLayout videoModeLinearLayout;
    TextView videoModeNameTextView;
    LinearLayout videoOperateLinearLayout;

    /**
     * 设置弹窗
     */
    TextView settinReturnHomeTextView;
    TextView settingFlyModeTextView;
    TextView settingGimbalResetTextView;
    TextView settingLinkTypeTextView;
    View settingPopupView;
    PopupWindow settingPopupWindow;
    TextView settingQualityTextView;
    TextView video1920x1080TextView;
    TextView video3840x2160TextView;

    /**
     * 水印设置
     */
    CheckBox datetimeEnableCheckBox;
    CheckBox droneSnEnableCheckBox;
    CheckBox droneTypeEnableCheckBox;
    CheckBox globalEnableCheckBox;
    CheckBox gpsEnableCheckBox;
    EditText userCustomStringEditText;
    CheckBox userCustomStringEnableCheckBox;
    TextView userCustomStringTitleTextView;
    TextView watermarkConfirmTextView;
    TextView watermarkHitTextView;

    /**
     * 其它相关属性
     */
    long DOUBLE_CLICK_TIME_DELTA = 200L;//milliseconds
    Runnable getQueueRunnable = null;
    Runnable countdownTimeRunnable = null;
    Runnable countdownBeforeTimeRunnable = null;
    Runnable videoEndRunnable = null;
    Runnable sendKeycodeIntervalRunnable = null;
    Runnable highFrequencyUiLogicRunnable = null;
    Runnable flyHandleRunnable = null;
    Runnable flHandleRunnable = null;
    Runnable cameraHandleRunnable = null;
    JSONObject flyHandle = new JSONObject();
    JSONObject cameraHandle = new JSONObject();
    JSONObject flHandle = new JSONObject();
    Handler handler = new Handler();
    long endTime = 0L;
    JSONObject currentWatermark = new JSONObject();
    JSONObject originalWatermark = new JSONObject();
    int status = -1;
    JSONObject marks = new JSONObject();
    JSONObject focusValueMarks = new JSONObject();
    String countdownTime = "00:00/00:00";
    JSONObject uavData = new JSONObject();
    String lastUavStatus = "0";
    Map<String, String> stageMap = new HashMap<>();
    long videoTimes = 0L;
    boolean yuntaiLock = false;
    boolean flLock = false;
    boolean is_first_camera_focus = true;
    int camera_focus_val = 0;
    String currentVideoType = "";
    List<JSONObject> switchableVideoTypes = new ArrayList<>();
    int photoStatus = 0;
    boolean isVideo = false;
    boolean canHandlePhote = true;
    boolean canHandleVideo = true;
    int lastPhotoLimit = -1;
    int photoLimit = 20;
    long videoLimit = 20L;
    long videoLimits = 20L;
    boolean showOperationPanel = false;
    boolean showJoystickPanel = false;
    boolean showSettingButton = true;
    boolean photoVideoLock = false;
    boolean autoFlyLock = false;
    int mediaOperateFlag = 0;
    int lastVideoFlay = 4;
    boolean startCountDown = true;
    long limit_tallest_alarm_send_time = 0L;
    long limit_lowest_alarm_send_time = 0L;
    int sendKeyCodeCount = 1;
    boolean firstOptionImageDialog = true;
    Device deviceDetail;
    Member member;
    Project projectDetail;
    QueueInfo queueInfo;
    int queueId;
    int time;

    boolean showOptionImageDialog = false;
    boolean isAutoFly = false;
    int moveMapIndex = 0;
    long lastClickTime;
    boolean isDragging = false;
    boolean updateMapLocationLock = false;
    int mapSize = 1;
    float scale = 1.0F;
    int currentQuality = 4;
    List<DeviceDotLine> dotLines = new ArrayList<>();
    boolean KeyConnection = false;
    Integer modeChecked = 1;
    Integer linkType = 0;
    int seq = 0;

    double currentZoomFactor = 1.0;

    private static class CameraSource {
        ComponentIndexType devicePosition;
        CameraLensType lensType;

        public CameraSource(ComponentIndexType devicePosition, CameraLensType lensType) {
            this.devicePosition = devicePosition;
            this.lensType = lensType;
        }
    }

    DataProcessor<CameraSource> cameraSourceProcessor = DataProcessor.create(new CameraSource(ComponentIndexType.UNKNOWN,
            CameraLensType.UNKNOWN));

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonUtils.hideBar(this, true, false);

        // 设置横屏，全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
        // 系统状态栏高度
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        setContentView(R.layout.activity_controller);
        getWindow().getDecorView().setBackgroundColor(Color.argb(200, 0, 0, 0));

        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scale = getResources().getDisplayMetrics().density;

        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String memberJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isBlank(memberJson)) {
            sharedPreferences.edit().clear().apply();
            // 返回登录页面
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            return;
        }
        member = JSON.parseObject(memberJson, Member.class);

        // 初始化地图
        initMap(bundle);

        // 获取上层传过来的参数
        Intent intent = getIntent();
        time = intent.getIntExtra("time", -1);
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        String stagesJson = intent.getStringExtra("stages");
        if (StringUtils.isNotBlank(stagesJson)) {
            List<Stage> stages = JSON.parseArray(stagesJson, Stage.class);
            if (stages != null && !stages.isEmpty()) {
                for (Stage stage : stages) {
                    stageMap.put(String.format("%s%s", stage.getNo(), StringUtils.isBlank(stage.getStatusNo()) ? "" : stage.getStatusNo()), stage.getDescription());
                }
            }
        }

        otherErrorDialogBuilder = new CustomDialog.Builder(this);

        showWaitDialog();

        // 启动线程，连接mqtt
        new Thread(() -> {
            mqttManager = new MqttManager();
            mqttManager.execute();
        }).start();

        new Thread(this::getProjectDetail).start();

        /**
         * 初始化按钮
         */
        gridDrawingView = findViewById(R.id.gridDrawingView);
        gridDrawingView.setDraw(false, false);
        dockVideoView = findViewById(R.id.dock_video_view);
        droneVideoView = findViewById(R.id.drone_video_view);
        primaryFpvWidget = findViewById(R.id.widget_primary_fpv);
        dockVideoSurfaceView = new SurfaceView(this);
        dockVideoSurfaceView.setZOrderMediaOverlay(true);
        dockVideoView.addView(dockVideoSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        droneVideoSurfaceView = new SurfaceView(this);
        droneVideoSurfaceView.setZOrderMediaOverlay(true);
        droneVideoView.addView(droneVideoSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        topLinearLayout = findViewById(R.id.controller_status_linearLayout);
        ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) topLinearLayout.getLayoutParams();
        parentParams.leftMargin = statusBarHeight;
        topLinearLayout.setLayoutParams(parentParams);
        backImageView = findViewById(R.id.controller_back);
        countDownTextView = findViewById(R.id.controller_count_down);
        droneStateTextView = findViewById(R.id.controller_drone_state);
        satelliteTextView = findViewById(R.id.controller_satellite);
        gpsImageView = findViewById(R.id.controller_gps);
        electricityTextView = findViewById(R.id.controller_electricity);
        controllerSettingButton = findViewById(R.id.controller_setting_button);
        controllerPanoramaPhotoStatusTextView = findViewById(R.id.controller_panorama_photo_status);
        leftLinearLayout = findViewById(R.id.controller_left_operate_linearLayout);
        ViewGroup.MarginLayoutParams leftParentParams = (ViewGroup.MarginLayoutParams) leftLinearLayout.getLayoutParams();
        leftParentParams.leftMargin = statusBarHeight;
        leftLinearLayout.setLayoutParams(leftParentParams);
        controllerVideoTypeRecyclerView = findViewById(R.id.controllerVideoTypeRecyclerView);
        leftJoystick = findViewById(R.id.controller_left_joystick);
        leftJoystickView = findViewById(R.id.controller_left_joystick_view);
        distanceTextView = findViewById(R.id.controller_distance);
        verticalVTextView = findViewById(R.id.controller_vertical_v);
        heightTextView = findViewById(R.id.controller_height);
        horizontalVTextView = findViewById(R.id.controller_horizontal_v);
        operateInstImageView = findViewById(R.id.controller_operate_inst);
        operateInstTextView = findViewById(R.id.controller_operate_inst_text);
        operateAutoFlyCheckImageView = findViewById(R.id.controller_operate_auto_fly_check);
        operateAutoFlyCheckTextView = findViewById(R.id.controller_operate_auto_fly_check_text);
        controllerMapParentRelativeLayout = findViewById(R.id.controller_map_parent);
        controllerOperateMyLocationImageView = findViewById(R.id.controller_operate_my_location);
        controllerMapZoomImageView = findViewById(R.id.controller_map_zoom);
        rulerView = findViewById(R.id.controller_ruler);
        focusValueRulerGroup = findViewById(R.id.controller_focus_value_ruler_group);
        focusValueRulerView = findViewById(R.id.controller_focus_value_ruler);
        focusValueMaxTextView = findViewById(R.id.controller_focus_value_max);
        focusValueMinTextView = findViewById(R.id.controller_focus_value_min);
        photoVideoImageView = findViewById(R.id.controller_photo_video);
        residueInfoTextView = findViewById(R.id.controller_residue_info);
        photoVideoChangeImageView = findViewById(R.id.controller_photo_video_change);
        centerJoystick = findViewById(R.id.controller_center_joystick);
        rightJoystick = findViewById(R.id.controller_right_joystick);
        centerJoystickView = findViewById(R.id.controller_center_joystick_view);
        rightJoystickView = findViewById(R.id.controller_right_joystick_view);

        controllerZoomFocusModeTextView = findViewById(R.id.controllerZoomFocusMode);
        moveJoystick = findViewById(R.id.VirtualJoystickView3);
        operateInstImageLinearLayout = findViewById(R.id.controller_operate_inst_img);
        operateInstImgCancelImageView = findViewById(R.id.controller_operate_inst_cancel);

        droneStateTextView.setText("准备开始游戏，请稍候");


        //创建适配器并将其与 RecyclerView 关联
        videoTypeAdapter = new VideoTypeAdapter();
        controllerVideoTypeRecyclerView.setLayoutManager(new NoScrollLayoutManager(this));
        controllerVideoTypeRecyclerView.setAdapter(videoTypeAdapter);


        // 设置摇杆初始值
        flyHandle.put("x1", 0);
        flyHandle.put("y1", 0);
        flyHandle.put("x2", 0);
        flyHandle.put("y2", 0);

        cameraHandle.put("x", 0);
        cameraHandle.put("y", 0);

        new Thread(this::initPopupWindow).start();
        new Thread(this::listenerEvents).start();
        new Thread(this::initDJIManager).start();
        initRemoteControlHandle();
    }

    private void getProjectDetail() {
        HttpUtils.getHttpRequestAsync("/projects/" + projectId, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    runOnUiThread(() -> Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());
                    if (waitDialog != null) waitDialog.dismiss();
                    finish();
                } else {
                    projectDetail = JSON.parseObject(msg.getData().toString(), Project.class);
                    pushQueue();
                }
            }
        });
    }

    private void pushQueue() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("memberId", String.valueOf(member.getId()));
        builder.add("memberTel", member.getTel());
        builder.add("projectId", projectId);
        builder.add("projectName", projectDetail.getName());
        builder.add("totalTime", String.valueOf(time * 60));
        builder.add("amount", String.valueOf(time * Integer.parseInt(projectDetail.getChargeStandard())));

        HttpUtils.getHttpRequestAsync("/consumeRecords", null, builder.build(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    runOnUiThread(() -> Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());
                    if (waitDialog != null) waitDialog.dismiss();
                    finish();
                } else {
                    ConsumeRecord consumeRecord = JSON.parseObject(msg.getData().toString(), ConsumeRecord.class);
                    queueId = consumeRecord.getId();
                    status = 1;

                    FormBody.Builder builder1 = new FormBody.Builder();
                    builder1.add("id", String.valueOf(queueId));
                    builder1.add("status", String.valueOf(1));
                    FormBody requestBody = builder1.build();
                    // 修改消费记录状态
                    HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, requestBody, null,
                            new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("onFailure: ", e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Log.i("onResponse: ", "【consumeRecords】" + JSON.toJSONString(builder1) + response.body().string());
                                }
                            });
                    setGetQueueInterval();
                }
            }
        });
    }

    private void setGetQueueInterval() {
        if (getQueueRunnable == null) {
            getQueueRunnable = new Runnable() {
                @Override
                public void run() {
                    _getQueue();
                    handler.postDelayed(this, 5000L);  // 间隔5秒后再次执行
                }
            };
        }
        handler.post(getQueueRunnable);  // 开始执行Runnable
    }
}
