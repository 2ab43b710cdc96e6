package com.bratator.android.app;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.ConstantUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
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
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Control screen. It waits on MQTT for the member's queue confirmation, then subscribes to the
 * assigned airport's topics, mirrors drone telemetry into uavData and reports usage to
 * /consumeRecords when the session ends on an error.
 */
public class ControllerActivity extends BaseActivity{

    MqttManager mqttManager;
    Handler handler = new Handler();
    Runnable getQueueRunnable = null;
    TextView controllerPanoramaPhotoStatusTextView;
    String droneSn;
    Member member;
    String peerId;
    Device deviceDetail;
    String airportSn;
    /**
     * Session length in minutes; usage reports multiply it by 60.
     */
    int time;
    int queueId;
    int deviceId;
    CircleSeekBar rulerView;
    CustomDialog.Builder otherErrorDialogBuilder;
    CustomDialog waitDialog;
    /**
     * Epoch seconds at which the session ends. 0 means not set, and usage is then reported as 0.
     */
    long endTime = 0L;
    /**
     * Maps ruler position ("0" to "100" in steps of 20) to a zoom label taken from droneZoomRange.
     */
    JSONObject marks = new JSONObject();
    /**
     * Latest telemetry as strings. Blank incoming fields keep the stored value.
     */
    JSONObject uavData = new JSONObject();
    long videoTimes = 0L;
    boolean yuntaiLock = false;
    boolean flLock = false;
    /**
     * The zoom mark is matched once per screen, on the first telemetry that carries field 24.
     */
    boolean is_first_camera_focus = true;
    int camera_focus_val = 0;
    String currentVideoType = "";
    List<JSONObject> switchableVideoTypes = new ArrayList<>();
    int photoStatus = 0;
    boolean isVideo = false;
    boolean canHandlePhote = true;
    boolean canHandleVideo = true;
    /**
     * Quotas start at 20 and are replaced by the device record, then by telemetry fields 17 and
     * 18.
     */
    int photoLimit = 20;
    long videoLimit = 20L;
    long videoLimits = 20L;
    boolean showOperationPanel = false;
    boolean showJoystickPanel = false;
    /**
     * 2 while panorama progress is accepted. 4 and 5 survive photoStatus 1; other values are then
     * replaced by lastVideoFlay.
     */
    int mediaOperateFlag = 0;
    int lastVideoFlay = 4;
    /**
     * Epoch seconds of the last height-limit toast, used to throttle repeats.
     */
    long limit_tallest_alarm_send_time = 0L;
    long limit_lowest_alarm_send_time = 0L;
    double currentZoomFactor = 1.0;

    /**
     * Connects, installs the message callback and subscribes on a background thread. Failure
     * closes the activity.
     */
    private class MqttManager extends AsyncTask<Void, Void, MqttClient> {
        private MqttClient mqttClient;

