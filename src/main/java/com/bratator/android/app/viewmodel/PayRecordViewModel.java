/*
 * Pages through a member's charge records: loadMoreData requests the page held in pageNum, then
 * either appends the result to the current list or, on refresh, replaces it. pageNum also marks
 * the end, because a value of zero or less stops further requests. The isLoading field blocks a
 * second request while one is in flight. setMemberId must be called first, because loadMoreData
 * returns at once while memberId is null.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.bratator.android.app.entity.ChargeRecord;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.repository.PayRecordRepository;

import java.util.List;

public class PayRecordViewModel extends BaseViewModel {
    
    // LiveData
    private MutableLiveData<List<ChargeRecord>> chargeRecordsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoadingLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> noDataLiveData = new MutableLiveData<>();
    
    // 数据仓库
    private PayRecordRepository repository;
    
    // 分页参数
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Plain field kept apart from isLoadingLiveData, so the guard takes effect at once instead of
     * waiting for a posted value to be delivered.
     */
    private boolean isLoading = false;
    
    // 会员ID
    private Integer memberId;
    
    public PayRecordViewModel(Application application) {
        super(application);
        repository = new PayRecordRepository();
    }
    
    /**
     * 设置会员ID
     */
    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }
    
    /**
     * 获取充值记录列表
     */
    public LiveData<List<ChargeRecord>> getChargeRecords() {
        return chargeRecordsLiveData;
    }
    
    /**
     * 获取加载状态
     */
    public LiveData<Boolean> getIsLoading() {
        return isLoadingLiveData;
    }
    
    /**
     * 获取错误信息
     */
    public LiveData<String> getErrorMessage() {
        return errorMessageLiveData;
    }
    
    /**
     * 获取无数据状态
     */
    public LiveData<Boolean> getNoData() {
        return noDataLiveData;
    }
    
    /**
     * 加载更多数据
     */
    public void loadMoreData(boolean isRefresh) {
        if (isLoading || memberId == null) return;

        if (isRefresh) {
            // Refresh rewinds to page 1 before the end check, so it still works after paging has
            // reached zero.
            pageNum = 1;
        }

        if (pageNum <= 0) {
            return; // 没有更多数据
        }

        isLoading = true;
        isLoadingLiveData.postValue(true);

        repository.loadChargeRecords(memberId, pageNum, pageSize, new PayRecordRepository.LoadDataCallback() {
            @Override
            public void onSuccess(MsgData data) {
                isLoading = false;
                isLoadingLiveData.postValue(false);

                if (data.getTotal() == 0) {
                    noDataLiveData.postValue(true);
                    chargeRecordsLiveData.postValue(null);
                    // A zero total marks the end: canLoadMore turns false, and later non-refresh
                    // calls return early.
                    pageNum = 0;
                } else {
                    noDataLiveData.postValue(false);
                    // The server's nextPage becomes the next request; a reply with nextPage 2
                    // makes the following call ask for page 2, and 0 stops paging.
                    pageNum = data.getNextPage();
                    
                    // 获取当前列表
                    List<ChargeRecord> currentList = chargeRecordsLiveData.getValue();
                    // Converted via JSON and a TypeToken so each element becomes a ChargeRecord,
                    // whatever form getList returns.
                    List<ChargeRecord> newList = gson.fromJson(gson.toJson(data.getList()), new TypeToken<List<ChargeRecord>>() {
                    }.getType());
                    
                    if (isRefresh || currentList == null) {
                        chargeRecordsLiveData.postValue(newList);
                    } else {
                        // Appends in place to the list the LiveData already holds, then posts that
                        // same list object.
                        currentList.addAll(newList);
                        chargeRecordsLiveData.postValue(currentList);
                    }
                }
            }

            @Override
            public void onError(String error) {
                isLoading = false;
                isLoadingLiveData.postValue(false);
                errorMessageLiveData.postValue(error);
            }
        });
    }
    
    /**
     * 刷新数据
     */
    public void refreshData() {
        loadMoreData(true);
    }
    
    /**
     * 检查是否可以加载更多
     */
    public boolean canLoadMore() {
        return pageNum > 0 && !isLoading;
    }
    
    /**
     * 重置分页状态
     */
    public void resetPagination() {
        pageNum = 1;
        // Unlike refreshData, this issues no request and leaves the posted records untouched.
        isLoading = false;
    }
}
