package com.bratator.android.app;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.adapter.RechargeAdapter;
import com.bratator.android.app.adapter.VideoTypeAdapter;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.VerticalRulerView;
import com.bratator.android.app.utils.view.VirtualJoystickView;
import com.bratator.android.app.utils.view.VirtualJoystickView2;
import com.bratator.android.app.utils.view.VirtualJoystickView3;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;

/**
 * Screen for flying a device by on-screen joysticks and operating its camera; control input is
 * kept in JSON fields (flyHandle, cameraHandle) and camera commands go through sendChannelMessage
 * on "device/camera_option".
 */
public class ControllerActivity extends BaseActivity {

//    声明变量
    View settingPopupView;//弹出视图
    PopupWindow settingPopupWindow;
    View photoVideoPopupView;
    PopupWindow photoVideoPopupWindow;
    ImageView backImageView;
    RelativeLayout controllerMapParentRelativeLayout;
    ImageView controllerMapZoomImageView;
    ImageView controllerOperateMyLocationImageView;
    TextView controllerZoomFocusModeTextView;
    ImageButton controllerSettingButton;
    ImageView photoVideoImageView;
    ImageView photoVideoChangeImageView;
    RelativeLayout operateInstImageLinearLayout;
    ImageView operateInstImgCancelImageView;

    TextView operateInstTextView;
    ImageView operateInstImageView;
    ImageView operateAutoFlyCheckImageView;
    TextView operateAutoFlyCheckTextView;
    VerticalRulerView focusValueRulerView;

    VideoTypeAdapter videoTypeAdapter;
    CircleSeekBar rulerView;

    long lastClickTime = 0;
    /**
     * Two touch-downs on the drag joystick closer than this many milliseconds count as a double
     * tap.
     */
    long DOUBLE_CLICK_TIME_DELTA = 200;//双击间隔

    VirtualJoystickView leftJoystick;//左侧摇杆图形
    VirtualJoystickView2 centerJoystick;

    VirtualJoystickView rightJoystick;//右侧摇杆图形
    VirtualJoystickView3 moveJoystick;

    JSONObject flyHandle = new JSONObject(); //飞行摇杆数据

    JSONObject cameraHandle = new JSONObject();//云台摇杆数据

    Handler handler = new Handler();

    JSONObject marks = new JSONObject(); // 刻度变焦倍率

    Member member;

    Device deviceDetail;

    JSONObject uavData = new JSONObject();

    int camera_focus_val = 0;

    List<JSONObject> switchableVideoTypes = new ArrayList<>();

    int photoStatus = 0;

    boolean isVideo = false;

    /**
     * Remaining photo count; at zero or below the shutter button only shows a toast.
     */
    int photoLimit = 20;

    /**
     * Remaining video allowance; at zero or below recording will not start.
     */
    long videoLimit = 20 ;

    boolean showOperationPanel = false;

    boolean showJoystickPanel = false;

    boolean photoVideoLock = false;

    boolean autoFlyLock = false;

    /**
     * When this is 2, taking a photo also sets both panel flags to false.
     */
    int mediaOperateFlag = 0;

    /**
     * 1 means the map is at its large size (150x100 before scaling), 0 means the small size
     * (60x50).
     */
    int mapSize = 1;

    /**
     * Multiplier from the layout units used for the map size to pixels.
     */
    float scale = 1.0F;

    double currentZoomFactor = 1.0;

