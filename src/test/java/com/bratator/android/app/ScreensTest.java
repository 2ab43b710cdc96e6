package com.bratator.android.app;

import static com.bratator.android.app.TestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue 15: screens as a user sees them, touched at a view's centre in its window (not performClick). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** A finger down and up at the centre of v, given to the root of v's window. */
    private static void touch(View v) {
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

    @Test
    public void aTouchOnAProjectTypeRowOpensItsProjects() {
        TestEnv.up();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView types = main.findViewById(R.id.recyclerView);
        TestEnv.waitUntil(() -> types.getChildCount() > 0);
        touch(types.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void theFlyingScreenHidesItsSticksUntilFlyingAndItsSettingsTakeATouch() {
        JSONObject m = TestEnv.newMember(); // certified: 30 energy pays the 5 minutes
        TestEnv.call("POST", "/certificate", "idCard=" + TestEnv.idCard() + "&idCardName=Test");
        backend.Backend.set("members." + m.getIntValue("id") + ".memberType", 3);
        TestEnv.signIn(m.getString("appToken"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControllerActivity.class)
                .putExtra("time", 5).putExtra("projectId", "1").putExtra("projectName", "西湖断桥");
        ActivityController<ControllerActivity> controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup();
        ControllerActivity screen = controller.get();
        try {
            TestEnv.waitUntil(() -> screen.primaryFpvWidget.getVisibility() == View.GONE); // the popups are built
            Dialog queue = ShadowDialog.getLatestDialog(); // what the dialog sets, no stray second button
            assertEquals(List.of("排队中...", "分配设备需要时间，请稍等片刻", "离开队列"), texts(queue.getWindow().getDecorView()));
            queue.onBackPressed();
            assertFalse(screen.findViewById(R.id.controller_left_joystick).isShown());
            assertFalse(screen.findViewById(R.id.controller_right_joystick).isShown());
            touch(screen.findViewById(R.id.controller_setting_button));
            assertTrue(screen.settingPopupWindow.isShowing());
            touch(screen.settingPopupView.findViewById(R.id.setting_exit));
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals(List.of("提示", "退出将不返还能量块，请确认退出？", "取消", "确定"), texts(exit.getWindow().getDecorView()));
            touch(exit.findViewById(R.id.btn_cancel));
            assertFalse(exit.isShowing());
            assertFalse(screen.isFinishing());
        } finally {
            controller.pause().stop().destroy();
            for (Object r : (JSONArray) backend.Backend.get("consumeRecords")) { // the queue frees device 1
                int status = ((JSONObject) r).getIntValue("status");
                if (status >= 0 && status < 10) {
                    backend.Backend.set("consumeRecords." + ((JSONObject) r).getIntValue("id") + ".status", 10);
                }
            }
        }
    }
}
