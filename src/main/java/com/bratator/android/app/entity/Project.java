/*
 * Holds one record as plain mutable state. It has a public no-arg constructor, a getter/setter
 * pair per field, and a toString that renders every field for logs. Nothing in the class checks or
 * links values, so whatever combination a caller sets is kept as-is. It implements Serializable,
 * and every field is a String, Integer or String[], so an instance can be put whole into a Bundle
 * or an Intent extra. No equals or hashCode is declared, so two instances with identical fields
 * still compare unequal.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;
import java.util.Arrays;

public class Project implements Serializable {
	
    /**
     * Boxed Integer, so an unset id is null rather than 0, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String name;
    /**
     * The numeric type id and its text label are separate fields, and nothing here keeps them in
     * agreement. The same holds for viewTypeId and viewType below.
     */
    private Integer projectTypeId;
    private String projectType;
    private Integer viewTypeId;
    private String viewType;
    private String coverUrl;
    /**
     * showPicUrls and showPicList are independent fields. Setting one leaves the other untouched,
     * so a caller that needs the array must fill it itself.
     */
    private String showPicUrls;
    private String[] showPicList;
    private String description;
    private String chargeStandard;
    private String durations;

    /**
     * Kept as text rather than a number, so callers must parse it before doing any arithmetic with
     * it.
     */
    private String allowableCapacity;

    private String businessTime;
    /** 门店地址 */
    private String location;
    /**
     * Coordinates are held as strings. Converting them to numbers, and handling a blank or
     * malformed value, is left to the caller.
     */
    private String longitude;
    private String latitude;
    private String weather;
    /**
     * isDeleted, isTest, deviceCount and availableDeviceCount start at 0 instead of null, so a
     * newly built instance reports them as zero. The remaining Integer fields start as null.
     */
    private Integer isDeleted = 0;
    private Integer isTest = 0;
    /** 设备数量 */
    private Integer deviceCount = 0;
    /** 可用设备数量 */
    private Integer availableDeviceCount = 0;
    /**
     * Both timestamps are opaque strings, and no format is parsed or enforced here.
     */
    private String createTime;
    private String updateTime;
    /** 门店：离线状态下启动还能有电能 */
    private Integer offlineScanRegisterEnergy;
    /** 门店：允许充电的最低温度 */
    private Integer allowableTemp;
    /** 门店：允许充电的最大风向(风级) */
    private Integer allowableWindDirect;
    /** 门店：天气情况异常标识 */
    private Integer isBadWeather;
    /** 门店：是否出境门店 */
    private Integer isAbroad;

    /** 门店：标签列表 */
    private String tags;

    /**
     * The empty constructor leaves every field at its declared default. Bean-style JSON mappers
     * need a no-arg constructor to create an instance before calling the setters.
     */
    public Project() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null string prints
        // as 'null' while a null Integer prints as bare null. Arrays.toString lists the picture
        // array's elements, or prints null when the array is unset.
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", projectTypeId=" + projectTypeId +
                ", projectType='" + projectType + '\'' +
                ", viewTypeId=" + viewTypeId +
                ", viewType='" + viewType + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", showPicUrls='" + showPicUrls + '\'' +
                ", showPicList=" + Arrays.toString(showPicList) +
                ", description='" + description + '\'' +
                ", chargeStandard='" + chargeStandard + '\'' +
                ", durations='" + durations + '\'' +
                ", allowableCapacity='" + allowableCapacity + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", location='" + location + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", weather='" + weather + '\'' +
                ", isDeleted=" + isDeleted +
                ", isTest=" + isTest +
                ", deviceCount=" + deviceCount +
                ", availableDeviceCount=" + availableDeviceCount +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", offlineScanRegisterEnergy=" + offlineScanRegisterEnergy +
                ", allowableTemp=" + allowableTemp +
                ", allowableWindDirect=" + allowableWindDirect +
                ", isBadWeather=" + isBadWeather +
                ", isAbroad=" + isAbroad +
                ", tags='" + tags + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getProjectTypeId() {
        return projectTypeId;
    }

    public void setProjectTypeId(Integer projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public Integer getViewTypeId() {
        return viewTypeId;
    }

    public void setViewTypeId(Integer viewTypeId) {
        this.viewTypeId = viewTypeId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getShowPicUrls() {
        return showPicUrls;
    }

    public void setShowPicUrls(String showPicUrls) {
        this.showPicUrls = showPicUrls;
    }

    /**
     * Returns the stored array itself, so changes made to its elements alter this object's
     * contents.
     */
    public String[] getShowPicList() {
        return showPicList;
    }

    /**
     * Keeps a reference to the caller's array rather than a copy. Later edits to that array show
     * through getShowPicList and toString.
     */
    public void setShowPicList(String[] showPicList) {
        this.showPicList = showPicList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(String chargeStandard) {
        this.chargeStandard = chargeStandard;
    }

    public String getDurations() {
        return durations;
    }

    public void setDurations(String durations) {
        this.durations = durations;
    }

    public String getAllowableCapacity() {
        return allowableCapacity;
    }

    public void setAllowableCapacity(String allowableCapacity) {
        this.allowableCapacity = allowableCapacity;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * Any Integer is accepted, including null, which replaces the 0 default. The same applies to
     * the other three fields that default to 0.
     */
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getIsTest() {
        return isTest;
    }

    public void setIsTest(Integer isTest) {
        this.isTest = isTest;
    }

    public Integer getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(Integer deviceCount) {
        this.deviceCount = deviceCount;
    }

    public Integer getAvailableDeviceCount() {
        return availableDeviceCount;
    }

    public void setAvailableDeviceCount(Integer availableDeviceCount) {
        this.availableDeviceCount = availableDeviceCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getOfflineScanRegisterEnergy() {
        return offlineScanRegisterEnergy;
    }

    public void setOfflineScanRegisterEnergy(Integer offlineScanRegisterEnergy) {
        this.offlineScanRegisterEnergy = offlineScanRegisterEnergy;
    }

    public Integer getAllowableTemp() {
        return allowableTemp;
    }

    public void setAllowableTemp(Integer allowableTemp) {
        this.allowableTemp = allowableTemp;
    }

    public Integer getAllowableWindDirect() {
        return allowableWindDirect;
    }

    public void setAllowableWindDirect(Integer allowableWindDirect) {
        this.allowableWindDirect = allowableWindDirect;
    }

    public Integer getIsBadWeather() {
        return isBadWeather;
    }

    public void setIsBadWeather(Integer isBadWeather) {
        this.isBadWeather = isBadWeather;
    }

    public Integer getIsAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(Integer isAbroad) {
        this.isAbroad = isAbroad;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
