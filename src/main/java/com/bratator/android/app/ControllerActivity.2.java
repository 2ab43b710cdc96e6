package com.bratator.android.app;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.QueueInfo;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CustomDialog;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;
import io.agora.rtc2.video.VideoCanvas;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Screen for one queued session: it polls the queue, then watches the dock and drone video over
 * two RTC connections sharing one engine, and tracks the drone on an AMap map. Any RTC error or a
 * failed queue request closes the screen.
 */
public class ControllerActivity extends BaseActivity {
    /** 当前排队信息 */
    QueueInfo queueInfo;
    /** 延时任务handler */
    Handler handler = new Handler();
    /** 项目id */
    String projectId;
    /** 排队id */
    int queueId;
    /** 排队中 */
    CustomDialog waitDialog;
    /** 分配的机场信息 */
    Device deviceDetail;
    /** 高德地图显示无人机位置 */
    TextureMapView mapView;
    /** 地图控制器 */
    AMap aMap;
    /** 声网实时视频模块 */
    RtcEngineEx rtcEngine;
    /** 机场远程视频view */
    FrameLayout dockVideoView;
    /** 机场远程视频SurfaceView */
    SurfaceView dockVideoSurfaceView;
    /** 飞机远程视频view容器 */
    FrameLayout droneVideoView;
    /** 飞机远程视频SurfaceView */
    SurfaceView droneVideoSurfaceView;
    /** 无人机位置标记点 */
    Marker marker;
    /** 视频设置 */
    TextView settingQualityTextView;
    /** 地图父容器 */
    RelativeLayout controllerMapParentRelativeLayout;

    private void _getQueue(){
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
                // Any status other than 1 counts as a failure: the server message is shown, the
                // wait dialog is closed and the screen leaves the queue.
                if (m.getStatus() != 1) {
                    runOnUiThread(() -> Toast.makeText(ControllerActivity.this, m.getMsg(), Toast.LENGTH_SHORT).show());
                    if (waitDialog != null){
                        waitDialog.dismiss();
                    }
                    finish();
                } else {
                   // The data field is turned back into text and parsed a second time, because Msg
                   // holds it untyped.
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
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("排队中...");
        builder.setInfo("分配设备需要时间，请稍等片刻");
        // Leaving the queue just closes the dialog and the screen.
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
        // AMap's privacy consent calls must come before the map view is created. Otherwise the SDK
        // refuses to build the map.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mapView = findViewById(R.id.controller_map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mapView.getMap();
        //隐藏地图上的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Fixed starting centre, also used for the marker, until a real position arrives.
        LatLng latLng = new LatLng(29.921799,120.59284678439326);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));// 设置中心点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置缩放级别
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(CommonUtils.resizeImg(R.drawable.arrow, 0.4f,this.getResources()))).position(latLng).anchor(0.5f,0.5f);
        marker = aMap.addMarker(markerOptions);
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
                        // A plain tap (down then up with no move) leaves the lock as it is. Only a
                        // drag sets it, and nothing in this class clears it, so later position
                        // updates stay locked out once the user has panned.
                        updateMapLocationLock = true;
                    }
                }
            }
        });
    }

    boolean isDragging = false;
    /** 用户拖动地图后锁定地图位置更新 */
    boolean updateMapLocationLock = false;
    /** 机场rtc回调 */
    IRtcEngineEventHandler dockRtcEventHandler;
    /** 飞机rtc回调 */
    IRtcEngineEventHandler droneRtcEventHandler;
    private void rtcInitAndListener(String mAppId) {
        // The handlers are built before the engine exists. joinChannel passes them in later for
        // each connection.
        dockRtcEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onError(int err) {
                super.onError(err);
                // deviceDetail may still be null before a device is assigned, so the log writes an
                // empty dockSn instead.
                CommonUtils.sendLogs(ControllerActivity.this,String.format("机场rtc出错【%d】，queueId:%d,dockSn:%s",err,queueId,deviceDetail == null ? "" : deviceDetail.getAirportSn()));
                runOnUiThread(() -> {
                    Toast.makeText(ControllerActivity.this, String.format("机场rtc出错【%d】",err), Toast.LENGTH_SHORT).show();
                    // Any dock RTC error ends the whole session, not just the dock view.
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
                    // Only remote uid 40000 gets a video canvas here. Other users in the dock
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
                    // A drone RTC error also ends the session.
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
                // Only remote uid 50000 opens the drone video, the quality setting and the map.
                // Other users in the drone channel are ignored.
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
        config.mContext = this;
        config.mAppId = mAppId;
        try {
            // If create throws, rtcEngine stays null and the screen is closed. Later calls must
            // not run after this failure.
            this.rtcEngine = (RtcEngineEx) RtcEngineEx.create(config);
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, String.format("创建并初始化RtcEngine出错【%s】",e.getMessage()), Toast.LENGTH_SHORT).show());
            // finish() is called outside runOnUiThread here, so it does not wait for the toast.
            finish();
        }
    }

    RtcConnection dockRtcConnection;
    RtcConnection droneRtcConnection;
    /**
     * Only "dock" and "drone" join a channel; any other deviceType does nothing. Each connection
     * gets its own fixed local uid, 12121 and 12122, so both can run on the one engine at once.
     * Both join as low-latency audience with video auto-subscribed.
     */
    private void joinChannel(String deviceType, String token, String channelId) {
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
        VideoCanvas remoteVideoCanvas = new VideoCanvas(dockVideoSurfaceView, Constants.RENDER_MODE_HIDDEN, uid);
        rtcEngine.setupRemoteVideoEx(remoteVideoCanvas,dockRtcConnection);
    }

    //调用远程视频视图创建方法
    private void setupDroneRemoteVideo(int uid) {
        VideoCanvas remoteVideoCanvas = new VideoCanvas(droneVideoSurfaceView, Constants.RENDER_MODE_HIDDEN, uid);
        rtcEngine.setupRemoteVideoEx(remoteVideoCanvas,droneRtcConnection);
    }

}
