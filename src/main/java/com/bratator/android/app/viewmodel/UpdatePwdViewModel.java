/*
 * Backs a two-step password reset screen with LiveData: the UI pushes field text in through the
 * setters and observes the error, flag and countdown values. Requesting a code first validates the
 * phone number and asks the UI for a captcha. A passed captcha sends the code through the
 * repository and starts a one-second countdown that blocks resending. verifyTelAndCode then checks
 * phone and code and reveals the new-password layout. updatePassword submits phone, code and new
 * password, and ends in a toast and a navigate-to-login flag.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.repository.UpdatePwdRepository;

import java.util.Timer;
import java.util.TimerTask;

public class UpdatePwdViewModel extends BaseViewModel {
    /**
     * Raw input values written by the setters; each is null until the UI sets it, and the
     * validators treat null as empty.
     */
    private final MutableLiveData<String> tel = new MutableLiveData<>();
    private final MutableLiveData<String> verificationCode = new MutableLiveData<>();
    private final MutableLiveData<String> newPwd = new MutableLiveData<>();
    private final MutableLiveData<String> newPwdConfirm = new MutableLiveData<>();

    /**
     * Per-field error text, where null means the field passed its last validation; the action
     * methods read these right after validating to decide whether to go on.
     */
    private final MutableLiveData<String> telError = new MutableLiveData<>();
    private final MutableLiveData<String> verificationCodeError = new MutableLiveData<>();
    private final MutableLiveData<String> newPwdError = new MutableLiveData<>();
    private final MutableLiveData<String> newPwdConfirmError = new MutableLiveData<>();

    /**
     * True from a successful code send until the countdown runs out; while true,
     * requestVerificationCode only shows a toast.
     */
    private final MutableLiveData<Boolean> isSend = new MutableLiveData<>(false);
    /**
     * Seconds left before another code may be requested; set to the full length before the send
     * and counted down by the timer thread.
     */
    private final MutableLiveData<Integer> remainingSeconds = new MutableLiveData<>(0);
    /**
     * Set to true once phone and code are verified; nothing here sets it back to false.
     */
    private final MutableLiveData<Boolean> showNewPwdLayout = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showCaptchaDialog = new MutableLiveData<>(false);
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    /**
     * Set to true after a successful password change; nothing here resets it.
     */
    private final MutableLiveData<Boolean> navigateToLogin = new MutableLiveData<>(false);

    private final UpdatePwdRepository repository;
    /**
     * The running countdown timer, or null; it is guarded by the synchronized start and stop
     * methods because the timer's own thread also stops it.
     */
    private Timer countdownTimer;
    private int totalCountdownSeconds = 60;

    public UpdatePwdViewModel(Application application) {
        super(application);
        this.repository = new UpdatePwdRepository(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels any running timer so its thread stops posting to this ViewModel once it is
        // cleared.
        stopCountdownTimer();
    }

    // Getters
    public LiveData<String> getTel() { return tel; }
    public LiveData<String> getVerificationCode() { return verificationCode; }
    public LiveData<String> getNewPwd() { return newPwd; }
    public LiveData<String> getNewPwdConfirm() { return newPwdConfirm; }
    public LiveData<String> getTelError() { return telError; }
    public LiveData<String> getVerificationCodeError() { return verificationCodeError; }
    public LiveData<String> getNewPwdError() { return newPwdError; }
    public LiveData<String> getNewPwdConfirmError() { return newPwdConfirmError; }
    public LiveData<Boolean> getIsSend() { return isSend; }
    public LiveData<Integer> getRemainingSeconds() { return remainingSeconds; }
    public LiveData<Boolean> getShowNewPwdLayout() { return showNewPwdLayout; }
    public LiveData<Boolean> getShowCaptchaDialog() { return showCaptchaDialog; }
    public LiveData<String> getToastMessage() { return toastMessage; }
    public LiveData<Boolean> getNavigateToLogin() { return navigateToLogin; }

    // 设置输入数据
    public void setTel(String telNumber) { tel.setValue(telNumber); }
    public void setVerificationCode(String code) { verificationCode.setValue(code); }
    public void setNewPwd(String password) { newPwd.setValue(password); }
    public void setNewPwdConfirm(String passwordConfirm) { newPwdConfirm.setValue(passwordConfirm); }

    /**
     * 验证手机号
     */
    public void validateTel() {
        // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9: 13912345678
        // passes, while 12912345678 and the 10-digit 1391234567 fail; null fails too.
        if (tel.getValue() == null || !tel.getValue().matches("^1[3-9]\\d{9}$")) {
            telError.setValue("请输入正确的手机号");
        } else {
            telError.setValue(null);
        }
    }

    /**
     * 验证验证码
     */
    public void validateVerificationCode() {
        // Only checks for presence: whitespace-only text counts as empty, but the stored value is
        // not trimmed.
        if (verificationCode.getValue() == null || verificationCode.getValue().trim().isEmpty()) {
            verificationCodeError.setValue("请输入验证码");
        } else {
            verificationCodeError.setValue(null);
        }
    }

    /**
     * 验证新密码
     */
    public void validateNewPwd() {
        if (newPwd.getValue() == null || newPwd.getValue().trim().isEmpty()) {
            newPwdError.setValue("请输入新密码");
        } else {
            newPwdError.setValue(null);
        }
    }

    /**
     * 验证确认新密码
     */
    public void validateNewPwdConfirm() {
        if (newPwdConfirm.getValue() == null || newPwdConfirm.getValue().trim().isEmpty()) {
            newPwdConfirmError.setValue("请输入确认新密码");
        } else if (!newPwdConfirm.getValue().equals(newPwd.getValue())) {
            newPwdConfirmError.setValue("两次输入的密码不一致");
        } else {
            newPwdConfirmError.setValue(null);
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerificationCode() {
        // 验证手机号
        validateTel();
        // validateTel sets telError with setValue, so the result can be read back here at once.
        if (telError.getValue() != null) {
            return;
        }

        // 检查是否已经在倒计时
        if (Boolean.TRUE.equals(isSend.getValue())) {
            toastMessage.setValue("验证码已发送");
            return;
        }

        // 显示验证码对话框
        showCaptchaDialog.setValue(true);
    }

    /**
     * 处理验证码验证结果
     * @param success 验证是否成功
     */
    public void onCaptchaVerified(boolean success) {
        // The dialog is hidden on both outcomes; a failed captcha does nothing else.
        showCaptchaDialog.setValue(false);

        // remainingSeconds is filled before the network call so the UI can show the count at once.
        // onError resets it to 0, and the timer only starts after the send succeeds.
        if (success) {
            // 开始倒计时
            remainingSeconds.setValue(totalCountdownSeconds);

            // 调用仓库层发送验证码
            repository.sendVerificationCode(tel.getValue(), new UpdatePwdRepository.Callback<Msg>() {
                @Override
                public void onSuccess(Msg result) {
                    // postValue is used because this callback may arrive off the main thread.
                    isSend.postValue(true);
                    startCountdown();
                }

                @Override
                public void onError(String error) {
                    toastMessage.postValue(error);
                    remainingSeconds.postValue(0);
                }
            });
        }
    }

    /**
     * 启动倒计时
     */
    private synchronized void startCountdown() {
        // Stops any previous timer first so two tasks never decrement the same counter.
        stopCountdownTimer();

        countdownTimer = new Timer();
        // Fixed-delay task with no initial delay: starting from 60 it posts 59, 58 and so on down
        // to 0, and the next tick that reads 0 cancels the timer and clears isSend.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int seconds = remainingSeconds.getValue() != null ? remainingSeconds.getValue() : 0;
                if (seconds > 0) {
                    remainingSeconds.postValue(seconds - 1);
                } else {
                    // Cancelling from inside the task is allowed: the current run finishes and no
                    // further runs follow.
                    stopCountdownTimer();
                    isSend.postValue(false);
                }
            }
        }, 0, 1000);
    }

    /**
     * 停止倒计时
     */
    private synchronized void stopCountdownTimer() {
        if (countdownTimer != null) {
            // cancel ends the timer thread, purge drops cancelled tasks from its queue, and
            // clearing the field lets a later startCountdown create a fresh timer.
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    /**
     * 验证手机号和验证码
     */
    public void verifyTelAndCode() {
        // 验证手机号
        validateTel();
        // 验证验证码
        validateVerificationCode();

        // Both validators run before this check, so all field errors are shown together, not just
        // the first.
        if (telError.getValue() != null || verificationCodeError.getValue() != null) {
            return;
        }

        // 调用仓库层验证手机号和验证码
        repository.verifyTelAndCode(tel.getValue(), verificationCode.getValue(), new UpdatePwdRepository.Callback<Msg>() {
            @Override
            public void onSuccess(Msg result) {
                // Reveals the second step; the entered phone and code stay in their LiveData for
                // updatePassword to reuse.
                showNewPwdLayout.postValue(true);
            }

            @Override
            public void onError(String error) {
                toastMessage.postValue(error);
            }
        });
    }

    /**
     * 修改密码
     */
    public void updatePassword() {
        // 验证新密码
        validateNewPwd();
        // 验证确认新密码
        validateNewPwdConfirm();

        // Phone and code are not validated again here; they are taken as they stand from the first
        // step.
        if (newPwdError.getValue() != null || newPwdConfirmError.getValue() != null) {
            return;
        }

        // 调用仓库层修改密码
        repository.updatePassword(tel.getValue(), verificationCode.getValue(), newPwd.getValue(), new UpdatePwdRepository.Callback<Msg>() {
            @Override
            public void onSuccess(Msg result) {
                // Both a toast and the navigation flag are posted; the UI decides how to leave the
                // screen.
                toastMessage.postValue("修改成功，请重新登录");
                navigateToLogin.postValue(true);
            }

            @Override
            public void onError(String error) {
                toastMessage.postValue(error);
            }
        });
    }

    /**
     * 清除错误信息
     */
    public void clearErrors() {
        // Clears only the error texts; input values, the countdown and the step flags are left
        // unchanged.
        telError.setValue(null);
        verificationCodeError.setValue(null);
        newPwdError.setValue(null);
        newPwdConfirmError.setValue(null);
    }

    /**
     * 重置倒计时状态
     */
    public void resetCountdown() {
        // Unlike the timer's own stop, this also clears isSend and the seconds at once, so a new
        // code can be requested straight away.
        stopCountdownTimer();
        isSend.setValue(false);
        remainingSeconds.setValue(0);
    }
}
