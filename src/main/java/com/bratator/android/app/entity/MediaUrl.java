/*
 * Plain mutable holder for one media item's kind, address, size and load outcome.
 */
package com.bratator.android.app.entity;

/**
 * One photo (type 0) or video (type 1) address; success tells whether its preview loaded.
 */
public class MediaUrl {
    /**
     * A primitive int, so a MediaUrl made by the no-argument constructor reads as type 0, a photo,
     * until set.
     */
    private int type;
    private String url;
    /**
     * Boxed and may be null; the three-argument constructor stores whatever it is given.
     */
    private Long fileSize;
    /**
     * Primitive and false until setSuccess(true); neither constructor sets it.
     */
    private boolean success;

    public MediaUrl() {
    }

    public MediaUrl(int type, String url, Long fileSize) {
        this.type = type;
        this.url = url;
        this.fileSize = fileSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
