/*
 * Holds one consumption record as plain properties with getters and setters and no logic. Nothing
 * here parses photo or video or checks any value, so each reader handles null in every field.
 */
package com.bratator.android.app.entity;

/**
 * One queue/flight consumption record (/consumeRecords). amount is the energy spent, negative
 * as the server books it; photo and video are JSON arrays of URLs, fileSize their total size
 * (null or negative once the files have expired).
 */
public class ConsumeRecord {
    private Integer id;
    private String orderNo;
    private Integer projectTypeId;
    private String projectName;
    private Integer deviceId;
    private String deviceName;
    /**
     * Float, so fractional energy keeps about seven significant digits; unboxing it into a float
     * throws NullPointerException when it was never set.
     */
    private Float amount;
    private Integer status;
    private String statusName;
    /**
     * Integer flag with no default; it is null until set, so check for null or compare with equals
     * before unboxing.
     */
    private Integer isRefund;
    /**
     * Stays raw JSON text; readers parse it into a list of URLs themselves each time they need
     * them.
     */
    private String photo;
    private String video;
    /**
     * Long, so large totals fit beyond the int range; check for null and for a value below zero
     * before formatting it as a size.
     */
    private Long fileSize;
    /**
     * Kept as text; nothing here parses or validates its format.
     */
    private String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getProjectTypeId() {
        return projectTypeId;
    }

    public void setProjectTypeId(Integer projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public Integer getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(Integer isRefund) {
        this.isRefund = isRefund;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
