package com.bratator.android.app;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.CollectionUtils;
import com.bratator.android.app.adapter.VideoTypeAdapter;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.utils.view.CircleSeekBar;

import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.KeyManager;
import dji.v5.manager.datacenter.MediaDataCenter;
import dji.v5.manager.interfaces.ICameraStreamManager;
import dji.v5.ux.core.util.DataProcessor;
import dji.v5.ux.core.widget.fpv.FPVWidget;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;

/**
 * Polls the remote controller sticks and dials and forwards them as flight, gimbal and zoom
 * commands, but only while uavData status is "401".
 */
public class ControllerActivity extends BaseActivity {
    CircleSeekBar rulerView;
    FPVWidget primaryFpvWidget;
    // 摇杆控制器
    Runnable flyHandleRunnable = null;
    Runnable flHandleRunnable = null;
    Runnable cameraHandleRunnable = null;
    JSONObject flyHandle = new JSONObject();
    JSONObject cameraHandle = new JSONObject();

    // 右拨轮控制相机变焦
    JSONObject flHandle = new JSONObject();
    Handler handler = new Handler();
    JSONObject marks = new JSONObject();
    JSONObject uavData = new JSONObject();
    // 记录最后一次调用旋转焦距旋转的焦距
    int camera_focus_val = 0;
    String airportSn;
    String droneSn;
    ICameraStreamManager.AvailableCameraUpdatedListener availableCameraUpdatedListener;
    // Camera Source
    DataProcessor<CameraSource> cameraSourceProcessor = DataProcessor.create(new CameraSource(ComponentIndexType.UNKNOWN,
            CameraLensType.UNKNOWN));
    Device deviceDetail;
    VideoTypeAdapter videoTypeAdapter;
    List<JSONObject> switchableVideoTypes = new ArrayList<>();
    boolean KeyConnection = false;
    /**
     * 1 sends through sendChannelMessage and 2 sends DJI messages on thing/product topics. Any
     * other value makes the loops send nothing.
     */
    Integer modeChecked = 1;
    int seq = 0;

    /**
     * The zoom loop keeps this within 1..56.
     */
    double currentZoomFactor = 1.0;

    /**
     * Camera position and lens pair, pushed through cameraSourceProcessor when the FPV stream
     * source changes.
     */
    private static class CameraSource {
        ComponentIndexType devicePosition;
        CameraLensType lensType;

        public CameraSource(ComponentIndexType devicePosition, CameraLensType lensType) {
            this.devicePosition = devicePosition;
            this.lensType = lensType;
        }
    }


