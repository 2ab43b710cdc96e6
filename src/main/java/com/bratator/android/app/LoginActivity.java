/*
 * Runs the phone-and-password login screen. The login button's click handler checks the number and
 * password and makes sure the agreement box is ticked, or asks for consent in a dialog. It stores
 * the inputs in the tel and pwd fields, which toLogin then reads. toLogin posts the credentials to
 * /memberLogin; on status 1 it saves the returned token in the "userInfo" preferences and in
 * RequestConfig.appToken, then chains a /getMemberInfo request with that token. That second reply
 * decides the next screen: the previous one, MainActivity with fragmentName "1" on success, or
 * MainActivity with "2" on failure.
 */
package com.bratator.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseActivity {

    TextView forgetPwdTextView;
    Button loginButton;
    Button registerButton;
    TextView telErrorTextView;
    /**
     * tel and pwd are written only by the login click handler, before any dialog or request, so
     * toLogin sends the values captured on the latest click.
     */
    String tel;
    EditText telEditText;
    EditText pwdEditText;
    String pwd;
    TextView pwdErrorTextView;
    CheckBox agreementCheckBox;
    TextView agreementTextView;
    /**
     * Starts false and changes only through the checkbox listener, so a login attempt before the
     * box has been ticked goes through the consent dialog.
     */
    boolean agreementChecked = false;
    ImageView pwdEye;
    /**
     * Read from the launching intent's extra, defaulting to false; after a successful profile
     * fetch it selects goToPreviousActivity instead of opening MainActivity.
     */
    boolean isFromProjectDetail = false;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar can return null when the theme has no action bar, so the up
            // arrow is enabled only when one exists.
            if (actionBar != null) {
                // 显示返回按钮
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            Intent intent = getIntent();
            isFromProjectDetail = intent.getBooleanExtra("isFromProjectDetail", false);
            //标题
            setTitle("登录");
            telEditText = findViewById(R.id.login_tel);
            pwdEditText = findViewById(R.id.login_pwd);
            pwdEye = findViewById(R.id.login_pwd_eye);
            telErrorTextView = findViewById(R.id.login_tel_error_text);
            pwdErrorTextView = findViewById(R.id.login_pwd_error_text);
            agreementCheckBox = findViewById(R.id.login_agreement_check_box);
            // 使用CommonUtils生成颜色状态列表
            int checkedColor = ContextCompat.getColor(this, R.color.bottom_menu_on); // 已选中状态颜色
            int uncheckedColor = Color.GRAY; // 未选中状态颜色
            // The generated list is applied as the button tint, so the box is drawn in
            // bottom_menu_on when checked and gray when unchecked.
            ColorStateList colorStateList = CommonUtils.generateCheckBoxColorState(checkedColor, uncheckedColor);
            agreementCheckBox.setButtonTintList(colorStateList);

            agreementTextView = findViewById(R.id.login_agreement);
            forgetPwdTextView = findViewById(R.id.forget_pwd);
            loginButton = findViewById(R.id.login_button);
            registerButton = findViewById(R.id.register_button);

            // Press-and-hold reveal: the password is readable only while a finger rests on the eye
            // icon.
            pwdEye.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            pwdEditText.setTransformationMethod(null);
                            // Consuming ACTION_DOWN is what makes the view receive the matching
                            // ACTION_UP; returning false here would leave the password shown as
                            // plain text after the finger lifts.
                            return true;
                        case MotionEvent.ACTION_UP:
                            pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            // Swapping the transformation method back can move the cursor, so it
                            // is put back at the end of the text to keep typing where the user
                            // left off.
                            pwdEditText.setSelection(pwdEditText.getText().length());
                            return true;
                    }
                    return false;
                }
            });

            forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UpdatePwdActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 创建动画对象，从完全不透明到完全透明
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    // With fillAfter false the view returns to full opacity once the 200 ms fade
                    // ends, so the error text flashes once and then stays visible.
                    fadeOut.setDuration(200);
                    fadeOut.setFillAfter(false);
                    tel = telEditText.getText().toString();
                    pwd = pwdEditText.getText().toString();

                    // Accepts exactly 11 digits beginning with 1 and a second digit from 3 to 9:
                    // "13912345678" passes, "12912345678" fails on the second digit and
                    // "1391234567" fails on length. On failure the handler returns before the
                    // password is looked at.
                    if (!tel.matches("^1[3-9]\\d{9}$")) {
                        runOnUiThread(() -> {
                            telErrorTextView.setVisibility(View.VISIBLE);
                            telErrorTextView.setText("请输入正确的手机号");
                            // 启动动画
                            telErrorTextView.startAnimation(fadeOut);
                        });
                        return;
                    }
                    // Hides the error from an earlier failed attempt once the number is valid, so
                    // a stale message does not linger.
                    telErrorTextView.setVisibility(View.GONE);

                    // isBlank rejects empty and whitespace-only input such as "   "; any other
                    // password is sent exactly as typed, including surrounding spaces.
                    if (StringUtils.isBlank(pwd)) {
                        runOnUiThread(() -> {
                            pwdErrorTextView.setVisibility(View.VISIBLE);
                            pwdErrorTextView.setText("请输入密码");
                            pwdErrorTextView.startAnimation(fadeOut);
                        });
                        return;
                    }
                    pwdErrorTextView.setVisibility(View.GONE);

                    // Without agreement the request is deferred to the dialog's confirm button;
                    // the cancel listener does nothing itself, so no request is sent on cancel.
                    if(!agreementChecked){
                        CustomDialog.Builder builder = new CustomDialog.Builder(LoginActivity.this);
                        builder.setTitle("请阅读并同意以下条款");
                        builder.setInfo(getLoginClickableSpan());
                        builder.setButtonCancel("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        builder.setButtonConfirm("同意并继续", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ticking the box fires the change listener, which sets
                                // agreementChecked to true, so later clicks skip this dialog.
                                agreementCheckBox.setChecked(true);
                                toLogin();
                            }
                        });
                        CustomDialog customDialog = builder.create();
                        customDialog.show();
                    }else {
                        toLogin();
                    }
                }
            });

            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), RegisterActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    agreementChecked = isChecked;
                }
            });

            // The label carries two clickable ranges built in getAgreementTextViewClickableSpan.
            agreementTextView.setText(getAgreementTextViewClickableSpan());

            // LinkMovementMethod dispatches taps on the text to its clickable spans; without it
            // the two titles would not respond.
            agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // A transparent highlight keeps a tapped range from being painted with a selection
            // background.
            agreementTextView.setHighlightColor(Color.TRANSPARENT);
        }

    /**
     * Offsets are hard-coded for the 19-character text: chars 0 to 6 are the black lead-in, 7 to
     * 12 are the first bracketed title, which opens the agreement screen, and 13 to 18 are the
     * second title, which opens the privacy screen. Changing the wording means recomputing these
     * offsets.
     */
    private SpannableString getAgreementTextViewClickableSpan(){

        View.OnClickListener clickableSpanOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreementView();
            }
        };
        View.OnClickListener clickableSpanOnClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPrivacyView();
            }
        };

        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》《隐私政策》");

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)),0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new SpannableStringClickable(clickableSpanOnClickListener1), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int length = spannableString.length();
        spannableString.setSpan(new SpannableStringClickable(clickableSpanOnClickListener2), 13, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)), 13, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same scheme for the dialog's 12-character text: 0 to 5 is the first bracketed title and 6 to
     * 11 is the second, each tinted bottom_menu_on.
     */
    private SpannableString getLoginClickableSpan(){

        View.OnClickListener clickableSpanOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreementView();
            }
        };
        View.OnClickListener clickableSpanOnClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPrivacyView();
            }
        };

        SpannableString spannableString = new SpannableString("《用户协议》《隐私政策》");

        spannableString.setSpan(new SpannableStringClickable(clickableSpanOnClickListener1), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int length = spannableString.length();
        spannableString.setSpan(new SpannableStringClickable(clickableSpanOnClickListener2), 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bottom_menu_on)), 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Both link targets are started without finishing this activity, so Back returns to the
     * filled-in login form.
     */
    private void toAgreementView(){

        Intent intent = new Intent(this, UserAgreementActivity.class);
        startActivity(intent);
    }

    private void toPrivacyView(){

        Intent intent = new Intent(this, UserPrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * Must run after the click handler has set tel and pwd; both the login and the profile request
     * are asynchronous, and their UI work is wrapped in runOnUiThread.
     */
    private void toLogin(){

            // 创建 FormBody 表单数据
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("tel", tel);
            // The password goes out only after MD5Utils.encode; the raw field text is not put in
            // the form.
            formBuilder.add("password", MD5Utils.encode(pwd));
            HttpUtils.getHttpRequestAsync("/memberLogin", null, formBuilder.build(), null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show());
                    // String.valueOf turns a null exception message into the text "null" for the
                    // log.
                    Log.e("login onFailure: ", String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once as a string and parsed into Msg; in both requests
                    // status 1 is success, and any other status shows the server's msg.
                    Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                    if (msg.getStatus() == 1) {
                        //统计登录
                        CommonUtils.sendEvents(LoginActivity.this, "登录", "", tel, "微信通知");

                        // The token is kept in two places: persistently in the "userInfo"
                        // preferences and in RequestConfig.appToken for requests made during this
                        // run.
                        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("token", msg.getToken()).apply();
                        RequestConfig.appToken = msg.getToken();
                        // The freshly issued token is passed as a query parameter to fetch the
                        // member profile.
                        HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + msg.getToken(), null, null, null, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Clearing the whole "userInfo" file also removes the token saved
                                // just above, so a failed profile fetch leaves no stored login.
                                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
                                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "获取用户信息失败，请重新登录", Toast.LENGTH_LONG).show());
                                Log.e("onFailure: ", String.valueOf(e.getMessage()));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() == 1) {

                                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                    // The profile data is re-serialized to a JSON string and
                                    // stored under the key "userInfo", in the same file as the
                                    // token.
                                    sharedPreferences.edit().putString("userInfo", JSON.toJSONString(msg.getData())).apply();
                                    if(isFromProjectDetail){
                                        goToPreviousActivity();
                                    }else {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        // fragmentName "1" is sent on success; the failure branch
                                        // below sends "2".
                                        intent.putExtra("fragmentName", "1");
                                        startActivity(intent);
                                    }

                                } else {
                                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                    // A non-success profile reply also clears the stored token and
                                    // profile, shows the server message and then opens
                                    // MainActivity with "2".
                                    sharedPreferences.edit().clear().apply();

                                    runOnUiThread(() -> Toast.makeText(LoginActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show());
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("fragmentName", "2");
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // A rejected login leaves the stored preferences untouched and keeps the
                        // user on this screen.
                        runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(LoginActivity.this, msg.getMsg()));
                    }
                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is treated as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
