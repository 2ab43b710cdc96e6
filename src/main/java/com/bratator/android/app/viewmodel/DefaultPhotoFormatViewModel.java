/*
 * Lets a member view and change the default photo format stored on the server. At construction the
 * Member is parsed from the JSON cached under the "userInfo" preferences key. If that JSON is
 * blank, no member is set, no options are published and updateDefaultPhotoFormat does nothing. A
 * successful update publishes the new selection, then fetches a fresh Member with the app token.
 * That Member is written back to the same preferences key and to the member field, so later reads
 * and the next screen use the server's copy.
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
import com.bratator.android.app.repository.DefaultPhotoFormatVRepository;
import com.bratator.android.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DefaultPhotoFormatViewModel extends BaseViewModel {
    private MutableLiveData<List<ItemEntity>> photoFormatOptions = new MutableLiveData<>();
    private MutableLiveData<String> selectedPhotoFormat = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private DefaultPhotoFormatVRepository videoResolutionRepository;
    private Member member;

    public DefaultPhotoFormatViewModel(@NonNull Application application) {
        super(application);
        videoResolutionRepository = new DefaultPhotoFormatVRepository();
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
     * When memberPhotoFormatEnable equals 1, the options are "0", "1" and "2" in that order;
     * otherwise only "1" is offered. The stored default is selected if it matches an offered key,
     * else "1". Example: enable 1 with default 2 selects "2"; enable null with default 0 offers
     * only "1" and selects "1".
     */
    private void loadResolutionOptions() {
        List<ItemEntity> options = new ArrayList<>();

        if (member != null && member.getMemberPhotoFormatEnable() != null && member.getMemberPhotoFormatEnable() == 1) {
            options.add(new ItemEntity("0", "RAW"));
        }

        options.add(new ItemEntity("1", "JPEG"));

        if (member != null && member.getMemberPhotoFormatEnable() != null && member.getMemberPhotoFormatEnable() == 1) {
            options.add(new ItemEntity("2", "RAW+JPEG"));
        }

        photoFormatOptions.postValue(options);

        String defaultValue = String.valueOf(member.getDefaultPhotoFormat());
        boolean match = options.stream().anyMatch(item -> StringUtils.equals(defaultValue, item.getKey()));
        selectedPhotoFormat.postValue(match ? defaultValue : "1");
    }

    public void updateDefaultPhotoFormat(String photoFormat) {
        if (member == null) {
            return;
        }

        // Without the enable flag the member sees only the "1" option, and any change attempt
        // gives a permission toast rather than a request.
        if (member.getMemberPhotoFormatEnable() == null || member.getMemberPhotoFormatEnable() != 1) {
            toastMessage.postValue("您还没有切换照片格式的权限");
            return;
        }

        // Choosing the format that is already selected sends no request; the null-safe string
        // comparison also covers an unset selection.
        if (StringUtils.equals(photoFormat, selectedPhotoFormat.getValue())) {
            return;
        }

        videoResolutionRepository.updateDefaultPhotoFormat(member.getId(), photoFormat, new DefaultPhotoFormatVRepository.UpdateCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.sendEvents(getApplication(), "修改默认照片格式" + photoFormat, String.valueOf(member.getId()), member.getTel());
                // The selection changes as soon as the update succeeds. If the following user-info
                // refresh fails, only a toast is shown and the cached Member keeps its old
                // default.
                selectedPhotoFormat.postValue(photoFormat);
                videoResolutionRepository.refreshUserInfo(member.getAppToken(), new DefaultPhotoFormatVRepository.UserInfoCallback() {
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
    public LiveData<List<ItemEntity>> getPhotoFormatOptions() {
        return photoFormatOptions;
    }

    public LiveData<String> getSelectedPhotoFormat() {
        return selectedPhotoFormat;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public Member getMember() {
        return member;
    }
}
