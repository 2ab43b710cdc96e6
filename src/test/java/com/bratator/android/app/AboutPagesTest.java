/*
 * Robolectric tests that open the about, agreement, privacy, server-member and certificate screens
 * and click through them. TestEnv.up and TestEnv.down wrap each test. A click that starts a screen
 * leaves its intent on the application shadow, and openNext checks that intent and opens the
 * screen it names. Each web page is checked to load behind a non-cancelable loading dialog. For
 * most pages the dialog is dismissed by reporting the WebView's load as finished; for the
 * certificate page it is dismissed by destroying the activity.
 */
package com.bratator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Agreement and privacy pages, about us and its server-member and certificate pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.up();
    }

    @After
    public void tearDown() {
        TestEnv.down();
    }

    /** Opens the screen the last click started, checking it is the expected one. */
    private <T extends Activity> ActivityController<T> openNext(Class<T> type) {
        // Takes the oldest recorded start off the queue, so this has to be called right after the
        // click that started the screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return TestEnv.open(type, next);
    }

    /** The page's loading dialog shows while the page loads and goes when the WebView reports it finished. */
    private static void loadsBehindTheLoadingDialog(Activity page, int webViewId) {
        // Whichever dialog was created last, so this must run right after the page opens, before
        // anything else shows a dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());
        WebView web = page.findViewById(webViewId);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        // Calls the page's own WebViewClient with the URL it last loaded, the way a finished load
        // would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Runs whatever the callback posted to the main looper, so the dismissal happens before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void agreementAndPrivacyOpenFromTheLoginFormAndSettingsBehindALoadingDialog() {
        // Clearing userInfo removes any stored member. MainActivity is then opened with
        // fragmentName "2" to reach the form holding login_agreement.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = TestEnv.start(MainActivity.class, new Intent().putExtra("fragmentName", "2"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView agreement = main.findViewById(R.id.login_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        UserAgreementActivity a = openNext(UserAgreementActivity.class).get();
        assertEquals("用户协议", a.getTitle().toString());
        loadsBehindTheLoadingDialog(a, R.id.agreement_webview);

        // The settings screen is opened with a member in place.
        TestEnv.newMember();
        SettingActivity s = TestEnv.start(SettingActivity.class);
        s.findViewById(R.id.setting_privacy).performClick();
        UserPrivacyActivity p = openNext(UserPrivacyActivity.class).get();
        assertEquals("隐私政策", p.getTitle().toString());
        loadsBehindTheLoadingDialog(p, R.id.privacy_webview);
    }

    @Test
    public void aboutUsRowsOpenTheirPages() {
        AboutUsActivity about = TestEnv.start(AboutUsActivity.class);
        assertEquals("隐私与安全", ((TextView) about.findViewById(R.id.title)).getText().toString());
        about.findViewById(R.id.setting_agreement).performClick();
        // These two starts are only checked, not opened. Reading them removes them from the queue,
        // so openNext below sees the server-member start.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.setting_privacy).performClick();
        assertEquals(UserPrivacyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.setting_member_server).performClick();
        ActivityController<ServerMemberActivity> server = openNext(ServerMemberActivity.class);
        assertEquals("会员服务协议", ((TextView) server.get().findViewById(R.id.title)).getText().toString());
        loadsBehindTheLoadingDialog(server.get(), R.id.server_member_webview);

        about.findViewById(R.id.setting_certificate).performClick();
        ActivityController<CertificateActivity> cert = openNext(CertificateActivity.class);
        assertEquals("实名认证协议", ((TextView) cert.get().findViewById(R.id.title)).getText().toString());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The certificate page never receives a finished load, so the activity being destroyed is
        // what has to dismiss its dialog.
        cert.pause().stop().destroy();
        assertFalse(loading.isShowing());

        // The back button is expected to finish the about screen itself.
        about.findViewById(R.id.left_button).performClick();
        assertTrue(about.isFinishing());
    }
}
