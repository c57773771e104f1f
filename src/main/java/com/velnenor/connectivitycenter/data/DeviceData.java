/*
 * Holds one device's name, numeric type, manufacturer type, bearer type and icon as a plain
 * mutable record, with paired setters and getters and no checks on any value.
 */
package com.velnenor.connectivitycenter.data;

import android.graphics.Bitmap;

/**
 * The device data for SmartConnect.
 */
public class DeviceData {
    private String mDeviceName = null;
    /**
     * Stays 0 until setType is called; 0 is not a key in DeviceTypeMap, whose keys are 1 to 10
     * plus 18 and 20.
     */
    private int mDeviceType = 0;
    /**
     * Stays 0 until setManufacture is called; ManufactureTypeMap only knows 1 and 2, so its getKey
     * returns null for this default.
     */
    private int mManufactureType = 0;
    /**
     * Stays 0 until setBearer is called; BearerTypeMap only knows 1 to 5.
     */
    private int mBearerType = 0;
    /**
     * setIcon stores the given reference as is, so the caller and this holder share the same
     * Bitmap.
     */
    private Bitmap mDeviceIcon = null;

    /**
     * Set the device name.
     * @param deviceName set device name.
     */
    public void setName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * Set the device type.
     * @param type sent the device type.
     */
    public void setType(int type) {
        mDeviceType = type;
    }

    /**
     * Set the device manufacturer type.
     * @param manutype sent the device manufacturer type.
     */
    public void setManufacture(int manutype) {
        mManufactureType = manutype;
    }

    /**
     * Set the device bearer type.
     * @param bearerType sent the device bearer type.
     */
    public void setBearer(int bearerType) {
        mBearerType = bearerType;
    }

    /**
     * Set the icon bitmap of device.
     * @param devicebmp send the device icon bitmap.
     */
    public void setIcon(Bitmap devicebmp) {
        mDeviceIcon = devicebmp;
    }

    /**
     * Get the device name.
     * @return the device name.
     */
    public String getName() {
        return mDeviceName;
    }

    /**
     * Get the device type.
     * @return the device type.
     */
    public int getType() {
        return mDeviceType;
    }

    /**
     * Get device manufacturer type.
     * @return return the device manufacturer type.
     */
    public int getManufacture() {
        return mManufactureType;
    }

    /**
     * Get the bearer type.
     * @return the bearer type.
     */
    public int getBearer() {
        return mBearerType;
    }

    /**
     * Get the icon bitmap of device.
     * @return return the icon bitmap.
     */
    public Bitmap getIcon() {
        return mDeviceIcon;
    }
}
