/*
 * Holds an editable watermark configuration as a fastjson JSONObject. init seeds it from the
 * passed JSON when the member's watermark level is 2 and the text is non-blank, and otherwise from
 * a copy of the shared default config. A snapshot of the starting values lets hasChanges tell
 * whether edits were made. Saving is refused unless the level is 2 and is skipped when nothing
 * changed. Otherwise it posts to the repository, then reloads member info before signalling the
 * screen to close through shouldFinish. init must run first, since updateWatermarkConfig ignores
 * calls while no config is set.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.WatermarkSettingsRepository;
import com.bratator.android.app.utils.CommonUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class WatermarkSettingsViewModel extends BaseViewModel {
    
    /**
     * This is the shared instance from getInstance, not one owned by this model.
     */
    private final WatermarkSettingsRepository videoResolutionRepository;
    private Member member;
    /**
     * The values init began with, filled once by putAll; edits go to the separate object in
     * watermarkConfig, so this copy stays as the baseline.
     */
    private JSONObject originalWatermark = new JSONObject();
    
    private MutableLiveData<JSONObject> watermarkConfig = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> shouldFinish = new MutableLiveData<>();
    
    public WatermarkSettingsViewModel(@NonNull Application application) {
        super(application);
        videoResolutionRepository = WatermarkSettingsRepository.getInstance(application);
    }
    
    public void init(Member member, String watermarkJson) {
        this.member = member;
        JSONObject watermark;
        
        // Level-2 members with saved JSON resume their own settings, and everyone else starts from
        // the defaults, which are copied into a new object so the shared default map is not
        // edited.
        if (member.getMemberWatermark() == 2 && !StringUtils.isBlank(watermarkJson)) {
            watermark = JSON.parseObject(watermarkJson);
        } else {
            watermark = new JSONObject();
            watermark.putAll(CommonConfig.defaultWatermarkConfig);
        }
        
        // 保存原始配置用于比较
        originalWatermark.putAll(watermark);
        
        // The value is posted rather than set, so getValue can still be null right after init
        // returns, and updates or hasChanges in that gap see no config.
        watermarkConfig.postValue(watermark);
    }
    
    public LiveData<JSONObject> getWatermarkConfig() {
        return watermarkConfig;
    }
    
    public LiveData<String> getToastMessage() {
        return toastMessage;
    }
    
    public LiveData<Boolean> getShouldFinish() {
        return shouldFinish;
    }
    
    public void updateWatermarkConfig(String key, Object value) {
        JSONObject current = watermarkConfig.getValue();
        if (current != null) {
            // The object is edited in place and the same instance is set again so observers are
            // notified; setValue requires the main thread.
            current.put(key, value);
            watermarkConfig.setValue(current);
        }
    }
    
    public boolean hasChanges() {
        JSONObject current = watermarkConfig.getValue();
        if (current == null) {
            return false;
        }
        
        // Only keys present in the current config are compared. For example, original {size:12}
        // against current {size:14} gives true, while a key held only by the original is never
        // checked.
        for (String key : current.keySet()) {
            if (ObjectUtils.notEqual(originalWatermark.get(key), current.get(key))) {
                return true;
            }
        }
        return false;
    }

    public void saveWatermarkConfig() {
        // Members below level 2 get a refusal toast and no request is made.
        if (member == null || member.getMemberWatermark() != 2) {
            toastMessage.postValue("您还没有自定义水印设置权限");
            return;
        }
        
        JSONObject watermark = watermarkConfig.getValue();
        // An unchanged or unset config counts as saved: the success toast and finish signal are
        // posted without contacting the server.
        if (watermark == null || !hasChanges()) {
            toastMessage.postValue("设置成功");
            shouldFinish.postValue(true);
            return;
        }

        videoResolutionRepository.saveWatermarkConfig(member.getId(), watermark,new WatermarkSettingsRepository.WatermarkCallback() {
            @Override
            public void onSuccess() {
                // The null checks here give empty strings for the event's id and phone fields.
                CommonUtils.sendEvents(getApplication(), "修改水印配置",member == null ? "" : String.valueOf(member.getId()),member == null ? "" : member.getTel());
                // 刷新用户信息
                videoResolutionRepository.updateMemberInfo(member.getAppToken(), new WatermarkSettingsRepository.MemberInfoCallback() {
                    @Override
                    public void onSuccess(Member userInfo) {
                        // Success and closing are reported only after the member refresh also
                        // succeeds, and the refreshed member is not stored by this model.
                        toastMessage.postValue("设置成功");
                        shouldFinish.postValue(true);
                    }

                    @Override
                    public void onFailure(String msg) {
                        toastMessage.postValue(StringUtils.isBlank(msg) ? "服务器反馈异常": msg);
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed save leaves the screen open and shows the server text, or a generic one
                // if it is blank.
                toastMessage.postValue(StringUtils.isBlank(errorMessage) ? "服务器反馈异常": errorMessage);
            }
        });
    }
}
