/*
 * Four strings with getters and setters; every value, the temperatures included, stays text, so
 * readers convert before any arithmetic and treat null as absent.
 */
package com.bratator.android.app.entity;

/**
 * A project's weather, parsed from Project.weather (JSON text).
 */
public class Weather {
    private String weather;
    /**
     * Field names stay lower case as they are, since a JSON parser mapping by field or property
     * name needs them to match the keys exactly.
     */
    private String winddirect;
    private String docktemp;
    private String temp;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWinddirect() {
        return winddirect;
    }

    public void setWinddirect(String winddirect) {
        this.winddirect = winddirect;
    }

    public String getDocktemp() {
        return docktemp;
    }

    public void setDocktemp(String docktemp) {
        this.docktemp = docktemp;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
