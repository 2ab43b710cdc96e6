/*
 * Holds four time texts for a project: sunrise, sunset, and a best time for each. All four are
 * plain strings that are never parsed or checked, start as null, and are only read and written
 * through the getters and setters.
 */
package com.bratator.android.app.entity;

public class ProjectSunriseSunsetTime {

    /**
     * 日出时间
     */
    private String sunriseTime;

    /**
     * 日落时间
     */
    private String sunsetTime;

    /**
     * 日出最佳时间
     */
    private String sunriseBestTime;

    /**
     * 日落最佳时间
     */
    private String sunsetBestTime;

    /**
     * Each value is wrapped in single quotes, so an unset field prints as sunriseTime='null' while
     * an empty string prints as sunriseTime='', which keeps the two cases apart in logs.
     */
    @Override
    public String toString() {
        return "{" +
                "sunriseTime='" + sunriseTime + '\'' +
                ", sunsetTime='" + sunsetTime + '\'' +
                ", sunriseBestTime='" + sunriseBestTime + '\'' +
                ", sunsetBestTime='" + sunsetBestTime + '\'' +
                '}';
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    /**
     * Stores any text, including null or a badly formed time, unchanged; the getter returns
     * exactly what was set.
     */
    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public String getSunriseBestTime() {
        return sunriseBestTime;
    }

    public void setSunriseBestTime(String sunriseBestTime) {
        this.sunriseBestTime = sunriseBestTime;
    }

    public String getSunsetBestTime() {
        return sunsetBestTime;
    }

    public void setSunsetBestTime(String sunsetBestTime) {
        this.sunsetBestTime = sunsetBestTime;
    }
}
