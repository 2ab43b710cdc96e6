/*
 * Runs the settings screen. onCreate binds the rows to their views and gives each row an action:
 * opening the agreement, privacy or password screens, clearing the cache, storing the experience
 * toggle, or confirming account cancellation or logout through a CustomDialog. Cancellation and
 * logout both read the stored member JSON and send a request through HttpUtils. When they
 * complete, they wipe the userInfo preferences, blank the shared RequestConfig.appToken and open
 * MainActivity with fragmentName "2". setCacheText recomputes the displayed cache size when the
 * screen is created and again after each cache clear. The action-bar up arrow acts as back.
 */
package com.bratator.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CustomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class SettingActivity extends BaseActivity {

    LinearLayout settingAgreementLinerLayout;

    LinearLayout settingPrivacyLinerLayout;

    LinearLayout settingCancelLinerLayout;

    LinearLayout settingLogoutLinerLayout;

    LinearLayout settingCacheLinerLayout;

    /**
     * Mirrors the boolean stored under "user_experience" in the preferences file of the same name.
     */
    Switch experienceSwitch;

    TextView settingVersionTextView;

    TextView settingVersion2TextView;

    TextView settingCacheSizeTextView;

    LinearLayout settingUpdatePwdLinerLayout;

    /**
     * Every view lookup has to finish before setCacheText runs, because that method writes into
     * settingCacheSizeTextView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("设置");
        settingAgreementLinerLayout = findViewById(R.id.setting_agreement);
        settingPrivacyLinerLayout = findViewById(R.id.setting_privacy);
        settingCancelLinerLayout = findViewById(R.id.setting_cancel);
        settingLogoutLinerLayout = findViewById(R.id.setting_logout);
        settingCacheLinerLayout = findViewById(R.id.setting_cache);
        settingVersionTextView = findViewById(R.id.setting_version);
        settingVersion2TextView = findViewById(R.id.setting_version2);
        settingCacheSizeTextView = findViewById(R.id.setting_cache_size);
        settingUpdatePwdLinerLayout = findViewById(R.id.setting_update_pwd);
        experienceSwitch = findViewById(R.id.experienceSwitch);
        setCacheText();
        settingVersionTextView.setText("Copyright © 示例® 2017-" + new SimpleDateFormat("yyyy").format(new Date()) + " 版本:1.0.6");
        settingVersion2TextView.setText("联系微信:10000000000，更佳体验请访问sample.example");

        //用户体验按钮
        SharedPreferences sharedPreferences = getSharedPreferences("user_experience", MODE_PRIVATE);
        // A missing key reads as true, so on a fresh install the switch starts on.
        boolean isChecked = sharedPreferences.getBoolean("user_experience", true);
        // The change listener is attached only at the end of onCreate, so this initial setChecked
        // does not write the value back.
        experienceSwitch.setChecked(isChecked);


        settingAgreementLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserAgreementActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        settingPrivacyLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserPrivacyActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        settingUpdatePwdLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UpdatePwdActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        settingCancelLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click already arrives on the main thread, so runOnUiThread runs this block
                // at once rather than posting it.
                SettingActivity.this.runOnUiThread(() -> {

                    CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
                    builder.setTitle("提示");
                    builder.setInfo("确定要注销账号？");
                    builder.setButtonCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    builder.setButtonConfirm("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                            String userInfoJson = preferences.getString("userInfo", "");
                            // With no stored member, nothing is sent to the server. Local login
                            // state is still reset and the user is sent to MainActivity, so the
                            // confirm button always leaves this screen.
                            if (StringUtils.isBlank(userInfoJson)) {
                                preferences.edit().clear().apply();
                                RequestConfig.appToken = "";
                                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.putExtra("fragmentName", "2");
                                startActivity(intent);
                                return;
                            }
                            Member member = JSON.parseObject(userInfoJson, Member.class);
                            // The analytics event carries the member id and phone, or empty
                            // strings when parsing yields null.
                            CommonUtils.sendEvents(view.getContext(), "注销账号", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                            // OkHttp invokes this callback on a worker thread, which is why each
                            // toast below is wrapped in runOnUiThread.
                            HttpUtils.deleteHttpRequestAsync("/members/" + member.getId(), null, null, null, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("cancel onFailure: ", e.getMessage());
                                    SettingActivity.this.runOnUiThread(() -> Toast.makeText(SettingActivity.this, "注销失败", Toast.LENGTH_SHORT).show());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is parsed only for a 2xx response, and it has to be
                                    // read before close(), since a closed response body can no
                                    // longer be read.
                                    Msg msg = response.isSuccessful() ? JSON.parseObject(response.body().string(), Msg.class) : null;
                                    response.close();
                                    // Success requires both a 2xx reply and a Msg status of
                                    // exactly 1. In any other case, for example status 0, the user
                                    // sees the failure toast and stays logged in locally.
                                    if (msg == null || msg.getStatus() != 1) {
                                        SettingActivity.this.runOnUiThread(() -> Toast.makeText(SettingActivity.this, "注销失败", Toast.LENGTH_SHORT).show());
                                        return;
                                    }
                                    // The whole userInfo file is cleared, not just the userInfo
                                    // key, and the in-memory token is blanked so later requests no
                                    // longer carry it.
                                    SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    preferences.edit().clear().apply();
                                    RequestConfig.appToken = "";
                                    // The inherited removeAllActivities is called before
                                    // MainActivity starts, so the new screen is opened after the
                                    // existing ones are handled.
                                    removeAllActivities();
                                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                    intent.putExtra("fragmentName", "2");
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                    builder.create().show();
                });
            }
        });

        settingLogoutLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.runOnUiThread(() -> {
                    CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
                    builder.setTitle("提示");
                    builder.setInfo("确定要退出？");
                    builder.setButtonCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    builder.setButtonConfirm("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                            String userInfoJson = preferences.getString("userInfo", "");
                            if (StringUtils.isBlank(userInfoJson)) {
                                preferences.edit().clear().apply();
                                RequestConfig.appToken = "";
                                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.putExtra("fragmentName", "2");
                                startActivity(intent);
                                return;
                            }
                            Member member = JSON.parseObject(userInfoJson, Member.class);
                            CommonUtils.sendEvents(view.getContext(), "退出登录", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                            // The member id is sent as its decimal string in a form field named
                            // memberId.
                            FormBody.Builder builder = new FormBody.Builder();
                            builder.add("memberId", member.getId().toString());
                            HttpUtils.getHttpRequestAsync("/memberLogout", null, builder.build(), null, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A network failure is only logged. No toast is shown and the
                                    // local login state is left as it was.
                                    Log.e("logout onFailure: ", e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Unlike cancellation, any response reaching here, whatever
                                    // its status code or body, clears the local login and restarts
                                    // at MainActivity.
                                    response.close();
                                    SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    preferences.edit().clear().apply();
                                    RequestConfig.appToken = "";
                                    removeAllActivities();
                                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                    intent.putExtra("fragmentName", "2");
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                    builder.create().show();
                });
            }
        });


        settingCacheLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size label is refreshed right after clearing, so it reflects what
                // getCacheSize now finds in the cache directory.
                CommonUtils.clearCache(SettingActivity.this);
                setCacheText();
                SettingActivity.this.runOnUiThread(() -> {
                    Toast.makeText(SettingActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
                });
            }
        });

        experienceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() stores the new value in memory at once and writes it to disk in the
                // background.
                sharedPreferences.edit().putBoolean("user_experience", isChecked).apply();
            }
        });
    }

    /**
     * Measures getCacheDir through CommonUtils.getCacheSize and shows it as whole bytes, kilobytes
     * or megabytes. When called from onCreate or a click it is already on the main thread, so the
     * block runs immediately.
     */
    private void setCacheText() {
        SettingActivity.this.runOnUiThread(() -> {
            long cacheSize = CommonUtils.getCacheSize(getCacheDir());
            // Values are rounded, not truncated. For example, 1023 shows as "1023B", 1536 gives
            // 1.5 and rounds to "2KB", and 5,000,000 gives about 4.77 and rounds to "5MB".
            // Anything from 1024 × 1024 up is shown in MB, with no larger unit.
            String cache = cacheSize < 1024 ? cacheSize + "B" : (cacheSize < 1024 * 1024 ? Math.round((float) cacheSize / 1024) + "KB" : Math.round((float) cacheSize / 1024 / 1024) + "MB");
            settingCacheSizeTextView.setText(cache);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, so tapping it behaves like the
        // back key. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
