package com.bratator.android.app;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.TextureMapView;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.KeyManager;
import dji.v5.manager.datacenter.MediaDataCenter;
import dji.v5.manager.interfaces.ICameraStreamManager;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineEx;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ControllerActivity extends BaseActivity {


    String droneSn;
    String airportSn;

    RtcConnection droneRtcConnection;
    RtcConnection dockRtcConnection;

    RtcEngineEx rtcEngine;

    MqttManager mqttManager;
    Runnable videoEndRunnable = null;
    Handler handler = new Handler();
    int time;
    int queueId;
    long endTime = 0;

    ICameraStreamManager.AvailableCameraUpdatedListener availableCameraUpdatedListener;

    String peerId;

    Member member;
    int status = -1;

    //发送信息到司令部
    private void sendMessageToPeer(String topic, JSONObject data) {
        new Thread(() -> {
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
        }).start();
    }

    private void videoEnd() {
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
        }
        handler.postDelayed(videoEndRunnable, 2000);//2秒后执行runnable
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
        handler.removeCallbacksAndMessages(null);
        handler = null;
        //更新消费队列
        if (status == 3) {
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
            sendMessageToPeer("device/stop_get_drone_info", new JSONObject());
            try {
                mqttManager.disconnect();
                mqttManager = null;
            } catch (MqttException e) {
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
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

    JSONObject uavData = new JSONObject();
    Runnable highFrequencyUiLogicRunnable = null;
    boolean updateMapLocationLock = false;

    TextureMapView mapView;

    private void dealHighFrequencyUiLogic() {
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

    private static class CameraSource {
        ComponentIndexType devicePosition = null;
        CameraLensType lensType = null;

        public CameraSource(ComponentIndexType devicePosition, CameraLensType lensType) {
            this.devicePosition = devicePosition;
            this.lensType = lensType;
        }
    }

    private class MqttManager extends AsyncTask<Void, Void, MqttClient> {
        private static final String MQTT_SERVER_URI = "tcp://mqtt.example:1883";
        private final static String USERNAME = "MQTT_USERNAME_PLACEHOLDER";
        private final static String PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";
        private final static boolean CLEAN = false;
        private final static int TIMEOUT = 0;
        private final static int KEEP_ALIVE = 30;
        private final static boolean RECONNECT = true;

        private MqttClient mqttClient;

        // Connection is made through connect(); the background task only hands back the client.
        @Override
        protected MqttClient doInBackground(Void... voids) {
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

        public void subscribeToTopics(String[] topics, int[] qos) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topics, qos);
            }
        }

        public void publishMessage(String topic, String message) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                MqttMessage mqttMessage = new MqttMessage(message.getBytes());
                mqttMessage.setQos(0);
                mqttClient.publish(topic, mqttMessage);
            }
        }

        public String getClientId() {
            return mqttClient != null && mqttClient.isConnected() ? mqttClient.getClientId() : "";
        }

        public boolean isConnected() {
            return mqttClient != null && mqttClient.isConnected() ? mqttClient.isConnected() : false;
        }

        public void reconnection() throws MqttException {
            mqttClient.reconnect();
        }

        public void disconnect() throws MqttException {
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
