package com.bratator.android.app;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.VerticalRulerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ControllerActivity extends BaseActivity {

    AMap aMap;
    Marker marker;
    Device deviceDetail;
    MqttManager mqttManager;

    String airportSn;
    String droneSn;
    String peerId;

    boolean isVideo = false;

    int photoLimit = 20;
    /**
     * videoLimit is the full recording limit in seconds; videoLimits is the remaining amount,
     * reset from videoLimit when recording stops.
     */
    long videoLimit = 20L;
    long videoLimits = 20L;


    Member member;


    RecyclerView controllerVideoTypeRecyclerView;


    // 操作面板
    boolean showOperationPanel = false;
    // 遥控面板
    boolean showJoystickPanel = false;
    // 是否设置按钮
    boolean showSettingButton = true;

    ImageButton controllerSettingButton;


    RelativeLayout leftJoystickView;
    RelativeLayout centerJoystickView;
    RelativeLayout rightJoystickView;

    TextView controllerZoomFocusModeTextView;
    ImageView operateAutoFlyCheckImageView;
    TextView operateAutoFlyCheckTextView;
    TextView droneStateTextView;
    TextView residueInfoTextView;
    TextView settingGimbalResetTextView;
    TextView settinReturnHomeTextView;
    TextView countDownTextView;
    // 焦距
    VerticalRulerView focusValueRulerView;
    TextView focusValueMinTextView;
    TextView focusValueMaxTextView;
    RelativeLayout focusValueRulerGroup;
    // 云台
    CircleSeekBar rulerView;

    // 拍照录制
    int photoStatus = 0;

    ImageView photoVideoImageView;
    ImageView photoVideoChangeImageView;


    // 媒体操作：0 单张拍照，2 全景拍照，4/5 录像
    int mediaOperateFlag = 0;

    int queueId;

    int time;

    /**
     * True until the first 401 status starts the observation; it prevents a second start.
     */
    boolean startCountDown = true;

    /**
     * Set to the observation start in epoch seconds.
     */
    long limit_tallest_alarm_send_time = 0;
    long limit_lowest_alarm_send_time = 0;


    // 执行倒计时任务
    Runnable countdownTimeRunnable = null;
    Runnable countdownBeforeTimeRunnable = null;
    Runnable sendKeycodeIntervalRunnable = null;
    Handler handler = new Handler();
    long endTime = 0L;

    /**
     * -1 before observation, 3 once joystick control is granted, 10 when the viewing time has run
     * out.
     */
    int status = -1;

    String countdownTime = "00:00/00:00";


    JSONObject uavData = new JSONObject();
    /**
     * Previous status code, compared so that flag changes happen only on transitions.
     */
    String lastUavStatus = "0";

    Map<String, String> stageMap = new HashMap<>();

    /**
     * Counts the "a" commands sent during the control request; it is never reset.
     */
    int sendKeyCodeCount = 1;

    boolean firstOptionImageDialog = true;
    boolean showOptionImageDialog = false;
    boolean isAutoFly = false;

    int moveMapIndex = 0;
    /**
     * When set, the next position update re-centres the map at once.
     */
    boolean updateMapLocationLock = false;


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

        // The joysticks stay visible while showJoystickPanel is set, even with the operation panel
        // hidden.
        if (!showJoystickPanel) {
            toHideJoystickPanel();
        }
        if (!showSettingButton) {
            // INVISIBLE keeps the button's layout space, unlike GONE.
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
        // The gimbal dial keeps its previous position when camera_focus is absent.
        if (cameraFoucs != null) {
            rulerView.setProgress(cameraFoucs.intValue(), false);
        }
        rulerView.setVisibility(View.VISIBLE);
        // 模式
        controllerZoomFocusModeTextView.setText(CommonConfig.cameraFocusModeMap.getString(uavData.getString("zoom_focus_mode")));
        // 焦距值
        if ("0".equals(uavData.getString("zoom_focus_mode"))) {
            // The ruler bounds use getIntValue, which gives 0 when a bound is missing.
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
            // photoStatus 0 is photo mode and 1 is video mode; other values leave the text and
            // icon as they were.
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
            // Flag values other than 0, 2, 4 and 5 leave the previous icon.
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
        LatLng center = new LatLng(uavData.getDoubleValue("latitude"), uavData.getDoubleValue("longitude"));
        runOnUiThread(() -> {
            if (!updateMapLocationLock) {
                // Outside a forced update, the camera follows the drone only on every tenth
                // position update (indexes 0, 10, 20, ...), so the map is not re-centred on every
                // message.
                if ((moveMapIndex % 10) == 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(center));
                }
            }
            // A set lock forces one immediate re-centre, then clears itself; the counter is not
            // advanced on that update.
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
            // The heading is drawn as 360 minus yaw; for example, a yaw of 90 gives an angle of
            // 270.
            marker.setRotateAngle(360 - uavData.getFloatValue("yaw"));
        });
    }

    private void stopVideo() {
        sendChannelMessage("device/camera_option", "stop_video");
        CommonUtils.sendEvents(this, "停止录像", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");

        runOnUiThread(() -> photoVideoImageView.setImageResource(R.drawable.start_video));

        // Stopping restores the remaining recording time to the full limit.
        videoLimits = videoLimit;
    }

    private void initVideo() {
        if (deviceDetail == null) {
            return;
        }
        String rtcAppId = deviceDetail.getRtcAppId();
        if (StringUtils.isBlank(rtcAppId)) {
            return;
        }

        // Only the part before the first "/" is used as the channel; for example, "AB12/x" gives
        // "AB12". A value without "/" is used whole.
        String airportChannelName = airportSn.split("/")[0];
        String droneChannelName = droneSn.split("/")[0];
        rtcInitAndListener(rtcAppId);
        deviceJoinChannel("dock", airportChannelName);
        deviceJoinChannel("drone", droneChannelName);
    }

    /**
     * The second parameter is used as the channel name for both the dock and the drone.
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
                // The OkHttp callback runs off the main thread, so the join and the toast are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    // Status 1 carries the RTC token in data; any other status shows the message
                    // and closes the screen, because video cannot start without a token.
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

    Polyline startAndEndPolyline;

    Polyline autoFlyPolyline;

    /**
     * Draws the start-to-end line and the hidden auto-cruise path. Blank, empty or
     * unparsable-to-empty data skips that line. Map calls go to the UI thread.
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
                                // The "lnglat" arrays hold longitude at index 0 and latitude at
                                // index 1, so the indexes are swapped to build LatLng(lat, lng).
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
            JSONArray ccsPathPointListArray = JSON.parseArray(ccsPath);
            if (ccsPathPointListArray != null && !ccsPathPointListArray.isEmpty()) {
                List<LatLng> latLngList = new ArrayList<>();
                for (Object pointList : ccsPathPointListArray) {
                    JSONObject pointListObject = JSON.parseObject(pointList.toString());
                    if (pointListObject != null && !pointListObject.isEmpty()) {
                        // Cruise points are objects holding "lat" and "lng", unlike the start/end
                        // "lnglat" arrays.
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
                    runOnUiThread(() -> {
                        autoFlyPolyline = aMap.addPolyline(autoFlyPolylineOptions);
                        // The cruise path is added hidden and is shown only while auto-cruise is
                        // on (see setAutoCheckedAndNoSend).
                        autoFlyPolyline.setVisible(false);
                    });
                }
            }

        }
    }

    /**
     * Draws the allowed flight area as a polygon; entries that are empty objects are skipped.
     */
    private void initPolygons() {
        if (deviceDetail == null) {
            return;
        }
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
                    polygonOptions.strokeWidth(15)
                            .strokeColor(Color.argb(100, 255, 51, 255))
                            .fillColor(Color.argb(100, 23, 145, 252));
                    runOnUiThread(() -> aMap.addPolygon(polygonOptions));
                }
            }
        }
    }

    /**
     * Shows elapsed seconds against the expected flight time before the observation countdown
     * starts, refreshing once per second.
     */
    private void addCountdownBeforeInterval() {
        String expectFlyTime = deviceDetail.getExpectFlyTime();
        if (StringUtils.isNotBlank(expectFlyTime)) {
            // Long.parseLong throws if expectFlyTime is not a whole number of seconds.
            String finalExpectFlyTime = formatSeconds(Long.parseLong(expectFlyTime));
            long startTime = System.currentTimeMillis() / 1000;
            // The runnable is built only once, so it keeps the start time captured on the first
            // call.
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
            handler.post(countdownBeforeTimeRunnable);
        }
    }

    /**
     * Minutes are not capped at 59; for example, 3725 seconds gives "62:05".
     */
    private String formatSeconds(long seconds) {
        // 将秒数拆分为分钟和剩余秒数
        long remainingMinutes = TimeUnit.SECONDS.toMinutes(seconds);
        long remainingSeconds = seconds - TimeUnit.MINUTES.toSeconds(remainingMinutes);

        // 格式化为 00:00 格式
        String formattedTime = String.format("%02d:%02d", remainingMinutes, remainingSeconds);
        return formattedTime;
    }

    /**
     * Applies one drone status code: stores it in uavData, picks the stage text from stageMap and
     * updates the panel flags.
     */
    private void handleUavStatus(String status) {
        if (StringUtils.isBlank(status)) {
            return;
        }
        uavData.put("status", status);

        String nowStage = stageMap.get(status);

        // A 1002 while status is still 0 means return-home began before observation, so the panels
        // are kept and only the stage text changes.
        if ("1002".equals(status)) {
            if (this.status == 0) {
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
                limit_lowest_alarm_send_time = System.currentTimeMillis() / 1000;
                limit_tallest_alarm_send_time = System.currentTimeMillis() / 1000;
                if (sendKeycodeIntervalRunnable == null) {
                    sendKeycodeIntervalRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The count starts at 1, so "a" is sent nine times, 100 ms apart,
                            // before control switches to the joystick.
                            if (sendKeyCodeCount < 10) {
                                sendChannelMessage("device/flight_handle", "a");
                                sendKeyCodeCount++;
                                // 每隔百毫秒执行一次任务
                                handler.postDelayed(this, 100);
                            } else {
                                // 请求完成，开始摇杆操作
                                ControllerActivity.this.status = 3;
                                // Status 3 marks joystick control as active; "u" is sent once
                                // after the "a" burst and the runnable is not posted again.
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
                // Queue status 3 is recorded with the same start time that is sent to the peer
                // below, so both sides see one observation start.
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
                // totalTime is sent in seconds: minutes × 60.
                holdLine.put("totalTime", time * 60);
                holdLine.put("observeStartTime", observe_start_time);
                sendMessageToPeer("device/start_observe", holdLine);
            }
        }
        // Auto-cruise and joystick flags change only when the status differs from the previous
        // one, so repeated identical statuses do not reset them.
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
        if ("203".equals(status)) {
            // The image-option dialog is raised only the first time status 203 arrives.
            if (firstOptionImageDialog) {
                firstOptionImageDialog = false;
                showOptionImageDialog = true;
            }
        }

        // These statuses end manual flying, so return-home and the joysticks are withdrawn.
        if ("501".equals(status) || "1001".equals(status) || "1002".equals(status) || "1101".equals(status) || "1202".equals(status)) {
            runOnUiThread(() -> settinReturnHomeTextView.setVisibility(View.GONE));
            showJoystickPanel = false;
        }
        if ("1001".equals(status)) {
            runOnUiThread(() -> controllerSettingButton.setVisibility(View.INVISIBLE));
        }

        String finalNowStage = nowStage;
        runOnUiThread(() -> droneStateTextView.setText(finalNowStage));

        // Stored last so the comparisons above see the previous status.
        this.lastUavStatus = status;
    }

    /**
     * Sends the opposite of the current auto-cruise state. isAutoFly itself is changed only by
     * incoming statuses 401 and 602–604.
     */
    private void setAutoChecked() {
        if (this.isAutoFly) {
            sendChannelMessage("device/auto_cruise", "stopAutoCruise");
            CommonUtils.sendEvents(this, "手动停止自动巡航", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
        } else {
            sendChannelMessage("device/auto_cruise", "startAutoCruise");
            CommonUtils.sendEvents(this, "手动切换到自动巡航", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
        }
    }


    /**
     * Updates only the local checkbox and path visibility from isAutoFly, without sending a
     * command.
     */
    private void setAutoCheckedAndNoSend() {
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
        // time is in minutes; for example, time = 5 gives an end 300 seconds from now.
        endTime = (System.currentTimeMillis() / 1000) + time * 60L;
        if (countdownTimeRunnable == null) {
            countdownTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis() / 1000;
                    long remainingTime = endTime - currentTime;

                    // At zero, status becomes 10 and "view_time_over" is sent once, because the
                    // runnable stops re-posting itself.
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


    /**
     * Every control message carries the dock, drone, peer, member and queue identifiers, plus a
     * send time in milliseconds.
     */
    private void sendChannelMessage(String channelName, String msg) {
        // Publishing runs on a new thread so the network call stays off the UI thread. Without an
        // MQTT manager, nothing is sent.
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

}
