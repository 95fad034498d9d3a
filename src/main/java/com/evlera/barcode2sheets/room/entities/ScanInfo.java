/*
 * Records one barcode scan: the code, when it was taken, whether it was typed by hand, an upload
 * state from the UPLOAD_ constants with its time, an optional location kept as text, and a list of
 * column values. The value constructors start the upload state at pending. A location given as
 * doubles is turned into strings, and one given as strings is stored as it comes. The class
 * implements Serializable and Identifiable.
 */
package com.evlera.barcode2sheets.room.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import model.Identifiable;

public class ScanInfo implements Serializable, Identifiable {

    /**
     * The codes are 1, 2 and 4, but uploadStatus holds only one of them at a time and is compared
     * with ==.
     */
    public static final int UPLOAD_PENDING = 1;
    public static final int UPLOAD_SUCCESS = 2;
    public static final int UPLOAD_FAILED = 4;

    private long id;
    private String barcode;
    private long scanTime;
    private boolean isManual;
    private int uploadStatus;
    private long uploadTime;
    private boolean locationEnabled;
    private String latitude;
    private String longitude;
    /**
     * Null after the no-argument and three-argument constructors.
     */
    private List<String> colVals;

    /**
     * String.valueOf turns each double into text, so 51.5 becomes "51.5" and zero coordinates are
     * stored as "0.0", not null.
     */
    public ScanInfo(String barcode, long scanTime, boolean isManual, boolean locationEnabled,
                    double latitude, double longitude) {
        this.barcode = barcode;
        this.scanTime = scanTime;
        this.isManual = isManual;
        this.uploadStatus = UPLOAD_PENDING;
        this.locationEnabled = locationEnabled;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        colVals = new ArrayList<>();
    }

    /**
     * Without coordinates both location strings are null, even when locationEnabled is true.
     */
    public ScanInfo(String barcode, long scanTime, boolean isManual, boolean locationEnabled) {
        this.barcode = barcode;
        this.scanTime = scanTime;
        this.isManual = isManual;
        this.uploadStatus = UPLOAD_PENDING;
        this.locationEnabled = locationEnabled;
        latitude = null;
        longitude = null;
        colVals = new ArrayList<>();
    }

    /**
     * Leaves every field at its default: uploadStatus 0 matches none of the UPLOAD_ constants and
     * colVals is null, so the caller must fill them in.
     */
    public ScanInfo() {

    }

    /**
     * Unlike the other value constructors, this one leaves locationEnabled false and both location
     * strings and colVals null.
     */
    public ScanInfo(String barcode, long scanTime, boolean isManual) {
        this.barcode = barcode;
        this.scanTime = scanTime;
        this.isManual = isManual;
        this.uploadStatus = UPLOAD_PENDING;
    }

    public boolean getIsManual() {
        return isManual;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public boolean getLocationEnabled() {
        return locationEnabled;
    }

    /**
     * Matches id, barcode, the manual flag, scan and upload times, status, the location flag and
     * both coordinates field by field; colVals is not compared.
     */
    public boolean equals(ScanInfo that) {
        if (that == null) return false;
        return that.id == id &&
                Objects.equals(that.barcode, barcode) &&
                that.isManual == isManual &&
                that.scanTime == scanTime &&
                that.uploadStatus == uploadStatus &&
                that.uploadTime == uploadTime &&
                that.locationEnabled == locationEnabled &&
                Objects.equals(that.latitude, latitude) &&
                Objects.equals(that.longitude, longitude);
    }

    public String getBarcode() {
        return barcode;
    }

    public List<String> getColVals() {
        return colVals;
    }

    public long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getScanTime() {
        return scanTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    /**
     * Gives true for both UPLOAD_FAILED and UPLOAD_PENDING, so a scan not yet uploaded counts the
     * same as one that failed. UPLOAD_SUCCESS, or any other code, gives false.
     */
    public boolean isUploadFailed() {
        return uploadStatus == UPLOAD_FAILED || uploadStatus == UPLOAD_PENDING;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setColVals(List<String> colVals) {
        this.colVals = colVals;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsManual(boolean manual) {
        isManual = manual;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Goes through the single setters, so passing null clears that coordinate.
     */
    public void setLocation(String latitude, String longitude) {
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
