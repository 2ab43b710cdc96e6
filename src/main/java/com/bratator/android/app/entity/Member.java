/*
 * Carries one member's account data, energy balance and membership settings as plain properties
 * with getters and setters and no logic. Every field is a boxed type or a String, so a value never
 * set reads as null, except the four membership fields given an initializer of 0.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

/**
 * A member as the backend returns it. The membership flags the controller unboxes start at 0.
 */
public class Member implements Serializable {
    /**
     * Member is Serializable with no serialVersionUID, so the runtime derives one from the class
     * shape; adding, removing or retyping a field here makes copies serialized before the change
     * fail to read.
     */
    private Integer id;
    private String tel;
    /**
     * Neither this nor appToken is transient, so Java serialization of a Member writes both along
     * with every other field.
     */
    private String password;
    private String nickname;
    private String avatarUrl;
    private String appToken;
    private String appLastLoginTime;
    private String inviteCode;
    /**
     * The only Double field; unboxing it when null throws NullPointerException, so check before
     * arithmetic.
     */
    private Double energyAmount;
    /**
     * This flag and isTest have no initializer and stay null until set; comparing them with ==
     * against an int unboxes and throws NullPointerException on null.
     */
    private Integer isCertificate;
    private Integer isTest;
    /**
     * The initializer runs when the object is built by its constructor; a later
     * setMemberType(null) still stores null, so 0 is a starting value, not a guarantee. The same
     * holds for memberFlyMode, memberVideoResolution and memberWatermark.
     */
    private Integer memberType = 0;
    private String memberTypeName;
    private String memberOverTime;
    private Integer memberFlyMode = 0;
    /**
     * Unlike memberFlyMode and memberVideoResolution beside it, this and memberPhotoFormatEnable
     * start null.
     */
    private Integer memberGimbalModeEnable;
    private Integer memberPhotoFormatEnable;
    private Integer memberVideoResolution = 0;
    private Integer memberWatermark = 0;
    private String watermark;
    /**
     * Float and null until set; a reader that compares it with a size must handle the null case
     * first.
     */
    private Float storageLimit;
    /**
     * These five settings have no initializer and stay null until set, so each reader supplies its
     * own default.
     */
    private Integer photoMediaPlayerEnable;
    private Integer auxiliaryLineEnable;
    private Integer defaultGimbalMode;
    private Integer defaultPhotoFormat;
    private Integer videoResolutionEnable;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppLastLoginTime() {
        return appLastLoginTime;
    }

    public void setAppLastLoginTime(String appLastLoginTime) {
        this.appLastLoginTime = appLastLoginTime;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public Double getEnergyAmount() {
        return energyAmount;
    }

    public void setEnergyAmount(Double energyAmount) {
        this.energyAmount = energyAmount;
    }

    public Integer getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(Integer isCertificate) {
        this.isCertificate = isCertificate;
    }

    public Integer getIsTest() {
        return isTest;
    }

    public void setIsTest(Integer isTest) {
        this.isTest = isTest;
    }

    /**
     * Returns the boxed value as stored; auto-unboxing a null result throws NullPointerException.
     */
    public Integer getMemberType() {
        return memberType;
    }

    /**
     * Accepts null, which replaces the starting 0.
     */
    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public String getMemberOverTime() {
        return memberOverTime;
    }

    public void setMemberOverTime(String memberOverTime) {
        this.memberOverTime = memberOverTime;
    }

    public Integer getMemberFlyMode() {
        return memberFlyMode;
    }

    public void setMemberFlyMode(Integer memberFlyMode) {
        this.memberFlyMode = memberFlyMode;
    }

    public Integer getMemberGimbalModeEnable() {
        return memberGimbalModeEnable;
    }

    public void setMemberGimbalModeEnable(Integer memberGimbalModeEnable) {
        this.memberGimbalModeEnable = memberGimbalModeEnable;
    }

    public Integer getMemberPhotoFormatEnable() {
        return memberPhotoFormatEnable;
    }

    public void setMemberPhotoFormatEnable(Integer memberPhotoFormatEnable) {
        this.memberPhotoFormatEnable = memberPhotoFormatEnable;
    }

    public Integer getMemberVideoResolution() {
        return memberVideoResolution;
    }

    public void setMemberVideoResolution(Integer memberVideoResolution) {
        this.memberVideoResolution = memberVideoResolution;
    }

    public Integer getMemberWatermark() {
        return memberWatermark;
    }

    public void setMemberWatermark(Integer memberWatermark) {
        this.memberWatermark = memberWatermark;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public Float getStorageLimit() {
        return storageLimit;
    }

    public void setStorageLimit(Float storageLimit) {
        this.storageLimit = storageLimit;
    }

    public Integer getPhotoMediaPlayerEnable() {
        return photoMediaPlayerEnable;
    }

    public void setPhotoMediaPlayerEnable(Integer photoMediaPlayerEnable) {
        this.photoMediaPlayerEnable = photoMediaPlayerEnable;
    }

    public Integer getAuxiliaryLineEnable() {
        return auxiliaryLineEnable;
    }

    public void setAuxiliaryLineEnable(Integer auxiliaryLineEnable) {
        this.auxiliaryLineEnable = auxiliaryLineEnable;
    }

    public Integer getDefaultGimbalMode() {
        return defaultGimbalMode;
    }

    public void setDefaultGimbalMode(Integer defaultGimbalMode) {
        this.defaultGimbalMode = defaultGimbalMode;
    }

    public Integer getDefaultPhotoFormat() {
        return defaultPhotoFormat;
    }

    public void setDefaultPhotoFormat(Integer defaultPhotoFormat) {
        this.defaultPhotoFormat = defaultPhotoFormat;
    }

    public Integer getVideoResolutionEnable() {
        return videoResolutionEnable;
    }

    public void setVideoResolutionEnable(Integer videoResolutionEnable) {
        this.videoResolutionEnable = videoResolutionEnable;
    }
}
