/*
 * Lets a member view and change the default gimbal mode stored on the server. At construction the
 * Member is parsed from the JSON cached under the "userInfo" preferences key. If that JSON is
 * blank, no member is set, no options are published and updateDefaultGimbalMode does nothing. A
 * successful update publishes the new selection, then fetches a fresh Member with the app token.
 * That Member is written back to the same preferences key and to the member field, so later reads
 * use the server's copy.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.ItemEntity;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.DefaultGimbalModeRepository;
import com.bratator.android.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DefaultGimbalModeViewModel extends BaseViewModel {
    private MutableLiveData<List<ItemEntity>> gimbalModeOptions = new MutableLiveData<>();
    private MutableLiveData<String> selectedGimbalMode = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private DefaultGimbalModeRepository videoResolutionRepository;
    private Member member;

    public DefaultGimbalModeViewModel(@NonNull Application application) {
        super(application);
        videoResolutionRepository = new DefaultGimbalModeRepository();
        loadUserInfo();
    }

    private void loadUserInfo() {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            member = gson.fromJson(userInfoJson, Member.class);
            loadResolutionOptions();
        }
    }

    /**
     * Mode "1" is offered only when memberGimbalModeEnable equals 1, and mode "2" is always
     * offered. The selection is the member's stored default if it is among the offered keys,
     * otherwise "2". Example: enable 0 with default 1 gives options ["2"] and selection "2";
     * enable 1 with default 1 gives ["1","2"] and selection "1".
     */
    private void loadResolutionOptions() {
        List<ItemEntity> options = new ArrayList<>();

        if (member != null && member.getMemberGimbalModeEnable() != null && member.getMemberGimbalModeEnable() == 1) {
            options.add(new ItemEntity("1", "FPV模式"));
        }

        options.add(new ItemEntity("2", "YAW跟随模式"));

        gimbalModeOptions.postValue(options);

        String defaultValue = String.valueOf(member.getDefaultGimbalMode());
        boolean match = options.stream().anyMatch(item -> StringUtils.equals(defaultValue, item.getKey()));
        selectedGimbalMode.postValue(match ? defaultValue : "2");
    }

    public void updateDefaultGimbalMode(String gimbalMode) {
        if (member == null) {
            return;
        }

        // A member whose enable flag is not 1 gets a toast instead of a request; such a member is
        // shown only mode "2".
        if (member.getMemberGimbalModeEnable() == null || member.getMemberGimbalModeEnable() != 1) {
            toastMessage.postValue("您还没有切换云台模式的权限");
            return;
        }

        // Choosing the mode that is already selected sends no request; the null-safe string
        // comparison also covers an unset selection.
        if (StringUtils.equals(gimbalMode, selectedGimbalMode.getValue())) {
            return;
        }

        videoResolutionRepository.updateDefaultGimbalMode(member.getId(), gimbalMode, new DefaultGimbalModeRepository.UpdateCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.sendEvents(getApplication(), "修改默认云台模式" + gimbalMode, String.valueOf(member.getId()), member.getTel());
                // The selection changes as soon as the update succeeds. If the following user-info
                // refresh fails, only a toast is shown and the cached Member keeps its old
                // default.
                selectedGimbalMode.postValue(gimbalMode);
                videoResolutionRepository.refreshUserInfo(member.getAppToken(), new DefaultGimbalModeRepository.UserInfoCallback() {
                    @Override
                    public void onSuccess(Member refreshedMember) {
                        saveUserInfo(refreshedMember);
                    }

                    @Override
                    public void onError(String error) {
                        toastMessage.postValue(StringUtils.isBlank(error) ? "服务器反馈异常" : error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A blank server error is replaced by a fixed fallback text.
                toastMessage.postValue(StringUtils.isBlank(error) ? "服务器反馈异常" : error);
            }
        });
    }

    private void saveUserInfo(Member member) {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("userInfo", gson.toJson(member)).apply();
        this.member = member;
    }

    // 获取LiveData
    public LiveData<List<ItemEntity>> getGimbalModeOptions() {
        return gimbalModeOptions;
    }

    public LiveData<String> getSelectedGimbalMode() {
        return selectedGimbalMode;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public Member getMember() {
        return member;
    }
}