        @Override
        protected MqttClient doInBackground(Void... voids) {
            try {
                // Callbacks run on the Paho thread, so every UI change below goes through
                // runOnUiThread.
                connect(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean bln, String string) {
                        Log.i("connectComplete: ",mqttManager.getClientId() + "连接成功");
                    } // 连接完成

                    @Override
                    public void connectionLost(Throwable thrwbl) {
                        // connectionLost can arrive after mqttManager has been cleared, in which
                        // case nothing is done.
                        if(mqttManager == null){
                            return;
                        }

                        Log.i("connectionLost: ",mqttManager.getClientId() + "连接断开"+thrwbl);
                        // If the client is already connected again, this only logs. Otherwise it
                        // makes one reconnection attempt, and a failure is only logged with no
                        // further retry here.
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
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String messageStr = new String(message.getPayload());
                        try {
                            // Topics are checked with separate ifs, and a return inside any branch
                            // leaves messageArrived entirely. Anything thrown is caught at the end
                            // and logged, because an exception escaping this Paho callback would
                            // close the connection.
                            if("state/member".equals(topic)){
                                JSONObject res = JSON.parseObject(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                if(member == null){
                                    return;
                                }

                                // member.getTel() identifies this client on the shared topics, so
                                // replies are sent only for our own entry in the current queue.
                                if(!member.getTel().equals(res.getString("peerId"))){
                                    return;
                                }

                                // Unboxes the received id, so a message without queueId throws and
                                // is dropped by the outer catch.
                                if(queueId != res.getInteger("queueId")){
                                    return;
                                }

                                // deviceId stays 0 until the queue confirmation sets it, so
                                // earlier replies carry 0.
                                res.put("deviceId",deviceId);

                                // Keeps the publish off the Paho callback thread, where a blocking
                                // client call can stall message delivery.
                                new Thread(()->{
                                    try {
                                        mqttManager.publishMessage("state/member_reply", JSON.toJSONString(res));
                                    } catch (MqttException e) {
                                        Log.e("member_reply","【"+topic+"】"+e);
                                    };
                                }).start();
                            }

                            // airportSn is known only after the queue confirmation, which is also
                            // when this topic is subscribed.
                            if(("device/scope_change/"+airportSn).equals(topic)){
                                JSONObject res = JSON.parseObject(messageStr);
                                if(res == null || res.isEmpty()){
                                    return;
                                }

                                // Scope changes that arrive before the /devices response sets
                                // deviceDetail are dropped, not queued.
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

                                // A blank scope leaves the previous one in place.
                                if(!StringUtils.isNotBlank(horizontalScope)){
                                    return;
                                }

                                deviceDetail.setHorizontalScope(horizontalScope);

                                initPolygons();

                            }

                            // Both topics carry a JSON array. Element 0 is the payload, 1 the
                            // sender, and 2 a comma-separated name whose first part selects the
                            // handler. The shared topic adds the queue id as element 3 and is
                            // filtered by it; the per-airport topic must have exactly three
                            // elements.
                            if(("OtherMessage/"+airportSn).equals(topic) || "OtherMessage".equals(topic)){
                                JSONArray res = JSON.parseArray(messageStr);
                                if(res == null){
                                    return;
                                }

                                if("OtherMessage".equals(topic)){
                                    if(res.size() != 4){
                                        return;
                                    }

                                    // Unboxes element 3; a missing id throws and is logged.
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

                                String alent = res.getString(2);
                                // A missing element 2 throws here. alents[1], when present,
                                // qualifies other_error.
                                String[] alents = alent.split(",");
                                String name = alents[0];

                                // The sender selects the handler group. Messages from peerId
                                // update lens types and the dock position, while messages from the
                                // member's tel drive alarms, errors and panorama progress.
                                if(from.equals(peerId)){
                                    if("deal_drone_video_type".equals(name)){ //处理设备视频镜头类型
                                        JSONObject typeDetail = res.getJSONObject(0);
                                        if(typeDetail == null || typeDetail.isEmpty()){
                                            return;
                                        }
                                        currentVideoType = typeDetail.getString("video_type");
                                        JSONArray switchable_video_types = typeDetail.getJSONArray("switchable_video_types");
                                        if(switchable_video_types != null && !switchable_video_types.isEmpty()){
                                            // The list is replaced only when a non-empty list
                                            // arrives. Empty entries and "normal" are left out,
                                            // and a key missing from ConstantUtils.videoTypeMap is
                                            // kept with a null value.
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

                                        focusedSwithVideoTypeButton(currentVideoType);

                                    }

                                    if("get_dock_lnglat".equals(name)){ //处理机场经纬度,更新当前坐标的经纬度
                                        // The path array is ordered longitude first, then
                                        // latitude. Yaw is reset to "0" before the marker call.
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
                                    if("drone_capacity_alarm".equals(name)){ //电量过低提示
                                        runOnUiThread(() -> Toast.makeText(ControllerActivity.this,"飞行器电量过低，无法完成本次航行，请稍后再试。",Toast.LENGTH_LONG).show());

                                        // usedTime is in seconds because time is in minutes and
                                        // endTime in epoch seconds. With time 10 and 150 s left,
                                        // the report says 600 - 150 = 450. Past endTime it says
                                        // the full 600, and while endTime is still 0 it says 0.
                                        // Each exit path below repeats this calculation.
                                        long nowtime = System.currentTimeMillis()/1000;

                                        long countTime = 0;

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

                                        // Status -1 with usedTime closes the record for this
                                        // queue. The screen finishes only after a server response
                                        // of any HTTP status, and a network failure is only
                                        // logged, leaving the screen open.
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
                                        // Throttles the toast using whole-second timestamps with a
                                        // strict "> 2". One shown at second 100 blocks seconds 101
                                        // and 102 and allows 103. The highest and lowest alarms
                                        // keep separate timestamps.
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

                                    // This variant, named "limit_tallest_alarm|<height>", shares
                                    // its timestamp with the plain alarm, so either one suppresses
                                    // the other within the window. The figure after "|" is shown
                                    // as received.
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
                                        CustomDialog.Builder builder = new CustomDialog.Builder(ControllerActivity.this);
                                        builder.setTitle("提示");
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
                                    }

                                    if("camera_photo_take_progress".equals(name)){ //全景拍摄状态
                                        String photoRes = res.getString(0);

                                        if(!StringUtils.isNotBlank(photoRes)){
                                            return;
                                        }

                                        JSONObject photoObj = JSON.parseObject(photoRes);

                                        // Progress is ignored unless telemetry field 22 last
                                        // reported 3. The flag is checked after parsing, so a
                                        // malformed payload still throws and is only logged.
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
                                        // fail, failed and ok are terminal. The status text is
                                        // cleared, switchphoto is sent and the panels are enabled
                                        // again after 3 seconds. Success is reported for "ok" or
                                        // the given result code; anything else is reported as a
                                        // failure.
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

                                            if("ok".equals(status) || "327202".equals(photoResult)){
                                                runOnUiThread(() ->Toast.makeText(ControllerActivity.this,"全景拍摄成功",Toast.LENGTH_SHORT).show());
                                                return;
                                            }

                                            runOnUiThread(() -> {
                                                String errMsg = "全景拍摄失败";
                                                if(uavData != null && !uavData.isEmpty()){
                                                    // The alternative message is chosen only when the
                                                    // last stored telemetry status is one of these two
                                                    // strings.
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

                                        // A step missing from panoramaPhotoStatusMap yields null,
                                        // which the TextView shows as empty.
                                        runOnUiThread(() -> controllerPanoramaPhotoStatusTextView.setText(CommonConfig.panoramaPhotoStatusMap.getString(progressObj.getString("current_step"))));
                                    }

                                    if("other_error".equals(name)){
                                        // The builder is shared by every error, so it is cleared
                                        // first to keep buttons from an earlier error from
                                        // carrying over.
                                        runOnUiThread(()->otherErrorDialogBuilder.clearAll());

                                        // Only "other_error,drc_mode_enter_error" gets a retry
                                        // button next to exit; any other other_error gets exit
                                        // alone.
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
                                    }
                                }
                            }

                            // Element 0 is the comma-separated telemetry line and element 1 the
                            // sender. Only the peer set by the confirmation is accepted.
                            if(("ChannelMessage/"+airportSn).equals(topic)){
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

                                // The -1 limit keeps trailing empty fields, so every index stays
                                // aligned, and a blank field keeps the value already in uavData. A
                                // line must carry at least 29 fields, since field 28 is read. A
                                // shorter one throws at the first missing index, the fields read
                                // before that stay stored, and the outer catch drops the rest.
                                String[] telemetryData = telemetry.split(",",-1);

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

                                // Field 21 is recording seconds, stored formatted for display and
                                // raw in videoTimes. A non-numeric value throws and is logged.
                                uavData.put("videoTime",StringUtils.isBlank(telemetryData[21])?uavData.getString("videoTime"):formatSeconds(Long.parseLong(telemetryData[21])));

                                uavData.put("zoom_focus_mode",StringUtils.isBlank(telemetryData[25])?uavData.getString("zoom_focus_mode"):telemetryData[25]);
                                uavData.put("zoom_min_focus_value",StringUtils.isBlank(telemetryData[27])?uavData.getString("zoom_min_focus_value"):telemetryData[27]);
                                uavData.put("zoom_max_focus_value",StringUtils.isBlank(telemetryData[28])?uavData.getString("zoom_max_focus_value"):telemetryData[28]);

                                // Fields 17 and 18 override the photo and video limits from the
                                // device record on every message.
                                photoLimit = StringUtils.isNotBlank(telemetryData[17])?Integer.parseInt(telemetryData[17]):photoLimit;

                                videoTimes = StringUtils.isNotBlank(telemetryData[21])?Long.parseLong(telemetryData[21]):videoTimes;

                                // a latitude of "777" is replaced by fixed coordinates
                                if("777".equals(uavData.getString("latitude"))){
                                    uavData.put("latitude",39.904);
                                    uavData.put("longitude",116.407);
                                }

                                // While yuntaiLock is set, field 23 is not copied into
                                // yuntai_angle, so the value already held stays.
                                if(!yuntaiLock){
                                    if(StringUtils.isNotBlank(telemetryData[23])){
                                        uavData.put("yuntai_angle",telemetryData[23]);
                                    }
                                }

                                if(!flLock && StringUtils.isNotBlank(telemetryData[24])){
                                    // Matching runs only on the first telemetry that carries field
                                    // 24 while flLock is off. Later zoom changes do not redo it.
                                    if(is_first_camera_focus){
                                        // pick the mark whose zoom value is closest to the reported one
                                        Pattern p = Pattern.compile("\\d+");

                                        // Every run of digits in a mark's label is compared with
                                        // field 24, and the strict less-than keeps the first key
                                        // in the map's iteration order on ties. Example: marks
                                        // 0→"2x", 20→"5x", 40→"10x" with field 24 = 6 give
                                        // differences 4, 1 and 4, so key 20 wins. With no marks
                                        // the result stays 0.
                                        Integer diff = null;

                                        Integer min_camera_focus_val = 0;

                                        Set<String> set = marks.keySet();
                                        for (String key : set) {
                                            String focusVal = marks.getString(key);
                                            if(StringUtils.isBlank(focusVal)){
                                                continue;
                                            }

                                            Matcher matcher = p.matcher(focusVal);
                                            while (matcher.find()) {
                                                Integer curDiff = Math.abs(Integer.parseInt(matcher.group()) - Integer.parseInt(telemetryData[24]));
                                                if(diff == null || curDiff < diff){
                                                    diff = curDiff;
                                                    min_camera_focus_val = Integer.parseInt(key);
                                                }
                                            }
                                        }

                                        is_first_camera_focus = false;
                                        camera_focus_val = min_camera_focus_val;
                                        currentZoomFactor = Double.parseDouble(telemetryData[24]);

                                        // Shows 0 while the video type is unknown or "wide",
                                        // whatever mark was matched; camera_focus_val still keeps
                                        // the match.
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
                                // photoStatus to 1 and restores lastVideoFlay unless the flag is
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
                                            mediaOperateFlag = lastVideoFlay;
                                        }
                                    }

                                }

                                // Field 20 "1" means recording, and field 19 "0" means photos are
                                // allowed; any other non-blank value means the opposite.
                                isVideo = StringUtils.isBlank(telemetryData[20])?isVideo:("1".equals(telemetryData[20])?true:false);

                                canHandlePhote = StringUtils.isBlank(telemetryData[19])?canHandlePhote:("0".equals(telemetryData[19])?true:false);

                                // Runs after the reported permission, so an exhausted photo quota
                                // overrides field 19 except while photoStatus is 1.
                                if(photoLimit <= 0 && photoStatus != 1){
                                    canHandlePhote = false;
                                }

                                videoLimit = StringUtils.isNotBlank(telemetryData[18])?Long.parseLong(telemetryData[18]):videoLimit;

                                // An exhausted video quota is acted on only when photoStatus is
                                // not 0, and it stops a recording that field 20 reports as
                                // running.
                                if(videoLimit <= 0 && photoStatus != 0){
                                    canHandleVideo = false;

                                    if(isVideo){
                                        stopVideo();
                                    }
                                }

                                // Called after every field is stored, so the UI gets one snapshot
                                // per message.
                                dealHighFrequencyUiLogic();
                            }

                            // text is either a plain string, passed to handleUavStatus, or a JSON
                            // object, treated as the queue confirmation. Text that does not parse
                            // as an object counts as plain.
                            if("MessageFromPeer".equals(topic)){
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

                                // Unboxes the received id, so a missing queueId throws and is
                                // logged.
                                if(queueId == res.getInteger("queueId")){
                                    String resText = res.getString("text");
                                    if(!StringUtils.isNotBlank(resText)){
                                        return;
                                    }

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

                                        // Stops the pending getQueueRunnable now that the
                                        // confirmation has arrived.
                                        handler.removeCallbacks(getQueueRunnable);

                                        // These must be set before the subscription below, whose
                                        // topic names are built from airportSn. A confirmation
                                        // without deviceId throws here after peerId has already
                                        // changed.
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
                                        // Every topic uses QoS 0, so messages lost during a
                                        // reconnect are not redelivered.
                                        int[] qos = new int[topics.length];
                                        Arrays.fill(qos,0);
                                        mqttManager.subscribeToTopics(topics,qos);

                                        // Runs on an OkHttp thread. A status other than 1 shows
                                        // the server message and closes the screen.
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

                                                deviceDetail = JSON.parseObject(msg.getData().toString(), Device.class);

                                                // Server limits replace the defaults of 20 only when
                                                // present. videoLimits keeps the server value, while
                                                // videoLimit is later overwritten by telemetry field
                                                // 18.
                                                photoLimit = deviceDetail.getPhotoLimit()==null?photoLimit:deviceDetail.getPhotoLimit();

                                                videoLimit = deviceDetail.getVideoLimit()==null?videoLimit:deviceDetail.getVideoLimit();
                                                videoLimits = deviceDetail.getVideoLimit() == null ? videoLimits : deviceDetail.getVideoLimit();

                                                // initVideo gets its own thread so this callback
                                                // goes on to notify the peer without waiting.
                                                new Thread(()->{
                                                    initVideo(); //初始化视频推流
                                                }).start();

                                                JSONObject msgData = new JSONObject();
                                                msgData.put("deviceHorizontalScope",deviceDetail.getHorizontalScope());
                                                msgData.put("verticalScope",deviceDetail.getVerticalScope());
                                                msgData.put("queueId",queueId);
                                                msgData.put("deviceDetail",deviceDetail);

                                                // Sent only after deviceDetail is set, because the
                                                // message carries it.
                                                sendMessageToPeer("device/start_get_drone_info",msgData); //开始通知机器人拉数据获取坐标信息了

                                                String droneZoomRange = deviceDetail.getDroneZoomRange();

                                                if(StringUtils.isNotBlank(droneZoomRange)){
                                                    String[] drone_zoom_photo_states = droneZoomRange.split(",");

                                                    // Exactly six comma-separated values are mapped onto
                                                    // ruler positions 0, 20 … 100; for example
                                                    // "1,2,4,8,16,32" puts "8" at 60. Any other count
                                                    // leaves marks and the ruler as they were.
                                                    if(drone_zoom_photo_states.length == 6){
                                                        marks.clear();
                                                        marks.put("0", drone_zoom_photo_states[0]);
                                                        marks.put("20", drone_zoom_photo_states[1]);
                                                        marks.put("40", drone_zoom_photo_states[2]);
                                                        marks.put("60", drone_zoom_photo_states[3]);
                                                        marks.put("80", drone_zoom_photo_states[4]);
                                                        marks.put("100", drone_zoom_photo_states[5]);

                                                        // Posted to the UI thread because this callback runs
                                                        // on an OkHttp thread.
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
                    public void deliveryComplete(IMqttDeliveryToken imdt) {} // 消息投递完成
                });

                // Only the shared topics are subscribed at connect time; the per-airport ones
                // follow once the confirmation supplies airportSn.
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
                // A connection failure closes the screen before anything is subscribed.
                runOnUiThread(()->Toast.makeText(ControllerActivity.this,String.format("MQTT连接出错【%s】", e.getMessage()),Toast.LENGTH_SHORT).show());
                finish();
            }

            return mqttClient;
        }
    }
}
