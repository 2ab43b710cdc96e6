/*
 * Fetches one order's flight records over HTTP, turns the telemetry text in each record into a map
 * track and a matching list of per-sample readings, draws the track, and lets the user replay it.
 * onCreate reads the order number and a JSON stage list from the intent, builds the stage lookup,
 * wires the listeners and sends the request. The response callback runs off the UI thread, so it
 * fills latLngs and uavData index for index and sends every view change through runOnUiThread.
 * Replay uses one shared runnable posted on handler that advances playIndex. The play, stop and
 * seek-bar controls start it, cancel it or move it.
 */
package com.bratator.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bratator.android.app.entity.FlyRecord;
import com.bratator.android.app.entity.FlyRecordUavData;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.entity.Stage;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class FlyRecordActivity extends BaseActivity {

    /**
     * Filled either by setUavData for the selected sample or directly by the response callback
     * (start time, mileage, flight time).
     */
    TextView uavStatusTextView, satelliteTextView, electricityTextView, startTimeTextView, mileageTextView, flyTimeTextView, heightTextView, distanceTextView, horizontalVTextView, verticalVTextView, latTextView, lngTextView, playTimeTextView;
    ImageView gpsImageView, locationImageView, playImageView, stopImageView;
    Dialog loadingDialog;
    MapView mapView;
    AMap aMap;
    /**
     * orderNo comes from the intent and goes into the request query; startTime is the createTime
     * of the first returned record.
     */
    String orderNo, startTime;
    /**
     * First accepted track point, set on the UI thread; the location button recenters the map on
     * it.
     */
    LatLng startLatLng;
    /**
     * Arrow marker moved along the track during replay; it stays null until a first sample with
     * stage 1201 has been accepted.
     */
    Marker marker;
    /**
     * Sent once in a single request, so only the first page of up to 10000 records is ever loaded.
     */
    int pageNum = 1, pageSize = 10000;
    /**
     * Keys are a stage number followed by its status number (nothing when that is blank), matched
     * against the raw stage field of each sample; values are display names.
     */
    Map<String, String> stageMap = new HashMap<>();
    /**
     * latLngs and uavData are appended together, so the same index refers to the same sample in
     * both and playIndex can address either.
     */
    List<LatLng> latLngs = new ArrayList<>();
    List<FlyRecordUavData> uavData = new ArrayList<>();
    SeekBar seekBar;
    /**
     * Read by the runnable before it schedules its next step, so clearing it ends replay even if a
     * step is already running.
     */
    boolean isPlay = false;
    TextView playSpeedTextView;
    /**
     * Either 1 or 2; each replay tick advances playIndex by playSpeed * 2 samples.
     */
    int playSpeed = 1;
    /**
     * Sum of straight distances between consecutive samples, computed once after parsing.
     */
    double mileage = 0d;
    /**
     * Elapsed time between the first and last record as "mm:ss"; keeps "00:00" if either
     * createTime fails to parse.
     */
    String flyTime = "00:00";
    /**
     * playIndex is the current sample during replay; sliderVal is the matching seek-bar progress
     * from 0 to 100.
     */
    int playIndex = 0, sliderVal = 0;
    /**
     * Created on the first play and reused afterwards, so removeCallbacksAndMessages can always
     * cancel it.
     */
    Runnable runnable = null;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_record);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent it = getIntent();
        orderNo = it.getStringExtra("orderNo");
        String stages = it.getStringExtra("stages");
        if (StringUtils.isNotBlank(stages)) {
            List<Stage> list = JSON.parseArray(stages, Stage.class);
            if (list != null && !list.isEmpty()) {
                for (Stage stage : list) {
                    // For example, a stage with number "12" and status number "01" is stored under
                    // "1201"; a blank status number leaves just "12".
                    stageMap.put(String.format("%s%s", stage.getNo(), StringUtils.isBlank(stage.getStatusNo()) ? "" : stage.getStatusNo()), stage.getDescription());
                }
            }
        }
        setTitle("飞行记录");
        // The dialog is dismissed on every exit path of the request callback: failure, no data, or
        // after parsing.
        showLoading();
        uavStatusTextView = findViewById(R.id.fly_record_status);
        satelliteTextView = findViewById(R.id.fly_record_satellite);
        gpsImageView = findViewById(R.id.fly_record_gps);
        electricityTextView = findViewById(R.id.fly_record_electricity);
        startTimeTextView = findViewById(R.id.fly_record_start_time);
        mileageTextView = findViewById(R.id.fly_record_mileage);
        flyTimeTextView = findViewById(R.id.fly_record_time);
        heightTextView = findViewById(R.id.fly_record_height);
        distanceTextView = findViewById(R.id.fly_record_distance);
        horizontalVTextView = findViewById(R.id.fly_record_horizontal_v);
        verticalVTextView = findViewById(R.id.fly_record_vertical_v);
        latTextView = findViewById(R.id.fly_record_lat);
        lngTextView = findViewById(R.id.fly_record_lng);
        playTimeTextView = findViewById(R.id.fly_record_play_time);
        seekBar = findViewById(R.id.fly_record_slide);
        locationImageView = findViewById(R.id.fly_record_location);
        playImageView = findViewById(R.id.fly_record_play);
        stopImageView = findViewById(R.id.fly_record_stop);
        playSpeedTextView = findViewById(R.id.fly_record_speed);
        listenerEvents();
        // The privacy flags are set before the MapView is created so that the map SDK will
        // initialise.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mapView = findViewById(R.id.fly_record_map);
        // The map view needs the saved state here, and its lifecycle is forwarded again in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Both option objects are only given icons here; they get a position inside the callback
        // once the first track point is known. The start icon is scaled to 0.5 and the arrow to
        // 0.4.
        MarkerOptions startMarkerOption = new MarkerOptions();
        startMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(CommonUtils.resizeImg(R.drawable.start_point, 0.5f, getResources())));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(CommonUtils.resizeImg(R.drawable.arrow, 0.4f, getResources())));
        // OkHttp calls these callback methods on a background thread, not the UI thread.
        HttpUtils.getHttpRequestAsync("/flyRecords?orderNo=" + orderNo + "&pageNum=" + pageNum + "&pageSize=" + pageSize, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", "request failed", e);
                runOnUiThread(() -> hideLoading());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is parsed straight into the envelope.
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                if (msg == null || msg.getData() == null) {
                    // A missing envelope or payload goes through onFailure with the server
                    // message, so the loading dialog is hidden the same way as for a network
                    // error.
                    onFailure(call, new IOException(String.valueOf(msg == null ? null : msg.getMsg())));
                    return;
                }
                MsgData data = JSON.parseObject(msg.getData().toString(), MsgData.class);
                // With no records, the whole screen is replaced by the no-data layout.
                if (data.getTotal() == 0) {
                    //没数据
                    runOnUiThread(() -> {
                        hideLoading();
                        setContentView(R.layout.no_data_view);
                    });
                } else {
                    List<FlyRecord> list = JSON.parseArray(data.getList().toString(), FlyRecord.class);
                    if (list == null || list.isEmpty()) {
                        //没数据
                        runOnUiThread(() -> {
                            hideLoading();
                            setContentView(R.layout.no_data_view);
                        });
                    } else {
                        // The first record is taken as the start and the last as the end, so the
                        // records are assumed to come in time order.
                        startTime = list.get(0).getCreateTime();
                        runOnUiThread(() -> startTimeTextView.setText(startTime));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date endDate = simpleDateFormat.parse(list.get(list.size() - 1).getCreateTime());
                            Date startDate = simpleDateFormat.parse(list.get(0).getCreateTime());
                            // 计算差值（毫秒）
                            long diffInMillis = endDate.getTime() - startDate.getTime();

                            // 转换为秒
                            long diffInSeconds = diffInMillis / 1000;

                            // 计算分钟和秒
                            long minutes = TimeUnit.SECONDS.toMinutes(diffInSeconds);
                            // For example, 125 seconds gives minutes 2 and seconds 5, shown as
                            // "02:05"; minutes are not capped, so 3700 seconds shows "61:40".
                            long seconds = diffInSeconds - TimeUnit.MINUTES.toSeconds(minutes);

                            // 格式化为 mm:ss
                            flyTime = String.format("%02d:%02d", minutes, seconds);
                        } catch (ParseException pe) {
                        }
                        runOnUiThread(() -> flyTimeTextView.setText(flyTime));
                        for (FlyRecord record : list) {
                            String flyData = record.getFlyData();
                            if (StringUtils.isBlank(flyData))
                                continue;
                            // Each record holds samples separated by ";", and each sample holds
                            // comma-separated fields in the order listed below.
                            String[] datas = flyData.split(";");
                            //纬度
                            //经度
                            //航向
                            //阶段
                            //GPS
                            //星数
                            //电量
                            //高度
                            //直线距离
                            //水平速度
                            //垂直速度
                            //时间戳
                            //速度单位
                            for (String dt : datas) {
                                if (StringUtils.isBlank(dt))
                                    continue;
                                String[] arr = dt.split(",");
                                // Samples with fewer than 16 fields, or whose field 2 is "777", are skipped.
                                if (arr.length < 16 || arr[2].equals("777"))
                                    continue;
                                String lat = arr[2];
                                String lng = arr[3];
                                String yaw = arr[15];
                                String stage = arr[12];
                                String gps = arr[1];
                                String satellite = arr[0];
                                String electricity = arr[10];
                                String height = arr[6];
                                String straightDistance = arr[11];
                                String hv = arr[9];
                                String vv = arr[8];
                                // This local holds the sample's timestamp, taken from the last
                                // field; it is later rounded to a whole number so Long.parseLong
                                // can read it.
                                String flyTime = arr[arr.length - 1];
                                String u = arr[5];
                                // Until the first sample is accepted, both lists stay empty, so
                                // any sample before stage 1201 is dropped instead of being carried
                                // forward.
                                if (latLngs.isEmpty()) {
                                    //从阶段1201开始记录航迹
                                    if (StringUtils.isNotBlank(stage) && stage.equals("1201")) {
                                        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                        // Moving the camera and adding markers must happen on the
                                        // UI thread, so startLatLng and marker are set there,
                                        // slightly after the lists are filled.
                                        runOnUiThread(() -> {
                                            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                            aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
                                            startLatLng = latLng;
                                            startMarkerOption.position(startLatLng).anchor(0.5f, 0.5f);
                                            aMap.addMarker(startMarkerOption);
                                            markerOption.position(startLatLng).anchor(0.5f, 0.5f);
                                            marker = aMap.addMarker(markerOption);
                                        });
                                        latLngs.add(latLng);
                                        // Display coordinates are rounded HALF_UP to 10 decimal
                                        // places, and the timestamp is rounded to an integer, for
                                        // example "1500.5" becomes "1501".
                                        uavData.add(new FlyRecordUavData(lat, lng, yaw, stageMap.get(stage), gps, satellite, electricity, height, straightDistance, hv, vv, new BigDecimal(lat).setScale(10, RoundingMode.HALF_UP).toString(), new BigDecimal(lng).setScale(10, RoundingMode.HALF_UP).toString(), new BigDecimal(flyTime).setScale(0, RoundingMode.HALF_UP).toString(), u));
                                    }
                                } else {
                                    LatLng latLng;
                                    if (StringUtils.isBlank(lat) || StringUtils.isBlank(lng)) {
                                        // A sample with a blank coordinate repeats the previous
                                        // point, so the track still gets exactly one point per
                                        // sample.
                                        latLng = latLngs.get(latLngs.size() - 1);
                                    } else {
                                        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                    }
                                    // A point is appended for every sample after the first, which
                                    // keeps latLngs aligned with uavData.
                                    latLngs.add(latLng);
                                    //从之前的数据取
                                    FlyRecordUavData uavData_ = uavData.get(uavData.size() - 1);
                                    //对比有没有存在的字段
                                    uavData.add(new FlyRecordUavData(StringUtils.isBlank(lat) ? uavData_.getLatitude() : lat, StringUtils.isBlank(lng) ? uavData_.getLongitude() : lng,
                                            StringUtils.isBlank(yaw) ? uavData_.getYaw() : yaw,
                                            StringUtils.isBlank(stage) ? uavData_.getStatusName() : stageMap.get(stage),
                                            StringUtils.isBlank(gps) ? uavData_.getGps() : gps, StringUtils.isBlank(satellite) ? uavData_.getSatellite() : satellite, StringUtils.isBlank(electricity) ? uavData_.getElectricity() : electricity,
                                            StringUtils.isBlank(height) ? uavData_.getHeight() : height, StringUtils.isBlank(straightDistance) ? uavData_.getStraightDistance() : straightDistance,
                                            StringUtils.isBlank(hv) ? uavData_.getHV() : hv, StringUtils.isBlank(vv) ? uavData_.getVV() : vv,
                                            StringUtils.isBlank(lat) ? uavData_.getLatitude_show() : new BigDecimal(lat).setScale(10, RoundingMode.HALF_UP).toString(),
                                            StringUtils.isBlank(lng) ? uavData_.getLongitude_show() : new BigDecimal(lng).setScale(10, RoundingMode.HALF_UP).toString(),
                                            StringUtils.isBlank(flyTime) ? uavData_.getTime() : new BigDecimal(flyTime).setScale(0, RoundingMode.HALF_UP).toString()
                                            , u));
                                }
                            }
                        }
                        //绘制航线
                        if (!latLngs.isEmpty()) {
                            // The track is drawn once, as a single polyline through all points, 12
                            // pixels wide and blue.
                            runOnUiThread(() -> aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(12).color(Color.argb(255, 33, 150, 243))));
                        }
                        if (!uavData.isEmpty()) {
                            int beginIndex = 0;
                            FlyRecordUavData beginUavData = uavData.get(beginIndex);
                            // Each pass stores the time elapsed since the first sample and adds
                            // the distance from sample i to i+1. The last sample is paired with
                            // itself and adds nothing.
                            for (int i = 0; i < uavData.size(); i++) {
                                FlyRecordUavData uavData1 = uavData.get(i);
                                FlyRecordUavData uavData2;
                                if (i + 1 > uavData.size() - 1) {
                                    uavData2 = uavData1;
                                } else {
                                    uavData2 = uavData.get(i + 1);
                                }
                                //计算已经飞行的时间
                                long diffInSeconds = Long.parseLong(uavData1.getTime()) - Long.parseLong(beginUavData.getTime());
                                long minutes = TimeUnit.SECONDS.toMinutes(diffInSeconds);
                                long seconds = diffInSeconds - TimeUnit.MINUTES.toSeconds(minutes);
                                uavData1.setTotalTime(String.format("%02d:%02d", minutes, seconds));
                                mileage += CommonUtils.calculateDistance(Double.parseDouble(uavData1.getLatitude()), Double.parseDouble(uavData1.getLongitude()), Double.parseDouble(uavData2.getLatitude()), Double.parseDouble(uavData2.getLongitude()));
                            }
                            // Mileage is shown rounded to whole metres.
                            runOnUiThread(() -> mileageTextView.setText(Math.round(mileage) + " m"));
                            // Shows the first sample. setUavData posts to the UI thread itself, so
                            // this call is allowed from the callback thread.
                            setUavData(uavData.get(0));
                        }
                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * Posts all view updates to the UI thread, so both the response callback and the replay
     * runnable can call it. Blank readings are shown as "0" with their unit.
     */
    private void setUavData(FlyRecordUavData uavData) {
        runOnUiThread(() -> {
            uavStatusTextView.setText(uavData.getStatusName());
            satelliteTextView.setText(StringUtils.isBlank(uavData.getSatellite()) ? "0" : uavData.getSatellite());
            String gps = uavData.getGps();
            // GPS values "1" to "4" pick the matching signal icon, "5" picks the full icon, and
            // any other value, including null, shows no signal.
            gpsImageView.setImageResource("5".equals(gps) ? R.drawable.signal_all : "1".equals(gps) ? R.drawable.signal_1 : "2".equals(gps) ? R.drawable.signal_2 : "3".equals(gps) ? R.drawable.signal_3 : "4".equals(gps) ? R.drawable.signal_4 : R.drawable.no_signal);
            electricityTextView.setText((StringUtils.isBlank(uavData.getElectricity()) ? "0" : uavData.getElectricity()) + "%");
            heightTextView.setText((StringUtils.isBlank(uavData.getHeight()) ? "0" : uavData.getHeight()) + " m");
            distanceTextView.setText((StringUtils.isBlank(uavData.getStraightDistance()) ? "0" : uavData.getStraightDistance()) + " m");
            horizontalVTextView.setText((StringUtils.isBlank(uavData.getHV()) ? "0" : uavData.getHV()) + " m/s");
            verticalVTextView.setText((StringUtils.isBlank(uavData.getVV()) ? "0" : uavData.getVV()) + " m/s");
            // A comma is appended to the latitude because the latitude and longitude views sit
            // side by side as one coordinate pair.
            latTextView.setText(uavData.getLatitude_show() + ",");
            lngTextView.setText(uavData.getLongitude_show());
            // The elapsed "mm:ss" value was stored for each sample by the loop in the response
            // callback.
            playTimeTextView.setText(uavData.getTotalTime());
        });
    }

    /**
     * The flag is set before posting so that the runnable's first step does not skip the isPlay
     * check.
     */
    private void play() {
        isPlay = true;
        translateMarker();
    }

    private void stop() {
        isPlay = false;
        // Removes the pending replay step; clearing isPlay also stops a step that is already
        // running from posting another.
        handler.removeCallbacksAndMessages(null);
    }

    private void translateMarker() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // With 51 samples, playIndex 10 gives 10 * 100 / 50 = 20. With a single
                    // sample, progress jumps straight to 100.
                    sliderVal = uavData.size() > 1 ? playIndex * 100 / (uavData.size() - 1) : 100;
                    runOnUiThread(() -> seekBar.setProgress(sliderVal));
                    // At the last index, playIndex is reset to 0 so the next play starts from the
                    // beginning, and the buttons switch back to play.
                    if (playIndex >= uavData.size() - 1) {
                        playIndex = 0;
                        stop();
                        runOnUiThread(() -> {
                            playImageView.setVisibility(View.VISIBLE);
                            stopImageView.setVisibility(View.GONE);
                        });
                    } else {
                        if (isPlay) {
                            FlyRecordUavData uavData_ = uavData.get(playIndex);
                            setUavData(uavData_);
                            runOnUiThread(() -> {
                                marker.setPosition(latLngs.get(playIndex));
                                marker.setRotateAngle(StringUtils.isBlank(uavData_.getYaw()) ? 0f : (360 - Float.parseFloat(uavData_.getYaw())));
                            });
                            // At speed 1 the marker moves 2 samples per 200 ms tick, at speed 2 it
                            // moves 4. Clamping makes the last tick land on the final index, and
                            // the next run then takes the end branch.
                            playIndex = playIndex + playSpeed * 2;
                            if (playIndex > uavData.size() - 1) {
                                playIndex = uavData.size() - 1;
                            }
                            handler.postDelayed(this, 200);
                        }
                    }
                }
            };
        }
        // The same runnable instance is posted each time, so stop can cancel it through the
        // handler.
        handler.post(runnable);
    }

    private void listenerEvents() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && marker != null && !uavData.isEmpty()) {
                    // This is the inverse of the mapping in the playback runnable and rounds down.
                    // With 51 points, progress 20 gives 20 * 50 / 100 = 10. Only user drags (fromUser is
                    // true) stop playback, so the setProgress calls made during playback do not
                    // stop it.
                    playIndex = progress * (uavData.size() - 1) / 100;
                    stop();
                    playImageView.setVisibility(View.VISIBLE);
                    stopImageView.setVisibility(View.GONE);
                    FlyRecordUavData uavData_ = uavData.get(playIndex);
                    setUavData(uavData_);
                    marker.setPosition(latLngs.get(playIndex));
                    marker.setRotateAngle(StringUtils.isBlank(uavData_.getYaw()) ? 0f : (360 - Float.parseFloat(uavData_.getYaw())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recenters on the start point at zoom 17, the same view set when the first point
                // was loaded.
                aMap.moveCamera(CameraUpdateFactory.newLatLng(startLatLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
            }
        });
        // Play and stop swap visibility, so only one of the two buttons shows at a time.
        playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
                playImageView.setVisibility(View.GONE);
                stopImageView.setVisibility(View.VISIBLE);
            }
        });
        stopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
                playImageView.setVisibility(View.VISIBLE);
                stopImageView.setVisibility(View.GONE);
            }
        });
        playSpeedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 1 and 2. The new speed applies on the next replay tick.
                if (playSpeed == 1) {
                    playSpeed = 2;
                } else {
                    playSpeed = 1;
                }
                playSpeedTextView.setText("x " + playSpeed);
            }
        });
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so the user cannot dismiss it
     * while loading.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.loading_layout);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * Checks for a missing or already dismissed dialog, because several callback paths call this.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view gets its destroy call, and pending replay steps are removed so the runnable
        // does not run after the activity is gone.
        mapView.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action-bar up arrow behaves like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
