/*
 * Covers the member's fly-view switches, watermark settings and three default-choice screens. Each
 * test signs in a member, opens screens with TestEnv.start and taps controls through tap, which
 * insists they be clickable. It then waits until the app's "userInfo" preference (kept) shows the
 * new value and checks the backend record (member) too. Reopening a screen confirms it reads the
 * values back. Rights come from the backend memberType: memberOfType(3) unlocks the screens, a
 * plain new member sees them locked, and lowering the type to 1 after sign-in checks that the
 * server refuses the save.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.repository.FlyViewSettingRepository;
import com.bratator.android.app.repository.WatermarkSettingsRepository;
import com.bratator.android.app.utils.view.RadioOptionsView;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Fly-view switches, watermark settings, default gimbal mode / photo format / video resolution. */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingsTest {

    /** Robolectric makes a new Application per test, but statics live on: forget those holding the last one. */
    @Before
    public void forgetLastApplication() throws ReflectiveOperationException {
        // TestEnv.up runs before the statics are cleared.
        TestEnv.up();
        // Resets each class's private static "instance" through reflection. Renaming that field
        // makes getDeclaredField throw and fails every test here.
        for (Class<?> c : List.of(FlyViewSettingRepository.class, WatermarkSettingsRepository.class)) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        TestEnv.down();
    }

    /** Taps a view as a finger does: only a clickable view reacts. */
    private static void tap(View v) {
        // performClick fires a listener even on a view that is not clickable, so the check makes
        // locked controls fail the tap instead of passing it silently.
        assertTrue("not clickable", v.isClickable());
        v.performClick();
    }

    private static JSONObject member(JSONObject m) {
        // Backend members are keyed "members.<id>". The value is cast straight to JSONObject.
        return (JSONObject) backend.Backend.get("members." + m.get("id"));
    }

    /** The member the app keeps in its "userInfo" preferences. */
    private static JSONObject kept() {
        // The "{}" default makes a missing entry parse to an empty object, so getIntValue reads 0
        // and the polls simply keep waiting.
        return JSON.parseObject(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userInfo", "{}"));
    }

    /** A new member of the given type (3 has every right), signed in with it. */
    private static JSONObject memberOfType(int type) {
        JSONObject m = TestEnv.newMember();
        // The type is changed on the backend first. signIn with the member's token then fetches
        // the member again, so the app holds the new type.
        backend.Backend.set("members." + m.get("id") + ".memberType", type);
        return TestEnv.signIn(m.getString("appToken"));
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** The rows of a RadioOptionsView; the checked row is marked with "*". */
    private static List<String> rows(Activity a) {
        RadioOptionsView v = a.findViewById(R.id.radioOptions);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) {
                TextView t = (TextView) v.getChildAt(i);
                // getCompoundDrawables returns left, top, right and bottom. A drawable at index 2
                // (right) marks the checked row, giving for example "JPEG*".
                out.add(t.getText() + (t.getCompoundDrawables()[2] != null ? "*" : ""));
            }
        }
        return out;
    }

    /**
     * Taps the first TextView whose text matches exactly, and fails with AssertionError when no
     * row matches.
     */
    private static void pick(Activity a, String text) {
        RadioOptionsView v = a.findViewById(R.id.radioOptions);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView && ((TextView) v.getChildAt(i)).getText().toString().equals(text)) {
                tap(v.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void flyViewSwitchesSaveAndShowAgainAndRowsOpenTheirScreens() {
        JSONObject m = TestEnv.newMember();
        FlyViewSettingActivity a = start(FlyViewSettingActivity.class);
        // A new member starts with the media player on and the auxiliary line off.
        assertTrue(checked(a, R.id.mediaPlayerSwitch));
        assertFalse(checked(a, R.id.auxiliaryLineSwitch));
        tap(a.findViewById(R.id.mediaPlayerSwitch));
        tap(a.findViewById(R.id.auxiliaryLineSwitch));
        TestEnv.waitUntil(() -> kept().getIntValue("photoMediaPlayerEnable") == 0 && kept().getIntValue("auxiliaryLineEnable") == 1);
        assertEquals(0, member(m).getIntValue("photoMediaPlayerEnable"));
        assertEquals(1, member(m).getIntValue("auxiliaryLineEnable"));

        a = start(FlyViewSettingActivity.class);
        assertFalse(checked(a, R.id.mediaPlayerSwitch));
        assertTrue(checked(a, R.id.auxiliaryLineSwitch));
        // The two arrays run in parallel: row i must open screen i.
        int[] rowIds = {R.id.watermarkSettings, R.id.videoResolution, R.id.defaultPhotoFormat, R.id.defaultGimbalMode};
        Class<?>[] screens = {WatermarkSettingsActivity.class, DefaultVideoResolutionActivity.class,
                DefaultPhotoFormatActivity.class, DefaultGimbalModeActivity.class};
        for (int i = 0; i < rowIds.length; i++) {
            tap(a.findViewById(rowIds[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void flyViewSwitchGoesBackOnRefusalAndScreenClosesWhenSignedOut() {
        JSONObject m = TestEnv.newMember();
        FlyViewSettingActivity a = start(FlyViewSettingActivity.class);
        // The member is logged out on the backend while the screen is open. The next toggle must
        // be refused, the switch must go back, and the backend must keep 0.
        TestEnv.call("POST", "/memberLogout", "memberId=" + m.get("id"));
        tap(a.findViewById(R.id.auxiliaryLineSwitch));
        TestEnv.waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        TestEnv.waitUntil(() -> !checked(a, R.id.auxiliaryLineSwitch));
        assertEquals(0, member(m).getIntValue("auxiliaryLineEnable"));

        // With no stored member, the screen must finish as soon as it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(start(FlyViewSettingActivity.class).isFinishing());
    }

    @Test
    public void customWatermarkSavesAndShowsAgain() {
        JSONObject m = memberOfType(3);
        WatermarkSettingsActivity a = start(WatermarkSettingsActivity.class);
        // A type-3 member sees no lock hint.
        assertEquals(View.GONE, a.findViewById(R.id.watermark_hit).getVisibility());
        // GPS is turned off and the date stays untouched, so the saved watermark must read gps 0
        // and datetime 1.
        tap(a.findViewById(R.id.gps_enable));
        EditText text = a.findViewById(R.id.user_custom_string);
        text.requestFocus();
        text.setText("我的航拍");
        tap(a.findViewById(R.id.confirm_button));
        // A successful save closes the screen and shows a success toast.
        TestEnv.waitUntil(a::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JSONObject w = JSON.parseObject(member(m).getString("watermark"));
        assertEquals(0, w.getIntValue("gps_enable"));
        assertEquals(1, w.getIntValue("datetime_enable"));
        assertEquals("我的航拍", w.getString("user_custom_string"));

        a = start(WatermarkSettingsActivity.class);
        assertFalse(checked(a, R.id.gps_enable));
        assertTrue(checked(a, R.id.datetime_enable));
        assertEquals("我的航拍", ((EditText) a.findViewById(R.id.user_custom_string)).getText().toString());
    }

    @Test
    public void watermarkIsLockedWithoutTheRightAndRefusedWhenTheRightLapsed() {
        TestEnv.newMember();
        WatermarkSettingsActivity a = start(WatermarkSettingsActivity.class);
        // Without the right, the hint shows and the toggles, text field and confirm button are all
        // inert.
        assertEquals(View.VISIBLE, a.findViewById(R.id.watermark_hit).getVisibility());
        assertFalse(a.findViewById(R.id.gps_enable).isClickable());
        assertFalse(a.findViewById(R.id.user_custom_string).isEnabled());
        assertFalse(a.findViewById(R.id.confirm_button).isClickable());

        JSONObject m = memberOfType(3);
        // The right lapses on the backend after sign-in, so the screen still opens unlocked. The
        // save must be refused, the screen must stay open and the watermark must stay empty.
        backend.Backend.set("members." + m.get("id") + ".memberType", 1);
        WatermarkSettingsActivity b = start(WatermarkSettingsActivity.class);
        tap(b.findViewById(R.id.gps_enable));
        tap(b.findViewById(R.id.confirm_button));
        TestEnv.waitUntil(() -> "您还没有自定义水印设置权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        assertEquals("", member(m).getString("watermark"));
    }

    @Test
    public void defaultGimbalModePhotoFormatAndVideoResolutionSaveAndShowAgain() {
        JSONObject m = memberOfType(3);
        DefaultGimbalModeActivity g = start(DefaultGimbalModeActivity.class);
        // The starred row is each screen's current default for a new member.
        assertEquals(List.of("FPV模式", "YAW跟随模式*"), rows(g));
        pick(g, "FPV模式");
        DefaultPhotoFormatActivity p = start(DefaultPhotoFormatActivity.class);
        assertEquals(List.of("RAW", "JPEG*", "RAW+JPEG"), rows(p));
        pick(p, "RAW+JPEG");
        DefaultVideoResolutionActivity v = start(DefaultVideoResolutionActivity.class);
        assertEquals(List.of("1920 x 1080*", "3840 x 2160"), rows(v));
        pick(v, "3840 x 2160");
        // Worked values: picking FPV stores defaultGimbalMode 1, picking RAW+JPEG stores
        // defaultPhotoFormat 2, and picking 3840 x 2160 stores videoResolutionEnable 1.
        TestEnv.waitUntil(() -> kept().getIntValue("defaultGimbalMode") == 1 && kept().getIntValue("defaultPhotoFormat") == 2
                && kept().getIntValue("videoResolutionEnable") == 1);
        assertEquals(1, member(m).getIntValue("defaultGimbalMode"));
        assertEquals(2, member(m).getIntValue("defaultPhotoFormat"));
        assertEquals(1, member(m).getIntValue("videoResolutionEnable"));

        assertEquals(List.of("FPV模式*", "YAW跟随模式"), rows(start(DefaultGimbalModeActivity.class)));
        assertEquals(List.of("RAW", "JPEG", "RAW+JPEG*"), rows(start(DefaultPhotoFormatActivity.class)));
        assertEquals(List.of("1920 x 1080", "3840 x 2160*"), rows(start(DefaultVideoResolutionActivity.class)));
    }

    @Test
    public void defaultChoicesAreLockedWithoutTheRightAndRefusedWhenTheRightLapsed() {
        TestEnv.newMember();
        // Without the right, each screen lists only its current default row.
        assertEquals(List.of("YAW跟随模式*"), rows(start(DefaultGimbalModeActivity.class)));
        assertEquals(List.of("JPEG*"), rows(start(DefaultPhotoFormatActivity.class)));
        assertEquals(List.of("1920 x 1080*"), rows(start(DefaultVideoResolutionActivity.class)));

        JSONObject m = memberOfType(3);
        backend.Backend.set("members." + m.get("id") + ".memberType", 1);
        // After the right lapses, picking the higher resolution must be refused with a toast,
        // leaving the backend at 0.
        pick(start(DefaultVideoResolutionActivity.class), "3840 x 2160");
        TestEnv.waitUntil(() -> "您的会员等级不支持该设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, member(m).getIntValue("videoResolutionEnable"));
    }
}
