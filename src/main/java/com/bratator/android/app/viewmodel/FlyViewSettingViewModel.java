/*
 * Holds two on/off settings for the flight view and a toast text as LiveData for the screen to
 * observe. The setters use postValue, so they may be called from any thread, and observers get
 * only the latest value when several posts arrive before the main thread runs.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class FlyViewSettingViewModel extends BaseViewModel {

    /**
     * No initial value, so getValue returns null until the first set call is applied.
     */
    private final MutableLiveData<Boolean> mediaPlayerEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> auxiliaryLineEnabled = new MutableLiveData<>();
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();


    public FlyViewSettingViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getMediaPlayerEnabled() {
        return mediaPlayerEnabled;
    }

    public void setMediaPlayerEnabled(boolean enabled) {
        mediaPlayerEnabled.postValue(enabled);
    }

    public LiveData<Boolean> getAuxiliaryLineEnabled() {
        return auxiliaryLineEnabled;
    }

    public void setAuxiliaryLineEnabled(boolean enabled) {
        auxiliaryLineEnabled.postValue(enabled);
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public void showToast(String msg) {
        this.toastMessage.postValue(msg);
    }
}
