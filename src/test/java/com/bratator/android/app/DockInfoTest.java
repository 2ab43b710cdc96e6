package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineEx;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Dock info with the dock played over the broker, and refreshing the dock picture. */
@RunWith(RobolectricTestRunner.class)
public class DockInfoTest {
    /**
     * Used both as the suffix of the dock's channel topic and as the airport_sn the app is
     * expected to send when it asks the dock to start or stop streaming.
     */
    private static final String SN = "7CTDM3D00B0001/dock-user/dock-pass";
    /**
     * One engine per test instance. It joins a channel only when the app wakes the dock, and
     * tearDown leaves whatever channel it joined.
     */
    private final RtcEngineEx dockRtc = RtcEngineEx.createDeviceEngine();
    private MqttClient dock;

    @Before
    public void setUp() {
        TestEnv.up();
        // Obtained after TestEnv.up, and reused by every test both to publish dock state and to
        // listen for the app's requests.
        dock = TestEnv.dock(null);
    }

    @After
    public void tearDown() {
        TestEnv.down();
        dockRtc.leaveChannel();
    }

    private static Intent dockInfo(int deviceId, int projectId) {
        // Opens the screen directly, bypassing the project detail screen. The allowable
        // temperature and wind limits go in as extras, alongside the device and project ids the
        // tests vary.
        return new Intent(RuntimeEnvironment.getApplication(), DockInfoActivity.class).putExtra("deviceId", deviceId)
                .putExtra("projectId", projectId).putExtra("projectAllowableTemp", -10).putExtra("projectAllowableWindDirect", 10);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger's tap: a button made unclickable ignores it. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events land at (5,5) inside the view, with the up 50 ms after the down, so the view
        // sees a tap rather than a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the click handler and anything it posts before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long logged(String prefix) {
        // Counts every backend log line with the prefix, so callers compare a count taken before
        // an action with one taken after.
        return backend.Backend.log().stream().filter(l -> l.startsWith(prefix)).count();
    }

    /** The dock publishes its state every second until the screen shows what is awaited. */
    private void play(JSONArray info, BooleanSupplier shown) {
        TestEnv.waitUntil(() -> {
            try {
                // Published with QoS 0 and not retained, so a message sent before the app
                // subscribes is lost; republishing on every poll covers that gap.
                dock.publish("ChannelMessageForDock/" + SN, info.toJSONString().getBytes(), 0, false);
            } catch (Exception e) {
                // The lambda cannot throw the checked MQTT exception, so it is rethrown as a
                // failure of the test.
                throw new AssertionError(e);
            }
            // Moves the looper clock one second, matching the dock's once-a-second rhythm, before
            // the screen is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown.getAsBoolean();
        });
    }

