/*
 * Holds the pay state of the resource bundle detail screen as three LiveData fields that the
 * screen observes through read-only getters. requestWxPay raises isLoading, hands the order to the
 * repository, and the repository's PayCallback clears isLoading and posts either the Msg or the
 * error text. Values are set with postValue, so the callback may run off the main thread.
 * getPayMethods reads the repository directly, with no LiveData.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.repository.ResourceBundleDetailFragmentRepository;

import java.util.List;

/**
 * Pay state for the resource bundle detail fragment. This repository is created without a context.
 */
public class ResourceBundleDetailFragmentViewModel extends BaseViewModel {

    // LiveData 定义
    private MutableLiveData<Msg> payResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    // Repository
    private ResourceBundleDetailFragmentRepository repository;

    public ResourceBundleDetailFragmentViewModel(@NonNull Application application) {
        super(application);
        repository = new ResourceBundleDetailFragmentRepository();
    }

    // LiveData 获取方法
    public LiveData<Msg> getPayResult() {
        return payResult;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * 请求微信支付
     * bundleType 0 buys the whole bundle; 1, 2 and 3 buy RAW photos, 4K video or storage alone.
     */
    public void requestWxPay(int memberId, float totalFee, int bundleType, int bundleId) {
        // Raised before the request, so the screen shows loading until one of the two callbacks
        // clears it.
        isLoading.postValue(true);

        repository.requestWxPay(memberId, totalFee, bundleType, bundleId, new ResourceBundleDetailFragmentRepository.PayCallback() {
            @Override
            public void onSuccess(Msg msg) {
                // Each outcome clears isLoading and then posts to exactly one of payResult or
                // errorMessage.
                isLoading.postValue(false);
                payResult.postValue(msg);
            }

            @Override
            public void onError(String error) {
                isLoading.postValue(false);
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 获取支付方法列表
     */
    public List<PayEntity> getPayMethods() {
        // Returned synchronously from the repository.
        return repository.getPayMethods();
    }
}
