/*
 * Holds one set of telemetry values: latitude, longitude, yaw, statusName, gps, satellite,
 * electricity, height, straightDistance, HV, VV, latitude_show, longitude_show, time, totalTime
 * and angle. Every field is a String, so no unit, number format or range is enforced here. An
 * instance is built either with the empty constructor plus setters, or with the fifteen-argument
 * constructor, which sets everything except totalTime. Unlike Device and FlyRecord, the class does
 * not implement Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.bratator.android.app.entity;

public class FlyRecordUavData {
    private String latitude;
    private String longitude;
    private String yaw;
    private String statusName;
    private String gps;
    private String satellite;
    private String electricity;
    private String height;
    private String straightDistance;
    private String HV;
    private String VV;
    private String latitude_show;
    private String longitude_show;
    private String time;
    private String totalTime;
    private String angle;

    /**
     * Every field stays null until its setter runs.
     */
    public FlyRecordUavData() {
    }

    /**
     * Assigns fifteen values in parameter order. totalTime is not a parameter and stays null, so
     * setTotalTime must be called before getTotalTime or toString reports it. All arguments are
     * Strings, so swapping two of them, such as height and straightDistance, still compiles.
     */
    public FlyRecordUavData(String latitude, String longitude, String yaw, String statusName, String gps, String satellite, String electricity, String height, String straightDistance, String HV, String VV, String latitude_show, String longitude_show, String time, String angle) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.yaw = yaw;
        this.statusName = statusName;
        this.gps = gps;
        this.satellite = satellite;
        this.electricity = electricity;
        this.height = height;
        this.straightDistance = straightDistance;
        this.HV = HV;
        this.VV = VV;
        this.latitude_show = latitude_show;
        this.longitude_show = longitude_show;
        this.time = time;
        this.angle = angle;
    }

    /**
     * Prints all sixteen fields, including totalTime, with each value single-quoted; a null value
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", yaw='" + yaw + '\'' +
                ", statusName='" + statusName + '\'' +
                ", gps='" + gps + '\'' +
                ", satellite='" + satellite + '\'' +
                ", electricity='" + electricity + '\'' +
                ", height='" + height + '\'' +
                ", straightDistance='" + straightDistance + '\'' +
                ", HV='" + HV + '\'' +
                ", VV='" + VV + '\'' +
                ", latitude_show='" + latitude_show + '\'' +
                ", longitude_show='" + longitude_show + '\'' +
                ", time='" + time + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", angle='" + angle + '\'' +
                '}';
    }

    /**
     * The getters return the stored text exactly as set; no coordinate conversion happens here.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getYaw() {
        return yaw;
    }

    public void setYaw(String yaw) {
        this.yaw = yaw;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getSatellite() {
        return satellite;
    }

    public void setSatellite(String satellite) {
        this.satellite = satellite;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStraightDistance() {
        return straightDistance;
    }

    public void setStraightDistance(String straightDistance) {
        this.straightDistance = straightDistance;
    }

    public String getHV() {
        return HV;
    }

    public void setHV(String HV) {
        this.HV = HV;
    }

    public String getVV() {
        return VV;
    }

    public void setVV(String VV) {
        this.VV = VV;
    }

    /**
     * Independent of latitude; setting one never changes the other, and the same holds for
     * longitude_show and longitude.
     */
    public String getLatitude_show() {
        return latitude_show;
    }

    public void setLatitude_show(String latitude_show) {
        this.latitude_show = latitude_show;
    }

    public String getLongitude_show() {
        return longitude_show;
    }

    public void setLongitude_show(String longitude_show) {
        this.longitude_show = longitude_show;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalTime() {
        return totalTime;
    }

    /**
     * The only way to give totalTime a value, since the full constructor skips it.
     */
    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }
}
