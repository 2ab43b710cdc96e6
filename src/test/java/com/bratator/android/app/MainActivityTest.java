/*
 * Checks what MainActivity shows at start, when a newer app version exists, and when a stored
 * login is old. Each test runs between TestEnv.up and TestEnv.down. It launches the activity
 * through TestEnv.open, then polls with TestEnv.waitUntil until the views or the "userInfo"
 * preferences match. Expected values come from the backend: through TestEnv.call for data, and
 * through backend.Backend.set for config. The version test changes shared backend config and
 * resets it in a finally block, so later tests see the baseline again.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Start, app-update check, silent re-login, project types on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can run the lifecycle down (pause, stop, destroy) on the current activity
     * before launching another one. Each launch replaces it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestEnv.up();
    }

    @After
    public void tearDown() {
        TestEnv.down();
    }

    /**
     * Stores the controller before returning the activity, so the caller can reach both the
     * activity and its lifecycle.
     */
    private MainActivity launch(Intent intent) {
        controller = TestEnv.open(MainActivity.class, intent);
        return controller.get();
    }

    /**
     * Builds the same intent the home screen would send for this package. The version test's
     * second launch uses a bare intent with a fragmentName extra instead.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bratator.android.app");
    }

    @Test
    public void startsOnHomeTabListingTheProjectTypesWithConsentDialogWhenSignedOut() {
        MainActivity activity = launch(launcher());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The expected type list is read from the same endpoint the app uses, so the assertion
        // follows whatever the backend holds instead of hard-coded names.
        JSONArray types = TestEnv.call("GET", "/dataDictionaries?type=1", null).getJSONObject("data").getJSONArray("list");
        // Waits for the adapter count to match and for at least one child view, because the name
        // is looked for in the laid-out rows.
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() == types.size() && list.getChildCount() > 0);
        assertEquals(activity.getString(R.string.tab_index), activity.getTitle().toString());
        assertTrue(texts(list).contains(types.getJSONObject(0).getString("name")));
        // With no signed-in member, the latest dialog must be the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(texts(consent.getWindow().getDecorView()).contains("请阅读并同意以下条款"));
    }

    @Test
    public void userTabShowsLoginWhenSignedOutAndAccountWhenSignedIn() {
        MainActivity activity = launch(launcher());
        activity.findViewById(R.id.t_menu_user).performClick();
        // The first tap is made while signed out and must show the login fragment. After
        // TestEnv.newMember, the same tab must show UserFragment instead.
        TestEnv.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                instanceof com.bratator.android.app.fragment.ShowLoginFragment);
        TestEnv.newMember();
        activity.findViewById(R.id.t_menu_user).performClick();
        TestEnv.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                instanceof com.bratator.android.app.fragment.UserFragment);
        assertEquals(activity.getString(R.string.tab_user), activity.getTitle().toString());
    }

    @Test
    public void updateDialogShowsForANewerVersionAndForceHidesNotUpdating() {
        // Raises the latest version above the baseline that the finally block restores, so the app
        // finds a newer version.
        backend.Backend.set("appVersion.latestVersion", "1.0.21");
        try {
            launch(launcher());
            TestEnv.waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不更新"));
            // Destroys the first activity before the forced case, so the next dialog read belongs
            // to the new launch.
            controller.pause().stop().destroy();
            backend.Backend.set("appVersion.force", true);
            launch(new Intent().putExtra("fragmentName", "0"));
            TestEnv.waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
            // With force set, the dialog must leave out the option to skip the update.
            assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不更新"));
        } finally {
            backend.Backend.set("appVersion.latestVersion", "1.0.20");
            backend.Backend.set("appVersion.force", false);
        }
    }

    @Test
    public void signsInAgainSilentlyWhenTheLastLoginIsOverThreeHoursOld() {
        JSONObject member = TestEnv.newMember();
        String oldToken = member.getString("appToken");
        // Back-dates the last login and writes the member into preferences before launch, so the
        // app reads the old time at start.
        member.put("appLastLoginTime", "2020-01-01 00:00:00");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userInfo", member.toJSONString()).commit();
        launch(launcher());
        // Passes once the stored token differs from the old one and the stored member no longer
        // has the old timestamp. The default value makes a missing "token" key count as unchanged.
        TestEnv.waitUntil(() -> !oldToken.equals(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("token", oldToken))
                && !RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userInfo", "").contains("2020-01-01"));
    }
}
