/*
 * Seeds flight records in the test backend for a newly booked order and opens them from the
 * consumption record list, the way a user would. The flight record screen then draws the track on
 * an AMap map and replays it on a timer while the main looper is advanced by hand. The replay is
 * checked at set clock offsets for marker position, heading, elapsed time, slider progress and
 * speed. A second test shows that an order with no records gets the no-data view instead of a map.
 */
package com.bratator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** A consumption record's flight record, its track on the map and the replay. */
@RunWith(RobolectricTestRunner.class)
public class FlyRecordTest {

    @Test
    public void flightRecordButtonDrawsTheTrackAndReplayMovesTheMarker() {
        TestEnv.newMember();
        String orderNo = MediaTest.book().getString("orderNo");
        // The first record begins with a stage-201 sample, followed by two stage-1201 samples.
        backend.Backend.add("flyRecords", Map.of("orderNo", orderNo, "createTime", "2024-05-01 10:00:00",
                "flyData", sample(30.0, 120.0, "201", 0, 0) + ";" + sample(30.1, 120.1, "1201", 90, 100) + ";" + sample(30.101, 120.1, "1201", 80, 101)));
        // The second record mixes valid samples with one at latitude and longitude 777, one with
        // blank fields, and a final sample cut off after its third field. Its createTime is 2 min
        // 5 s after the first record's, matching the 02:05 the screen is expected to show.
        backend.Backend.add("flyRecords", Map.of("orderNo", orderNo, "createTime", "2024-05-01 10:02:05",
                "flyData", sample(30.102, 120.1, "401", 45, 102) + ";18,5,777,777,0,1,50,0,1,5,90,20,401,0,0,0,102;" + ",,,,,,,,,,,,401,,,0,103" + ";" + sample(30.104, 120.1, "1202", 0, 104) + ";18,5,30.105"));
        ConsumeRecodeActivity records = Robolectric.buildActivity(ConsumeRecodeActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.consumeRecyclerView);
        TestEnv.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.fly_recode_button).performClick();
        // Peeking first waits without consuming the intent, which the next line then takes.
        TestEnv.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FlyRecordActivity fly = Robolectric.buildActivity(FlyRecordActivity.class, started).setup().get();
        // The mileage text gaining its " m" suffix is the sign that the records have been loaded
        // and drawn.
        TestEnv.waitUntil(() -> text(fly, R.id.fly_record_mileage).endsWith(" m"));
        AMap map = ((MapView) fly.findViewById(R.id.fly_record_map)).getMap();
        // the track starts at the first take-off sample (stage 1201); a blank position keeps the last one; a cut-off sample is skipped
        assertEquals("445 m|02:05|起飞|30.1000000000,|2024-05-01 10:00:00", String.join("|", text(fly, R.id.fly_record_mileage),
                text(fly, R.id.fly_record_time), text(fly, R.id.fly_record_status), text(fly, R.id.fly_record_lat), text(fly, R.id.fly_record_start_time)));
        assertEquals(1, map.getPolylines().size());
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        assertEquals(30.1, map.getCameraTarget().latitude, 1e-9);
        // The arrow is the second marker on the map, and it is the one the replay moves.
        Marker arrow = map.getMarkers().get(1);

        fly.findViewById(R.id.fly_record_play).performClick();
        // 250 ms is just past the first 200 ms replay tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(30.102, arrow.getPosition().latitude, 1e-9);
        assertEquals(315f, arrow.getRotateAngle(), 0.01f);
        assertEquals("00:02", text(fly, R.id.fly_record_play_time));
        assertEquals(View.VISIBLE, fly.findViewById(R.id.fly_record_stop).getVisibility());
        // After another second the replay has run out: the slider sits at 100 and the play button
        // is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SeekBar slide = fly.findViewById(R.id.fly_record_slide);
        assertEquals(100, slide.getProgress());
        assertEquals(View.VISIBLE, fly.findViewById(R.id.fly_record_play).getVisibility());

        // The listener is invoked directly with fromUser true, standing in for a drag of the
        // slider.
        shadowOf(slide).getOnSeekBarChangeListener().onProgressChanged(slide, 75, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.102, arrow.getPosition().latitude, 1e-9);
        // The 50 m height comes from the fixed height field that sample writes.
        assertEquals("00:03|50 m", text(fly, R.id.fly_record_play_time) + "|" + text(fly, R.id.fly_record_height));
        // at x 2 each 200 ms tick moves four samples on, so the second tick ends the replay
        fly.findViewById(R.id.fly_record_speed).performClick();
        assertEquals("x 2", text(fly, R.id.fly_record_speed));
        // The slider is moved back to 0 so the faster replay starts from the beginning.
        shadowOf(slide).getOnSeekBarChangeListener().onProgressChanged(slide, 0, true);
        fly.findViewById(R.id.fly_record_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(100, slide.getProgress());
    }

    @Test
    public void anOrderWithoutFlightRecordsShowsTheNoDataView() {
        TestEnv.newMember();
        // The newly booked order has no seeded flight records, and the stages list is empty.
        Intent intent = new Intent().putExtra("orderNo", MediaTest.book().getString("orderNo")).putExtra("stages", "[]");
        FlyRecordActivity fly = Robolectric.buildActivity(FlyRecordActivity.class, intent).setup().get();
        TestEnv.waitUntil(() -> fly.findViewById(R.id.no_data) != null);
        // With no data, the map view is never added to the layout.
        assertNull(fly.findViewById(R.id.fly_record_map));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One sample: satellites, gps, lat, lng, -, hdop, height, -, vv, hv, battery, distance, stage, -, -, yaw, time. */
    static String sample(double lat, double lng, String stage, int yaw, long time) {
        // Only latitude, longitude, stage, yaw and time vary. Every other field is fixed, for
        // example height 50, battery 90 and distance 20.
        return "18,5," + lat + "," + lng + ",0,1,50,0,1,5,90,20," + stage + ",0,0," + yaw + "," + time;
    }
}
