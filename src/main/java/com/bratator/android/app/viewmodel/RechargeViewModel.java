/*
 * Holds the tab state for the recharge container: the selected tab, a flag for going to the user
 * page and the tab indicator position. Every value is set with setValue, so the constructor and
 * all setters must run on the main thread.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.RechargeRepository;

public class RechargeViewModel extends BaseViewModel {

    private MutableLiveData<Integer> selectedTab = new MutableLiveData<>();
    private MutableLiveData<Boolean> needToUserPage = new MutableLiveData<>();
    private MutableLiveData<Float> indicatorPosition = new MutableLiveData<>();

    private RechargeRepository repository;

    public RechargeViewModel(Application application) {
        super(application);
        // 默认选中第一个标签
        selectedTab.setValue(0);
        // Defaults to true; besides setNeedToUserPage, only the page-1 case of handleIntentData
        // changes it.
        needToUserPage.setValue(true);
        // 初始化Repository
        repository = new RechargeRepository();
    }

    public LiveData<Integer> getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int tabIndex) {
        selectedTab.setValue(tabIndex);
    }

    public LiveData<Boolean> getNeedToUserPage() {
        return needToUserPage;
    }

    public void setNeedToUserPage(boolean needToUser) {
        needToUserPage.setValue(needToUser);
    }

    public LiveData<Float> getIndicatorPosition() {
        return indicatorPosition;
    }

    public void setIndicatorPosition(float position) {
        indicatorPosition.setValue(position);
    }

    /**
     * 处理Intent数据
     */
    public void handleIntentData(int toPageId, boolean isFromRecharge) {
        // For example, (1, false) selects tab 1 and clears the flag, (2, false) selects tab 2 and
        // leaves the flag as it was, and any other id, such as 7, falls through to tab 0.
        switch (toPageId) {
            case 1:
                setSelectedTab(1);
                setNeedToUserPage(isFromRecharge);
                break;
            case 2:
                setSelectedTab(2);
                break;
            case 0:
            default:
                setSelectedTab(0);
                break;
        }
    }
}
