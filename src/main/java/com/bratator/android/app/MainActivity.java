/*
 * Hosts the app's two-tab shell: it swaps a home fragment, a user fragment or a login prompt
 * fragment into one frame, and slides an indicator view under the active tab. On creation it loads
 * the saved token into RequestConfig, sets up views and global values, starts the SDK manager and
 * picks the first fragment from the "fragmentName" extra. Each resume asks the server whether an
 * update is needed, and logs in again with stored credentials when the saved login time is over
 * three hours old. The token and the member JSON both live in the "userInfo" shared preferences,
 * which the login flow rewrites or clears.
 */
package com.bratator.android.app;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.AppLatestVersionConfig;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.fragment.HomeFragment;
import com.bratator.android.app.fragment.ShowLoginFragment;
import com.bratator.android.app.fragment.UserFragment;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.CustomDialog;

import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.SDKManager;
import dji.v5.manager.interfaces.SDKManagerCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private HomeFragment homeFragment;
    private UserFragment userFragment;
    private ShowLoginFragment showLoginFragment;
    private TextView tMenuHome;
    private TextView tMenuUser;
    private View viewT;
    /**
     * Width in pixels of the default display, used to place the tab indicator at one sixth or five
     * sixths of the screen.
     */
    private int screenWidth;
    /**
     * Page opened by the update dialog; checkDeviceToAddDownloadUrl may append a platform query
     * during onCreate, before onResume first reads it.
     */
    String appUpdateUrl = "https://app.example/#/AppDownload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.tab_index);
        SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Copies the stored token into the static RequestConfig field, or an empty string when
        // none is saved.
        RequestConfig.appToken = userInfoPreferences.getString("token", "");

        // initView must run before any toX call below, since menuState needs the tab views, the
        // indicator and screenWidth.
        initView();
        initObject();
        initSDKManager();

        // Each fragment is created once here and reused by every tab switch, so all three must
        // exist before the dispatch below.
        homeFragment = new HomeFragment();
        userFragment = new UserFragment();
        showLoginFragment = new ShowLoginFragment();

        //跳转用fragmentName控制跳转那个fragment
        Intent intent = getIntent();
        String fragmentFlag = intent.getStringExtra("fragmentName");
        boolean reload = intent.getBooleanExtra("reload", false);
        // A missing or blank extra opens the home tab, and "1" passes the "reload" extra on to the
        // user fragment. Any value other than "0", "1" or "2" matches no case and places no
        // fragment.
        if (StringUtils.isBlank(fragmentFlag)) {
            toHomeFragment();
        } else {
            switch (fragmentFlag) {
                case "0":
                    toHomeFragment();
                    break;
                case "1":
                    toUserFragment(reload);
                    break;
                case "2":
                    toShowLoginFragment();
                    break;
            }
        }
    }


    private void initView() {

        tMenuHome = findViewById(R.id.t_menu_home);
        tMenuHome.setOnClickListener(this);

        tMenuUser = findViewById(R.id.t_menu_user);
        tMenuUser.setOnClickListener(this);

        viewT = findViewById(R.id.viewT);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Centres the indicator under the left tab. Example: on a 1080-pixel screen with a
        // 60-pixel-wide indicator, translationX = 1080/6 - 60/2 = 150.
        viewT.setTranslationX(screenWidth * (1 * 1.0f / 6) - 1.0f * viewT.getLayoutParams().width / 2);

        menuInit();
        // Home is highlighted first; the dispatch in onCreate may then highlight another tab.
        menuState(true, tMenuHome, R.drawable.index_active);
    }

    /**
     * SDK激活、状态监听
     */
    private void initSDKManager() {
        // The manager reports progress through onInitProcess, and registration is requested only
        // once the INITIALIZE_COMPLETE event arrives. The other callbacks take no action.
        SDKManager.getInstance().init(MainActivity.this, new SDKManagerCallback() {

            @Override
            public void onRegisterSuccess() {
                //注册成功
            }

            @Override
            public void onRegisterFailure(IDJIError error) {
                //注册失败
            }

            @Override
            public void onProductDisconnect(int productId) {
                //产品断开连接
            }

            @Override
            public void onProductConnect(int productId) {
                //产品连接
            }

            @Override
            public void onProductChanged(int productId) {
                //产品改变
            }

            @Override
            public void onInitProcess(DJISDKInitEvent event, int totalProcess) {
                //初始化进度
                if (event == DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    //执行注册
                    SDKManager.getInstance().registerApp();
                }
            }

            @Override
            public void onDatabaseDownloadProgress(long current, long total) {
                //数据库下载进度
            }
        });
    }

    /**
     * 设置全局变量
     */
    private void initObject() {
        RequestConfig.deviceScreenWidth = CommonUtils.getScreenWidth(this);
        RequestConfig.deviceScreenHeight = CommonUtils.getScreenHeight(this);
        // The watermark text ends with the year held in RequestConfig.currentYear.
        CommonConfig.defaultWatermarkConfig.put("user_custom_string", "Copyright © 示例® 2017-" + RequestConfig.currentYear);
        // Runs during onCreate so the update URL is final before onResume calls checkAppVersion.
        checkDeviceToAddDownloadUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks repeat on every resume, not only on the first start.
        checkAppVersion();
        checkLoginTime();
    }

    /**
     * Reloads the token, then uses the stored member JSON to decide whether to log in again. A
     * missing login time counts as expired. Otherwise 3*60*60*1000 = 10,800,000 ms are added to
     * the parsed time before it is compared with the clock, so a login at 10:00:00 expires after
     * 13:00:00 the same day.
     */
    private void checkLoginTime() {
        SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfo = userInfoPreferences.getString("userInfo", "");
        RequestConfig.appToken = userInfoPreferences.getString("token", "");

        if (StringUtils.isNotBlank(userInfo)) {
            Member member = JSON.parseObject(userInfo, Member.class);
            if (member != null) {
                try {
                    String appLastLoginTime = member.getAppLastLoginTime();
                    boolean appBeyond3Hour = true;
                    if (StringUtils.isNotBlank(appLastLoginTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        appBeyond3Hour = sdf.parse(appLastLoginTime).getTime() + 3 * 60 * 60 * 1000 < System.currentTimeMillis();
                    }
                    if (appBeyond3Hour) {
                        toLogin(member.getTel(), member.getPassword());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Posts tel and password as a form to /memberLogin. On status 1 it saves the new token, then
     * fetches /getMemberInfo with it and stores the returned data as the "userInfo" JSON. Any
     * other status from either call clears all saved user data and starts a new MainActivity on
     * the login prompt.
     */
    private void toLogin(String tel, String password) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("tel", tel);
        formBuilder.add("password", password);
        RequestBody requestBody = formBuilder.build();
        HttpUtils.getHttpRequestAsync("/memberLogin", null, requestBody, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("login onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg.getStatus() == 1) {
                    // The token is saved before the member-info request, so it is kept even if
                    // that request fails at the network level.
                    getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("token", msg.getToken()).apply();
                    RequestConfig.appToken = msg.getToken();
                    HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + msg.getToken(), null, null, null, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e("onFailure: ", e.getMessage());
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                            if (msg.getStatus() == 1) {
                                // Replaces the member JSON that checkLoginTime and onClick read.
                                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userInfo", JSON.toJSONString(msg.getData())).apply();
                            } else {
                                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                intent.putExtra("fragmentName", "2");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("fragmentName", "2");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkAppVersion() {
        // A non-success HTTP code closes the response and stops here. Status 1 data is parsed into
        // the version config, and the dialog is built inside runOnUiThread because it touches
        // views. A forced update leaves out the cancel button, so the only choice is the confirm
        // button, which opens appUpdateUrl through a browser chooser.
        HttpUtils.getHttpRequestAsync("/checkAppVersion", null, null, null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg != null && msg.getStatus() == 1) {
                    AppLatestVersionConfig latestVersionConfig = JSON.parseObject(msg.getData().toString(), AppLatestVersionConfig.class);
                    runOnUiThread(() -> {
                        if (latestVersionConfig != null && latestVersionConfig.isNeedUpdate()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                            builder.setTitle("发现新版本");
                            builder.setInfo("最新版本已经修复了已知BUG及优化了部分功能，请更新至最新版本，体验更佳");
                            if (!latestVersionConfig.isForce()) {
                                builder.setButtonCancel("不更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                            }
                            builder.setButtonConfirm("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl));
                                    Intent chooserIntent = Intent.createChooser(browserIntent, "请选择浏览器");
                                    view.getContext().startActivity(chooserIntent);
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
            }
        });
    }

    private void checkDeviceToAddDownloadUrl() {
        String manufacturer = Build.MANUFACTURER;
        if (StringUtils.isNotBlank(manufacturer)) {
            // The manufacturer is lower-cased so any capitalisation matches, and the platform
            // query is appended only for the one maker checked here.
            if (manufacturer.toLowerCase().equals("huawei")) {
                appUpdateUrl += "?platform=android.huawei";
            }
        }
    }

    /**
     * The user tab opens the login prompt when no member JSON is stored. Otherwise it opens the
     * user fragment without forcing a reload.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_menu_home) {
            toHomeFragment();
        }
        if (v.getId() == R.id.t_menu_user) {
            SharedPreferences userInfoPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String userInfo = userInfoPreferences.getString("userInfo", "");
            if (StringUtils.isBlank(userInfo)) {
                toShowLoginFragment();
            } else {
                toUserFragment(false);
            }
        }
    }

    /**
     * Resets both tabs to their grey, unscaled, inactive icons; each toX method calls this before
     * highlighting one tab.
     */
    public void menuInit() {
        menuState(false, tMenuHome, R.drawable.index);
        menuState(false, tMenuUser, R.drawable.user);
    }

    /**
     * Gives the tab a fixed 56 by 56 pixel top icon. An active tab turns blue, grows slightly and
     * slides the indicator over 400 ms from its current x to one sixth of the width for home or
     * five sixths for user. Example: a 1080-pixel screen and a 60-pixel indicator give 900 - 30 =
     * 870 for the user tab.
     */
    private void menuState(boolean state, TextView tMenu, int icon) {
        Drawable topDrawable = ContextCompat.getDrawable(this, icon);
        topDrawable.setBounds(0, 0, 56, 56); // 设置图标大小
        tMenu.setCompoundDrawables(null, topDrawable, null, null);
        if (state) {
            tMenu.setTextColor(Color.rgb(0, 126, 255));
            tMenu.setScaleX(1.15f);
            tMenu.setScaleY(1.05f);
            if (tMenu.getId() == R.id.t_menu_home) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(viewT, "translationX", viewT.getX(), screenWidth * (1 * 1.0f / 6) - 1.0f * viewT.getLayoutParams().width / 2);
                oa.setDuration(400);
                oa.setRepeatCount(0);
                oa.start();
            } else if (tMenu.getId() == R.id.t_menu_user) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(viewT, "translationX", viewT.getX(), screenWidth * (1 * 1.0f / 6) * 5 - 1.0f * viewT.getLayoutParams().width / 2);
                oa.setDuration(400);
                oa.setRepeatCount(0);
                oa.start();
            }
        } else {
            tMenu.setTextColor(Color.rgb(138, 138, 138));
            tMenu.setScaleX(1.0f);
            tMenu.setScaleY(1.0f);
        }
    }

    /**
     * Highlights home, sets its title and replaces the frame content with the single home fragment
     * instance.
     */
    private void toHomeFragment() {
        menuInit();
        menuState(true, tMenuHome, R.drawable.index_active);
        setTitle(R.string.tab_index);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, homeFragment).commit();
    }

    private void toUserFragment(boolean reload) {
        // The reload flag is set on the fragment before the transaction is committed.
        userFragment.setNeedReload(reload);
        menuInit();
        menuState(true, tMenuUser, R.drawable.user_active);
        setTitle(R.string.tab_user);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, userFragment).commit();
    }

    private void toShowLoginFragment() {
        menuInit();
        // The login prompt uses the user tab's highlight, since it is what that tab shows when no
        // member is stored.
        menuState(true, tMenuUser, R.drawable.user_active);
        setTitle("登录");
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, showLoginFragment).commit();
    }
}
