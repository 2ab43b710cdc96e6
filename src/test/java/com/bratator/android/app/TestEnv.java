package com.bratator.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.utils.MD5Utils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up for the tests and the start command: the REST replacement and the MQTT broker on
 * this machine, and the settings that point the app's hosts at them. Call {@link #up()} before any
 * app class is touched.
 */
public final class TestEnv {
    private TestEnv() {
    }

    public static synchronized void up() {
        if (System.getProperty("bratator.api") == null) {
            String api = backend.Backend.start();
            System.setProperty("bratator.api", api);
            System.setProperty("bratator.oss", api.substring(0, api.length() - "/api".length()));
        }
        if (System.getProperty("bratator.mqtt") == null) {
            System.setProperty("bratator.mqtt", "tcp://127.0.0.1:" + broker());
        }
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        if (lastApplication != RuntimeEnvironment.getApplication()) { // a new test
            lastApplication = RuntimeEnvironment.getApplication();
            settle();
        }
    }

    private static Object lastApplication;

    /**
     * At a test's start: lets the answers to the last test's requests land (its screens are gone by
     * then), and drops the last test's Application, which AndroidViewModelFactory keeps in a static
     * (a phone has one Application).
     */
    private static void settle() {
        try {
            java.lang.reflect.Field client = com.bratator.android.app.utils.HttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
                Thread.sleep(50);
            }
            java.lang.reflect.Field f = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            System.out.println("a closed screen of the last test: " + e);
        }
    }

    /** The port of a broker on loopback: 1883 when one listens there, else a mosquitto started here. */
    private static int broker() {
        if (listening(1883)) {
            return 1883;
        }
        try {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            Process p = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(50);
            }
            return port;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("mosquitto could not start (apt-get install mosquitto)", e);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static final AtomicLong TEL = new AtomicLong(13_900_000_000L + System.currentTimeMillis() % 90_000_000L);
    public static final String PASSWORD = "secret123";

    /**
     * Registers a new member with the SMS code from the replacement's log and signs it in as the
     * app does (token and member kept in the "userInfo" preferences). Returns the member.
     */
    public static JSONObject newMember() {
        up();
        String tel = String.valueOf(TEL.incrementAndGet());
        call("GET", "/getCode?type=1&tel=" + tel, null);
        String code = smsCode(tel);
        JSONObject reg = call("POST", "/register", "tel=" + tel + "&password=" + MD5Utils.encode(PASSWORD) + "&code=" + code);
        return signIn(reg.getString("token"));
    }

    /** Signs the app in with a token, as the login screens do. */
    public static JSONObject signIn(String token) {
        JSONObject member = call("GET", "/getMemberInfo?token=" + token, null).getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userInfo", member.toJSONString()).commit();
        RequestConfig.appToken = token;
        return member;
    }

    private static final AtomicLong ID_CARD = new AtomicLong(System.nanoTime() % 9_000_000);

    /** A fresh, well-formed id card number: the replacement certifies each number once. */
    public static String idCard() {
        String s = String.format("1101051980%07d", ID_CARD.incrementAndGet());
        int sum = 0;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    /** The last SMS code the replacement logged for a number. */
    public static String smsCode(String tel) {
        String code = null;
        for (String line : backend.Backend.log()) {
            if (line.startsWith("SMS to " + tel + ": code ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** One request to the REST replacement, with the signed-in member's token; returns its envelope. */
    public static JSONObject call(String method, String uri, String form) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(System.getProperty("bratator.api") + uri))
                    .header("token", RequestConfig.appToken == null ? "" : RequestConfig.appToken);
            if (form != null) {
                b.header("Content-Type", "application/x-www-form-urlencoded");
            }
            b.method(method, form == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form));
            String body = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
            return JSON.parseObject(body);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private static final List<MqttClient> DOCKS = new ArrayList<>();

    /** Starts a screen as the system does (created, started, resumed) and lets its posted work run; down() closes it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        SCREENS.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /**
     * A client on the broker that plays the dock or the drone; given a list, it hears all that is
     * published there, as [topic, payload]. down() disconnects it.
     */
    public static MqttClient dock(List<String[]> heard) {
        try {
            MqttClient dock = new MqttClient(System.getProperty("bratator.mqtt"), "test-dock-" + System.nanoTime(), new MemoryPersistence());
            dock.connect();
            if (heard != null) {
                dock.subscribe("#", (topic, m) -> heard.add(new String[]{topic, new String(m.getPayload())}));
            }
            DOCKS.add(dock);
            return dock;
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops a screen's broker link, as a broker does when another client connects with its id, and
     * returns that client; the screen's reconnect drops it in turn.
     */
    public static MqttClient takeOver(Activity screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("mqttManager");
        field.setAccessible(true);
        Object manager = field.get(screen);
        Method clientId = manager.getClass().getMethod("getClientId");
        clientId.setAccessible(true);
        MqttClient taker = new MqttClient(System.getProperty("bratator.mqtt"), (String) clientId.invoke(manager), new MemoryPersistence());
        taker.connect();
        return taker;
    }

    /** At a test's end: closes the screens it opened, the last first, then its dock clients. */
    public static void down() {
        Collections.reverse(SCREENS);
        for (ActivityController<?> c : SCREENS) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        SCREENS.clear();
        try {
            for (MqttClient dock : DOCKS) {
                dock.disconnect();
                dock.close();
            }
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        } finally {
            DOCKS.clear();
        }
    }

    /** A finger down and up at the centre of v, given to the root of v's window: what a user's tap reaches. */
    public static void touch(View v) {
        int[] at = new int[2];
        int[] root = new int[2];
        v.getLocationOnScreen(at);
        v.getRootView().getLocationOnScreen(root);
        float x = at[0] - root[0] + v.getWidth() / 2f;
        float y = at[1] - root[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(15, condition);
    }

    /**
     * Runs the main looper, letting the app's loops and delays go by in 50 ms steps of its clock,
     * until the condition holds (network answers arrive on other threads).
     */
    public static void waitUntil(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + seconds + " s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
