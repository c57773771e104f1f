/*
 * Holds one device's type, icon, name, summary, manufacturer and bearer list, all fixed in the
 * constructor with no setters afterwards. Name, summary and list must be non-null, while the icon
 * may be null. isBravia combines the stored type and manufacturer rather than looking at the name.
 */
package com.velnenor.connectivitycenter.device;

import android.graphics.Bitmap;

import com.velnenor.connectivitycenter.bearer.BearerInfo;

import java.util.List;

/**
 * Device related information.
 */
public class DeviceInfoImpl implements DeviceInfo {
    private int mType;

    private Bitmap mIcon;

    private String mName;

    private String mSummary;

    private int mManufacturer;

    private List<BearerInfo> mBearerInfos;

    /**
     * Constructor.
     *
     * @param type The type of the device.
     * @param icon The icon of the device.
     * @param name The name of the device.
     * @param summary The summary of the device.
     * @param manuType The manufacturer type of the device.
     * @param bearerInfos The bearer info list of the device.
     */
    DeviceInfoImpl(int type, Bitmap icon, String name, String summary, int manuType,
            List<BearerInfo> bearerInfos) {
        // The icon is not checked, so getIcon can return null, for example when the cached generic
        // icon was null.
        if (name == null || summary == null || bearerInfos == null) {
            throw new IllegalArgumentException("name/summary/infos is null");
        }
        mType = type;
        mIcon = icon;
        mName = name;
        mSummary = summary;
        mManufacturer = manuType;
        // The list is kept by reference, and getBearerInfoList hands back this same list, so
        // changes made by any holder of it are visible here.
        mBearerInfos = bearerInfos;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public Bitmap getIcon() {
        return mIcon;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public int getManufacturer() {
        return mManufacturer;
    }

    @Override
    public List<BearerInfo> getBearerInfoList() {
        return mBearerInfos;
    }

    /**
     * Return if this device is Bravia TV.
     * @return return true if this is bravia TV, otherwise false.
     */
    @Override
    public boolean isBravia() {
        // Type 1 is TV, manufacturer 1 is Sony.
        return mType == 1 && mManufacturer == 1;
    }
}
