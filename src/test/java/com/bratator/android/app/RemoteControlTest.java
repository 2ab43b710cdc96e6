/*
 * Robolectric tests for the remote-control list and detail screens. The test plays the dock on an
 * MQTT broker: TestEnv.dock gives a client that stores every message the app publishes in heard,
 * and playDrone sends drone and dock reports back. Remote-controller input is faked by writing
 * values into the DJI KeyManager through key(). setUp and tearDown reset all six KEYS to null, so
 * no reading carries over into another test. A running task is a booked record set to status 2 on
 * device 1. RUNNING keeps those records so tearDown can set them to 10.
 */
package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.RequestConfig;

import dji.sdk.keyvalue.key.DJIKeyInfo;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.v5.manager.KeyManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** My in-flight tasks, and remote-controlling one with the remote controller over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * DOCK is the topic suffix for reports sent to the app. PEER is the sender named in each
     * report.
     */
    private static final String DOCK = "7CTDM3D00B0001/dock-user/dock-pass", PEER = "dock-7CTDM3D00B0001";
    /**
     * These are the only controller keys the tests set, and each is reset around every test.
     */
    private static final List<DJIKeyInfo<?>> KEYS = Arrays.asList(RemoteControllerKey.KeyConnection, RemoteControllerKey.KeyStickLeftVertical,
            RemoteControllerKey.KeyStickRightHorizontal, RemoteControllerKey.KeyShutterButtonDown, RemoteControllerKey.KeyRecordButtonDown,
            RemoteControllerKey.KeyGoHomeButtonDown);
    /** What the app published, as [topic, payload]; the test plays the dock on the broker. */
    private final List<String[]> heard = new CopyOnWriteArrayList<>();
    private MqttClient dock;

    @Before
    public void setUp() {
        TestEnv.up();
        // Clears any controller reading a previous test left behind, before any screen observes
        // the keys.
        KEYS.forEach(k -> key(k, null));
        dock = TestEnv.dock(heard);
    }

    /**
     * Static, so records from any test in this class are set to 10 after it; the list is cleared
     * each time.
     */
    private static final List<Integer> RUNNING = new ArrayList<>();

    @After
    public void tearDown() {
        TestEnv.down();
        KEYS.forEach(k -> key(k, null));
        // the dock is free again for the other tests
        RUNNING.forEach(rec -> backend.Backend.set("consumeRecords." + rec + ".status", 10));
        RUNNING.clear();
    }

    @SuppressWarnings("unchecked")
    private static void key(DJIKeyInfo<?> info, Object value) {
        // The cast lets one helper set a value of any type, and null clears the reading.
        KeyManager.getInstance().setValue(KeyTools.createKey((DJIKeyInfo<Object>) info), value);
    }

    private RemoteControlDetailActivity detail(int queueId) {
        // queueId is the consume record's id.
        return start(RemoteControlDetailActivity.class, new Intent().putExtra("queueId", queueId));
    }

    /** Joins project 1's queue for 5 minutes, paid with the certification reward; returns the record id. */
    private static int book(JSONObject m) {
        // Certification gives the reward that pays the 10 energy for 300 seconds.
        TestEnv.call("POST", "/certificate", "idCard=" + TestEnv.idCard() + "&idCardName=张三");
        return TestEnv.call("POST", "/consumeRecords", "memberId=" + m.get("id") + "&memberTel=" + m.get("tel")
                + "&projectId=1&projectName=西湖断桥&totalTime=300&amount=10").getJSONObject("data").getIntValue("id");
    }

    /** A running task: a booked record the dock has started (status 2) on device 1. */
    private static int runningTask(JSONObject m) {
        int rec = book(m);
        // Status 2 and a device are what the screens need before they list or control a task.
        backend.Backend.set("consumeRecords." + rec + ".status", 2);
        backend.Backend.set("consumeRecords." + rec + ".deviceId", 1);
        RUNNING.add(rec);
        return rec;
    }

    private boolean heard(String topic, String part) {
        // A null part matches any message on the topic.
        return heard.stream().anyMatch(h -> h[0].equals(topic) && (part == null || h[1].contains(part)));
    }

    /** Lets the screen's timed loops run until the app publishes. */
    private void hear(String topic, String part) {
        TestEnv.waitUntil(() -> heard(topic, part));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void playDrone(String topic, String[] fields) throws MqttException {
        // The payload is a JSON array of two strings: the comma-joined fields, then PEER. It is
        // sent at QoS 0 and not retained.
        dock.publish(topic, JSON.toJSONString(Arrays.asList(String.join(",", fields), PEER)).getBytes(), 0, false);
    }

    /** The drone's reports, then the dock's, every half second until the screen shows the height and the battery. */
    private void playUntil(RemoteControlDetailActivity detail, String[] dockReport, String height, String battery, String[]... droneReports) {
        // Reports are sent again every round because the screen may subscribe after the first
        // ones. The wait ends once both texts show the expected height and battery.
        TestEnv.waitUntil(() -> {
            try {
                for (String[] report : droneReports) {
                    playDrone("ChannelMessage/" + DOCK, report);
                }
                playDrone("ChannelMessageForDock/" + DOCK, dockReport);
            } catch (MqttException e) {
                throw new AssertionError(e);
            }
            // Half a second of main-looper time lets the screen process the reports it received.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(detail.getWindow().getDecorView(), R.id.drone_info).contains("海拔：" + height + "m")
                    && text(detail.getWindow().getDecorView(), R.id.dock_info).contains("无人机电量：" + battery + "%");
        });
    }

    @Test
    public void userTabRowListsTheRunningTaskAndTheControllerReadings() {
        int rec = runningTask(TestEnv.newMember());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.t_menu_user).performClick();
        TestEnv.waitUntil(() -> main.findViewById(R.id.remote_control) != null);
        main.findViewById(R.id.remote_control).performClick();
        RemoteControlActivity list = start(RemoteControlActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.consumeControlRecyclerView);
        TestEnv.waitUntil(() -> rows.getChildCount() == 1);
        // The listed row is the record this test made running.
        assertEquals(rec, list.consumeRecordList.get(0).getId().intValue());
        assertEquals("西湖断桥", text(rows.getChildAt(0), R.id.consume_project_name));
        assertEquals("准备中", text(rows.getChildAt(0), R.id.consume_status));
        assertEquals("10", text(rows.getChildAt(0), R.id.consume_energy_amount));

        // The list screen shows the controller's readings once the connection key is true.
        key(RemoteControllerKey.KeyConnection, true);
        key(RemoteControllerKey.KeyStickLeftVertical, -330);
        key(RemoteControllerKey.KeyShutterButtonDown, true);
        // The wait gives the screen's timed refresh a chance to read the keys.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String info = text(list.getWindow().getDecorView(), R.id.remote_control_info);
        // Passing info as the message shows the whole reading if one part is missing.
        assertTrue(info, info.contains("遥控器连接状态：已连接") && info.contains("垂直变动：-330") && info.contains("快门按钮：true"));
    }

    @Test
    public void rowButtonOpensControlWhichPublishesSticksAndKeysAndClosesWhenTheTaskEnds() {
        int rec = runningTask(TestEnv.newMember());
        RemoteControlActivity list = start(RemoteControlActivity.class);
        RecyclerView rows = list.findViewById(R.id.consumeControlRecyclerView);
        TestEnv.waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.fly_recode_button).performClick();
        // The controller counts as connected before the screen opens, so its stick loop can start.
        key(RemoteControllerKey.KeyConnection, true);
        ActivityController<RemoteControlDetailActivity> screen = TestEnv.open(RemoteControlDetailActivity.class, shadowOf(list).getNextStartedActivity());
        RemoteControlDetailActivity detail = screen.get();
        // A basic member gets no mode switch.
        assertEquals(View.GONE, detail.findViewById(R.id.mode_linearLayout).getVisibility());
        String q = "\"queueId\":" + rec;
        // The detail screen asks the dock for its info as soon as it opens, naming the queue
        // record.
        hear("device/start_get_dock_info", q);

        key(RemoteControllerKey.KeyStickLeftVertical, 330);
        // The stick value arrives as an escaped JSON string inside the payload, so the quotes here
        // are escaped too. 330 is sent as "2.5".
        hear("device/flight_handle", "\\\"y1\\\":\\\"2.5\\\"");
        key(RemoteControllerKey.KeyShutterButtonDown, true);
        // One shutter press sends two camera messages: switchphoto, then photo.
        hear("device/camera_option", "\"text\":\"switchphoto\"");
        hear("device/camera_option", "\"text\":\"photo\"");
        key(RemoteControllerKey.KeyRecordButtonDown, true);
        hear("device/camera_option", "\"text\":\"start_video\"");
        key(RemoteControllerKey.KeyGoHomeButtonDown, true);
        hear("device/return_home", q);

        // Ending the record in the backend is what makes the screen close itself.
        backend.Backend.set("consumeRecords." + rec + ".status", 10);
        TestEnv.waitUntil(() -> {
            // Each round idles a second, enough for the screen's status check to see the ended
            // task.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return detail.isFinishing();
        });
        assertEquals("当前任务已结束", ShadowToast.getTextOfLatestToast());
        // Taking the screen down to destroy is what publishes the stop message checked below.
        screen.pause().stop().destroy(); // the dock is told to stop streaming before the app leaves the broker
        hear("device/stop_get_dock_info", q);
    }

    @Test
    public void memberOfFlyModeTwoCanSwitchToModeTwoAndSticksAndGoHomeGoToTheDockServices() {
        JSONObject m = TestEnv.newMember();
        int rec = runningTask(m);
        // Member type 3 is offered the mode switch, and signing in again makes the app see it.
        backend.Backend.set("members." + m.get("id") + ".memberType", 3);
        TestEnv.signIn(RequestConfig.appToken);
        key(RemoteControllerKey.KeyConnection, true);
        RemoteControlDetailActivity detail = detail(rec);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mode_linearLayout).getVisibility());
        detail.findViewById(R.id.mode2).performClick();
        // In mode 2 the screen still asks for the dock's info on the same topic.
        hear("device/start_get_dock_info", "\"queueId\":" + rec);

        key(RemoteControllerKey.KeyStickRightHorizontal, -660);
        hear("thing/product/7CTDM3D00B0001/drc/down", "\"method\":\"drone_control\"");
        // In mode 2, -660 on the right stick goes to the drc topic as y -17.0.
        assertTrue(heard("thing/product/7CTDM3D00B0001/drc/down", "\"y\":-17.0"));
        key(RemoteControllerKey.KeyGoHomeButtonDown, true);
        hear("thing/product/7CTDM3D00B0001/services", "\"method\":\"return_home\"");
        // In mode 2 nothing is sent on the mode-1 flight topic.
        assertFalse(heard("device/flight_handle", null));
    }

    @Test
    public void droneReportsUseUpTheQuotasSoKeysAreRefusedAndDisconnectStopsTheStickLoop() throws Exception {
        int rec = runningTask(TestEnv.newMember());
        key(RemoteControllerKey.KeyConnection, true);
        RemoteControlDetailActivity detail = detail(rec);
        hear("device/start_get_dock_info", "\"queueId\":" + rec);

        // A drone report has 25 fields, and only those set here are non-empty. Index 4 is what the
        // screen shows as height.
        String[] first = new String[25];
        Arrays.fill(first, "");
        first[4] = "88.5";
        first[17] = "100";
        // The second report is sent after the first, so the height shown is its 90.0 and not 88.5.
        String[] f = first.clone();
        f[4] = "90.0";
        f[17] = "80";
        f[21] = "60";
        // A dock report has 11 fields. Index 0 is a status text and index 10 the battery the
        // screen shows.
        String[] d = new String[11];
        Arrays.fill(d, "");
        d[0] = "空闲中";
        d[10] = "85";
        // the screen subscribes just after asking for the dock's info: report until it has heard
        playUntil(detail, d, "90.0", "85", first, f);
        // The broker drops the app's link; once the app is back, both reports still come.
        MqttClient taker = TestEnv.takeOver(detail);
        f[4] = "95.0";
        d[10] = "70";
        // New values make the wait prove these reports arrived after the reconnect.
        playUntil(detail, d, "95.0", "70", f);
        taker.close(true);
        key(RemoteControllerKey.KeyShutterButtonDown, true);
        // With the quotas used up, each key gets a refusal toast instead of a camera message.
        assertEquals("拍照次数已用完", ShadowToast.getTextOfLatestToast());
        key(RemoteControllerKey.KeyRecordButtonDown, true);
        assertEquals("录像时间已用完", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A second and a half of looper time shows that no camera message was sent later either.
        assertFalse(heard("device/camera_option", null));

        // While the controller is connected the stick loop is scheduled. Dropping the connection
        // removes both runnables.
        assertTrue(detail.handler.hasCallbacks(detail.flyHandleRunnable));
        key(RemoteControllerKey.KeyConnection, false);
        assertFalse(detail.handler.hasCallbacks(detail.flyHandleRunnable));
        assertFalse(detail.handler.hasCallbacks(detail.flHandleRunnable));
    }

    @Test
    public void screensRefuseWithoutLoginOrWithoutARunningTaskOnADevice() {
        JSONObject m = TestEnv.newMember();
        // Booked only, so the record stays queued with no device and is not in RUNNING.
        int rec = book(m);
        RemoteControlActivity list = start(RemoteControlActivity.class);
        // A queued task is not listed, so only the no-data view shows.
        TestEnv.waitUntil(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.consumeControlRecyclerView).getVisibility());

        RemoteControlDetailActivity queued = detail(rec);
        // A queued task without a device makes the detail screen finish with a toast.
        TestEnv.waitUntil(() -> queued.isFinishing() && ShadowToast.showedToast("当前任务还没有分配到设备，尚在排队中"));

        // Clearing userInfo signs the app out.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        RemoteControlActivity loggedOut = start(RemoteControlActivity.class);
        Intent next = shadowOf(loggedOut).getNextStartedActivity();
        // Signed out, the list starts MainActivity on tab "2" and finishes itself.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("fragmentName"));
        assertTrue(loggedOut.isFinishing());
    }
}
