/*
 * Robolectric tests drive the account screens against the backend reached through TestEnv: login
 * from the user tab and from LoginActivity, registration with an SMS code, password change, the
 * account page, nickname editing, logout, account cancellation and the settings screen. Each test
 * runs between TestEnv.up() and TestEnv.down(), and most start from the member JSON that
 * TestEnv.newMember() returns, reading its tel, nickname, inviteCode, appToken and id. signOut()
 * puts the app in a signed-out state where a test needs one. Screens hand off through started
 * Intents, which next() collects and start() opens, so one flow is checked across several
 * activities in order.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.start;
import static com.bratator.android.app.TestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.fragment.ShowLoginFragment;
import com.bratator.android.app.fragment.UserFragment;
import com.bratator.android.app.utils.MD5Utils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, password, my account page, nickname, log out and cancel account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application, used for the "userInfo" preferences, for building and reading
     * started Intents and for system services such as the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.up();
    }

    @After
    public void tearDown() {
        TestEnv.down();
    }

    private void signOut() {
        // Clearing the whole "userInfo" file drops both the "token" and "userInfo" keys that
        // pref() reads, and commit() writes synchronously so the next read already sees the empty
        // state.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        // The in-memory token is blanked too, since clearing the preferences alone leaves the
        // static value in RequestConfig.
        RequestConfig.appToken = "";
    }

    private String pref(String key) {
        // A missing key reads as "", so a cleared value and one never set both pass
        // assertEquals("", pref(...)).
        return app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(key, "");
    }

    /** The next activity the app started (waiting for network answers), or fails. */
    private Intent next() {
        // A one-element array lets the polling lambda hand back the Intent it found;
        // getNextStartedActivity removes each Intent it returns, so each Intent is returned once
        // and a later next() waits for a newer one.
        Intent[] out = new Intent[1];
        TestEnv.waitUntil(() -> (out[0] = shadowOf(app).getNextStartedActivity()) != null);
        return out[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void typeIn(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Waits for a showing dialog that holds the text, and returns it. */
    private static Dialog dialogWith(String text) {
        // Only the latest dialog is examined, so an older dialog that still holds the text does
        // not satisfy the wait.
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog d) {
        TestEnv.touch(d.findViewById(R.id.btn_confirm));
    }

    /**
     * Calls the backend directly with the MD5 of the password, bypassing the screens; callers read
     * its status, token or msg fields.
     */
    private static JSONObject login(String tel, String password) {
        return TestEnv.call("POST", "/memberLogin", "tel=" + tel + "&password=" + MD5Utils.encode(password));
    }

    @Test
    public void logsInFromTheUserTabAndRefusesAWrongPassword() {
        JSONObject m = TestEnv.newMember();
        signOut();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.t_menu_user).performClick();
        // The tab switch is a fragment transaction, so the test waits until the signed-out form
        // fragment is actually in the frame.
        TestEnv.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ShowLoginFragment);
        loginOnTheForm(main, m.getString("tel"), "wrong-password");
        dialogWith("手机号或密码错误");
        assertEquals("", pref("token"));
        loginOnTheForm(main, m.getString("tel"), TestEnv.PASSWORD);
        Intent user = next();
        assertEquals("1", user.getStringExtra("fragmentName"));
        assertTrue(pref("userInfo").contains(m.getString("tel")));
        showsAccountOf(start(MainActivity.class, user), m.getString("nickname"));
    }

    /** Fills and sends the login form the user tab shows when signed out. */
    private static void loginOnTheForm(MainActivity main, String tel, String password) {
        // The form lives in the fragment's view rather than directly in the activity, which is why
        // typeIn takes a root view instead of an Activity.
        View form = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        typeIn(form, R.id.login_tel, tel);
        typeIn(form, R.id.login_pwd, password);
        ((CheckBox) form.findViewById(R.id.login_agreement_check_box)).setChecked(true);
        form.findViewById(R.id.login_button).performClick();
    }

    private static void showsAccountOf(MainActivity main, String nickname) {
        // Both conditions are needed: the account fragment appears first, and the nickname is
        // filled in only after the member info arrives.
        TestEnv.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof UserFragment
                && nickname.equals(((TextView) main.findViewById(R.id.my_name)).getText().toString()));
    }

    @Test
    public void loginChecksPhoneThenPasswordThenAsksForTheAgreement() {
        JSONObject m = TestEnv.newMember();
        signOut();
        LoginActivity a = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isFromProjectDetail", true));
        assertEquals("登录", a.getTitle().toString());
        // An eleven-digit number the form still rejects, so the phone error shows before any
        // password check.
        type(a, R.id.login_tel, "12345678901");
        a.findViewById(R.id.login_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_tel_error_text).getVisibility());
        type(a, R.id.login_tel, m.getString("tel"));
        a.findViewById(R.id.login_button).performClick();
        // With a valid phone the phone error hides and the password error takes its place, so the
        // checks run phone first, then password.
        assertEquals(View.GONE, a.findViewById(R.id.login_tel_error_text).getVisibility());
        assertEquals("请输入密码", ((TextView) a.findViewById(R.id.login_pwd_error_text)).getText().toString());
        type(a, R.id.login_pwd, TestEnv.PASSWORD);
        a.findViewById(R.id.login_button).performClick();
        confirm(dialogWith("请阅读并同意以下条款"));
        assertTrue(((CheckBox) a.findViewById(R.id.login_agreement_check_box)).isChecked());
        TestEnv.waitUntil(a::isFinishing);
        assertTrue(pref("userInfo").contains(m.getString("inviteCode")));
    }

    private static String freshTel() {
        // Builds "137" plus the last eight digits of nanoTime, zero-padded: a remainder of 42
        // gives "13700000042", and 78,901,234 gives "13778901234", which is eleven digits and
        // rarely repeats between runs.
        return "137" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    @Test
    public void registersWithTheCodeFromTheSmsLog() {
        signOut();
        // fragmentName "2" opens the signed-out login tab; idling the main looper runs the
        // fragment transaction before register_button is looked up.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragmentName", "2"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.register_button).performClick();
        RegisterActivity r = start(RegisterActivity.class, next());
        String tel = freshTel();
        type(r, R.id.register_tel, tel);
        TextView getCode = r.findViewById(R.id.register_verification_code_button);
        getCode.performClick();
        getCode.performClick(); // a second tap before the answer sends no second request
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once the send request is answered, the button text turns into a countdown starting with
        // "验证码已发送(".
        TestEnv.waitUntil(() -> getCode.getText().toString().startsWith("验证码已发送("));
        // A tap during the countdown only repeats the toast.
        getCode.performClick();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(r, R.id.register_pwd, "abc12345");
        // Always picks a code different from the one sent: "111111" if the SMS log holds "000000",
        // otherwise "000000", so the first attempt must fail with the expired-code dialog.
        type(r, R.id.register_verification_code, "000000".equals(TestEnv.smsCode(tel)) ? "111111" : "000000");
        ((CheckBox) r.findViewById(R.id.register_agreement_check_box)).setChecked(true);
        r.findViewById(R.id.register_button).performClick();
        dialogWith("验证码错误或已过期");
        type(r, R.id.register_verification_code, TestEnv.smsCode(tel));
        r.findViewById(R.id.register_button).performClick();
        Intent user = next();
        assertEquals("1", user.getStringExtra("fragmentName"));
        assertFalse(pref("token").isEmpty());
        // The default nickname is "飞友" plus the last four digits of the phone: substring(7) of
        // "13778901234" gives "1234".
        showsAccountOf(start(MainActivity.class, user), "飞友" + tel.substring(7));
    }

    @Test
    public void changesThePasswordWithAnSmsCodeAndLogsInWithTheNewOne() {
        JSONObject m = TestEnv.newMember();
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.setting_update_pwd).performClick();
        UpdatePwdActivity u = start(UpdatePwdActivity.class, next());
        // The password screen is prefilled with the signed-in member's phone, showing that
        // newMember's member is the one the app uses.
        assertEquals(m.getString("tel"), ((TextView) u.findViewById(R.id.check_tel)).getText().toString());
        TextView getCode = u.findViewById(R.id.check_tel_verification_code_button);
        getCode.performClick();
        TestEnv.waitUntil(() -> getCode.getText().toString().startsWith("验证码已发送("));
        type(u, R.id.check_tel_verification_code, TestEnv.smsCode(m.getString("tel")));
        u.findViewById(R.id.check_tel_button).performClick();
        // A correct SMS code swaps the panels: the phone check hides and the new-password form
        // shows.
        TestEnv.waitUntil(() -> u.findViewById(R.id.new_pwd_relativeLayout).getVisibility() == View.VISIBLE
                && u.findViewById(R.id.check_tel_relativeLayout).getVisibility() == View.GONE);
        type(u, R.id.new_pwd, "n3wpass");
        type(u, R.id.new_pwd_confirm, "other");
        u.findViewById(R.id.new_pwd_button).performClick();
        // Mismatched entries are refused with a dialog before anything is sent.
        confirm(dialogWith("两次输入的密码不一致"));
        type(u, R.id.new_pwd_confirm, "n3wpass");
        u.findViewById(R.id.new_pwd_button).performClick();
        Intent loginTab = next();
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("token"));
        assertEquals(0, login(m.getString("tel"), TestEnv.PASSWORD).getIntValue("status"));
        MainActivity main = start(MainActivity.class, loginTab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logging in on that tab with the new password reaches the account page, proving the
        // change was saved.
        loginOnTheForm(main, m.getString("tel"), "n3wpass");
        showsAccountOf(start(MainActivity.class, next()), m.getString("nickname"));
    }

    @Test
    public void accountPageShowsTheMemberAndItsRowsOpenTheirScreens() {
        JSONObject m = TestEnv.newMember();
        // Sets the member's energy and the invite settings in the backend before the page loads;
        // the finally block resets the invite settings for later tests.
        backend.Backend.set("members." + m.getString("id") + ".energyAmount", 12.6);
        backend.Backend.set("settings.inviteEnergy", "10");
        backend.Backend.set("settings.inviteCount", "5");
        try {
            MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragmentName", "1"));
            TextView energy = main.findViewById(R.id.my_energy_amount), share = main.findViewById(R.id.share_success_info);
            // Energy 12.6 is shown as "13", and 50 matches inviteEnergy 10 times inviteCount 5;
            // both arrive after a network answer, hence the wait.
            TestEnv.waitUntil(() -> "13".equals(energy.getText().toString()) && share.getText().toString().contains("最多可获得50个能量块"));
            assertEquals(m.getString("nickname"), ((TextView) main.findViewById(R.id.my_name)).getText().toString());
            assertEquals(m.getString("inviteCode"), ((TextView) main.findViewById(R.id.my_invite_code)).getText().toString());
            assertEquals(m.getString("memberTypeName"), ((TextView) main.findViewById(R.id.memberTypeName)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.memberOverTime).getVisibility());
            // Share copies the invite code to the clipboard and toasts, instead of starting
            // another screen.
            main.findViewById(R.id.share_other).performClick();
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(m.getString("inviteCode"), clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
            // The two arrays pair by index: each row's click must start exactly the activity at
            // the same position, read through next().
            int[] rows = {R.id.recharge_button, R.id.consume_recode, R.id.pay_recode, R.id.my_media, R.id.remote_control};
            Class<?>[] screens = {RechargeActivity.class, ConsumeRecodeActivity.class, PayRecodeActivity.class, MediaActivity.class, RemoteControlActivity.class};
            for (int i = 0; i < rows.length; i++) {
                main.findViewById(rows[i]).performClick();
                assertEquals(screens[i].getName(), next().getComponent().getClassName());
            }
            // The settings entry sits in the action bar's custom view, not in the fragment layout.
            main.getSupportActionBar().getCustomView().findViewById(R.id.my_button).performClick();
            assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            backend.Backend.set("settings.inviteEnergy", "0");
            backend.Backend.set("settings.inviteCount", "0");
        }
    }

    @Test
    public void accountPageLeftBeforeAStaleTokenIsRefusedOpensNothing() throws Exception {
        TestEnv.newMember();
        // Logging out on the backend leaves the app holding a stale token.
        TestEnv.call("POST", "/memberLogout", "");
        // Crashes can come from background threads, so the handler collects them into a
        // thread-safe list instead of failing the test at once.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Holding the backend's private LOCK stops it from answering, so the page is created
            // and destroyed before the stale-token refusal arrives.
            Field lock = backend.Backend.class.getDeclaredField("LOCK");
            lock.setAccessible(true);
            synchronized (lock.get(null)) { // the backend answers once the page is closed
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragmentName", "1")).setup()
                        .pause().stop().destroy();
            }
            // The expiry toast still appears although the page is gone.
            TestEnv.waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            // A short pause lets any late callback run and crash before the empty list is checked.
            Thread.sleep(500);
            assertEquals("[]", crashes.toString());
            assertEquals("", pref("token"));
        } finally {
            // The previous handler is restored even on failure, so later tests are not silently
            // swallowing crashes.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void accountPageSendsAStaleOrMissingTokenBackToLogin() {
        TestEnv.newMember();
        TestEnv.call("POST", "/memberLogout", "");
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragmentName", "1"));
        // A stale token sends the member to the login tab with an expiry toast and clears the
        // stored user info.
        assertEquals("2", next().getStringExtra("fragmentName"));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("userInfo"));
        // A second start with no stored token at all also goes straight to the login tab.
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragmentName", "1"));
        assertEquals("2", next().getStringExtra("fragmentName"));
    }

    @Test
    public void changesTheNickname() {
        JSONObject m = TestEnv.newMember();
        UpdateNickNameActivity a = start(UpdateNickNameActivity.class);
        assertEquals(m.getString("nickname"), ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        // The counter reads "length/15", e.g. a six-character nickname shows "6/15".
        assertEquals(m.getString("nickname").length() + "/15", ((TextView) a.findViewById(R.id.tv_counter)).getText().toString());
        type(a, R.id.nickname, "云端飞手");
        a.findViewById(R.id.confirm_button).performClick();
        TestEnv.waitUntil(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend's member info confirms the new nickname was saved on the server, not only
        // shown locally.
        assertEquals("云端飞手", TestEnv.call("GET", "/getMemberInfo?token=" + m.getString("appToken"), null).getJSONObject("data").getString("nickname"));
    }

    @Test
    public void nicknameScreenAsksBeforeDroppingChangesAndRefusesABlankName() {
        TestEnv.newMember();
        UpdateNickNameActivity a = start(UpdateNickNameActivity.class);
        a.findViewById(R.id.clear_selection).performClick();
        assertEquals("0/15", ((TextView) a.findViewById(R.id.tv_counter)).getText().toString());
        a.findViewById(R.id.confirm_button).performClick();
        // The blank-name toast is posted to the main looper, which must run before the toast can
        // be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.nickname, "另一个名字");
        // Cancelling with unsaved text asks first; confirming finishes the screen.
        a.findViewById(R.id.cancel_button).performClick();
        confirm(dialogWith("确定不保存退出吗？"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logsOutFromSettings() {
        JSONObject m = TestEnv.newMember();
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.setting_logout).performClick();
        confirm(dialogWith("确定要退出？"));
        // Logout opens the login tab, clears local user info, and the old token no longer works on
        // the backend (status 0).
        assertEquals("2", next().getStringExtra("fragmentName"));
        assertEquals("", pref("userInfo"));
        assertEquals(0, TestEnv.call("GET", "/getMemberInfo?token=" + m.getString("appToken"), null).getIntValue("status"));
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() {
        JSONObject m = TestEnv.newMember();
        SettingActivity s = start(SettingActivity.class);
        // a refused cancellation (the login ran out) keeps the account and its local data
        TestEnv.call("POST", "/memberLogout", "memberId=" + m.get("id"));
        s.findViewById(R.id.setting_cancel).performClick();
        confirm(dialogWith("确定要注销账号？"));
        // The server refuses cancellation for the logged-out token; the failure toast appears and
        // the local user info stays.
        TestEnv.waitUntil(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pref("userInfo").isEmpty());
        // A new token from a direct login signs the app in again so the second cancellation
        // succeeds.
        TestEnv.signIn(login(m.getString("tel"), TestEnv.PASSWORD).getString("token"));
        s.findViewById(R.id.setting_cancel).performClick();
        confirm(dialogWith("确定要注销账号？"));
        assertEquals("2", next().getStringExtra("fragmentName"));
        assertEquals("", pref("token"));
        assertEquals("", RequestConfig.appToken);
        // After cancellation the old credentials get the same message as a wrong password.
        assertEquals("手机号或密码错误", login(m.getString("tel"), TestEnv.PASSWORD).getString("msg"));
    }

    @Test
    public void settingsClearTheCacheAndKeepTheExperienceSwitch() throws Exception {
        java.nio.file.Files.write(new java.io.File(app.getCacheDir(), "x.bin").toPath(), new byte[1536]);
        SettingActivity s = start(SettingActivity.class);
        TextView size = s.findViewById(R.id.setting_cache_size);
        assertEquals("2KB", size.getText().toString());
        s.findViewById(R.id.setting_cache).performClick();
        assertEquals("0B", size.getText().toString());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        android.widget.Switch sw = s.findViewById(R.id.experienceSwitch);
        // The experience switch starts on, and turning it off is kept: a newly started
        // SettingActivity shows it off.
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        assertFalse(((android.widget.Switch) start(SettingActivity.class).findViewById(R.id.experienceSwitch)).isChecked());
    }
}
