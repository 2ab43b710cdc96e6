package com.bratator.android.app.entity;

/**
 * A recorded dot (waypoint) line of a device; the controller hands the whole object to the dock as lineInfo.
 */
public class DeviceDotLine {
    private Integer id;
    private Integer deviceId;
    private String dotLineName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDotLineName() {
        return dotLineName;
    }

    public void setDotLineName(String dotLineName) {
        this.dotLineName = dotLineName;
    }
}
