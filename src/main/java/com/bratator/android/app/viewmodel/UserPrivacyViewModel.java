/*
 * Supplies a privacy-policy page to the UI: construction sets a loading flag and publishes the
 * policy URL from the repository, and the UI calls onPageLoaded when the page is done to clear the
 * flag.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.UserPrivacyRepository;

public class UserPrivacyViewModel extends BaseViewModel {
    // 加载状态
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    // 网页内容
    private final MutableLiveData<String> webContent = new MutableLiveData<>();

    // 数据仓库
    private final UserPrivacyRepository repository;

    public UserPrivacyViewModel(Application application) {
        super(application);
        this.repository = new UserPrivacyRepository();

        // 初始化页面
        loadPrivacyPolicy();
    }

    // Getters
    public LiveData<Boolean> getIsLoading() { return isLoading; }
    public LiveData<String> getWebContent() { return webContent; }

    /**
     * 加载隐私政策页面
     */
    public void loadPrivacyPolicy() {
        // Public so the UI can reload; each call sets loading back to true until onPageLoaded
        // runs.
        isLoading.setValue(true);
        // 通过仓库加载隐私政策内容
        String url = repository.getPrivacyPolicyUrl();
        // webContent carries the URL to load, not the page text.
        webContent.setValue(url);
    }

    /**
     * 页面加载完成回调
     */
    public void onPageLoaded() {
        isLoading.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
