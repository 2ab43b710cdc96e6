/*
 * Loads one consumption record by its identifier and exposes the record, an error text and a
 * loading flag as LiveData for a detail screen. loadConsumeRecordDetail turns loading on, then the
 * repository singleton answers through a callback. That callback clears loading and publishes
 * either the record or the error. The setters let a caller push a record, an error or a loading
 * state directly without any request.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.repository.ConsumeDetailRepository;

public class ConsumeDetailViewModel extends BaseViewModel {
    
    private MutableLiveData<ConsumeRecord> consumeRecordLiveData;
    private MutableLiveData<String> errorMessageLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    private ConsumeDetailRepository repository;
    
    public ConsumeDetailViewModel(@NonNull Application application) {
        super(application);
        consumeRecordLiveData = new MutableLiveData<>();
        errorMessageLiveData = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<>();
        repository = ConsumeDetailRepository.getInstance();
    }
    
    /**
     * 加载消费记录详情
     * @param authId 消费记录标识
     */
    public void loadConsumeRecordDetail(String authId) {
        loadingLiveData.setValue(true);
        
        // Both callbacks use postValue, which works from any thread, so they do not depend on the
        // thread the repository answers on. Loading is cleared first in both branches.
        repository.getConsumeRecordDetail(authId, new ConsumeDetailRepository.DataCallback() {
            @Override
            public void onSuccess(ConsumeRecord consumeRecord) {
                loadingLiveData.postValue(false);
                consumeRecordLiveData.postValue(consumeRecord);
            }
            
            @Override
            public void onError(String error) {
                loadingLiveData.postValue(false);
                errorMessageLiveData.postValue(error);
            }
        });
    }
    
    /**
     * 获取消费记录LiveData
     * @return ConsumeRecord的LiveData
     */
    public LiveData<ConsumeRecord> getConsumeRecordLiveData() {
        return consumeRecordLiveData;
    }
    
    /**
     * 获取错误信息LiveData
     * @return 错误信息的LiveData
     */
    public LiveData<String> getErrorMessageLiveData() {
        return errorMessageLiveData;
    }
    
    /**
     * 获取加载状态LiveData
     * @return 加载状态的LiveData
     */
    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }
    
    /**
     * 直接设置consume record
     * @param consumeRecord 消费记录对象
     */
    public void setConsumeRecord(ConsumeRecord consumeRecord) {
        // This uses setValue, so like the other two setters it must be called on the main thread.
        consumeRecordLiveData.setValue(consumeRecord);
    }
    
    /**
     * 直接设置错误信息
     * @param errorMessage 错误信息
     */
    public void setError(String errorMessage) {
        errorMessageLiveData.setValue(errorMessage);
    }
    
    /**
     * 设置加载状态
     * @param isLoading 是否正在加载
     */
    public void setLoading(boolean isLoading) {
        loadingLiveData.setValue(isLoading);
    }
}
