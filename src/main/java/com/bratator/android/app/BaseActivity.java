package com.bratator.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Stack;

/**
 * 公用活动
 * 管理所有继承了BaseActivity的活动
 */
public class BaseActivity extends AppCompatActivity {
    //活动管理器
    private static Stack<AppCompatActivity> activityStack = new Stack<>();
    // Shared by the screens that parse or write JSON with Gson; Gson is thread-safe.
    protected final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体图标为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //固定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered only after super.onCreate. onDestroy removes the same instance, so the stack
        // holds live activities in creation order.
        activityStack.push(this);
    }

    /**
     * 退出时从活动队列中移除
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    /**
     * 返回上一层
     */
    public void goToPreviousActivity() {
        finish();
    }

    /**
     * 返回指定层
     *
     * @param level 指定层
     */
    public void goToPreviousActivity(Integer level) {
        if (activityStack.isEmpty()) {
            return;
        }
        //将指定层数以上的页面移出队列
        if (activityStack.size() > level) {
            // Pops only when the stack holds more than level entries, and popped activities are not
            // finished here. With A, B, C and level 1, C is popped and B becomes the top.
            for (int i = 0; i < level; i++) {
                activityStack.pop();
            }
        }
        //获取当前要返回的层
        AppCompatActivity appCompatActivity = activityStack.peek();
        //返回
        appCompatActivity.startActivity(new Intent(appCompatActivity, appCompatActivity.getClass()));
        // The top activity is relaunched as a fresh instance of its own class, then the old
        // instance closes.
        appCompatActivity.finish();
    }

    /**
     * 清除所有活动
     */
    public static void removeAllActivities() {
        for (AppCompatActivity a : activityStack) {
            a.finish();
        }
        // Cleared at once instead of waiting for each onDestroy to remove its entry.
        activityStack.clear();
    }

}
