/*
 * Holds one flight record as plain mutable state: its ids, an order number, a device id, a member
 * phone number, the flight data as a single string, and creation and update times. Each field has
 * a getter and setter that pass the value through unchanged, and toString prints all eight fields
 * in brace-wrapped key=value form.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

/**
 * 飞行记录实体
 */
public class FlyRecord implements Serializable {
    private Integer id;
    private String flyId;//飞行记录id
    private String orderNo;//订单编号
    /**
     * Refers to a device only by its Integer id; no Device object is held or looked up here.
     */
    private Integer deviceId;//设备id
    private String memberTel;//会员手机号
    /**
     * The whole flight payload is one String; this class neither parses nor checks its contents.
     */
    private String flyData;//飞行数据
    private String createTime;//创建时间
    private String updateTime;//更新时间

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", flyId='" + flyId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", deviceId=" + deviceId +
                ", memberTel='" + memberTel + '\'' +
                ", flyData='" + flyData + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFlyId() {
        return flyId;
    }

    public void setFlyId(String flyId) {
        this.flyId = flyId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public String getFlyData() {
        return flyData;
    }

    public void setFlyData(String flyData) {
        this.flyData = flyData;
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
}
