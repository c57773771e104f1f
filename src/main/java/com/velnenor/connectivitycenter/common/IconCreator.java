package com.velnenor.connectivitycenter.common;

import android.graphics.Bitmap;

/**
 * Device list icon creating interface class.
 */
public interface IconCreator {
    /**
     * Get sony accessory icon.
     * @param deviceName - Device name to retrieve icon.
     * @return bitMap or null - return icon(bitmap) when found, otherwise null.
     */
    Bitmap getSonyAccessoryIcon(String deviceName);

    /**
     * Get general device icon.
     * @param deviceCategory - Device Type/Device Category
     * @param connectionType - ConnectionType
     * @return bitmap - return icon(bitmap).
     */
    Bitmap getGeneralDeviceIcon(int deviceCategory, int connectionType);
}
