/*
 * Supplies a WebView screen with the privacy policy URL from ServerMemberRepository, plus a
 * loading flag. The flag is true from the moment the URL is set until the view calls onPageLoaded.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.ServerMemberRepository;

public class ServerMemberViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> webContent = new MutableLiveData<>();
    private final ServerMemberRepository repository;

    public ServerMemberViewModel(@NonNull Application application) {
        super(application);
        repository = new ServerMemberRepository();
        // Loading starts in the constructor, so webContent already holds the URL when the first
        // observer subscribes.
        loadPrivacyPolicy();
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getWebContent() {
        return webContent;
    }

    public void loadPrivacyPolicy() {
        // setValue here requires the main thread.
        isLoading.setValue(true);
        // Get the URL from repository and set it to webContent for WebView loading
        webContent.setValue(repository.getPrivacyPolicyUrl());
    }

    // Called when WebView finishes loading
    public void onPageLoaded() {
        isLoading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
