/*
 * Runs one timed drone session: it reads the member, posts a consume record, polls the queue every
 * five seconds and waits on MQTT for a confirmation naming the airport, drone and peer. That
 * confirmation starts the device lookup, the airport subscriptions, two RTC video joins and the
 * map overlays. Airport telemetry then fills the uavData map, which a one-second loop renders and
 * handleUavStatus turns into session steps. Stick, dial and joystick input is kept in JSON fields
 * that handler loops publish at status 401. onDestroy stops the loops, may report used time,
 * leaves RTC and disconnects MQTT.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bratator.android.app.adapter.DeviceDotLineListAdapter;
import com.bratator.android.app.adapter.RechargeAdapter;
import com.bratator.android.app.adapter.VideoTypeAdapter;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.DeviceDotLine;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.entity.QueueInfo;
import com.bratator.android.app.entity.Stage;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.ConstantUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.NoScrollLayoutManager;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.CustomDialog;
import com.bratator.android.app.utils.view.GridDrawingView;
import com.bratator.android.app.utils.view.VerticalRulerView;
import com.bratator.android.app.utils.view.VirtualJoystickView;
import com.bratator.android.app.utils.view.VirtualJoystickView2;
import com.bratator.android.app.utils.view.VirtualJoystickView3;
import com.google.android.gms.common.util.CollectionUtils;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.KeyManager;
import dji.v5.manager.datacenter.MediaDataCenter;
import dji.v5.manager.interfaces.ICameraStreamManager;
import dji.v5.ux.core.util.DataProcessor;
import dji.v5.ux.core.widget.fpv.FPVWidget;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.video.VideoCanvas;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 无人机操控
 *
 * Screen for one queued session: it polls the queue, then watches the dock and drone video over
 * two RTC connections sharing one engine, and tracks the drone on an AMap map. Any RTC error or a
 * failed queue request closes the screen.
 *
 * Screen for flying a device by on-screen joysticks and operating its camera; control input is
 * kept in JSON fields (flyHandle, cameraHandle) and camera commands go through sendChannelMessage
 * on "device/camera_option".
 *
 * Polls the remote controller sticks and dials and forwards them as flight, gimbal and zoom
 * commands, but only while uavData status is "401".
 *
 * Controller screen state. The fields below drive the HUD, the fly-mode and link-type toggles and
 * the photo/video popup. The click handlers and the posted runnables all read and write them.
 *
 * Control screen. It waits on MQTT for the member's queue confirmation, then subscribes to the
 * assigned airport's topics, mirrors drone telemetry into uavData and reports usage to
 * /consumeRecords when the session ends on an error.
 */
public class ControllerActivity extends BaseActivity {

    /**
     * 设备id
     */
    int deviceId;
    /**
     * Set from the queue confirmation. It is used whole inside the airport topic names and is also
     * split on '/'. The first part names the dock RTC channel and the thing/product topic, and
     * mode-2 commands are built only when the split gives exactly three parts.
     */
    String airportSn;
    /**
     * Set from the queue confirmation. Its first '/' part names the drone RTC channel, and its
     * second part is sent as payload_index in the mode-2 camera, photo and zoom commands.
     */
    String droneSn;
    /**
     * Peer id taken from rtmPeerId in the confirmation. Airport telemetry, scope changes and
     * device-originated OtherMessage entries are accepted only when their sender or dst field
     * equals it. sendChannelMessage and sendMessageToPeer copy it into each envelope they build.
     */
    String peerId;

    /**
     * 摇杆相关属性(x：横向，y：竖向)
     */
    // controllerMapParentRelativeLayout: 地图父容器
    RelativeLayout controllerMapParentRelativeLayout, leftJoystickView, rightJoystickView, centerJoystickView;
    // leftJoystick: 左侧摇杆图形
    // rightJoystick: 右侧摇杆图形
    VirtualJoystickView leftJoystick, rightJoystick;
    /**
     * Middle gimbal joystick. Its report callback writes cameraHandle speeds computed from x/60
     * and y/60.
     */
    VirtualJoystickView2 centerJoystick;
    /**
     * Drag surface over the video. Its touch listener returns true, consuming the event, unless
     * status is 401, 602, 603 or 604, and it also detects double taps. Its rocker callback writes
     * cameraHandle from x/240 and y/240.
     */
    VirtualJoystickView3 moveJoystick;

    /**
     * mqtt
     */
    MqttManager mqttManager;
    /** 项目id */
    String projectId;
    /**
     * Read from the intent. The queue request sends the name from projectDetail rather than this
     * value.
     */
    String projectName;

    /**
     * 视频流相关属性
     */
    /** 机场rtc回调 */
    IRtcEngineEventHandler dockRtcEventHandler;
    /** 飞机rtc回调 */
    IRtcEngineEventHandler droneRtcEventHandler;
    /**
     * Created in joinChannel with local uid 12121. It is left ten seconds after the drone's video
     * user joins, and onDestroy leaves it again if it is still set.
     */
    RtcConnection dockRtcConnection;
    /**
     * Created in joinChannel with local uid 12122. Both connections run on the single rtcEngine
     * and are left in onDestroy before the engine is destroyed.
     */
    RtcConnection droneRtcConnection;
    /** 声网实时视频模块 */
    RtcEngineEx rtcEngine;
    /** 机场远程视频SurfaceView */
    SurfaceView dockVideoSurfaceView;
    /** 飞机远程视频SurfaceView */
    SurfaceView droneVideoSurfaceView;
    /** 机场远程视频view */
    FrameLayout dockVideoView;
    /** 飞机远程视频view容器 */
    FrameLayout droneVideoView;
    /**
     * Local FPV stream view. autoLinkTypeStyle shows it in place of droneVideoView when linkType
     * is 1, and the camera listener in initDJIManager points it at the first available camera.
     */
    FPVWidget primaryFpvWidget;
    /**
     * Kept as a field so onDestroy can unregister the same listener instance from the camera
     * stream manager.
     */
    ICameraStreamManager.AvailableCameraUpdatedListener availableCameraUpdatedListener;

    /**
     * 地图相关属性
     */
    /** 地图控制器 */
    AMap aMap;
    /** 高德地图显示无人机位置 */
    TextureMapView mapView;
    /** 无人机位置标记点 */
    Marker marker;
    /**
     * Cruise path built from the device's ccsPath and added hidden. setAutoCheckedAndNoSend shows
     * it only while isAutoFly is true.
     */
    Polyline autoFlyPolyline;
    /**
     * Two-point line from flyPathStart to flyPathEnd. The first 401 status hides it.
     */
    Polyline startAndEndPolyline;
    /**
     * Created by handleFlyToFlightLine on the popup-building thread. initDotLines pushes new data
     * into it only if it already exists; a response that arrives earlier fills only dotLines.
     */
    DeviceDotLineListAdapter deviceDotLineListAdapter;

    /**
     * 界面控件
     */
    ImageView backImageView;
    ImageView controllerMapZoomImageView;
    ImageView controllerOperateMyLocationImageView;
    /**
     * Shows the current panorama step from camera_photo_take_progress messages and is cleared when
     * the panorama ends.
     */
    TextView controllerPanoramaPhotoStatusTextView;
    ImageButton controllerSettingButton;
    RecyclerView controllerVideoTypeRecyclerView;
    TextView controllerZoomFocusModeTextView;
    /**
     * Before observation it shows elapsed over expected time; after the first 401 it shows the
     * remaining time and stops at 00:00.
     */
    TextView countDownTextView;
    TextView distanceTextView;
    TextView droneStateTextView;
    TextView electricityTextView;
    TextView focusValueMaxTextView;
    TextView focusValueMinTextView;
    RelativeLayout focusValueRulerGroup;
    // 焦距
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
    /**
     * One builder shared by every other_error message. The error handler clears it before setting
     * a new title, warning and buttons.
     */
    CustomDialog.Builder otherErrorDialogBuilder;
    /**
     * Remaining photos in photo mode or remaining recording seconds in video mode, written by
     * toShowOperatePanel.
     */
    TextView residueInfoTextView;
    // 云台
    CircleSeekBar rulerView;
    TextView satelliteTextView;
    LinearLayout topLinearLayout;
    TextView verticalVTextView;
    // 切换视频播放类型
    VideoTypeAdapter videoTypeAdapter;
    /** 排队中 */
    CustomDialog waitDialog;

    /**
     * 拍照录像弹窗
     */
    LinearLayout panoramaPhotoLinearLayout;
    TextView panoramaPhotoNameTextView;
    LinearLayout photoModeLinearLayout;
    TextView photoModeNameTextView;
    LinearLayout photoOperateLinearLayout;
    /**
     * Opens the photo/video popup. Its icon follows mediaOperateFlag: single photo for 0, panorama
     * for 2, video for 4 or 5.
     */
    ImageView photoVideoChangeImageView;
    /**
     * Shutter button. It takes a photo in photo mode, or starts and stops recording in video mode,
     * within a three-second lock.
     */
    ImageView photoVideoImageView;
    // 遥控器拍照相关弹窗
    View photoVideoPopupView;
    /**
     * Built once in initPopupWindow; handlePhotoVideoChange binds the controls inside it.
     */
    PopupWindow photoVideoPopupWindow;
    LinearLayout singlePhotoLinearLayout;
    TextView singlePhotoNameTextView;
    LinearLayout videoModeLinearLayout;
    TextView videoModeNameTextView;
    LinearLayout videoOperateLinearLayout;

    /**
     * 设置弹窗
     */
    TextView settingReturnHomeTextView;
    /**
     * Visible only when the member's fly mode is 2. It opens the popup that switches modeChecked.
     */
    TextView settingFlyModeTextView;
    /**
     * Hidden when the popup is built and shown at the first 401 status.
     */
    TextView settingGimbalResetTextView;
    /**
     * Visible under the same member condition as the fly mode entry. It opens the linkType popup.
     */
    TextView settingLinkTypeTextView;
    //弹出视图
    View settingPopupView;
    /**
     * Settings popup, focusable, shown to the left of the settings button by its measured width
     * plus 50 px.
     */
    PopupWindow settingPopupWindow;
    /** 视频设置 */
    TextView settingQualityTextView;
    /**
     * Selects 1920x1080 recording, flag 4. The 3840x2160 entry beside it is shown only when
     * memberVideoResolution is 1.
     */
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
    /**
     * Read only when the watermark confirm button is pressed; its text becomes user_custom_string.
     */
    EditText userCustomStringEditText;
    CheckBox userCustomStringEnableCheckBox;
    TextView userCustomStringTitleTextView;
    TextView watermarkConfirmTextView;
    /**
     * Hint shown, with every watermark control made unclickable, when memberWatermark is not 2.
     */
    TextView watermarkHitTextView;

    /**
     * 其它相关属性
     */
    //双击间隔
    long DOUBLE_CLICK_TIME_DELTA = 200L;//milliseconds
    /**
     * Built once by setGetQueueInterval. It reposts itself every five seconds until the queue
     * confirmation removes it.
     */
    Runnable getQueueRunnable = null;
    // 执行倒计时任务
    Runnable countdownTimeRunnable = null;
    /**
     * Counts up from the moment the device record arrives. initCountdown removes it when
     * observation starts, so the two counters do not share the label.
     */
    Runnable countdownBeforeTimeRunnable = null;
    /**
     * Built only on the first videoEnd call, so repeated 1002 statuses schedule a single end.
     */
    Runnable videoEndRunnable = null;
    /**
     * Sends the control handshake at the first 401: nine 'a' messages 100 ms apart, then 'u',
     * after which status becomes 3.
     */
    Runnable sendKeycodeIntervalRunnable = null;
    /**
     * One-second UI refresh loop, created and started on the first telemetry message.
     */
    Runnable highFrequencyUiLogicRunnable = null;
    // 摇杆控制器
    Runnable flyHandleRunnable = null;
    /**
     * Zoom loop, run every 30 ms; it acts only while the right dial is turned.
     */
    Runnable flHandleRunnable = null;
    /**
     * Gimbal loop, run every 100 ms; it sends only while cameraHandle holds a non-zero speed.
     */
    Runnable cameraHandleRunnable = null;
    //飞行摇杆数据
    JSONObject flyHandle = new JSONObject();
    //云台摇杆数据
    JSONObject cameraHandle = new JSONObject();
    // 右拨轮控制相机变焦
    JSONObject flHandle = new JSONObject();
    // 根据飞机状态实时显示右侧HUD
    /**
     * 延时任务handler
     *
     * The no-argument Handler binds to the looper of the thread that builds the activity. All
     * delayed camera and finish runnables are posted here.
     */
    Handler handler = new Handler();
    /**
     * Epoch second when the bought time ends, set by initCountdown. It stays 0 until then, and
     * every used-time calculation in this class reports 0 in that case.
     */
    long endTime = 0L;
    /**
     * Edited watermark state. Opening the popup copies originalWatermark's keys into it, and a
     * successful save copies it into originalWatermark.
     */
    JSONObject currentWatermark = new JSONObject();
    JSONObject originalWatermark = new JSONObject();
    /**
     * Starts at -1, so setUavData hides the operation panel until status becomes 3.
     *
     * -1 before observation, 3 once joystick control is granted, 10 when the viewing time has run
     * out.
     */
    int status = -1;
    // 刻度变焦倍率
    JSONObject marks = new JSONObject();
    JSONObject focusValueMarks = new JSONObject();
    /**
     * Last text of the pre-observation counter, elapsed and expected time in mm:ss.
     */
    String countdownTime = "00:00/00:00";
    /**
     * Telemetry written on the MQTT thread and read by the UI and handler loops. The synchronized
     * map makes each put or get atomic on its own; a reader fetching several keys can see them
     * from different messages. Values are mostly the raw strings received.
     */
    JSONObject uavData = new JSONObject(Collections.synchronizedMap(new HashMap<>()));
    /**
     * Status from the previous handleUavStatus call. Auto-fly and joystick flags change only when
     * the status differs from this one, so a repeated 401 does not re-show a joystick panel that
     * was hidden since.
     */
    String lastUavStatus = "0";
    /**
     * Stage text keyed by stage number followed by its status number, the latter empty when blank.
     * No '40' with statusNo '1' gives key '401', which handleUavStatus looks up with the raw
     * status string.
     */
    Map<String, String> stageMap = new HashMap<>();
    /**
     * Raw recording seconds from telemetry field 21; uavData keeps the same value in mm:ss under
     * videoTime.
     */
    long videoTimes = 0L;
    /**
     * When true, telemetry field 23 no longer updates yuntai_angle.
     */
    boolean yuntaiLock = false;
    /**
     * When true, telemetry field 24 is not used to place the zoom ruler.
     */
    boolean flLock = false;
    /**
     * Cleared after the first non-blank telemetry zoom value has been mapped onto the ruler; later
     * zoom values from telemetry are not mapped.
     */
    boolean is_first_camera_focus = true;
    // 记录最后一次调用旋转焦距旋转的焦距
    int camera_focus_val = 0;
    /**
     * Lens reported by deal_drone_video_type. The first telemetry zoom puts the ruler at 0 while
     * it is blank or 'wide'.
     */
    String currentVideoType = "";
    /**
     * Lens choices as {key, value} objects, rebuilt from switchable_video_types without empty
     * entries and 'normal'. Adapter positions index into this list.
     */
    List<JSONObject> switchableVideoTypes = new ArrayList<>();
    // 拍照模式状态
    // 拍照录制
    // 0 -- 拍照模式， 1 -- 录像模式
    int photoStatus = 0;
    /**
     * True while telemetry field 20 is '1'. It decides whether the shutter button and the record
     * key stop or start recording.
     */
    boolean isVideo = false;
    boolean canHandlePhoto = true;
    boolean canHandleVideo = true;
    int lastPhotoLimit = -1;
    /**
     * Starting quotas. photoLimit is checked per press and videoLimit only when a recording would
     * start.
     *
     * Remaining photo count; at zero or below the shutter button only shows a toast.
     *
     * Quotas start at 20 and are replaced by the device record, then by telemetry fields 17 and
     * 18.
     */
    int photoLimit = 20;
    /**
     * Remaining video allowance; at zero or below recording will not start.
     *
     * videoLimit is the full recording limit in seconds; videoLimits is the remaining amount,
     * reset from videoLimit when recording stops.
     */
    long videoLimit = 20L;
    long videoLimits = 20L;
    // 操作面板
    //是否显示拍照或录像面板
    boolean showOperationPanel = false;
    // 遥控面板
    boolean showJoystickPanel = false;
    // 是否设置按钮
    boolean showSettingButton = true;
    //拍照录像锁
    boolean photoVideoLock = false;
    /**
     * Set for two seconds after an auto-cruise click, during which both cruise controls are also
     * unclickable.
     */
    boolean autoFlyLock = false;
    // 录像类型
    // 媒体操作：0 单张拍照，2 全景拍照，4/5 录像
    // 0 -- 单拍，2 -- 全景拍 , 4 -- 视频1920x1080 , 5 -- 视频3840x2160 (默认单拍)
    /**
     * When this is 2, taking a photo also sets both panel flags to false.
     *
     * 2 while panorama progress is accepted. 4 and 5 survive photoStatus 1; other values are then
     * replaced by lastVideoFlag.
     */
    int mediaOperateFlag = 0;
    /**
     * Resolution flag last chosen, 4 or 5. When telemetry reports video mode and mediaOperateFlag
     * is neither, this value is restored into it.
     */
    int lastVideoFlag = 4;
    /**
     * True until the first 401 status. That 401 starts control and the countdown; while it stays
     * true, status 1002 only changes the stage text.
     */
    boolean startCountDown = true;
    /**
     * Set to the observation start in epoch seconds.
     *
     * Epoch seconds of the last height-limit toast, used to throttle repeats.
     */
    long limit_tallest_alarm_send_time = 0L;
    /**
     * Throttle for the lowest-height toast, in epoch seconds, seeded at the first 401 like its
     * tallest-height counterpart.
     */
    long limit_lowest_alarm_send_time = 0L;
    /**
     * Handshake counter starting at 1. 'a' goes out at counts 1 to 9, nine messages, and at 10 'u'
     * is sent instead.
     */
    int sendKeyCodeCount = 1;
    /**
     * Lets status 203 raise showOptionImageDialog only once per screen.
     */
    boolean firstOptionImageDialog = true;
    /** 分配的机场信息 */
    Device deviceDetail;
    /**
     * Parsed from the userInfo preference. onCreate finishes and returns before any other setup
     * when that preference is blank.
     */
    Member member;
    /**
     * Project record from /projects/{projectId}; pushQueue reads its name and charge standard.
     */
    Project projectDetail;
    /** 当前排队信息 */
    QueueInfo queueInfo;
    /** 排队id */
    int queueId;
    /**
     * Minutes bought, from the 'time' extra with -1 as default. It gives totalTime as time*60
     * seconds, the amount as time times the charge standard, and the countdown length; 10 gives
     * 600 seconds.
     */
    int time;

    boolean showOptionImageDialog = false;
    /**
     * True from a change into status 602, 603 or 604 until a change into 401. It chooses start or
     * stop in setAutoChecked and drives the cruise icon and path.
     */
    boolean isAutoFly = false;
    /**
     * Counts camera-follow calls so the map recentres only on every tenth one.
     */
    int moveMapIndex = 0;
    /**
     * Time of the previous ACTION_DOWN on the drag surface, in milliseconds; reset to 0 after a
     * double tap.
     */
    long lastClickTime;
    /**
     * Set by an ACTION_MOVE on the map and reset by the next ACTION_DOWN.
     */
    boolean isDragging = false;
    /**
     * 用户拖动地图后锁定地图位置更新
     *
     * When set, the next position update re-centres the map at once.
     */
    boolean updateMapLocationLock = false;
    /**
     * 1 for the large map, 0 for the small one. The zoom button toggles it and resizes the
     * container.
     */
    int mapSize = 1;
    /**
     * Display density, used to turn dp sizes into pixels with +0.5 rounding.
     */
    float scale = 1.0F;
    /**
     * Live video quality, 0 or 4. autoQualityStyle publishes it on every call, including the first
     * one while the popup is built.
     */
    int currentQuality = 4;
    /**
     * Dot lines for the device. The fly-to-line popup reads entries by adapter position, so this
     * list and the adapter's data must stay the same list.
     */
    List<DeviceDotLine> dotLines = new ArrayList<>();
    //是否连接上遥控器，仅限正常连接
    /**
     * 控制层
     */
    boolean KeyConnection = false;
    /**
     * 1 sends through sendChannelMessage and 2 sends DJI messages on thing/product topics. Any
     * other value makes the loops send nothing.
     *
     * Kept as Integer but compared with ==, which unboxes it. It must never be null or every mode
     * check throws.
     *
     * Expected to be 1 or 2. autoFlyModeStyle restyles nothing for any other value.
     */
    Integer modeChecked = 1;
    //0为数字链路,1为模拟链路
    Integer linkType = 0;
    /**
     * Sequence number for mode-2 drone_control frames. It grows by one per frame sent that way, so
     * three frames carry 0, 1 and 2, and it resets to 0 when the sticks are centred or a frame
     * goes another way.
     */
    int seq = 0;

    /**
     * Zoom factor the app assumes is set. The dial loop steps it and keeps it within 1 to 56; a
     * ruler mark or the first telemetry zoom value replaces it.
     */
    double currentZoomFactor = 1.0;

    /**
     * Camera position and lens reported by the FPV widget, pushed into cameraSourceProcessor.
     */
    private static class CameraSource {
        ComponentIndexType devicePosition;
        CameraLensType lensType;

        public CameraSource(ComponentIndexType devicePosition, CameraLensType lensType) {
            this.devicePosition = devicePosition;
            this.lensType = lensType;
        }
    }

