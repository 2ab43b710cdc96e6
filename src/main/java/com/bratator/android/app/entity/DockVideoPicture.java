/*
 * Plain holder of a device id, a picture address and its update time, with getters and setters and
 * no logic.
 */
package com.bratator.android.app.entity;

/**
 * The last picture taken from a dock's video (/dockVideoPicture).
 */
public class DockVideoPicture {
    private Integer deviceId;
    private String pictureUrl;
    /**
     * Kept as a string; a reader that compares or sorts by time must parse it first.
     */
    private String updateTime;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
