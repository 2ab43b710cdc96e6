/*
 * Describes a bundle on offer: a name, a total price, a validity period in days, and three quotas
 * (photos, 4K video seconds, storage in GB), each with its own unit price and show flag. It also
 * holds a sort order, a purchase limit, a remark and creation and update times. It implements
 * Serializable, so instances can go through Java serialization. Every field is a boxed type and
 * can be null. Only the four prices default to 0f, and all other fields start as null. The class
 * does no calculation or validation, and the accessors only store and return values.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

public class ResourceBundle implements Serializable {

    // 主键ID
    private Integer id;

    // 套餐名称
    private String name;

    // 整体价格
    private Float totalPrice = 0f;

    // 有效期（天）
    private Integer validityDays;

    // 拍摄照片数量（张）
    private Integer rawPhotos;

    // 照片单价
    private Float singlePhotoPrice = 0f;

    // 4K拍摄视频总时长（秒）
    private Integer video4kSeconds;

    // 视频单价
    private Float singleVideoPrice = 0f;

    // 存储容量（GB）
    private Integer storageGb;

    // 存储单价
    private Float singleStoragePrice = 0f;

    // 排序
    private Integer sort;

    // 是否展示
    private Integer isShow;

    // 照片是否展示
    private Integer isPhotoShow;

    // 视频是否展示
    private Integer isVideoShow;

    // 存储是否展示
    private Integer isStorageShow;

    // 创建时间
    private String createTime;

    // 更新时间
    private String updateTime;

    // 备注
    private String remark;

    // 限购数量
    private Integer limitCount;

    /**
     * Strings are quoted and numbers are bare. For example, id 3, name Basic and total 9.9 give
     * {id=3, name='Basic', totalPrice=9.9, ...}. Unset Integer fields print as null, while unset
     * prices print as 0.0.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", totalPrice=" + totalPrice +
                ", validityDays=" + validityDays +
                ", rawPhotos=" + rawPhotos +
                ", singlePhotoPrice=" + singlePhotoPrice +
                ", video4kSeconds=" + video4kSeconds +
                ", singleVideoPrice=" + singleVideoPrice +
                ", storageGb=" + storageGb +
                ", singleStoragePrice=" + singleStoragePrice +
                ", sort=" + sort +
                ", isShow=" + isShow +
                ", isPhotoShow=" + isPhotoShow +
                ", isVideoShow=" + isVideoShow +
                ", isStorageShow=" + isStorageShow +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", limitCount=" + limitCount +
                '}';
    }

    /**
     * Null until set, so a bundle built locally has no id.
     */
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

    /**
     * Starts at 0f rather than null, so an unpriced bundle reads as free. The value is stored as
     * given and is never derived from the unit prices times the quotas. As a Float, an amount like
     * 0.1 is held only approximately.
     */
    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(Integer validityDays) {
        this.validityDays = validityDays;
    }

    /**
     * Null by default, unlike the prices, so a missing quota and a zero quota are different values
     * here.
     */
    public Integer getRawPhotos() {
        return rawPhotos;
    }

    public void setRawPhotos(Integer rawPhotos) {
        this.rawPhotos = rawPhotos;
    }

    public Float getSinglePhotoPrice() {
        return singlePhotoPrice;
    }

    public void setSinglePhotoPrice(Float singlePhotoPrice) {
        this.singlePhotoPrice = singlePhotoPrice;
    }

    /**
     * Counted in seconds, so 3600 stands for one hour of 4K video.
     */
    public Integer getVideo4kSeconds() {
        return video4kSeconds;
    }

    public void setVideo4kSeconds(Integer video4kSeconds) {
        this.video4kSeconds = video4kSeconds;
    }

    public Float getSingleVideoPrice() {
        return singleVideoPrice;
    }

    public void setSingleVideoPrice(Float singleVideoPrice) {
        this.singleVideoPrice = singleVideoPrice;
    }

    public Integer getStorageGb() {
        return storageGb;
    }

    public void setStorageGb(Integer storageGb) {
        this.storageGb = storageGb;
    }

    public Float getSingleStoragePrice() {
        return singleStoragePrice;
    }

    public void setSingleStoragePrice(Float singleStoragePrice) {
        this.singleStoragePrice = singleStoragePrice;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * This and the three per-item flags are Integers with no allowed values fixed in this class,
     * so any number or null can be stored.
     */
    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Integer getIsPhotoShow() {
        return isPhotoShow;
    }

    public void setIsPhotoShow(Integer isPhotoShow) {
        this.isPhotoShow = isPhotoShow;
    }

    public Integer getIsVideoShow() {
        return isVideoShow;
    }

    public void setIsVideoShow(Integer isVideoShow) {
        this.isVideoShow = isVideoShow;
    }

    public Integer getIsStorageShow() {
        return isStorageShow;
    }

    public void setIsStorageShow(Integer isStorageShow) {
        this.isStorageShow = isStorageShow;
    }

    /**
     * Kept as text in whatever form it is set; no date parsing or ordering against updateTime is
     * done.
     */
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Null by default, and no bound or check against purchases is applied in this class.
     */
    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }
}
