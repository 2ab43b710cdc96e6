/*
 * Remote-controller bridge screen: it loads the queued task and its device over HTTP, then listens
 * to DJI SDK remote-controller keys and forwards sticks, dials and buttons over MQTT to the
 * aircraft. Key listeners only write into the shared JSONObjects flyHandle, cameraHandle, flHandle
 * and remoteControlData. Repeating Runnables on one main-looper Handler read those objects on
 * fixed periods and publish or render them. Incoming telemetry on the ChannelMessage topics fills
 * uavData and dockData and updates the remaining photo count and video allowance. The modeChecked
 * value picks the wire format for every command: 1 sends a text envelope through
 * sendChannelMessage or sendMessageToPeer, and 2 sends method/data service payloads to
 * thing/product topics.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;

import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;
import dji.v5.manager.KeyManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 遥控器控制页面
 */
public class RemoteControlDetailActivity extends BaseActivity {
    /**
     * Parsed from the "userInfo" shared preference in onCreate; its tel goes into every envelope
     * and into the MQTT client id.
     */
    Member member;
    /**
     * Filled by the second HTTP call in onCreate; the stick listeners read its model, so it may
     * still be null when the first key events arrive.
     */
    Device device;
    /**
     * Slash-separated value; mode 2 commands need it to split into exactly three parts, and part 0
     * becomes the thing/product topic segment.
     */
    String airportSn;
    /**
     * Slash-separated value whose part 1 is sent as payload_index in mode 2 camera commands.
     */
    String droneSn;
    String droneMqtt;
    /**
     * Photos still allowed; 20 until the device record replaces it, then lowered from telemetry
     * and clamped at 0.
     */
    int photoLimit = 20;
    /**
     * Remaining video allowance, recomputed on each telemetry message as videoLimits minus
     * videoTimes.
     */
    long videoLimit = 20;
    /**
     * Total video allowance from the device record, kept unchanged so videoLimit can be recomputed
     * from it.
     */
    long videoLimits = 20;
    /**
     * Last non-zero recorded-video figure from telemetry field 21.
     */
    long videoTimes = 0;
    /**
     * Sentinel -1 means no photo counter has been seen yet; the first non-zero field 17 becomes
     * the baseline.
     */
    int lastPhotoLimit = -1;
    ConsumeRecord consumeRecord;
    /**
     * Task id passed in the Intent; 0 means it is missing and the screen closes.
     */
    int queueId;
    /**
     * Aircraft telemetry keyed by name; blank incoming fields keep the previous value, so the map
     * only grows.
     */
    JSONObject uavData = new JSONObject();
    JSONObject dockData = new JSONObject();
    /**
     * Latest raw value of each remote-controller key, shown on screen every 200 ms.
     */
    JSONObject remoteControlData = new JSONObject();
    /**
     * Mirrors the SDK connection key; the send loops do nothing while it is false.
     */
    boolean KeyConnection = false;

    TextView dockInfoTextView;
    TextView droneInfoTextView;
    TextView remoteControlInfoTextView;
    RadioGroup modeRadioGroup;
    LinearLayout modeLinearLayout;
    /**
     * 1 or 2 from the radio group, or null when neither button is checked; it stays 1 when the
     * member's fly mode is not 2.
     */
    Integer modeChecked = 1;

    String peerId;
    MqttManager mqttManager;

    /**
     * Sequence number for mode 2 drone_control messages; it counts up while sticks are deflected
     * and returns to 0 once they are centred.
     */
    int seq = 0;
    /**
     * Zoom factor kept in the range 1 to 56, seeded once from telemetry field 24 and then stepped
     * by the right dial.
     */
    double currentZoomFactor = 1;
    /**
     * True until the first telemetry message with a zoom field has set currentZoomFactor.
     */
    boolean isFirst = true;
    Runnable flyHandleRunnable = null;
    Runnable flHandleRunnable = null;
    Runnable dockAndDroneRunnable = null;
    Runnable remoteControlRunnable = null;
    Runnable checkConsumeRecordRunnable = null;
    /**
     * Keys x1, y1, x2, y2 hold stick values as one-decimal strings, filled by listeners and read
     * every 100 ms.
     */
    JSONObject flyHandle = new JSONObject();
    /**
     * Keys x and y hold gimbal speeds as two-decimal strings; x is always "0.0".
     */
    JSONObject cameraHandle = new JSONObject();
    /**
     * value holds the zoom factor at the time of the last dial event, and newValue holds the raw
     * dial reading; 0 in both stops the zoom loop.
     */
    JSONObject flHandle = new JSONObject();

    /**
     * Created on the main thread in onCreate, so every Runnable posted here runs on the main
     * looper, even when a worker thread posts it.
     */
    Handler handler = new Handler();

    /**
     * Recording state, toggled one second after each record button press and cleared when the
     * video allowance runs out.
     */
    boolean isVideo = false;

