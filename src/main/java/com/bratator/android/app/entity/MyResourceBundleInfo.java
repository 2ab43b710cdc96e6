/*
 * A serializable holder for three running totals: photo count, 4K video seconds and storage in GB.
 * Each starts at 0, so a new instance reads as empty rather than null. Getters and setters give
 * plain access, and toString prints all three in a brace form.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

public class MyResourceBundleInfo implements Serializable {

    /**
     * 总拍摄照片数量
     */
    private Integer totalRawPhotos = 0;

    /**
     * 4K拍摄视频总时长（秒）
     */
    private Integer totalVideo4kSeconds = 0;

    /**
     * 总存储容量（GB）
     */
    private Integer totalStorageGb = 0;

    /**
     * For totals of 5, 120 and 10 this gives {totalRawPhotos=5, totalVideo4kSeconds=120,
     * totalStorageGb=10}; a field set to null prints as null.
     */
    @Override
    public String toString() {
        return "{" +
                "totalRawPhotos=" + totalRawPhotos +
                ", totalVideo4kSeconds=" + totalVideo4kSeconds +
                ", totalStorageGb=" + totalStorageGb +
                '}';
    }

    public Integer getTotalRawPhotos() {
        return totalRawPhotos;
    }

    /**
     * Stores the value as given, with no range check, and null replaces the 0 default, so code
     * that adds these totals must expect null.
     */
    public void setTotalRawPhotos(Integer totalRawPhotos) {
        this.totalRawPhotos = totalRawPhotos;
    }

    public Integer getTotalVideo4kSeconds() {
        return totalVideo4kSeconds;
    }

    public void setTotalVideo4kSeconds(Integer totalVideo4kSeconds) {
        this.totalVideo4kSeconds = totalVideo4kSeconds;
    }

    public Integer getTotalStorageGb() {
        return totalStorageGb;
    }

    public void setTotalStorageGb(Integer totalStorageGb) {
        this.totalStorageGb = totalStorageGb;
    }
}