    @Test
    public void dockInfoFromProjectDetailShowsStoredPictureAndPlayedDockState() throws Exception {
        TestEnv.newMember();
        // The dock streams its state once asked: [34 comma-separated fields, its peer id] every second.
        String[] f = new String[34];
        // Blank fields still produce their separators, so the joined string keeps all 34 positions
        // and the app can tell a blank field from a missing one.
        Arrays.fill(f, "");
        f[0] = "空闲中"; f[1] = "关闭"; f[2] = "关机"; f[4] = "空闲"; f[5] = "舱内"; f[6] = "-15"; f[10] = "87";
        f[24] = "1700000000"; f[26] = "12.5"; f[27] = "小雨"; f[28] = "4G"; f[29] = "良好"; f[32] = "3";
        // The message is a two-element array: the comma-joined state, then the dock's peer id.
        JSONArray info = new JSONArray(Arrays.asList(String.join(",", f), "dock-7CTDM3D00B0001"));
        List<JSONObject> asked = new CopyOnWriteArrayList<>();
        dock.subscribe("device/start_get_dock_info", (t, m) -> asked.add(JSONObject.parseObject(new String(m.getPayload()))));
        List<JSONObject> stopped = new CopyOnWriteArrayList<>();
        dock.subscribe("device/stop_get_dock_info", (t, m) -> stopped.add(JSONObject.parseObject(new String(m.getPayload()))));

        ProjectDetailActivity detail = start(ProjectDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("projectId", 1).putExtra("projectTypeId", 1).putExtra("projectName", "西湖断桥").putExtra("showPicCount", 3));
        View button = detail.findViewById(R.id.project_dock_info);
        // The click is only meaningful once the button is shown and the detail screen has loaded
        // its project.
        TestEnv.waitUntil(() -> button.getVisibility() == View.VISIBLE && detail.project != null);
        button.performClick();
        // Takes the intent the click started and opens it as a real activity, so the extras it
        // carries come from the project detail screen.
        ActivityController<DockInfoActivity> screen = TestEnv.open(DockInfoActivity.class, shadowOf(detail).getNextStartedActivity());
        DockInfoActivity a = screen.get();
        // The app must ask the dock to start streaming before anything is played back to it.
        TestEnv.waitUntil(() -> !asked.isEmpty());
        assertEquals(SN, asked.get(0).getString("airport_sn"));
        // Both conditions are needed: the bottom panel being visible alone does not prove a played
        // state reached the views.
        play(info, () -> a.findViewById(R.id.bottom).getVisibility() == View.VISIBLE && !text(a, R.id.dockState).equals("--"));

        // The stored picture's updateTime is read from the backend so the assertion does not
        // hard-code it.
        JSONObject stored = TestEnv.call("GET", "/dockVideoPicture?deviceId=1", null).getJSONObject("data").getJSONObject("dockVideoPicture");
        assertEquals(stored.getString("updateTime"), text(a, R.id.dock_image_update_time));
        assertNotNull(((ImageView) a.findViewById(R.id.dock_image)).getDrawable());
        assertTrue(a.findViewById(R.id.dock_view_button).isClickable()); // the stored picture is older than the cooldown
        assertEquals("西湖断桥", text(a, R.id.project_name));
        assertEquals("00:00:00~23:59:59", text(a, R.id.business_time));
        assertEquals("是", text(a, R.id.current_can_fly));
        assertEquals("否", text(a, R.id.is_bad_weather));
        // Combines f[6] with the project's allowable minimum.
        assertEquals("-15°C(允许起飞最低温度-10°C)", text(a, R.id.temp));
        assertEquals("小雨(雨雪天不可起飞)", text(a, R.id.rain));
        // Combines f[26] with the project's allowable wind speed.
        assertEquals("12.5m/s(允许起飞最大风速10m/s)", text(a, R.id.winddirect));
        assertEquals("空闲中", text(a, R.id.dockState));
        assertEquals("关机", text(a, R.id.droneState));
        assertEquals("舱内", text(a, R.id.droneInDock));
        assertEquals("87%", text(a, R.id.droneCapacity));
        // f[28] and f[29] are joined with a space.
        assertEquals("4G 良好", text(a, R.id.networkState));
        assertEquals("3m", text(a, R.id.homeDistance));
        assertEquals("--", text(a, R.id.jobNumber)); // a blank field leaves the view as it was

        // The broker drops the app's link; once the app is back, the state still comes.
        MqttClient taker = TestEnv.takeOver(a);
        f[0] = "作业中";
        play(new JSONArray(Arrays.asList(String.join(",", f), "dock-7CTDM3D00B0001")), () -> text(a, R.id.dockState).equals("作业中"));
        // Closing the taker frees the session, so it cannot interfere with the stop request
        // checked below.
        taker.close(true);

        screen.pause().stop().destroy(); // the dock is told to stop streaming before the app leaves the broker
        TestEnv.waitUntil(() -> !stopped.isEmpty());
        assertEquals(SN, stopped.get(0).getString("airport_sn"));
    }

