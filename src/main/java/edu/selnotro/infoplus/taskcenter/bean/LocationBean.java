/*
 * Carries one location result, either a fix or an error, as six private fields, each read and
 * written through a matching getter and setter that checks nothing.
 */
package edu.selnotro.infoplus.taskcenter.bean;

/**
 * A location fix (or its error) handed to web pages as JSON.
 */
public class LocationBean {
    /**
     * Defaults to 0 until set, and no value is singled out here as success.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Latitude and longitude default to 0.0, so by the numbers alone an unset fix cannot be told
     * from a point at 0,0.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private int locationType;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