    // Camera Source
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
        // Lets the layout extend under a display cutout on the short edges; the top and left bars
        // are then shifted right by the status-bar height.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
        // 系统状态栏高度
        int statusBarHeight = 0;
        // The status-bar height comes from the system dimen resource. It stays 0 if the resource
        // is absent and is used below as the left margin of the top and left bars.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        setContentView(R.layout.activity_controller);
        // Semi-transparent black window background behind the video and the map.
        getWindow().getDecorView().setBackgroundColor(Color.argb(200, 0, 0, 0));

        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scale = getResources().getDisplayMetrics().density;

        // The stored member decides everything below. A blank entry clears the preferences, opens
        // MainActivity with fragmentName '2' and returns, so no view, loop or connection is set
        // up.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String memberJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isBlank(memberJson)) {
            sharedPreferences.edit().clear().apply();
            // 返回登录页面
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            finish();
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
        // stages is a JSON array of Stage. Blank or empty input leaves stageMap empty, and every
        // status then shows no stage text.
        String stagesJson = intent.getStringExtra("stages");
        if (StringUtils.isNotBlank(stagesJson)) {
            List<Stage> stages = JSON.parseArray(stagesJson, Stage.class);
            if (stages != null && !stages.isEmpty()) {
                for (Stage stage : stages) {
                    // Key is stage number plus status number: no '40' and statusNo '1' give '401',
                    // and a blank statusNo leaves just '40'. A later stage with the same key
                    // replaces the earlier description.
                    stageMap.put(String.format("%s%s", stage.getNo(), StringUtils.isBlank(stage.getStatusNo()) ? "" : stage.getStatusNo()), stage.getDescription());
                }
            }
        }

        // Created once here so every other_error dialog reuses the same builder.
        otherErrorDialogBuilder = new CustomDialog.Builder(this);

        // The waiting dialog stays up until the queue confirmation arrives, an error finishes the
        // screen, or the member presses its cancel button.
        showWaitDialog();

        // 启动线程，连接mqtt
        new Thread(() -> {
            mqttManager = new MqttManager();
            mqttManager.execute();
        }).start();

        // Starts the server chain getProjectDetail, pushQueue, setGetQueueInterval alongside the
        // MQTT connect. queueId is 0 until pushQueue succeeds, and incoming MessageFromPeer and
        // state/member messages are matched against it.
        new Thread(this::getProjectDetail).start();

        /**
         * 初始化按钮
         */
        gridDrawingView = findViewById(R.id.gridDrawingView);
        // Grid overlay starts off.
        gridDrawingView.setDraw(false, false);
        dockVideoView = findViewById(R.id.dock_video_view);
        droneVideoView = findViewById(R.id.drone_video_view);
        primaryFpvWidget = findViewById(R.id.widget_primary_fpv);
        dockVideoSurfaceView = new SurfaceView(this);
        // Media overlay Z-order places each remote video surface above other ordinary surface
        // views in the window, while still behind the window's own views.
        dockVideoSurfaceView.setZOrderMediaOverlay(true);
        dockVideoView.addView(dockVideoSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        droneVideoSurfaceView = new SurfaceView(this);
        droneVideoSurfaceView.setZOrderMediaOverlay(true);
        droneVideoView.addView(droneVideoSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        topLinearLayout = findViewById(R.id.controller_status_linearLayout);
        ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) topLinearLayout.getLayoutParams();
        // Shifts the status row right by the status-bar height measured above.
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

        // Initial stage text until the first status arrives.
        droneStateTextView.setText("准备开始游戏，请稍候");


        //创建适配器并将其与 RecyclerView 关联
        videoTypeAdapter = new VideoTypeAdapter();
        // The lens list uses a layout manager that does not scroll.
        controllerVideoTypeRecyclerView.setLayoutManager(new NoScrollLayoutManager(this));
        controllerVideoTypeRecyclerView.setAdapter(videoTypeAdapter);


        // 设置摇杆初始值
        flyHandle.put("x1", 0);
        // All four axes start at zero, so the fly loop sends nothing until a stick or joystick
        // reports movement.
        flyHandle.put("y1", 0);
        flyHandle.put("x2", 0);
        flyHandle.put("y2", 0);

        // Gimbal speeds start at zero, so the camera loop stays silent.
        cameraHandle.put("x", 0);
        cameraHandle.put("y", 0);

        // Popup building, view listeners and controller key listeners each run on their own worker
        // thread while onCreate continues. They use the views and the adapter assigned above, so
        // those assignments must stay before these threads start.
        new Thread(this::initPopupWindow).start();
        new Thread(this::listenerEvents).start();
        new Thread(this::initDJIManager).start();
        // Schedules the three send loops now; they idle until serials, status 401 and input are
        // all present.
        initRemoteControlHandle();
    }

