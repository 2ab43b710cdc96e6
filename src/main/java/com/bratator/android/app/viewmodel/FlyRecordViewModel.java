/*
 * Loads a drone flight record for one order number from the server, flattens each record's sample
 * string into a list of data points and replays them as a timed track for the UI. loadFlightData
 * first fills stageMap from the stage configuration, then fetches records asynchronously. The
 * callback runs processFlightData on OkHttp's thread, so those results reach LiveData through
 * postValue. Playback (play, stop, onSeekBarProgressChanged) shares playIndex, isPlay and one
 * Handler, and setCurrentUavData uses setValue, so all of these must run on the main thread.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.bratator.android.app.R;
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

public class FlyRecordViewModel extends AndroidViewModel {

    // UI数据
    private MutableLiveData<String> title = new MutableLiveData<>("飞行记录");
    private MutableLiveData<String> uavStatus = new MutableLiveData<>();
    private MutableLiveData<String> satellite = new MutableLiveData<>();
    private MutableLiveData<Integer> gpsSignal = new MutableLiveData<>();
    private MutableLiveData<String> electricity = new MutableLiveData<>();
    private MutableLiveData<String> startTime = new MutableLiveData<>();
    private MutableLiveData<String> mileage = new MutableLiveData<>();
    private MutableLiveData<String> flyTime = new MutableLiveData<>();
    private MutableLiveData<String> height = new MutableLiveData<>();
    private MutableLiveData<String> distance = new MutableLiveData<>();
    private MutableLiveData<String> horizontalV = new MutableLiveData<>();
    private MutableLiveData<String> verticalV = new MutableLiveData<>();
    private MutableLiveData<String> lat = new MutableLiveData<>();
    private MutableLiveData<String> lng = new MutableLiveData<>();
    private MutableLiveData<String> playTime = new MutableLiveData<>();
    private MutableLiveData<Integer> seekBarProgress = new MutableLiveData<>();
    private MutableLiveData<Boolean> isPlaying = new MutableLiveData<>(false);
    private MutableLiveData<Integer> playSpeed = new MutableLiveData<>(1);

    // 数据模型
    private MutableLiveData<FlyRecordUavData> currentUavData = new MutableLiveData<>();
    private MutableLiveData<List<FlyRecordUavData>> uavDataList = new MutableLiveData<>();
    private MutableLiveData<List<LatLng>> latLngs = new MutableLiveData<>();
    private MutableLiveData<LatLng> startLatLng = new MutableLiveData<>();

    // 状态管理
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Index into uavDataList of the next sample to show; the playback runnable, the seek bar
     * handler and setPlayIndex all read or write it.
     */
    private int playIndex = 0;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the view model;
     * playback ticks run there and call setValue, so that must be the main thread.
     */
    private Handler handler = new Handler();
    private Runnable playRunnable;
    /**
     * Read by the playback runnable on each tick; once false, the runnable stops rescheduling
     * itself.
     */
    private boolean isPlay = false;
    /**
     * Sum of segment distances from calculateTotalData, shown rounded with an " m" suffix; zeroed
     * there and in resetData.
     */
    private double totalMileage = 0.0;
    /**
     * Key is the stage number followed by its status number (nothing if blank), value is the
     * description; for example no "3" with statusNo "01" gives key "301". createUavData looks
     * names up by the raw status field of each sample.
     */
    private Map<String, String> stageMap = new HashMap<>();

    public FlyRecordViewModel(Application application) {
        super(application);
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<String> getUavStatus() {
        return uavStatus;
    }

    public LiveData<String> getSatellite() {
        return satellite;
    }

    public LiveData<Integer> getGpsSignal() {
        return gpsSignal;
    }

    public LiveData<String> getElectricity() {
        return electricity;
    }

    public LiveData<String> getStartTime() {
        return startTime;
    }

    public LiveData<String> getMileage() {
        return mileage;
    }

    public LiveData<String> getFlyTime() {
        return flyTime;
    }

    public LiveData<String> getHeight() {
        return height;
    }

    public LiveData<String> getDistance() {
        return distance;
    }

    public LiveData<String> getHorizontalV() {
        return horizontalV;
    }

    public LiveData<String> getVerticalV() {
        return verticalV;
    }

    public LiveData<String> getLat() {
        return lat;
    }

    public LiveData<String> getLng() {
        return lng;
    }

    public LiveData<String> getPlayTime() {
        return playTime;
    }

    public LiveData<Integer> getSeekBarProgress() {
        return seekBarProgress;
    }

    public LiveData<Boolean> getIsPlaying() {
        return isPlaying;
    }

    public LiveData<Integer> getPlaySpeed() {
        return playSpeed;
    }

    public LiveData<FlyRecordUavData> getCurrentUavData() {
        return currentUavData;
    }

    public LiveData<List<FlyRecordUavData>> getUavDataList() {
        return uavDataList;
    }

    public LiveData<List<LatLng>> getLatLngs() {
        return latLngs;
    }

    public LiveData<LatLng> getStartLatLng() {
        return startLatLng;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * 加载飞行记录数据
     *
     * @param orderNo  订单号
     * @param stageStr 阶段配置字符串
     */
    public void loadFlightData(String orderNo, String stageStr) {
        // 解析阶段配置
        if (StringUtils.isNotBlank(stageStr)) {
            // A malformed stage string throws here, on the caller's thread, before loading starts.
            // Entries are added to what stageMap already holds until resetData clears it, and a
            // duplicate key keeps the last description.
            List<Stage> stages = JSON.parseArray(stageStr, Stage.class);
            if (stages != null && !stages.isEmpty()) {
                for (Stage stage : stages) {
                    String key = String.format("%s%s", stage.getNo(),
                            StringUtils.isBlank(stage.getStatusNo()) ? "" : stage.getStatusNo());
                    stageMap.put(key, stage.getDescription());
                }
            }
        }

        // setValue requires the main thread; the network callbacks below switch to postValue
        // because OkHttp runs them on a background thread.
        isLoading.setValue(true);

        // 构建请求
        String url = "/flyRecords?orderNo=" + orderNo + "&pageNum=" + 1 + "&pageSize=" + 10000;
        HttpUtils.getHttpRequestAsync(url, null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isLoading.postValue(false);
                errorMessage.postValue("加载飞行记录失败: " + e.getMessage());
                Log.e("FlyRecordViewModel", "onFailure: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isLoading.postValue(false);
                try {
                    // The body is parsed as Msg, its data is serialized again and parsed as
                    // MsgData to reach total and list; a null or malformed part throws into the
                    // catch below, which posts an error.
                    MsgData msg = JSON.parseObject(JSON.toJSONString(JSON.parseObject(response.body().string(), Msg.class).getData()), MsgData.class);
                    // An empty result posts a message only; no list, track or mileage is posted.
                    if (msg.getTotal() == 0) {
                        errorMessage.postValue("暂无飞行记录信息");
                        return;
                    }

                    List<FlyRecord> list = JSON.parseArray(msg.getList().toString(), FlyRecord.class);
                    if (list == null || list.isEmpty()) {
                        errorMessage.postValue("暂无飞行记录信息");
                        return;
                    }

                    // Runs on the callback thread, which is why every LiveData update inside
                    // processFlightData uses postValue.
                    processFlightData(list);

                } catch (Exception e) {
                    errorMessage.postValue("数据处理异常: " + e.getMessage());
                    Log.e("FlyRecordViewModel", "数据处理异常", e);
                }
            }
        });
    }

    /**
     * 处理飞行数据
     */
    private void processFlightData(List<FlyRecord> records) {
        List<FlyRecordUavData> dataList = new ArrayList<>();
        List<LatLng> latLngList = new ArrayList<>();

        // Records are used in the order the server returns them: the first gives the start time
        // here, and calculateFlightTime takes the last as the end.
        String recordStartTime = records.get(0).getCreateTime();
        startTime.postValue(recordStartTime);

        // 计算飞行时间
        calculateFlightTime(records);

        // 解析飞行数据
        for (FlyRecord record : records) {
            String flyData = record.getFlyData();
            // A record without samples adds no points but still counts for the start and end
            // times.
            if (StringUtils.isBlank(flyData)) {
                continue;
            }

            // Samples are separated by ';' and fields by ','. Trailing empty fields are kept, so
            // every field stays at its position.
            String[] items = flyData.split(";");
            for (String item : items) {
                if (StringUtils.isBlank(item)) {
                    continue;
                }

                String[] data = item.split(",", -1);
                if (data.length == 0) {
                    continue;
                }

                // Receives the points built so far so blank fields can be filled from the previous
                // point; returns null for short lines and for every line before the first accepted
                // sample.
                FlyRecordUavData uavData = createUavData(data, dataList);
                if (uavData != null) {
                    dataList.add(uavData);
                    // After filling, coordinates stay blank only if no earlier point had them. A
                    // non-numeric value throws here and ends the whole load through the catch in
                    // onResponse.
                    if (StringUtils.isNotBlank(uavData.getLatitude()) &&
                            StringUtils.isNotBlank(uavData.getLongitude())) {
                        latLngList.add(new LatLng(
                                Double.parseDouble(uavData.getLatitude()),
                                Double.parseDouble(uavData.getLongitude())
                        ));
                    }
                }
            }
        }

        // If no sample was accepted, nothing is posted and the list, track, mileage and start
        // point keep their earlier values.
        if (!dataList.isEmpty()) {
            // 计算总时间和里程
            calculateTotalData(dataList, recordStartTime);

            uavDataList.postValue(dataList);
            latLngs.postValue(latLngList);

            if (!latLngList.isEmpty()) {
                startLatLng.postValue(latLngList.get(0));
            }
        }
    }

    /**
     * 创建飞行数据对象
     */
    private FlyRecordUavData createUavData(String[] data, List<FlyRecordUavData> existingList) {
        // Lines with fewer than 16 fields are skipped.
        if (data.length < 16) {
            return null;
        }

        // Field positions: 0 satellites, 1 GPS level, 2 latitude, 3 longitude, 5 hDop, 6 height, 8
        // vertical speed, 9 horizontal speed, 10 electricity, 11 distance, 12 status, 15 yaw;
        // fields 4, 7, 13 and 14 are not read.
        String latitudeStr = data[2];
        String longitudeStr = data[3];
        String yaw = data[15];
        String statusNo = data[12];
        String gps = data[1];
        String satelliteStr = data[0];
        String electricityStr = data[10];
        String heightStr = data[6];
        String distanceStr = data[11];
        String horizontalV = data[9];
        String verticalV = data[8];
        // The time is the last field; it may be blank, since trailing blanks are kept.
        String timeStr = data[data.length - 1];
        String hDopStr = data[5];

        FlyRecordUavData uavData;

        // The first accepted sample must have status field "1201"; all lines before it are
        // dropped, so the track starts there. Its latitude, longitude and time must be numeric, or
        // BigDecimal throws and the whole load fails.
        if (existingList.isEmpty()) {
            if (!"1201".equals(statusNo)) {
                return null;
            }

            // The display coordinates are rounded half-up to 10 decimal places and the time to a
            // whole number, so "12.5" becomes "13".
            uavData = new FlyRecordUavData(
                    latitudeStr, longitudeStr, yaw, stageMap.get(statusNo),
                    gps, satelliteStr, electricityStr, heightStr, distanceStr,
                    horizontalV, verticalV,
                    new BigDecimal(latitudeStr).setScale(10, RoundingMode.HALF_UP).toString(),
                    new BigDecimal(longitudeStr).setScale(10, RoundingMode.HALF_UP).toString(),
                    new BigDecimal(timeStr).setScale(0, RoundingMode.HALF_UP).toString(),
                    hDopStr
            );
        } else {
            // 使用前一个数据点的值填充空值
            FlyRecordUavData previous = existingList.get(existingList.size() - 1);

            // Each blank field takes the previous point's value, so every point is complete; a
            // line with an empty latitude reuses both latitude and latitude_show. hDop is never
            // filled, and a non-blank status missing from stageMap gives a null name rather than
            // the previous one.
            uavData = new FlyRecordUavData(
                    StringUtils.isBlank(latitudeStr) ? previous.getLatitude() : latitudeStr,
                    StringUtils.isBlank(longitudeStr) ? previous.getLongitude() : longitudeStr,
                    StringUtils.isBlank(yaw) ? previous.getYaw() : yaw,
                    StringUtils.isBlank(statusNo) ? previous.getStatusName() : stageMap.get(statusNo),
                    StringUtils.isBlank(gps) ? previous.getGps() : gps,
                    StringUtils.isBlank(satelliteStr) ? previous.getSatellite() : satelliteStr,
                    StringUtils.isBlank(electricityStr) ? previous.getElectricity() : electricityStr,
                    StringUtils.isBlank(heightStr) ? previous.getHeight() : heightStr,
                    StringUtils.isBlank(distanceStr) ? previous.getStraightDistance() : distanceStr,
                    StringUtils.isBlank(horizontalV) ? previous.getHV() : horizontalV,
                    StringUtils.isBlank(verticalV) ? previous.getVV() : verticalV,
                    StringUtils.isBlank(latitudeStr) ? previous.getLatitude_show() :
                            new BigDecimal(latitudeStr).setScale(10, RoundingMode.HALF_UP).toString(),
                    StringUtils.isBlank(longitudeStr) ? previous.getLongitude_show() :
                            new BigDecimal(longitudeStr).setScale(10, RoundingMode.HALF_UP).toString(),
                    StringUtils.isBlank(timeStr) ? previous.getTime() :
                            new BigDecimal(timeStr).setScale(0, RoundingMode.HALF_UP).toString(),
                    hDopStr
            );
        }

        return uavData;
    }

    /**
     * 计算飞行时间
     */
    private void calculateFlightTime(List<FlyRecord> records) {
        // The end minus start difference is split into minutes and seconds with no hour part; an
        // unparseable time posts "00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date endTime = format.parse(records.get(records.size() - 1).getCreateTime());
            Date startTime = format.parse(records.get(0).getCreateTime());

            long diff = endTime.getTime() - startTime.getTime();
            long seconds = diff / 1000;
            // For example 3725 seconds gives 62 minutes, leaving 5 seconds, shown as "62:05".
            long minutes = TimeUnit.SECONDS.toMinutes(seconds);
            seconds -= TimeUnit.MINUTES.toSeconds(minutes);

            flyTime.postValue(String.format("%02d:%02d", minutes, seconds));
        } catch (ParseException e) {
            flyTime.postValue("00:00");
        }
    }

    /**
     * 计算总时间和里程
     */
    private void calculateTotalData(List<FlyRecordUavData> dataList, String startTimeStr) {
        if (dataList.isEmpty()) {
            return;
        }

        FlyRecordUavData firstData = dataList.get(0);
        totalMileage = 0.0;

        for (int i = 0; i < dataList.size(); i++) {
            FlyRecordUavData currentData = dataList.get(i);
            // The last point pairs with itself, so it adds zero distance and the sum covers each
            // consecutive pair once.
            FlyRecordUavData nextData = (i + 1 < dataList.size()) ? dataList.get(i + 1) : currentData;

            // 计算总时间（时间字段单位为秒）
            long seconds = Long.parseLong(currentData.getTime()) - Long.parseLong(firstData.getTime());
            long minutes = TimeUnit.SECONDS.toMinutes(seconds);
            seconds -= TimeUnit.MINUTES.toSeconds(minutes);
            currentData.setTotalTime(String.format("%02d:%02d", minutes, seconds));

            // 计算累计里程
            try {
                double currentLat = Double.parseDouble(currentData.getLatitude());
                double currentLng = Double.parseDouble(currentData.getLongitude());
                double nextLat = Double.parseDouble(nextData.getLatitude());
                double nextLng = Double.parseDouble(nextData.getLongitude());

                // A point with unparseable coordinates skips only its own segment; the loop
                // continues.
                totalMileage += CommonUtils.calculateDistance(currentLat, currentLng, nextLat, nextLng);
            } catch (NumberFormatException e) {
                Log.e("FlyRecordViewModel", "坐标解析失败", e);
            }
        }

        // 更新总里程显示
        long roundedMileage = Math.round(totalMileage);
        mileage.postValue(roundedMileage + " m");
    }

    /**
     * 设置当前飞行数据
     */
    public void setCurrentUavData(FlyRecordUavData data) {
        // A null point is ignored and the displayed values stay as they were.
        if (data == null) {
            return;
        }

        // Uses setValue, so it must run on the main thread; the playback runnable and the seek
        // handler both call it.
        currentUavData.setValue(data);

        // 更新UI显示
        uavStatus.setValue(data.getStatusName());
        // Blank values are shown as "0" with their unit, so a blank height reads "0 m".
        satellite.setValue(StringUtils.isBlank(data.getSatellite()) ? "0" : data.getSatellite());
        electricity.setValue((StringUtils.isBlank(data.getElectricity()) ? "0" : data.getElectricity()) + "%");
        height.setValue((StringUtils.isBlank(data.getHeight()) ? "0" : data.getHeight()) + " m");
        distance.setValue((StringUtils.isBlank(data.getStraightDistance()) ? "0" : data.getStraightDistance()) + " m");
        horizontalV.setValue((StringUtils.isBlank(data.getHV()) ? "0" : data.getHV()) + " m/s");
        verticalV.setValue((StringUtils.isBlank(data.getVV()) ? "0" : data.getVV()) + " m/s");

        // The trailing comma makes the latitude and longitude labels read as one "lat,lng" pair.
        lat.setValue(data.getLatitude_show() + ",");
        lng.setValue(data.getLongitude_show());
        playTime.setValue(data.getTotalTime());

        // 更新GPS信号图标
        updateGpsSignal(data.getGps());
    }

    /**
     * 更新GPS信号显示
     */
    private void updateGpsSignal(String gps) {
        // Levels "1" to "4" select the matching signal icon and "5" the full icon; any other
        // value, including null, shows no signal.
        if ("5".equals(gps)) {
            gpsSignal.setValue(R.drawable.signal_all);
        } else if ("1".equals(gps)) {
            gpsSignal.setValue(R.drawable.signal_1);
        } else if ("2".equals(gps)) {
            gpsSignal.setValue(R.drawable.signal_2);
        } else if ("3".equals(gps)) {
            gpsSignal.setValue(R.drawable.signal_3);
        } else if ("4".equals(gps)) {
            gpsSignal.setValue(R.drawable.signal_4);
        } else {
            gpsSignal.setValue(R.drawable.no_signal);
        }
    }

    /**
     * 开始播放轨迹
     */
    public void play() {
        // With nothing loaded this is a no-op and isPlaying is left unchanged.
        if (uavDataList.getValue() == null || uavDataList.getValue().isEmpty()) {
            return;
        }

        isPlay = true;
        isPlaying.setValue(true);

        // The runnable is created once and reused; since stop removes every pending callback, a
        // later play posts it again and resumes from the current playIndex.
        if (playRunnable == null) {
            playRunnable = new Runnable() {
                @Override
                public void run() {
                    List<FlyRecordUavData> flyRecordUavDataList = uavDataList.getValue();
                    if (flyRecordUavDataList == null || flyRecordUavDataList.isEmpty()) {
                        stop();
                        return;
                    }

                    // totalSize is the last index, so a single-point list stops at once.
                    int totalSize = flyRecordUavDataList.size() - 1;
                    if (totalSize <= 0) {
                        stop();
                        return;
                    }

                    // 更新进度条
                    int progress = (playIndex * 100) / totalSize;
                    seekBarProgress.postValue(progress);

                    // 检查播放是否结束
                    if (playIndex >= totalSize) {
                        playIndex = 0;
                        stop();
                        return;
                    }

                    // 播放数据
                    if (isPlay) {
                        FlyRecordUavData data = flyRecordUavDataList.get(playIndex);
                        setCurrentUavData(data);

                        // 更新播放索引
                        int speed = playSpeed.getValue() != null ? playSpeed.getValue() : 1;
                        // Each 200 ms tick advances 2 samples at speed 1 and 4 at speed 2; the
                        // clamp below makes the index land exactly on the end check.
                        playIndex += speed * 2;

                        if (playIndex > totalSize) {
                            playIndex = totalSize;
                        }

                        // The tick reschedules only while isPlay is true, so stop ends the loop.
                        handler.postDelayed(this, 200);
                    }
                }
            };
        }

        handler.post(playRunnable);
    }

    /**
     * 停止播放
     */
    public void stop() {
        isPlay = false;
        isPlaying.setValue(false);
        // Passing null removes every pending post on this handler, including a queued playback
        // tick.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 切换播放速度
     */
    public void togglePlaySpeed() {
        Integer currentSpeed = playSpeed.getValue();
        // Speed 1 becomes 2; any other value, including null, becomes 1.
        int newSpeed = (currentSpeed != null && currentSpeed == 1) ? 2 : 1;
        playSpeed.setValue(newSpeed);
    }

    /**
     * 拖动进度条
     */
    public void onSeekBarProgressChanged(int progress) {
        List<FlyRecordUavData> dataList = uavDataList.getValue();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int totalSize = dataList.size() - 1;
        if (totalSize <= 0) {
            return;
        }

        // Converts the percentage back to an index, for example 25 with totalSize 200 gives 50;
        // the clamp keeps it within the list.
        playIndex = progress * totalSize / 100;
        if (playIndex >= dataList.size()) {
            playIndex = dataList.size() - 1;
        }

        // Seeking always stops playback, then shows the chosen point.
        stop();
        setCurrentUavData(dataList.get(playIndex));
    }

    /**
     * 获取当前播放索引
     */
    public int getCurrentPlayIndex() {
        return playIndex;
    }

    /**
     * 设置播放索引
     */
    public void setPlayIndex(int index) {
        // The value is stored as given; the next playback tick reads the list at this index.
        this.playIndex = index;
    }

    /**
     * 获取总里程
     */
    public double getTotalMileage() {
        return totalMileage;
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // 重置播放相关变量
        playIndex = 0;
        // Clearing stageMap means the next loadFlightData starts with only its own stages. A tick
        // still queued sees the emptied list and calls stop.
        totalMileage = 0.0;
        stageMap.clear();
        isPlay = false;

        // 重置LiveData数据
        uavStatus.setValue("");
        satellite.setValue("");
        gpsSignal.setValue(null);
        electricity.setValue("");
        startTime.setValue("");
        mileage.setValue("");
        flyTime.setValue("");
        height.setValue("");
        distance.setValue("");
        horizontalV.setValue("");
        verticalV.setValue("");
        lat.setValue("");
        lng.setValue("");
        playTime.setValue("");
        seekBarProgress.setValue(0);
        isPlaying.setValue(false);
        playSpeed.setValue(1);
        currentUavData.setValue(null);
        uavDataList.setValue(new ArrayList<>());
        latLngs.setValue(new ArrayList<>());
        startLatLng.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // stop already removes every pending callback, so no tick runs after the view model is
        // cleared.
        stop();
        handler.removeCallbacksAndMessages(null);
    }
}
