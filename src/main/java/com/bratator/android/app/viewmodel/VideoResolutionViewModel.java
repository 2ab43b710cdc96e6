/*
 * Builds the video resolution choices for the signed-in user from a member record cached as JSON
 * in shared preferences, and exposes the list, the current choice and error text as LiveData. The
 * constructor reads that cache, and the options are built only when it is non-blank. With no
 * cached user all three LiveData stay unset and updates are ignored. Choosing a new value sends it
 * through the repository. On success the model refreshes the member from the server and writes it
 * back under the same preference key, keeping the cache and the in-memory member in step.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.ItemEntity;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.VideoResolutionRepository;
import com.bratator.android.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 视频分辨率设置ViewModel
 */
public class VideoResolutionViewModel extends BaseViewModel {
    
    private VideoResolutionRepository videoResolutionRepository;
    private Member member;
    /**
     * The 1080 entry with key "0" is always first, and the 4K entry with key "1" follows only for
     * members whose resolution flag equals 1.
     */
    private MutableLiveData<List<ItemEntity>> resolutionOptions = new MutableLiveData<>();
    /**
     * Holds the chosen option's key, "0" or "1", not its label, and updateVideoResolution compares
     * against it to skip unchanged requests.
     */
    private MutableLiveData<String> selectedResolution = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    
    public VideoResolutionViewModel(@NonNull Application application) {
        super(application);
        videoResolutionRepository = new VideoResolutionRepository();
        // This runs during construction, so values are posted before any observer attaches, and
        // LiveData hands the latest one to an observer when it does.
        loadUserInfo();
    }
    
    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // This reads the same file and key that saveUserInfo writes, so a member refreshed after
        // an update is what the next instance of this model loads.
        String userInfoJson = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            this.member = gson.fromJson(userInfoJson, Member.class);
            // Options are built only when a member was parsed, so the member dereference inside
            // loadResolutionOptions follows a successful parse.
            loadResolutionOptions();
        }
    }
    
    /**
     * 加载分辨率选项
     */
    private void loadResolutionOptions() {
        List<ItemEntity> options = new ArrayList<>();
        options.add(new ItemEntity("0", "1920 x 1080"));
        
        // 用户开通了高分辨率时，加载4K选项
        if (member != null && member.getMemberVideoResolution() != null 
                && member.getMemberVideoResolution() == 1) {
            options.add(new ItemEntity("1", "3840 x 2160"));
        }
        
        resolutionOptions.postValue(options);
        
        // 设置当前选中的分辨率
        String enabledResolution = String.valueOf(member.getVideoResolutionEnable());
        boolean hasEnabledResolution = options.stream()
                .anyMatch(o -> StringUtils.equals(enabledResolution, o.getKey()));
        selectedResolution.postValue(hasEnabledResolution ? enabledResolution : "0");
    }
    
    /**
     * 更新视频分辨率
     */
    public void updateVideoResolution(String resolution) {
        // No request is sent when no member is loaded or when the requested key equals the one
        // currently held.
        if (member == null || StringUtils.equals(resolution, selectedResolution.getValue())) {
            return;
        }

        // The member id is narrowed with intValue for the repository call.
        videoResolutionRepository.updateVideoResolution(member.getId().intValue(), resolution, new VideoResolutionRepository.UpdateCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.sendEvents(getApplication(), "修改默认录像分辨率" + resolution,String.valueOf(member.getId()),member.getTel());
                // The new choice is published only after the server accepts it, so a failed
                // request leaves the selection unchanged.
                selectedResolution.postValue(resolution);
                // 刷新用户信息
                videoResolutionRepository.refreshUserInfo(member.getAppToken(), new VideoResolutionRepository.UserInfoCallback() {
                    @Override
                    public void onSuccess(Member userInfo) {
                        // This replaces both the cached JSON and the in-memory member, but the
                        // options list is not rebuilt here.
                        saveUserInfo(userInfo);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A refresh failure reports an error even though the resolution change
                        // already succeeded and was published.
                        toastMessage.postValue(StringUtils.isBlank(errorMessage) ? "服务器反馈异常" : errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Blank server messages fall back to a fixed generic text, here and in the refresh
                // callback.
                toastMessage.postValue(StringUtils.isBlank(errorMessage) ? "服务器反馈异常" : errorMessage);
            }
        });
    }
    
    /**
     * 保存用户信息
     */
    private void saveUserInfo(Member userInfo) {
        getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit()
                .putString("userInfo", gson.toJson(userInfo))
                .apply();
        this.member = userInfo;
    }
    
    public LiveData<List<ItemEntity>> getResolutionOptions() {
        return resolutionOptions;
    }
    
    public LiveData<String> getSelectedResolution() {
        return selectedResolution;
    }
    
    public LiveData<String> getToastMessage() {
        return toastMessage;
    }
    
    public Member getMember() {
        return member;
    }
}
