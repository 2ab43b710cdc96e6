/*
 * Drives the start-up screen state: it asks MainRepository for the latest app version, logs in
 * with given credentials and then fetches the member record, and uses the saved token to decide
 * whether the agreement dialog must be shown. Every repository callback reports through LiveData
 * with postValue, so callbacks may arrive on any thread. A successful login goes straight into the
 * member fetch using the returned token. Failures of any step land in the shared errorMessage
 * stream. The loading flag is raised before each version check or login and lowered in both
 * callback branches.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.AppLatestVersionConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.repository.MainRepository;

import org.apache.commons.lang3.StringUtils;

public class MainViewModel extends BaseViewModel {

    // LiveData 定义
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * One error stream is shared by the version check, login and member fetch, so an observer
     * cannot tell from this value alone which step failed.
     */
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<AppLatestVersionConfig> appVersionData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> loginFailed = new MutableLiveData<>();
    private MutableLiveData<Member> memberInfo = new MutableLiveData<>();
    /**
     * Has no value while a saved token exists, because checkUserAgreementStatus only ever posts
     * true; onUserAgreed and onUserRejected both post false.
     */
    private final MutableLiveData<Boolean> showAgreementDialog = new MutableLiveData<>();

    // Repository
    private MainRepository repository;

    public MainViewModel(Application application) {
        super(application);
        repository = new MainRepository();
        // The repository is given the Application context, which lives as long as the process
        // rather than as long as a screen.
        repository.setContext(application);
    }

    // LiveData 获取方法
    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<AppLatestVersionConfig> getAppVersionData() {
        return appVersionData;
    }

    public LiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public LiveData<Boolean> getLoginFailed() {
        return loginFailed;
    }

    public LiveData<Member> getMemberInfo() {
        return memberInfo;
    }

    /**
     * 检查App版本
     */
    public void checkAppVersion() {
        isLoading.postValue(true);
        
        repository.checkAppVersion(new MainRepository.AppVersionCallback() {
            @Override
            public void onSuccess(AppLatestVersionConfig appLatestVersionConfig) {
                isLoading.postValue(false);
                appVersionData.postValue(appLatestVersionConfig);
            }

            @Override
            public void onFailure(String error) {
                isLoading.postValue(false);
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 自动登录
     */
    public void autoLogin(String username, String password) {
        isLoading.postValue(true);
        
        repository.login(username, password, new MainRepository.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                isLoading.postValue(false);
                loginSuccess.postValue(true);
                // Runs after loginSuccess is already posted, so an observer may act on the login
                // before memberInfo arrives; the loading flag is already false during this second
                // request.
                getMemberInfo(token);
            }

            @Override
            public void onFailure(String error) {
                isLoading.postValue(false);
                // Both loginFailed and errorMessage are posted, so one observer can react to the
                // failure state and another can show the text.
                loginFailed.postValue(true);
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 获取会员信息
     */
    private void getMemberInfo(String token) {
        repository.getMemberInfo(token, new MainRepository.MemberInfoCallback() {
            @Override
            public void onSuccess(Member member) {
                memberInfo.postValue(member);
            }

            @Override
            public void onFailure(String error) {
                // A member fetch failure only posts the error; loginSuccess stays true and
                // memberInfo keeps whatever value it had.
                errorMessage.postValue(error);
            }
        });
    }

    /**
     * 检查登录时间
     */
    public boolean checkLoginTime(Member member) {
        // Pass-through that returns the repository's answer directly on the calling thread.
        return repository.checkLoginTime(member);
    }

    /**
     * 检查用户协议状态
     */
    public void checkUserAgreementStatus() {
        String token = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", "");
        // The token is copied into the static RequestConfig.appToken even when blank, so later
        // readers see either the saved token or the empty default.
        RequestConfig.appToken = token;
        // isBlank treats null, empty and whitespace-only tokens alike, so a stored value of spaces
        // also shows the dialog.
        if (StringUtils.isBlank(token)) {
            // 未同意协议，显示协议对话框
            showAgreementDialog.postValue(true);
        }
    }

    /**
     * 用户点击同意协议
     */
    public void onUserAgreed() {
        // Agreeing only hides the dialog; no token or preference is written here.
        showAgreementDialog.postValue(false);
    }

    /**
     * 用户点击不同意协议
     */
    public void onUserRejected() {
        showAgreementDialog.postValue(false);
    }

    /**
     * 获取协议对话框显示状态
     */
    public LiveData<Boolean> getShowAgreementDialog() {
        return showAgreementDialog;
    }
}
