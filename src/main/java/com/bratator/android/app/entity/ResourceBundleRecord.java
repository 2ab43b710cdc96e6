/*
 * Holds one member's resource bundle grant as a plain mutable record: identifiers, quota amounts
 * for raw photos, 4K video seconds and storage, plus expiry and timestamp values kept as strings.
 * Each field is read and written only through its getter and setter pair, with no validation or
 * defaults, so every field starts as null. toString joins all fields into one brace-wrapped line.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

/**
 * Java computes the serialization version id from the class structure, so adding, removing or
 * retyping fields changes it, and bytes serialized from the older shape will no longer read back.
 */
public class ResourceBundleRecord implements Serializable {

    /**
     * Numeric fields are boxed Integers, so they start as null, and unboxing an unset getter
     * result into an int throws NullPointerException.
     */
    private Integer id;
    /**
     * The bundle id and the bundle name are stored separately, and nothing here keeps them
     * consistent with each other.
     */
    private Integer resourceBundleId;
    private String resourceBundleName;
    /**
     * 会员ID
     */
    private Integer memberId;
    /**
     * 会员电话
     */
    private String memberTel;
    /**
     * 包类型
     */
    private Integer bundleType;
    /**
     * 原片数量
     */
    private Integer rawPhotos;
    /**
     * 4k视频时长（s为单位）
     */
    private Integer video4kSeconds;
    /**
     * 存储空间大小（单位G）
     */
    private Integer storageGb;
    /**
     * 到期时间
     */
    private String overTime;
    /**
     * 是否已经到期
     */
    private String isOver;
    /**
     * 是否已经处理到期
     */
    private Integer isOverDeal;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 最后修改时间
     */
    private String updateTime;

    /**
     * String fields are wrapped in single quotes and numbers are not, so an empty record prints as
     * {id=null, resourceBundleId=null, resourceBundleName='null', ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", resourceBundleId=" + resourceBundleId +
                ", resourceBundleName='" + resourceBundleName + '\'' +
                ", memberId=" + memberId +
                ", memberTel='" + memberTel + '\'' +
                ", bundleType=" + bundleType +
                ", rawPhotos=" + rawPhotos +
                ", video4kSeconds=" + video4kSeconds +
                ", storageGb=" + storageGb +
                ", overTime='" + overTime + '\'' +
                ", isOver='" + isOver + '\'' +
                ", isOverDeal=" + isOverDeal +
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

    public Integer getResourceBundleId() {
        return resourceBundleId;
    }

    public void setResourceBundleId(Integer resourceBundleId) {
        this.resourceBundleId = resourceBundleId;
    }

    public String getResourceBundleName() {
        return resourceBundleName;
    }

    public void setResourceBundleName(String resourceBundleName) {
        this.resourceBundleName = resourceBundleName;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public Integer getBundleType() {
        return bundleType;
    }

    public void setBundleType(Integer bundleType) {
        this.bundleType = bundleType;
    }

    public Integer getRawPhotos() {
        return rawPhotos;
    }

    public void setRawPhotos(Integer rawPhotos) {
        this.rawPhotos = rawPhotos;
    }

    public Integer getVideo4kSeconds() {
        return video4kSeconds;
    }

    public void setVideo4kSeconds(Integer video4kSeconds) {
        this.video4kSeconds = video4kSeconds;
    }

    public Integer getStorageGb() {
        return storageGb;
    }

    public void setStorageGb(Integer storageGb) {
        this.storageGb = storageGb;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * isOver is a String while isOverDeal is an Integer, so a check on the first needs equals and
     * a check on the second needs a numeric comparison.
     */
    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public Integer getIsOverDeal() {
        return isOverDeal;
    }

    public void setIsOverDeal(Integer isOverDeal) {
        this.isOverDeal = isOverDeal;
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

    /**
     * Setters store the value as given, with no format check, and nothing here updates this
     * timestamp when other fields change.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
