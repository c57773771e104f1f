package com.velnenor.connectivitycenter.device;

import android.graphics.Bitmap;

import com.velnenor.connectivitycenter.bearer.BearerInfo;

import java.util.List;

/**
 * The device information.
 */
public interface DeviceInfo {
    /**
     * Return the device archive type.
     *
     * @return return the archive type.
     */
    int getType();

    /**
     * Return the icon of the device.
     *
     * @return return the icon of device, maybe null, in that case dummy icon should be used.
     */
    Bitmap getIcon();

    /**
     * Return the name of the device.
     *
     * @return return the name of the device.
     */
    String getName();

    /**
     * Return the summary of the device.
     *
     * @return return the summary of the device.
     */
    String getSummary();

    /**
     * Return the device archive manufacturer type.
     *
     * @return return the archive manufacturer type.
     */
    int getManufacturer();

    /**
     * Return the device archive bearers linked to this device.
     *
     * @return return the bearer list of the device.
     */
    List<BearerInfo> getBearerInfoList();

    /**
     * Return if the device is Bravia TV.
     *
     * @return return true if this is a bravia TV.
     */
    boolean isBravia();
}
