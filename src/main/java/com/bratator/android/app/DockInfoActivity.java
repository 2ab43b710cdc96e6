/*
 * Shows the live status of one dock device. On create it reads project settings from the launching
 * intent and sends three HTTP requests in parallel: one for the device record, one for whether
 * flying is currently allowed, and one for the last stored dock picture. When the device record
 * arrives, an MQTT client connects in the background and subscribes to the dock's channel topic.
 * Matching messages are unpacked into the shared dockData object, and a one-second main-thread
 * loop renders that object into text views. Pressing the view button joins an RTC channel as
 * audience, captures one frame of the dock camera, uploads it as a JPEG to object storage, records
 * its URL with the server and reloads the picture, which restarts the cooldown; onDestroy cancels
 * the timer and handler work and tears down RTC and MQTT.
 */
package com.bratator.android.app;

import static io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.DockVideoPicture;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.FileUtils;
import com.bratator.android.app.utils.HttpUtils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.video.VideoCanvas;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class DockInfoActivity extends BaseActivity {
    /**
     * Null until initMqtt's thread creates it, and null again after closeMqtt; the MQTT callbacks
     * and both send helpers check it before publishing.
     */
    private MqttManager mqttManager;
    /**
     * Copied from the device record in the /devices response. airportSn also names the MQTT topic
     * and, up to its first slash, the RTC channel; peerId filters incoming status messages.
     */
    private String peerId,airportSn,droneSn,droneMqtt;
    /**
     * Holds the latest value of every dock field. It is written by the MQTT callback thread and
     * read once a second by setDockData on the main thread; a blank incoming field keeps the value
     * already stored.
     */
    JSONObject dockData = new JSONObject();
    /**
     * Created once by dealHighFrequencyUiLogic and reposted by itself every second until onDestroy
     * removes all handler callbacks.
     */
    Runnable dockAndDroneRunnable = null;
    /**
     * Created during activity construction on the main thread, so everything posted to it runs on
     * the main looper.
     */
    Handler handler = new Handler();
    /**
     * Lets only the first accepted status message make the bottom panel visible.
     */
    private boolean isFirst = true;
    RtcEngineEx rtcEngine;
    RtcConnection dockRtcConnection;
    IRtcEngineEventHandler dockRtcEventHandler;
    SurfaceView dockVideoSurfaceView;
    private Device device;
    private Button queryButton;
    private Member member;
    /**
     * Filled from intent extras, with -1 when an extra is absent; the temperature and wind values
     * become the thresholds in setDockData.
     */
    private Integer deviceId,projectId,projectIsBadWeather,projectAllowableTemp,projectAllowableWindDirect;
    private String projectName,projectWeather,projectBusinessTime;
    /**
     * Seconds left before another capture is allowed; the countdown timer thread decrements it
     * once per tick.
     */
    private long remainingSeconds;
    /**
     * The most recent countdown timer, kept so onDestroy can cancel it.
     */
    private Timer countDownTimer;
    private ImageView dockImageView;
    FrameLayout dockVideoView;
    private TextView projectNameTextView;
    private TextView dockImageUpdateTimeTextView;
    private TextView currentCanFlyTextView;
    private TextView businessTimeTextView;
    private TextView isBadWeatherTextView;
    private TextView tempTextView;
    private TextView rainTextView;
    private TextView winddirectTextView;
    private TextView heightTextView;
    private TextView coverStateTextView;
    private TextView temperatureTextView;
    private TextView jobNumberTextView;
    private TextView dockStateTextView;
    private TextView droneModeCodeTextView;
    private TextView droneCapacityTemperatureTextView;
    private TextView lightStateTextView;
    private TextView droneCapacityTextView;
    private TextView networkStateTextView;
    private TextView activationTimeTextView;
    private TextView airConditionerStateTextView;
    private TextView chargeStateTextView;
    private TextView homeDistanceTextView;
    private TextView droneHeightTextView;
    private TextView droneStateTextView;
    private TextView droneInDockTextView;
    private NestedScrollView nestedScrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dock_info);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // getIntExtra falls back to -1, so a missing project setting turns into a -1 threshold
        // rather than an error.
        deviceId = intent.getIntExtra("deviceId",-1);
        projectId = intent.getIntExtra("projectId",-1);
        projectName = intent.getStringExtra("projectName");
        projectWeather = intent.getStringExtra("projectWeather");
        projectBusinessTime = intent.getStringExtra("projectBusinessTime");
        projectIsBadWeather = intent.getIntExtra("projectIsBadWeather",-1);
        projectAllowableTemp = intent.getIntExtra("projectAllowableTemp",-1);
        projectAllowableWindDirect = intent.getIntExtra("projectAllowableWindDirect",-1);
        setTitle("机场画面");

        // If no logged-in member is stored, the preferences are cleared and MainActivity is opened
        // with fragmentName "2". onCreate then returns before any view is looked up, so none of
        // the later fields are set.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString("userInfo","");
        if (StringUtils.isBlank(jsonStr)){
            sharedPreferences.edit().clear().apply();
            Intent intent2 = new Intent(this,MainActivity.class);
            intent2.putExtra("fragmentName","2");
            startActivity(intent2);
            return;
        }
        // The parsed member is used later for the MQTT client id, the start and stop messages and
        // the notification sent after an upload.
        member = JSON.parseObject(jsonStr,Member.class);
        dockImageView = findViewById(R.id.dock_image);
        dockVideoView = findViewById(R.id.dock_video_view);
        // The surface is created in code and sized to fill dockVideoView. setZOrderMediaOverlay
        // places it above other media surfaces so the remote video is not hidden.
        dockVideoSurfaceView = new SurfaceView(this);
        dockVideoSurfaceView.setZOrderMediaOverlay(true);
        dockVideoView.addView(dockVideoSurfaceView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        projectNameTextView = findViewById(R.id.project_name);
        projectNameTextView.setText(projectName);
        dockImageUpdateTimeTextView = findViewById(R.id.dock_image_update_time);
        currentCanFlyTextView = findViewById(R.id.current_can_fly);
        businessTimeTextView = findViewById(R.id.business_time);
        businessTimeTextView.setText(projectBusinessTime);
        // Green only when the text is non-blank and contains "~", for example "08:00~18:00"; blank
        // or single-value text is shown red.
        if (StringUtils.isBlank(projectBusinessTime) || !projectBusinessTime.contains("~")){
            businessTimeTextView.setTextColor(Color.RED);
        } else {
            businessTimeTextView.setTextColor(Color.GREEN);
        }
        isBadWeatherTextView = findViewById(R.id.is_bad_weather);
        // A flag of 1 shows the first character red and the rest black. Any other value, including
        // the -1 default, shows the alternate text in green.
        if (projectIsBadWeather == null || projectIsBadWeather == 1) {
            SpannableString spannableString = new SpannableString("是(云雾天不可起飞)");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // The span from 0 to 1 covers only the leading character, which carries the yes/no
            // answer.
            spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
            spannableString.setSpan(foregroundColorSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            isBadWeatherTextView.setText(spannableString);
        } else {
            isBadWeatherTextView.setText("否");
            isBadWeatherTextView.setTextColor(Color.GREEN);
        }
        tempTextView = findViewById(R.id.temp);
        rainTextView = findViewById(R.id.rain);
        winddirectTextView = findViewById(R.id.winddirect);
        heightTextView = findViewById(R.id.height);
        coverStateTextView = findViewById(R.id.coverState);
        temperatureTextView = findViewById(R.id.temperature);
        jobNumberTextView = findViewById(R.id.jobNumber);
        dockStateTextView = findViewById(R.id.dockState);
        droneModeCodeTextView = findViewById(R.id.droneModeCode);
        droneCapacityTemperatureTextView = findViewById(R.id.droneCapacityTemperature);
        lightStateTextView = findViewById(R.id.lightState);
        droneCapacityTextView = findViewById(R.id.droneCapacity);
        networkStateTextView = findViewById(R.id.networkState);
        activationTimeTextView = findViewById(R.id.activationTime);
        airConditionerStateTextView = findViewById(R.id.airConditionerState);
        chargeStateTextView = findViewById(R.id.chargeState);
        homeDistanceTextView = findViewById(R.id.homeDistance);
        droneHeightTextView = findViewById(R.id.droneHeight);
        droneStateTextView = findViewById(R.id.droneState);
        droneInDockTextView = findViewById(R.id.droneInDock);
        nestedScrollView = findViewById(R.id.bottom);
        //查询按钮
        queryButton = findViewById(R.id.dock_view_button);
        // The button starts disabled at half opacity; getDockVideoPicture's response either
        // enables it or starts a countdown that keeps it disabled.
        queryButton.setAlpha(0.5f);
        queryButton.setClickable(false);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a second tap from starting another RTC session
                // while this capture is still running.
                queryButton.setAlpha(0.5f);
                queryButton.setClickable(false);
                //采集图像
                initRTC();
                // Publishes only if the MQTT manager already exists; otherwise the message is
                // dropped silently.
                sendChannelMessage("device/dock_handle","online");
                FormBody formBody = new FormBody.Builder().build();
                // Sends an empty form to the offline-handling path for this device; the reply is
                // only logged.
                HttpUtils.getHttpRequestAsync("/dockVideoPicture/handleDockOffline/" + deviceId, null, formBody, null, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.e("onFailure: ",e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String str = response.body().string();
                        Log.i("onResponse: ",str);
                    }
                });
            }
        });
        // These requests run in parallel. Every view change inside their callbacks goes through
        // runOnUiThread.
        getDockVideoPicture();
        HttpUtils.getHttpRequestAsync("/devices/" + deviceId, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ",e.getMessage());
                runOnUiThread(()->{
                    nestedScrollView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                // Status 1 means success; any other status, a null device or a network failure
                // hides the bottom status panel.
                if (msg.getStatus() == 1){
                    device = JSON.parseObject(msg.getData().toString(),Device.class);
                    if (device == null){
                        runOnUiThread(()->{
                            nestedScrollView.setVisibility(View.GONE);
                        });
                    } else {
                        // These four values must be set before initMqtt, because the MQTT thread
                        // reads them to build topics and messages.
                        airportSn = device.getAirportSn();
                        droneSn = device.getDroneSn();
                        peerId = device.getRtmPeerId();
                        droneMqtt = device.getDroneMqtt();
                        //连接mqtt
                        initMqtt();
                        // The render loop starts only after a device has loaded, so without a
                        // device record nothing is ever drawn into the status views.
                        dealHighFrequencyUiLogic();
                    }
                }else {
                    runOnUiThread(()->{
                        nestedScrollView.setVisibility(View.GONE);
                    });
                }
            }
        });
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("projectId", String.valueOf(projectId));
        // Status 1 shows yes in green; any other status or a network failure shows no in red.
        HttpUtils.getHttpRequestAsync("/checkCondition?noEvents=1", null, builder.build(), null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ",e.getMessage());
                runOnUiThread(()->{
                    currentCanFlyTextView.setText("否");
                    currentCanFlyTextView.setTextColor(Color.RED);
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() == 1){
                    runOnUiThread(()->{
                        currentCanFlyTextView.setText("是");
                        currentCanFlyTextView.setTextColor(Color.GREEN);
                    });
                }else {
                    runOnUiThread(()->{
                        currentCanFlyTextView.setText("否");
                        currentCanFlyTextView.setTextColor(Color.RED);
                    });
                }
            }
        });
    }

    /**
     * 请求服务端获取图片
     */
    private void getDockVideoPicture(){
        // The response data holds a dockVideoPicture object and an updateCount in seconds. If the
        // picture is null or updateCount is zero or less, the button is enabled. A positive count
        // starts a countdown of that many seconds. Any status other than 1 shows the server
        // message and closes the activity.
        HttpUtils.getHttpRequestAsync("/dockVideoPicture?deviceId=" + deviceId, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ",e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() == 1){
                    //1. 设置图片 2. 设置时间 3. 设置按钮状态
                    JSONObject dockVideoPictureJson = JSON.parseObject(msg.getData().toString());
                    // A null picture means nothing has been captured yet, so the button is enabled
                    // and there is no image to show.
                    DockVideoPicture dockVideoPicture = dockVideoPictureJson.getObject("dockVideoPicture", DockVideoPicture.class);
                    if (dockVideoPicture == null) {
                        //设置按钮状态
                        runOnUiThread(()->{
                            queryButton.setAlpha(1f);
                            queryButton.setClickable(true);
                            queryButton.setText("查看");
                        });
                    } else {
                        // getLongValue yields 0 when the key is missing, so a missing count takes
                        // the enabled path.
                        long updateCount = dockVideoPictureJson.getLongValue("updateCount");
                        if (updateCount <= 0){
                            //设置按钮状态
                            runOnUiThread(()->{
                                queryButton.setAlpha(1f);
                                queryButton.setClickable(true);
                                queryButton.setText("查看");
                            });
                        } else {
                            //多少秒后才能更新
                            startTimeCountDown(updateCount);
                        }
                        //设置图片和时间
                        runOnUiThread(()->{
                            // Both caches are skipped because the upload key is the same for every
                            // capture of a device on one day, so the URL can stay the same while
                            // the image changes.
                            Glide.with(DockInfoActivity.this).load(dockVideoPicture.getPictureUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .listener(new RequestListener<Drawable>() {
                                // Both listener methods return false, so Glide carries on with its
                                // default handling of failures and loaded images.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(dockImageView);
                            // 显示图片ImageView，隐藏视频传输View
                            dockVideoView.setVisibility(View.GONE);
                            dockImageView.setVisibility(View.VISIBLE);
                            // A blank update time is shown as a placeholder label instead of empty
                            // text.
                            dockImageUpdateTimeTextView.setText(StringUtils.isBlank(dockVideoPicture.getUpdateTime())?"暂无":dockVideoPicture.getUpdateTime());
                        });
                    }
                } else {
                    runOnUiThread(()->{
                        Toast.makeText(DockInfoActivity.this,msg.getMsg(),Toast.LENGTH_LONG).show();
                        finish();
                    });
                }
            }
        });
    }

    /**
     * Needs the device record and its RTC app id. The channel is the part of airportSn before the
     * first slash, so "ABC/1" joins "ABC", and a serial with no slash is used whole. If engine
     * creation fails, rtcEngine stays null and no join is attempted.
     */
    private void initRTC(){
        if (device == null){
            return;
        }
        String rtcAppId = device.getRtcAppId();
        if (StringUtils.isBlank(rtcAppId)){
            return;
        }
        String channelId = airportSn.split("/")[0];
        rtcInitAndListener(rtcAppId);
        if (rtcEngine == null){
            return;
        }
        deviceJoinChannel("dock",channelId);
    }

    /**
     * 获取token并加入频道
     * @param type 类型 which channel type to join
     * @param channelId 频道id
     */
    private void deviceJoinChannel(String type, String channelId){
        // The token is requested for this channel and device. The reply is handled on the main
        // thread, where status 1 passes the data string as the token to joinChannel and any other
        // status shows the message and closes the activity; a network failure is only logged.
        HttpUtils.getHttpRequestAsync("/getRtcToken?channelName=" + channelId + "&deviceId=" + deviceId, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ",e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                runOnUiThread(()->{
                    if (msg.getStatus() == 1){
                        String token = msg.getData().toString();
                        joinChannel(type, token, channelId);
                    } else {
                        Toast.makeText(DockInfoActivity.this,msg.getMsg(),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 使用AppID初始化RtcEngine
     * 频道用户操作回调
     * 机场视频渲染
     * @param rtcAppId RTC-AppId
     */
    private void rtcInitAndListener(String rtcAppId){
        //监听频道用户进出
        dockRtcEventHandler = new IRtcEngineEventHandler() {
            // Every engine error is logged remotely with its code and the dock serial, then shown
            // to the user, and the activity is closed.
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                CommonUtils.sendLogs(DockInfoActivity.this,String.format("机场画面rtc出错【%d】，dockSn:%s", errorCode, device == null ? "" : device.getAirportSn()));
                runOnUiThread(()->{
                    Toast.makeText(DockInfoActivity.this,String.format("机场画面rtc出错【%d】", errorCode),Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            // Connection state changes are only logged remotely, with the state and reason codes
            // and the dock serial.
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                CommonUtils.sendLogs(DockInfoActivity.this,String.format("机场画面rtc连接状态变更【%d:%d】，dockSn:%s", state, reason, device == null ? "" : device.getAirportSn()));
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
            }
            // Only the remote user whose uid is 40000 starts rendering; other users joining the
            // channel are ignored.
            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                runOnUiThread(()->{
                    if(uid == 40000){
                        runOnUiThread(() -> {
                            //设置机场摄像头渲染
                            setupDockRemoteVideo(uid);
                            //显示视频传输View，隐藏ImageView
                            dockVideoView.setVisibility(View.VISIBLE);
                            dockImageView.setVisibility(View.GONE);
                        });
                    }
                });
            }

            // When uid 40000 leaves, the stored picture is shown again in place of the video.
            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                runOnUiThread(()->{
                    if(uid == 40000){
                        // 显示图片ImageView，隐藏视频传输View
                        dockVideoView.setVisibility(View.GONE);
                        dockImageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        //初始化RtcEngine
        RtcEngineConfig config = new RtcEngineConfig();
        // The engine gets this activity as its context and the app id taken from the device
        // record.
        config.mContext = this;
        //agora rtc app id
        config.mAppId = rtcAppId;
        // On failure the error is shown and the activity finishes; rtcEngine then stays null, and
        // initRTC checks for that.
        try {
            rtcEngine = (RtcEngineEx)RtcEngineEx.create(config);
        } catch (Exception e){
            runOnUiThread(()->{
                Toast.makeText(DockInfoActivity.this,String.format("创建并初始化RtcEngine出错【%s】",e.getMessage()),Toast.LENGTH_SHORT).show();
            });
            finish();
        }
    }

    /**
     * 加入频道
     * @param type 频道类型
     * @param token 频道token
     * @param channelId 频道id
     */
    private void joinChannel(String type, String token, String channelId) {
        //频道媒体参数和频道场景 ChannelMediaOptions
        ChannelMediaOptions option = new ChannelMediaOptions();
        //将用户角色设置为观众不应该对其进行推流
        option.clientRoleType = CLIENT_ROLE_AUDIENCE;
        //设置是否自动订阅频道中所有用户推流视频
        option.autoSubscribeVideo = true;
        // Only the "dock" type is handled; any other type returns without joining.
        if ("dock".equals(type)) {
            dockRtcConnection = new RtcConnection();
            dockRtcConnection.channelId = channelId;
            // The local uid is fixed at 12122. The connection is kept in a field so
            // setupRemoteVideoEx and leaveChannelEx can use the same channel.
            dockRtcConnection.localUid = 12122;
            //加入频道
            rtcEngine.joinChannelEx(token, dockRtcConnection, option, dockRtcEventHandler);
        }
    }

    /**
     * Binds the remote uid's video to the surface in hidden render mode, which fills the view and
     * crops any overflow. Only a return of 0, which means success, schedules the frame capture.
     */
    private void setupDockRemoteVideo(int uid) {
        //设置远端摄像头渲染
        int ret = rtcEngine.setupRemoteVideoEx(new VideoCanvas(dockVideoSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid), dockRtcConnection);
        if(ret == 0){
            // The two-second delay gives the stream time to draw before the surface is copied; the
            // bitmap is sized to the surface as it is at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = Bitmap.createBitmap(dockVideoSurfaceView.getWidth(), dockVideoSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                    // PixelCopy copies the surface contents into the bitmap asynchronously and
                    // reports the result on the main handler.
                    PixelCopy.request(
                            dockVideoSurfaceView,
                            bitmap,
                            new PixelCopy.OnPixelCopyFinishedListener(){
                                @Override
                                public void onPixelCopyFinished(int i) {
                                    if (i == PixelCopy.SUCCESS) {
                                        // Compresses the frame to JPEG at quality 50. The upload
                                        // chain runs only if this yields bytes.
                                        byte[] bytes = FileUtils.bitmapToByteArray(bitmap, Bitmap.CompressFormat.JPEG, 50);
                                        if (bytes != null) {
                                            // The reply's data must contain accessKeyId,
                                            // accessKeySecret, region and bucket; a status other
                                            // than 1 only shows the server message.
                                            HttpUtils.getHttpRequestAsync("/getOssParams", null,
                                                    new FormBody.Builder().build(), null, new Callback() {
                                                @Override
                                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                    Log.e("onFailure: ",e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                                    if (msg.getStatus() == 1){
                                                        JSONObject object = JSON.parseObject(msg.getData().toString());
                                                        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(object.getString("accessKeyId"), object.getString("accessKeySecret"));
                                                        ClientConfiguration conf = new ClientConfiguration();
                                                        //设置signver版本
                                                        conf.setSignVersion(SignVersion.V4);
                                                        // The endpoint comes from the system property
                                                        // bratator.oss, with a built-in default when it is
                                                        // unset.
                                                        OSS oss = new OSSClient(getApplicationContext(), System.getProperty("bratator.oss", "https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
                                                        OSSClient ossClient = (OSSClient) oss;
                                                        ossClient.setRegion(object.getString("region"));
                                                        //获取当前日期
                                                        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                                        // For device 7 the key is
                                                        // device/<yyyy-MM-dd>/dock_screen_7.jpeg, so each
                                                        // later capture on the same day overwrites the
                                                        // earlier one.
                                                        String objectKey = "device/" + currentDate + "/dock_screen_" + deviceId + ".jpeg";
                                                        PutObjectRequest uploadTask = new PutObjectRequest(object.getString("bucket"),
                                                                objectKey, bytes);
                                                        uploadTask.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                                            @Override
                                                            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                                                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                                                            }
                                                        });
                                                        // On success the RTC session is closed and the
                                                        // public URL built from the key is posted to the
                                                        // server as JSON. A failed upload is only logged,
                                                        // which leaves the RTC session open and the button
                                                        // disabled.
                                                        ossClient.asyncPutObject(uploadTask, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                                            @Override
                                                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                                                Log.i("TAG", "dockView to oss success");
                                                                //上传成功则关闭视频传输通道
                                                                closeRTC();
                                                                //告知服务端
                                                                DockVideoPicture dockVideoPicture = new DockVideoPicture();
                                                                dockVideoPicture.setDeviceId(deviceId);
                                                                dockVideoPicture.setPictureUrl("https://images.example/" + objectKey);
                                                                HttpUtils.getHttpRequestAsync("/dockVideoPicture", null,
                                                                        RequestBody.create(JSON.toJSONString(dockVideoPicture), MediaType.get("application/json; charset=utf-8")),
                                                                        null, new Callback() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                                        Log.e("onFailure: ",e.getMessage());
                                                                    }

                                                                    @Override
                                                                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                                                        // After the server records the picture, a
                                                                        // notification event is sent naming the device (or
                                                                        // its id when the record is null).
                                                                        // getDockVideoPicture then reloads the image and
                                                                        // restarts the cooldown.
                                                                        if (msg.getStatus() == 1){
                                                                            //1. 发送微信通知 2. 重新拉取过查看
                                                                            CommonUtils.sendEvents(DockInfoActivity.this, "查看机场画面：" + (device == null ? deviceId : device.getName()), String.valueOf(member.getId()), member.getTel(), "微信通知");
                                                                            getDockVideoPicture();
                                                                        } else {
                                                                            runOnUiThread(()->{
                                                                                Toast.makeText(DockInfoActivity.this,msg.getMsg(),Toast.LENGTH_LONG).show();
                                                                            });
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                                                if (clientException != null) {
                                                                    // 本地异常如网络异常等。
                                                                    Log.e("ossFailClient",clientException.getMessage());
                                                                }
                                                                if (serviceException != null) {
                                                                    // 服务异常。
                                                                    Log.e("ossFailErrorCode",serviceException.getErrorCode());
                                                                    Log.e("ossFailRequestId",serviceException.getRequestId());
                                                                    Log.e("ossFailHostId",serviceException.getHostId());
                                                                    Log.e("ossFailRawMessage",serviceException.getRawMessage());
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        runOnUiThread(()->{
                                                            Toast.makeText(DockInfoActivity.this,msg.getMsg(),Toast.LENGTH_LONG).show();
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                        // This is logged after any successful copy, including when
                                        // compression produced no bytes.
                                        Log.i("dockViewCut", "SUCCESS ");
                                    } else {
                                        Log.i("dockViewCut", "FAILED");
                                    }
                                }
                            },
                            handler);
                    // Clears any further pending post of this runnable from the handler; the
                    // capture itself runs only once.
                    handler.removeCallbacks(this);
                }
            },2000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 防止内存泄漏
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // RTC is torn down before MQTT. closeMqtt blocks until the stop message thread has
        // finished.
        closeRTC();
        closeMqtt();
    }

    /**
     * 时间转换显示
     * @param seconds 多少秒
     * @return 最大程度的时间显示
     */
    private String timeFormat(long seconds){
        // For example, 125 seconds gives 2 minutes and 5 seconds. The local remainingSeconds only
        // shadows the field.
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        return String.format("%d分%d秒", minutes,remainingSeconds);
    }

    /**
     * 开始时间倒计时
     * @param remainSeconds 尚剩余多少秒
     */
    private void startTimeCountDown(long remainSeconds){
        // Ticks start immediately and repeat every second with a fixed delay. For example, a count
        // of 3 shows 3, 2 and 1 seconds, then on the fourth tick enables the button and cancels
        // the timer.
        remainingSeconds = remainSeconds;
        Timer timer = new Timer();
        countDownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    String timeStr = timeFormat(remainingSeconds);
                    runOnUiThread(()->{
                        queryButton.setAlpha(0.5f);
                        queryButton.setClickable(false);
                        queryButton.setText(String.format("%s后可更新",timeStr));
                    });
                    remainingSeconds--;
                } else {
                    runOnUiThread(()->{
                        queryButton.setAlpha(1f);
                        queryButton.setClickable(true);
                        queryButton.setText("查看");
                    });
                    // 倒计时结束
                    timer.cancel();
                }
            }
        }, 0, 1000); // 定时器每秒触发一次，延迟为0
    }


    /**
     * Wraps one MqttClient. doInBackground connects and subscribes off the main thread, and the
     * helper methods do nothing when the client is absent or disconnected.
     */
    private class MqttManager extends AsyncTask<Void, Void, MqttClient> {
        /**
         * The broker URI comes from the system property bratator.mqtt, with a built-in default
         * when it is unset.
         */
        private static final String MQTT_SERVER_URI = System.getProperty("bratator.mqtt", "tcp://mqtt.example:1883");
        private static final String USERNAME = "<MQTT_USERNAME>";
        private static final String PASSWORD = "<MQTT_PASSWORD>";
        /**
         * A connection timeout of 0 makes the client wait without limit; the keep-alive is 30
         * seconds.
         */
        private static final int TIMEOUT = 0;
        private static final int KEEP_ALIVE = 30;
        /**
         * With a clean session the broker keeps no subscriptions between connections, which is why
         * connectComplete subscribes again.
         */
        private static final boolean CLEAN = true;
        private static final boolean RECONNECT = true;

        private MqttClient mqttClient;

        /**
         * Builds the connect options and a client id made from the member's phone number and the
         * current time in milliseconds, so each connection gets a new id. connect blocks until the
         * broker answers or throws.
         */
        public void connect(MqttCallbackExtended mqttCallbackExtended) throws MqttException {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(USERNAME);
            options.setPassword(PASSWORD.toCharArray());
            options.setCleanSession(CLEAN);
            options.setConnectionTimeout(TIMEOUT);
            options.setKeepAliveInterval(KEEP_ALIVE);
            //启用自动重连
            options.setAutomaticReconnect(RECONNECT);
            String clientId = "android-dockInfo-" + (member == null ? "noTel" : member.getTel()) + "-" + System.currentTimeMillis();
            mqttClient = new MqttClient(MQTT_SERVER_URI, clientId, null);
            mqttClient.setCallback(mqttCallbackExtended);
            mqttClient.connect(options);
        }
        /**
         * The subscribe helpers do nothing when there is no connected client, so a call made
         * during a reconnect is lost.
         */
        public void subscribeToTopic(String topic) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topic);
            }
        }
        public void subscribeToTopics(String[] topic) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topic);
            }
        }
        public void subscribeToTopics(String[] topics, int[] qos) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topics, qos);
            }
        }
        /**
         * Publishes at QoS 0 and does nothing when not connected. The payload uses the platform
         * default charset.
         */
        public void publishMessage(String topic, String message) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                MqttMessage mqttMessage = new MqttMessage(message.getBytes());
                mqttMessage.setQos(0);
                mqttClient.publish(topic, mqttMessage);
            }
        }

        /**
         * Returns an empty string when the client is absent or disconnected, so log lines may show
         * no id.
         */
        public String getClientId(){
            if (mqttClient != null && mqttClient.isConnected()) {
                return mqttClient.getClientId();
            }
            return "";
        }

        public boolean isConnected(){
            if (mqttClient != null && mqttClient.isConnected()) {
                return mqttClient.isConnected();
            }
            return false;
        }
        /**
         * Forwards to the client's own reconnect.
         */
        public void reconnection() throws MqttException {
            mqttClient.reconnect();
        }
        /**
         * Disconnects only if connected, but closes the client whenever one exists. Exceptions
         * from either step are printed and not rethrown.
         */
        public void disconnect() throws MqttException {
            try {
                if (mqttClient != null && mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                // 关闭MqttClient对象
                if (mqttClient != null) {
                    try {
                        mqttClient.close();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        protected MqttClient doInBackground(Void... voids) {
            try {
                connect(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        Log.i("connectComplete: ",mqttManager.getClientId() + "连接成功");
                        // A clean session keeps no subscriptions, so each connect subscribes, a reconnect too (a
                        // reconnect() call reports reconnect as false).
                        try {
                            subscribeToTopics(new String[]{"ChannelMessageForDock/" + airportSn}, new int[]{0});
                        } catch (MqttException e) {
                            Log.e("connectComplete: ", getClientId() + "订阅失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        // Ignored once closeMqtt has cleared the manager. Otherwise, if automatic
                        // reconnect has already succeeded it only logs, and if not it tries a
                        // manual reconnect.
                        if (mqttManager == null) {
                            return;
                        }
                        Log.i("connectionLost: ",mqttManager.getClientId() + "连接断开" + cause);
                        // 检查是否自动重连成功
                        if (mqttManager.isConnected()) {
                            Log.i("connectionLost: ", mqttManager.getClientId() + "重连成功");
                        } else {
                            // 手动重新连接
                            try {
                                Log.i("connectionLost: ", mqttManager.getClientId() + "正在重连");
                                mqttManager.reconnection();
                            } catch (MqttException e) {
                                Log.e("connectionLost: ", mqttManager.getClientId() + "重连失败：" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                        String message = new String(mqttMessage.getPayload());
                        try {
                            if (("ChannelMessageForDock/" + airportSn).equals(topic)){
                                JSONArray msg = JSON.parseArray(message);
                                if (msg == null || msg.isEmpty()) {
                                    return;
                                }
                                if (peerId == null || !peerId.equals(msg.getString(1))) {
                                    return;
                                }
                                String dockStatus = msg.getString(0);
                                if (StringUtils.isBlank(dockStatus)) {
                                    return;
                                }
                                // The -1 limit keeps trailing empty fields, so each field keeps
                                // its position. For example, "a,,c" splits to "a", "" and "c", and
                                // the blank middle field keeps the stored coverState. Fields 8, 9
                                // and 12 to 22 are not read. A string with fewer than 34 fields
                                // throws inside the try and is logged, and the puts made before
                                // the failing index remain.
                                String[] split = dockStatus.split(",",-1);
                                dockData.put("dockState",StringUtils.isBlank(split[0])?dockData.getString("dockState"):split[0]);
                                dockData.put("coverState", StringUtils.isBlank(split[1])?dockData.getString("coverState"):split[1]);
                                dockData.put("droneState",StringUtils.isBlank(split[2])?dockData.getString("droneState"):split[2]);
                                dockData.put("lightState",StringUtils.isBlank(split[3])?dockData.getString("lightState"):split[3]);
                                dockData.put("chargeState",StringUtils.isBlank(split[4])?dockData.getString("chargeState"):split[4]);
                                dockData.put("droneInDock",StringUtils.isBlank(split[5])?dockData.getString("droneInDock"):split[5]);
                                dockData.put("environmentTemperature",StringUtils.isBlank(split[6])?dockData.getString("environmentTemperature"):split[6]);
                                dockData.put("temperature",StringUtils.isBlank(split[7])?dockData.getString("temperature"):split[7]);
                                dockData.put("droneCapacity",StringUtils.isBlank(split[10])?dockData.getString("droneCapacity"):split[10]);
                                dockData.put("droneCapacityTemperature",StringUtils.isBlank(split[11])?dockData.getString("droneCapacityTemperature"):split[11]);
                                dockData.put("jobNumber",StringUtils.isBlank(split[23])?dockData.getString("jobNumber"):split[23]);
                                dockData.put("activationTime",StringUtils.isBlank(split[24])?dockData.getString("activationTime"):split[24]);
                                dockData.put("height",StringUtils.isBlank(split[25])?dockData.getString("height"):split[25]);
                                dockData.put("windSpeed",StringUtils.isBlank(split[26])?dockData.getString("windSpeed"):split[26]);
                                dockData.put("rainfall",StringUtils.isBlank(split[27])?dockData.getString("rainfall"):split[27]);
                                dockData.put("networkStateType",StringUtils.isBlank(split[28])?dockData.getString("networkStateType"):split[28]);
                                dockData.put("networkStateRate",StringUtils.isBlank(split[29])?dockData.getString("networkStateRate"):split[29]);
                                dockData.put("airConditionerState",StringUtils.isBlank(split[30])?dockData.getString("airConditionerState"):split[30]);
                                dockData.put("droneHeight",StringUtils.isBlank(split[31])?dockData.getString("droneHeight"):split[31]);
                                dockData.put("homeDistance",StringUtils.isBlank(split[32])?dockData.getString("homeDistance"):split[32]);
                                dockData.put("droneModeCode",StringUtils.isBlank(split[33])?dockData.getString("droneModeCode"):split[33]);
                                // The panel is shown once, on the first message that gets this
                                // far; later messages only update dockData.
                                if (isFirst) {
                                    isFirst = false;
                                    runOnUiThread(()->{
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                    });
                                }
                            }
                        }catch (Exception e){
                            Log.e("messageArrived err","【" + topic + "】" + e);
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    }
                });
                // Publishes the start request and subscribes again. The topic string is split on
                // commas, which gives one element unless airportSn contains a comma, and every
                // element gets QoS 0.
                if (mqttManager != null) {
                    sendMessageToPeer("device/start_get_dock_info", new JSONObject());
                    String topics = "ChannelMessageForDock/" + airportSn;
                    String[] split = topics.split(",");
                    int[] qos = new int[split.length];
                    Arrays.fill(qos, 0);
                    mqttManager.subscribeToTopics(split,qos);
                }
            } catch (MqttException e) {
                runOnUiThread(()->{
                    Toast.makeText(DockInfoActivity.this,String.format("MQTT连接出错【%s】",e.getMessage()),Toast.LENGTH_SHORT).show();
                });
                finish();
            }
            return mqttClient;
        }
    }

    /**
     * 通过Mqtt发送消息给peer
     * @param topic 消息主题
     * @param message 消息载体
     */
    private Thread sendMessageToPeer(String topic, JSONObject message){
        // Publishes from a new thread. The base fields identify the dock, drone, peer and member,
        // with a send time; putAll then adds the caller's entries and overwrites any key they
        // share. The thread is returned so closeMqtt can wait for it.
        Thread thread = new Thread(()->{
            if (mqttManager == null) return;
            JSONObject obj = new JSONObject();
            obj.put("airport_sn", airportSn);
            obj.put("drone_sn", droneSn);
            obj.put("peer_id", peerId);
            obj.put("member_tel", member.getTel());
            obj.put("sendTime", System.currentTimeMillis());
            obj.putAll(message);
            try {
                mqttManager.publishMessage(topic,obj.toString());
            } catch (MqttException e){
                Log.e("sendMessageToPeer", "【" + topic + "】" + e);
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 通过Mqtt发送频道消息，用户控制指令
     */
    private void sendChannelMessage(String topic, String message){
        // Fire-and-forget publish of a control message. The peer and member fields both carry
        // peerId with a suffix, and the text field carries the caller's message.
        new Thread(()->{
            if (mqttManager == null) return;
            JSONObject obj = new JSONObject();
            obj.put("airport_sn", airportSn);
            obj.put("drone_sn", droneSn);
            obj.put("peer_id", peerId + "_assist_manager");
            obj.put("member_tel", peerId + "_assist_manager");
            obj.put("device_id",deviceId);
            obj.put("sendTime", System.currentTimeMillis());
            obj.put("text", message);
            obj.put("isBack", "isBack");
            obj.put("rtmpUrl", "");
            obj.put("drone_mqtt", droneMqtt);
            obj.put("ele",peerId + "_assist");
            try {
                mqttManager.publishMessage(topic,obj.toString());
            } catch (MqttException e){
                Log.e("sendChannelMessage", "【" + topic + "】" + e);
            }
        }).start();
    }

    //处理无人机、机场高频率Ui逻辑
    private void dealHighFrequencyUiLogic(){
        // 定义周期性任务
        if (dockAndDroneRunnable == null) {
            // Created only once, so later calls cannot start a second loop. Each run renders
            // dockData if it holds anything, then reposts itself one second later on the main
            // handler.
            dockAndDroneRunnable = new Runnable() {
                @Override
                public void run() {
                    if (dockData != null && !dockData.isEmpty()) {
                        //处理机场数据
                        setDockData();
                    }
                    // 循环执行自身
                    handler.postDelayed(this, 1000);
                }
            };
            // The extra thread only posts the first run; the handler runs it on the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 启动并循环定时任务
                    handler.post(dockAndDroneRunnable);
                }
            }).start();
        }
    }

    private void setDockData(){
        // Nothing is rendered until the first status message has filled dockData.
        if (dockData == null || dockData.isEmpty()) {
            return;
        }
        // Every value is read before posting, so the UI block works on one consistent snapshot of
        // dockData.
        String environmentTemperature = dockData.getString("environmentTemperature");
        String rainfall = dockData.getString("rainfall");
        String windSpeed = dockData.getString("windSpeed");
        String height = dockData.getString("height");
        String coverState = dockData.getString("coverState");
        String temperature = dockData.getString("temperature");
        String jobNumber = dockData.getString("jobNumber");
        String dockState = dockData.getString("dockState");
        String droneModeCode = dockData.getString("droneModeCode");
        String droneCapacityTemperature = dockData.getString("droneCapacityTemperature");
        String lightState = dockData.getString("lightState");
        String droneCapacity = dockData.getString("droneCapacity");
        String networkStateType = dockData.getString("networkStateType");
        String networkStateRate = dockData.getString("networkStateRate");
        String activationTime = dockData.getString("activationTime");
        String airConditionerState = dockData.getString("airConditionerState");
        String chargeState = dockData.getString("chargeState");
        String homeDistance = dockData.getString("homeDistance");
        String droneHeight = dockData.getString("droneHeight");
        String droneState = dockData.getString("droneState");
        String droneInDock = dockData.getString("droneInDock");
        runOnUiThread(()->{
            if (StringUtils.isNotBlank(environmentTemperature)) {
                // If parsing fails the temperature stays 0. Above the allowed minimum it shows
                // green; otherwise the value is red and a black note follows. For example, with a
                // threshold of 10, "12" shows green and "8" shows red "8°C" followed by the note.
                double temp = 0;
                try {
                    temp = Double.parseDouble(environmentTemperature.replace("°C",""));
                } catch (Exception ignored) {}
                if (temp > projectAllowableTemp) {
                    tempTextView.setText(environmentTemperature);
                    tempTextView.setTextColor(Color.GREEN);
                } else {
                    String tmp = environmentTemperature + "°C(允许起飞最低温度" + projectAllowableTemp + "°C)";
                    SpannableString spannableString = new SpannableString(tmp);
                    // The opening bracket marks where the red value ends and the black note
                    // begins.
                    int index = tmp.indexOf("(");
                    ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(redForegroundColorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    spannableString.setSpan(blackForegroundColorSpan, index, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tempTextView.setText(spannableString);
                }
            }
            if (StringUtils.isNotBlank(rainfall)) {
                // Only the exact no-rain label is green; any other non-blank value is red with a
                // note.
                if ("无雨".equals(rainfall)) {
                    rainTextView.setText(rainfall);
                    rainTextView.setTextColor(Color.GREEN);
                } else {
                    String tmp = rainfall + "(雨雪天不可起飞)";
                    SpannableString spannableString = new SpannableString(tmp);
                    int index = tmp.indexOf("(");
                    ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(redForegroundColorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    spannableString.setSpan(blackForegroundColorSpan, index, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rainTextView.setText(spannableString);
                }
            }
            if (StringUtils.isNotBlank(windSpeed)) {
                // Above the allowed wind speed the value is red and a note follows; at or below
                // it, the value is green. For example, with a limit of 10, 12.5 is red and 8 shows
                // as "8m/s" in green.
                double windd = Double.parseDouble(windSpeed);
                if (windd > projectAllowableWindDirect) {
                    String tmp = windSpeed + "m/s(允许起飞最大风速" + projectAllowableWindDirect + "m/s)";
                    SpannableString spannableString = new SpannableString(tmp);
                    int index = tmp.indexOf("(");
                    ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(redForegroundColorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    spannableString.setSpan(blackForegroundColorSpan, index, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    winddirectTextView.setText(spannableString);
                } else {
                    winddirectTextView.setText(windSpeed + "m/s");
                    winddirectTextView.setTextColor(Color.GREEN);
                }
            }
            if (StringUtils.isNotBlank(height)) {
                heightTextView.setText(height);
                heightTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(coverState)) {
                coverStateTextView.setText(coverState);
                coverStateTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(temperature)) {
                temperatureTextView.setText(temperature);
                temperatureTextView.setTextColor(Color.GREEN);
            }
            if (StringUtils.isNotBlank(jobNumber)) {
                jobNumberTextView.setText(jobNumber);
                jobNumberTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(dockState)) {
                dockStateTextView.setText(dockState);
                dockStateTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(droneModeCode)) {
                droneModeCodeTextView.setText(droneModeCode);
                droneModeCodeTextView.setTextColor(Color.GREEN);
            }
            if (StringUtils.isNotBlank(droneCapacityTemperature)) {
                droneCapacityTemperatureTextView.setText(droneCapacityTemperature);
                droneCapacityTemperatureTextView.setTextColor(Color.RED);
            }
            if (StringUtils.isNotBlank(lightState)) {
                lightStateTextView.setText(lightState);
                lightStateTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(droneCapacity)) {
                droneCapacityTextView.setText(droneCapacity + "%");
                droneCapacityTextView.setTextColor(Color.BLACK);
            }
            // The network line is shown only when both type and rate are non-blank.
            if (StringUtils.isNotBlank(networkStateType) && StringUtils.isNotBlank(networkStateRate)) {
                networkStateTextView.setText(networkStateType + " " + networkStateRate);
                networkStateTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(activationTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The value is in seconds and is multiplied by 1000 to get milliseconds; for
                // example, 60 becomes 60000 ms after the epoch, formatted in local time.
                activationTimeTextView.setText(sdf.format(new Date(Long.parseLong(activationTime) * 1000L)));
                activationTimeTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(airConditionerState)) {
                airConditionerStateTextView.setText(airConditionerState);
                airConditionerStateTextView.setTextColor(Color.GREEN);
            }
            if (StringUtils.isNotBlank(chargeState)) {
                chargeStateTextView.setText(chargeState);
                // Green only for the exact idle label; every other charge state is red.
                if ("空闲".equals(chargeState)) {
                    chargeStateTextView.setTextColor(Color.GREEN);
                } else {
                    chargeStateTextView.setTextColor(Color.RED);
                }
            }
            if (StringUtils.isNotBlank(homeDistance)) {
                homeDistanceTextView.setText(homeDistance + "m");
                homeDistanceTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(droneHeight)) {
                droneHeightTextView.setText(droneHeight + "m");
                droneHeightTextView.setTextColor(Color.BLACK);
            }
            if (StringUtils.isNotBlank(droneState)) {
                droneStateTextView.setText(droneState);
                // Red only for the exact shutdown label; every other drone state is green.
                if ("关机".equals(droneState)) {
                    droneStateTextView.setTextColor(Color.RED);
                } else {
                    droneStateTextView.setTextColor(Color.GREEN);
                }
            }
            if (StringUtils.isNotBlank(droneInDock)) {
                droneInDockTextView.setText(droneInDock);
                // Green only for the exact in-dock label; every other value is red.
                if ("舱内".equals(droneInDock)) {
                    droneInDockTextView.setTextColor(Color.GREEN);
                } else {
                    droneInDockTextView.setTextColor(Color.RED);
                }
            }
        });
    }

    private void initMqtt(){
        // Creates the manager on a new thread and runs it; the connection itself happens in
        // doInBackground.
        new Thread(()->{
            mqttManager = new MqttManager();
            mqttManager.execute();
        }).start();
    }
    private void closeMqtt(){
        if (mqttManager != null) {
            try {
                // Waits for the stop message thread to finish before disconnecting, so the stop
                // request is published first. Errors are rethrown unchecked.
                sendMessageToPeer("device/stop_get_dock_info",new JSONObject()).join();
                mqttManager.disconnect();
                mqttManager = null;
            } catch (MqttException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void closeRTC(){
        // Leaves the dock connection and then the main channel, clears the field and destroys the
        // engine. Because rtcEngine becomes null, a second call after an upload or in onDestroy
        // does nothing.
        if(rtcEngine != null){
            //离开频道并销毁RtcEngine
            if (dockRtcConnection != null) {
                rtcEngine.leaveChannelEx(dockRtcConnection);
            }
            rtcEngine.leaveChannel();
            rtcEngine = null;
            RtcEngineEx.destroy();
        }
    }
}
