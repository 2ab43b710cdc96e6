package com.bratator.android.app;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.adapter.VideoTypeAdapter;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.view.CustomDialog;
import dji.v5.ux.core.widget.fpv.FPVWidget;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller screen state. The fields below drive the HUD, the fly-mode and link-type toggles and
 * the photo/video popup. The click handlers and the posted runnables all read and write them.
 */
public class ControllerActivity extends BaseActivity {
    FrameLayout droneVideoView;
    FPVWidget primaryFpvWidget;

    ImageView gpsImageView;
    TextView satelliteTextView, electricityTextView, distanceTextView, verticalVTextView, heightTextView, horizontalVTextView;
    LinearLayout panoramaPhotoLinearLayout,photoModeLinearLayout, videoModeLinearLayout,photoOperateLinearLayout,videoOperateLinearLayout,singlePhotoLinearLayout;
    TextView photoModeNameTextView, videoModeNameTextView,singlePhotoNameTextView,panoramaPhotoNameTextView;
    TextView video1920x1080TextView,video3840x2160TextView;
    // 根据飞机状态实时显示右侧HUD
    Handler handler = new Handler();
    /**
     * Starts at -1, so setUavData hides the operation panel until status becomes 3.
     */
    int status = -1;
    JSONObject uavData = new JSONObject();
    // 切换视频播放类型
    VideoTypeAdapter videoTypeAdapter;
    List<JSONObject> switchableVideoTypes = new ArrayList<>();
    Member member;
    // 遥控器拍照相关弹窗
    View photoVideoPopupView;
    // 拍照模式状态
    int photoStatus = 0 ; // 0 -- 拍照模式， 1 -- 录像模式
    /**
     * Only takes effect while status is 3. In any other state setUavData hides the panel whatever
     * this says.
     */
    boolean showOperationPanel = false; //是否显示拍照或录像面板
    /**
     * One lock shared by all six photo/video buttons. A click on any of them blocks every other
     * one for 3000 ms.
     */
    boolean photoVideoLock = false ;//拍照录像锁

    // 录像类型
    int mediaOperateFlag = 0 ; // 0 -- 单拍，2 -- 全景拍 , 4 -- 视频1920x1080 , 5 -- 视频3840x2160 (默认单拍)
    /**
     * Last chosen video resolution flag, either 4 or 5. Only the two resolution handlers write it.
     */
    int lastVideoFlay = 4 ;
    /**
     * 控制层
     */
    boolean KeyConnection = false ; //是否连接上遥控器，仅限正常连接
    /**
     * Expected to be 1 or 2. autoFlyModeStyle restyles nothing for any other value.
     */
    Integer modeChecked = 1 ;
    Integer linkType = 0;//0为数字链路,1为模拟链路



    /**
     *   飞行模式，默认舵手
     @param rootView
     */
    private void handleFlyMode(View rootView){
        TextView flyMode1TextView = rootView.findViewById(R.id.fly_mode_1);
        TextView flyMode2TextView = rootView.findViewById(R.id.fly_mode_2);
        // Styles the toggles from the current modeChecked before any click, so the view matches
        // the field it starts with.
        autoFlyModeStyle(flyMode1TextView,flyMode2TextView);

        // 舵手
        flyMode1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Both mode buttons do nothing but show a toast until the remote controller is
               // properly connected.
               if (!KeyConnection){
                   runOnUiThread(()-> Toast.makeText(ControllerActivity.this,"该功能只有在正常连接遥控器时可用",Toast.LENGTH_SHORT).show());
                  return;
               }
               // A repeat click on the active mode returns early, so the restyle does not run
               // again.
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
        // Applies the current linkType at once. Besides the borders, this also chooses which video
        // view is visible.
        autoLinkTypeStyle(link0TextView,link1TextView);

        // 数字
        link0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * linkType 0 shows droneVideoView and hides primaryFpvWidget, and 1 does the reverse, so only
     * one video view is visible at a time. Borders change on the calling thread, while visibility
     * changes are posted with runOnUiThread.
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
            Integer memberVideoResolution = member.getMemberVideoResolution();
            if (memberVideoResolution == 1){ // 0 -- 1920x1080  1 -- 3840x2160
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
                // Photo mode is already active. This handler does not change photoStatus, so the
                // popup only restyles after photoStatus is updated and autoPhotoVideoStyle runs
                // again.
                if (photoStatus == 0 ){
                    return;
                }
                // Checked after the same-mode test, so a click on the active mode returns quietly
                // instead of showing the throttle toast.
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

                // Set before the command is sent. The posted runnable clears it after 3000 ms,
                // whether or not the device acts on the command.
                photoVideoLock = true ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoVideoLock = false ;
                        handler.removeCallbacks(this);
                    }
                },3000);
                sendChannelMessage("device/camera_option","switchphoto");
                // With no member, the event goes out with empty id and tel strings.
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
                // Sends the same "switchphoto" command as the photo mode button.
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
                // mediaOperateFlag stays unchanged here as well, so a second click still passes
                // the check above once the lock has cleared.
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
                // Both flags are updated right after sending, without waiting for any reply, so
                // the next click on this option returns early.
                mediaOperateFlag = 4 ;
                lastVideoFlay = 4 ;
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
                // Set locally right after sending, the same way as the 1920x1080 handler.
                mediaOperateFlag = 5 ;
                lastVideoFlay = 5 ;
            }
        });
    }
    // 自动切换拍照或录像类型
    private void autoPhotoVideoStyle(){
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
     * @param mediaOperateFlag
     */
    private void focusedSwithVideoTypeButton(String mediaOperateFlag){
        runOnUiThread(()-> {
            videoTypeAdapter.setData(switchableVideoTypes, mediaOperateFlag);
        });
    }
    /**
     * Refreshes the right-hand HUD from uavData on the UI thread. If a key is missing, getString
     * gives null, and string concatenation then shows text such as "null%".
     */
    private void setUavData(){
        runOnUiThread(()-> {
            if(uavData == null){
                return;
            }
            satelliteTextView.setText(uavData.getString("satelliteNumber"));
            String gps = uavData.getString("gps") ;
            // "5" shows the full signal icon and "1" to "4" show that many bars. Any other value,
            // null included, shows the no-signal icon.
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

            // The operation panel is shown only when status is 3 and showOperationPanel is true.
            // Every other case hides it, so each refresh re-applies the panel state.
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
}
