/*
 * Holds a loading flag and page content as LiveData for a web screen to observe, with the flag
 * raised when the model is created and cleared when the page reports it has loaded.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class WebViewViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> webContent = new MutableLiveData<>();

    public WebViewViewModel(@NonNull Application application) {
        super(application);
        // The flag is true from construction until onPageLoaded; loadPrivacyPolicy only sets the
        // flag and fetches nothing.
        loadPrivacyPolicy();
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public void setWebContent(String content) {
        // setValue requires the main thread, unlike the postValue calls in the other models.
        webContent.setValue(content);
    }

    public LiveData<String> getWebContent() {
        return webContent;
    }

    public void loadPrivacyPolicy() {
        isLoading.setValue(true);
    }

    public void onPageLoaded() {
        isLoading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
