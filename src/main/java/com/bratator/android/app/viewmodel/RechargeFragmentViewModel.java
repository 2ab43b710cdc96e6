/*
 * Backs the recharge screen: loadSettings fetches a Setting, posts its charge-level remark and the
 * charge levels the repository parses from it, and requestWxPay posts the WeChat PayReq the
 * repository builds for the chosen user and level. Both requests share one loading flag and one
 * error stream. The selected charge and pay positions are plain ints held here, so they persist
 * across configuration changes; they start at 0.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.bratator.android.app.entity.ChargeLevel;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.PayEntity;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.repository.RechargeFragmentRepository;

import java.util.List;

public class RechargeFragmentViewModel extends BaseViewModel {

    // LiveData 定义
    private MutableLiveData<List<ChargeLevel>> chargeLevels = new MutableLiveData<>();
    private MutableLiveData<String> chargeLevelRemark = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<PayReq> wxPayRequest = new MutableLiveData<>();

    // 选中的充值等级位置和支付方式位置
    private int selectedChargePosition = 0;
    /**
     * Default 0 selects the first entry; the setters accept any int, so callers must keep the
     * value within the current list's bounds.
     */
    private int selectedPayPosition = 0;

    // Repository
    private RechargeFragmentRepository repository;

    public RechargeFragmentViewModel(Application application) {
        super(application);
        repository = new RechargeFragmentRepository();
    }

    // LiveData 获取方法
    public LiveData<List<ChargeLevel>> getChargeLevels() {
        return chargeLevels;
    }

    public LiveData<String> getChargeLevelRemark() {
        return chargeLevelRemark;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<PayReq> getWxPayRequest() {
        return wxPayRequest;
    }

    public int getSelectedChargePosition() {
        return selectedChargePosition;
    }

    public void setSelectedChargePosition(int position) {
        this.selectedChargePosition = position;
    }

    public int getSelectedPayPosition() {
        return selectedPayPosition;
    }

    public void setSelectedPayPosition(int position) {
        this.selectedPayPosition = position;
    }

    /**
     * 加载设置信息
     */
    public void loadSettings() {
        isLoading.postValue(true);
        
        repository.getSettings(new RechargeFragmentRepository.SettingsCallback() {
            @Override
            public void onSuccess(Setting setting) {
                isLoading.postValue(false);
                // The remark and the levels come from the same Setting, and the repository parses
                // the level text on the callback's thread.
                chargeLevelRemark.postValue(setting.getChargeLevelRemark());
                List<ChargeLevel> chargeLevelList = repository.parseChargeLevels(setting.getChargeLevel());
                chargeLevels.postValue(chargeLevelList);
            }

            @Override
            public void onError(String error) {
                isLoading.postValue(false);
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 请求微信支付
     */
    public void requestWxPay(Member currentUser, ChargeLevel selectedLevel, boolean isAppPay) {
        isLoading.postValue(true);
        
        // isAppPay is passed through untouched; this method does not read it.
        repository.requestWxPay(currentUser, selectedLevel, isAppPay, new RechargeFragmentRepository.PayCallback() {
            @Override
            public void onSuccess(PayReq payReq) {
                isLoading.postValue(false);
                // Posting a PayReq is the only sign of success; there is no separate success flag.
                wxPayRequest.postValue(payReq);
            }

            @Override
            public void onError(String error) {
                isLoading.postValue(false);
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 获取支付方式列表
     */
    public List<PayEntity> getPayEntities() {
        // Synchronous list from the repository that does not depend on loadSettings.
        return repository.getPayEntities();
    }
}
