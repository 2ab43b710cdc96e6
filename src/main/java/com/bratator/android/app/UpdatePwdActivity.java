/*
 * Runs a two-step password change: one panel checks a phone number and verification code, and a
 * second panel takes and confirms a new password. The code link validates the number and asks the
 * server for a code. When the server accepts, it starts a once-per-second Timer countdown, and
 * isSend blocks repeat requests while it runs. The check button posts the number and code to
 * /retrievePassword, and a server status of 1 swaps the panels. The new-password button then posts
 * the number, code and password to /updateMemberPassword. The tel and verificationCode values
 * captured in step one are reused in step two, so the steps must run in that order.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.SimpleAlertDialogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class UpdatePwdActivity extends BaseActivity {

    /**
     * Phone number last read from telEditText by either step-one click handler;
     * toUpdateMemberPassword and the event calls reuse it later.
     */
    private String tel;

    private Button checkTelButton;
    private RelativeLayout checkTelRelativeLayout;
    private RelativeLayout newPwdRelativeLayout;
    private EditText telEditText;
    private EditText verificationCodeEditText;
    private TextView getVerificationCodeText;
    private TextView telErrorTextView;
    private TextView verificationCodeErrorTextView;

    private Button newPwdButton;
    private EditText newPwdEditText;
    private EditText newPwdConfirmEditText;
    private ImageView newPwdEye;
    private ImageView newPwdConfirmEye;
    private TextView newPwdErrorTextView;
    private TextView newPwdConfirmErrorTextView;
    /**
     * True from the start of a countdown until its final tick; while true, tapping the code link
     * only shows a toast and sends nothing.
     */
    private boolean isSend = false;
    /**
     * Seconds still to show in the countdown; the Timer thread reads and decrements it once per
     * tick.
     */
    private Integer remainingSeconds;
    /**
     * Holds the running countdown Timer so onDestroy can cancel it after the screen closes.
     */
    private Timer countDownTimer;
    /**
     * Stays null when no saved user info exists, in which case the phone field starts empty.
     */
    private Member member;
    AlphaAnimation blinkAnimation;

    private String verificationCode;
    private String newPwd;
    private String newPwdConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("修改密码");
        SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = userInfoPreferences.getString("userInfo", "");
        // An empty or missing userInfo entry wipes the whole preference file, so no partial login
        // data is left behind.
        if (StringUtils.isBlank(userInfoStr)) {
            userInfoPreferences.edit().clear().apply();
        } else {
            member = JSON.parseObject(userInfoStr, Member.class);
        }
        // Fades from full to zero opacity in 200 ms; because fillAfter is false, the view snaps
        // back to fully visible, giving a single flash on each validation error.
        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(200);
        blinkAnimation.setFillAfter(false);
        checkTelRelativeLayout = findViewById(R.id.check_tel_relativeLayout);
        newPwdRelativeLayout = findViewById(R.id.new_pwd_relativeLayout);
        telEditText = findViewById(R.id.check_tel);
        telEditText.setText(member != null ? member.getTel() : "");
        verificationCodeEditText = findViewById(R.id.check_tel_verification_code);
        getVerificationCodeText = findViewById(R.id.check_tel_verification_code_button);
        telErrorTextView = findViewById(R.id.check_tel_error_text);
        verificationCodeErrorTextView = findViewById(R.id.check_tel_verification_code_error_text);
        checkTelButton = findViewById(R.id.check_tel_button);

        newPwdEditText = findViewById(R.id.new_pwd);
        newPwdConfirmEditText = findViewById(R.id.new_pwd_confirm);
        newPwdErrorTextView = findViewById(R.id.new_pwd_error_text);
        newPwdConfirmErrorTextView = findViewById(R.id.new_pwd_confirm_code_error_text);
        newPwdButton = findViewById(R.id.new_pwd_button);
        newPwdEye = findViewById(R.id.new_pwd_eye);
        newPwdConfirmEye = findViewById(R.id.new_pwd_eye_confirm);

        initClickListener();
    }

    /**
     * Wires all five controls; only the two step-one click handlers make network calls, and the
     * new-password handler relies on tel and verificationCode having been set by the check step.
     */
    private void initClickListener() {
        //获取验证码
        getVerificationCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before any validation, so a second tap during a countdown sends no
                // request.
                if (isSend) {
                    Toast.makeText(UpdatePwdActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                    return;
                }
                // The pattern accepts exactly eleven digits, starting with 1 and then a digit from
                // 3 to 9; for example, "12" followed by nine digits fails at the second character.
                tel = telEditText.getText().toString();
                //校验手机号
                if (!tel.matches("^1[3-9]\\d{9}$")) {
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        telErrorTextView.setVisibility(View.VISIBLE);
                        telErrorTextView.setText("请输入正确的手机号");
                        telErrorTextView.startAnimation(blinkAnimation);
                    });
                    return;
                } else {
                    telErrorTextView.setVisibility(View.GONE);
                }
                // The number is appended to the query string as-is; it passed the digits-only
                // pattern above, so it needs no escaping.
                String url = "/getCode?type=2&tel=" + tel;
                HttpUtils.getHttpRequestAsync(url, null, null, null, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // isSend is still false, so the user can request a code again.
                        UpdatePwdActivity.this.runOnUiThread(() -> Toast.makeText(UpdatePwdActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show());
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The OkHttp callback runs on a background thread, so every view change
                        // below goes through runOnUiThread.
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        // Any status other than 1 shows the server's message and leaves isSend
                        // false, so the user can try again at once.
                        if (msg.getStatus() != 1) {
                            UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, msg.getMsg()));
                            return;
                        }
                        //发送事件
                        CommonUtils.sendEvents(UpdatePwdActivity.this, "修改密码,发送验证码", "", tel, null);
                        //验证码倒计时 60s
                        startVerificationCodeCountDown(60);
                    }
                });
            }
        });
        //校验手机号和验证码
        checkTelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are stored in fields rather than locals because toRetrievePassword
                // and the later toUpdateMemberPassword read them from there.
                tel = telEditText.getText().toString();
                verificationCode = verificationCodeEditText.getText().toString();
                //校验手机号
                if (!tel.matches("^1[3-9]\\d{9}$")) {
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        telErrorTextView.setVisibility(View.VISIBLE);
                        telErrorTextView.setText("请输入正确的手机号");
                        telErrorTextView.startAnimation(blinkAnimation);
                    });
                    return;
                } else {
                    telErrorTextView.setVisibility(View.GONE);
                }
                // Only blankness is checked here; whether the code is correct is decided by the
                // server in toRetrievePassword.
                if (StringUtils.isBlank(verificationCode)) {
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        verificationCodeErrorTextView.setVisibility(View.VISIBLE);
                        verificationCodeErrorTextView.setText("请输入验证码");
                        verificationCodeErrorTextView.startAnimation(blinkAnimation);
                    });
                    return;
                } else {
                    verificationCodeErrorTextView.setVisibility(View.GONE);
                }
                // Runs only after both checks pass, and each passing check has already hidden its
                // error text.
                toRetrievePassword();
            }
        });
        //显示密码
        newPwdEye.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Holding the eye icon shows the password in plain text (ACTION_DOWN removes the
                // mask), and lifting the finger masks it again (ACTION_UP).
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //隐藏字符
                        newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        //将编辑框焦点设置到文本最后
                        newPwdEditText.setSelection(newPwdEditText.getText().length());
                        // After re-masking, the cursor is moved to the end of the text so typing
                        // continues after the last character.
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        //显示字符
                        newPwdEditText.setTransformationMethod(null);
                        return true;
                }
                // Returning false for other actions, such as moves, leaves those events
                // unconsumed.
                return false;
            }
        });
        //显示密码
        newPwdConfirmEye.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //隐藏字符
                        newPwdConfirmEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        //将编辑框焦点设置到文本最后
                        newPwdConfirmEditText.setSelection(newPwdConfirmEditText.getText().length());
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        //显示字符
                        newPwdConfirmEditText.setTransformationMethod(null);
                        return true;
                }
                return false;
            }
        });
        //校验新密码和新密码确认 修改密码
        newPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: new password blank, confirmation blank, then
                // mismatch. Only the first failure is reported.
                newPwd = newPwdEditText.getText().toString();
                newPwdConfirm = newPwdConfirmEditText.getText().toString();
                if (StringUtils.isBlank(newPwd)) {
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        newPwdErrorTextView.setVisibility(View.VISIBLE);
                        newPwdErrorTextView.setText("请输入新密码");
                        newPwdErrorTextView.startAnimation(blinkAnimation);
                    });
                    return;
                } else {
                    newPwdErrorTextView.setVisibility(View.GONE);
                }
                if (StringUtils.isBlank(newPwdConfirm)) {
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        newPwdConfirmErrorTextView.setVisibility(View.VISIBLE);
                        newPwdConfirmErrorTextView.setText("请输入确认新密码");
                        newPwdConfirmErrorTextView.startAnimation(blinkAnimation);
                    });
                    return;
                } else {
                    newPwdConfirmErrorTextView.setVisibility(View.GONE);
                }
                // An exact, case-sensitive comparison, so "abc" and "abc " count as different.
                if (!newPwd.equals(newPwdConfirm)) {
                    UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, "两次输入的密码不一致"));
                    return;
                }
                // Sends the tel and verificationCode stored during the check step, not the current
                // contents of the hidden step-one fields.
                toUpdateMemberPassword();
            }
        });
    }

    private void toUpdateMemberPassword() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("tel", tel);
        formBodyBuilder.add("code", verificationCode);
        formBodyBuilder.add("newPassword", newPwd);
        // The three values go in a form body, along with the code that /retrievePassword has
        // already accepted.
        HttpUtils.getHttpRequestAsync("/updateMemberPassword", null, formBodyBuilder.build(), null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", String.valueOf(e.getMessage()));
                UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, "网络异常，请稍后重试"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // As with the other requests, a status of 1 means success, and any other value
                // shows the server's own message.
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, msg.getMsg()));
                } else {
                    //发送事件
                    CommonUtils.sendEvents(UpdatePwdActivity.this, "修改密码,修改成功", "", tel, null);
                    UpdatePwdActivity.this.runOnUiThread(() -> Toast.makeText(UpdatePwdActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show());
                    // On success the saved user info and appToken are cleared, which logs the user
                    // out locally before navigating away.
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().apply();
                    RequestConfig.appToken = "";
                    // All open activities are finished first, so the MainActivity started next
                    // sits alone on the back stack.
                    removeAllActivities();
                    UpdatePwdActivity.this.startActivity(new Intent(UpdatePwdActivity.this, MainActivity.class).putExtra("fragmentName", "2"));
                }
            }
        });
    }

    /**
     * Step one of the change: asks the server to confirm the phone and code pair, and only on
     * status 1 moves to the new-password panel.
     */
    private void toRetrievePassword() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("tel", tel);
        formBodyBuilder.add("code", verificationCode);
        HttpUtils.getHttpRequestAsync("/retrievePassword", null, formBodyBuilder.build(), null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", String.valueOf(e.getMessage()));
                UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, "网络异常，请稍后重试"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() != 1) {
                    UpdatePwdActivity.this.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(UpdatePwdActivity.this, msg.getMsg()));
                } else {
                    //发送事件
                    CommonUtils.sendEvents(UpdatePwdActivity.this, "修改密码,验证手机号", "", tel, null);
                    // Hiding the check panel and showing the new-password panel is the only way to
                    // reach newPwdButton.
                    UpdatePwdActivity.this.runOnUiThread(() -> {
                        checkTelRelativeLayout.setVisibility(View.GONE);
                        newPwdRelativeLayout.setVisibility(View.VISIBLE);
                    });
                }
            }
        });
    }

    /**
     * For seconds = 60, the first tick at 0 ms shows 60 and leaves 59. The sixtieth tick, about 59
     * s later, shows 1 and leaves 0. The sixty-first tick, at about 60 s, restores the link text,
     * cancels the timer and clears isSend.
     */
    private void startVerificationCodeCountDown(int seconds) {
        // Set before scheduling, so a tap arriving before the first tick is already blocked.
        isSend = true;
        remainingSeconds = seconds;
        Timer timer = new Timer();
        countDownTimer = timer;
        // A zero delay makes the first label update immediate, and later ticks follow every 1000
        // ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    // Copies the value before decrementing, so the UI-thread lambda shows the
                    // number for this tick and not the next.
                    final int shownSeconds = remainingSeconds;
                    UpdatePwdActivity.this.runOnUiThread(() -> getVerificationCodeText.setText(String.format("验证码已发送(%d)", shownSeconds)));
                    remainingSeconds--;
                } else {
                    UpdatePwdActivity.this.runOnUiThread(() -> getVerificationCodeText.setText("获取验证码"));
                    // Cancels this Timer from inside its own task, so no further ticks run after
                    // the reset.
                    timer.cancel();
                    isSend = false;
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // countDownTimer is null if no code was ever requested successfully, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar's up arrow is handled the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
