/*
 * Robolectric tests walk the project flow end to end: MainActivity's home list opens
 * ProjectListActivity, a card opens ProjectDetailActivity, and its start button leads to a
 * certification sheet, a duration sheet, a refusal or ControllerActivity. Each next screen is
 * built from the Intent the previous one started. That is why openType, openProject, clickStart
 * and startFor chain into each other. The backend that TestEnv.up prepares supplies the data, and
 * tests change it through TestEnv.call and backend.Backend.set. Dialogs are read through
 * ShadowDialog's latest dialog, so the sheet being checked must be the most recently shown one.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** A type's projects, project detail, real-name certification, starting an experience. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    @Before
    public void setUp() {
        // Every test starts from the state TestEnv.up builds, which the home list, the project
        // rows and the member calls below read.
        TestEnv.up();
    }

    /** Starts MainActivity, touches the home tab's row of a project type and opens the screen it starts. */
    static ProjectListActivity openType(int row) {
        // setup() takes the activity through create, start and resume, so the home screen begins
        // loading its type list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView types = main.findViewById(R.id.recyclerView);
        // The list fills asynchronously, and getChildAt(row) returns null until that many rows are
        // laid out, so row must be below the number of types.
        TestEnv.waitUntil(() -> types.getChildCount() > row);
        TestEnv.touch(types.getChildAt(row));
        // The started Intent is taken from the shadow instead of being launched.
        // getNextStartedActivity consumes it, so a later call returns the following Intent or
        // null.
        return Robolectric.buildActivity(ProjectListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens a type's list, then the detail of its project in the given row, and waits for the project. */
    static ProjectDetailActivity openProject(int typeRow, int row) {
        ProjectListActivity list = openType(typeRow);
        RecyclerView rv = list.findViewById(R.id.projectListRecyclerView);
        TestEnv.waitUntil(() -> rv.getChildCount() > row);
        // The click goes to the card inside the row, not to the row view itself.
        rv.getChildAt(row).findViewById(R.id.project_card).performClick();
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A non-empty name field is the sign that the project has arrived. Tests that read other
        // fields wait for those fields separately.
        TestEnv.waitUntil(() -> ((TextView) detail.findViewById(R.id.project_detail_name)).length() > 0);
        return detail;
    }

    /** A user's pull on a SwipeRefreshLayout, as touch events, until its spinner has settled. */
    static void pull(SwipeRefreshLayout s) throws Exception {
        // Every event shares one down time t and the x position 100, so the layout sees a single
        // vertical drag.
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves run y = 30, 80, … 980, twenty steps from the touch at 10, and the release comes at
        // 1000. This drags far enough for the layout to start refreshing.
        for (int y = 30; y <= 1000; y += 50) s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // A second of main-looper time lets the spinner's animation run. Refreshing is already
        // true at that point, but the listener has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(s.isRefreshing());
        // Robolectric runs view animations without calling View.onAnimationEnd, where the layout's spinner view
        // (a CircleImageView child) tells it the pull has settled and it calls its OnRefreshListener: call it as the platform does.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Only children whose simple class name is CircleImageView get the call. If none matched,
        // the listener would never run and the caller's wait for the refreshed page would time
        // out.
        for (int i = 0; i < s.getChildCount(); i++) if (s.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(s.getChildAt(i));
    }

    /** A new member, certified through the REST replacement (its reward: 30 energy), signed in again. */
    static JSONObject certified() {
        // The new member starts uncertified. The certification call below is what gives the 30
        // energy.
        TestEnv.newMember();
        // Status 1 means the backend accepted the certification for TestEnv's id card number.
        assertEquals(1, TestEnv.call("POST", "/certificate", "idCardName=张三&idCard=" + TestEnv.idCard()).getIntValue("status"));
        // Signing in again with the token the app holds refreshes the stored member, so the app
        // sees the certificate and the new energy.
        return TestEnv.signIn(RequestConfig.appToken);
    }

    /**
     * The latest dialog may already be dismissed, so callers also check isShowing when that
     * matters.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        // With no dialog yet this returns an empty list, so a contains check fails as an assertion
        // instead of throwing.
        return dialog() == null ? List.of() : texts(dialog().getWindow().getDecorView());
    }

    /** Clicks the project's start button once its settings are in. */
    static void clickStart(ProjectDetailActivity d) {
        // The activity loads settings and project asynchronously after setup, so clicking only
        // once both fields are filled keeps the test from racing the loads.
        TestEnv.waitUntil(() -> d.settings != null && d.project != null);
        d.findViewById(R.id.project_detail_button).performClick();
    }

    /** Clicks start, then in the duration sheet the given row and the sheet's start button. */
    static void startFor(ProjectDetailActivity d, int row) {
        clickStart(d);
        // The duration sheet is recognised by its own start button, so an earlier dialog without
        // that button does not satisfy the wait.
        TestEnv.waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.project_detail_dialog_button) != null);
        Dialog sheet = dialog();
        RecyclerView times = sheet.findViewById(R.id.project_dialog_time_recyclerView);
        // The sheet offers exactly three durations, so row must be 0, 1 or 2. Row 1 reaches the
        // controller with time 10, and row 2 costs more than the 30 reward.
        TestEnv.waitUntil(() -> times.getChildCount() == 3);
        times.getChildAt(row).findViewById(R.id.project_dialog_time).performClick();
        sheet.findViewById(R.id.project_detail_dialog_button).performClick();
    }

    @Test
    public void aTypeListsItsProjectsPageByPageAndPullRefreshes() throws Exception {
        // Row 0 is the type whose first project is the one checked throughout this class.
        ProjectListActivity list = openType(0);
        RecyclerView rv = list.findViewById(R.id.projectListRecyclerView);
        // The first page holds 10 projects. Waiting until loading is false makes sure the scroll
        // below triggers the next page instead of being ignored.
        TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0 && !list.isLoading);
        assertEquals("无人机体验", list.getTitle().toString());
        assertTrue(texts(rv).containsAll(List.of("西湖断桥", "浙江省杭州市西湖区", "1")));
        // Scrolling far past the end reaches the last row and loads page two. Here that page adds
        // 2 projects, for 12 in total.
        rv.scrollBy(0, 100_000);
        TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        SwipeRefreshLayout s = list.findViewById(R.id.projectListSwipeRefreshLayout);
        pull(s);
        // A refresh reloads from the first page, so the count drops back to 10 once the spinner
        // stops.
        TestEnv.waitUntil(() -> rv.getAdapter().getItemCount() == 10 && !s.isRefreshing());
    }

    @Test
    public void aTypeWithoutProjectsShowsTheNoDataView() {
        // Row 2 is a type with no projects in the backend.
        ProjectListActivity list = openType(2);
        // The no_data view is only found once it has been added to the layout, so its presence
        // alone is the wait condition.
        TestEnv.waitUntil(() -> list.findViewById(R.id.no_data) != null);
        assertTrue(texts(list.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void aProjectShowsItsDetailsAndDevices() {
        ProjectDetailActivity d = openProject(0, 0);
        RecyclerView devices = d.findViewById(R.id.device_list_recyclerView);
        // Devices, queue and name arrive separately, so all three are waited for before any text
        // is read.
        TestEnv.waitUntil(() -> devices.getChildCount() == 1 && ((TextView) d.findViewById(R.id.project_detail_queue)).length() > 0
                && ((TextView) d.findViewById(R.id.project_detail_name)).length() > 0);
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("西湖断桥", "2能量块/分钟", "当前排队0人", "00:00:00~23:59:59", "晴",
                "风速:3m/s", "机舱温度:24℃", "环境温度:21℃", "机场信息 >", "断桥1号机场", "M3D", "在线", "85%")));
        // The pager at the top holds three pages for this project.
        assertEquals(3, ((ViewPager2) d.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    @Test
    public void anUncertifiedMemberCertifiesAndGetsTheRewardEnergy() {
        // An uncertified member gets the certification sheet from start instead of the duration
        // sheet.
        JSONObject m = TestEnv.newMember();
        ProjectDetailActivity d = openProject(0, 0);
        clickStart(d);
        assertTrue(dialogTexts().contains("*成功实名认证可获得30个能量块"));
        ((EditText) dialog().findViewById(R.id.certificate_idCardName)).setText("张三");
        ((EditText) dialog().findViewById(R.id.certificate_idCard)).setText(TestEnv.idCard());
        dialog().findViewById(R.id.certificate_dialog_button).performClick();
        // The wait checks three things: the toast, the sheet having closed, and the stored
        // userInfo JSON marked as certified.
        TestEnv.waitUntil(() -> "认证成功，获得30个能量块".equals(ShadowToast.getTextOfLatestToast()) && !dialog().isShowing()
                && JSON.parseObject(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userInfo", "")).getIntValue("isCertificate") == 1);
        Member stored = JSON.parseObject(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userInfo", ""), Member.class);
        // After the reward, the stored member and the backend both show 30 energy.
        assertEquals(30.0, stored.getEnergyAmount(), 0);
        assertEquals(30.0, ((Number) backend.Backend.get("members." + m.get("id") + ".energyAmount")).doubleValue(), 0);
    }

    @Test
    public void certificationSheetAsksForNameAndIdCardAndShowsARefusal() {
        TestEnv.newMember();
        ProjectDetailActivity d = openProject(0, 0);
        clickStart(d);
        Dialog sheet = dialog();
        // Each click checks one thing at a time. An empty name comes first, then an empty id card,
        // then the backend's refusal of the number.
        sheet.findViewById(R.id.certificate_dialog_button).performClick();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("请输入姓名"));
        ((EditText) sheet.findViewById(R.id.certificate_idCardName)).setText("张三");
        sheet.findViewById(R.id.certificate_dialog_button).performClick();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("请输入身份证号"));
        ((EditText) sheet.findViewById(R.id.certificate_idCard)).setText("110105198000000001");
        sheet.findViewById(R.id.certificate_dialog_button).performClick();
        TestEnv.waitUntil(() -> dialogTexts().contains("身份证号码不正确"));
        // A refused number leaves the sheet open so the user can correct it.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void aCertifiedMemberWithEnoughEnergyReachesTheController() {
        // The member now has 30 energy, which is enough for duration row 1.
        certified();
        ProjectDetailActivity d = openProject(0, 0);
        startFor(d, 1);
        // The one-element array lets the lambda keep the Intent it polled, because a second
        // getNextStartedActivity would return null.
        Intent[] next = new Intent[1];
        TestEnv.waitUntil(() -> (next[0] = shadowOf(d).getNextStartedActivity()) != null);
        assertEquals(ControllerActivity.class.getName(), next[0].getComponent().getClassName());
        // Row 1 of the sheet is passed on as a time of 10.
        assertEquals(10, next[0].getIntExtra("time", 0));
        assertEquals("1", next[0].getStringExtra("projectId"));
        assertEquals("西湖断桥", next[0].getStringExtra("projectName"));
        // The stages extra is a JSON array that holds 13 entries for this project.
        assertEquals(13, JSON.parseArray(next[0].getStringExtra("stages")).size());
    }

    @Test
    public void startNeedsLoginAndAProjectOfTypeOne() {
        // Clearing userInfo signs the app out, so the start button goes to login instead of
        // showing a sheet.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
        ProjectDetailActivity d = openProject(0, 0);
        clickStart(d);
        // The login Intent is read straight after the click, with no waiting in between.
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromProjectDetail", false));
        certified();
        // The first project of type row 1 is not of type one, so even a certified member only sees
        // the refusal.
        ProjectDetailActivity other = openProject(1, 0);
        clickStart(other);
        assertTrue(dialogTexts().contains("暂不支持"));
    }

    @Test
    public void startStopsOnTooLittleEnergyALowDroneAndBadWeather() {
        certified();
        ProjectDetailActivity d = openProject(0, 0);
        // Row 2 costs more than the 30 energy, so the refusal comes as a toast and no screen
        // starts.
        startFor(d, 2);
        assertEquals("能量不足，无法开始体验", ShadowToast.getTextOfLatestToast());
        // A battery at 40 is below the 50% limit. The finally block puts 85 back because the
        // details test expects "85%".
        backend.Backend.set("devices.1.electricQuantity", "40");
        try {
            startFor(d, 1);
            TestEnv.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("无人机电量不足50%"));
        } finally {
            backend.Backend.set("devices.1.electricQuantity", "85");
        }
        // The bad-weather refusal comes straight from the start button, before any duration sheet.
        // The flag is reset afterwards for the other tests.
        backend.Backend.set("projects.1.isBadWeather", 1);
        try {
            clickStart(d);
            TestEnv.waitUntil(() -> dialogTexts().contains("当前天气不适宜飞行，请稍后再试"));
        } finally {
            backend.Backend.set("projects.1.isBadWeather", 0);
        }
        // None of the three refusals started a screen.
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
