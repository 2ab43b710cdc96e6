package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.touch;
import static com.bratator.android.app.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.sdk.keyvalue.key.DJIKeyInfo;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.KeyManager;
import dji.v5.manager.datacenter.MediaDataCenter;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineEx;

/**
 * The flying screen (ControllerActivity), started with ProjectDetailActivity's
 * Intent by a signed-in member, against the REST replacement and the broker. The test plays the dock
 * and drone on the broker (a paho client: it publishes what the app subscribes to and hears what the
 * app publishes), the remote controller through the DJI stand-in's keys and the video through the
 * Agora stand-in's channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w891dp-h411dp-land") // the landscape phone screen the app asks for
public class ControllerActivityTest {
    private static final List<DJIKeyInfo<?>> KEYS = Arrays.asList(RemoteControllerKey.KeyConnection,
            RemoteControllerKey.KeyStickLeftVertical, RemoteControllerKey.KeyStickLeftHorizontal,
            RemoteControllerKey.KeyStickRightVertical, RemoteControllerKey.KeyStickRightHorizontal,
            RemoteControllerKey.KeyLeftDial, RemoteControllerKey.KeyRightDial, RemoteControllerKey.KeyShutterButtonDown,
            RemoteControllerKey.KeyRecordButtonDown, RemoteControllerKey.KeyGoHomeButtonDown, RemoteControllerKey.KeyPauseButtonDown);

    private ActivityController<ControllerActivity> controller;
    private ControllerActivity screen;
    private MqttClient dock;
    private final List<String[]> heard = new CopyOnWriteArrayList<>();
    private final List<RtcEngineEx> devices = new ArrayList<>();
    private JSONObject device;
    private Object durations;

    @Before
    public void setUp() {
        TestEnv.up();
        device = (JSONObject) backend.Backend.get("devices.1"); // the dock of project 1
        durations = backend.Backend.get("projects.1.durations");
        // the remote controller and the aircraft's cameras start unreported, whatever a test before set
        for (DJIKeyInfo<?> k : KEYS) {
            KeyManager.getInstance().setValue(KeyTools.createKey(k), null);
        }
        MediaDataCenter.getInstance().getCameraStreamManager().setAvailableCameras(Collections.emptyList());
        dock = TestEnv.dock(heard);
    }

    @After
    public void tearDown() {
        TestEnv.down();
        for (RtcEngineEx d : devices) {
            d.leaveChannel();
        }
        for (Object r : (JSONArray) backend.Backend.get("consumeRecords")) { // sessions left open free device 1
            int status = ((JSONObject) r).getIntValue("status");
            if (status >= 0 && status < 10) {
                backend.Backend.set("consumeRecords." + ((JSONObject) r).getIntValue("id") + ".status", 10);
            }
        }
        backend.Backend.set("projects.1.durations", durations);
    }

    // ---- the member, the screen, the dock and the drone ----

    /** A new member, certified (30 energy), of the given member type, signed in as the app keeps it. */
    private static void signIn(int memberType) {
        JSONObject m = TestEnv.newMember();
        assertEquals(1, TestEnv.call("POST", "/certificate", "idCard=" + TestEnv.idCard() + "&idCardName=Test").getIntValue("status"));
        backend.Backend.set("members." + m.getIntValue("id") + ".memberType", memberType);
        TestEnv.signIn(m.getString("appToken"));
    }

    /** Starts the screen as ProjectDetailActivity does: minutes of project 1 with the stages of its docks. */
    private void open(int memberType, int minutes) {
        signIn(memberType);
        String stages = TestEnv.call("GET", "/stages?pageNum=0&pageSize=200&no=0&statusNo=0&deviceTypeId=7", null)
                .getJSONObject("data").getJSONArray("list").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControllerActivity.class)
                .putExtra("time", minutes).putExtra("projectId", "1").putExtra("projectName", "西湖断桥")
                .putExtra("stages", stages);
        controller = TestEnv.open(ControllerActivity.class, intent);
        screen = controller.get();
        // onCreate builds the popups on a thread of their own; the last step shows the digital video link
        waitUntil(() -> screen.primaryFpvWidget.getVisibility() == View.GONE);
    }

    /**
     * Opens the screen signed in, waits until the app has joined the queue and listens on the
     * broker (it answers the dock's state/member ping), then plays the dock's queue confirmation
     * and waits until the app has loaded device 1 and told the dock to start.
     */
    private void openConfirmed(int memberType, int minutes) {
        open(memberType, minutes);
        waitUntil(() -> screen.queueId != 0);
        waitUntil(() -> {
            publish("state/member", ping());
            return !on("state/member_reply").isEmpty();
        });
        JSONObject text = new JSONObject();
        text.put("rtmPeerId", device.getString("rtmPeerId"));
        text.put("deviceId", device.getIntValue("id"));
        text.put("airport_sn", device.getString("airportSn"));
        text.put("drone_sn", device.getString("droneSn"));
        publish("MessageFromPeer", toMember(text.toJSONString()));
        waitUntil(() -> !on("device/start_get_drone_info").isEmpty());
        // the app joins the dock's and the drone's video channels as audience (uids 12121, 12122)
        waitUntil(() -> RtcEngine.getChannelUids(dockChannel()).contains(12121) && RtcEngine.getChannelUids(droneChannel()).contains(12122));
    }

    private JSONObject ping() {
        JSONObject ping = new JSONObject();
        ping.put("peerId", screen.member.getTel());
        ping.put("queueId", screen.queueId);
        return ping;
    }

    /** A MessageFromPeer for this member and queue. */
    private JSONObject toMember(String text) {
        JSONObject msg = new JSONObject();
        msg.put("dst", screen.member.getTel());
        msg.put("queueId", screen.queueId);
        msg.put("text", text);
        return msg;
    }

    /** A plain status from the dock (MessageFromPeer text). */
    private void status(String code) {
        publish("MessageFromPeer", toMember(code));
    }

    /** The drone's telemetry line (29 fields) with the given status; "i=value" overrides field i. */
    private void telemetry(String status, String... fields) {
        String[] f = "14,4,30.2585,120.1512,60,0,35.5,0,1.2,4.5,76,120,,0,0,90,3,20,60,0,0,0,0,,,1,,0,100".split(",", -1);
        f[12] = status;
        for (String kv : fields) {
            f[Integer.parseInt(kv.substring(0, kv.indexOf('=')))] = kv.substring(kv.indexOf('=') + 1);
        }
        publish("ChannelMessage/" + airportSn(), new JSONArray(Arrays.asList(String.join(",", f), peer())));
    }

    /** Telemetry with status 401 until the app has requested control (status 3) and shows its panels. */
    private void fly(String... fields) {
        telemetry("401", fields);
        waitUntil(() -> screen.status == 3 && screen.findViewById(R.id.controller_photo_video).getVisibility() == View.VISIBLE);
    }

    /** An OtherMessage alarm from the dock for this member: [payload, tel, name, queueId]. */
    private void alarm(String name, Object payload) {
        publish("OtherMessage", new JSONArray(Arrays.asList(payload, screen.member.getTel(), name, screen.queueId)));
    }

    private String airportSn() {
        return device.getString("airportSn");
    }

    private String peer() {
        return device.getString("rtmPeerId");
    }

    private void publish(String topic, Object payload) {
        try {
            dock.publish(topic, JSON.toJSONString(payload).getBytes(), 0, false);
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages this screen published on a topic (those naming a queue: for its queue), in order. */
    private List<JSONObject> on(String topic) {
        List<JSONObject> out = new ArrayList<>();
        for (String[] m : heard) {
            JSONObject msg = m[0].equals(topic) ? JSON.parseObject(m[1]) : null;
            if (msg != null && (!msg.containsKey("queueId") || msg.getIntValue("queueId") == screen.queueId)) {
                out.add(msg);
            }
        }
        return out;
    }

    /** The "text" of each command this screen published on a topic. */
    private List<String> texts(String topic) {
        List<String> out = new ArrayList<>();
        for (JSONObject m : on(topic)) {
            out.add(m.getString("text"));
        }
        return out;
    }

    /** The first message the app published on a topic, once it has. */
    private JSONObject first(String topic) {
        waitUntil(() -> !on(topic).isEmpty());
        return on(topic).get(0);
    }

    private void awaitText(String topic, String text) {
        waitUntil(() -> texts(topic).contains(text));
    }

    private JSONObject record() {
        return (JSONObject) backend.Backend.get("consumeRecords." + screen.queueId);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static <T> void key(DJIKeyInfo<T> key, T value) {
        KeyManager.getInstance().setValue(KeyTools.createKey(key), value);
    }

    /** Touches an entry of the settings popup (opened first) and returns the popup it opens, if any. */
    private View settings(int item) {
        touch(screen.findViewById(R.id.controller_setting_button));
        assertTrue(screen.settingPopupWindow.isShowing());
        View entry = screen.settingPopupView.findViewById(item);
        assertEquals(View.VISIBLE, entry.getVisibility());
        touch(entry);
        idle(10);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A device engine that joins the app's channel for the dock (uid 40000) or the drone (50000). */
    private RtcEngineEx video(String channel, int uid) {
        RtcEngineEx engine = RtcEngineEx.createDeviceEngine();
        devices.add(engine);
        assertEquals(0, engine.joinChannelEx(null, new RtcConnection(channel, uid), new ChannelMediaOptions(), null));
        RtcEngine.awaitCallbacks();
        return engine;
    }

    private String dockChannel() {
        return airportSn().split("/")[0];
    }

    private String droneChannel() {
        return device.getString("droneSn").split("/")[0];
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        View v = dialog().findViewById(id);
        return v.getVisibility() == View.VISIBLE ? text(v) : null;
    }

    private static MotionEvent motion(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    // ---- the screen opens, joins the queue and waits ----

    @Test
    public void opensFromProjectDetailsIntentJoinsTheQueueAndWaitsWithTheWaitDialogAndCanLeaveIt() {
        open(1, 5);
        assertEquals("准备开始游戏，请稍候", text(screen.findViewById(R.id.controller_drone_state)));
        assertNotNull(screen.aMap.getMarkers().get(0));
        // the wait dialog shows just what the app set; the sticks stay hidden until the drone flies
        assertEquals(List.of("排队中...", "分配设备需要时间，请稍等片刻", "离开队列"), TestEnv.texts(dialog().getWindow().getDecorView()));
        assertFalse(screen.findViewById(R.id.controller_left_joystick).isShown());
        assertFalse(screen.findViewById(R.id.controller_right_joystick).isShown());
        // the app marks the record queued (1) and polls /getQueue; the replacement gives it device 1 (2)
        waitUntil(() -> screen.queueInfo != null && record().getIntValue("status") == 2);
        assertEquals("西湖断桥", record().getString("projectName")); // the name GET /projects/1 gave
        assertEquals(300, record().getIntValue("totalTime"));
        assertEquals(-10.0, record().getDoubleValue("amount"), 0); // 5 minutes at chargeStandard 2
        assertEquals(1, record().getIntValue("deviceId"));
        touch(dialog().findViewById(R.id.btn_cancel)); // 离开队列
        assertFalse(dialog().isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAQueueTheMembersEnergyCannotPay() {
        open(1, 20); // 40 energy, the member has 30
        waitUntil(() -> screen.isFinishing());
        assertEquals("能量不足，无法开始体验", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.queueId);
    }

    // ---- the MQTT session ----

    @Test
    public void queueConfirmationClosesTheWaitLoadsTheDeviceAndSubscribesToTheAirport() {
        openConfirmed(1, 5);
        assertEquals(0, on("state/member_reply").get(0).getIntValue("deviceId")); // answered before the confirmation
        waitUntil(() -> screen.deviceDetail != null);
        assertFalse(dialog().isShowing());
        JSONObject start = on("device/start_get_drone_info").get(0);
        assertEquals(screen.queueId, start.getIntValue("queueId"));
        assertEquals(airportSn(), start.getJSONObject("deviceDetail").getString("airportSn"));
        assertEquals(device.getString("horizontalScope"), start.getString("deviceHorizontalScope"));
        assertEquals(20, screen.photoLimit); // the device's quotas
        assertEquals(60, screen.videoLimit);
        // state/member is answered with the device now
        heard.clear();
        waitUntil(() -> {
            publish("state/member", ping());
            return !on("state/member_reply").isEmpty();
        });
        assertEquals(1, on("state/member_reply").get(0).getIntValue("deviceId"));
        // the airport's own topics are heard: the dock reports its position
        publish("OtherMessage/" + airportSn(), new JSONArray(Arrays.asList(Arrays.asList(120.149, 30.257), peer(), "get_dock_lnglat")));
        waitUntil(() -> new LatLng(30.257, 120.149).equals(screen.marker.getPosition()));
    }

    // ---- dock and drone video ----

    @Test
    public void showsTheDockAndDroneVideoAndSwitchesTheVideoLink() {
        openConfirmed(3, 5);
        video(dockChannel(), 40000);
        RtcEngineEx droneVideo = video(droneChannel(), 50000);
        waitUntil(() -> screen.dockVideoView.getVisibility() == View.VISIBLE && screen.settingQualityTextView.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.controller_map_parent).getVisibility() == View.VISIBLE);
        assertNotNull(screen.rtcEngine.getRemoteVideo(dockChannel(), 40000));
        assertNotNull(screen.rtcEngine.getRemoteVideo(droneChannel(), 50000));
        assertEquals(View.VISIBLE, screen.droneVideoView.getVisibility());
        // ten seconds after the drone's video came the dock's is left
        idle(10_000);
        RtcEngine.awaitCallbacks();
        waitUntil(() -> screen.dockVideoView.getVisibility() == View.GONE);
        assertEquals(Collections.singletonList(40000), RtcEngine.getChannelUids(dockChannel()));
        // the video link: analogue (the remote controller's FPV) needs a connected remote controller
        MediaDataCenter.getInstance().getCameraStreamManager().setAvailableCameras(Arrays.asList(ComponentIndexType.LEFT_OR_MAIN));
        idle(10);
        assertEquals(ComponentIndexType.LEFT_OR_MAIN, screen.primaryFpvWidget.getVideoSource());
        View link = settings(R.id.setting_link_type);
        touch(link.findViewById(R.id.link_1));
        idle(10);
        assertEquals("该功能只有在正常连接遥控器时可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.droneVideoView.getVisibility());
        key(RemoteControllerKey.KeyConnection, true);
        idle(10);
        touch(link.findViewById(R.id.link_1));
        idle(10);
        assertEquals(View.GONE, screen.droneVideoView.getVisibility());
        assertEquals(View.VISIBLE, screen.primaryFpvWidget.getVisibility());
        touch(link.findViewById(R.id.link_0));
        idle(10);
        assertEquals(View.VISIBLE, screen.droneVideoView.getVisibility());
        // the drone's video ends
        droneVideo.leaveChannelEx(new RtcConnection(droneChannel(), 50000));
        RtcEngine.awaitCallbacks();
        waitUntil(() -> screen.droneVideoView.getVisibility() == View.GONE);
    }

    // ---- status panel, telemetry, map ----

    @Test
    public void telemetryUpdatesTheStatusPanelAndTheMapWithScopeAndRoutes() {
        openConfirmed(1, 5);
        // the device's scope polygon and its routes (start to end shown, the cruise path hidden)
        waitUntil(() -> screen.aMap.getPolygons().size() == 1 && screen.aMap.getPolylines().size() == 2);
        assertEquals(4, screen.aMap.getPolygons().get(0).getPoints().size());
        assertTrue(screen.startAndEndPolyline.isVisible());
        assertFalse(screen.autoFlyPolyline.isVisible());
        telemetry("301");
        waitUntil(() -> "76%".equals(text(screen.findViewById(R.id.controller_electricity))));
        assertEquals("14", text(screen.findViewById(R.id.controller_satellite)));
        assertEquals("35.5m", text(screen.findViewById(R.id.controller_height)));
        assertEquals("120m", text(screen.findViewById(R.id.controller_distance)));
        assertEquals("1.2m/s", text(screen.findViewById(R.id.controller_vertical_v)));
        assertEquals("4.5m/s", text(screen.findViewById(R.id.controller_horizontal_v)));
        assertEquals("飞往观测点", text(screen.findViewById(R.id.controller_drone_state))); // stage 3/01
        LatLng drone = new LatLng(30.2585, 120.1512);
        assertEquals(drone, screen.marker.getPosition());
        assertEquals(270f, screen.marker.getRotateAngle(), 0); // yaw 90
        assertEquals(drone, screen.aMap.getCameraTarget());
        // the dock changes the scope
        JSONObject scope = new JSONObject();
        scope.put("dst", peer());
        scope.put("text", JSON.parseObject("{\"horizontalScope\":\"[{\\\"lat\\\":30.26,\\\"lng\\\":120.14},{\\\"lat\\\":30.26,\\\"lng\\\":120.16},{\\\"lat\\\":30.25,\\\"lng\\\":120.15}]\"}"));
        publish("device/scope_change/" + airportSn(), scope);
        waitUntil(() -> screen.aMap.getPolygons().size() == 2);
        assertEquals(3, screen.aMap.getPolygons().get(1).getPoints().size());
    }

    // ---- observation start, countdown, time over ----

    @Test
    public void status401StartsObservationAndTheCountdownRunsToTimeOver() {
        backend.Backend.set("projects.1.durations", "1,5,10,20"); // a one-minute session, to wait it out
        openConfirmed(1, 1);
        status("401");
        JSONObject observe = first("device/start_observe");
        assertEquals(60, observe.getIntValue("totalTime"));
        waitUntil(() -> record().getIntValue("status") == 3 && observe.getString("observeStartTime").equals(record().getString("observeStartTime")));
        // control is requested with nine "a" and then "u" on device/flight_handle
        waitUntil(() -> texts("device/flight_handle").contains("u"));
        assertEquals(3, screen.status);
        List<String> handle = texts("device/flight_handle");
        assertEquals(Collections.nCopies(9, "a"), handle.subList(0, 9));
        assertEquals("u", handle.get(9));
        String shown = text(screen.countDownTextView);
        assertTrue(shown, shown.matches("0[01]:\\d\\d"));
        waitUntil(90, () -> !texts("device/view_time_over").isEmpty());
        assertEquals("00:00", text(screen.countDownTextView));
        assertEquals(10, screen.status);
    }


    // ---- flying ----

    private static final String HANDLE = "device/flight_handle";
    private static final String CAMERA = "device/camera_option";

    /** The stick readings the app sent on device/flight_handle (mode 1). */
    private List<JSONObject> sticks() {
        List<JSONObject> out = new ArrayList<>();
        for (String t : texts(HANDLE)) {
            if (t.startsWith("{")) {
                out.add(JSON.parseObject(t));
            }
        }
        return out;
    }

    @Test
    public void onScreenJoysticksAndTheRemoteControllerFlyTheDrone() {
        openConfirmed(3, 5);
        fly();
        // mode 1: the on-screen left joystick pushed fully right turns the drone (x1)
        View left = screen.findViewById(R.id.controller_left_joystick);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.controller_left_joystick_view).getVisibility());
        left.dispatchTouchEvent(motion(MotionEvent.ACTION_DOWN, left.getWidth(), left.getHeight() / 2f));
        waitUntil(() -> sticks().stream().anyMatch(h -> h.getDoubleValue("x1") > 0));
        left.dispatchTouchEvent(motion(MotionEvent.ACTION_UP, left.getWidth(), left.getHeight() / 2f));
        // the remote controller's right stick half forward: 0.5 x 17 (an M3D)
        key(RemoteControllerKey.KeyStickRightVertical, 330);
        waitUntil(() -> sticks().stream().anyMatch(h -> h.getDoubleValue("y2") == 8.5));
        key(RemoteControllerKey.KeyStickRightVertical, 0);
        // mode 2 (free), offered to memberFlyMode 2 with a connected remote controller: drc/down
        key(RemoteControllerKey.KeyConnection, true);
        touch(settings(R.id.setting_fly_mode).findViewById(R.id.fly_mode_2));
        key(RemoteControllerKey.KeyStickLeftHorizontal, 660);
        JSONObject drc = first("thing/product/" + dockChannel() + "/drc/down");
        assertEquals("drone_control", drc.getString("method"));
        assertEquals(30.0, drc.getJSONObject("data").getDoubleValue("w"), 0);
    }

    // ---- gimbal, zoom, lens, focus ----

    @Test
    public void gimbalZoomLensAndFocusCommandsGoOutOnCameraOption() {
        openConfirmed(1, 5);
        fly();
        // gimbal: the remote controller's left dial tilts the camera
        key(RemoteControllerKey.KeyLeftDial, 330);
        waitUntil(() -> texts(CAMERA).contains("cameraScreenDrag{\"x\":\"0.0\",\"y\":\"7.14\"}"));
        key(RemoteControllerKey.KeyLeftDial, 0);
        // zoom: the right dial, with the remote controller connected, zooms in from 1x step by step
        key(RemoteControllerKey.KeyConnection, true);
        key(RemoteControllerKey.KeyRightDial, 400);
        awaitText(CAMERA, "FL1.0");
        awaitText(CAMERA, "FL1.02");
        key(RemoteControllerKey.KeyRightDial, 0);
        // lens: the dock reports its lenses, the member picks the zoom lens
        publish("OtherMessage/" + airportSn(), new JSONArray(Arrays.asList(
                JSON.parseObject("{\"video_type\":\"wide\",\"switchable_video_types\":[\"normal\",\"wide\",\"zoom\",\"ir\"]}"),
                peer(), "deal_drone_video_type")));
        RecyclerView lenses = screen.findViewById(R.id.controllerVideoTypeRecyclerView);
        waitUntil(() -> lenses.getChildCount() == 3);
        TextView zoom = lenses.getChildAt(1).findViewById(R.id.video_type_button);
        assertEquals("变焦", text(zoom));
        touch(zoom);
        awaitText(CAMERA, "switchVideoTypezoom");
        // focus: the mode button goes AFS -> AFC; in MF the focus ruler sends its value
        TextView mode = screen.findViewById(R.id.controllerZoomFocusMode);
        assertEquals("AFS", text(mode));
        touch(mode);
        awaitText(CAMERA, "setFocusMode2");
        telemetry("401", "25=0");
        waitUntil(() -> screen.focusValueRulerGroup.getVisibility() == View.VISIBLE);
        screen.focusValueRulerView.setProgress(40);
        awaitText(CAMERA, "setFocusValue40");
    }

    // ---- photo, video, panorama and their quotas ----

    @Test
    public void photoVideoAndPanoramaGoOutAndAnExhaustedQuotaRefuses() {
        openConfirmed(1, 5);
        fly("17=2", "18=30");
        View shutter = screen.findViewById(R.id.controller_photo_video);
        TextView left = screen.findViewById(R.id.controller_residue_info);
        waitUntil(() -> "还可以拍摄2张".equals(text(left)));
        touch(shutter);
        awaitText(CAMERA, "photo");
        // the photo quota runs out (telemetry field 17): the shutter refuses
        telemetry("401", "17=0");
        waitUntil(() -> "还可以拍摄0张".equals(text(left)));
        idle(3000); // the shutter's 3 s lock
        touch(shutter);
        assertEquals("拍照次数已用完", ShadowToast.getTextOfLatestToast());
        // video mode (field 22 = 1): recording starts; once field 18 says no seconds are left it refuses
        telemetry("401", "17=0", "18=30", "22=1");
        waitUntil(() -> "还可以录制30秒".equals(text(left)));
        idle(3000);
        touch(shutter);
        awaitText(CAMERA, "start_video");
        telemetry("401", "17=0", "22=1", "18=0");
        waitUntil(() -> "还可以录制0秒".equals(text(left)));
        idle(3000);
        touch(shutter);
        assertEquals("录像时间已用完", ShadowToast.getTextOfLatestToast());
        // panorama: chosen in the photo/video popup; the drone reports its progress, then success
        telemetry("401", "17=5", "22=0");
        idle(3000);
        touch(screen.findViewById(R.id.controller_photo_video_change));
        touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.panorama_photo));
        awaitText(CAMERA, "switchpanoramaphoto");
        telemetry("401", "17=5", "22=3");
        waitUntil(() -> screen.mediaOperateFlag == 2);
        idle(3000);
        touch(shutter);
        waitUntil(() -> Collections.frequency(texts(CAMERA), "photo") == 2); // the refused press sent none
        alarm("camera_photo_take_progress", "{\"result\":0,\"output\":{\"status\":\"in_progress\",\"progress\":{\"current_step\":\"3002\"}}}");
        waitUntil(() -> "全景图正在拍摄".equals(text(screen.findViewById(R.id.controller_panorama_photo_status))));
        alarm("camera_photo_take_progress", "{\"result\":0,\"output\":{\"status\":\"ok\"}}");
        awaitText(CAMERA, "switchphoto");
        waitUntil(() -> "全景拍摄成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the settings popup ----

    @Test
    public void eachSettingsItemPublishesOrPostsWhatItSays() {
        openConfirmed(3, 5);
        video(droneChannel(), 50000); // the quality entry shows with the drone's video
        fly();
        // quality
        touch(settings(R.id.setting_quality).findViewById(R.id.quality_0));
        waitUntil(() -> on("device/live_set_quality").stream().anyMatch(m -> m.getIntValue("videoQuality") == 0));
        // grid: drawn on the video, nothing sent
        View grid = settings(R.id.setting_grid);
        touch(grid.findViewById(R.id.grid_1));
        assertEquals(R.drawable.border_blue_transparent, shadowOf(grid.findViewById(R.id.grid_1).getBackground()).getCreatedFromResId());
        // gimbal reset, shown once observing
        touch(settings(R.id.setting_gimbal_reset).findViewById(R.id.gimbal_reset_3));
        awaitText(CAMERA, "resetGimbal3");
        // watermark (memberWatermark 2 may edit it): saved on the server, then set on the device
        View watermark = settings(R.id.setting_watermark);
        assertEquals(View.GONE, watermark.findViewById(R.id.watermark_hit).getVisibility());
        ((TextView) watermark.findViewById(R.id.user_custom_string)).setText("西湖");
        touch(watermark.findViewById(R.id.watermark_confirm));
        JSONObject set = first("device/property/set");
        assertEquals("西湖", set.getJSONObject("property_data").getJSONObject("camera_watermark_settings").getString("user_custom_string"));
        assertTrue(String.valueOf(backend.Backend.get("members." + screen.member.getId() + ".watermark")).contains("西湖"));
        // a waypoint (memberType 3) is saved and listed, then its route is flown
        View dot = settings(R.id.setting_dot);
        ((TextView) dot.findViewById(R.id.dot_title)).setText("断桥上空");
        touch(dot.findViewById(R.id.dot_confirm));
        waitUntil(() -> "打点成功".equals(ShadowToast.getTextOfLatestToast()) && screen.dotLines.size() == 1);
        RecyclerView routes = settings(R.id.setting_fly_to_flight_line).findViewById(R.id.flight_list_recyclerView);
        waitUntil(() -> routes.getChildCount() == 1);
        touch(routes.getChildAt(0).findViewById(R.id.dot_line_name));
        assertEquals("断桥上空", JSON.parseObject(first("device/fly_to_point").getString("lineInfo")).getString("dotLineName"));
        // exit asks first (cancelled here); return home confirmed goes out and closes the screen
        settings(R.id.setting_exit);
        assertEquals(List.of("提示", "退出将不返还能量块，请确认退出？", "取消", "确定"), TestEnv.texts(dialog().getWindow().getDecorView()));
        touch(dialog().findViewById(R.id.btn_cancel));
        assertFalse(screen.isFinishing());
        settings(R.id.setting_return_home);
        touch(dialog().findViewById(R.id.btn_confirm));
        first("device/return_home");
        idle(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void membershipGatesTheSettings() {
        open(1, 5); // memberType 1: flyMode 1, default watermark, no 4K, no waypoints
        View popup = screen.settingPopupView;
        assertEquals(View.GONE, popup.findViewById(R.id.setting_dot).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.setting_fly_mode).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.setting_link_type).getVisibility());
        assertEquals(View.GONE, screen.video3840x2160TextView.getVisibility());
        View watermark = settings(R.id.setting_watermark);
        assertEquals(View.VISIBLE, watermark.findViewById(R.id.watermark_hit).getVisibility());
        assertFalse(watermark.findViewById(R.id.watermark_confirm).isClickable());
    }

    // ---- alarms, errors, session end ----

    @Test
    public void alarmsAndErrorsShowAndALowBatteryEndsTheSession() {
        openConfirmed(1, 5);
        publish("OtherMessage/" + airportSn(), new JSONArray(Arrays.asList("", screen.member.getTel(), "limit_tallest_alarm|120")));
        waitUntil(() -> "已达当前区域最高限飞高度，请下降到120米以下后继续飞行".equals(ShadowToast.getTextOfLatestToast()));
        fly();
        // take-off error: a dialog (built on the UI thread) with the error code
        alarm("takeoff_to_point_error", "E3021");
        waitUntil(() -> dialogText(R.id.tv_warning) != null && dialogText(R.id.tv_warning).contains("错误码：E3021"));
        assertTrue(dialog().isShowing());
        // other_error: the drc variant offers a retry; a later plain one must not carry that button over
        alarm("other_error,drc_mode_enter_error", "进入指令飞行模式失败");
        waitUntil(() -> "进入指令飞行模式失败".equals(dialogText(R.id.tv_warning)));
        assertEquals("重试", dialogText(R.id.btn_cancel));
        touch(dialog().findViewById(R.id.btn_cancel));
        first("device/drc_mode_enter_retry");
        alarm("other_error", "图传信号丢失");
        waitUntil(() -> dialog().isShowing() && "图传信号丢失".equals(dialogText(R.id.tv_warning)));
        assertEquals("提示", dialogText(R.id.tv_title));
        assertEquals("退出", dialogText(R.id.btn_confirm));
        assertNull(dialogText(R.id.btn_cancel));
        // low battery: the record is closed (-1, time used so far, the rest refunded) and the screen with it
        alarm("drone_capacity_alarm", "");
        waitUntil(() -> screen.isFinishing());
        assertEquals("飞行器电量过低，无法完成本次航行，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, record().getIntValue("status"));
        assertTrue(record().getIntValue("usedTime") < 60);
        assertEquals(1, record().getIntValue("isRefund"));
    }

    @Test
    public void status1002EndsTheSessionAndClosingCleansUp() {
        openConfirmed(1, 5);
        // a return home before observation has started only says so: the session is not ended
        status("1002");
        waitUntil(() -> "正在返航，等待开始".equals(text(screen.droneStateTextView)));
        assertNull(screen.videoEndRunnable);
        fly();
        status("1002");
        waitUntil(() -> screen.isFinishing()); // two seconds on, once the record is updated
        assertEquals("观测结束", ShadowToast.getTextOfLatestToast());
        assertEquals(10, record().getIntValue("status"));
        assertEquals(300, record().getIntValue("usedTime"));
        controller.pause().stop().destroy();
        first("device/stop_get_drone_info"); // sent before the app leaves the broker
        assertFalse(RtcEngine.getChannelUids(droneChannel()).contains(12122));
        key(RemoteControllerKey.KeyStickLeftHorizontal, 660); // no longer listened to
        idle(10);
        assertEquals(0, screen.flyHandle.getDoubleValue("x1"), 0);
    }
}
