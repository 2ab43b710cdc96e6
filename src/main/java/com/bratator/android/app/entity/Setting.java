/*
 * Holds one settings record as a Serializable bean, with a getter and setter per field and a
 * toString that lists them all. The five energy and invite fields default to the string "0", so an
 * instance built without those values already reads as zero. The remaining fields start as null.
 * Every amount, ratio and version is kept as text, which leaves all number parsing and validation
 * to callers.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

public class Setting implements Serializable {
    /**
     * Boxed, so an unset id stays null. No constructor is declared, so the implicit no-arg one
     * leaves every field at its initializer.
     */
    private Integer id;
    private String registerEnergy = "0";// 注册赠送充电量
    private String inviteEnergy = "0";// 邀请一次获得的电量
    private String inviteCount = "0";// 邀请次数
    private String certificateEnergy = "0";// 实名认证赠送充电量
    private String followGzhEnergy = "0";// 关注公众号赠送充电量
    /**
     * Unlike the energy fields above, this has no default and stays null until set. profitRatio
     * and newProfitRatio are separate fields, and neither setter touches the other.
     */
    private String profitRatio;// 收益比例
    private String newProfitRatio;
    private String chargeLevel;// 充电价格有变动，当前的充电等级
    private String chargeLevelRemark;// 充电等级备注
    private String receiveMsgConfig;// 可以接收哪些消息的配置
    private String appLatestVersion;// APP最新版本
    private String updateTime;

    @Override
    public String toString() {
        // Every field except id is printed inside single quotes, so an unset string field shows as
        // 'null'.
        return "{" +
                "id=" + id +
                ", registerEnergy='" + registerEnergy + '\'' +
                ", inviteEnergy='" + inviteEnergy + '\'' +
                ", inviteCount='" + inviteCount + '\'' +
                ", certificateEnergy='" + certificateEnergy + '\'' +
                ", followGzhEnergy='" + followGzhEnergy + '\'' +
                ", profitRatio='" + profitRatio + '\'' +
                ", newProfitRatio='" + newProfitRatio + '\'' +
                ", chargeLevel='" + chargeLevel + '\'' +
                ", chargeLevelRemark='" + chargeLevelRemark + '\'' +
                ", receiveMsgConfig='" + receiveMsgConfig + '\'' +
                ", appLatestVersion='" + appLatestVersion + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRegisterEnergy() {
        return registerEnergy;
    }

    /**
     * Passing null replaces the "0" default, so code that parses the value afterwards must handle
     * null. The same applies to the other four defaulted setters.
     */
    public void setRegisterEnergy(String registerEnergy) {
        this.registerEnergy = registerEnergy;
    }

    public String getInviteEnergy() {
        return inviteEnergy;
    }

    public void setInviteEnergy(String inviteEnergy) {
        this.inviteEnergy = inviteEnergy;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getCertificateEnergy() {
        return certificateEnergy;
    }

    public void setCertificateEnergy(String certificateEnergy) {
        this.certificateEnergy = certificateEnergy;
    }

    public String getFollowGzhEnergy() {
        return followGzhEnergy;
    }

    public void setFollowGzhEnergy(String followGzhEnergy) {
        this.followGzhEnergy = followGzhEnergy;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }

    public String getNewProfitRatio() {
        return newProfitRatio;
    }

    public void setNewProfitRatio(String newProfitRatio) {
        this.newProfitRatio = newProfitRatio;
    }

    public String getChargeLevel() {
        return chargeLevel;
    }

    public void setChargeLevel(String chargeLevel) {
        this.chargeLevel = chargeLevel;
    }

    public String getChargeLevelRemark() {
        return chargeLevelRemark;
    }

    public void setChargeLevelRemark(String chargeLevelRemark) {
        this.chargeLevelRemark = chargeLevelRemark;
    }

    public String getReceiveMsgConfig() {
        return receiveMsgConfig;
    }

    public void setReceiveMsgConfig(String receiveMsgConfig) {
        this.receiveMsgConfig = receiveMsgConfig;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
