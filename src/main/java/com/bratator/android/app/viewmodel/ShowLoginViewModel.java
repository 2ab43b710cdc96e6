/*
 * Drives a phone-and-password login. validateAndLogin checks the inputs, then the agreement
 * checkbox, and only then calls ShowLoginRepository. A successful login saves the returned token
 * and immediately requests the member info with it. loginSuccess fires only after that info is
 * saved, while a failure at either step posts to loginError. Field errors, the agreement dialog
 * and the loading flag are separate LiveData streams observed by the view.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.ShowLoginRepository;

import org.apache.commons.lang3.StringUtils;

public class ShowLoginViewModel extends BaseViewModel {
    // 字段错误状态
    private MutableLiveData<String> telError = new MutableLiveData<>();
    private MutableLiveData<String> pwdError = new MutableLiveData<>();

    private ShowLoginRepository repository;
    // 用户协议勾选状态
    private MutableLiveData<Boolean> agreementChecked = new MutableLiveData<>(false);
    // 登录结果
    private MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    private MutableLiveData<String> loginError = new MutableLiveData<>();
    // 需要显示协议对话框
    private MutableLiveData<Boolean> showAgreementDialog = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public ShowLoginViewModel(@NonNull Application application) {
        super(application);
        repository = new ShowLoginRepository(application);
    }

    public LiveData<String> getTelError() {
        return telError;
    }

    public LiveData<String> getPwdError() {
        return pwdError;
    }

    public LiveData<Boolean> getAgreementChecked() {
        return agreementChecked;
    }

    public LiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public LiveData<String> getLoginError() {
        return loginError;
    }

    public LiveData<Boolean> getShowAgreementDialog() {
        return showAgreementDialog;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setAgreementChecked(boolean checked) {
        agreementChecked.setValue(checked);
    }

    /**
     * Must be called on the main thread, since it uses setValue throughout.
     */
    public void validateAndLogin(String tel, String pwd) {
        // 重置错误状态
        telError.setValue(null);
        pwdError.setValue(null);

        // The phone rule below accepts 11 digits starting with 1 whose second digit is 3 to 9.
        // 13812345678 passes, 12812345678 fails on the second digit, and a 10-digit number fails
        // on length.
        boolean valid = true;

        // 手机号校验
        if (!tel.matches("^1[3-9]\\d{9}$")) {
            telError.setValue("请输入正确的手机号");
            valid = false;
        }
        // 密码校验
        if (StringUtils.isBlank(pwd)) {
            pwdError.setValue("请输入密码");
            valid = false;
        }

        // Both fields are checked before returning, so the view can show both errors at once.
        if (!valid) return;

        // 协议勾选校验
        Boolean checked = agreementChecked.getValue();
        // agreementChecked starts false, so it must be ticked through setAgreementChecked first; a
        // missing value also counts as unticked.
        if (!Boolean.TRUE.equals(checked)) {
            showAgreementDialog.setValue(true);
            // Nothing retries the login after the dialog is shown; the view has to call
            // validateAndLogin again.
            return;
        }

        // 执行登录请求
        performLogin(tel, pwd);
    }

    private void performLogin(String tel, String pwd) {
        loading.setValue(true);

        repository.performLogin(tel, pwd, new ShowLoginRepository.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                // loading goes false as soon as the login call answers, before the member info
                // request below has finished.
                loading.postValue(false);
                // 保存token
                repository.saveToken(msg);
                // 调用会员信息接口
                getUserInfo(msg);
            }

            @Override
            public void onError(String error) {
                loading.postValue(false);
                loginError.postValue(error);
            }
        });
    }

    private void getUserInfo(String token) {
        // 从仓储层获取用户信息
        repository.getUserInfo(token, new ShowLoginRepository.MemberCallback() {
            @Override
            public void onSuccess(String msg) {
                // 保存用户信息
                repository.saveUserInfo(msg);
                // 触发登录成功事件
                loginSuccess.postValue(true);
            }

            @Override
            public void onError(String error) {
                // 清除已保存的用户数据
                repository.clearUserData();
                // 触发登录失败事件
                loginError.postValue(error);
            }
        });
    }
}