    private void getProjectDetail() {
        // On status 1 the project is parsed and pushQueue runs from this callback; otherwise the
        // server message is shown, the waiting dialog dismissed and the screen finished. A network
        // failure is only logged and the waiting dialog stays open.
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

    /**
     * Creates the consume record for this session, then marks it status 1 and starts queue
     * polling; queueId comes from the record the server returns.
     */
    private void pushQueue() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("memberId", String.valueOf(member.getId()));
        builder.add("memberTel", member.getTel());
        builder.add("projectId", projectId);
        builder.add("projectName", projectDetail.getName());
        // totalTime is sent in seconds; 10 minutes gives 600.
        builder.add("totalTime", String.valueOf(time * 60));
        // The amount is minutes times the project's charge standard, which must be an integer
        // string; 10 minutes at '3' gives 30.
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
                    // status 1 keeps the panels hidden; setUavData needs 3 to show them.
                    status = 1;

                    // A second request moves the record to status 1. Polling starts right after,
                    // without waiting for its reply.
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

    /**
     * Builds the polling runnable once and posts it on handler from the UI thread. The null check
     * skips the post if onDestroy has already cleared handler.
     */
    private void setGetQueueInterval() {
        if (getQueueRunnable == null) {
            getQueueRunnable = new Runnable() {
                @Override
                public void run() {
                    getQueue();
                    // The runnable reposts itself, so polling runs until the confirmation or
                    // onDestroy removes it.
                    handler.postDelayed(this, 5000L);  // 间隔5秒后再次执行
                }
            };
        }
        runOnUiThread(() -> { if (handler != null) handler.post(getQueueRunnable); });  // 开始执行Runnable
    }

    private void getQueue(){
        // Polls the queue for the project. A status other than 1 finishes the screen; otherwise
        // only queueInfo is stored and logged. The assigned device comes from the MQTT
        // confirmation, not from this response.
        HttpUtils.getHttpRequestAsync("/getQueue?projectId=" + projectId,null, null, null,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败处理代码
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功处理代码
                String responseData = response.body().string();
                Msg m = JSON.parseObject(responseData, Msg.class);
                if (m.getStatus() != 1) {
                    runOnUiThread(() -> Toast.makeText(ControllerActivity.this, m.getMsg(), Toast.LENGTH_SHORT).show());
                    if (waitDialog != null){
                        waitDialog.dismiss();
                    }
                    finish();
                } else {
                   queueInfo = JSON.parseObject(m.getData().toString(), QueueInfo.class);
                   Log.i("getQueue: ", queueInfo.toString());
                }
            }
        });
    }

    /**
     * 加载弹窗
     */
    private void showWaitDialog(){
        // Queue dialog. Its cancel button dismisses it and finishes the screen.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("排队中...");
        builder.setInfo("分配设备需要时间，请稍等片刻");
        builder.setButtonCancel("离开队列", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (waitDialog != null){
                    waitDialog.dismiss();
                }
                finish();
            }
        });
        waitDialog = builder.create();
        waitDialog.show();
    }

    private void initMap(Bundle savedInstanceState){
        // The map SDK's privacy consent flags are set before the map view is created.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mapView = findViewById(R.id.controller_map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mapView.getMap();
        //隐藏地图上的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Fixed starting centre and marker position, kept until telemetry or the dock position
        // moves them.
        LatLng latLng = new LatLng(29.921799,120.59284678439326);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));// 设置中心点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置缩放级别
        MarkerOptions markerOptions = new MarkerOptions();
        // Arrow icon scaled to 0.4 and anchored at its centre, so setRotateAngle turns it about
        // the drone's point.
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(CommonUtils.resizeImg(R.drawable.arrow, 0.4f,this.getResources()))).position(latLng).anchor(0.5f,0.5f);
        marker = aMap.addMarker(markerOptions);
        // A press followed by any move counts as a drag. Lifting after a drag sets
        // updateMapLocationLock, while a plain tap leaves it alone.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指按下事件
                    isDragging = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // 手指移动事件
                    isDragging = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 手指抬起或离开屏幕事件
                    if (isDragging) {
                        // With the lock set the one-second loop stops moving the map. The next
                        // direct setCameraMove call, from the my-location button or a dock
                        // position, recentres once and clears it.
                        updateMapLocationLock = true;
                    }
                }
            }
        });
    }

    private void rtcInitAndListener(String mAppId) {
        // One handler per connection. Both report state changes through sendLogs, and an error on
        // either closes the screen.
        dockRtcEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onError(int err) {
                super.onError(err);
                CommonUtils.sendLogs(ControllerActivity.this,String.format("机场rtc出错【%d】，queueId:%d,dockSn:%s",err,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
                runOnUiThread(() -> {
                    Toast.makeText(ControllerActivity.this, String.format("机场rtc出错【%d】",err), Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                CommonUtils.sendLogs(ControllerActivity.this,String.format("机场rtc连接状态变更【%d:%d】，queueId:%d,dockSn:%s",state,reason,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                runOnUiThread(() -> {
                    // Only remote uid 40000 is bound to the dock view; other users joining this
                    // channel are ignored.
                    if ( uid==40000){
                        runOnUiThread(()->{
                            //创建远程视频视图
                            setupDockRemoteVideo(uid);
                            dockVideoView.setVisibility(View.VISIBLE);
                        });
                    }
                });
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                runOnUiThread(() -> {
                    // The dock view is hidden only when uid 40000 leaves.
                    if ( uid==40000){
                        dockVideoView.setVisibility(View.GONE);
                    }
                });
            }
        };

        droneRtcEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onError(int err) {
                super.onError(err);
                CommonUtils.sendLogs(ControllerActivity.this,String.format("飞机rtc出错【%d】，queueId:%d,dockSn:%s",err,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
                runOnUiThread(() -> {
                    Toast.makeText(ControllerActivity.this, String.format("飞机rtc出错【%d】",err), Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                CommonUtils.sendLogs(ControllerActivity.this,String.format("飞机rtc连接状态变更【%d:%d】，queueId:%d,dockSn:%s",state,reason,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                CommonUtils.sendLogs(ControllerActivity.this,String.format("飞机成功加入频道【%s】【%d】，queueId:%d,dockSn:%s",channel,uid,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                // Only uid 50000 shows the drone video, which also reveals the quality setting and
                // the map container.
                if ( uid==50000){
                    runOnUiThread(()->{
                        //创建远程视频视图
                        setupDroneRemoteVideo(uid);
                        droneVideoView.setVisibility(View.VISIBLE);
                        settingQualityTextView.setVisibility(View.VISIBLE);
                        controllerMapParentRelativeLayout.setVisibility(View.VISIBLE);
                    });
                    // 延迟10s关闭机场视角
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dockRtcConnection != null){
                                rtcEngine.leaveChannelEx(dockRtcConnection);
                            }
                            runOnUiThread(()-> {
                                dockVideoView.setVisibility(View.GONE);
                            });
                            handler.removeCallbacks(this);
                        }
                    }, 10000); // 10秒

                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                runOnUiThread(() -> {
                    if ( uid==50000){
                        droneVideoView.setVisibility(View.GONE);
                    }
                    CommonUtils.sendLogs(ControllerActivity.this,String.format("飞机离开频道【%d】【%d】，queueId:%d,dockSn:%s",uid,reason,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
                });
            }
        };

        // 创建并初始化RtcEngine实例
        RtcEngineConfig config = new RtcEngineConfig();
        // The engine is created here and both connections later share it. If creation throws, the
        // screen finishes and rtcEngine stays null, which initVideo checks before joining.
        config.mContext = this;
        config.mAppId = mAppId;
        try {
            this.rtcEngine = (RtcEngineEx) RtcEngineEx.create(config);
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, String.format("创建并初始化RtcEngine出错【%s】",e.getMessage()), Toast.LENGTH_SHORT).show());
            finish();
        }
    }

    private void joinChannel(String deviceType, String token, String channelId) {
        // Joins as an audience member in low-latency interactive mode with video auto-subscribed.
        // deviceType picks the connection field and handler; a value other than 'dock' or 'drone'
        // joins nothing.
        ChannelMediaOptions options = new ChannelMediaOptions();
        //设置客户端角色为观众
        options.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE;
        //设置观众为低延时互动模式
        options.isInteractiveAudience =true;
        //自动接收视频流
        options.autoSubscribeVideo = true;
        //加入频道
        if ("dock".equals(deviceType)){
            dockRtcConnection = new RtcConnection();
            dockRtcConnection.channelId = channelId;
            // Fixed local uid for the dock connection; the drone connection uses 12122, so the two
            // joins on the shared engine use different local uids.
            dockRtcConnection.localUid = 12121;
            rtcEngine.joinChannelEx(token,dockRtcConnection, options,dockRtcEventHandler);
        }else if ("drone".equals(deviceType)){
            droneRtcConnection = new RtcConnection();
            droneRtcConnection.channelId = channelId;
            droneRtcConnection.localUid = 12122;
            rtcEngine.joinChannelEx(token,droneRtcConnection, options,droneRtcEventHandler);
        }
    }

    //调用远程视频视图创建方法
    private void setupDockRemoteVideo(int uid) {
        // RENDER_MODE_HIDDEN scales the video to fill the surface, cropping what does not fit.
        VideoCanvas remoteVideoCanvas = new VideoCanvas(dockVideoSurfaceView, Constants.RENDER_MODE_HIDDEN, uid);
        rtcEngine.setupRemoteVideoEx(remoteVideoCanvas,dockRtcConnection);
    }

    //调用远程视频视图创建方法
    private void setupDroneRemoteVideo(int uid) {
        VideoCanvas remoteVideoCanvas = new VideoCanvas(droneVideoSurfaceView, Constants.RENDER_MODE_HIDDEN, uid);
        // Binds the drone publisher's video to the drone surface on the drone connection.
        rtcEngine.setupRemoteVideoEx(remoteVideoCanvas,droneRtcConnection);
    }

    private void initRemoteControlHandle() {

        // Fly loop, every 100 ms. It sends only with both serials set, status 401 and at least one
        // non-zero axis. Mode 1 publishes the whole flyHandle on device/flight_handle; mode 2 maps
        // x1 to w, y1 to h, x2 to y and y2 to x in a drone_control message on the airport's
        // drc/down topic.
        if (flyHandleRunnable == null) {
            flyHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        if (uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status"))) {
                            // && binds tighter than ||, so each axis counts when it is non-blank
                            // and non-zero. Values are stored as strings such as '2.5', which
                            // getDoubleValue parses.
                            if (flyHandle != null && !flyHandle.isEmpty() && (StringUtils.isNotBlank(flyHandle.getString("x1")) && flyHandle.getDoubleValue("x1") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("y1")) && flyHandle.getDoubleValue("y1") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("x2")) && flyHandle.getDoubleValue("x2") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("y2")) && flyHandle.getDoubleValue("y2") != 0.0)) {
                                if (modeChecked == 1) {
                                    sendChannelMessage("device/flight_handle", flyHandle.toString());
                                    seq = 0;
                                } else if (modeChecked == 2) {
                                    if (arr.length == 3) {
                                        JSONObject flyHandleObj = new JSONObject();
                                        flyHandleObj.put("method", "drone_control");
                                        JSONObject data = new JSONObject();
                                        // seq numbers consecutive mode-2 frames, so it reads 0, 1,
                                        // 2 while the sticks stay deflected.
                                        data.put("seq", seq);
                                        data.put("w", flyHandle.getDoubleValue("x1"));
                                        data.put("h", flyHandle.getDoubleValue("y1"));
                                        data.put("y", flyHandle.getDoubleValue("x2"));
                                        data.put("x", flyHandle.getDoubleValue("y2"));
                                        flyHandleObj.put("data", data);
                                        sendDjiMessage("thing/product/" + arr[0] + "/drc/down", flyHandleObj.toString());
                                        seq++;
                                    } else {
                                        seq = 0;
                                    }
                                } else {
                                    seq = 0;
                                }
                            } else {
                                seq = 0;
                            }
                        }
                    }
                    // The loop reposts itself whatever the checks decided, so it runs until
                    // onDestroy removes it.
                    handler.postDelayed(this, 100);
                }
            };
            // The first post comes from a short-lived thread. Handler.post may be called from any
            // thread, and the runnable still runs on the handler's looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(flyHandleRunnable);
                }
            }).start();
        }
        // Gimbal loop, every 100 ms, with the same serial and 401 checks plus a non-zero x or y.
        // Mode 1 sends 'cameraScreenDrag' followed by the cameraHandle JSON; mode 2 sends
        // camera_screen_drag with yaw_speed from x, pitch_speed from y, locked true and fresh
        // random tid and bid.
        if (cameraHandleRunnable == null) {
            cameraHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        String[] dronearr = droneSn.split("/");
                        // Sending stops as soon as both stored speeds are zero, for example after
                        // the left dial returns to rest and writes '0.0' to both.
                        if (uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && cameraHandle != null && !cameraHandle.isEmpty() && (StringUtils.isNotBlank(cameraHandle.getString("x")) && cameraHandle.getDoubleValue("x") != 0.0 || StringUtils.isNotBlank(cameraHandle.getString("y")) && cameraHandle.getDoubleValue("y") != 0.0)) {
                            if (modeChecked == 1) {
                                sendChannelMessage("device/camera_option", "cameraScreenDrag" + cameraHandle);
                            } else if (modeChecked == 2) {
                                if (arr.length == 3) {
                                    JSONObject aloneFlyHandleObj = new JSONObject();
                                    aloneFlyHandleObj.put("tid", UUID.randomUUID());
                                    aloneFlyHandleObj.put("bid", UUID.randomUUID());
                                    aloneFlyHandleObj.put("timestamp", System.currentTimeMillis());
                                    aloneFlyHandleObj.put("method", "camera_screen_drag");
                                    JSONObject aloneFlyHandleData = new JSONObject();
                                    aloneFlyHandleData.put("payload_index", dronearr[1]);
                                    aloneFlyHandleData.put("locked", true);
                                    aloneFlyHandleData.put("pitch_speed", cameraHandle.getDoubleValue("y"));
                                    aloneFlyHandleData.put("yaw_speed", cameraHandle.getDoubleValue("x"));
                                    aloneFlyHandleObj.put("data", aloneFlyHandleData);
                                    sendDjiMessage("thing/product/" + arr[0] + "/services", aloneFlyHandleObj.toString());
                                }
                            }
                        }
                    }
                    handler.postDelayed(this, 100);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(cameraHandleRunnable);
                }
            }).start();
        }
        // Zoom loop, every 30 ms. It needs the physical controller connected, status 401 and
        // flHandle.value between 1 and 56. rightDialOnKeyChange stores currentZoomFactor there
        // while the dial turns and 0 when it rests, so the loop acts only during a turn.
        if (flHandleRunnable == null) {
            flHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        String[] dronearr = droneSn.split("/");
                        if (KeyConnection && uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && flHandle != null && !flHandle.isEmpty() && StringUtils.isNotBlank(flHandle.getString("value")) && (flHandle.getDoubleValue("value")) >= 1.0 && (flHandle.getDoubleValue("value")) <= 56) {
                            // Raw dial reading; its sign gives the zoom direction and its size the
                            // step.
                            double newValue = flHandle.getDoubleValue("newValue");
                            boolean isCamera_focus = false;
                            Pattern patten = Pattern.compile("\\d+");
                            // The mark at 100, the top of the ruler, is used as the zoom ceiling.
                            // When it is blank isCamera_focus stays false and nothing is sent.
                            String key = marks.getString("100");
                            if (StringUtils.isNotBlank(key)) {
                                // 先判断缩放焦距是否大致在区域范围内 如果不在就跳过
                                Matcher matcher = patten.matcher(key);
                                isCamera_focus = true;
                                // Each number in the top mark is a ceiling: zooming in past it
                                // turns sending off, for instance a mark containing 40 with the
                                // factor at 41 and a positive dial. Once false it stays false for
                                // this tick.
                                while (matcher.find()) {
                                    int keyNum = Math.abs(Integer.parseInt(matcher.group()));
                                    if (currentZoomFactor > keyNum && newValue > 0) {
                                        isCamera_focus = false;
                                        continue;
                                    }
                                    // Otherwise the ruler snaps to a mark whose number equals the
                                    // rounded factor. With mark 20 containing 7 and the factor at
                                    // 6.6, camera_focus becomes 20 and the thumb goes to 25.
                                    boolean loop = false;
                                    for (String mark : marks.keySet()) {
                                        String value = marks.getString(mark);
                                        if (StringUtils.isNotBlank(value)) {
                                            Matcher matcherInner = patten.matcher(value);
                                            while (matcherInner.find()) {
                                                int valueNum = Math.abs(Integer.parseInt(matcherInner.group()));
                                                if (Math.round(currentZoomFactor) == valueNum) {
                                                    // 判断在哪个范围 转成对应的单位
                                                    int camera_focus = Integer.parseInt(mark) + 5;
                                                    uavData.put("camera_focus", camera_focus - 5);
                                                    camera_focus_val = camera_focus - 5;
                                                    // 设置到面板上去
                                                    runOnUiThread(() -> rulerView.setProgress(camera_focus, false));
                                                    loop = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (loop) {
                                            break;
                                        }
                                    }
                                }
                            }
                            // The factor is sent first and stepped afterwards, so each message
                            // carries the value from before this tick's step.
                            if (isCamera_focus) {
                                if (modeChecked == 1) {
                                    // Mode 1 sends the factor as text, for instance 'FL2.37'.
                                    sendChannelMessage("device/camera_option", "FL" + currentZoomFactor);
                                } else if (modeChecked == 2) {
                                    if (arr.length == 3) {
                                        // Mode 2 sends two messages each tick: live_lens_change to
                                        // the zoom lens, then camera_focal_length_set with the
                                        // factor.
                                        JSONObject data = new JSONObject();
                                        JSONObject payload = new JSONObject();
                                        payload.put("video_id", droneSn);
                                        payload.put("video_type", "zoom");
                                        data.put("bid", UUID.randomUUID());
                                        data.put("tid", UUID.randomUUID());
                                        data.put("timestamp", System.currentTimeMillis());
                                        data.put("method", "live_lens_change");
                                        data.put("data", payload);
                                        sendDjiMessage("thing/product/" + arr[0] + "/services", data.toString());
                                        JSONObject flMessageObj = new JSONObject();
                                        flMessageObj.put("tid", UUID.randomUUID());
                                        flMessageObj.put("bid", UUID.randomUUID());
                                        flMessageObj.put("timestamp", System.currentTimeMillis());
                                        flMessageObj.put("method", "camera_focal_length_set");
                                        JSONObject flMessageData = new JSONObject();
                                        flMessageData.put("payload_index", dronearr[1]);
                                        flMessageData.put("camera_type", "zoom");
                                        flMessageData.put("zoom_factor", currentZoomFactor);
                                        flMessageObj.put("data", flMessageData);
                                        sendDjiMessage("thing/product/" + arr[0] + "/services", flMessageObj.toString());
                                    }
                                }
                                // Step of 0.01 when |newValue|/660 is under 0.5 and 0.02
                                // otherwise, signed by direction. A reading of 400 gives 0.61, so
                                // +0.02 per 30 ms tick, about 0.67 per second; -200 gives -0.01.
                                currentZoomFactor += (newValue < 0 ? -1 : 1) * (Math.abs(newValue / 660) < 0.5 ? 0.01 : 0.02);
                                // 限制最小1 最大56
                                if (currentZoomFactor < 1) {
                                    currentZoomFactor = 1;
                                } else if (currentZoomFactor > 56) {
                                    currentZoomFactor = 56;
                                }
                            }
                        }
                    }
                    handler.postDelayed(this, 30);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(flHandleRunnable);
                }
            }).start();
        }

    }

    /**
     * Removes the three loops' pending posts; called from onDestroy before all handler messages
     * are cleared.
     */
    private void clearRemoteControlHandle() {
        if (flyHandleRunnable != null) {
            handler.removeCallbacks(flyHandleRunnable);
        }
        if (cameraHandleRunnable != null) {
            handler.removeCallbacks(cameraHandleRunnable);
        }
        if (flHandleRunnable != null) {
            handler.removeCallbacks(flHandleRunnable);
        }
    }

    /**
     * Registers controller key listeners with this activity as holder, so cancelListen(this) in
     * onDestroy drops them all. Sticks overwrite flyHandle, the left dial cameraHandle, the right
     * dial flHandle, and buttons send camera or return-home commands.
     */
    private void initDJIManager() {
        availableCameraUpdatedListener = new ICameraStreamManager.AvailableCameraUpdatedListener() {
            @Override
            public void onAvailableCameraUpdated(List<ComponentIndexType> availableCameraList) {
                Log.i("availableCameraList", JSON.toJSONString(availableCameraList));
                // An empty camera list keeps the current FPV source; otherwise the first listed
                // camera is shown.
                if (CollectionUtils.isEmpty(availableCameraList)) return;
                primaryFpvWidget.updateVideoSource(availableCameraList.get(0));
            }
        };

        // The connection key feeds KeyConnection, which the zoom loop, camera keys and mode
        // switches test.
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyConnection), this, (oldValue, newValue) -> connectionOnKeyChange(oldValue, newValue));

        MediaDataCenter.getInstance().getCameraStreamManager().addAvailableCameraUpdatedListener(availableCameraUpdatedListener);
        // Each FPV source change is published to cameraSourceProcessor.
        primaryFpvWidget.setOnFPVStreamSourceListener((devicePosition, lensType) -> cameraSourceProcessor.onNext(new CameraSource(devicePosition, lensType)));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical), this, (oldValue, newValue) -> leftStickVerticalOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal), this, (oldValue, newValue) -> leftStickHorizontalOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical), this, (oldValue, newValue) -> rightStickVerticalOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal), this, (oldValue, newValue) -> rightStickHorizontalOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), this, (oldValue, newValue) -> leftDialOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRightDial), this, (oldValue, newValue) -> rightDialOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown), this, (oldValue, newValue) -> takePhotoOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRecordButtonDown), this, (oldValue, newValue) -> recordVideoOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyGoHomeButtonDown), this, (oldValue, newValue) -> returnHomeOnKeyChange(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyPauseButtonDown), this, (oldValue, newValue) -> logKeyPauseButton(oldValue, newValue));
    }

    /**
     * Only a non-null true counts as connected. KeyConnection gates the zoom loop, the shutter and
     * record keys, and the fly-mode and link-type switches.
     */
    private void connectionOnKeyChange(Boolean oldValue, Boolean newValue) {
        if (newValue != null && newValue) {
            KeyConnection = true;
        } else {
            KeyConnection = false;
        }
    }

    /**
     * Left stick vertical to y1. The reading is divided by 660 and multiplied by 6 for models
     * whose name occurs in 'M4D,M4TD', else by 4 for negative and 5 for positive readings, then
     * rounded to one decimal: 330 on another model gives 0.5 x 5 = 2.5.
     */
    private void leftStickVerticalOnKeyChange(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            int value;
            if (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel())) {
                value = 6;
            } else {
                value = newValue < 0 ? 4 : 5;
            }
            flyHandle.put("y1", BigDecimal.valueOf(v * value).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            // A centred or null reading stores '0.0', which the fly loop treats as idle.
            flyHandle.put("y1", "0.0");
        }
    }

    /**
     * Left stick horizontal to x1: reading/660 x 30 to one decimal, so -660 gives -30.0.
     */
    private void leftStickHorizontalOnKeyChange(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            flyHandle.put("x1", BigDecimal.valueOf(v * 30).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            flyHandle.put("x1", "0.0");
        }
    }

    /**
     * Right stick vertical to y2: reading/660 x 15 for positive and 12 for negative readings on
     * the matching models, x 17 for others; 660 on another model gives 17.0.
     */
    private void rightStickVerticalOnKeyChange(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            int value;
            if (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel())) {
                value = newValue > 0 ? 15 : 12;
            } else {
                value = 17;
            }
            flyHandle.put("y2", BigDecimal.valueOf(v * value).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            flyHandle.put("y2", "0.0");
        }
    }

    /**
     * Right stick horizontal to x2: reading/660 x 10 for the matching models, x 17 for others.
     */
    private void rightStickHorizontalOnKeyChange(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            flyHandle.put("x2", BigDecimal.valueOf(v * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? 10 : 17)).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            flyHandle.put("x2", "0.0");
        }
    }

    /**
     * Left dial to gimbal pitch y, with x zeroed: reading/660 x 100, divided by 7 when the ratio
     * is in (0, 0.5] and by 5 otherwise. 330 gives 50/7 = 7.14; -330 gives -50/5 = -10.00.
     */
    private void leftDialOnKeyChange(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            cameraHandle.put("x", "0.0");
            cameraHandle.put("y", BigDecimal.valueOf(Double.valueOf(newValue) / 660 * 100 / ((Double.valueOf(newValue) / 660 > 0) && (Double.valueOf(newValue) / 660 <= 0.5) ? 7 : 5)).setScale(2, RoundingMode.HALF_UP).toString());
        } else {
            cameraHandle.put("x", "0.0");
            cameraHandle.put("y", "0.0");
        }
    }

    /**
     * Turning the right dial first highlights the zoom lens in the list without sending a lens
     * switch, then stores the zoom input for the zoom loop.
     */
    private void rightDialOnKeyChange(Integer oldValue, Integer newValue) {
        // 切换到变焦镜头
        for (int i = 0; i < switchableVideoTypes.size(); i++) {
            if ("zoom".equals(switchableVideoTypes.get(i).getString("key"))) {
                // When the zoom entry is already selected nothing changes in the list.
                if (videoTypeAdapter.getPosition() != i) {
                    videoTypeAdapter.setPosition(i);
                    videoTypeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (newValue != null && newValue != 0) {
            // value holds the current factor so the loop's 1 to 56 gate passes while turning; a
            // resting dial stores 0, which closes it.
            flHandle.put("value", currentZoomFactor);
            flHandle.put("newValue", newValue.doubleValue());
        } else {
            flHandle.put("value", 0.0);
            flHandle.put("newValue", 0.0);
        }
    }

    /**
     * Shutter key. With quota left, a press while connected at status 401 first switches the
     * camera to photo mode, camera_mode 0 in mode 2, then takes the photo one second later.
     */
    private void takePhotoOnKeyChange(Boolean oldValue, Boolean newValue){
        if (photoLimit <= 0){
            Toast.makeText(ControllerActivity.this, "拍照次数已用完", Toast.LENGTH_SHORT).show();
            return;
        }
        // A key release, with newValue false, does nothing past the quota test.
        if (KeyConnection && uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && newValue != null && newValue){
            if (modeChecked == 1){
                sendChannelMessage("device/camera_option", "switchphoto");
            }else if (modeChecked == 2){
                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                    String[] airports = airportSn.split("/");
                    String[] drones = droneSn.split("/");
                    if (airports.length == 3){
                        JSONObject send = new JSONObject();
                        send.put("tid", UUID.randomUUID());
                        send.put("bid", UUID.randomUUID());
                        send.put("timestamp", System.currentTimeMillis());
                        send.put("method", "camera_mode_switch");
                        JSONObject data = new JSONObject();
                        data.put("payload_index",drones[1]);
                        data.put("camera_mode", 0);
                        send.put("data", data);
                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                    }
                }
            }
            //拍照
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modeChecked == 1){
                        sendChannelMessage("device/camera_option", "photo");
                    }else if (modeChecked == 2){
                        if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                            String[] airports = airportSn.split("/");
                            String[] drones = droneSn.split("/");
                            if (airports.length == 3){
                                JSONObject send = new JSONObject();
                                send.put("tid", UUID.randomUUID());
                                send.put("bid", UUID.randomUUID());
                                send.put("timestamp", System.currentTimeMillis());
                                send.put("method", "camera_photo_take");
                                JSONObject data = new JSONObject();
                                data.put("payload_index",drones[1]);
                                send.put("data", data);
                                sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Record key. In video mode with no time left and no recording running it only shows a toast.
     * A press first switches to video mode, camera_mode 1 in mode 2.
     */
    private void recordVideoOnKeyChange(Boolean oldValue, Boolean newValue){
        if (photoStatus == 1 && !isVideo && videoLimit <= 0){ //录像用尽, 不在录像状态中
            Toast.makeText(ControllerActivity.this, "录像时间已用完", Toast.LENGTH_SHORT).show();
            return;
        }
        if (KeyConnection && uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && newValue != null && newValue){
            if (modeChecked == 1){
                sendChannelMessage("device/camera_option", "switchvideo");
            }else if (modeChecked == 2){
                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                    String[] airports = airportSn.split("/");
                    String[] drones = droneSn.split("/");
                    if (airports.length == 3){
                        JSONObject send = new JSONObject();
                        send.put("tid", UUID.randomUUID());
                        send.put("bid", UUID.randomUUID());
                        send.put("timestamp", System.currentTimeMillis());
                        send.put("method", "camera_mode_switch");
                        JSONObject data = new JSONObject();
                        data.put("payload_index",drones[1]);
                        data.put("camera_mode", 1);
                        send.put("data", data);
                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                    }
                }
            }
            //录像
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One second later recording is toggled by isVideo, but only if photoStatus
                    // already reads 1 from telemetry; otherwise the press has only switched modes.
                    if (photoStatus == 1){
                        if (isVideo){
                            if (modeChecked == 1){
                                sendChannelMessage("device/camera_option", "stop_video");
                            }else if (modeChecked == 2){
                                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                                    String[] airports = airportSn.split("/");
                                    String[] drones = droneSn.split("/");
                                    if (airports.length == 3){
                                        JSONObject send = new JSONObject();
                                        send.put("tid", UUID.randomUUID());
                                        send.put("bid", UUID.randomUUID());
                                        send.put("timestamp", System.currentTimeMillis());
                                        send.put("method", "camera_recording_stop");
                                        JSONObject data = new JSONObject();
                                        data.put("payload_index",drones[1]);
                                        send.put("data", data);
                                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                                    }
                                }
                            }
                        }else{
                            if (modeChecked == 1){
                                sendChannelMessage("device/camera_option", "start_video");
                            }else if (modeChecked == 2){
                                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                                    String[] airports = airportSn.split("/");
                                    String[] drones = droneSn.split("/");
                                    if (airports.length == 3){
                                        JSONObject send = new JSONObject();
                                        send.put("tid", UUID.randomUUID());
                                        send.put("bid", UUID.randomUUID());
                                        send.put("timestamp", System.currentTimeMillis());
                                        send.put("method", "camera_recording_start");
                                        JSONObject data = new JSONObject();
                                        data.put("payload_index",drones[1]);
                                        send.put("data", data);
                                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Return-home key. Any press acts, without the status or connection tests the camera keys use:
     * mode 1 sends device/return_home to the peer, mode 2 a return_home service call.
     */
    private void returnHomeOnKeyChange(Boolean oldValue, Boolean newValue){
        if (newValue != null && newValue){
            if (modeChecked == 1){
                sendMessageToPeer("device/return_home", new JSONObject());
            }else if (modeChecked == 2){
                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                    String[] airports = airportSn.split("/");
                    droneSn.split("/");
                    if (airports.length == 3){
                        JSONObject send = new JSONObject();
                        send.put("tid", UUID.randomUUID());
                        send.put("bid", UUID.randomUUID());
                        send.put("timestamp", System.currentTimeMillis());
                        send.put("method", "return_home");
                        send.put("data", new JSONObject());
                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                    }
                }
            }
        }
    }

    private static void logKeyPauseButton(Boolean oldValue, Boolean newValue){
        Log.i("KeyPauseButtonDown", oldValue + "->" + newValue);
        if (newValue != null && newValue){

        }
    }

    private void initPopupWindow(){
        // Popups are measured with unspecified specs so click handlers can place them from the
        // measured size before they are first shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // All popups are built once here, on a worker thread started by onCreate; the handle calls
        // at the end wire their contents.
        settingPopupWindow = new PopupWindow(ControllerActivity.this);
        settingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_popup_layout, null);
        settingPopupView.measure(widthSpec, heightSpec);
        settingPopupWindow.setContentView(settingPopupView);
        // The settings popup is focusable. Of the popups opened from it, only watermark and dot
        // set focus, when they are shown.
        settingPopupWindow.setFocusable(true);

        PopupWindow watermarkPopupWindow = new PopupWindow(ControllerActivity.this);
        watermarkPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View watermarkPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_watermark_popup_layout, null);
        watermarkPopupView.measure(widthSpec, heightSpec);
        watermarkPopupWindow.setContentView(watermarkPopupView);

        PopupWindow qualityPopupWindow = new PopupWindow(ControllerActivity.this);
        qualityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View qualityPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_quality_popup_layout, null);
        qualityPopupView.measure(widthSpec, heightSpec);
        qualityPopupWindow.setContentView(qualityPopupView);

        PopupWindow gridPopupWindow = new PopupWindow(ControllerActivity.this);
        gridPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View gridPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_grid_popup_layout, null);
        gridPopupView.measure(widthSpec, heightSpec);
        gridPopupWindow.setContentView(gridPopupView);

        PopupWindow gimbalResetPopupWindow = new PopupWindow(ControllerActivity.this);
        gimbalResetPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View gimbalResetPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_gimbal_reset_popup_layout, null);
        gimbalResetPopupView.measure(widthSpec, heightSpec);
        gimbalResetPopupWindow.setContentView(gimbalResetPopupView);

        PopupWindow flyToFlightLinePopupWindow = new PopupWindow(ControllerActivity.this);
        flyToFlightLinePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View flyToFlightLinePopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_fly_to_flight_line_popup_layout, null);
        flyToFlightLinePopupView.measure(widthSpec, heightSpec);
        flyToFlightLinePopupWindow.setContentView(flyToFlightLinePopupView);

        PopupWindow dotPopupWindow = new PopupWindow(ControllerActivity.this);
        dotPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dotPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_dot_popup_layout, null);
        dotPopupView.measure(widthSpec, heightSpec);
        dotPopupWindow.setContentView(dotPopupView);

        PopupWindow flyModePopupWindow = new PopupWindow(ControllerActivity.this);
        flyModePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View flyModePopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_fly_mode_popup_layout, null);
        flyModePopupView.measure(widthSpec, heightSpec);
        flyModePopupWindow.setContentView(flyModePopupView);

        PopupWindow linkTypePopupWindow = new PopupWindow(ControllerActivity.this);
        linkTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View linkTypePopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_link_type_popup_layout, null);
        linkTypePopupView.measure(widthSpec, heightSpec);
        linkTypePopupWindow.setContentView(linkTypePopupView);

        photoVideoPopupWindow = new PopupWindow(this);
        photoVideoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photoVideoPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_photo_video_popup_layout, null);
        photoVideoPopupView.measure(widthSpec, heightSpec);
        photoVideoPopupWindow.setContentView(photoVideoPopupView);

        settingReturnHomeTextView = settingPopupView.findViewById(R.id.setting_return_home);
        settingReturnHomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(ControllerActivity.this);
                builder.setTitle("提示");
                builder.setInfo("返航将不返还能量块，请确认返航？");
                builder.setButtonCancel("取消", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Confirming hides both panels, sends device/return_home to the peer whatever
                // modeChecked is, and finishes two seconds later.
                builder.setButtonConfirm("确定", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showJoystickPanel = false;
                        showOperationPanel = false;
                        settingPopupWindow.dismiss();
                        CommonUtils.sendEvents(ControllerActivity.this, "返航", member == null ? "" : member.getId() + "", member == null ? "" : member.getTel());
                        sendMessageToPeer("device/return_home", new JSONObject());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                });
                builder.create().show();
            }
        });

        TextView settingWatermarkTextView = settingPopupView.findViewById(R.id.setting_watermark);
        settingWatermarkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening starts from the last saved state, so edits abandoned by closing the
                // popup are dropped.
                currentWatermark.putAll(originalWatermark);
                autoWatermarkStyle();
                watermarkPopupWindow.setFocusable(true);
                watermarkPopupWindow.setOutsideTouchable(true);
                // Negative offsets place the popup left of the anchor by its width plus 40 px and
                // lift it by half its height plus 40 px; a 300 px wide popup moves 340 px left.
                // The other sub-popups use the same placement.
                watermarkPopupWindow.showAsDropDown(settingWatermarkTextView, (watermarkPopupView.getMeasuredWidth() + 40) * -1,  (watermarkPopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        settingQualityTextView = settingPopupView.findViewById(R.id.setting_quality); //影像
        // Image quality stays hidden until the drone video user joins.
        settingQualityTextView.setVisibility(View.GONE);
        settingQualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualityPopupWindow.setOutsideTouchable(true);
                qualityPopupWindow.showAsDropDown(settingQualityTextView, (qualityPopupView.getMeasuredWidth() + 40) * -1,  (qualityPopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        TextView settingGridTextView = settingPopupView.findViewById(R.id.setting_grid); //参考线
        settingGridTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridPopupWindow.setOutsideTouchable(true);
                gridPopupWindow.showAsDropDown(settingGridTextView, (gridPopupView.getMeasuredWidth() + 40) * -1,  (gridPopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        settingGimbalResetTextView = settingPopupView.findViewById(R.id.setting_gimbal_reset);
        // Gimbal reset stays hidden until the first 401 status.
        settingGimbalResetTextView.setVisibility(View.GONE);
        settingGimbalResetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gimbalResetPopupWindow.setOutsideTouchable(true);
                gimbalResetPopupWindow.showAsDropDown(settingGimbalResetTextView, (gimbalResetPopupView.getMeasuredWidth() + 40) * -1,  (gimbalResetPopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        TextView settingFlyToFlightLineTextView = settingPopupView.findViewById(R.id.setting_fly_to_flight_line); //返回航线
        settingFlyToFlightLineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flying to a saved line is offered only at status 401 and only when dotLines is
                // not empty.
                if (uavData != null && ("401").equals(uavData.getString("status"))){
                    if (CollectionUtils.isEmpty(dotLines)){
                        Toast.makeText(ControllerActivity.this, "暂无可飞行航线", Toast.LENGTH_SHORT).show();
                    }else{
                        flyToFlightLinePopupWindow.setOutsideTouchable(true);
                        flyToFlightLinePopupWindow.showAsDropDown(settingFlyToFlightLineTextView, (flyToFlightLinePopupView.getMeasuredWidth() + 40) * -1,  (flyToFlightLinePopupView.getMeasuredHeight() / 2 + 40) * -1);
                    }
                }else{
                    Toast.makeText(ControllerActivity.this, "当前无人机状态无法使用此功能", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView settingDotTextView = settingPopupView.findViewById(R.id.setting_dot);
        // Dot recording is shown only to members of type 3.
        if (member == null || member.getMemberType() == null || member.getMemberType() != 3){
            settingDotTextView.setVisibility(View.GONE);
        }
        settingDotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording a dot is allowed during manual control, status 401, and statuses 602
                // to 604.
                if (uavData != null && ("401".equals(uavData.getString("status")) || "602".equals(uavData.getString("status")) || "603".equals(uavData.getString("status")) || "604".equals(uavData.getString("status")))){
                    dotPopupWindow.setFocusable(true);
                    dotPopupWindow.setOutsideTouchable(true);
                    dotPopupWindow.showAsDropDown(droneStateTextView);
                }else{
                    Toast.makeText(ControllerActivity.this, "当前无人机状态无法使用此功能", Toast.LENGTH_SHORT).show();
                }
            }
        });

        settingFlyModeTextView = settingPopupView.findViewById(R.id.setting_fly_mode);
        // Fly mode is offered only to members whose fly mode is 2; the link type entry below uses
        // the same test.
        if (member == null || member.getMemberFlyMode() == null || member.getMemberFlyMode() != 2){
            settingFlyModeTextView.setVisibility(View.GONE);
        }

        settingFlyModeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flyModePopupWindow.setOutsideTouchable(true);
                flyModePopupWindow.showAsDropDown(settingFlyModeTextView, (flyModePopupView.getMeasuredWidth() + 40) * -1,  (flyModePopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        settingLinkTypeTextView = settingPopupView.findViewById(R.id.setting_link_type);
        if (member == null || member.getMemberFlyMode() == null || member.getMemberFlyMode() != 2){
            settingLinkTypeTextView.setVisibility(View.GONE);
        }
        settingLinkTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkTypePopupWindow.setOutsideTouchable(true);
                linkTypePopupWindow.showAsDropDown(settingLinkTypeTextView, (linkTypePopupView.getMeasuredWidth() + 40) * -1,  (linkTypePopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        TextView settingExitTextView = settingPopupView.findViewById(R.id.setting_exit); //退出
        settingExitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPopupWindow.dismiss();
                // Exit goes through the same confirmation as the back button.
                backClick(v);
            }
        });

        // Wires each popup's content. handleQuality also publishes the starting quality, and
        // handleWatermark loads the member's watermark.
        handleWatermark(watermarkPopupView, watermarkPopupWindow);
        handleQuality(qualityPopupView);
        handleGimbalReset(gimbalResetPopupView);
        handleGrid(gridPopupView);
        handleDot(dotPopupView, dotPopupWindow);
        handleFlyToFlightLine(flyToFlightLinePopupView, flyToFlightLinePopupWindow);
        handlePhotoVideoChange();
        handleFlyMode(flyModePopupView);
        handleLinkType(linkTypePopupView);
    }

    private void listenerEvents(){
        // The drag surface passes touches through only in states where the gimbal can be dragged;
        // otherwise returning true consumes them.
        moveJoystick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(uavData != null && !uavData.isEmpty()) {
                    String status = uavData.getString("status");
                    if (!StringUtils.isBlank(status) && ("401".equals(status) || "602".equals(status) || "603".equals(status) || "604".equals(status))) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            moveJoystick.clear();
                        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Two downs within 200 ms form a double tap: downs at 1000 and 1150 ms
                            // trigger it, and setting lastClickTime to 0 keeps a third down at
                            // 1250 from counting again.
                            long thisTime = System.currentTimeMillis();
                            if (thisTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                                //双击事件
                                onDoubleClick(event);
                                lastClickTime = 0;
                            } else {
                                lastClickTime = thisTime;
                                //单击事件
                            }
                        }
                        // Returning false lets the view's own touch handling run.
                        return false;
                    }
                }
                return true;
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick(view);
            }
        });

        controllerSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Half-transparent press feedback, restored after 200 ms; the same pattern is used
                // on the other buttons here.
                controllerSettingButton.setAlpha(0.5F);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controllerSettingButton.setAlpha(1F);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                settingPopupWindow.setOutsideTouchable(true);
                int width = settingPopupView.getMeasuredWidth();
                // Opens left of the settings button by the popup's measured width plus 50 px.
                settingPopupWindow.showAsDropDown(controllerSettingButton, (width + 50) * -1, 0);
            }
        });

        operateInstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.sendEvents(view.getContext(), "点击操作说明", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
                operateInstImageLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        operateInstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.sendEvents(view.getContext(), "点击操作说明", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
                operateInstImageLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        operateInstImgCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateInstImageLinearLayout.setVisibility(View.GONE);
            }
        });

        operateAutoFlyCheckImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(autoFlyLock) {
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                }else {
                    // setAutoChecked sends start or stop from the current isAutoFly; the icon
                    // changes only when telemetry updates that flag. The two-second lock limits
                    // repeat sends.
                    setAutoChecked();
                    autoFlyLock = true;
                    operateAutoFlyCheckImageView.setClickable(false);
                    operateAutoFlyCheckTextView.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoFlyLock = false;
                            operateAutoFlyCheckImageView.setClickable(true);
                            operateAutoFlyCheckTextView.setClickable(true);
                            handler.removeCallbacks(this);
                        }
                    }, 2000);
                }
            }
        });

        operateAutoFlyCheckTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(autoFlyLock) {
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                }else {
                    setAutoChecked();
                    autoFlyLock = true;
                    operateAutoFlyCheckImageView.setClickable(false);
                    operateAutoFlyCheckTextView.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoFlyLock = false;
                            operateAutoFlyCheckImageView.setClickable(true);
                            operateAutoFlyCheckTextView.setClickable(true);
                            handler.removeCallbacks(this);
                        }
                    }, 2000);
                }
            }
        });

        controllerOperateMyLocationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerOperateMyLocationImageView.setAlpha(0.5F);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controllerOperateMyLocationImageView.setAlpha(1F);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                // setCameraMove moves the camera at once only if a drag set the lock or
                // moveMapIndex is a multiple of ten; otherwise this click only advances the
                // counter, while the marker is updated directly.
                setCameraMove();
                setMarkerPositionAngle();
            }
        });

        controllerMapZoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerMapZoomImageView.setAlpha(0.5F);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controllerMapZoomImageView.setAlpha(1F);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                // Toggles the map container between 150x100 dp and 60x50 dp; at density 2.0 the
                // large size is 300x200 px.
                if(mapSize == 0) {
                    ViewGroup.LayoutParams params = controllerMapParentRelativeLayout.getLayoutParams();
                    params.width = (int)(150 * scale + 0.5f);
                    params.height = (int)(100 * scale + 0.5f);
                    controllerMapParentRelativeLayout.setLayoutParams(params);
                    controllerMapZoomImageView.setImageResource(R.drawable.baseline_zoom_out_24);
                    mapSize = 1;
                }else if(mapSize == 1) {
                    ViewGroup.LayoutParams params = controllerMapParentRelativeLayout.getLayoutParams();
                    params.width = (int)(60 * scale + 0.5f);
                    params.height = (int)(50 * scale + 0.5f);
                    controllerMapParentRelativeLayout.setLayoutParams(params);
                    controllerMapZoomImageView.setImageResource(R.drawable.baseline_zoom_in_24);
                    mapSize = 0;
                }
            }
        });

        controllerZoomFocusModeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(uavData == null) return;
                controllerZoomFocusModeTextView.setAlpha(0.5F);
                controllerZoomFocusModeTextView.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controllerZoomFocusModeTextView.setAlpha(1F);
                        controllerZoomFocusModeTextView.setClickable(true);
                        handler.removeCallbacks(this);
                    }
                }, 2500);

                // Cycles focus mode 0, 1, 2, 0: mode 2 gives 3, which wraps to 0. A missing
                // zoom_focus_mode reads as 0, so the first press sends 1.
                int off = uavData.getIntValue("zoom_focus_mode") + 1;
                int mode = off > 2 ? 0 : off;
                sendChannelMessage("device/camera_option","setFocusMode" + mode);
                CommonUtils.sendEvents(view.getContext(), "设置相机对焦模式" + CommonConfig.cameraFocusModeMap.getString(String.valueOf(mode)), member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        photoVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoVideoLock blocks this button and the popup controls for three seconds after
                // each accepted press.
                if(photoVideoLock) {
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                }else {
                    photoVideoImageView.setAlpha(0.5F);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            photoVideoImageView.setAlpha(1F);
                            handler.removeCallbacks(this);
                        }
                    }, 200);

                    photoVideoLock = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            photoVideoLock = false;
                            handler.removeCallbacks(this);
                        }
                    }, 3000);

                    if(photoStatus == 0) {
                        if (photoLimit <= 0) {
                            Toast.makeText(ControllerActivity.this,"拍照次数已用完",Toast.LENGTH_SHORT).show();
                        } else {
                            sendChannelMessage("device/camera_option","photo");
                            CommonUtils.sendEvents(view.getContext(), "拍照", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
                            // In panorama mode both panels hide; the panorama progress handler
                            // shows them again three seconds after the panorama finishes.
                            if(mediaOperateFlag == 2) {
                                showOperationPanel = false;
                                showJoystickPanel = false;
                            }
                        }
                    }else if(photoStatus == 1) {
                        if(isVideo) {
                            stopVideo();
                        }else {
                            // videoLimit is the quota from the device record or telemetry field
                            // 18.
                            if (videoLimit <= 0) {
                                Toast.makeText(ControllerActivity.this,"录像时间已用完",Toast.LENGTH_SHORT).show();
                            } else {
                                sendChannelMessage("device/camera_option","start_video");
                                CommonUtils.sendEvents(view.getContext(), "开始录像", member == null ? "" :String.valueOf(member.getId()), member != null ? member.getTel() : "");
                                // The stop icon is set as soon as start is sent; the one-second
                                // refresh then redraws it from isVideo.
                                photoVideoImageView.setImageResource(R.drawable.stop_video);
                            }
                        }
                    }
                }
            }
        });

        photoVideoChangeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(photoVideoLock) {
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                }else {
                    photoVideoChangeImageView.setAlpha(0.5F);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            photoVideoChangeImageView.setAlpha(1F);
                            handler.removeCallbacks(this);
                        }
                    }, 200);

                    photoVideoPopupWindow.setOutsideTouchable(true);
                    int width = photoVideoPopupView.getMeasuredWidth();
                    int height = photoVideoPopupView.getMeasuredHeight();
                    // Opens left of the button by its width plus 20 px, lifted by half its height
                    // plus 40 px.
                    photoVideoPopupWindow.showAsDropDown(photoVideoChangeImageView, (width + 20) * -1, (height / 2 + 40) * -1);
                }
            }
        });

        // Lens click: wide and ir put the ruler at 0, any other key restores camera_focus_val.
        // 'wide,ir'.contains(key) is a substring test. The switch is sent as 'switchVideoType'
        // plus the key.
        videoTypeAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                videoTypeAdapter.setPosition(position);
                videoTypeAdapter.notifyDataSetChanged();
                JSONObject object = switchableVideoTypes.get(position);
                String key = object.getString("key");
                uavData.put("camera_focus", "wide,ir".contains(key) ? 0 : camera_focus_val);
                rulerView.setProgress(("wide,ir".contains(key) ? 0 : camera_focus_val), false);
                sendChannelMessage("device/camera_option", "switchVideoType" + key);
                CommonUtils.sendEvents(ControllerActivity.this, "镜头类型切换" + ("wide".equals(key) ? "广角" : ("ir".equals(key) ? "红外" : "变焦")), member == null ? "" :String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        // Snaps to mark positions 5, 25, 45, 65, 85 and 105: below 100, progress/20 is rounded and
        // 5 added, so 37 gives round(1.85) = 2, hence 45; 100 and above go to 105. A snapped value
        // maps to itself, 45 giving round(2.25) = 2, so the re-entry from setProgress stops.
        rulerView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(seekBar.getProgress() < 100) {
                    int position = Math.round(seekBar.getProgress() / 20F);
                    seekBar.setProgress(position * 20 + 5);
                }else {
                    seekBar.setProgress(105);
                }
                if(fromUser) {
                    if(progress == seekBar.getMax()) {
                            rulerView.setProgress(seekBar.getMax());
                    }
                    // This branch uses the progress argument from before snapping: only a position
                    // equal to a mark plus 5, such as 45 for mark 40, sends zoom; other positions
                    // are snapped again.
                    int value = progress - 5;
                    if(value%20==0) {
                        Pattern p = Pattern.compile("\\d+");
                        String valString = marks.getString(String.valueOf(value));
                        if(StringUtils.isBlank(valString)) return;
                        Matcher m = p.matcher(valString);
                        while (m.find()) {
                            // Each number in the mark's text is sent as 'FL' plus that number and
                            // becomes currentZoomFactor; a mark holding one number sends once.
                            int val = Math.abs(Integer.parseInt(m.group()));
                            uavData.put("camera_focus", value);
                            camera_focus_val = value;
                            currentZoomFactor = val;
                            sendChannelMessage("device/camera_option","FL" + val);
                            CommonUtils.sendEvents(ControllerActivity.this, "变焦" + val+ "X", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
                            // A zoom change also highlights the zoom lens in the list.
                            for(int i = 0; i < switchableVideoTypes.size(); i++) {
                                JSONObject object = switchableVideoTypes.get(i);
                                String key = object.getString("key");
                                if("zoom".equals(key)) {
                                    if(videoTypeAdapter.getPosition() != i) {
                                        videoTypeAdapter.setPosition(i);
                                        videoTypeAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }else {
                        int position = Math.round(progress / 20F);
                        seekBar.setProgress(position * 20 + 5);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        focusValueRulerView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                focusValueRulerView.setProgress(progress, true);
                // The focus value is sent only at status 401 in manual focus mode '0'.
                if(uavData != null && "401".equals(uavData.getString("status")) && "0".equals(uavData.getString("zoom_focus_mode"))) {
                    sendChannelMessage("device/camera_option","setFocusValue" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(uavData != null && "401".equals(uavData.getString("status"))) {
                    CommonUtils.sendEvents(ControllerActivity.this, "设置相机对焦值",member == null ? "" :String.valueOf(member.getId()), member != null ? member.getTel() : "");
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //左侧飞行摇杆数据赋值
        leftJoystick.setRockerChangeListener(new VirtualJoystickView.RockerChangeListener() {
            @Override
            public void report(float x, float y) {
                double x1Rate = x / 140F;
                double y1Rate = y / 140F;
                // Horizontal deflection under 0.2 of 140 is dropped; beyond it the excess is
                // scaled by 1.125 and 30. x/140 = 0.6 gives 0.4 x 1.125 x 30 = 13.5, and full
                // deflection gives 27.0.
                if(Math.abs(x1Rate) < 0.2){
                    flyHandle.put("x1",0.00D);
                }else {
                    double x1 = (x1Rate > 0 ? 1:-1) * (Math.abs(x1Rate) - 0.2) * 1.125 * 30;
                    flyHandle.put("x1", BigDecimal.valueOf(x1).setScale(1, RoundingMode.HALF_UP).toString());
                }
                // The vertical sign is flipped. The factor is 6 for the matching models, otherwise
                // 4 when y > 0 and 5 when y <= 0: y = -70 gives -0.5 x -1 x 5 = 2.5.
                double y1 = y1Rate * -1f * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? 6 : (y > 0 ? 4 : 5));
                flyHandle.put("y1", BigDecimal.valueOf(y1).setScale(1,RoundingMode.HALF_UP).toString());
            }

            @Override
            public void touch() {
                CommonUtils.sendEvents(ControllerActivity.this, "操控摇杆（上升/下降/左转/右转）", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        //中间云台摇杆数据赋值
        centerJoystick.setRockerChangeListener(new VirtualJoystickView2.RockerChangeListener() {
            @Override
            public void report(float x, float y) {
                // Deflection over 60. Up to half deflection the speed is divided by 5, beyond it
                // by 3: x/60 = 0.4 gives 250 x 0.4 / 5 = 20.00, and full deflection 83.33. Pitch
                // is flipped and uses 100 instead of 250.
                double rate = x / 60f;
                double y_rate = y / 60f;
                //计算横向偏转速度，除数为调整参数，数值越大，速度越慢
                cameraHandle.put("x",new BigDecimal(250*rate/(Math.abs(rate) <= 0.5 ? 5:3)).setScale(2,RoundingMode.HALF_UP).toString());
                //计算纵向偏转速度，除数为调整参数，数值越大，速度越慢
                cameraHandle.put("y",new BigDecimal(y_rate * -1f * 100/(Math.abs(y_rate) <= 0.5 ? 5:3)).setScale(2,RoundingMode.HALF_UP).toString());
            }

            @Override
            public void touch() {
                CommonUtils.sendEvents(ControllerActivity.this, "镜头画面拖动",member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        //右侧飞行摇杆数据赋值
        rightJoystick.setRockerChangeListener(new VirtualJoystickView.RockerChangeListener() {
            @Override
            public void report(float x, float y) {
                double x2Rate = x / 140F;
                double y2Rate = y / 140F;
                // x2 is x/140 x 10 for the matching models, x 17 otherwise; y2 is flipped and uses
                // 12 for y > 0 or 15 on those models, 17 for others. x = 140 on another model
                // gives 17.0.
                double x2 = x2Rate * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? 10 : 17);
                flyHandle.put("x2",BigDecimal.valueOf(x2).setScale(1, RoundingMode.HALF_UP).toString());
                double y2 = y2Rate * -1f * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? (y > 0 ? 12 : 15) : 17);
                flyHandle.put("y2",BigDecimal.valueOf(y2).setScale(1, RoundingMode.HALF_UP).toString());
            }

            @Override
            public void touch() {
                CommonUtils.sendEvents(ControllerActivity.this, "操控摇杆（前进/后退/左移/右移）", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        //画面拖动云台数据赋值
        moveJoystick.setRockerChangeListener(new VirtualJoystickView3.RockerChangeListener() {
            @Override
            public void report(float x, float y) {
                // Deflection over 240. The numerator is clamped to ±1 but the divisor uses the raw
                // rate: 10 up to 1, 7 up to 1.5, 5 beyond. Rate 0.5 gives 12.50, 1.2 gives 250/7 =
                // 35.71, 2 gives 50.00; pitch is flipped and uses 100.
                double rate = x / 240f;
                double y_rate = y / 240f;
                //计算横向偏转速度，除数为调整参数，数值越大，速度越慢
                cameraHandle.put("x",BigDecimal.valueOf(250*(Math.abs(rate) > 1 ? (rate > 0 ? 1:-1) :rate)/(Math.abs(rate) <= 1 ? 10:(Math.abs(rate) <= 1.5 ? 7:5))).setScale(2,RoundingMode.HALF_UP).toString());
                //计算纵向偏转速度，除数为调整参数，数值越大，速度越慢
                cameraHandle.put("y",BigDecimal.valueOf(-1f * 100 * (Math.abs(y_rate) > 1 ? (y_rate > 0 ? 1 : -1) : y_rate)/(Math.abs(y_rate) <= 1 ? 10 : (Math.abs(y_rate) <= 1.5 ? 7 : 5))).setScale(2,RoundingMode.HALF_UP).toString());
            }

            @Override
            public void touch() {
                CommonUtils.sendEvents(ControllerActivity.this, "镜头画面拖动free",member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });
    }

    /**
     * 发送大疆消息
     */
    private void sendDjiMessage(String topic, String content) {
        // Publishes raw content on the caller's thread without the session envelope. Blank content
        // or a null mqttManager sends nothing, and publish errors are only logged.
        if (mqttManager != null && !StringUtils.isBlank(content)) {
            try {
                mqttManager.publishMessage(topic, content);
            } catch (MqttException e) {
                Log.e("sendDjiMessage", "【" + topic + "】" + e);
            }
        }
    }

    /**
     * 加载打点信息
     */
    private void initDotLines() {
        // Loads up to 10000 dot lines of deviceId from page 0. A total of 0 keeps the previous
        // list; otherwise dotLines is replaced on the OkHttp thread and handed to the adapter on
        // the UI thread if the adapter exists.
        HttpUtils.getHttpRequestAsync(
                "/deviceDotLine" +
                        "?" +
                        "deviceId=" + deviceId +
                        "&pageNum=" + 0 +
                        "&pageSize=" + 10000,
                null,
                null,
                null,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        if (msg.getStatus() == 1) {
                            MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                            if (msgData.getTotal() > 0) {
                                dotLines = JSON.parseArray(msgData.getList().toString(), DeviceDotLine.class);
                                if (deviceDotLineListAdapter != null) {
                                    runOnUiThread(() -> {
                                        deviceDotLineListAdapter.setData(ControllerActivity.this, dotLines);
                                    });
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 水印功能控制
     */
    private void handleWatermark(View parentView, PopupWindow settingPopupWindow) {
        // The saved watermark is used only when memberWatermark is 2 and a watermark string
        // exists; otherwise both maps take the CommonConfig defaults.
        Integer memberWatermark = member.getMemberWatermark();
        String watermark = member.getWatermark();

        if (!Integer.valueOf(2).equals(memberWatermark) || StringUtils.isBlank(watermark)) {
            currentWatermark.putAll(CommonConfig.defaultWatermarkConfig);
            originalWatermark.putAll(CommonConfig.defaultWatermarkConfig);
        } else {
            // Parsed twice so the edited and saved maps are separate objects.
            currentWatermark = JSON.parseObject(watermark);
            originalWatermark = JSON.parseObject(watermark);
        }

        globalEnableCheckBox = (CheckBox) parentView.findViewById(R.id.global_enable);
        droneTypeEnableCheckBox = (CheckBox) parentView.findViewById(R.id.drone_type_enable);
        droneSnEnableCheckBox = (CheckBox) parentView.findViewById(R.id.drone_sn_enable);
        datetimeEnableCheckBox = (CheckBox) parentView.findViewById(R.id.datetime_enable);
        gpsEnableCheckBox = (CheckBox) parentView.findViewById(R.id.gps_enable);
        userCustomStringEnableCheckBox = (CheckBox) parentView.findViewById(R.id.user_custom_string_enable);
        userCustomStringTitleTextView = (TextView) parentView.findViewById(R.id.user_custom_string_title);
        userCustomStringEditText = (EditText) parentView.findViewById(R.id.user_custom_string);
        watermarkConfirmTextView = (TextView) parentView.findViewById(R.id.watermark_confirm);
        watermarkHitTextView = (TextView) parentView.findViewById(R.id.watermark_hit);

        autoWatermarkStyle();

        globalEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the master switch restyles the popup to show or hide the detail
                // switches.
                currentWatermark.put("global_enable", isChecked ? 1 : 0);
                autoWatermarkStyle();
            }
        });

        droneTypeEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("drone_type_enable", isChecked ? 1 : 0);
            }
        });

        droneSnEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("drone_sn_enable", isChecked ? 1 : 0);
            }
        });

        datetimeEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("datetime_enable", isChecked ? 1 : 0);
            }
        });

        gpsEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("gps_enable", isChecked ? 1 : 0);
            }
        });

        userCustomStringEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("user_custom_string_enable", isChecked ? 1 : 0);
                autoWatermarkStyle();
            }
        });

        watermarkConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm posts the full edited map. Only a successful reply copies it into
                // originalWatermark and pushes it to the device as camera_watermark_settings
                // inside property_data on device/property/set.
                String editWatermark = userCustomStringEditText.getText().toString();
                currentWatermark.put("user_custom_string", editWatermark);

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("memberId", String.valueOf(member.getId()));
                builder.add("watermark", JSON.toJSONString(currentWatermark));

                HttpUtils.getHttpRequestAsync(
                        "/setMemberAttributes",
                        null,
                        builder.build(),
                        null,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() == 1) {
                                    originalWatermark.putAll(currentWatermark);

                                    CommonUtils.sendEvents(ControllerActivity.this, "修改水印配置", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());

                                    JSONObject content = new JSONObject();
                                    JSONObject property = new JSONObject();
                                    property.put("camera_watermark_settings", currentWatermark);
                                    content.put("property_data", property);


                                    sendMessageToPeer("device/property/set", content);


                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, "水印设置成功", Toast.LENGTH_SHORT).show();
                                        // settingPopupWindow here is the parameter, the watermark
                                        // popup, not the settings popup field.
                                        settingPopupWindow.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 水印 样式控制
     */
    private void autoWatermarkStyle() {
        Integer memberWatermark = member.getMemberWatermark();

        // Flags are read with getBooleanValue, so a stored 1 checks the box and 0 or a missing key
        // leaves it clear.
        boolean globalEnable = currentWatermark.getBooleanValue("global_enable");
        boolean userCustomStringEnable = currentWatermark.getBooleanValue("user_custom_string_enable");

        // setChecked fires a listener only on a change, so the re-entry through the master and
        // custom-string listeners ends after one round.
        globalEnableCheckBox.setChecked(globalEnable);
        droneTypeEnableCheckBox.setChecked(currentWatermark.getBooleanValue("drone_type_enable"));
        droneSnEnableCheckBox.setChecked(currentWatermark.getBooleanValue("drone_sn_enable"));
        datetimeEnableCheckBox.setChecked(currentWatermark.getBooleanValue("datetime_enable"));
        gpsEnableCheckBox.setChecked(currentWatermark.getBooleanValue("gps_enable"));
        userCustomStringEnableCheckBox.setChecked(userCustomStringEnable);
        userCustomStringEditText.setText(currentWatermark.getString("user_custom_string"));

        // With the master switch off every detail control hides; with it on, the custom text field
        // shows only when its own switch is on.
        if (globalEnable) {
            droneTypeEnableCheckBox.setVisibility(View.VISIBLE);
            droneSnEnableCheckBox.setVisibility(View.VISIBLE);
            datetimeEnableCheckBox.setVisibility(View.VISIBLE);
            gpsEnableCheckBox.setVisibility(View.VISIBLE);
            userCustomStringEnableCheckBox.setVisibility(View.VISIBLE);
            userCustomStringTitleTextView.setVisibility(View.VISIBLE);

            if (userCustomStringEnable) {
                userCustomStringEditText.setVisibility(View.VISIBLE);
                userCustomStringTitleTextView.setVisibility(View.VISIBLE);
            } else {
                userCustomStringEditText.setVisibility(View.GONE);
                userCustomStringTitleTextView.setVisibility(View.GONE);
            }
        } else {
            droneTypeEnableCheckBox.setVisibility(View.GONE);
            droneSnEnableCheckBox.setVisibility(View.GONE);
            datetimeEnableCheckBox.setVisibility(View.GONE);
            gpsEnableCheckBox.setVisibility(View.GONE);
            userCustomStringEnableCheckBox.setVisibility(View.GONE);
            userCustomStringEditText.setVisibility(View.GONE);
            userCustomStringTitleTextView.setVisibility(View.GONE);
        }

        // Members without memberWatermark 2 see the settings read-only, with the hint visible.
        if (!Integer.valueOf(2).equals(memberWatermark)) {
            globalEnableCheckBox.setClickable(false);
            droneTypeEnableCheckBox.setClickable(false);
            droneSnEnableCheckBox.setClickable(false);
            datetimeEnableCheckBox.setClickable(false);
            gpsEnableCheckBox.setClickable(false);
            userCustomStringEnableCheckBox.setClickable(false);
            userCustomStringEditText.setClickable(false);
            watermarkConfirmTextView.setClickable(false);

            watermarkHitTextView.setVisibility(View.VISIBLE);
        } else {
            globalEnableCheckBox.setClickable(true);
            droneTypeEnableCheckBox.setClickable(true);
            droneSnEnableCheckBox.setClickable(true);
            datetimeEnableCheckBox.setClickable(true);
            gpsEnableCheckBox.setClickable(true);
            userCustomStringEnableCheckBox.setClickable(true);
            userCustomStringEditText.setClickable(true);
            watermarkConfirmTextView.setClickable(true);

            watermarkHitTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 清晰度功能控制
     */
    private void handleQuality(View parentView) {
        TextView quality0TextView = (TextView) parentView.findViewById(R.id.quality_0);
        TextView quality4TextView = (TextView) parentView.findViewById(R.id.quality_4);

        autoQualityStyle(quality0TextView, quality4TextView);

        quality0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat clicks on the active quality do nothing.
                if (currentQuality == 0) return;
                currentQuality = 0;
                autoQualityStyle(quality0TextView, quality4TextView);
            }
        });

        quality4TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuality == 4) return;
                currentQuality = 4;
                autoQualityStyle(quality0TextView, quality4TextView);
            }
        });
    }

    /**
     * 清晰度 样式控制
     */
    private void autoQualityStyle(TextView quality0TextView, TextView quality4TextView) {
        // Highlights the chosen quality, logs an event and sends videoQuality on
        // device/live_set_quality; it runs on each change and once while the popup is built.
        if (currentQuality == 0) {
            quality0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            quality4TextView.setBackgroundResource(R.drawable.border_black_transparent);
        } else if (currentQuality == 4) {
            quality0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            quality4TextView.setBackgroundResource(R.drawable.border_blue_transparent);
        }

        String str = "设置直播清晰度" + CommonConfig.videQualityMap.getString(String.valueOf(currentQuality));
        CommonUtils.sendEvents(this, str, member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());


        JSONObject content = new JSONObject();
        content.put("videoQuality", currentQuality);

        sendMessageToPeer("device/live_set_quality", content);
    }

    /**
     * 网格功能控制
     */
    private void handleGrid(View parentView) {
        TextView grid0TextView = (TextView) parentView.findViewById(R.id.grid_0);
        TextView grid1TextView = (TextView) parentView.findViewById(R.id.grid_1);
        TextView grid2TextView = (TextView) parentView.findViewById(R.id.grid_2);

        grid0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options 0 and 1 turn the grid on with the second flag off or on; option 2 turns
                // drawing off.
                gridDrawingView.setDraw(true, false);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 0);
            }
        });

        grid1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridDrawingView.setDraw(true, true);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 1);
            }
        });

        grid2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridDrawingView.setDraw(false, false);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 2);
            }
        });
    }

    /**
     * 网格 样式控制
     */
    private void autoGridStyle(TextView grid0TextView, TextView grid1TextView, TextView grid2TextView, int grid) {
        // Only options 0 and 1 have highlight states; option 2 leaves both unhighlighted and does
        // not touch grid2TextView's background.
        if (grid == 0) {
            grid0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_black_transparent);
        } else if (grid == 1) {
            grid0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_blue_transparent);
        } else if (grid == 2) {
            grid0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_black_transparent);
        }
    }

    /**
     * 云台回中功能控制
     */
    private void handleGimbalReset(View parentView) {
        TextView gimbalReset0TextView = (TextView) parentView.findViewById(R.id.gimbal_reset_0);
        TextView gimbalReset3TextView = (TextView) parentView.findViewById(R.id.gimbal_reset_3);

        gimbalReset0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoGimbalResetStyle(gimbalReset0TextView, gimbalReset3TextView, 0);
            }
        });

        gimbalReset3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoGimbalResetStyle(gimbalReset0TextView, gimbalReset3TextView, 3);
            }
        });
    }

    /**
     * 云台回中 样式控制
     */
    private void autoGimbalResetStyle(TextView gimbalReset0TextView, TextView gimbalReset3TextView, int gimbalReset) {
        // Highlights the choice, logs it, and sends 'resetGimbal' plus 0 or 3 as camera_option
        // text.
        if (gimbalReset == 0) {
            gimbalReset0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            gimbalReset3TextView.setBackgroundResource(R.drawable.border_black_transparent);
            CommonUtils.sendEvents(this, "云台回中", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
        } else if (gimbalReset == 3) {
            gimbalReset0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            gimbalReset3TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            CommonUtils.sendEvents(this, "云台俯仰向下", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
        }

        sendChannelMessage("device/camera_option", "resetGimbal" + gimbalReset);
    }

    /**
     * 打点功能控制
     */
    private void handleDot(View parentView, PopupWindow settingPopupWindow) {
        TextView dotTitleTextView = (TextView) parentView.findViewById(R.id.dot_title);
        TextView dotCancelTextView = (TextView) parentView.findViewById(R.id.dot_cancel);
        TextView dotConfirmTextView = (TextView) parentView.findViewById(R.id.dot_confirm);


        dotCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dotTitleTextView.setText("");
                // settingPopupWindow here is the dot popup passed in.
                settingPopupWindow.dismiss();
            }
        });

        dotConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dotLineName = dotTitleTextView.getText().toString();

                // Blank names are refused before any request.
                if (StringUtils.isBlank(dotLineName)) {
                    Toast.makeText(ControllerActivity.this, "请输入航线名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A dot line is created for deviceId; on success the list reloads and the name
                // field is cleared.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("deviceId", String.valueOf(deviceId));
                builder.add("dotLineName", dotLineName);

                HttpUtils.getHttpRequestAsync(
                        "/deviceDotLine",
                        null,
                        builder.build(),
                        null,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() == 1) {
                                    initDotLines();
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, "打点成功", Toast.LENGTH_SHORT).show();
                                        dotTitleTextView.setText("");
                                        settingPopupWindow.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 飞往航线 功能控制
     */
    private void handleFlyToFlightLine(View parentView, PopupWindow flyToFlightLinePopupWindow) {
        RecyclerView flightListRecyclerView = (RecyclerView) parentView.findViewById(R.id.flight_list_recyclerView);

        deviceDotLineListAdapter = new DeviceDotLineListAdapter();
        flightListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flightListRecyclerView.setAdapter(deviceDotLineListAdapter);

        // Selecting a line highlights it, sends the serialised line as lineInfo on
        // device/fly_to_point and closes both popups.
        deviceDotLineListAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                deviceDotLineListAdapter.setPosition(position);
                deviceDotLineListAdapter.notifyDataSetChanged();

                // Positions index dotLines, the list initDotLines handed to the adapter.
                CommonUtils.sendEvents(ControllerActivity.this, "选择打点航线飞行" + dotLines.get(position).getDotLineName(), member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());

                JSONObject content = new JSONObject();
                content.put("lineInfo", JSON.toJSONString(dotLines.get(position)));
                sendMessageToPeer("device/fly_to_point", content);

                Toast.makeText(ControllerActivity.this, "准备" + dotLines.get(position).getDotLineName() + "飞行", Toast.LENGTH_SHORT).show();

                flyToFlightLinePopupWindow.dismiss();
                settingPopupWindow.dismiss();
            }
        });
    }

    /**
     *   飞行模式，默认舵手
     @param rootView
     */
    private void handleFlyMode(View rootView){
        TextView flyMode1TextView = rootView.findViewById(R.id.fly_mode_1);
        TextView flyMode2TextView = rootView.findViewById(R.id.fly_mode_2);
        autoFlyModeStyle(flyMode1TextView,flyMode2TextView);

        // 舵手
        flyMode1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Switching the control path needs the physical controller connected; clicking the
               // active mode again does nothing.
               if (!KeyConnection){
                   runOnUiThread(()-> Toast.makeText(ControllerActivity.this,"该功能只有在正常连接遥控器时可用",Toast.LENGTH_SHORT).show());
                  return;
               }
               if (modeChecked == 1){
                   return;
               }
                modeChecked = 1 ;
                autoFlyModeStyle(flyMode1TextView,flyMode2TextView) ;
            }
        });
        // 自由
        flyMode2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!KeyConnection){
                   runOnUiThread(()-> Toast.makeText(ControllerActivity.this,"该功能只有在正常连接遥控器时可用",Toast.LENGTH_SHORT).show());
                   return;
               }
                if (modeChecked == 2){
                    return;
                }
                modeChecked = 2 ;
                autoFlyModeStyle(flyMode1TextView,flyMode2TextView) ;
            }
        });
    }

    private void autoFlyModeStyle(TextView flyMode1TextView,TextView flyMode2TextView){
        if (modeChecked == 1){
            flyMode1TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            flyMode2TextView.setBackgroundResource(R.drawable.border_black_transparent);
        }else if (modeChecked == 2){
            flyMode1TextView.setBackgroundResource(R.drawable.border_black_transparent);
            flyMode2TextView.setBackgroundResource(R.drawable.border_blue_transparent);
        }
    }

    /**
     *   链路类型,默认数字
     @param rootView
     */
    private void handleLinkType(View rootView){
        TextView link0TextView = rootView.findViewById(R.id.link_0);
        TextView link1TextView = rootView.findViewById(R.id.link_1);
        autoLinkTypeStyle(link0TextView,link1TextView);

        // 数字
        link0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same connection test as the fly mode switch.
                if (!KeyConnection){
                    runOnUiThread(()-> Toast.makeText(ControllerActivity.this,"该功能只有在正常连接遥控器时可用",Toast.LENGTH_SHORT).show());
                    return;
                }
                if (linkType == 0){
                    return;
                }
                linkType = 0 ;
                autoLinkTypeStyle(link0TextView,link1TextView) ;
            }
        });
        // 模拟
        link1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeyConnection){
                    runOnUiThread(()-> Toast.makeText(ControllerActivity.this,"该功能只有在正常连接遥控器时可用",Toast.LENGTH_SHORT).show());
                    return;
                }
                if (linkType == 1){
                    return;
                }
                linkType = 1 ;
                autoLinkTypeStyle(link0TextView,link1TextView) ;
            }
        });
    }

    /**
     * linkType 0 shows the RTC drone stream and 1 the local FPV widget. View changes go through
     * runOnUiThread because the first call comes from the popup-building thread.
     */
    private void autoLinkTypeStyle(TextView link0TextView,TextView link1TextView){
        if (linkType == 0){
            link0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            link1TextView.setBackgroundResource(R.drawable.border_black_transparent);
            //页面切换
            runOnUiThread(() -> {
                droneVideoView.setVisibility(View.VISIBLE);
                primaryFpvWidget.setVisibility(View.GONE);
            });
        }else if (linkType == 1){
            link0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            link1TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            //页面切换
            runOnUiThread(() -> {
                droneVideoView.setVisibility(View.GONE);
                primaryFpvWidget.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * 遥控器拍照录像切换；
     */
    private void handlePhotoVideoChange(){
        photoModeLinearLayout = photoVideoPopupView.findViewById(R.id.photo_mode);
        videoModeLinearLayout = photoVideoPopupView.findViewById(R.id.video_mode);
        photoOperateLinearLayout = photoVideoPopupView.findViewById(R.id.photo_operate_linearLayout);
        videoOperateLinearLayout = photoVideoPopupView.findViewById(R.id.video_operate_linearLayout);
        singlePhotoLinearLayout = photoVideoPopupView.findViewById(R.id.single_photo);
        panoramaPhotoLinearLayout = photoVideoPopupView.findViewById(R.id.panorama_photo);
        video1920x1080TextView = photoVideoPopupView.findViewById(R.id.video1920x1080);
        video3840x2160TextView = photoVideoPopupView.findViewById(R.id.video3840x2160);
        photoModeNameTextView = photoVideoPopupView.findViewById(R.id.photo_mode_name);
        videoModeNameTextView = photoVideoPopupView.findViewById(R.id.video_mode_name);
        singlePhotoNameTextView = photoVideoPopupView.findViewById(R.id.single_photo_name);
        panoramaPhotoNameTextView = photoVideoPopupView.findViewById(R.id.panorama_photo_name);
        // 版本控制
        if (member != null){
            // 3840x2160 is offered only when memberVideoResolution is 1; without a member it stays
            // hidden.
            Integer memberVideoResolution = member.getMemberVideoResolution();
            if (Integer.valueOf(1).equals(memberVideoResolution)){ // 0 -- 1920x1080  1 -- 3840x2160
                video3840x2160TextView.setVisibility(View.VISIBLE);
            }else {
                video3840x2160TextView.setVisibility(View.GONE);
            }
        }else {
            video3840x2160TextView.setVisibility(View.GONE);
        }
        // 样式控制
        autoPhotoVideoStyle();
        // 拍照按钮
        photoModeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode buttons do not change photoStatus themselves; it follows telemetry field
                // 22, so this guard compares against the last reported mode.
                if (photoStatus == 0 ){
                    return;
                }
                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                photoModeLinearLayout.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoModeLinearLayout.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchphoto");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到拍照模式",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
            }
        });
        // 录像按钮
        videoModeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoStatus == 1 ){
                    return;
                }

                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                videoModeLinearLayout.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoModeLinearLayout.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchvideo");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到录像模式",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
            }
        });
        // 单拍开关拍照模式
        singlePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经是这种模式
                if (mediaOperateFlag == 0){
                    return;
                }
                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                singlePhotoLinearLayout.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        singlePhotoLinearLayout.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchphoto");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到单拍模式",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
            }
        });
        // 全景拍开关拍照模式
        panoramaPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaOperateFlag == 2){
                    return;
                }
                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                panoramaPhotoLinearLayout.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panoramaPhotoLinearLayout.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchpanoramaphoto");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到全景拍模式",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
            }
        });
        // 录像模式，1920x1080
        video1920x1080TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经是这种模式
                if (mediaOperateFlag == 4){
                    return;
                }
                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                video1920x1080TextView.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        video1920x1080TextView.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchvideo0");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到视频分辨率1920x1080",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
                // Resolution choices set mediaOperateFlag and lastVideoFlag at once, since field
                // 22 reports video mode without the resolution.
                mediaOperateFlag = 4 ;
                lastVideoFlag = 4 ;
            }
        });
        // 录像模式，3840x2160
        video3840x2160TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经是这种模式
                if (mediaOperateFlag == 5){
                    return;
                }
                if (photoVideoLock){
                    Toast.makeText(ControllerActivity.this,"请勿频繁操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                // 前端响应
                video3840x2160TextView.setAlpha(0.5f);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        video3840x2160TextView.setAlpha(1f);
                        handler.removeCallbacks(this);
                    }
                }, 200);

                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchvideo1");
                CommonUtils.sendEvents(ControllerActivity.this,"切换到视频分辨率3840x2160",member == null ? "" : member.getId() + "",member == null ? "" : member.getTel());
                mediaOperateFlag = 5 ;
                lastVideoFlag = 5 ;
            }
        });
    }

    // 自动切换拍照或录像类型
    private void autoPhotoVideoStyle(){
        // Colours the popup from photoStatus and mediaOperateFlag on the UI thread: 0xFF007EFF
        // marks the active choice, white the rest. Photo entries keep their last colours while a
        // video flag is active, and the reverse.
        runOnUiThread(()->{
            if (photoStatus == 0){
                photoOperateLinearLayout.setVisibility(View.VISIBLE);
                videoOperateLinearLayout.setVisibility(View.GONE);
                photoModeNameTextView.setTextColor(0xFF007EFF);
                videoModeNameTextView.setTextColor(0xFFFFFFFF);
            }else if(photoStatus == 1){
                photoOperateLinearLayout.setVisibility(View.GONE);
                videoOperateLinearLayout.setVisibility(View.VISIBLE);
                photoModeNameTextView.setTextColor(0xFFFFFFFF);
                videoModeNameTextView.setTextColor(0xFF007EFF);
            }
            if (mediaOperateFlag == 0){
                singlePhotoNameTextView.setTextColor(0xFF007EFF);
                panoramaPhotoNameTextView.setTextColor(0xFFFFFFFF);
            }else if (mediaOperateFlag == 2){
                singlePhotoNameTextView.setTextColor(0xFFFFFFFF);
                panoramaPhotoNameTextView.setTextColor(0xFF007EFF);
            }else if (mediaOperateFlag == 4){
                video1920x1080TextView.setTextColor(0xFF007EFF);
                video3840x2160TextView.setTextColor(0xFFFFFFFF);
            }else if (mediaOperateFlag == 5){
                video1920x1080TextView.setTextColor(0xFFFFFFFF);
                video3840x2160TextView.setTextColor(0xFF007EFF);
            }
        });
    }

    /**
     * 返回触发事件，提示退出功能
     */
    private void backClick(View rootView){
        // Exit needs confirming; confirm calls goToPreviousActivity and cancel does nothing.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle("提示");
        customBuilder.setInfo("退出将不返还能量块，请确认退出？");
        customBuilder.setButtonCancel("取消",new View.OnClickListener() {//取消按钮事件
            @Override
            public void onClick(View view) {
            }
        });
        customBuilder.setButtonConfirm("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousActivity();
            }
        });
        CustomDialog btnCustomDialog = customBuilder.create();
        btnCustomDialog.show();
    }

    /**
     * 让切换视频按钮,前端处于激活状态
     * @param videoType
     */
    private void focusedSwitchVideoTypeButton(String videoType){
        // Refreshes the lens list on the UI thread with videoType marked active.
        runOnUiThread(()-> {
            videoTypeAdapter.setData(switchableVideoTypes, videoType);
        });
    }

    private void setUavData(){
        // Draws the HUD from uavData on the UI thread; values are shown as received with units
        // appended.
        runOnUiThread(()-> {
            if(uavData == null){
                return;
            }
            satelliteTextView.setText(uavData.getString("satelliteNumber"));
            String gps = uavData.getString("gps") ;
            // GPS level '1' to '5' selects a signal icon; anything else shows no signal.
            if ("5".equals(gps)){
                gpsImageView.setImageResource(R.drawable.signal_all_antonym);
            }else if ("1".equals(gps)){
                gpsImageView.setImageResource(R.drawable.signal_1_antonym);
            }else if ("2".equals(gps)){
                gpsImageView.setImageResource(R.drawable.signal_2_antonym);
            }else if ("3".equals(gps)){
                gpsImageView.setImageResource(R.drawable.signal_3_antonym);
            }else if ("4".equals(gps)){
                gpsImageView.setImageResource(R.drawable.signal_4_antonym);
            }else {
                gpsImageView.setImageResource(R.drawable.no_signal_antonym);
            }
            electricityTextView.setText(uavData.getString("electric_quantity")+"%");
            distanceTextView.setText(uavData.getString("takeOff_distance")+"m");
            verticalVTextView.setText(uavData.getString("vertical_v")+"m/s");
            heightTextView.setText(uavData.getString("current_height")+"m");
            horizontalVTextView.setText(uavData.getString("horizontal_v")+"m/s");

            // The operation panel shows only when status is 3 and showOperationPanel is set;
            // status 1, 10 or -1 hides it.
            if (this.status == 3){
                if (this.showOperationPanel){
                    toShowOperatePanel();
                }else {
                    toHideOperatePanel();
                }
            }else {
                toHideOperatePanel();
            }
        });
    }

    private void toHideOperatePanel() {

        controllerVideoTypeRecyclerView.setVisibility(View.GONE);
        controllerZoomFocusModeTextView.setVisibility(View.GONE);
        operateAutoFlyCheckImageView.setVisibility(View.GONE);
        operateAutoFlyCheckTextView.setVisibility(View.GONE);
        residueInfoTextView.setVisibility(View.GONE);
        rulerView.setVisibility(View.GONE);
        focusValueRulerGroup.setVisibility(View.GONE);
        photoVideoImageView.setVisibility(View.GONE);
        photoVideoChangeImageView.setVisibility(View.GONE);

        // Joysticks hide only when their own flag is off, so they can stay visible while the
        // operation panel is hidden.
        if (!showJoystickPanel) {
            toHideJoystickPanel();
        }
        if (!showSettingButton) {
            controllerSettingButton.setVisibility(View.INVISIBLE);
        }

    }

    private void toHideJoystickPanel() {
        leftJoystickView.setVisibility(View.INVISIBLE);
        centerJoystickView.setVisibility(View.INVISIBLE);
        rightJoystickView.setVisibility(View.INVISIBLE);
    }

    private void toShowOperatePanel() {
        if (uavData == null) {
            return;
        }

        controllerVideoTypeRecyclerView.setVisibility(View.VISIBLE);
        controllerZoomFocusModeTextView.setVisibility(View.VISIBLE);
        operateAutoFlyCheckImageView.setVisibility(View.VISIBLE);
        operateAutoFlyCheckTextView.setVisibility(View.VISIBLE);
        // 云台位置
        Integer cameraFoucs = uavData.getInteger("camera_focus");
        if (cameraFoucs != null) {
            rulerView.setProgress(cameraFoucs.intValue(), false);
        }
        rulerView.setVisibility(View.VISIBLE);
        // 模式
        controllerZoomFocusModeTextView.setText(CommonConfig.cameraFocusModeMap.getString(uavData.getString("zoom_focus_mode")));
        // 焦距值
        if ("0".equals(uavData.getString("zoom_focus_mode"))) {
            focusValueMinTextView.setText(uavData.getString("zoom_min_focus_value"));
            focusValueMaxTextView.setText(uavData.getString("zoom_max_focus_value"));
            focusValueRulerView.setMin(uavData.getIntValue("zoom_min_focus_value"));
            focusValueRulerView.setMax(uavData.getIntValue("zoom_max_focus_value"));
            focusValueRulerGroup.setVisibility(View.VISIBLE);
        } else {
            focusValueRulerGroup.setVisibility(View.GONE);
        }

        photoVideoImageView.setVisibility(View.VISIBLE);
        photoVideoChangeImageView.setVisibility(View.VISIBLE);

        // 拍照录制
        if (photoStatus == 0) {
            residueInfoTextView.setText("还可以拍摄" + photoLimit + "张");
            photoVideoImageView.setImageResource(R.drawable.takephoto);
        } else if (photoStatus == 1) {
            residueInfoTextView.setText("还可以录制" + videoLimit + "秒");
            if (isVideo) {
                photoVideoImageView.setImageResource(R.drawable.stop_video);
            } else {
                photoVideoImageView.setImageResource(R.drawable.start_video);
            }
        }


        // 拍照录制模式
        if (mediaOperateFlag == 0) {
            photoVideoChangeImageView.setImageResource(R.drawable.single_photo);
        } else if (mediaOperateFlag == 2) {
            photoVideoChangeImageView.setImageResource(R.drawable.panorama_photo);
        } else if (mediaOperateFlag == 4 || mediaOperateFlag == 5) {
            photoVideoChangeImageView.setImageResource(R.drawable.video);
        }

        residueInfoTextView.setVisibility(View.VISIBLE);


        if (showJoystickPanel) {
            toShowJoystickPanel();
        }
    }

    private void toShowJoystickPanel() {
        leftJoystickView.setVisibility(View.VISIBLE);
        centerJoystickView.setVisibility(View.VISIBLE);
        rightJoystickView.setVisibility(View.VISIBLE);
    }

    private void setCameraMove() {
        if (uavData == null) {
            return;
        }
        // Latitude and longitude are read with getDoubleValue; missing values become 0.
        LatLng center = new LatLng(uavData.getDoubleValue("latitude"), uavData.getDoubleValue("longitude"));
        runOnUiThread(() -> {
            // Without a drag lock the camera follows on every tenth call, at counts 0, 10, 20. A
            // set lock instead recentres at once and clears the lock without advancing the
            // counter.
            if (!updateMapLocationLock) {
                if ((moveMapIndex % 10) == 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(center));
                }
            }
            if (updateMapLocationLock) {
                updateMapLocationLock = false;
                aMap.moveCamera(CameraUpdateFactory.newLatLng(center));
            } else {
                moveMapIndex++;
            }

        });

    }

    private void setMarkerPositionAngle() {
        if (uavData == null) {
            return;
        }
        LatLng center = new LatLng(uavData.getDoubleValue("latitude"), uavData.getDoubleValue("longitude"));
        runOnUiThread(() -> {
            marker.setPosition(center);
            // The icon's rotation is 360 minus yaw: yaw 90 gives 270, yaw 0 gives 360.
            marker.setRotateAngle(360 - uavData.getFloatValue("yaw"));
        });
    }

    private void stopVideo() {
        // Stop is sent and the icon reset at once; videoLimits then restarts from videoLimit.
        sendChannelMessage("device/camera_option", "stop_video");
        CommonUtils.sendEvents(this, "停止录像", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");

        runOnUiThread(() -> photoVideoImageView.setImageResource(R.drawable.start_video));

        videoLimits = videoLimit;
    }

    /**
     * Requires deviceDetail with an RTC app id. Channels are named by the first '/' part of each
     * serial. The engine is created before the token requests so joinChannel finds it; this runs
     * on a worker thread started from the device response.
     */
    private void initVideo() {
        if (deviceDetail == null) {
            return;
        }
        String rtcAppId = deviceDetail.getRtcAppId();
        if (StringUtils.isBlank(rtcAppId)) {
            return;
        }

        String airportChannelName = airportSn.split("/")[0];
        String droneChannelName = droneSn.split("/")[0];
        rtcInitAndListener(rtcAppId);
        if (rtcEngine == null) {
            return;
        }
        deviceJoinChannel("dock", airportChannelName);
        deviceJoinChannel("drone", droneChannelName);
    }

    /**
     * uid here carries the device type, 'dock' or 'drone'. A token is fetched per channel; success
     * joins on the UI thread, failure shows the server message and finishes.
     */
    private void deviceJoinChannel(String uid, String airportChannelName) {

        HttpUtils.getHttpRequestAsync("/getRtcToken?channelName=" + airportChannelName + "&deviceId=" + deviceDetail.getId(), null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                runOnUiThread(() -> {
                    if (msg.getStatus() == 1) {
                        String token = msg.getData().toString();
                        joinChannel(uid, token, airportChannelName);
                    } else {
                        Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                });
            }
        });
    }

    /**
     * Draws the start-to-end line and the hidden cruise path from the device record.
     */
    private void initPolyline() {
        if (deviceDetail == null) {
            return;
        }
        String flyPathStart = deviceDetail.getFlyPathStart();
        String flyPathEnd = deviceDetail.getFlyPathEnd();
        String ccsPath = deviceDetail.getCcsPath();
        // 起始点、结束点
        if (StringUtils.isNotBlank(flyPathStart) && StringUtils.isNoneBlank(flyPathEnd)) {
            // Start and end must both parse to non-empty objects with a non-empty lnglat array
            // before the line is drawn.
            JSONObject startJSONObject = JSON.parseObject(flyPathStart);
            JSONObject endJSONObject = JSON.parseObject(flyPathEnd);
            if (startJSONObject != null && !startJSONObject.isEmpty()) {
                if (endJSONObject != null && !endJSONObject.isEmpty()) {

                    String startLngLat = startJSONObject.getString("lnglat");
                    String endLngLat = endJSONObject.getString("lnglat");
                    if (StringUtils.isNotBlank(startLngLat) && StringUtils.isNotBlank(endLngLat)) {
                        JSONArray startArray = JSON.parseArray(startLngLat);
                        JSONArray endArray = JSON.parseArray(endLngLat);
                        if (startArray != null && !startArray.isEmpty()) {
                            if (endArray != null && !endArray.isEmpty()) {

                                PolylineOptions startEndPolylineOptions = new PolylineOptions();
                                // lnglat arrays are [lng, lat], so index 1 is latitude: '[120.5,
                                // 29.9]' gives LatLng(29.9, 120.5).
                                startEndPolylineOptions.add(new LatLng(startArray.getDoubleValue(1), startArray.getDoubleValue(0)), new LatLng(endArray.getDoubleValue(1), endArray.getDoubleValue(0)))
                                        .width(10)
                                        .color(Color.argb(100, 255, 51, 255));
                                runOnUiThread(() -> {
                                    startAndEndPolyline = aMap.addPolyline(startEndPolylineOptions);
                                });
                            }
                        }
                    }
                }
            }
        }
        // 自动巡航
        if (StringUtils.isNotBlank(ccsPath)) {
            // ccsPath is an array of points whose lnglat object has lat and lng keys; points
            // without it are skipped.
            JSONArray ccsPathPointListArray = JSON.parseArray(ccsPath);
            if (ccsPathPointListArray != null && !ccsPathPointListArray.isEmpty()) {
                List<LatLng> latLngList = new ArrayList<>();
                for (Object pointList : ccsPathPointListArray) {
                    JSONObject pointListObject = JSON.parseObject(pointList.toString());
                    if (pointListObject != null && !pointListObject.isEmpty()) {
                        JSONObject latLngJSONObject = pointListObject.getJSONObject("lnglat");
                        if (latLngJSONObject != null && !latLngJSONObject.isEmpty()) {
                            latLngList.add(new LatLng(latLngJSONObject.getDoubleValue("lat"), latLngJSONObject.getDoubleValue("lng")));
                        }
                    }
                }
                if (!latLngList.isEmpty()) {
                    PolylineOptions autoFlyPolylineOptions = new PolylineOptions();
                    autoFlyPolylineOptions.addAll(latLngList)
                            .width(10)
                            .color(Color.argb(100, 255, 51, 255));
                    // Added hidden; it becomes visible while isAutoFly is true.
                    runOnUiThread(() -> {
                        autoFlyPolyline = aMap.addPolyline(autoFlyPolylineOptions);
                        autoFlyPolyline.setVisible(false);
                    });
                }
            }

        }
    }

    private void initPolygons() {
        if (deviceDetail == null) {
            return;
        }
        // horizontalScope is an array of {lat, lng} objects; it comes from the device record or a
        // scope change message.
        String horizontalScope = deviceDetail.getHorizontalScope();
        if (StringUtils.isNotBlank(horizontalScope)) {
            JSONArray horizontalScopeArray = JSON.parseArray(horizontalScope);
            if (horizontalScopeArray != null && !horizontalScopeArray.isEmpty()) {
                List<LatLng> latLngList = new ArrayList<>();
                for (Object pointList : horizontalScopeArray) {
                    JSONObject latLngJSONObject = JSON.parseObject(pointList.toString());
                    if (latLngJSONObject != null && !latLngJSONObject.isEmpty()) {
                        latLngList.add(new LatLng(latLngJSONObject.getDoubleValue("lat"), latLngJSONObject.getDoubleValue("lng")));
                    }
                }
                if (!latLngList.isEmpty()) {
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(latLngList);
                    // The polygon is drawn with a translucent border and fill; each call adds a
                    // new polygon.
                    polygonOptions.strokeWidth(15)
                            .strokeColor(Color.argb(100, 255, 51, 255))
                            .fillColor(Color.argb(100, 23, 145, 252));
                    runOnUiThread(() -> aMap.addPolygon(polygonOptions));
                }
            }
        }
    }

    private void addCountdownBeforeInterval() {
        // expectFlyTime is in seconds and must parse as a long: '300' shows 00:00/05:00 and then
        // counts up each second.
        String expectFlyTime = deviceDetail.getExpectFlyTime();
        if (StringUtils.isNotBlank(expectFlyTime)) {
            String finalExpectFlyTime = formatSeconds(Long.parseLong(expectFlyTime));
            // startTime is the call time in epoch seconds; the counter shows seconds elapsed since
            // then.
            long startTime = System.currentTimeMillis() / 1000;
            if (countdownBeforeTimeRunnable == null) {
                countdownBeforeTimeRunnable = new Runnable() {
                    @Override
                    public void run() {

                        long nowTime = System.currentTimeMillis() / 1000;
                        long timeEclipse = nowTime - startTime;
                        countdownTime = formatSeconds(timeEclipse) + "/" + finalExpectFlyTime;
                        runOnUiThread(() -> countDownTextView.setText(countdownTime));

                        // 每隔一秒执行一次任务
                        handler.postDelayed(this, 1000);
                    }
                };
            }
            // Posted on the UI thread; the null check skips it if onDestroy has cleared handler.
            runOnUiThread(() -> { if (handler != null) handler.post(countdownBeforeTimeRunnable); });
        }
    }

    private String formatSeconds(long seconds) {
        // 将秒数拆分为分钟和剩余秒数
        long remainingMinutes = TimeUnit.SECONDS.toMinutes(seconds);
        long remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(remainingMinutes);

        // 格式化为 00:00 格式
        String formattedTime = String.format("%02d:%02d", remainingMinutes, remainingSeconds);
        return formattedTime;
    }

    private void handleUavStatus(String status) {
        // Called each second by the UI loop with the stored status and by MessageFromPeer with
        // plain-text statuses; blank input changes nothing.
        if (StringUtils.isBlank(status)) {
            return;
        }
        uavData.put("status", status);

        // Statuses without a stage entry give null, which shows as empty text.
        String nowStage = stageMap.get(status);

        // A 1002 before observation has started means return-home began before observation, so
        // the panels are kept and only the stage text changes.
        if ("1002".equals(status)) {
            if (startCountDown) {
                nowStage = "正在返航，等待开始";
            } else {
                // 结束
                showOperationPanel = false;
                showJoystickPanel = false;
                videoEnd();
            }
        }
        if ("401".equals(status)) {
            // 401：请求飞行控制权并开始观测
            if (startCountDown) {
                runOnUiThread(() -> settingGimbalResetTextView.setVisibility(View.VISIBLE));
                if (startAndEndPolyline != null) {
                    startAndEndPolyline.setVisible(false);
                }
                // Seeding both throttles with the start time holds back height toasts until more
                // than two seconds have passed.
                limit_lowest_alarm_send_time = System.currentTimeMillis() / 1000;
                limit_tallest_alarm_send_time = System.currentTimeMillis() / 1000;
                if (sendKeycodeIntervalRunnable == null) {
                    sendKeycodeIntervalRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Nine 'a' messages 100 ms apart, then 'u' and status 3, which lets
                            // setUavData show the panels.
                            if (sendKeyCodeCount < 10) {
                                sendChannelMessage("device/flight_handle", "a");
                                sendKeyCodeCount++;
                                // 每隔百毫秒执行一次任务
                                handler.postDelayed(this, 100);
                            } else {
                                // 请求完成，开始摇杆操作
                                ControllerActivity.this.status = 3;
                                sendChannelMessage("device/flight_handle", "u");
                                // 移除任务
                                handler.removeCallbacks(this);
                            }
                        }
                    };
                }
                handler.post(sendKeycodeIntervalRunnable);
                initCountdown();
                showOperationPanel = true;
                showJoystickPanel = true;
                startCountDown = false;

                // 更新队列状态
                String observe_start_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                FormBody.Builder consumeRecordsBuilder = new FormBody.Builder();
                consumeRecordsBuilder.add("id", String.valueOf(queueId));
                consumeRecordsBuilder.add("status", String.valueOf(3));
                consumeRecordsBuilder.add("observeStartTime", observe_start_time);
                FormBody consumeRecordsForm = consumeRecordsBuilder.build();
                HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, consumeRecordsForm, null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.i("onResponse: ", "【consumeRecords】" + JSON.toJSONString(consumeRecordsBuilder) + response.body().string());
                    }
                });

                JSONObject holdLine = new JSONObject();
                // totalTime goes to the peer in seconds, time * 60.
                holdLine.put("totalTime", time * 60);
                holdLine.put("observeStartTime", observe_start_time);
                sendMessageToPeer("device/start_observe", holdLine);
            }
        }
        // Flags follow status changes only: entering 602 to 604 marks auto flight and hides
        // joysticks, entering 401 clears auto flight and shows them.
        if (!this.lastUavStatus.equals(status)) {
            if ("602".equals(status) || "603".equals(status) || "604".equals(status)) {
                isAutoFly = true;
                showJoystickPanel = false;
            }
            if ("401".equals(status)) {
                isAutoFly = false;
                showJoystickPanel = true;
                showOptionImageDialog = false;
            }

        }
        // Status 203 raises showOptionImageDialog once per screen.
        if ("203".equals(status)) {
            if (firstOptionImageDialog) {
                firstOptionImageDialog = false;
                showOptionImageDialog = true;
            }
        }

        // These statuses hide return home and the joysticks; 1001 also hides the settings button.
        if ("501".equals(status) || "1001".equals(status) || "1002".equals(status) || "1101".equals(status) || "1202".equals(status)) {
            runOnUiThread(() -> settingReturnHomeTextView.setVisibility(View.GONE));
            showJoystickPanel = false;
        }
        if ("1001".equals(status)) {
            runOnUiThread(() -> controllerSettingButton.setVisibility(View.INVISIBLE));
        }

        String finalNowStage = nowStage;
        // The stage text is set on the UI thread; lastUavStatus is updated last so the transition
        // checks above compare with the previous call.
        runOnUiThread(() -> droneStateTextView.setText(finalNowStage));

        this.lastUavStatus = status;
    }

    private void setAutoChecked() {
        // Sends stop while auto flight is on and start otherwise; isAutoFly itself changes only
        // when telemetry reports the new status.
        if (this.isAutoFly) {
            sendChannelMessage("device/auto_cruise", "stopAutoCruise");
            CommonUtils.sendEvents(this, "手动停止自动巡航", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
        } else {
            sendChannelMessage("device/auto_cruise", "startAutoCruise");
            CommonUtils.sendEvents(this, "手动切换到自动巡航", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
        }
    }

    private void setAutoCheckedAndNoSend() {
        // Icon and cruise path follow isAutoFly, refreshed each second without sending anything.
        runOnUiThread(() -> {
            if (!this.isAutoFly) {
                if (autoFlyPolyline != null) {
                    autoFlyPolyline.setVisible(false);
                }
                operateAutoFlyCheckImageView.setImageResource(R.drawable.circle_with_border);
            } else {
                if (autoFlyPolyline != null) {
                    autoFlyPolyline.setVisible(true);
                }
                operateAutoFlyCheckImageView.setImageResource(R.drawable.baseline_check_circle_24);
            }
        });
    }

    private void initCountdown() {
        // 先移除之前的任务
        handler.removeCallbacks(countdownBeforeTimeRunnable);
        // endTime is now plus time minutes: time 10 at epoch 1000 gives 1600, and the label shows
        // 10:00 then 09:59.
        endTime = (System.currentTimeMillis() / 1000) + time * 60L;
        if (countdownTimeRunnable == null) {
            countdownTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis() / 1000;
                    long remainingTime = endTime - currentTime;

                    // At zero, status becomes 10, which hides the operation panel and stops
                    // onDestroy's usage report; device/view_time_over is sent and the loop ends
                    // without finishing the screen.
                    if (remainingTime <= 0) {
                        // 倒计时结束
                        ControllerActivity.this.status = 10;
                        // 更新UI显示结束时间
                        runOnUiThread(() -> countDownTextView.setText("00:00"));

                        sendMessageToPeer("device/view_time_over", new JSONObject());
                        // 移除倒计时任务
                        handler.removeCallbacks(this);
                    } else {
                        // 更新倒计时显示
                        runOnUiThread(() -> countDownTextView.setText(formatSeconds(remainingTime)));

                        // 每隔一秒执行一次任务
                        handler.postDelayed(this, 1000);
                    }
                }
            };
        }
        handler.post(countdownTimeRunnable);
    }

    private void sendChannelMessage(String channelName, String msg) {
        // Each call publishes on a new thread, so two quick calls can go out in either order.
        // Nothing is sent before mqttManager exists, and member must be set because its phone goes
        // into the envelope.
        new Thread(() -> {
            if (mqttManager == null) {
                return;
            }
            JSONObject holdLine = new JSONObject();
            holdLine.put("airport_sn", airportSn);
            holdLine.put("drone_sn", droneSn);
            holdLine.put("peer_id", peerId);
            holdLine.put("member_tel", member.getTel());
            holdLine.put("queueId", queueId);
            holdLine.put("sendTime", System.currentTimeMillis());
            holdLine.put("text", msg);
            try {
                mqttManager.publishMessage(channelName, holdLine.toString());
            } catch (MqttException e) {
                Log.e("sendChannelMessage", "【" + channelName + "】" + e);
            }
        }).start();
    }

    //发送信息到司令部
    private Thread sendMessageToPeer(String topic, JSONObject data) {
        // Same envelope as sendChannelMessage, with data's keys merged on top, so data can replace
        // an envelope key such as queueId. The started thread is returned so onDestroy can wait
        // for it.
        Thread thread = new Thread(() -> {
            if (mqttManager == null) {
                return;
            }
            JSONObject message = new JSONObject();
            message.put("airport_sn", airportSn);
            message.put("drone_sn", droneSn);
            message.put("peer_id", peerId);
            message.put("member_tel", member.getTel());
            message.put("queueId", queueId);
            message.put("sendTime", System.currentTimeMillis());
            message.putAll(data);
            try {
                mqttManager.publishMessage(topic, message.toString());
            } catch (MqttException e) {
                Log.e("sendMessageToPeer", "【" + topic + "】" + e);
            }
        });
        thread.start();
        return thread;
    }

    private void videoEnd() {
        // Scheduled only on the first call, two seconds ahead.
        if (videoEndRunnable == null) {
            videoEndRunnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        Toast.makeText(ControllerActivity.this, "观测结束", Toast.LENGTH_LONG).show();
                    });
                    //视频结束，更新队列
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("id", String.valueOf(queueId));
                    builder.add("status", String.valueOf(10));
                    builder.add("usedTime", String.valueOf(time * 60));
                    FormBody params = builder.build();
                    HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, params, null,
                            new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("onFailure: ", e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Log.i("onResponse: ", "【consumeRecords】" + JSON.toJSONString(builder) + response.body().string());
                                    finish();
                                }
                            });
                }
            };
            handler.postDelayed(videoEndRunnable, 2000);//2秒后执行runnable
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        //停止监听大疆参数
        KeyManager.getInstance().cancelListen(this);

        MediaDataCenter.getInstance().getCameraStreamManager().removeAvailableCameraUpdatedListener(availableCameraUpdatedListener);
        clearRemoteControlHandle();
        // All pending posts are removed, then handler is nulled; the posts guarded by a null check
        // skip after this.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        //更新消费队列
        if (status == 3) {
            // This local time is the current epoch second and shadows the field; this.time below
            // is the bought minutes.
            long time = System.currentTimeMillis() / 1000;//当前时间秒数
            long usedTime = 0;
            if (endTime != 0) {
                long surplusTime = endTime - time;
                if (surplusTime < 0) {
                    usedTime = this.time * 60L;
                } else {
                    usedTime = this.time * 60L - surplusTime;
                }
            }
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("id", String.valueOf(queueId));
            builder.add("status", String.valueOf(-1));
            builder.add("usedTime", String.valueOf(usedTime));
            FormBody params = builder.build();
            HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, params, null,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("onFailure: ", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.i("onResponse: ", "【consumeRecords】" + JSON.toJSONString(builder) + response.body().string());
                        }
                    });
        }

        // Both connections are left and the engine destroyed, after which rtcEngine is null.
        if (rtcEngine != null) {
            if (dockRtcConnection != null) {
                rtcEngine.leaveChannelEx(dockRtcConnection);
            }
            if (droneRtcConnection != null) {
                rtcEngine.leaveChannelEx(droneRtcConnection);
            }
            rtcEngine.leaveChannel();
            rtcEngine = null;
            RtcEngineEx.destroy();
        }

        if (mqttManager != null) {
            //告诉司令需要停止向两边发送大疆信息了
            try {
                // join waits for the stop message's thread to finish before the client disconnects
                // and closes.
                sendMessageToPeer("device/stop_get_drone_info", new JSONObject()).join();
                mqttManager.disconnect();
                mqttManager = null;
            } catch (MqttException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            // The map view is kept in step with the activity lifecycle here and in onPause,
            // onSaveInstanceState and onDestroy.
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    private void onDoubleClick(MotionEvent event) {
        if (uavData == null) {
            return;
        }
        // A double tap at status 401 sends the tap as fractions of the screen size with two
        // decimals: a tap at (960, 270) on 1920x1080 gives x 0.50, y 0.25, sent as 'xygimbal' plus
        // that JSON.
        if ("401".equals(uavData.getString("status"))) {
            float x = event.getX();
            float y = event.getY();
            int screenWidth = CommonUtils.getScreenWidth(this);
            int screenHeight = CommonUtils.getScreenHeight(this);
            JSONObject position = new JSONObject();
            position.put("x", new BigDecimal(x / screenWidth).setScale(2, RoundingMode.HALF_UP).toString());
            position.put("y", new BigDecimal(y / screenHeight).setScale(2, RoundingMode.HALF_UP).toString());
            sendChannelMessage("device/camera_option", "xygimbal" + position);
            CommonUtils.sendEvents(this, "双击为镜头中心", null == member ? "" : String.valueOf(member.getId()), null == member ? "" : member.getTel());
        }
    }

    private void dealHighFrequencyUiLogic() {
        // Called on every telemetry message; only the first call builds and starts the loop.
        if (highFrequencyUiLogicRunnable == null) {
            highFrequencyUiLogicRunnable = new Runnable() {
                @Override
                public void run() {
                    if (uavData != null && !uavData.isEmpty()) {
                        //刷新飞行状态
                        handleUavStatus(uavData.getString("status"));
                        //刷新图标角度
                        setMarkerPositionAngle();
                        //移动地图
                        if (!updateMapLocationLock) {
                            setCameraMove();
                        }
                        //刷新无人机数据
                        setUavData();
                        //刷新照片视频影像页面样式
                        autoPhotoVideoStyle();
                        //刷新按钮状态
                        setAutoCheckedAndNoSend();
                    }
                    handler.postDelayed(this, 1000);
                }
            };
            new Thread(() -> {
                handler.post(highFrequencyUiLogicRunnable);
            }).start();
        }
    }

    /**
     * Owns the MqttClient. doInBackground connects with the message callback and subscribes to the
     * session-wide topics; airport topics are added after the queue confirmation. The public
     * helpers do nothing, or return empty or false, while the client is not connected.
     */
    private class MqttManager extends AsyncTask<Void, Void, MqttClient> {
        private static final String MQTT_SERVER_URI = System.getProperty("bratator.mqtt", "tcp://mqtt.example:1883");
        private final static String USERNAME = "MQTT_USERNAME_PLACEHOLDER";
        private final static String PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";
        /**
         * Persistent session, no connect timeout (0 waits until the connection succeeds or fails),
         * 30-second keep-alive and automatic reconnect.
         */
        private final static boolean CLEAN = false;
        private final static int TIMEOUT = 0;
        private final static int KEEP_ALIVE = 30;
        private final static boolean RECONNECT = true;

        private MqttClient mqttClient;

        @Override
        protected MqttClient doInBackground(Void... voids) {
            try {
                connect(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        Log.i("connectComplete: ",mqttManager.getClientId() + "连接成功");
                    } // 连接完成

                    @Override
                    public void connectionLost(Throwable thrwbl) {
                        // mqttManager is null after onDestroy, so a late loss is ignored.
                        if(mqttManager == null){
                            return;
                        }

                        Log.i("connectionLost: ",mqttManager.getClientId() + "连接断开"+thrwbl);
                        // Reconnects by hand only when the client reports itself disconnected;
                        // failures are logged.
                        if(mqttManager.isConnected()){
                            Log.i("connectionLost: ",mqttManager.getClientId() + "重连成功");
                        }else{
                            try {
                                Log.i("connectionLost: ",mqttManager.getClientId() + "正在重连");
                                mqttManager.reconnection();
                            } catch (MqttException e) {
                                Log.e("connectionLost: ",mqttManager.getClientId() + "重连失败："+e.getMessage());
                            }
                        }
                    } // 失去连接

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // Runs on the MQTT callback thread. Each branch returns early when sender,
                        // peer or queue do not match, and any exception is logged by the outer
                        // catch, so a bad message is dropped.
                        String messageStr = new String(message.getPayload());
                        try {
                            // Echoes the member-state query back on state/member_reply with
                            // deviceId added, only for this member's phone and queueId.
                            if("state/member".equals(topic)){
                                JSONObject res = JSON.parseObject(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                if(member == null){
                                    return;
                                }

                                if(!member.getTel().equals(res.getString("peerId"))){
                                    return;
                                }

                                if(queueId != res.getInteger("queueId")){
                                    return;
                                }

                                res.put("deviceId",deviceId);

                                new Thread(()->{
                                    try {
                                        mqttManager.publishMessage("state/member_reply", JSON.toJSONString(res));
                                    } catch (MqttException e) {
                                        Log.e("member_reply","【"+topic+"】"+e);
                                    };
                                }).start();
                            }

                            // A scope change for this airport, addressed to peerId, replaces the
                            // device's horizontal scope and draws it again.
                            if(("device/scope_change/"+airportSn).equals(topic)){
                                JSONObject res = JSON.parseObject(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                if(peerId == null || deviceDetail == null){
                                    return;
                                }

                                if(!peerId.equals(res.getString("dst"))){
                                    return;
                                }

                                JSONObject resText = res.getJSONObject("text");
                                if(resText == null || resText.isEmpty()){
                                    return;
                                }

                                String horizontalScope = resText.getString("horizontalScope");

                                if(!StringUtils.isNotBlank(horizontalScope)){
                                    return;
                                }

                                deviceDetail.setHorizontalScope(horizontalScope);

                                initPolygons();

                            }

                            // OtherMessage payloads are arrays [data, from, name]. On the global
                            // topic a fourth element must equal queueId; on the airport topic
                            // exactly three elements are required.
                            if(("OtherMessage/"+airportSn).equals(topic) || "OtherMessage".equals(topic)){
                                JSONArray res = JSON.parseArray(messageStr);
                                if(res == null){
                                    return;
                                }

                                if("OtherMessage".equals(topic)){
                                    if(res.size() != 4){
                                        return;
                                    }

                                    if(res.getInteger(3) != queueId){
                                        return;
                                    }
                                }

                                if(("OtherMessage/"+airportSn).equals(topic)){
                                    if(res.size() != 3){
                                        return;
                                    }
                                }

                                String from = res.getString(1);
                                if(!StringUtils.isNotBlank(from)){
                                    return;
                                }

                                // name is the part of the third element before the first comma; a
                                // second part can qualify it, as other_error uses.
                                String alent = res.getString(2);
                                String[] alents = alent.split(",");
                                String name = alents[0];

                                // Messages from the device peer carry lens and dock position data;
                                // those from the member's phone carry alarms and errors.
                                if(from.equals(peerId)){
                                    if("deal_drone_video_type".equals(name)){ //处理设备视频镜头类型
                                        JSONObject typeDetail = res.getJSONObject(0);
                                        if(typeDetail == null || typeDetail.isEmpty()){
                                            return;
                                        }
                                        // video_type is the active lens; the switchable list is
                                        // replaced only when the new one is not empty.
                                        currentVideoType = typeDetail.getString("video_type");
                                        JSONArray switchable_video_types = typeDetail.getJSONArray("switchable_video_types");
                                        if(switchable_video_types != null && !switchable_video_types.isEmpty()){
                                            switchableVideoTypes.clear();

                                            switchable_video_types.forEach(t->{
                                                if(ObjectUtils.isEmpty(t)){
                                                    return;
                                                }

                                                if("normal".equals(t.toString())){
                                                    return;
                                                }

                                                JSONObject object = new JSONObject();
                                                object.put("key",t.toString());
                                                object.put("value",ConstantUtils.videoTypeMap.get(t.toString()));
                                                switchableVideoTypes.add(object);
                                            });
                                        }

                                        focusedSwitchVideoTypeButton(currentVideoType);

                                    }

                                    if("get_dock_lnglat".equals(name)){ //处理机场经纬度,更新当前坐标的经纬度
                                        // Dock position as [lng, lat]: index 1 is latitude, and
                                        // yaw resets to 0, giving a marker rotation of 360.
                                        JSONArray path = res.getJSONArray(0);
                                        if(path == null || path.isEmpty()){
                                            return;
                                        }

                                        uavData.put("latitude",path.getString(1));
                                        uavData.put("longitude",path.getString(0));
                                        uavData.put("yaw","0");

                                        setMarkerPositionAngle();
                                        setCameraMove();

                                    }

                                }

                                if(member != null && from.equals(member.getTel())){
                                    // Low battery ends the session: used time is reported with
                                    // record status -1 and the screen finishes after the server
                                    // replies.
                                    if("drone_capacity_alarm".equals(name)){ //电量过低提示
                                        runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"飞行器电量过低，无法完成本次航行，请稍后再试。",Toast.LENGTH_LONG).show());

                                        long nowtime = System.currentTimeMillis()/1000;

                                        long countTime = 0;

                                        // Used seconds are the bought time minus what is left:
                                        // time 10 with 150 s left gives 450; 0 before the
                                        // countdown started, the full amount after it ended.
                                        if(endTime == 0){
                                            countTime = 0;
                                        }else{
                                            long remain = endTime - nowtime;
                                            if(remain < 0){
                                                countTime = time*60L;
                                            }else{
                                                countTime = time*60L-(endTime-nowtime);
                                            }
                                        }

                                        FormBody.Builder builder = new FormBody.Builder();
                                        builder.add("id",String.valueOf(queueId));
                                        builder.add("status",String.valueOf(-1));
                                        builder.add("usedTime",String.valueOf(countTime));

                                        FormBody formBody = builder.build();

                                        HttpUtils.getHttpRequestAsync("/consumeRecords/"+queueId, null, formBody, null, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                Log.e("onFailure: ",e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                Log.i("onResponse: ","【consumeRecords】"+JSON.toJSONString(builder)+response.body().string());
                                                finish();
                                            }
                                        });

                                    }

                                    if("limit_tallest_alarm".equals(name)){
                                        long nowtime = System.currentTimeMillis()/1000;
                                        // Throttled to one toast per more than two seconds: after
                                        // a toast at second 100, messages at 101 and 102 are
                                        // skipped and 103 shows.
                                        if(nowtime - limit_tallest_alarm_send_time > 2){
                                            limit_tallest_alarm_send_time = nowtime;
                                            runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"已达最高限飞高度",Toast.LENGTH_SHORT).show());
                                        }
                                    }

                                    if("limit_lowest_alarm".equals(name)){
                                        long nowtime = System.currentTimeMillis()/1000;
                                        if(nowtime - limit_lowest_alarm_send_time > 2){
                                            limit_lowest_alarm_send_time = nowtime;
                                            runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"已达最低限飞高度",Toast.LENGTH_SHORT).show());
                                        }
                                    }

                                    // 'limit_tallest_alarm|' carries the area limit in metres
                                    // after the bar, which the toast quotes.
                                    if(name.startsWith("limit_tallest_alarm|")){
                                        long nowtime = System.currentTimeMillis()/1000;
                                        if(nowtime - limit_tallest_alarm_send_time > 2){
                                            limit_tallest_alarm_send_time = nowtime;
                                            runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"已达当前区域最高限飞高度，请下降到"+name.split("\\|")[1]+"米以下后继续飞行",Toast.LENGTH_SHORT).show());
                                        }
                                    }

                                    if(name.startsWith("limit_lowest_alarm|")){
                                        long nowtime = System.currentTimeMillis()/1000;
                                        if(nowtime - limit_lowest_alarm_send_time > 2){
                                            limit_lowest_alarm_send_time = nowtime;
                                            runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"已达当前区域最低限飞高度，请上升到"+name.split("\\|")[1]+"米以上后继续飞行",Toast.LENGTH_SHORT).show());
                                        }
                                    }

                                    if("takeoff_to_point_error".equals(name)){ //起飞错误提示
                                        // shown on the UI thread, as the other dialogs are: this runs on the MQTT thread
                                        runOnUiThread(() -> {
                                        CustomDialog.Builder builder = new CustomDialog.Builder(ControllerActivity.this);
                                        builder.setTitle("提示");
                                        // The warning quotes the error code from element 0.
                                        // Confirm reports used time with record status -1 and
                                        // finishes after the server replies.
                                        builder.setWarning("起飞失败（返还能量），可能正在上传远程日志，错误码："+res.getString(0)+"，请联系管理员或请稍后再试。");
                                        builder.setButtonConfirm("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                long nowtime = System.currentTimeMillis()/1000;

                                                long countTime = 0;

                                                if(endTime != 0){
                                                    long remain = endTime - nowtime;

                                                    if(remain < 0){
                                                        countTime = time*60L;
                                                    }else{
                                                        countTime = time*60L-(endTime-nowtime);
                                                    }
                                                }

                                                FormBody.Builder builder = new FormBody.Builder();
                                                builder.add("id",String.valueOf(queueId));
                                                builder.add("status",String.valueOf(-1));
                                                builder.add("usedTime",String.valueOf(countTime));

                                                FormBody formBody = builder.build();

                                                HttpUtils.getHttpRequestAsync("/consumeRecords/"+queueId, null, formBody, null, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        Log.e("onFailure: ",e.getMessage());
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        Log.i("onResponse: ","【consumeRecords】"+JSON.toJSONString(builder)+response.body().string());
                                                        finish();
                                                    }
                                                });
                                            }
                                        });
                                        builder.create().show();
                                        });
                                    }

                                    // Panorama progress is handled only while mediaOperateFlag is
                                    // 2. Element 0 is a JSON string with result and an output
                                    // object holding status and progress.current_step.
                                    if("camera_photo_take_progress".equals(name)){ //全景拍摄状态
                                        String photoRes = res.getString(0);

                                        if(!StringUtils.isNotBlank(photoRes)){
                                            return;
                                        }

                                        JSONObject photoObj = JSON.parseObject(photoRes);

                                        if(mediaOperateFlag != 2){
                                            return;
                                        }

                                        if(photoObj == null || photoObj.isEmpty()){
                                            return;
                                        }

                                        String photoResult = photoObj.getString("result"); //执行结果

                                        JSONObject photoOutput = photoObj.getJSONObject("output"); //输出内容
                                        if(photoOutput == null || photoOutput.isEmpty()){
                                            return;
                                        }


                                        String status = photoOutput.getString("status");//执行结果
                                        // End states fail, failed and ok clear the label, switch
                                        // back to photo mode and restore both panels three seconds
                                        // later.
                                        if(StringUtils.isNotBlank(status) && ("fail".equals(status) || "failed".equals(status) || "ok".equals(status))){
                                            runOnUiThread(() ->controllerPanoramaPhotoStatusTextView.setText(""));

                                            sendChannelMessage("device/camera_option", "switchphoto");

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showOperationPanel = true;
                                                    showJoystickPanel = true;
                                                    handler.removeCallbacks(this);
                                                }
                                            },3000);

                                            // Success is status ok or the result code compared
                                            // here; anything else is a failure, reported as caused
                                            // by return home when status is 1001 or 1002.
                                            if("ok".equals(status) || "327202".equals(photoResult)){
                                                runOnUiThread(() ->Toast.makeText(ControllerActivity.this,"全景拍摄成功",Toast.LENGTH_SHORT).show());
                                                return;
                                            }

                                            runOnUiThread(() -> {
                                                String errMsg = "全景拍摄失败";
                                                if(uavData != null && !uavData.isEmpty()){
                                                    if("1001".equals(uavData.getString("status")) || "1002".equals(uavData.getString("status"))){
                                                        errMsg = "设备返航，全景拍摄失败";
                                                    }
                                                }
                                                Toast.makeText(ControllerActivity.this,errMsg,Toast.LENGTH_SHORT).show();
                                            });
                                            return;
                                        }

                                        JSONObject progressObj = photoOutput.getJSONObject("progress");
                                        if(progressObj == null || progressObj.isEmpty()){
                                            return;
                                        }

                                        // A running panorama shows the step text mapped from
                                        // current_step.
                                        runOnUiThread(() -> controllerPanoramaPhotoStatusTextView.setText(CommonConfig.panoramaPhotoStatusMap.getString(progressObj.getString("current_step"))));
                                    }

                                    if("other_error".equals(name)){
                                        // The builder is shared by every error, so it is cleared
                                        // before it is set up, to keep buttons from an earlier error
                                        // from carrying over; all of it on the UI thread, where the
                                        // dialog may be showing.
                                        runOnUiThread(() -> {
                                        otherErrorDialogBuilder.clearAll();

                                        // When the second comma part is drc_mode_enter_error the
                                        // dialog offers retry, which sends
                                        // device/drc_mode_enter_retry, and exit; other errors
                                        // offer exit only.
                                        if(alents.length == 2 && "drc_mode_enter_error".equals(alents[1])){
                                            otherErrorDialogBuilder.setTitle("提示");
                                            otherErrorDialogBuilder.setWarning(res.getString(0));
                                            otherErrorDialogBuilder.setButtonCancel("重试", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    sendMessageToPeer("device/drc_mode_enter_retry",new JSONObject());
                                                }
                                            });
                                            otherErrorDialogBuilder.setButtonConfirm("退出", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Exit reports used time like the other error paths
                                                    // and finishes after the server replies.
                                                    long nowtime = System.currentTimeMillis()/1000;

                                                    long countTime = 0;

                                                    if(endTime != 0){
                                                        long remain = endTime - nowtime;

                                                        if(remain < 0){
                                                            countTime = time*60L;
                                                        }else{
                                                            countTime = time*60L-(endTime-nowtime);
                                                        }
                                                    }

                                                    FormBody.Builder builder = new FormBody.Builder();
                                                    builder.add("id",String.valueOf(queueId));
                                                    builder.add("status",String.valueOf(-1));
                                                    builder.add("usedTime",String.valueOf(countTime));

                                                    FormBody formBody = builder.build();

                                                    HttpUtils.getHttpRequestAsync("/consumeRecords/"+queueId, null, formBody, null, new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            Log.e("onFailure: ",e.getMessage());
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            Log.i("onResponse: ","【consumeRecords】"+JSON.toJSONString(builder)+response.body().string());
                                                            finish();
                                                        }
                                                    });
                                                }
                                            });

                                            runOnUiThread(()->otherErrorDialogBuilder.create().show());

                                            return;
                                        }

                                        otherErrorDialogBuilder.setTitle("提示");
                                        otherErrorDialogBuilder.setWarning(res.getString(0));
                                        otherErrorDialogBuilder.setButtonConfirm("退出", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                long nowtime = System.currentTimeMillis()/1000;

                                                long countTime = 0;

                                                if(endTime != 0){
                                                    long remain = endTime - nowtime;

                                                    if(remain < 0){
                                                        countTime = time*60L;
                                                    }else{
                                                        countTime = time*60L-(endTime-nowtime);
                                                    }
                                                }

                                                FormBody.Builder builder = new FormBody.Builder();
                                                builder.add("id",String.valueOf(queueId));
                                                builder.add("status",String.valueOf(-1));
                                                builder.add("usedTime",String.valueOf(countTime));

                                                FormBody formBody = builder.build();

                                                HttpUtils.getHttpRequestAsync("/consumeRecords/"+queueId, null, formBody, null, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        Log.e("onFailure: ",e.getMessage());
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        Log.i("onResponse: ","【consumeRecords】"+JSON.toJSONString(builder)+response.body().string());
                                                        finish();
                                                    }
                                                });
                                            }
                                        });

                                        runOnUiThread(()->otherErrorDialogBuilder.create().show());
                                        });
                                    }
                                }
                            }

                            if(("ChannelMessage/"+airportSn).equals(topic)){
                                // Telemetry arrives as [csv, sender] and is accepted only from
                                // peerId.
                                JSONArray res = JSON.parseArray(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                if(peerId == null){
                                    return;
                                }

                                if(!peerId.equals(res.getString(1))){
                                    return;
                                }

                                String telemetry = res.getString(0);

                                if(!StringUtils.isNotBlank(telemetry)){
                                    return;
                                }

                                // The -1 limit keeps trailing empty fields, so positions stay
                                // fixed, and blank fields keep the previous value. Indexes up to
                                // 28 are read, so fewer than 29 fields throw part-way and the
                                // outer catch ends the handling.
                                String[] telemetryData = telemetry.split(",",-1);

                                // Fields 0 to 16, by the keys they are stored under: satellites,
                                // gps level, latitude, longitude, altitude, angle, current height,
                                // takeoff height, vertical and horizontal speed, battery, takeoff
                                // distance, status, pitch, roll, yaw and wind.
                                uavData.put("satelliteNumber",StringUtils.isBlank(telemetryData[0])?uavData.getString("satelliteNumber"):telemetryData[0]);
                                uavData.put("gps",StringUtils.isBlank(telemetryData[1])?uavData.getString("gps"):telemetryData[1]);
                                uavData.put("latitude",StringUtils.isBlank(telemetryData[2])?uavData.getString("latitude"):telemetryData[2]);
                                uavData.put("longitude",StringUtils.isBlank(telemetryData[3])?uavData.getString("longitude"):telemetryData[3]);
                                uavData.put("altitude",StringUtils.isBlank(telemetryData[4])?uavData.getString("altitude"):telemetryData[4]);
                                uavData.put("angle",StringUtils.isBlank(telemetryData[5])?uavData.getString("angle"):telemetryData[5]);
                                uavData.put("current_height",StringUtils.isBlank(telemetryData[6])?uavData.getString("current_height"):telemetryData[6]);
                                uavData.put("takeOff_height",StringUtils.isBlank(telemetryData[7])?uavData.getString("takeOff_height"):telemetryData[7]);
                                uavData.put("vertical_v",StringUtils.isBlank(telemetryData[8])?uavData.getString("vertical_v"):telemetryData[8]);
                                uavData.put("horizontal_v",StringUtils.isBlank(telemetryData[9])?uavData.getString("horizontal_v"):telemetryData[9]);
                                uavData.put("electric_quantity",StringUtils.isBlank(telemetryData[10])?uavData.getString("electric_quantity"):telemetryData[10]);
                                uavData.put("takeOff_distance",StringUtils.isBlank(telemetryData[11])?uavData.getString("takeOff_distance"):telemetryData[11]);
                                uavData.put("status",StringUtils.isBlank(telemetryData[12])?uavData.getString("status"):telemetryData[12]);
                                uavData.put("pitch",StringUtils.isBlank(telemetryData[13])?uavData.getString("pitch"):telemetryData[13]);
                                uavData.put("roll",StringUtils.isBlank(telemetryData[14])?uavData.getString("roll"):telemetryData[14]);
                                uavData.put("yaw",StringUtils.isBlank(telemetryData[15])?uavData.getString("yaw"):telemetryData[15]);
                                uavData.put("wind",StringUtils.isBlank(telemetryData[16])?uavData.getString("wind"):telemetryData[16]);

                                // Field 21 is seconds, stored as mm:ss under videoTime.
                                uavData.put("videoTime",StringUtils.isBlank(telemetryData[21])?uavData.getString("videoTime"):formatSeconds(Long.parseLong(telemetryData[21])));

                                uavData.put("zoom_focus_mode",StringUtils.isBlank(telemetryData[25])?uavData.getString("zoom_focus_mode"):telemetryData[25]);
                                uavData.put("zoom_min_focus_value",StringUtils.isBlank(telemetryData[27])?uavData.getString("zoom_min_focus_value"):telemetryData[27]);
                                uavData.put("zoom_max_focus_value",StringUtils.isBlank(telemetryData[28])?uavData.getString("zoom_max_focus_value"):telemetryData[28]);

                                // Field 17 is the remaining photo count; once reported it
                                // overrides the value from the device record.
                                photoLimit = StringUtils.isNotBlank(telemetryData[17])?Integer.parseInt(telemetryData[17]):photoLimit;

                                videoTimes = StringUtils.isNotBlank(telemetryData[21])?Long.parseLong(telemetryData[21]):videoTimes;

                                // a latitude of "777" is replaced by fixed coordinates
                                if("777".equals(uavData.getString("latitude"))){
                                    uavData.put("latitude",39.904);
                                    uavData.put("longitude",116.407);
                                }

                                // Field 23 updates yuntai_angle unless yuntaiLock is set.
                                if(!yuntaiLock){
                                    if(StringUtils.isNotBlank(telemetryData[23])){
                                        uavData.put("yuntai_angle",telemetryData[23]);
                                    }
                                }

                                if(!flLock && StringUtils.isNotBlank(telemetryData[24])){
                                    if(is_first_camera_focus){
                                        // pick the mark whose zoom value is closest to the reported one
                                        Pattern p = Pattern.compile("\\d+");

                                        // Finds the mark whose number lies closest to the reported
                                        // zoom: marks 0='1', 20='2', 40='7' with zoom 5.2 give
                                        // differences 4.2, 3.2 and 1.8, so key 40 wins; on a tie
                                        // the first key seen keeps it.
                                        Double diff = null;

                                        Integer min_camera_focus_val = 0;

                                        Set<String> set = marks.keySet();
                                        for (String key : set) {
                                            String focusVal = marks.getString(key);
                                            if(StringUtils.isBlank(focusVal)){
                                                continue;
                                            }

                                            Matcher matcher = p.matcher(focusVal);
                                            while (matcher.find()) {
                                                Double curDiff = Math.abs(Integer.parseInt(matcher.group()) - Double.parseDouble(telemetryData[24]));
                                                if(diff == null || curDiff < diff){
                                                    diff = curDiff;
                                                    min_camera_focus_val = Integer.parseInt(key);
                                                }
                                            }
                                        }

                                        is_first_camera_focus = false;
                                        camera_focus_val = min_camera_focus_val;
                                        // The reported zoom becomes currentZoomFactor; the ruler
                                        // shows 0 for a blank or wide lens and the nearest mark
                                        // otherwise.
                                        currentZoomFactor = Double.parseDouble(telemetryData[24]);

                                        if(StringUtils.isBlank(currentVideoType) || "wide".equals(currentVideoType)){
                                            uavData.put("camera_focus", 0);
                                        }else{
                                            uavData.put("camera_focus", min_camera_focus_val);
                                        }

                                    }
                                }

                                // Field 22 drives the media state. 0 clears photoStatus and
                                // mediaOperateFlag. 3 clears photoStatus and sets the flag to 2,
                                // the only state in which panorama progress is handled. 1 sets
                                // photoStatus to 1 and restores lastVideoFlag unless the flag is
                                // already 4 or 5. Any other value changes nothing.
                                if(StringUtils.isNotBlank(telemetryData[22])){

                                    if(Integer.parseInt(telemetryData[22]) == 0 || Integer.parseInt(telemetryData[22]) == 3){
                                        photoStatus = 0;

                                        if(Integer.parseInt(telemetryData[22]) == 0){
                                            mediaOperateFlag = 0;
                                        }else if(Integer.parseInt(telemetryData[22]) == 3){
                                            mediaOperateFlag = 2;
                                        }
                                    }else if(Integer.parseInt(telemetryData[22]) == 1){
                                        photoStatus = 1;

                                        if(mediaOperateFlag != 4 && mediaOperateFlag != 5){
                                            mediaOperateFlag = lastVideoFlag;
                                        }
                                    }

                                }

                                // Field 20 '1' means recording; any other non-blank value means
                                // not.
                                isVideo = StringUtils.isBlank(telemetryData[20])?isVideo:("1".equals(telemetryData[20])?true:false);

                                canHandlePhoto = StringUtils.isBlank(telemetryData[19])?canHandlePhoto:("0".equals(telemetryData[19])?true:false);

                                if(photoLimit <= 0 && photoStatus != 1){
                                    canHandlePhoto = false;
                                }

                                // Field 18 is the remaining video seconds.
                                videoLimit = StringUtils.isNotBlank(telemetryData[18])?Long.parseLong(telemetryData[18]):videoLimit;

                                // With no video time left outside photo mode, a running recording
                                // is stopped.
                                if(videoLimit <= 0 && photoStatus != 0){
                                    canHandleVideo = false;

                                    if(isVideo){
                                        stopVideo();
                                    }
                                }

                                // Starts the one-second UI loop on the first telemetry message;
                                // later calls do nothing.
                                dealHighFrequencyUiLogic();
                            }

                            if("MessageFromPeer".equals(topic)){
                                // Peer messages are addressed by dst, the member's phone, and must
                                // carry this queueId.
                                JSONObject res = JSON.parseObject(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                if(member == null){
                                    return;
                                }

                                if(!member.getTel().equals(res.getString("dst"))){
                                    return;
                                }

                                // queueId is 0 until pushQueue succeeds, so messages for this
                                // session arriving before that are not handled.
                                if(queueId == res.getInteger("queueId")){
                                    String resText = res.getString("text");
                                    if(!StringUtils.isNotBlank(resText)){
                                        return;
                                    }

                                    // text that parses as a JSON object is the queue confirmation;
                                    // any other text is a plain status for handleUavStatus.
                                    JSONObject resTextObj;
                                    try{
                                        resTextObj = JSON.parseObject(resText);
                                    }catch(Exception e){
                                        resTextObj = null;
                                    }

                                    if(resTextObj == null){
                                        handleUavStatus(resText);
                                    }else{ //收到队列确认消息

                                        //关闭正在等待弹窗
                                        runOnUiThread(()->{
                                            if(waitDialog != null){
                                                waitDialog.dismiss();
                                            }
                                        });

                                        // Queue polling stops once a device is assigned.
                                        handler.removeCallbacks(getQueueRunnable);

                                        // The confirmation assigns peer, device and serials;
                                        // everything below depends on them.
                                        peerId = resTextObj.getString("rtmPeerId");
                                        deviceId = resTextObj.getInteger("deviceId");
                                        airportSn = resTextObj.getString("airport_sn");
                                        droneSn = resTextObj.getString("drone_sn");

                                        initDotLines();

                                        //订阅信道频道 机场频道
                                        String[] topics = (
                                                "ChannelMessage/"+airportSn+","+
                                                "OtherMessage/"+airportSn+","+
                                                "device/scope_change/"+airportSn
                                        ).split(",");
                                        int[] qos = new int[topics.length];
                                        Arrays.fill(qos,0);
                                        // All three airport topics use QoS 0.
                                        mqttManager.subscribeToTopics(topics,qos);

                                        HttpUtils.getHttpRequestAsync("/devices/"+deviceId, null, null, null, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                Log.e("onFailure: ",e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                Msg msg = JSON.parseObject(response.body().string(),Msg.class);
                                                if(msg.getStatus() != 1){
                                                    runOnUiThread(()->Toast.makeText(ControllerActivity.this,msg.getMsg(),Toast.LENGTH_SHORT).show());
                                                    finish();
                                                    return;
                                                }

                                                // deviceDetail is parsed on the OkHttp thread; the
                                                // stick callbacks and joysticks read its model for
                                                // scaling.
                                                deviceDetail = JSON.parseObject(msg.getData().toString(), Device.class);

                                                // Quotas come from the device record when it has
                                                // them; telemetry fields 17 and 18 later replace
                                                // them.
                                                photoLimit = deviceDetail.getPhotoLimit()==null?photoLimit:deviceDetail.getPhotoLimit();

                                                videoLimit = deviceDetail.getVideoLimit()==null?videoLimit:deviceDetail.getVideoLimit();
                                                videoLimits = deviceDetail.getVideoLimit() == null ? videoLimits : deviceDetail.getVideoLimit();

                                                // Video setup runs on a new thread: it creates the
                                                // RTC engine and starts both token requests.
                                                new Thread(()->{
                                                    initVideo(); //初始化视频推流
                                                }).start();

                                                JSONObject msgData = new JSONObject();
                                                msgData.put("deviceHorizontalScope",deviceDetail.getHorizontalScope());
                                                msgData.put("verticalScope",deviceDetail.getVerticalScope());
                                                msgData.put("queueId",queueId);
                                                msgData.put("deviceDetail",deviceDetail);

                                                // Asks the peer to start sending drone data, passing
                                                // the scopes, queueId and the device record.
                                                sendMessageToPeer("device/start_get_drone_info",msgData); //开始通知机器人拉数据获取坐标信息了

                                                // A zoom range of six comma parts fills the ruler
                                                // marks 0, 20, 40, 60, 80 and 100 in order; any
                                                // other count leaves marks as they were, and while
                                                // marks is empty the dial and ruler send no zoom.
                                                String droneZoomRange = deviceDetail.getDroneZoomRange();

                                                if(StringUtils.isNotBlank(droneZoomRange)){
                                                    String[] drone_zoom_photo_states = droneZoomRange.split(",");

                                                    if(drone_zoom_photo_states.length == 6){
                                                        marks.clear();
                                                        marks.put("0", drone_zoom_photo_states[0]);
                                                        marks.put("20", drone_zoom_photo_states[1]);
                                                        marks.put("40", drone_zoom_photo_states[2]);
                                                        marks.put("60", drone_zoom_photo_states[3]);
                                                        marks.put("80", drone_zoom_photo_states[4]);
                                                        marks.put("100", drone_zoom_photo_states[5]);

                                                        runOnUiThread(()->{
                                                            rulerView.setDrawStyle(1);
                                                            rulerView.setCount(6);
                                                            rulerView.setDrawText(true);
                                                            rulerView.setAllColor(Color.WHITE, Color.WHITE);
                                                            rulerView.setShowTopOfThumb(true);
                                                            rulerView.setMarks(marks);
                                                        });
                                                    }
                                                }

                                                // Starts the pre-observation counter and draws the
                                                // no-fly polygon and flight lines from the record.
                                                addCountdownBeforeInterval(); //倒计时
                                                initPolygons(); //标记限飞区
                                                initPolyline(); //飞行轨迹
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("messageArrived err","【"+topic+"】"+e);
                        }

                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {} // 消息投递完成
                });

                // Session-wide topics are subscribed right after connecting; the null check skips
                // this if onDestroy already ran.
                if (mqttManager != null) {
                    String[] topics = (
                            "MessageFromPeer"+","+
                                    "OtherMessage"+","+
                                    "state/member"
                    ).split(",");
                    int[] qos = new int[topics.length];
                    Arrays.fill(qos,0);
                    mqttManager.subscribeToTopics(topics,qos);
                }

            } catch (MqttException e) {
                // A connect or subscribe failure shows the error and finishes the screen.
                runOnUiThread(()->Toast.makeText(ControllerActivity.this,String.format("MQTT连接出错【%s】", e.getMessage()),Toast.LENGTH_SHORT).show());
                finish();
            }

            return mqttClient;
        }

        public void connect(MqttCallbackExtended callback) throws MqttException {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(USERNAME);
            options.setPassword(PASSWORD.toCharArray());
            options.setCleanSession(CLEAN);
            options.setConnectionTimeout(TIMEOUT);
            options.setKeepAliveInterval(KEEP_ALIVE);
            options.setAutomaticReconnect(RECONNECT);
            // The client id joins the member's phone, or 'noTel', with the current time in
            // milliseconds, so each start uses a new id.
            mqttClient = new MqttClient(MQTT_SERVER_URI, "android-" + (null == member ? "noTel" : member.getTel()) + "-" + System.currentTimeMillis(), null);
            mqttClient.setCallback(callback);
            mqttClient.connect(options);
        }

        public void subscribeToTopic(String topic) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topic);
            }
        }

        public void subscribeToTopics(String[] topics) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topics);
            }
        }

        /**
         * Subscribes only while connected; otherwise nothing happens.
         */
        public void subscribeToTopics(String[] topics, int[] qos) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topics, qos);
            }
        }

        public void publishMessage(String topic, String message) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                // Payload bytes use the platform default charset, at QoS 0. While disconnected
                // nothing is published and the message is dropped.
                MqttMessage mqttMessage = new MqttMessage(message.getBytes());
                mqttMessage.setQos(0);
                mqttClient.publish(topic, mqttMessage);
            }
        }

        public String getClientId() {
            return mqttClient != null && mqttClient.isConnected() ? mqttClient.getClientId() : "";
        }

        public boolean isConnected() {
            // True only when a client exists and reports itself connected.
            return mqttClient != null && mqttClient.isConnected() ? mqttClient.isConnected() : false;
        }

        public void reconnection() throws MqttException {
            // Calls reconnect on the existing client; mqttClient must already be set.
            mqttClient.reconnect();
        }

        public void disconnect() throws MqttException {
            // Disconnects if connected and closes the client in any case; errors are printed, not
            // thrown.
            try {
                if (mqttClient != null && mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                if (mqttClient != null) {
                    try {
                        mqttClient.close();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
