/*
 * Backs the settings screen: it shows the app cache size, toggles a stored user-experience flag,
 * and runs logout and account cancellation. Cache work runs on plain background threads and
 * reports through cacheSize. Logout and cancellation read the stored member JSON and call
 * SettingRepository with the member id; on success they wipe the local session. isLoading,
 * errorMessage, logoutSuccess and cancelSuccess carry the outcome to the view. Both flows set
 * isLoading with setValue, so they must start on the main thread.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.SettingRepository;
import com.bratator.android.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SettingViewModel extends BaseViewModel {

    private final MutableLiveData<String> cacheSize = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> logoutSuccess = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cancelSuccess = new MutableLiveData<>();
    
    private final SettingRepository repository;
    private final SharedPreferences sharedPreferences;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        repository = new SettingRepository();
        // A separate preferences file, also named user_experience, holds the single flag that the
        // experience getter and setter read and write.
        sharedPreferences = application.getSharedPreferences("user_experience", Context.MODE_PRIVATE);
        // The cache size is computed as soon as the view model exists, so the screen gets a value
        // without asking for one.
        loadCacheSize();
    }

    public LiveData<String> getCacheSize() {
        return cacheSize;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLogoutSuccess() {
        return logoutSuccess;
    }

    public LiveData<Boolean> getCancelSuccess() {
        return cancelSuccess;
    }

    public String getVersionText() {
        // The end year is taken from the current date on every call and formatted as four digits.
        return "Copyright © 示例科技® 2017-" + new SimpleDateFormat("yyyy").format(new Date()) + " 版本:1.0.20";
    }

    public String getContactText() {
        return "联系微信:13800000000，更佳体验请访问app.example";
    }

    public boolean getExperienceChecked() {
        // Defaults to true when the flag has never been saved.
        return sharedPreferences.getBoolean("user_experience", true);
    }

    public void setExperienceChecked(boolean isChecked) {
        // apply writes to disk asynchronously and reports no failure.
        sharedPreferences.edit().putBoolean("user_experience", isChecked).apply();
    }

    public void loadCacheSize() {
        new Thread(() -> {
            // Measuring the cache directory touches the file system, so it runs off the main
            // thread and the result is sent with postValue.
            long size = CommonUtils.getCacheSize(getApplication().getCacheDir());
            String formattedSize = formatCacheSize(size);
            cacheSize.postValue(formattedSize);
        }).start();
    }

    /**
     * Uses 1024-based units and rounds to a whole number. 1023 gives 1023B; 1536 gives 1536/1024 =
     * 1.5, rounded to 2KB; 5000000 gives about 4.77 MB, rounded to 5MB.
     */
    private String formatCacheSize(long cache) {
        if (cache < 1024L) {
            return cache + "B";
        } else if (cache < 1024 * 1024) {
            return Math.round(cache / 1024f) + "KB";
        } else {
            return Math.round(cache / 1024f / 1024f) + "MB";
        }
    }

    public void clearCache() {
        new Thread(() -> {
            CommonUtils.clearCache(getApplication());
            // Re-measures after clearing so the displayed size reflects the emptied cache;
            // loadCacheSize starts its own thread.
            loadCacheSize();
        }).start();
    }

    public void logout() {
        isLoading.setValue(true);
        String json = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userInfo", "");
        // With no stored user there is no id to send, so only the local session is cleared.
        if (StringUtils.isBlank(json)) {
            performLocalLogout();
        } else {
            Member member = JSON.parseObject(json, Member.class);
            if (member != null) {
                repository.logout(member.getId(), new SettingRepository.Callback() {
                    @Override
                    public void onSuccess() {
                        // Local data is cleared only after the server confirms. On error, the
                        // stored user and token are kept and only isLoading is reset.
                        performLocalLogout();
                        logoutSuccess.postValue(true);
                        isLoading.postValue(false);
                        // Clear cache after successful logout
                        clearCache();
                    }
                    
                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                        isLoading.postValue(false);
                    }
                });
            }
        }
    }

    public void cancelAccount() {
        isLoading.setValue(true);
        String json = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userInfo", "");
        if (StringUtils.isBlank(json)) {
            // Same shape as logout: without a stored user, only the local state is cleared.
            performLocalCancel();
        } else {
            Member member = JSON.parseObject(json, Member.class);
            if (member != null) {
                repository.cancelAccount(member.getId(), new SettingRepository.Callback() {
                    @Override
                    public void onSuccess() {
                        performLocalCancel();
                        cancelSuccess.postValue(true);
                        isLoading.postValue(false);
                        // Clear cache after successful account cancellation
                        clearCache();
                    }
                    
                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                        isLoading.postValue(false);
                    }
                });
            }
        }
    }

    private void performLocalLogout() {
        getApplication().getSharedPreferences("projectInfo", Context.MODE_PRIVATE).edit().clear().apply();
        getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
        // RequestConfig.appToken is a static field, so it keeps its value across screens until it
        // is reset here.
        RequestConfig.appToken = "";
        logoutSuccess.postValue(true);
        isLoading.postValue(false);
    }

    private void performLocalCancel() {
        getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
        RequestConfig.appToken = "";
        getApplication().getSharedPreferences("projectInfo", Context.MODE_PRIVATE).edit().clear().apply();
        cancelSuccess.postValue(true);
        isLoading.postValue(false);
    }
}
