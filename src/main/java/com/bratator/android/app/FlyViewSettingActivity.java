/*
 * Shows the flight settings screen for a logged-in member and keeps its media player and auxiliary
 * line switches in sync with the server. onCreate reads the member from FlyViewSettingRepository,
 * stores the two flag values, then wires views, observers and the initial load in that order.
 * Switch changes go through the update methods, which send a request only when the new value
 * differs from the stored 0/1 flag. On success the flag is updated and the member is refreshed; on
 * failure the view model puts the switch back. The four row layouts open other settings screens.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.FlyViewSettingRepository;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.viewmodel.FlyViewSettingViewModel;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 飞行视图设置Activity
 * 必须登录后才能进入此页面
 */
public class FlyViewSettingActivity extends BaseActivity {
    private ImageView backImageView;
    private TextView titleTextView;
    private Switch mediaPlayerSwitch;
    private Switch auxiliaryLineSwitch;
    private LinearLayout watermarkSettings;
    private LinearLayout videoResolution;
    private LinearLayout defaultPhotoFormat;
    private LinearLayout defaultGimbalMode;
    
    private Member member;
    /**
     * Last value confirmed for the media player setting, 1 meaning on. It starts from the member
     * and changes only in the success callback.
     */
    private Integer mediaPlayerEnable;
    /**
     * Same role as mediaPlayerEnable, for the auxiliary line setting.
     */
    private Integer auxiliaryLineEnable;
    private FlyViewSettingViewModel viewModel;
    private FlyViewSettingRepository flyViewSettingRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_view_setting);

        // 获取当前用户信息，如果未登录则finish
        flyViewSettingRepository = FlyViewSettingRepository.getInstance(this);
        member = flyViewSettingRepository.getCurrentUser();
        // Without a member the screen closes before the view model or views are set up, so every
        // later method can assume member is non-null.
        if (member == null) {
            finish();
            return;
        }
        // These copies are the baseline for the update methods' early-return check.
        mediaPlayerEnable = member.getPhotoMediaPlayerEnable();
        auxiliaryLineEnable = member.getAuxiliaryLineEnable();

        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(FlyViewSettingViewModel.class);

        // 初始化UI组件
        initViews();
        
        // 初始化数据观察者
        setupObservers();
        
        // 加载用户设置
        loadUserSettings();
    }

    /**
     * 初始化UI组件和事件监听器
     */
    private void initViews() {
        backImageView = findViewById(R.id.left_button);
        titleTextView = findViewById(R.id.title);
        mediaPlayerSwitch = findViewById(R.id.mediaPlayerSwitch);
        auxiliaryLineSwitch = findViewById(R.id.auxiliaryLineSwitch);
        watermarkSettings = findViewById(R.id.watermarkSettings);
        videoResolution = findViewById(R.id.videoResolution);
        defaultPhotoFormat = findViewById(R.id.defaultPhotoFormat);
        defaultGimbalMode = findViewById(R.id.defaultGimbalMode);
        
        titleTextView.setText("飞行设置");
        
        // 设置点击事件
        backImageView.setOnClickListener(v -> finish());
        
        // This listener fires on user taps and also on setChecked calls from the observers, so the
        // initial load and failure reverts pass through updateMediaPlayerSetting too.
        mediaPlayerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateMediaPlayerSetting(isChecked);
        });
        
        auxiliaryLineSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateAuxiliaryLineSetting(isChecked);
        });
        
        watermarkSettings.setOnClickListener(v -> navigateToWatermarkSettings());
        videoResolution.setOnClickListener(v -> navigateToVideoResolution());
        defaultPhotoFormat.setOnClickListener(v -> navigateToDefaultPhotoFormat());
        defaultGimbalMode.setOnClickListener(v -> navigateToDefaultGimbalMode());
    }
    
    /**
     * 初始化数据观察者
     */
    private void setupObservers() {
        // 观察媒体播放器设置变化
        viewModel.getMediaPlayerEnabled().observe(this, enabled -> {
            // A null value leaves the switch as it is.
            if (enabled != null) {
                mediaPlayerSwitch.setChecked(enabled);
            }
        });
        
        // 观察辅助线设置变化
        viewModel.getAuxiliaryLineEnabled().observe(this, enabled -> {
            if (enabled != null) {
                auxiliaryLineSwitch.setChecked(enabled);
            }
        });
        
        // 观察Toast消息
        viewModel.getToastMessage().observe(this, message -> {
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 加载用户设置
     */
    private void loadUserSettings() {
        // The settings map to a switch as on only when the value equals 1. For example, 1 gives
        // true, while 0 or null gives false.
        if (member != null) {
            // 媒体播放器开关
            viewModel.setMediaPlayerEnabled(!ObjectUtils.notEqual(1, member.getPhotoMediaPlayerEnable()));
            // 辅助线开关
            viewModel.setAuxiliaryLineEnabled(!ObjectUtils.notEqual(1, member.getAuxiliaryLineEnable()));
        }
    }

    
    /**
     * 更新媒体播放器设置
     */
    private void updateMediaPlayerSetting(boolean isChecked) {
        // 如果值没有变化，不需要更新
        if (mediaPlayerEnable.intValue() == (isChecked ? 1 : 0)) {
            return;
        }
        
        // The request is asynchronous, and the switch already shows the new state while it is
        // pending.
        flyViewSettingRepository.updateMediaPlayerSetting(member.getId(), isChecked, new FlyViewSettingRepository.SettingUpdateCallback() {
            @Override
            public void onSuccess() {
                // The stored flag is updated before the refresh, so the next toggle is compared
                // with the new value even if the refresh later fails.
                mediaPlayerEnable = isChecked ? 1 : 0;
                // 发送事件
                CommonUtils.sendEvents(FlyViewSettingActivity.this, "修改拍照声音开关" + isChecked, 
                        String.valueOf(member.getId()), member.getTel());
                // 刷新用户信息
                refreshUserInfo();
            }
            
            @Override
            public void onFailure(String message) {
                // On failure the switch is put back. The resulting listener call carries the old
                // value, which matches the stored value, so it returns before sending another request.
                viewModel.showToast(StringUtils.isBlank(message) ? "服务器反馈异常" : message);
                // 恢复开关状态
                viewModel.setMediaPlayerEnabled(!isChecked);
            }
        });
    }
    
    /**
     * 更新辅助线设置
     */
    private void updateAuxiliaryLineSetting(boolean isChecked) {
        // 如果值没有变化，不需要更新
        if (auxiliaryLineEnable.intValue() == (isChecked ? 1 : 0)) {
            return;
        }
        
        flyViewSettingRepository.updateAuxiliaryLineSetting(member.getId(), isChecked, new FlyViewSettingRepository.SettingUpdateCallback() {
            @Override
            public void onSuccess() {
                // The new value is recorded as confirmed before the event is sent and the member
                // is refreshed.
                auxiliaryLineEnable = isChecked ? 1 : 0;
                // 发送事件
                CommonUtils.sendEvents(FlyViewSettingActivity.this, "修改辅助线开关" + isChecked, 
                        String.valueOf(member.getId()), member.getTel());
                // 刷新用户信息
                refreshUserInfo();
            }
            
            @Override
            public void onFailure(String message) {
                // Same revert as for the media player switch: the repeated call matches the stored value and
                // sends nothing.
                viewModel.showToast(StringUtils.isBlank(message) ? "服务器反馈异常" : message);
                // 恢复开关状态
                viewModel.setAuxiliaryLineEnabled(!isChecked);
            }
        });
    }
    
    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // member is replaced only when this refresh succeeds. The equality checks in the update
        // methods compare against the values last confirmed by the server.
        flyViewSettingRepository.refreshUserInfo(member.getAppToken(), new FlyViewSettingRepository.UserInfoRefreshCallback() {
            @Override
            public void onSuccess(Member userInfo) {
                // 保存用户信息
                flyViewSettingRepository.saveUserInfo(userInfo);
                // 更新本地用户信息
                member = userInfo;
            }
            
            @Override
            public void onFailure(String message) {
                // A blank or null message is replaced by a generic server error text.
                viewModel.showToast(StringUtils.isBlank(message) ? "服务器反馈异常" : message);
            }
        });
    }

    // 导航Activity
    private void navigateToVideoResolution() {
        // Each navigation method starts its screen with no extras, and this screen stays on the
        // back stack.
        Intent intent = new Intent(FlyViewSettingActivity.this, DefaultVideoResolutionActivity.class);
        startActivity(intent);
    }

    private void navigateToDefaultPhotoFormat() {
        Intent intent = new Intent(FlyViewSettingActivity.this, DefaultPhotoFormatActivity.class);
        startActivity(intent);
    }

    private void navigateToDefaultGimbalMode() {
        Intent intent = new Intent(FlyViewSettingActivity.this, DefaultGimbalModeActivity.class);
        startActivity(intent);
    }
    
    private void navigateToWatermarkSettings() {
        Intent intent = new Intent(FlyViewSettingActivity.this, WatermarkSettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }
}
