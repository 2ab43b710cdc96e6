/*
 * Holds state for a screen that shows the user agreement as a web page. On construction it marks
 * loading and fills the title and URL from the repository, and the UI reports when the page has
 * finished so that loading can be cleared.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.UserAgreementRepository;

public class UserAgreementViewModel extends BaseViewModel {
    // 页面内容与状态
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> pageTitle = new MutableLiveData<>();
    private MutableLiveData<String> webUrl = new MutableLiveData<>();
    private MutableLiveData<Boolean> pageLoaded = new MutableLiveData<>();

    private final UserAgreementRepository repository;

    public UserAgreementViewModel(Application application) {
        super(application);
        this.repository = new UserAgreementRepository();
        // Runs during construction, so the first observer already sees the title, the URL and the
        // loading flag.
        initializeData();
    }

    /**
     * 初始化页面数据
     */
    private void initializeData() {
        // 设置初始状态
        isLoading.setValue(true);
        pageTitle.setValue(repository.getPageTitle());
        webUrl.setValue(repository.getAgreementUrl());
    }

    // 供UI层观察的数据
    public MutableLiveData<Boolean> getIsLoading() {
        // The getters hand out the mutable holders, so callers can also write these values.
        return isLoading;
    }

    public MutableLiveData<String> getPageTitle() {
        return pageTitle;
    }

    public MutableLiveData<String> getWebUrl() {
        return webUrl;
    }

    public MutableLiveData<Boolean> getPageLoaded() {
        return pageLoaded;
    }

    /**
     * 处理页面加载完成事件
     */
    public void onPageFinished() {
        // Uses setValue, so it must be called on the main thread.
        isLoading.setValue(false);
        pageLoaded.setValue(true);
    }

    /**
     * 处理页面返回操作
     */
    public void onBackPressed() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