    /**
     * Wires every control on this screen. Fly and gimbal joysticks only write values into
     * flyHandle and cameraHandle; buttons and sliders send commands right away.
     */
    private void listenerEvents(){
        moveJoystick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag joystick acts only when status is 401, 602, 603 or 604. Returning false
                // there lets the view handle the touch itself; in any other state the touch is
                // consumed and ignored.
                if(uavData != null && !uavData.isEmpty()) {
                    String status = uavData.getString("status");
                    if (!StringUtils.isBlank(status) && ("401".equals(status) || "602".equals(status) || "603".equals(status) || "604".equals(status))) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            moveJoystick.clear();
                        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            long thisTime = System.currentTimeMillis();
                            if (thisTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                                //双击事件
                                onDoubleClick(event);
                                // Reset to 0 so a third quick tap starts a new pair and does not
                                // fire a second double tap.
                                lastClickTime = 0;
                            } else {
                                lastClickTime = thisTime;
                                //单击事件
                            }
                        }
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
                // A negative x offset places the popup to the left of the button, its own width
                // plus 50 pixels away.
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
                    // Both the icon and the label run the same toggle, so both are disabled for 2
                    // seconds to stop repeated toggles from either one.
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

                // Cycles the focus mode 0 -> 1 -> 2 -> 0; for example 2 + 1 = 3 wraps to 0. A
                // missing zoom_focus_mode reads as 0 and so sends mode 1. The button stays
                // disabled for 2.5 seconds.
                int off = uavData.getIntValue("zoom_focus_mode") + 1;
                int mode = off > 2 ? 0 : off;
                sendChannelMessage("device/camera_option","setFocusMode" + mode);
                CommonUtils.sendEvents(view.getContext(), "设置相机对焦模式" + CommonConfig.cameraFocusModeMap.getString(String.valueOf(mode)), member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        photoVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

                    // This 3 second lock is shared with the photo/video switch button, so neither
                    // can be used again until it clears.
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
                            if(mediaOperateFlag == 2) {
                                showOperationPanel = false;
                                showJoystickPanel = false;
                            }
                        }
                    }else if(photoStatus == 1) {
                        // In video mode the same button starts and stops recording; isVideo is
                        // read here and not changed here.
                        if(isVideo) {
                            stopVideo();
                        }else {
                            if (videoLimit <= 0) {
                                Toast.makeText(ControllerActivity.this,"录像时间已用完",Toast.LENGTH_SHORT).show();
                            } else {
                                sendChannelMessage("device/camera_option","start_video");
                                CommonUtils.sendEvents(view.getContext(), "开始录像", member == null ? "" :String.valueOf(member.getId()), member != null ? member.getTel() : "");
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
                    // Shifts the popup left by its width plus 20 and up by half its height plus
                    // 40, so it opens beside the switch button and not under it.
                    photoVideoPopupWindow.showAsDropDown(photoVideoChangeImageView, (width + 20) * -1, (height / 2 + 40) * -1);
                }
            }
        });

        videoTypeAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                videoTypeAdapter.setPosition(position);
                videoTypeAdapter.notifyDataSetChanged();
                JSONObject object = switchableVideoTypes.get(position);
                String key = object.getString("key");
                // Wide and infrared lenses get focus 0; any other lens gets back the last zoom
                // position chosen on the ruler.
                uavData.put("camera_focus", "wide,ir".contains(key) ? 0 : camera_focus_val);
                rulerView.setProgress(("wide,ir".contains(key) ? 0 : camera_focus_val), false);
                sendChannelMessage("device/camera_option", "switchVideoType" + key);
                CommonUtils.sendEvents(ControllerActivity.this, "镜头类型切换" + ("wide".equals(key) ? "广角" : ("ir".equals(key) ? "红外" : "变焦")), member == null ? "" :String.valueOf(member.getId()), member != null ? member.getTel() : "");
            }
        });

        rulerView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps the ruler to stops of 20 offset by 5 (5, 25, 45, 65, 85, 105); at 100 or
                // more it is pinned to 105. For example 47 -> round(2.35) = 2 -> 45.
                if(seekBar.getProgress() < 100) {
                    int position = Math.round(seekBar.getProgress() / 20F);
                    seekBar.setProgress(position * 20 + 5);
                }else {
                    seekBar.setProgress(105);
                }
                // setProgress calls back into this listener with fromUser false, so only the
                // user's own move sends a zoom command.
                if(fromUser) {
                    if(progress == seekBar.getMax()) {
                            rulerView.setProgress(seekBar.getMax());
                    }
                    // The mark keys are offsets without the +5, so a progress of 45 looks up mark
                    // "40".
                    int value = progress - 5;
                    if(value%20==0) {
                        Pattern p = Pattern.compile("\\d+");
                        String valString = marks.getString(String.valueOf(value));
                        if(StringUtils.isBlank(valString)) return;
                        Matcher m = p.matcher(valString);
                        // Each run of digits in the mark text becomes a zoom factor and is sent as
                        // "FL" plus that number.
                        while (m.find()) {
                            int val = Math.abs(Integer.parseInt(m.group()));
                            uavData.put("camera_focus", value);
                            camera_focus_val = value;
                            currentZoomFactor = val;
                            sendChannelMessage("device/camera_option","FL" + val);
                            CommonUtils.sendEvents(ControllerActivity.this, "变焦" + val+ "X", member == null ? "" : String.valueOf(member.getId()), member != null ? member.getTel() : "");
                            // A zoom change also selects the "zoom" entry in the lens list if it
                            // is not already selected.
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
                // Focus values are sent only while status is "401" and zoom_focus_mode is "0"; in
                // any other case the slider moves but sends nothing.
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
                // x and y are divided by 140, so a full deflection gives about ±1.
                double x1Rate = x / 140F;
                double y1Rate = y / 140F;
                // Dead zone: below 20% deflection yaw is stored as 0. Past it the range is
                // rescaled to at most ±27, e.g. rate 0.5 -> 0.3 * 1.125 * 30 = 10.125 -> "10.1".
                if(Math.abs(x1Rate) < 0.2){
                    flyHandle.put("x1",0.00D);
                }else {
                    double x1 = (x1Rate > 0 ? 1:-1) * (Math.abs(x1Rate) - 0.2) * 1.125 * 30;
                    flyHandle.put("x1", BigDecimal.valueOf(x1).setScale(1, RoundingMode.HALF_UP).toString());
                }
                // Screen y grows downward, so the sign is flipped. M4D and M4TD use 6 in both
                // directions; other models use 4 when pushed down and 5 when pushed up, e.g. y =
                // 140 -> "-4.0".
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
                // Gimbal joystick radius is 60. The divisor is 5 up to half deflection and 3
                // beyond it, so speed rises faster near the edge: rate 0.5 -> 25.00, rate 1 ->
                // 83.33.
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
                // Full deflection (rate 1) gives 10.0 sideways on M4D/M4TD and 17.0 on other
                // models.
                double x2 = x2Rate * (deviceDetail != null && "M4D,M4TD".contains(deviceDetail.getModel()) ? 10 : 17);
                flyHandle.put("x2",BigDecimal.valueOf(x2).setScale(1, RoundingMode.HALF_UP).toString());
                // Forward and back are sign-flipped like y1. M4D/M4TD use 12 when pulled back and
                // 15 when pushed forward; other models use 17 both ways.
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
                // Drag distance is divided by 240 and capped at ±1. The divisor uses the uncapped
                // rate: up to 1 it is 10, up to 1.5 it is 7, beyond that 5. So a longer drag still
                // speeds up: rate 0.8 -> 20.00, 1.2 -> 35.71, 2 -> 50.00.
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
}