    @Test
    public void refreshGrabsTheDockVideoUploadsItAndShowsTheNewPictureThenCoolsDown() throws Exception {
        TestEnv.newMember();
        // Device 2's dock has no picture yet. Woken by device/dock_handle "online", it joins the video channel.
        dock.subscribe("device/dock_handle", (t, m) -> {
            if ("online".equals(JSONObject.parseObject(new String(m.getPayload())).getString("text"))) {
                // The channel is named after device 2's serial, and the dock joins with uid 40000.
                dockRtc.joinChannelEx(null, new RtcConnection("7CTDM3D00B0002", 40000), new ChannelMediaOptions(), null);
            }
        });
        List<String> asked = new CopyOnWriteArrayList<>();
        // A start request is used here only as proof that the app's broker link is up.
        dock.subscribe("device/start_get_dock_info", (t, m) -> asked.add(t));
        DockInfoActivity a = start(DockInfoActivity.class, dockInfo(2, 13));
        Button view = a.findViewById(R.id.dock_view_button);
        ImageView image = a.findViewById(R.id.dock_image);
        // The button's full alpha and clickable state mean no cooldown is running yet.
        TestEnv.waitUntil(() -> view.isClickable() && view.getAlpha() == 1f && !asked.isEmpty()); // loaded, its broker link up
        // Device 2 has no stored picture, so the time view shows this placeholder.
        assertEquals("暂无", text(a, R.id.dock_image_update_time));

        tap(view);
        TestEnv.waitUntil(() -> a.findViewById(R.id.dock_video_view).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the frame is grabbed 2 s after the dock's video comes
        // The button turning unclickable marks the start of the cooldown after the upload.
        TestEnv.waitUntil(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null && !view.isClickable());

        JSONObject data = TestEnv.call("GET", "/dockVideoPicture?deviceId=2", null).getJSONObject("data");
        JSONObject pic = data.getJSONObject("dockVideoPicture");
        // The assertion message carries the URL, so a mismatch shows it. The path must end in the
        // device-specific file name dock_screen_2.jpeg.
        assertTrue(pic.getString("pictureUrl"), pic.getString("pictureUrl").matches(".*/images/device/[\\d-]+/dock_screen_2\\.jpeg"));
        try (InputStream in = new URL(pic.getString("pictureUrl")).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // A JPEG begins with the bytes FF D8, which shows the server stored an image, not
            // empty or text data.
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
        assertEquals(pic.getString("updateTime"), text(a, R.id.dock_image_update_time));
        assertTrue(data.getLongValue("updateCount") > 290);
        // The cooldown text counts down in minutes and seconds, accepting 4 or 5 minutes left
        // depending on how long the steps above took.
        assertTrue(text(a, R.id.dock_image_update_time), view.getText().toString().matches("[45]分\\d+秒后可更新"));

        // While the cooldown runs a tap does nothing, and the server refuses another picture.
        long woken = logged("dock of device 2 asked to come online");
        tap(view);
        // An unchanged count of wake requests shows the cooldown tap never reached the backend.
        assertEquals(woken, logged("dock of device 2 asked to come online"));
        JSONObject again = TestEnv.call("POST", "/dockVideoPicture", "deviceId=2&pictureUrl=x");
        // A status of 0 is the server refusing a second picture during the cooldown.
        assertEquals(0, again.getIntValue("status"));
    }

    @Test
    public void signedOutUnknownDeviceAndBadWeatherAreRefused() {
        // Clearing the stored user info signs the app out before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        DockInfoActivity out = start(DockInfoActivity.class, dockInfo(1, 1));
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // A signed-out user is sent to the main screen with fragment "2".
        assertEquals("2", login.getStringExtra("fragmentName"));

        TestEnv.newMember();
        // Device 999 does not exist in the backend, so the screen closes itself after showing a
        // toast.
        DockInfoActivity unknown = start(DockInfoActivity.class, dockInfo(999, 1));
        TestEnv.waitUntil(unknown::isFinishing);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());

        // The flag is set both in the backend and in the intent's extras, and the finally block
        // restores it to 0 for the other tests.
        backend.Backend.set("projects.1.isBadWeather", 1);
        try {
            DockInfoActivity bad = start(DockInfoActivity.class, dockInfo(1, 1).putExtra("projectIsBadWeather", 1));
            TestEnv.waitUntil(() -> "否".equals(text(bad, R.id.current_can_fly)));
            assertEquals("是(云雾天不可起飞)", text(bad, R.id.is_bad_weather));
            // Bad weather only changes the verdict; unlike an unknown device, it does not close
            // the screen.
            assertFalse(bad.isFinishing());
        } finally {
            backend.Backend.set("projects.1.isBadWeather", 0);
        }
    }
}
