/*
 * Holds the payment state for a member-type detail screen: requestWxPay raises the loading flag,
 * passes the order values to the repository and routes the callback into payResult or
 * errorMessage, both with postValue. The list of pay methods is read synchronously from the
 * repository.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.repository.MemberTypeDetailFragmentRepository;

import java.util.List;

public class MemberTypeDetailFragmentViewModel extends BaseViewModel {

    // LiveData 定义
    private MutableLiveData<Msg> payResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    // Repository
    private MemberTypeDetailFragmentRepository repository;

    public MemberTypeDetailFragmentViewModel(Application application) {
        super(application);
        repository = new MemberTypeDetailFragmentRepository();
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
     */
    public void requestWxPay(int memberId, float price, int payType, int memberTypeId) {
        isLoading.postValue(true);
        
        // The four arguments pass through unchanged and in the same order; this method does no
        // checking of price or ids.
        repository.requestWxPay(memberId, price, payType, memberTypeId, new MemberTypeDetailFragmentRepository.PayCallback() {
            @Override
            public void onSuccess(Msg msg) {
                isLoading.postValue(false);
                // No status check happens here; the Msg reaches observers exactly as the
                // repository returned it.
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
        // Returned directly on the calling thread, not through LiveData.
        return repository.getPayMethods();
    }
}
