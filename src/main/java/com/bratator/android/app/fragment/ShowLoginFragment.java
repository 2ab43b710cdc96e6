/*
 * Login screen that checks the phone number and password, requires agreement to the user terms,
 * and then signs the member in. Acceptance comes either from the checkbox or from a dialog whose
 * confirm button ticks the box and proceeds. toLogin posts the phone number and the MD5 of the
 * password to /memberLogin. On success it saves the token in shared preferences and RequestConfig,
 * then fetches /getMemberInfo and stores the member JSON under "userInfo". Either outcome of that
 * second call opens MainActivity with a different fragmentName extra. tel and pwd are captured on
 * the login click and read later by toLogin, including from the dialog's confirm handler.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.MainActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.RegisterActivity;
import com.bratator.android.app.UpdatePwdActivity;
import com.bratator.android.app.UserAgreementActivity;
import com.bratator.android.app.UserPrivacyActivity;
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

public class ShowLoginFragment extends Fragment {

    EditText telEditText;
    EditText pwdEditText;
    ImageView pwdEye;
    TextView telErrorTextView;
    TextView pwdErrorTextView;
    CheckBox agreementCheckBox;
    TextView agreementTextView;
    TextView forgetPwdTextView;
    Button loginButton;
    Button registerButton;

    /**
     * Set from the inputs on each login click. toLogin relies on them being captured first.
     */
    String tel;
    String pwd;
    /**
     * Mirrors the checkbox through its change listener and is checked on every login click.
     */
    boolean agreementChecked = false;
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);

        telEditText = (EditText) view.findViewById(R.id.login_tel);
        pwdEditText = (EditText) view.findViewById(R.id.login_pwd);
        pwdEye = view.findViewById(R.id.login_pwd_eye);
        telErrorTextView = (TextView) view.findViewById(R.id.login_tel_error_text);
        pwdErrorTextView = (TextView) view.findViewById(R.id.login_pwd_error_text);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.login_agreement_check_box);
        // Tints the checkbox button with a color state built from the accent color and gray.
        agreementCheckBox.setButtonTintList(CommonUtils.generateCheckBoxColorState(ContextCompat.getColor(mActivity,
                R.color.bottom_menu_on), Color.GRAY));
        agreementTextView = (TextView) view.findViewById(R.id.login_agreement);
        forgetPwdTextView = (TextView) view.findViewById(R.id.forget_pwd);
        loginButton = (Button) view.findViewById(R.id.login_button);
        registerButton = (Button) view.findViewById(R.id.register_button);

        // Press-and-hold reveal: ACTION_DOWN removes the mask and ACTION_UP restores it. Returning
        // true consumes ACTION_DOWN, which is needed for ACTION_UP to reach this listener.
        pwdEye.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pwdEditText.setTransformationMethod(null);
                        return true;
                    case MotionEvent.ACTION_UP:
                        pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwdEditText.setSelection(pwdEditText.getText().length());    //设置光标置于文本末尾
                        return true;
                    default:
                        return false;
                }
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
            @Override
            public void onClick(View v) {

                // Fades from opaque to transparent over 200 ms without keeping the end state, so
                // the error text flashes and then stays visible.
                AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                alpha.setDuration(200);
                alpha.setFillAfter(false);

                tel = telEditText.getText().toString();
                pwd = pwdEditText.getText().toString();
                // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9. For
                // example, 13812345678 passes, while 12812345678 and the 10-digit 1381234567 fail.
                if (!tel.matches("^1[3-9]\\d{9}$")) {
                    // Click handlers already run on the main thread, so this posted block runs
                    // immediately.
                    mActivity.runOnUiThread(() -> {
                        telErrorTextView.setVisibility(View.VISIBLE);
                        telErrorTextView.setText("请输入正确的手机号");
                        telErrorTextView.startAnimation(alpha);
                    });
                } else {
                    // Clears any earlier phone error once the number is valid.
                    telErrorTextView.setVisibility(View.GONE);
                    // isBlank treats a password of only spaces as empty.
                    if (StringUtils.isBlank(pwd)) {
                        mActivity.runOnUiThread(() -> {
                            pwdErrorTextView.setVisibility(View.VISIBLE);
                            pwdErrorTextView.setText("请输入密码");
                            pwdErrorTextView.startAnimation(alpha);
                        });
                    } else {
                        pwdErrorTextView.setVisibility(View.GONE);

                        // Without agreement, a dialog asks for consent. Confirm ticks the box,
                        // whose listener sets agreementChecked, and then logs in. Cancel leaves
                        // everything unchanged.
                        if (!agreementChecked) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                            builder
                                    .setTitle("请阅读并同意以下条款")
                                    .setInfo(getLoginClickableSpan())
                                    .setButtonCancel("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Do nothing
                                        }
                                    }).setButtonConfirm("同意并继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    agreementCheckBox.setChecked(true);
                                    toLogin();
                                }
                            });
                            CustomDialog customDialog = builder.create();
                            customDialog.show();

                        } else {
                            toLogin();
                        }
                    }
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
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });


        // LinkMovementMethod is needed for the clickable spans to receive taps. A transparent
        // highlight avoids a colored background on the tapped link.
        agreementTextView.setText(getAgreementTextViewClickableSpan());
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setHighlightColor(Color.TRANSPARENT);

        return view;
    }


    /**
     * Builds the checkbox caption. The hard-coded offsets match its text: the 7-character lead-in
     * covers 0 to 7, the first bracketed title covers 7 to 13, and the second runs from 13 to the
     * end (19). Changing the text requires updating the offsets.
     */
    private SpannableString getAgreementTextViewClickableSpan() {
        View.OnClickListener agreementListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreementView();
            }
        };

        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPrivacyView();
            }
        };

        String textString = "我已阅读并同意《用户协议》《隐私政策》";
        SpannableString spannableString = new SpannableString(textString);
        // 普通文字颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.black)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置前面的文字text
        spannableString.setSpan(new SpannableStringClickable(agreementListener), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置后面的文字的clickablespan
        int textLength = spannableString.length();
        // The end offset comes from the string length, so only the first two boundaries are fixed.
        spannableString.setSpan(new SpannableStringClickable(privacyListener), 13, textLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)), 13, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same two links as the caption, but without the lead-in, so the boundaries are 0 to 6 and 6
     * to the end (12).
     */
    private SpannableString getLoginClickableSpan() {
        View.OnClickListener agreementListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreementView();
            }
        };

        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPrivacyView();
            }
        };

        String textString = "《用户协议》《隐私政策》";
        SpannableString spannableString = new SpannableString(textString);

        // 设置前面的文字text
        spannableString.setSpan(new SpannableStringClickable(agreementListener), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置后面的文字的clickablespan
        int textLength = spannableString.length();
        spannableString.setSpan(new SpannableStringClickable(privacyListener), 6, textLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)), 6, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Launched from the fragment itself, so the fragment must still be attached when a link is
     * tapped.
     */
    private void toAgreementView() {
        startActivity(new Intent(mActivity, UserAgreementActivity.class));
    }

    private void toPrivacyView() {
        startActivity(new Intent(mActivity, UserPrivacyActivity.class));
    }

    /**
     * Sends the captured phone number and the MD5 of the password, never the plain password. On
     * success it chains a second request for member details.
     */
    private void toLogin() {

        // 登录处理
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tel", tel);
        builder.add("password", MD5Utils.encode(pwd));

        HttpUtils.getHttpRequestAsync("/memberLogin", null, builder.build(), null,
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // A network failure only shows a retry toast; the stored login state is
                        // left untouched.
                        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "网络异常，请稍后重试", Toast.LENGTH_LONG).show());
                        Log.e("login onFailure: ", e.getMessage());

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        if (msg.getStatus() == 1) {
                            // 记录登录信息
                            CommonUtils.sendEvents(mActivity, "登录","",tel, "微信通知");
                            // The token is saved both in preferences and in the static
                            // RequestConfig.appToken before member info is requested.
                            mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("token", msg.getToken()).apply();
                            RequestConfig.appToken = msg.getToken();

                            // The new token is also passed as a query parameter on the member-info
                            // request.
                            HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + msg.getToken(), null, null,
                                    null, new Callback() {
                                        @Override
                                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                            // Clearing all preferences also removes the token
                                            // saved just before, so a failed profile fetch leaves
                                            // no partial login.
                                            mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
                                            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "获取用户信息失败，请重新登录", Toast.LENGTH_LONG).show());
                                            Log.e("onFailure: ", e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                            Msg getMemberInfoMsg = JSON.parseObject(response.body().string(), Msg.class);
                                            if (getMemberInfoMsg.getStatus() == 1) {
                                                // The data object is serialized back to a JSON
                                                // string under "userInfo", the key RechargeFragment
                                                // parses into a Member.
                                                mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userInfo", JSON.toJSONString(getMemberInfoMsg.getData())).apply();
                                                Intent intent = new Intent(mActivity, MainActivity.class);
                                                intent.putExtra("fragmentName", "1");
                                                // The response may arrive after the fragment is
                                                // detached. isAdded avoids startActivity throwing
                                                // IllegalStateException in that case.
                                                if (isAdded()) {
                                                    startActivity(intent);
                                                }
                                            } else {
                                                mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
                                                mActivity.runOnUiThread(() -> Toast.makeText(mActivity, getMemberInfoMsg.getMsg(), Toast.LENGTH_LONG).show());
                                                Intent intent = new Intent(mActivity, MainActivity.class);
                                                // On a rejected profile fetch the stored state is
                                                // cleared and MainActivity opens with "2" instead of
                                                // "1".
                                                intent.putExtra("fragmentName", "2");
                                                if (isAdded()) {
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // A rejected login shows the server's message in a warning dialog and
                            // stores nothing.
                            mActivity.runOnUiThread(() -> SimpleAlertDialogUtils.alertDialog2Warning(mActivity, msg.getMsg()));
                        }
                    }
                });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. mActivity is used in onCreateView
        // for colors and the dialog.
        mActivity = (Activity) context;
    }
}
