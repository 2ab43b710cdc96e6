/*
 * Holds one media entry: an id, a creation time, a file size, and four untyped values named video,
 * getAllMedia, photo and showPhotoError. The four Object fields accept any value, so callers must
 * cast what they read back. toString prints each of these values through its own toString, or as
 * null. Unlike Device, it does not implement Serializable.
 */
package com.bratator.android.app.entity;

/**
 * 媒体实体
 */
public class Media {
    private Integer id;
    private String createTime;//创建时间
    /**
     * Typed Object, so a String, a map or any other value is accepted, and the getter returns it
     * uncast.
     */
    private Object video;//视频地址
    private Object getAllMedia;//获取无人机存储媒体信息
    private Object photo;//图片地址
    private Object showPhotoError;
    /**
     * Boxed Long, so it is null until setFileSize runs. Unboxing that null into a long throws
     * NullPointerException.
     */
    private Long fileSize;

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", video=" + video +
                ", getAllMedia=" + getAllMedia +
                ", photo=" + photo +
                ", showPhotoError=" + showPhotoError +
                ", fileSize=" + fileSize +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getVideo() {
        return video;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public Object getGetAllMedia() {
        return getAllMedia;
    }

    public void setGetAllMedia(Object getAllMedia) {
        this.getAllMedia = getAllMedia;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public Object getShowPhotoError() {
        return showPhotoError;
    }

    public void setShowPhotoError(Object showPhotoError) {
        this.showPhotoError = showPhotoError;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