    /**
     * Checks login and task before anything else runs: with no stored userInfo it clears
     * preferences, opens MainActivity with fragmentName "2" and finishes. A missing queueId also
     * finishes the screen. Then it fetches the consume record, which must have status 1, a device
     * id, and a record status of 2 or 3. Next it fetches the device and copies its serials, peer
     * id and limits before initDJIManager. The UI refresh and record polling loops start right
     * away and do not wait for those callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_remote_control_detail);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("遥控器控制");

        dockInfoTextView = findViewById(R.id.dock_info);
        droneInfoTextView = findViewById(R.id.drone_info);
        remoteControlInfoTextView = findViewById(R.id.remote_control_info);
        modeRadioGroup = findViewById(R.id.mode_radioGroup);
        modeLinearLayout = findViewById(R.id.mode_linearLayout);
        SharedPreferences prefs1 = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        String userInfo = prefs1.getString("userInfo", "");
        if (StringUtils.isBlank(userInfo)) {
            prefs1.edit().clear().apply();
            Intent intent = new Intent(RemoteControlDetailActivity.this, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            finish();
            return;
        }
        member = JSON.parseObject(userInfo, Member.class);

        // Only members with fly mode 2 can choose a mode; everyone else keeps modeChecked at 1.
        if (member.getMemberFlyMode() == 2) {
            modeLinearLayout.setVisibility(View.VISIBLE);
            // Applies the initially checked button before the listener is attached, so modeChecked
            // matches the layout's default selection.
            modeCheckedChange(modeRadioGroup.getCheckedRadioButtonId());
            modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    modeCheckedChange(checkedId);
                }
            });
        } else {
            modeLinearLayout.setVisibility(View.GONE);
        }

        // Missing extra gives 0, which is handled as an invalid task.
        queueId = getIntent().getIntExtra("queueId", 0);
        if (queueId == 0) {
            Toast.makeText(this, "当前任务异常 ", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Outer request: a status other than 1 shows the server message and finishes the screen;
        // callbacks run off the UI thread, so toasts go through runOnUiThread.
        HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
                runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, "当前任务异常 ", Toast.LENGTH_SHORT).show());
                finish();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());
                    finish();
                } else {
                    consumeRecord = JSON.parseObject(msg.getData().toString(), ConsumeRecord.class);
                    // A record without a device id is still waiting in the queue.
                    if (consumeRecord.getDeviceId() == null) {
                        runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, "当前任务还没有分配到设备，尚在排队中", Toast.LENGTH_SHORT).show());
                        finish();
                    } else if (consumeRecord.getStatus() != 2 && consumeRecord.getStatus() != 3) {
                        runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, "当前任务已结束", Toast.LENGTH_SHORT).show());
                        finish();
                    } else {
                        // Second request, made only for an active record, loads the device that
                        // owns the serials and limits.
                        HttpUtils.getHttpRequestAsync("/devices/" + consumeRecord.getDeviceId(), null, null, null, new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                                runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, "当前任务异常 ", Toast.LENGTH_SHORT).show());
                                finish();
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() != 1) {
                                    runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());
                                    finish();
                                } else {
                                    device = JSON.parseObject(msg.getData().toString(), Device.class);
                                    airportSn = device.getAirportSn();
                                    droneSn = device.getDroneSn();
                                    peerId = device.getRtmPeerId();
                                    droneMqtt = device.getDroneMqtt();
                                    photoLimit = device.getPhotoLimit();
                                    videoLimit = device.getVideoLimit();
                                    // The same device limit seeds both the remaining allowance and
                                    // the total it is recomputed from.
                                    videoLimits = device.getVideoLimit();
                                    // Key listeners are registered only after the device fields
                                    // are set, because initDJIManager splits airportSn and droneSn
                                    // at once.
                                    initDJIManager();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Started immediately; the refresh loops skip empty data and show defaults until telemetry
        // arrives.
        dealHighFrequencyUiLogic();
        checkConsumeRecordHandle();
    }

    /**
     * Polls the consume record every 10 s and closes the screen when it is no longer status 2 or 3
     * or when the server rejects the request. A network failure just schedules the next poll, so
     * errors never end the loop. The null check keeps it to a single Runnable even if this is
     * called again.
     */
    private void checkConsumeRecordHandle() {
        if (checkConsumeRecordRunnable == null) {
            checkConsumeRecordRunnable = new Runnable() {
                @Override
                public void run() {
                    HttpUtils.getHttpRequestAsync("/consumeRecords/" + queueId, null, null, null, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("onFailure: ", e.getMessage());
                            // Copies the field before use, because onDestroy sets handler to null
                            // and these callbacks run on an OkHttp thread.
                            Handler h = handler;
                            if (h != null) {
                                h.postDelayed(checkConsumeRecordRunnable, 10000);
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                            if (msg.getStatus() != 1) {
                                runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show());
                                finish();
                            } else {
                                consumeRecord = JSON.parseObject(msg.getData().toString(), ConsumeRecord.class);
                                if (consumeRecord.getStatus() != 2 && consumeRecord.getStatus() != 3) {
                                    runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, "当前任务已结束", Toast.LENGTH_SHORT).show());
                                    finish();
                                } else {
                                    Handler h = handler;
                                    if (h != null) {
                                        h.postDelayed(checkConsumeRecordRunnable, 10000);
                                    }
                                }
                            }
                        }
                    });
                }
            };
            // The thread only posts the first run; the Runnable itself executes on the main
            // looper.
            new Thread(new Runnable() {
                public void run() {
                    handler.post(checkConsumeRecordRunnable);
                }
            }).start();
        }
    }

    /**
     * Maps the checked radio id to the send mode; any other id, such as -1 for no selection, gives
     * null.
     */
    private void modeCheckedChange(int checkedId) {
        if (checkedId == R.id.mode1) {
            modeChecked = 1;
        } else if (checkedId == R.id.mode2) {
            modeChecked = 2;
        } else {
            modeChecked = null;
        }
    }

    /**
     * Registers one SDK listener per remote-controller key, with this activity as holder so
     * onDestroy can cancel them all at once. The serial arrays are split once here and captured by
     * the button lambdas. Stick and dial listeners only store scaled values for the periodic loops
     * to send. The connection listener starts or stops MQTT and the send loops.
     */
    private void initDJIManager() {
        String[] airportSnArray = airportSn.split("/");
        String[] droneSnArray = droneSn.split("/");
        // Connect starts MQTT and the send loops; disconnect, or a null value, closes MQTT and
        // removes the send loops from the handler.
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyConnection), this, (oldValue, newValue) -> {
            Boolean isConnect = newValue;
            if (isConnect != null && isConnect) {
                KeyConnection = true;
                initMqtt();
                initHandle();
            } else {
                KeyConnection = false;
                closeMqtt();
                clearHandle();
            }
        });

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRemoteControllerType), this, (oldValue, newValue) -> {
            RemoteControllerType remoteControllerType = newValue;
            remoteControlData.put("KeyRemoteControllerType", remoteControllerType);
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical), this, (oldValue, newValue) -> {
            Integer keyStickLeftVertical = newValue;
            remoteControlData.put("KeyStickLeftVertical", keyStickLeftVertical);
            if (keyStickLeftVertical != null && keyStickLeftVertical != 0) {
                // Scales the raw stick value by /660 and then by a limit: 6 when the device model
                // is a substring of "M4D,M4TD", otherwise 4 downward and 5 upward. Example for a
                // non-matching model: 330 gives 0.5*5 = "2.5", and -330 gives -0.5*4 = "-2.0".
                flyHandle.put("y1", BigDecimal.valueOf(Double.valueOf(keyStickLeftVertical) / 660 * (device != null && "M4D,M4TD".contains(device.getModel()) ? 6 : keyStickLeftVertical < 0 ? 4 : 5)).setScale(1, RoundingMode.HALF_UP).toString());
            } else {
                // A centred or null stick writes "0.0" rather than removing the key, so the send
                // loop sees the axis as idle.
                flyHandle.put("y1", "0.0");
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal), this, (oldValue, newValue) -> {
            Integer keyStickLeftHorizontal = newValue;
            remoteControlData.put("KeyStickLeftHorizontal", keyStickLeftHorizontal);
            if (keyStickLeftHorizontal != null && keyStickLeftHorizontal != 0) {
                // Horizontal range is ±30 for every model; 660 gives "30.0" and 110 gives 5.0 as
                // "5.0".
                flyHandle.put("x1", BigDecimal.valueOf(Double.valueOf(keyStickLeftHorizontal) / 660 * 30).setScale(1, RoundingMode.HALF_UP).toString());
            } else {
                flyHandle.put("x1", "0.0");
            }

        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical), this, (oldValue, newValue) -> {
            Integer keyStickRightVertical = newValue;
            remoteControlData.put("KeyStickRightVertical", keyStickRightVertical);
            if (keyStickRightVertical != null && keyStickRightVertical != 0) {
                // For matching models, forward uses 15 and backward uses 12; other models use 17
                // both ways. Example: 660 on a matching model gives "15.0".
                flyHandle.put("y2", BigDecimal.valueOf(Double.valueOf(keyStickRightVertical) / 660 * (device != null && "M4D,M4TD".contains(device.getModel()) ? keyStickRightVertical > 0 ? 15 : 12 : 17)).setScale(1, RoundingMode.HALF_UP).toString());
            } else {
                flyHandle.put("y2", "0.0");
            }

        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal), this, (oldValue, newValue) -> {
            Integer keyStickRightHorizontal = newValue;
            remoteControlData.put("KeyStickRightHorizontal", keyStickRightHorizontal);
            if (keyStickRightHorizontal != null && keyStickRightHorizontal != 0) {
                // 10 for matching models, 17 otherwise; 330 on another model gives 8.5 as "8.5".
                flyHandle.put("x2", BigDecimal.valueOf(Double.valueOf(keyStickRightHorizontal) / 660 * (device != null && "M4D,M4TD".contains(device.getModel()) ? 10 : 17)).setScale(1, RoundingMode.HALF_UP).toString());
            } else {
                flyHandle.put("x2", "0.0");
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), this, (oldValue, newValue) -> {
            Integer keyLeftDial = newValue;
            remoteControlData.put("KeyLeftDial", keyLeftDial);
            if (keyLeftDial == null || keyLeftDial == 0) {
                cameraHandle.put("x", "0.0");
                cameraHandle.put("y", "0.0");
            } else {
                cameraHandle.put("x", "0.0");
                // Sign is inverted, the value is scaled to ±100, then divided by 7 when the ratio
                // is in (0, 0.5] and by 5 otherwise. Example: 330 gives -50/7 = "-7.14", -330
                // gives 50/5 = "10.00", and 660 gives -100/5 = "-20.00".
                cameraHandle.put("y", BigDecimal.valueOf(Double.valueOf(keyLeftDial) * -1 / 660 * 100 / (Double.valueOf(keyLeftDial) / 660 > 0 && Double.valueOf(keyLeftDial) / 660 <= 0.5 ? 7 : 5)).setScale(2, RoundingMode.HALF_UP).toString());
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRightDial), this, (oldValue, newValue) -> {
            Integer keyRightDial = newValue;
            remoteControlData.put("KeyRightDial", keyRightDial);
            if (keyRightDial == null || keyRightDial == 0) {
                // Zero value falls outside the 1..56 window the zoom loop checks, so it stops
                // stepping.
                flHandle.put("value", (double) 0);
                flHandle.put("newValue", (double) 0);
            } else {
                // Stores the current factor, which is always within 1..56 and so enables the zoom
                // loop, plus the raw dial reading that sets step direction and size.
                flHandle.put("value", currentZoomFactor);
                flHandle.put("newValue", (double) keyRightDial);
            }
        });

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown), this, (oldValue, newValue) -> {
            Boolean keyShutterButtonDown = newValue;
            remoteControlData.put("KeyShutterButtonDown", keyShutterButtonDown);
            // Checked on every shutter event, pressed or released, so an exhausted allowance shows
            // the toast on each edge.
            if (photoLimit <= 0) {
                Toast.makeText(this, "拍照次数已用完", Toast.LENGTH_SHORT).show();
                return;
            }
            if (keyShutterButtonDown != null && keyShutterButtonDown) {
                // First switches the camera to photo mode; the actual shot follows one second
                // later so the mode change can take effect first.
                if (modeChecked == 1) {
                    sendChannelMessage("device/camera_option", "switchphoto");
                } else if (modeChecked == 2 && airportSnArray.length == 3) {
                    JSONObject camera_mode_switch = new JSONObject();
                    camera_mode_switch.put("tid", UUID.randomUUID());
                    camera_mode_switch.put("bid", UUID.randomUUID());
                    camera_mode_switch.put("timestamp", System.currentTimeMillis());
                    camera_mode_switch.put("method", "camera_mode_switch");

                    JSONObject camera_mode_switch_data = new JSONObject();
                    camera_mode_switch_data.put("payload_index", droneSnArray[1]);
                    // camera_mode 0 is used here for photo and 1 in the record handler for video.
                    camera_mode_switch_data.put("camera_mode", 0);
                    camera_mode_switch.put("data", camera_mode_switch_data);
                    sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_mode_switch.toString());
                }
                // The photo command is sent 1000 ms after the mode switch, and modeChecked is read
                // again at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modeChecked == 1) {
                            sendChannelMessage("device/camera_option", "photo");
                        } else if (modeChecked == 2 && airportSnArray.length == 3) {
                            JSONObject camera_photo_take = new JSONObject();
                            camera_photo_take.put("tid", UUID.randomUUID());
                            camera_photo_take.put("bid", UUID.randomUUID());
                            camera_photo_take.put("timestamp", System.currentTimeMillis());
                            camera_photo_take.put("method", "camera_photo_take");

                            JSONObject camera_photo_take_data = new JSONObject();
                            camera_photo_take_data.put("payload_index", droneSnArray[1]);
                            camera_photo_take.put("data", camera_photo_take_data);
                            sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_photo_take.toString());
                        }
                    }
                }, 1000);
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRecordButtonDown), this, (oldValue, newValue) -> {
            Boolean keyRecordButtonDown = newValue;
            remoteControlData.put("KeyRecordButtonDown", keyRecordButtonDown);

            // The allowance check is skipped while recording, so the button can still stop a
            // recording after the limit is reached.
            if (!isVideo && videoLimit <= 0) {
                Toast.makeText(this, "录像时间已用完", Toast.LENGTH_SHORT).show();
                return;
            }

            // Every press switches to video mode, then after one second either stops or starts
            // recording depending on isVideo, and flips isVideo.
            if (keyRecordButtonDown != null && keyRecordButtonDown) {
                if (modeChecked == 1) {
                    sendChannelMessage("device/camera_option", "switchvideo");
                } else if (modeChecked == 2 && airportSnArray.length == 3) {
                    JSONObject camera_mode_switch = new JSONObject();
                    camera_mode_switch.put("tid", UUID.randomUUID());
                    camera_mode_switch.put("bid", UUID.randomUUID());
                    camera_mode_switch.put("timestamp", System.currentTimeMillis());
                    camera_mode_switch.put("method", "camera_mode_switch");

                    JSONObject camera_mode_switch_data = new JSONObject();
                    camera_mode_switch_data.put("payload_index", droneSnArray[1]);
                    camera_mode_switch_data.put("camera_mode", 1);
                    camera_mode_switch.put("data", camera_mode_switch_data);
                    sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_mode_switch.toString());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isVideo is read when the delayed task runs, so two presses within one
                        // second both see the same state.
                        if (isVideo) {
                            if (modeChecked == 1) {
                                sendChannelMessage("device/camera_option", "stop_video");
                            } else if (modeChecked == 2 && airportSnArray.length == 3) {
                                JSONObject camera_recording_stop = new JSONObject();
                                camera_recording_stop.put("tid", UUID.randomUUID());
                                camera_recording_stop.put("bid", UUID.randomUUID());
                                camera_recording_stop.put("timestamp", System.currentTimeMillis());
                                camera_recording_stop.put("method", "camera_recording_stop");

                                JSONObject camera_recording_stop_data = new JSONObject();
                                camera_recording_stop_data.put("payload_index", droneSnArray[1]);
                                camera_recording_stop.put("data", camera_recording_stop_data);
                                sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_recording_stop.toString());
                            }
                            isVideo = false;
                        } else {
                            if (modeChecked == 1) {
                                sendChannelMessage("device/camera_option", "start_video");
                            } else if (modeChecked == 2 && airportSnArray.length == 3) {
                                JSONObject camera_recording_start = new JSONObject();
                                camera_recording_start.put("tid", UUID.randomUUID());
                                camera_recording_start.put("bid", UUID.randomUUID());
                                camera_recording_start.put("timestamp", System.currentTimeMillis());
                                camera_recording_start.put("method", "camera_recording_start");

                                JSONObject camera_recording_start_data = new JSONObject();
                                camera_recording_start_data.put("payload_index", droneSnArray[1]);
                                camera_recording_start.put("data", camera_recording_start_data);
                                sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_recording_start.toString());
                            }
                            isVideo = true;
                        }
                    }
                }, 1000);
            }
        });
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyGoHomeButtonDown), this, (oldValue, newValue) -> {
            Boolean keyGoHomeButtonDown = newValue;
            remoteControlData.put("KeyGoHomeButtonDown", keyGoHomeButtonDown);
            // Mode 1 sends return_home as an envelope with no extra fields; mode 2 sends a
            // return_home service call with empty data.
            if (keyGoHomeButtonDown != null && keyGoHomeButtonDown) {
                if (modeChecked == 1) {
                    sendMessageToPeer("device/return_home", new JSONObject());
                } else if (modeChecked == 2 && airportSnArray.length == 3) {
                    JSONObject camera_recording_start = new JSONObject();
                    camera_recording_start.put("tid", UUID.randomUUID());
                    camera_recording_start.put("bid", UUID.randomUUID());
                    camera_recording_start.put("timestamp", System.currentTimeMillis());
                    camera_recording_start.put("method", "return_home");
                    JSONObject camera_recording_start_data = new JSONObject();
                    camera_recording_start.put("data", camera_recording_start_data);
                    sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_recording_start.toString());
                }
            }
        });
        // Pause is recorded for display only; a press sends no command.
        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyPauseButtonDown), this, (oldValue, newValue) -> {
            Boolean keyPauseButtonDown = newValue;
            remoteControlData.put("KeyPauseButtonDown", keyPauseButtonDown);
            if (keyPauseButtonDown != null && keyPauseButtonDown) {
            }
        });
    }

    /**
     * Starts two repeating senders on the main looper: one every 100 ms for sticks and gimbal, and
     * one every 30 ms for zoom. Each is created only once, guarded by its null check. Both read
     * the shared handle objects written by the key listeners. They recheck the serials on every
     * tick, because this can run before the device record is loaded.
     */
    private void initHandle() {
        if (flyHandleRunnable == null) {
            flyHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] airportSnArray = airportSn.split("/");
                        String[] droneSnArray = droneSn.split("/");

                        // Nothing is sent while the controller is disconnected, and seq keeps its
                        // value until the next connected tick.
                        if (KeyConnection) {
                            // Sends only when at least one axis is non-zero; all-centred sticks
                            // send nothing and reset seq.
                            if (flyHandle != null && !flyHandle.isEmpty() && (
                                    (StringUtils.isNotBlank(flyHandle.getString("x1")) && flyHandle.getDoubleValue("x1") != 0) ||
                                            (StringUtils.isNotBlank(flyHandle.getString("y1")) && flyHandle.getDoubleValue("y1") != 0) ||
                                            (StringUtils.isNotBlank(flyHandle.getString("x2")) && flyHandle.getDoubleValue("x2") != 0) ||
                                            (StringUtils.isNotBlank(flyHandle.getString("y2")) && flyHandle.getDoubleValue("y2") != 0))
                            ) {
                                if (modeChecked == 1) {
                                    sendChannelMessage("device/flight_handle", flyHandle.toString());
                                    // Mode 1 has no sequence, so seq is held at 0 and a later
                                    // switch to mode 2 starts from 0.
                                    seq = 0;
                                } else if (modeChecked == 2) {
                                    if (airportSnArray.length == 3) {
                                        JSONObject flight_handle = new JSONObject();
                                        flight_handle.put("method", "drone_control");
                                        JSONObject flight_handle_data = new JSONObject();
                                        // seq goes out before it is incremented, so the first
                                        // message of a deflection carries 0, then 1, 2 and so on
                                        // every 100 ms.
                                        flight_handle_data.put("seq", seq);
                                        // Key mapping: w takes x1 (left horizontal), h takes y1
                                        // (left vertical), y takes x2 (right horizontal), x takes
                                        // y2 (right vertical).
                                        flight_handle_data.put("w", flyHandle.getDoubleValue("x1"));
                                        flight_handle_data.put("h", flyHandle.getDoubleValue("y1"));
                                        flight_handle_data.put("y", flyHandle.getDoubleValue("x2"));
                                        flight_handle_data.put("x", flyHandle.getDoubleValue("y2"));
                                        flight_handle.put("data", flight_handle_data);
                                        sendDjiMessage("thing/product/" + airportSnArray[0] + "/drc/down", flight_handle.toString());
                                        seq += 1;
                                    } else {
                                        seq = 0;
                                    }
                                } else {
                                    seq = 0;
                                }
                            } else {
                                seq = 0;
                            }

                            // Gimbal drag is sent on each 100 ms tick while the left dial is off
                            // centre.
                            if (cameraHandle != null && !cameraHandle.isEmpty() && (
                                    (StringUtils.isNotBlank(cameraHandle.getString("x")) && cameraHandle.getDoubleValue("x") != 0) ||
                                            (StringUtils.isNotBlank(cameraHandle.getString("y")) && cameraHandle.getDoubleValue("y") != 0))
                            ) {
                                if (modeChecked == 1) {
                                    // Mode 1 appends the JSON text of cameraHandle directly after
                                    // the prefix, for example
                                    // cameraScreenDrag{"x":"0.0","y":"-7.14"}.
                                    sendChannelMessage("device/camera_option", "cameraScreenDrag" + cameraHandle);
                                } else if (modeChecked == 2 && airportSnArray.length == 3) {
                                    JSONObject camera_screen_drag = new JSONObject();
                                    camera_screen_drag.put("tid", UUID.randomUUID());
                                    camera_screen_drag.put("bid", UUID.randomUUID());
                                    camera_screen_drag.put("timestamp", System.currentTimeMillis());
                                    camera_screen_drag.put("method", "camera_screen_drag");

                                    JSONObject camera_screen_drag_data = new JSONObject();
                                    camera_screen_drag_data.put("payload_index", droneSnArray[1]);
                                    // pitch_speed comes from the dial value; yaw_speed is always 0
                                    // because x is never set otherwise.
                                    camera_screen_drag_data.put("locked", true);
                                    camera_screen_drag_data.put("pitch_speed", cameraHandle.getDoubleValue("y"));
                                    camera_screen_drag_data.put("yaw_speed", cameraHandle.getDoubleValue("x"));
                                    camera_screen_drag.put("data", camera_screen_drag_data);
                                    sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_screen_drag.toString());
                                }
                            }
                        }
                    }
                    // Reposts itself unconditionally, so the loop only stops when clearHandle or
                    // onDestroy removes its callbacks.
                    handler.postDelayed(this, 100);//设置延迟时间，此处是100毫秒
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    handler.post(flyHandleRunnable);
                }
            }).start();
        }
        // Zoom loop: while the right dial is off centre, each 30 ms tick sends the current factor,
        // then steps it by ±0.01 or ±0.02.
        if (flHandleRunnable == null) {
            flHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] airportSnArray = airportSn.split("/");
                        String[] droneSnArray = droneSn.split("/");

                        // flHandle value is 0 once the dial is centred, which fails the 1..56 test
                        // and halts both sending and stepping.
                        if (KeyConnection && flHandle != null && !flHandle.isEmpty() &&
                                (StringUtils.isNotBlank(flHandle.getString("value"))
                                        && flHandle.getDoubleValue("value") >= 1 && flHandle.getDoubleValue("value") <= 56)

                        ) {
                            if (modeChecked == 1) {
                                // Mode 1 sends the factor as text, for example "FL1.5".
                                sendChannelMessage("device/camera_option", "FL" + currentZoomFactor);
                            } else if (modeChecked == 2 && airportSnArray.length == 3) {
                                // Mode 2 first selects the zoom lens for live video, then sets the
                                // focal length, both to the services topic.
                                JSONObject video_id = new JSONObject();
                                JSONObject live_lens_change_data = new JSONObject();
                                live_lens_change_data.put("video_id", droneSn);
                                live_lens_change_data.put("video_type", "zoom");
                                video_id.put("bid", UUID.randomUUID());
                                video_id.put("tid", UUID.randomUUID());
                                video_id.put("timestamp", System.currentTimeMillis());
                                video_id.put("method", "live_lens_change");
                                video_id.put("data", live_lens_change_data);
                                sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", video_id.toString());

                                JSONObject camera_focal_length_set = new JSONObject();
                                camera_focal_length_set.put("tid", UUID.randomUUID());
                                camera_focal_length_set.put("bid", UUID.randomUUID());
                                camera_focal_length_set.put("timestamp", System.currentTimeMillis());
                                camera_focal_length_set.put("method", "camera_focal_length_set");

                                JSONObject camera_focal_length_set_data = new JSONObject();
                                camera_focal_length_set_data.put("payload_index", droneSnArray[1]);
                                camera_focal_length_set_data.put("camera_type", "zoom");
                                camera_focal_length_set_data.put("zoom_factor", currentZoomFactor);
                                camera_focal_length_set.put("data", camera_focal_length_set_data);
                                sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_focal_length_set.toString());
                            }

                            // Stepping happens after sending, so each message carries the factor
                            // from before this tick.
                            double keyRightDial = flHandle.getDoubleValue("newValue");

                            // Dial magnitude below half of 660 steps by 0.01, otherwise by 0.02,
                            // signed by direction. Example: 200 gives 0.303, so +0.01 per tick or
                            // about +0.33 per second, and -500 gives -0.02 per tick.
                            currentZoomFactor += (keyRightDial < 0 ? -1 : 1) * (Math.abs(keyRightDial / 660) < 0.5 ? 0.01 : 0.02);

                            // 检查边界值并修正
                            if (currentZoomFactor < 1) {
                                // Clamping keeps the factor inside 1..56; a value outside that
                                // window would also fail the loop guard the next time a dial event
                                // stores it.
                                currentZoomFactor = 1;
                            } else if (currentZoomFactor > 56) {
                                currentZoomFactor = 56;
                            }
                        }
                    }
                    // The 30 ms period sets the zoom rate together with the step size above.
                    handler.postDelayed(this, 30);//设置延迟时间，此处是30毫秒
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    handler.post(flHandleRunnable);
                }
            }).start();
        }
    }

    /**
     * Removes pending runs of both send loops from the handler; the Runnable fields themselves are
     * left set.
     */
    private void clearHandle() {
        if (flyHandleRunnable != null) {
            handler.removeCallbacks(flyHandleRunnable);
        }
        if (flHandleRunnable != null) {
            handler.removeCallbacks(flHandleRunnable);
        }
    }

    /**
     * Publishes a ready-made payload at QoS 0; it does nothing without a manager or with a blank
     * message, and publish errors are only logged.
     */
    private void sendDjiMessage(String topic, String message) {
        if (mqttManager != null && !StringUtils.isBlank(message)) {
            try {
                mqttManager.publishMessage(topic, message);
            } catch (MqttException e) {
                Log.e("sendDjiMessage", "【" + topic + "】" + e);
            }
        }
    }

    /**
     * Builds the common envelope (serials, peer id, member tel, queueId, send time) on a new
     * thread and merges the given fields over it. The thread is returned so closeMqtt can join it
     * and be sure the message went out before disconnecting.
     */
    private Thread sendMessageToPeer(String topic, JSONObject message) {
        Thread thread = new Thread(() -> {
            if (mqttManager == null) return;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("airport_sn", airportSn);
            jsonObject.put("drone_sn", droneSn);
            jsonObject.put("peer_id", peerId);
            jsonObject.put("member_tel", member.getTel());
            jsonObject.put("queueId", queueId);
            jsonObject.put("sendTime", System.currentTimeMillis());
            // putAll runs last, so a key in the message replaces an envelope key of the same name.
            jsonObject.putAll(message);
            try {
                mqttManager.publishMessage(topic, jsonObject.toString());
            } catch (MqttException e) {
                Log.e("sendMessageToPeer", "【" + topic + "】" + e);
            }
        });
        thread.start();
        return thread;

    }

    /**
     * Same envelope as sendMessageToPeer, but with the command in a single "text" field; it is
     * fire-and-forget on its own thread.
     */
    private void sendChannelMessage(String topic, String msg) {
        new Thread(() -> {
            if (mqttManager == null) return;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("airport_sn", airportSn);
            jsonObject.put("drone_sn", droneSn);
            jsonObject.put("peer_id", peerId);
            jsonObject.put("member_tel", member.getTel());
            jsonObject.put("queueId", queueId);
            jsonObject.put("sendTime", System.currentTimeMillis());
            jsonObject.put("text", msg);
            try {
                mqttManager.publishMessage(topic, jsonObject.toString());
            } catch (MqttException e) {
                Log.e("sendChannelMessage", "【" + topic + "】" + e);
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Owns the Paho client for this screen. execute runs doInBackground on a background thread,
     * which connects, subscribes to the two telemetry topics and handles incoming messages. The
     * outer class reaches it through the mqttManager field, and the callbacks use that field too,
     * so they stop acting once closeMqtt clears it.
     */
    private class MqttManager extends AsyncTask<Void, Void, MqttClient> {
        private MqttClient mqttClient;
        /**
         * Broker URI can be set with the bratator.mqtt system property; otherwise the default
         * shown is used.
         */
        private static final String MQTT_SERVER_URI = System.getProperty("bratator.mqtt", "tcp://mqtt.example:1883");
        private static final String USERNAME = "YOUR_MQTT_USERNAME";
        private static final String PASSWORD = "YOUR_MQTT_PASSWORD";
        /**
         * Paho treats a connection timeout of 0 as waiting without a time limit.
         */
        private static final int TIMEOUT = 0;
        /**
         * Clean session means the broker keeps no subscriptions between connections, so they are
         * made again after each connect.
         */
        private static final boolean CLEAN = true;
        /**
         * Keep-alive interval in seconds.
         */
        private static final int KEEP_ALIVE = 30;
        /**
         * Lets Paho reconnect by itself after a lost connection, alongside the manual attempt in
         * connectionLost.
         */
        private static final boolean RECONNECT = true;

        /**
         * Blocks until connected or until Paho throws. The callback is set before connect, so
         * connectComplete fires for this very connection.
         */
        public void connect(MqttCallbackExtended callback) throws MqttException {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(USERNAME);
            options.setPassword(PASSWORD.toCharArray());
            options.setCleanSession(CLEAN);
            options.setConnectionTimeout(TIMEOUT);
            options.setKeepAliveInterval(KEEP_ALIVE);
            options.setAutomaticReconnect(RECONNECT);
            // Client id combines the member tel (or noTel) with the current millis, so each
            // connect uses a new id.
            mqttClient = new MqttClient(MQTT_SERVER_URI, "android-remoteCtr-" + (member == null ? "noTel" : member.getTel()) + "-" + System.currentTimeMillis(), null);
            mqttClient.setCallback(callback);
            mqttClient.connect(options);
        }


        /**
         * Subscribe helpers do nothing while the client is absent or disconnected, with no error
         * reported.
         */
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

        /**
         * QoS 0 is at most once: no retry and no delivery confirmation. A disconnected client
         * drops the message without raising an error.
         */
        public void publishMessage(String topic, String payload) throws MqttException {
            if (mqttClient != null && mqttClient.isConnected()) {
                MqttMessage message = new MqttMessage(payload.getBytes());
                message.setQos(0);

                mqttClient.publish(topic, message);
            }
        }

        // 获取客户端ID
        public String getClientId() {
            return (mqttClient != null && mqttClient.isConnected()) ? mqttClient.getClientId() : "";
        }

        // 获取连接状态
        public boolean isConnected() {
            return (mqttClient != null && mqttClient.isConnected()) && mqttClient.isConnected();
        }

        // 重新连接
        public void reconnection() throws MqttException {
            // Needs a client built by connect; calling it earlier fails on the null client.
            mqttClient.reconnect();
        }

        /**
         * Disconnects only when connected but always tries close, so a half-open client still
         * releases its resources; errors from either step are printed, not thrown.
         */
        public void disconnect() throws MqttException {
            try {
                if (mqttClient != null && mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mqttClient != null) {
                        mqttClient.close();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Connects, then registers for telemetry and asks the aircraft side to start sending dock
         * info. A connect or subscribe error shows a toast and finishes the activity.
         */
        @Override
        protected MqttClient doInBackground(Void... voids) {
            try {
                connect(new MqttCallbackExtended() {

                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        Log.i("connectComplete: ", mqttManager.getClientId() + "连接成功");
                        // A clean session keeps no subscriptions, so each connect subscribes, a reconnect too (a
                        // reconnect() call reports reconnect as false).
                        try {
                            subscribeToTopics(new String[]{"ChannelMessage/" + airportSn, "ChannelMessageForDock/" + airportSn}, new int[]{0, 0});
                        } catch (MqttException e) {
                            Log.e("connectComplete: ", getClientId() + "订阅失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        // The field is cleared by closeMqtt, so a loss after closing is ignored.
                        if (mqttManager == null) return;

                        Log.i("connectionLost: ", mqttManager.getClientId() + "连接断开" + cause);
                        // Automatic reconnect may already have restored the link by the time this
                        // runs; the manual attempt is made only when it has not.
                        if (mqttManager.isConnected()) {
                            Log.i("connectionLost: ", mqttManager.getClientId() + "重连成功");
                        } else {
                            try {
                                Log.i("connectionLost: ", mqttManager.getClientId() + "正在重连");
                                mqttManager.reconnection();
                            } catch (MqttException e) {
                                Log.e("connectionLost: ", mqttManager.getClientId() + "重连失败：" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // Payload bytes are decoded with the platform default charset.
                        String thisMessage = new String(message.getPayload());
                        try {
                            if (("ChannelMessage/" + airportSn).equals(topic)) {
                                // Expected shape is a JSON array of [csv text, sender peer id];
                                // messages from any other peer id are dropped.
                                JSONArray jsonArray = JSON.parseArray(thisMessage);
                                if (jsonArray == null || jsonArray.isEmpty()) return;
                                if (peerId == null || !peerId.equals(jsonArray.getString(1))) return;

                                String messageText = jsonArray.getString(0);
                                if (StringUtils.isNotBlank(messageText)) {
                                    // The -1 limit keeps trailing empty fields, so position
                                    // indices stay stable. A message with fewer than 25 fields
                                    // throws at index 24, which the catch below logs; fields
                                    // before that index are already stored.
                                    String[] messageTextArray = messageText.split(",", -1);

                                    // Each field overwrites the stored value only when non-blank;
                                    // a blank field keeps the last known value.
                                    uavData.put("satelliteNumber", StringUtils.isBlank(messageTextArray[0]) ? uavData.getString("satelliteNumber") : messageTextArray[0]);// 卫星数量
                                    uavData.put("gps", StringUtils.isBlank(messageTextArray[1]) ? uavData.getString("gps") : messageTextArray[1]);// GPS
                                    uavData.put("latitude", StringUtils.isBlank(messageTextArray[2]) ? uavData.getString("latitude") : messageTextArray[2]);// 纬度
                                    uavData.put("longitude", StringUtils.isBlank(messageTextArray[3]) ? uavData.getString("longitude") : messageTextArray[3]);// 经度
                                    uavData.put("altitude", StringUtils.isBlank(messageTextArray[4]) ? uavData.getString("altitude") : messageTextArray[4]);// 海拔
                                    uavData.put("angle", StringUtils.isBlank(messageTextArray[5]) ? uavData.getString("angle") : messageTextArray[5]);// 机头朝向
                                    uavData.put("current_height", StringUtils.isBlank(messageTextArray[6]) ? uavData.getString("current_height") : messageTextArray[6]);// 相对起飞点高度

                                    uavData.put("takeOff_height", StringUtils.isBlank(messageTextArray[7]) ? uavData.getString("takeOff_height") : messageTextArray[7]);// 起飞点高度
                                    uavData.put("vertical_v", StringUtils.isBlank(messageTextArray[8]) ? uavData.getString("vertical_v") : messageTextArray[8]);// 垂直速度
                                    uavData.put("horizontal_v", StringUtils.isBlank(messageTextArray[9]) ? uavData.getString("horizontal_v") : messageTextArray[9]);// 水平速度
                                    uavData.put("electric_quantity", StringUtils.isBlank(messageTextArray[10]) ? uavData.getString("electric_quantity") : messageTextArray[10]);// 电池电量
                                    uavData.put("takeOff_distance", StringUtils.isBlank(messageTextArray[11]) ? uavData.getString("takeOff_distance") : messageTextArray[11]);// 起飞点平的距离

                                    uavData.put("status", StringUtils.isBlank(messageTextArray[12]) ? uavData.getString("status") : messageTextArray[12]);// 无人机状态
                                    uavData.put("pitch", StringUtils.isBlank(messageTextArray[13]) ? uavData.getString("pitch") : messageTextArray[13]);// pitch角
                                    uavData.put("roll", StringUtils.isBlank(messageTextArray[14]) ? uavData.getString("roll") : messageTextArray[14]);// roll角
                                    uavData.put("yaw", StringUtils.isBlank(messageTextArray[15]) ? uavData.getString("yaw") : messageTextArray[15]);// yaw角
                                    uavData.put("wind", StringUtils.isBlank(messageTextArray[16]) ? uavData.getString("wind") : messageTextArray[16]);// 风

                                    uavData.put("zoom_factor", StringUtils.isBlank(messageTextArray[24]) ? uavData.getString("zoom_factor") : messageTextArray[24]);// 相机焦距

                                    // Field 17 is a counter of remaining photos on the aircraft;
                                    // only drops are charged, against the local photoLimit.
                                    // Example: photoLimit 20, baseline 100, next report 97 gives
                                    // photoLimit 17 and a new baseline of 97. A rise only leaves
                                    // the baseline unchanged.
                                    if (StringUtils.isNotBlank(messageTextArray[17]) && Integer.parseInt(messageTextArray[17]) != 0) {
                                        int lastPhotoLimits = Integer.parseInt(messageTextArray[17]);// 剩余拍照张数

                                        if (lastPhotoLimit == -1) {
                                            lastPhotoLimit = lastPhotoLimits;
                                        } else if (lastPhotoLimits < lastPhotoLimit) {
                                            // 检查减法结果
                                            int newPhotoLimit = photoLimit - (lastPhotoLimit - lastPhotoLimits);
                                            // Clamped at 0 so the shutter check reports the
                                            // allowance as used up instead of going negative.
                                            photoLimit = Math.max(newPhotoLimit, 0);
                                            lastPhotoLimit = lastPhotoLimits;
                                        }
                                    }

                                    // A zero or blank field 21 keeps the previous videoTimes.
                                    videoTimes = StringUtils.isNotBlank(messageTextArray[21]) && Long.parseLong(messageTextArray[21]) != 0 ? Long.parseLong(messageTextArray[21]) : videoTimes;

                                    // 检查减法结果
                                    videoLimit = videoLimits - videoTimes > 0 ? videoLimits - videoTimes : 0;

                                    // Stops an active recording as soon as the allowance hits 0.
                                    // Mode 2 with a three-part serial uses the service call; every
                                    // other case, including a null mode, falls back to the mode 1
                                    // text command.
                                    if (videoLimit <= 0 && isVideo) {
                                        String[] airportSnArray = airportSn.split("/");
                                        if (modeChecked != null && modeChecked == 2 && airportSnArray.length == 3) {
                                            JSONObject camera_recording_stop = new JSONObject();
                                            camera_recording_stop.put("tid", UUID.randomUUID());
                                            camera_recording_stop.put("bid", UUID.randomUUID());
                                            camera_recording_stop.put("timestamp", System.currentTimeMillis());
                                            camera_recording_stop.put("method", "camera_recording_stop");

                                            JSONObject camera_recording_stop_data = new JSONObject();
                                            camera_recording_stop_data.put("payload_index", droneSn.split("/")[1]);
                                            camera_recording_stop.put("data", camera_recording_stop_data);
                                            sendDjiMessage("thing/product/" + airportSnArray[0] + "/services", camera_recording_stop.toString());
                                        } else {
                                            sendChannelMessage("device/camera_option", "stop_video");
                                        }
                                        isVideo = false;
                                    }

                                    // Only the first message with a zoom field seeds
                                    // currentZoomFactor; after that, the dial loop owns the value.
                                    if (isFirst && StringUtils.isNotBlank(messageTextArray[24])) {
                                        isFirst = false;
                                        currentZoomFactor = Double.parseDouble(messageTextArray[24]);
                                    }
                                }

                            }
                            // Dock telemetry uses the same [csv, peer id] shape; only fields 0, 2
                            // and 10 are used.
                            if (("ChannelMessageForDock/" + airportSn).equals(topic)) {
                                JSONArray jsonArray = JSON.parseArray(thisMessage);
                                if (jsonArray == null || jsonArray.isEmpty()) return;

                                if (peerId == null || !peerId.equals(jsonArray.getString(1))) return;

                                String messageText = jsonArray.getString(0);

                                if (StringUtils.isBlank(messageText)) return;

                                String[] messageTextArray = messageText.split(",", -1);

                                dockData.put("dockState", StringUtils.isBlank(messageTextArray[0]) ? dockData.getString("dockState") : messageTextArray[0]);
                                dockData.put("droneState", StringUtils.isBlank(messageTextArray[2]) ? dockData.getString("droneState") : messageTextArray[2]);
                                dockData.put("droneCapacity", StringUtils.isBlank(messageTextArray[10]) ? dockData.getString("droneCapacity") : messageTextArray[10]);

                            }
                        } catch (Exception error) {
                            // Parse and index errors are logged per message so one bad payload
                            // does not stop later ones.
                            Log.e("messageArrived err", "【" + topic + "】" + error);
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {

                    }
                });

                // mqttManager is assigned before execute, so it is normally non-null here; this
                // subscription repeats the one in connectComplete, and the broker accepts the
                // duplicate.
                if (mqttManager != null) {
                    sendMessageToPeer("device/start_get_dock_info", new JSONObject());
                    // Splitting the comma-joined string gives the two topic names, each paired
                    // with QoS 0 below.
                    String[] topics = ("ChannelMessage/" + airportSn + "," + "ChannelMessageForDock/" + airportSn).split(",");
                    int[] qos;
                    qos = new int[topics.length];
                    Arrays.fill(qos, 0);
                    mqttManager.subscribeToTopics(topics, qos);
                }

            } catch (MqttException e) {
                // Any MQTT error during setup, connect or subscribe, ends the screen.
                runOnUiThread(() -> Toast.makeText(RemoteControlDetailActivity.this, String.format("MQTT连接出错【%s】", e.getMessage()), Toast.LENGTH_SHORT).show());
                finish();
            }
            return mqttClient;
        }
    }

    /**
     * Builds a new manager on each call; the controller connection listener calls it every time
     * the link comes up.
     */
    private void initMqtt() {
        new Thread(() -> {
            mqttManager = new MqttManager();
            mqttManager.execute();
        }).start();
    }

    /**
     * Waits for the stop_get_dock_info message thread to finish before disconnecting, so that
     * notice is published first. After that the field is cleared, which silences callbacks and
     * makes every sender skip.
     */
    private void closeMqtt() {
        if (mqttManager != null) {
            try {
                sendMessageToPeer("device/stop_get_dock_info", new JSONObject()).join();
                mqttManager.disconnect();
                mqttManager = null;
            } catch (MqttException | InterruptedException e) {
                // Disconnect and join errors are rethrown unchecked on the caller's thread.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Teardown order: cancel every key listener registered with this activity, close MQTT, then
     * remove all pending Runnables. The handler is then set to null, which the record poll
     * callbacks check before rescheduling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyManager.getInstance().cancelListen(this);

        closeMqtt();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Starts two display loops on the main looper: telemetry text every 2 s and controller values
     * every 200 ms. Each Runnable is created only once and reposts itself until onDestroy clears
     * the handler.
     */
    private void dealHighFrequencyUiLogic() {
        if (dockAndDroneRunnable == null) {
            dockAndDroneRunnable = new Runnable() {
                @Override
                public void run() {
                    if (uavData != null && !uavData.isEmpty()) {
                        setUavData();
                    }
                    if (dockData != null && !dockData.isEmpty()) {
                        setDockData();
                    }
                    // Telemetry arrives faster than this, so the text shows the latest values at
                    // most every 2 s.
                    handler.postDelayed(this, 2000);//设置延迟时间，此处是2秒
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    handler.post(dockAndDroneRunnable);
                }
            }).start();
        }

        // Controller values update every 200 ms whether or not MQTT is connected.
        if (remoteControlRunnable == null) {
            remoteControlRunnable = new Runnable() {
                @Override
                public void run() {
                    if (remoteControlData != null) {
                        setRemoteControlData();
                    }
                    handler.postDelayed(this, 200);//设置延迟时间，此处是200毫秒
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    handler.post(remoteControlRunnable);
                }
            }).start();
        }
    }

    /**
     * Formats each stored key value, using "0", "false" or "未识别" for keys that are missing or
     * blank.
     */
    private void setRemoteControlData() {
        if (remoteControlData == null) return;
        String remoteControlInfoText = "遥控器连接状态：" + (KeyConnection ? "已连接" : "未连接") + "\n"
                + "遥控器类型：" + (StringUtils.isBlank(remoteControlData.getString("KeyRemoteControllerType")) ? "未识别" : remoteControlData.getString("KeyRemoteControllerType")) + "\n"
                + "左摇杆：\n"
                + "   垂直变动：" + (StringUtils.isBlank(remoteControlData.getString("KeyStickLeftVertical")) ? "0" : remoteControlData.getString("KeyStickLeftVertical")) + "\n"
                + "   水平变动：" + (StringUtils.isBlank(remoteControlData.getString("KeyStickLeftHorizontal")) ? "0" : remoteControlData.getString("KeyStickLeftHorizontal")) + "\n"
                + "右摇杆：\n"
                + "   垂直变动：" + (StringUtils.isBlank(remoteControlData.getString("KeyStickRightVertical")) ? "0" : remoteControlData.getString("KeyStickRightVertical")) + "\n"
                + "   水平变动：" + (StringUtils.isBlank(remoteControlData.getString("KeyStickRightHorizontal")) ? "0" : remoteControlData.getString("KeyStickRightHorizontal")) + "\n"
                + "左拨轮：" + (StringUtils.isBlank(remoteControlData.getString("KeyLeftDial")) ? "0" : remoteControlData.getString("KeyLeftDial")) + "\n"
                + "右拨轮：" + (StringUtils.isBlank(remoteControlData.getString("KeyRightDial")) ? "0" : remoteControlData.getString("KeyRightDial")) + "\n"
                + "快门按钮：" + (StringUtils.isBlank(remoteControlData.getString("KeyShutterButtonDown")) ? "false" : remoteControlData.getString("KeyShutterButtonDown")) + "\n"
                + "录像按钮：" + (StringUtils.isBlank(remoteControlData.getString("KeyRecordButtonDown")) ? "false" : remoteControlData.getString("KeyRecordButtonDown"));
        // The loop already runs on the main looper, so runOnUiThread applies the text at once.
        runOnUiThread(() -> remoteControlInfoTextView.setText(remoteControlInfoText));
    }

    /**
     * Shows dock and drone state as received, with the battery field followed by a percent sign; a
     * missing battery shows as 0%.
     */
    private void setDockData() {
        if (dockData != null && !dockData.isEmpty()) {
            String dockInfoText = "机场状态：" + (StringUtils.isBlank(dockData.getString("dockState")) ? "" : dockData.getString("dockState")) + "\n"
                    + "无人机状态：" + (StringUtils.isBlank(dockData.getString("droneState")) ? "" : dockData.getString("droneState")) + "\n"
                    + "无人机电量：" + (StringUtils.isBlank(dockData.getString("droneCapacity")) ? "0" : dockData.getString("droneCapacity")) + "%";
            runOnUiThread(() -> dockInfoTextView.setText(dockInfoText));
        }
    }

    /**
     * Shows five telemetry values with their units; any that are missing or blank display as 0.
     */
    private void setUavData() {
        if (uavData != null && !uavData.isEmpty()) {
            String droneInfoText = "海拔：" + (StringUtils.isBlank(uavData.getString("altitude")) ? "0" : uavData.getString("altitude")) + "m\n"
                    + "起飞高度：" + (StringUtils.isBlank(uavData.getString("current_height")) ? "0" : uavData.getString("current_height")) + "m\n"
                    + "起飞距离：" + (StringUtils.isBlank(uavData.getString("takeOff_distance")) ? "0" : uavData.getString("takeOff_distance")) + "m\n"
                    + "水平速度：" + (StringUtils.isBlank(uavData.getString("horizontal_v")) ? "0" : uavData.getString("horizontal_v")) + "m/s\n"
                    + "垂直速度：" + (StringUtils.isBlank(uavData.getString("vertical_v")) ? "0" : uavData.getString("vertical_v")) + "m/s";
            runOnUiThread(() -> droneInfoTextView.setText(droneInfoText));
        }
    }
}
