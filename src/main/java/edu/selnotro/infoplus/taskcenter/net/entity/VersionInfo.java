/*
 * Serializable holder with version strings, APK locations and descriptions for two channels side
 * by side, plus a force flag. The beta fields mirror the release fields one for one, so choosing a
 * channel means reading one group or the other. Versions are plain strings, and String.compareTo
 * would place 1.10 before 1.9, so a comparison must parse them.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;

/**
 * The latest APK of the release and the beta channel (mobile/android/lastest).
 */
public class VersionInfo implements Serializable {
    private String version;
    private String apk;
    private String description;
    private String versionBeta;
    private String apkBeta;
    private String descriptionBeta;
    /**
     * False until set.
     */
    private boolean isForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionBeta() {
        return versionBeta;
    }

    public void setVersionBeta(String versionBeta) {
        this.versionBeta = versionBeta;
    }

    public String getApkBeta() {
        return apkBeta;
    }

    public void setApkBeta(String apkBeta) {
        this.apkBeta = apkBeta;
    }

    public String getDescriptionBeta() {
        return descriptionBeta;
    }

    public void setDescriptionBeta(String descriptionBeta) {
        this.descriptionBeta = descriptionBeta;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }
}
