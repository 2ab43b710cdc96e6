/*
 * Plain holder of three strings with getters and setters and no logic.
 */
package com.bratator.android.app.entity;

/**
 * A bought-out bidding slot of a device: its window (date-time text) and the buyer shown.
 */
public class DeviceBiddingOrderVO {
    /**
     * Start and end stay as text, and either may be null; any comparison or formatting of the
     * window is left to the reader.
     */
    private String biddingStartTime;
    private String biddingEndTime;
    private String buyoutUserSimpleInfo;

    public String getBiddingStartTime() {
        return biddingStartTime;
    }

    public void setBiddingStartTime(String biddingStartTime) {
        this.biddingStartTime = biddingStartTime;
    }

    public String getBiddingEndTime() {
        return biddingEndTime;
    }

    public void setBiddingEndTime(String biddingEndTime) {
        this.biddingEndTime = biddingEndTime;
    }

    public String getBuyoutUserSimpleInfo() {
        return buyoutUserSimpleInfo;
    }

    public void setBuyoutUserSimpleInfo(String buyoutUserSimpleInfo) {
        this.buyoutUserSimpleInfo = buyoutUserSimpleInfo;
    }
}
