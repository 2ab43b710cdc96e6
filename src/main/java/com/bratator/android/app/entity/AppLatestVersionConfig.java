/*
 * Mutable bean for one version-check result: app type, latest version string and the force and
 * needUpdate flags, all printed by toString.
 */
package com.bratator.android.app.entity;

public class AppLatestVersionConfig {

    private String appType;

    private String latestVersion;

    /**
     * A primitive, so it reads false until set.
     */
    private boolean force;

    /**
     * Starts false and changes only through setNeedUpdate; nothing in this class compares versions
     * to decide it.
     */
    private boolean needUpdate = false;

    @Override
    public String toString() {
        return "{" +
                "appType='" + appType + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", force=" + force +
                ", needUpdate=" + needUpdate +
                '}';
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
