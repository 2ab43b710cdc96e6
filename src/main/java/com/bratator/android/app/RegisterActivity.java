/*
 * Drives the phone-number registration screen: it checks the typed phone, code and password, asks
 * the server for an SMS code, and runs a per-second countdown that blocks repeat requests. It then
 * posts the registration form. Click handlers run on the UI thread, while the HTTP callbacks and
 * the countdown timer wrap every view change in runOnUiThread. The isSend flag is shared by the
 * code button, the request callbacks and the countdown. The register click copies the input into
 * fields, and toRegister reads them later; on success it stores the returned token and opens
 * MainActivity.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.MD5Utils;
import com.bratator.android.app.utils.SimpleAlertDialogUtils;
import com.bratator.android.app.utils.SpannableStringClickable;
import com.bratator.android.app.utils.view.CustomDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BaseActivity {

    /**
     * Phone, password, code and invite text are copied here by the register click, so toRegister
     * sends those values even when it runs later from the agreement dialog.
     */
    String tel;

    String pwd;

    String verificationCode;

    String invitationCode;

    EditText telEditText;

    EditText pwdEditText;

    EditText verificationCodeEditText;

    EditText invitationCodeEditText;

    Button registerButton;

    ImageView pwdEye;

    TextView getVerificationCodeText;

    TextView telErrorTextView;

    TextView pwdErrorTextView;

    TextView verificationCodeErrorTextView;

    CheckBox agreementCheckBox;

    TextView agreementTextView;

    /**
     * Seconds left in the code countdown. It is set when a countdown starts and decremented once
     * per tick on the timer's thread.
     */
    Integer remainingSeconds;

    /**
     * Most recent countdown timer, kept so onDestroy can cancel it. It stays null until a code
     * request succeeds.
     */
    Timer countDownTimer;

    /**
     * 标识当前是否已发送验证码
     */
    volatile boolean isSend = false;

    /**
     * Mirror of the agreement check box, updated by its change listener. The register click reads
     * this flag rather than the box.
     */
    boolean agreementChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("注册");

        telEditText = findViewById(R.id.register_tel);
        pwdEditText = findViewById(R.id.register_pwd);
        verificationCodeEditText = findViewById(R.id.register_verification_code);
        invitationCodeEditText = findViewById(R.id.register_invitation_code);
        pwdEye = findViewById(R.id.register_pwd_eye);

        telErrorTextView = findViewById(R.id.register_tel_error_text);
        pwdErrorTextView = findViewById(R.id.register_pwd_error_text);
        verificationCodeErrorTextView = findViewById(R.id.register_verification_code_error_text);

        agreementCheckBox = findViewById(R.id.register_agreement_check_box);
        // Builds a tint list from the accent color and a grey and applies it to the check box
        // button.
        ColorStateList colorStateList = CommonUtils.generateCheckBoxColorState(
                ContextCompat.getColor(this, R.color.bottom_menu_on), 0xFF888888);
        agreementCheckBox.setButtonTintList(colorStateList);
        agreementTextView = findViewById(R.id.register_agreement);

        registerButton = findViewById(R.id.register_button);
        getVerificationCodeText = findViewById(R.id.register_verification_code_button);

        agreementTextView.setText(getAgreementTextViewClickableSpan());
        //设置超链接
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后的背景
        agreementTextView.setHighlightColor(Color.TRANSPARENT);

        // Shared fade that flashes an error label. Alpha goes from 1 to 0 over 200 ms, and because
        // fillAfter is false the label snaps back to fully visible when the fade ends.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(false);

        pwdEye.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Holding the eye shows the password as plain text. Releasing masks it again and
                // puts the cursor after the last character. Any other action returns false, so it
                // is not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pwdEditText.setTransformationMethod(null); //变文本
                        break;
                    case MotionEvent.ACTION_UP:
                        pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance()); //变密码
                        pwdEditText.setSelection(pwdEditText.getText().length()); //使光标在最后
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });

        getVerificationCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSend blocks a second request while one is in flight or a countdown is running.
                // It is set before the request goes out, so rapid double taps send only one
                // request.
                if (isSend) {
                    Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                } else {
                    String tel = telEditText.getText().toString();
                    // Accepts exactly 11 digits that start with 1 and whose second digit is 3 to
                    // 9. For example, 13812345678 passes and 12812345678 fails.
                    if (!tel.matches("^1[3-9]\\d{9}$")) {
                        runOnUiThread(() -> {
                            telErrorTextView.setVisibility(View.VISIBLE);
                            telErrorTextView.setText("请输入正确的手机号");
                            telErrorTextView.startAnimation(animation);
                        });
                    } else {
                        telErrorTextView.setVisibility(View.GONE);
                        isSend = true;
                        // The number is appended to the query as typed; it has already matched the
                        // digits-only pattern.
                        HttpUtils.getHttpRequestAsync("/getCode?type=1&tel="+tel, null, null, null, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure clears isSend on the UI thread, so the code
                                // button can be tapped again.
                                runOnUiThread(() -> {
                                    isSend = false;
                                    Toast.makeText(RegisterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                                });
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = parseMsg(response);
                                // A body that is not valid JSON makes parseMsg return null. Both
                                // that case and any status other than 1 release isSend, and only
                                // status 1 starts the 60-second countdown.
                                if (msg == null) {
                                    runOnUiThread(() -> {
                                        isSend = false;
                                        Toast.makeText(RegisterActivity.this, "服务器响应异常，请稍后重试", Toast.LENGTH_LONG).show();
                                    });
                                } else if (msg.getStatus() != 1) {
                                    runOnUiThread(() -> {
                                        isSend = false;
                                        SimpleAlertDialogUtils.alertDialog2Warning(RegisterActivity.this, msg.getMsg());
                                    });
                                } else {
                                    // 验证码倒计时
                                    startVerificationCodeCountDown(60);
                                }
                            }
                        });
                    }
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is captured into fields first, so the dialog's confirm path registers with
                // the same values.
                tel = telEditText.getText().toString();
                pwd = pwdEditText.getText().toString();
                verificationCode = verificationCodeEditText.getText().toString();
                invitationCode = invitationCodeEditText.getText().toString();
                // Checks run in the order phone, code, password, agreement and stop at the first
                // failure, so only that field's error is shown. Each check that passes hides its
                // own stale error label.
                if (!tel.matches("^1[3-9]\\d{9}$")) {
                    runOnUiThread(() -> {
                        telErrorTextView.setVisibility(View.VISIBLE);
                        telErrorTextView.setText("请输入正确的手机号");
                        telErrorTextView.startAnimation(animation);
                    });
                } else {
                    telErrorTextView.setVisibility(View.GONE);
                    if (StringUtils.isBlank(verificationCode)) {
                        runOnUiThread(() -> {
                            verificationCodeErrorTextView.setVisibility(View.VISIBLE);
                            verificationCodeErrorTextView.setText("请输入验证码");
                            verificationCodeErrorTextView.startAnimation(animation);
                        });
                    } else {
                        verificationCodeErrorTextView.setVisibility(View.GONE);

                        if (StringUtils.isBlank(pwd)) {
                            runOnUiThread(() -> {
                                pwdErrorTextView.setVisibility(View.VISIBLE);
                                pwdErrorTextView.setText("请输入密码");

                                pwdErrorTextView.startAnimation(animation);
                            });
                        } else {
                            pwdErrorTextView.setVisibility(View.GONE);

                            // Without agreement, a dialog offers the terms. Confirming ticks the
                            // box, whose listener sets agreementChecked, and then registers;
                            // cancelling does nothing.
                            if (!agreementChecked) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(RegisterActivity.this);
                                builder.setTitle("请阅读并同意以下条款");
                                builder.setInfo(getRegisterClickableSpan());
                                builder.setButtonCancel("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 取消
                                    }
                                });
                                builder.setButtonConfirm("同意并继续", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        agreementCheckBox.setChecked(true);
                                        toRegister();
                                    }
                                });
                                builder.create().show();
                            } else {
                                toRegister();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the inline consent text. Characters 0 to 7 are the plain lead-in in black. Characters
     * 7 to 13 are 《用户协议》, six characters counting its brackets, and open the user agreement.
     * Characters 13 to the end (19) are 《隐私政策》 and open the privacy page. The indexes are
     * hard-coded, so any change to the text means recounting them.
     */
    private SpannableString getAgreementTextViewClickableSpan() {
        View.OnClickListener agreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.toAgreementView();
            }
        };
        View.OnClickListener privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.toPrivacyView();
            }
        };

        String info = "我已阅读并同意《用户协议》《隐私政策》";
        SpannableString spannableString = new SpannableString(info);
        //普通文字
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)),
                0,
                7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringClickable spannableStringClickable_1 = new SpannableStringClickable(agreementClickListener);
        spannableString.setSpan(spannableStringClickable_1, 7,13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)),
                7,
                13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int end = spannableString.length();
        SpannableStringClickable spannableStringClickable_2 = new SpannableStringClickable(privacyClickListener);
        spannableString.setSpan(spannableStringClickable_2, 13, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)),
                13,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Holds the same two links as the inline text but without the lead-in, so the spans sit at 0
     * to 6 and 6 to 12. It is used as the body of the agreement dialog.
     */
    private SpannableString getRegisterClickableSpan() {
        View.OnClickListener agreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.toAgreementView();
            }
        };
        View.OnClickListener privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.toPrivacyView();
            }
        };

        String info = "《用户协议》《隐私政策》";
        SpannableString spannableString = new SpannableString(info);

        SpannableStringClickable spannableStringClickable_1 = new SpannableStringClickable(agreementClickListener);
        spannableString.setSpan(spannableStringClickable_1, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)),
                0,
                6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int end = spannableString.length();
        SpannableStringClickable spannableStringClickable_2 = new SpannableStringClickable(privacyClickListener);
        spannableString.setSpan(spannableStringClickable_2, 6, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)),
                6,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Opens the user agreement screen on top of this one, leaving registration in the back stack.
     */
    private void toAgreementView() {
        Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
        startActivity(intent);
    }

    private void toPrivacyView() {
        Intent intent = new Intent(RegisterActivity.this, UserPrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * Posts the captured fields as a form. The password is always passed through MD5Utils.encode
     * and never sent as typed, and an empty invite code is still sent as an empty field.
     */
    private void toRegister() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tel", tel);
        builder.add("password", MD5Utils.encode(pwd));
        builder.add("code", verificationCode);
        builder.add("inviteCode", invitationCode);
        HttpUtils.getHttpRequestAsync("/register", null, builder.build(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(RegisterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show());
                Log.e("onFailure: ",e.getMessage() );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status 1 writes the token to the userInfo preferences, so it outlasts this
                // process, and also to RequestConfig.appToken for requests made now. MainActivity
                // is then opened with fragmentName 1.
                Msg msg = parseMsg(response);
                if (msg == null) {
                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this, "服务器响应异常，请稍后重试", Toast.LENGTH_LONG).show());
                } else if (msg.getStatus() != 1) {
                    runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(RegisterActivity.this, msg.getMsg()));
                } else {
                    CommonUtils.sendEvents(RegisterActivity.this, "注册", "", tel, "微信通知");
                    getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("token", msg.getToken()).apply();
                    RequestConfig.appToken = msg.getToken();
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.putExtra("fragmentName", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow, enabled in onCreate, behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown task, so it no longer posts label updates to a destroyed
        // screen. The timer is null if no code request ever succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reads the whole body as a string and maps it to Msg. Parse errors are runtime exceptions and
     * become null, while an IOException from reading the body propagates to the caller's
     * onResponse.
     */
    private Msg parseMsg(Response response) throws IOException {
        try {
            return JSON.parseObject(response.body().string(), Msg.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Ticks immediately and then every 1000 ms. Starting at 60, the ticks show 60 down to 1 across
     * 60 runs. The 61st run, about 60 s in, restores the label, cancels the timer and clears
     * isSend. isSend is set here again so the code button stays blocked for the whole countdown.
     */
    private void startVerificationCodeCountDown(int second) {
        isSend = true;

        remainingSeconds = second;
        Timer timer = new Timer();
        countDownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    // The value is copied to a local because the lambda runs later on the UI
                    // thread, after remainingSeconds has already been decremented.
                    int seconds = remainingSeconds;
                    runOnUiThread(() -> getVerificationCodeText.setText(String.format("验证码已发送(%d)", seconds)));
                    remainingSeconds--;
                } else {
                    runOnUiThread(() -> getVerificationCodeText.setText("获取验证码"));
                    // The task cancels the local timer reference, which is its own timer, rather
                    // than reading countDownTimer.
                    timer.cancel();
                    isSend = false;
                }
            }
        }, 0, 1000);
    }
}
