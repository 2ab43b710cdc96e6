/*
 * Holds one member type definition: its type code and name, expense, duration, daily free energy,
 * project permission, fly mode, watermark, storage time, sort order and visibility,
 * totalFlyUnlockLimit, masterShor, photo and video limits, video resolution, photo format and
 * gimbal mode flags, and a remark. Every field is a wrapper type or a String, so each is null
 * until set, and each setter assigns with no check. toString prints every field except
 * photoFormatEnable and gimbalModeEnable, which can only be seen through their getters.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

public class MemberType implements Serializable {

    private Integer id;
    private Integer type;
    /**
     * typeName, projectPermissionName and watermarkName are stored apart from their codes. Nothing
     * here derives one from the other, unlike Device.getStatusName.
     */
    private String typeName;
    /**
     * Float, so amounts are binary approximations. For example, 0.1f prints as 0.1 but is not
     * stored exactly.
     */
    private Float expense;
    private Integer duration;
    private Integer dayFreeEnergy;
    private Integer projectPermission;
    private String projectPermissionName;
    private Integer flyMode;
    private Integer watermark;
    private String watermarkName;
    private Integer storageTime;
    /**
     * sort and isShow are Integer flags with no range check, and null is accepted.
     */
    private Integer sort;
    private Integer isShow;
    /**
     * A String, unlike the Integer limits below, so no arithmetic or comparison is done on it
     * here.
     */
    private String totalFlyUnlockLimit;
    private Integer masterShor;
    /**
     * Same name and type as Device.photoLimit; this class does not copy values to or from Device.
     */
    private Integer photoLimit;
    private Integer videoLimit;
    private Integer videoResolution;
    /**
     * Left out of toString, so its value appears only through getPhotoFormatEnable.
     */
    private Integer photoFormatEnable;
    private Integer gimbalModeEnable;
    private String remark;

    /**
     * Lists fields in declaration order but skips photoFormatEnable and gimbalModeEnable. A fresh
     * instance prints every value as null, with String values shown as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", type=" + type +
                ", typeName='" + typeName + '\'' +
                ", expense=" + expense +
                ", duration=" + duration +
                ", dayFreeEnergy=" + dayFreeEnergy +
                ", projectPermission=" + projectPermission +
                ", projectPermissionName='" + projectPermissionName + '\'' +
                ", flyMode=" + flyMode +
                ", watermark=" + watermark +
                ", watermarkName='" + watermarkName + '\'' +
                ", storageTime=" + storageTime +
                ", sort=" + sort +
                ", isShow=" + isShow +
                ", totalFlyUnlockLimit='" + totalFlyUnlockLimit + '\'' +
                ", masterShor=" + masterShor +
                ", photoLimit=" + photoLimit +
                ", videoLimit=" + videoLimit +
                ", videoResolution=" + videoResolution +
                ", remark='" + remark + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the boxed Float; a caller that unboxes a null into float gets a
     * NullPointerException.
     */
    public Float getExpense() {
        return expense;
    }

    public void setExpense(Float expense) {
        this.expense = expense;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getDayFreeEnergy() {
        return dayFreeEnergy;
    }

    public void setDayFreeEnergy(Integer dayFreeEnergy) {
        this.dayFreeEnergy = dayFreeEnergy;
    }

    public Integer getProjectPermission() {
        return projectPermission;
    }

    public void setProjectPermission(Integer projectPermission) {
        this.projectPermission = projectPermission;
    }

    public String getProjectPermissionName() {
        return projectPermissionName;
    }

    public void setProjectPermissionName(String projectPermissionName) {
        this.projectPermissionName = projectPermissionName;
    }

    public Integer getFlyMode() {
        return flyMode;
    }

    public void setFlyMode(Integer flyMode) {
        this.flyMode = flyMode;
    }

    public Integer getWatermark() {
        return watermark;
    }

    public void setWatermark(Integer watermark) {
        this.watermark = watermark;
    }

    public String getWatermarkName() {
        return watermarkName;
    }

    public void setWatermarkName(String watermarkName) {
        this.watermarkName = watermarkName;
    }

    public Integer getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(Integer storageTime) {
        this.storageTime = storageTime;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    /**
     * Returns the limit as text, exactly as it was set.
     */
    public String getTotalFlyUnlockLimit() {
        return totalFlyUnlockLimit;
    }

    public void setTotalFlyUnlockLimit(String totalFlyUnlockLimit) {
        this.totalFlyUnlockLimit = totalFlyUnlockLimit;
    }

    public Integer getMasterShor() {
        return masterShor;
    }

    public void setMasterShor(Integer masterShor) {
        this.masterShor = masterShor;
    }

    public Integer getPhotoLimit() {
        return photoLimit;
    }

    public void setPhotoLimit(Integer photoLimit) {
        this.photoLimit = photoLimit;
    }

    public Integer getVideoLimit() {
        return videoLimit;
    }

    public void setVideoLimit(Integer videoLimit) {
        this.videoLimit = videoLimit;
    }

    public Integer getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(Integer videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns null until setPhotoFormatEnable runs; toString never shows this value.
     */
    public Integer getPhotoFormatEnable() {
        return photoFormatEnable;
    }

    public void setPhotoFormatEnable(Integer photoFormatEnable) {
        this.photoFormatEnable = photoFormatEnable;
    }

    public Integer getGimbalModeEnable() {
        return gimbalModeEnable;
    }

    /**
     * Assigns directly with no check, like every setter in this class.
     */
    public void setGimbalModeEnable(Integer gimbalModeEnable) {
        this.gimbalModeEnable = gimbalModeEnable;
    }
}