    private void initRemoteControlHandle() {

        // The null checks start each loop only once. clearRemoteControlHandle does not reset these
        // fields, so calling this again after a clear does not restart the loops.
        if (flyHandleRunnable == null) {
            flyHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        if (uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status"))) {
                            // Sends only while some stick axis is non-zero. The stick listeners
                            // write "0.0" on release, so an idle stick counts as zero here.
                            if (flyHandle != null && !flyHandle.isEmpty() && (StringUtils.isNotBlank(flyHandle.getString("x1")) && flyHandle.getDoubleValue("x1") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("y1")) && flyHandle.getDoubleValue("y1") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("x2")) && flyHandle.getDoubleValue("x2") != 0.0 || StringUtils.isNotBlank(flyHandle.getString("y2")) && flyHandle.getDoubleValue("y2") != 0.0)) {
                                if (modeChecked == 1) {
                                    sendChannelMessage("device/flight_handle", flyHandle.toString());
                                    // seq counts consecutive drone_control messages. It restarts
                                    // at 0 whenever the sticks are idle, the mode is not 2, or
                                    // airportSn lacks three parts.
                                    seq = 0;
                                } else if (modeChecked == 2) {
                                    // airportSn must split on "/" into exactly three parts, and
                                    // the first part goes into the topic.
                                    if (arr.length == 3) {
                                        JSONObject flyHandleObj = new JSONObject();
                                        flyHandleObj.put("method", "drone_control");
                                        JSONObject data = new JSONObject();
                                        data.put("seq", seq);
                                        // Left horizontal goes to w, left vertical to h, right
                                        // horizontal to y and right vertical to x.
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
                    // Each loop reschedules itself unconditionally and keeps running until
                    // clearRemoteControlHandle removes it.
                    handler.postDelayed(this, 100);
                }
            };
            // The extra thread only posts; the runnable itself runs on the handler's looper
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(flyHandleRunnable);
                }
            }).start();
        }
        if (cameraHandleRunnable == null) {
            cameraHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        String[] dronearr = droneSn.split("/");
                        if (uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && cameraHandle != null && !cameraHandle.isEmpty() && (StringUtils.isNotBlank(cameraHandle.getString("x")) && cameraHandle.getDoubleValue("x") != 0.0 || StringUtils.isNotBlank(cameraHandle.getString("y")) && cameraHandle.getDoubleValue("y") != 0.0)) {
                            if (modeChecked == 1) {
                                // The payload is the "cameraScreenDrag" prefix followed directly
                                // by the JSON text.
                                sendChannelMessage("device/camera_option", "cameraScreenDrag" + cameraHandle);
                            } else if (modeChecked == 2) {
                                if (arr.length == 3) {
                                    JSONObject aloneFlyHandleObj = new JSONObject();
                                    aloneFlyHandleObj.put("tid", UUID.randomUUID());
                                    aloneFlyHandleObj.put("bid", UUID.randomUUID());
                                    aloneFlyHandleObj.put("timestamp", System.currentTimeMillis());
                                    aloneFlyHandleObj.put("method", "camera_screen_drag");
                                    JSONObject aloneFlyHandleData = new JSONObject();
                                    // droneSn must contain at least one "/", and its second part
                                    // is used as the payload index.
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
        if (flHandleRunnable == null) {
            flHandleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)) {
                        String[] arr = airportSn.split("/");
                        String[] dronearr = droneSn.split("/");
                        // The right dial writes the current factor into "value" and writes 0.0 on
                        // release, so the 1..56 check stops zooming as soon as the dial is let go.
                        if (KeyConnection && uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && flHandle != null && !flHandle.isEmpty() && StringUtils.isNotBlank(flHandle.getString("value")) && (flHandle.getDoubleValue("value")) >= 1.0 && (flHandle.getDoubleValue("value")) <= 56) {
                            double newValue = flHandle.getDoubleValue("newValue");
                            boolean isCamera_focus = false;
                            Pattern patten = Pattern.compile("\\d+");
                            // Zoom only happens when marks has a "100" entry. Without it,
                            // isCamera_focus stays false and the right dial changes nothing.
                            String key = marks.getString("100");
                            if (StringUtils.isNotBlank(key)) {
                                // 先判断缩放焦距是否大致在区域范围内 如果不在就跳过
                                Matcher matcher = patten.matcher(key);
                                isCamera_focus = true;
                                while (matcher.find()) {
                                    int keyNum = Math.abs(Integer.parseInt(matcher.group()));
                                    // Once the factor exceeds any number in marks "100" while
                                    // zooming in, isCamera_focus stays false for the rest of the
                                    // scan, so zoom-in stops there. Zooming out (negative dial) is
                                    // still allowed.
                                    if (currentZoomFactor > keyNum && newValue > 0) {
                                        isCamera_focus = false;
                                        continue;
                                    }
                                    boolean loop = false;
                                    for (String mark : marks.keySet()) {
                                        String value = marks.getString(mark);
                                        if (StringUtils.isNotBlank(value)) {
                                            Matcher matcherInner = patten.matcher(value);
                                            while (matcherInner.find()) {
                                                int valueNum = Math.abs(Integer.parseInt(matcherInner.group()));
                                                // The ruler gets the mark key plus 5, while uavData
                                                // and camera_focus_val get the key itself. Example:
                                                // a mark "20" whose value contains 3 matches a
                                                // factor of 2.6, giving ruler progress 25 and
                                                // camera_focus 20. Mark keys must parse as integers.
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
                            if (isCamera_focus) {
                                if (modeChecked == 1) {
                                    sendChannelMessage("device/camera_option", "FL" + currentZoomFactor);
                                } else if (modeChecked == 2) {
                                    if (arr.length == 3) {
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
                                // The message above carries the factor from before this step, so
                                // what is sent lags one tick behind. The step is 0.01 when the
                                // dial is under half of 660, else 0.02. Example: a dial of 400
                                // gives 400/660 ≈ 0.61, so the factor rises 0.02 every 30 ms.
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
                    // This loop runs every 30 ms, faster than the 100 ms stick loops, so the step
                    // size above sets the zoom speed.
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
     * Removing the pending posts ends each loop, because they reschedule only from inside run.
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

    private void initDJIManager() {
        availableCameraUpdatedListener = new ICameraStreamManager.AvailableCameraUpdatedListener() {
            @Override
            public void onAvailableCameraUpdated(List<ComponentIndexType> availableCameraList) {
                Log.i("availableCameraList", JSON.toJSONString(availableCameraList));
                // A null or empty list keeps the current source; otherwise the first camera
                // becomes the FPV source.
                if (CollectionUtils.isEmpty(availableCameraList)) return;
                primaryFpvWidget.updateVideoSource(availableCameraList.get(0));
            }
        };

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyConnection), this, (oldValue, newValue) -> _lambda$initDJIManager$2(oldValue, newValue));

        MediaDataCenter.getInstance().getCameraStreamManager().addAvailableCameraUpdatedListener(availableCameraUpdatedListener);
        primaryFpvWidget.setOnFPVStreamSourceListener((devicePosition, lensType) -> cameraSourceProcessor.onNext(new CameraSource(devicePosition, lensType)));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical), this, (oldValue, newValue) -> _lambda$initDJIManager$4(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal), this, (oldValue, newValue) -> _lambda$initDJIManager$5(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical), this, (oldValue, newValue) -> _lambda$initDJIManager$6(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal), this, (oldValue, newValue) -> _lambda$initDJIManager$7(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), this, (oldValue, newValue) -> _lambda$initDJIManager$8(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRightDial), this, (oldValue, newValue) -> _lambda$initDJIManager$9(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown), this, (oldValue, newValue) -> _lambda$initDJIManager$10(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRecordButtonDown), this, (oldValue, newValue) -> _lambda$initDJIManager$11(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyGoHomeButtonDown), this, (oldValue, newValue) -> _lambda$initDJIManager$12(oldValue, newValue));

        KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyPauseButtonDown), this, (oldValue, newValue) -> _lambda$initDJIManager$13(oldValue, newValue));
    }

    /**
     * A null value counts as disconnected. This flag gates only the zoom loop.
     */
    private void _lambda$initDJIManager$2(Boolean oldValue, Boolean newValue) {
        if (newValue != null && newValue) {
            KeyConnection = true;
        } else {
            KeyConnection = false;
        }
    }

    /**
     * Left vertical stick, divided by 660 and multiplied by 6 for M4D/M4TD, or by 5 up and 4 down
     * otherwise. It is kept as a one-decimal string. Example: 330 gives 0.5 × 5 = "2.5", and -330
     * gives "-2.0".
     */
    private void _lambda$initDJIManager$4(Integer oldValue, Integer newValue) {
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
            flyHandle.put("y1", "0.0");
        }
    }

    /**
     * Left horizontal stick, divided by 660 and multiplied by 30. Example: 660 gives "30.0".
     */
    private void _lambda$initDJIManager$5(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            flyHandle.put("x1", BigDecimal.valueOf(v * 30).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            flyHandle.put("x1", "0.0");
        }
    }

    /**
     * Right vertical stick, with a multiplier of 15 up and 12 down for M4D/M4TD and 17 otherwise.
     * Example: 330 on another model gives "8.5".
     */
    private void _lambda$initDJIManager$6(Integer oldValue, Integer newValue) {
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
     * Right horizontal stick, with a multiplier of 10 for M4D/M4TD and 17 otherwise.
     */
    private void _lambda$initDJIManager$7(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            double v = Double.valueOf(newValue) / 660;
            flyHandle.put("x2", BigDecimal.valueOf(v * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? 10 : 17)).setScale(1, RoundingMode.HALF_UP).toString());
        } else {
            flyHandle.put("x2", "0.0");
        }
    }

    /**
     * The left dial only tilts the camera, since x is always "0.0". The divisor is 7 for 0 < v ≤
     * 0.5 and 5 otherwise, including every negative value. Example: 330 gives 50/7 = "7.14", 660
     * gives "20.00", and -330 gives "-10.00".
     */
    private void _lambda$initDJIManager$8(Integer oldValue, Integer newValue) {
        if (newValue != null && newValue != 0) {
            cameraHandle.put("x", "0.0");
            cameraHandle.put("y", BigDecimal.valueOf(Double.valueOf(newValue) / 660 * 100 / ((Double.valueOf(newValue) / 660 > 0) && (Double.valueOf(newValue) / 660 <= 0.5) ? 7 : 5)).setScale(2, RoundingMode.HALF_UP).toString());
        } else {
            cameraHandle.put("x", "0.0");
            cameraHandle.put("y", "0.0");
        }
    }

    /**
     * The right dial first selects the "zoom" video type, then hands the current factor to the
     * zoom loop. Releasing it writes zeros, which halt that loop.
     */
    private void _lambda$initDJIManager$9(Integer oldValue, Integer newValue) {
        // 切换到变焦镜头
        for (int i = 0; i < switchableVideoTypes.size(); i++) {
            if ("zoom".equals(switchableVideoTypes.get(i).getString("key"))) {
                if (videoTypeAdapter.getPosition() != i) {
                    videoTypeAdapter.setPosition(i);
                    videoTypeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (newValue != null && newValue != 0) {
            flHandle.put("value", currentZoomFactor);
            flHandle.put("newValue", newValue.doubleValue());
        } else {
            flHandle.put("value", 0.0);
            flHandle.put("newValue", 0.0);
        }
    }
}
