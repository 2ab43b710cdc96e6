/*
 * Plain holder of five strings with getters and setters and no logic. Nothing here checks that any
 * field is set, so a reader confirms all five are present before using them together.
 */
package com.bratator.android.app.entity;

/**
 * Temporary OSS credentials and target bucket (/getOssStsParams).
 */
public class OssStsEntity {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Region and bucket are plain text; nothing here checks that they are non-empty or valid.
     */
    private String region;
    private String bucket;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
