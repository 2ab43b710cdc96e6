package com.bratator.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): brings up the REST replacement and the broker, launches the
 * manifest's launcher activity under Robolectric and prints the texts its first screen shows.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestEnv.up();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bratator.android.app");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        androidx.recyclerview.widget.RecyclerView types = activity.findViewById(R.id.recyclerView);
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && types.getAdapter().getItemCount() > 0
                && types.getChildCount() == types.getAdapter().getItemCount());
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("== dialog");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    static void print(View view) {
        TestEnv.texts(view).stream().filter(t -> !t.isEmpty()).forEach(System.out::println);
    }
}
