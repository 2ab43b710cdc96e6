/*
 * Publishes a privacy-policy URL for a web view and tracks whether the page is still loading.
 * Construction fetches the URL at once. The view calls onPageLoaded when rendering finishes, and
 * that is the only place the loading flag turns false.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.CertificateRepository;

public class CertificateViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> webContent = new MutableLiveData<>();
    private final CertificateRepository repository;
    
    public CertificateViewModel(@NonNull Application application) {
        super(application);
        this.repository = new CertificateRepository();
        // This must run after the repository assignment, because loadPrivacyPolicy reads the
        // repository.
        loadPrivacyPolicy();
    }
    
    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }
    
    public LiveData<String> getWebContent() {
        return webContent;
    }
    
    public void loadPrivacyPolicy() {
        isLoading.setValue(true);
        webContent.setValue(repository.getPrivacyPolicyUrl());
    }
    
    public void onPageLoaded() {
        isLoading.setValue(false);
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
