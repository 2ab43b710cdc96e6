package com.bratator.android.app;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.CollectionUtils;
import com.bratator.android.app.entity.DeviceDotLine;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.view.CustomDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.apache.commons.lang3.StringUtils;

public class ControllerActivity extends BaseActivity{

    /**
     * Runs on every key change, before the pressed test, so the toast also shows on release once
     * photoLimit is 0 or less.
     */
    private void takePhotoOnKeyChange(Boolean oldValue, Boolean newValue){
        if (photoLimit <= 0){
            Toast.makeText(ControllerActivity.this, "拍照次数已用完", Toast.LENGTH_SHORT).show();
            return;
        }
        // Acts only on a press (newValue true) while KeyConnection is set and uavData has status
        // "401"; a null newValue counts as not pressed.
        if (KeyConnection && uavData != null && !uavData.isEmpty() && "401".equals(uavData.getString("status")) && newValue != null && newValue){
            // Mode 1 sends a short channel command; mode 2 builds a JSON service message for
            // sendDjiMessage. Any other modeChecked value sends no switch.
            if (modeChecked == 1){
                sendChannelMessage("device/camera_option", "switchphoto");
            }else if (modeChecked == 2){
                if (StringUtils.isNotBlank(airportSn) && StringUtils.isNotBlank(droneSn)){
                    // Only an airportSn with exactly three "/"-separated parts is used. For
                    // "A/B/C" the topic is "thing/product/A/services". The payload index is the
                    // second part of droneSn.
                    String[] airports = airportSn.split("/");
                    String[] drones = droneSn.split("/");
                    if (airports.length == 3){
                        JSONObject send = new JSONObject();
                        // Each message gets fresh random tid and bid values, so no two sends share
                        // an id.
                        send.put("tid", UUID.randomUUID());
                        send.put("bid", UUID.randomUUID());
                        send.put("timestamp", System.currentTimeMillis());
                        send.put("method", "camera_mode_switch");
                        JSONObject data = new JSONObject();
                        data.put("payload_index",drones[1]);
                        // camera_mode 0 goes with the photo key here; the video key sends 1.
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

    private void recordVideoOnKeyChange(Boolean oldValue, Boolean newValue){
        // The limit only blocks starting a recording. While isVideo is true the key still gets
        // through so a running recording can be stopped.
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
     * Unlike the photo and video keys, this needs no KeyConnection or "401" status; any press
     * sends the command. Mode 1 goes through sendMessageToPeer with an empty JSON body.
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
                        // The service call carries an empty data object; no payload index is
                        // needed.
                        send.put("method", "return_home");
                        send.put("data", new JSONObject());
                        sendDjiMessage("thing/product/" + airports[0] + "/services", send.toString());
                    }
                }
            }
        }
    }

    /**
     * Logs every change of the pause key as "old->new", including null values.
     */
    private static void logKeyPauseButton(Boolean oldValue, Boolean newValue){
        Log.i("KeyPauseButtonDown", oldValue + "->" + newValue);
        if (newValue != null && newValue){

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. All
     * delayed camera and finish runnables are posted here.
     */
    Handler handler = new Handler();

    String airportSn;
    String droneSn;
    TextView droneStateTextView;
    PopupWindow settingPopupWindow;
    PopupWindow photoVideoPopupWindow;
    View settingPopupView, photoVideoPopupView;
    TextView settingQualityTextView, settingGimbalResetTextView, settinReturnHomeTextView, settingFlyModeTextView, settingLinkTypeTextView;
    Member member;

    JSONObject currentWatermark = new JSONObject();
    JSONObject originalWatermark = new JSONObject();
    JSONObject uavData = new JSONObject();
    int photoStatus = 0;
    boolean isVideo = false;
    /**
     * Starting quotas. photoLimit is checked per press and videoLimit only when a recording would
     * start.
     */
    int photoLimit = 20;
    long videoLimit = 20;
    boolean showOperationPanel = false;
    boolean showJoystickPanel = false;
    List<DeviceDotLine> dotLines = new ArrayList<>();

    private void initPopupWindow(){
        // UNSPECIFIED specs let each content view report its natural size before it is shown. The
        // showAsDropDown offsets below use getMeasuredWidth and getMeasuredHeight.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        settingPopupWindow = new PopupWindow(ControllerActivity.this);
        // A background drawable is set on every popup so outside touches can dismiss it;
        // transparency keeps the layout's own look.
        settingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingPopupView = LayoutInflater.from(ControllerActivity.this).inflate(R.layout.controller_setting_popup_layout, null);
        settingPopupView.measure(widthSpec, heightSpec);
        settingPopupWindow.setContentView(settingPopupView);
        // Focusable so the settings popup takes touches and the back key while open.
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

        // This confirm path always uses sendMessageToPeer, whatever modeChecked is, unlike
        // returnHomeOnKeyChange.
        settinReturnHomeTextView = settingPopupView.findViewById(R.id.setting_return_home);
        settinReturnHomeTextView.setOnClickListener(new View.OnClickListener() {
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
                builder.setButtonConfirm("确定", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel flags are cleared and the popup dismissed before the activity
                        // closes.
                        showJoystickPanel = false;
                        showOperationPanel = false;
                        settingPopupWindow.dismiss();
                        // A null member is logged with empty id and phone strings instead of
                        // failing.
                        CommonUtils.sendEvents(ControllerActivity.this, "返航", member == null ? "" : member.getId() + "", member == null ? "" : member.getTel());
                        sendMessageToPeer("device/return_home", new JSONObject());

                        // finish() waits 2000 ms so the return-home message can go out before the
                        // activity closes.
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
                // Copies the saved watermark over the edited one each time the popup opens, so
                // unsaved edits are dropped. putAll only overwrites; keys that exist only in
                // currentWatermark stay.
                currentWatermark.putAll(originalWatermark);
                autoWatermarkStyle();
                watermarkPopupWindow.setFocusable(true);
                watermarkPopupWindow.setOutsideTouchable(true);
                // Offsets shift the popup left of and above the anchor's drop-down point. For a
                // 300x200 view: x = -(300+40) = -340, y = -(200/2+40) = -140.
                watermarkPopupWindow.showAsDropDown(settingWatermarkTextView, (watermarkPopupView.getMeasuredWidth() + 40) * -1,  (watermarkPopupView.getMeasuredHeight() / 2 + 40) * -1);
            }
        });

        settingQualityTextView = settingPopupView.findViewById(R.id.setting_quality); //影像
        // Hidden at start; the click listener is still attached in case the view is shown later.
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
        // Hidden at start like the quality entry; its listener stays attached.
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
                // Needs status "401" and at least one entry in dotLines. A null uavData falls to
                // the status toast.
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
        // Shown only when memberType is exactly 3. The null check comes first because != 3 unboxes
        // the Integer and would throw on null. member is read once here, so later changes to it do
        // not update visibility.
        if (member == null || member.getMemberType() == null || member.getMemberType() != 3){
            settingDotTextView.setVisibility(View.GONE);
        }
        settingDotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowed states are "401", "602", "603" and "604"; every other status, or a null
                // uavData, gets the toast.
                if (uavData != null && ("401".equals(uavData.getString("status")) || "602".equals(uavData.getString("status")) || "603".equals(uavData.getString("status")) || "604".equals(uavData.getString("status")))){
                    dotPopupWindow.setFocusable(true);
                    dotPopupWindow.setOutsideTouchable(true);
                    // Anchored to droneStateTextView with no offset, so that view must be set
                    // before this is clicked.
                    dotPopupWindow.showAsDropDown(droneStateTextView);
                }else{
                    Toast.makeText(ControllerActivity.this, "当前无人机状态无法使用此功能", Toast.LENGTH_SHORT).show();
                }
            }
        });

        settingFlyModeTextView = settingPopupView.findViewById(R.id.setting_fly_mode);
        // Fly mode and link type appear only when memberFlyMode is exactly 2. The null test guards
        // the Integer unboxing in != 2.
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
                // The popup is dismissed before backClick so it is not left attached to a closing
                // window.
                settingPopupWindow.dismiss();
                backClick(v);
            }
        });

        // Wired last, once every popup view is inflated and measured; each handler gets the view,
        // and some also the window it controls.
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

    boolean KeyConnection = false;
    /**
     * Kept as Integer but compared with ==, which unboxes it. It must never be null or every mode
     * check throws.
     */
    Integer modeChecked = 1;

}
