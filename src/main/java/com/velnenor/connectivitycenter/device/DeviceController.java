package com.velnenor.connectivitycenter.device;

import com.velnenor.connectivitycenter.bearer.BearerInfo;

import java.util.List;

/**
 * Creates a list of device information for SmartConnect.
 */
public interface DeviceController {
    /**
     * Clean up internal data. This method needs to be call when
     * this object is disposed.
     */
    void dispose();

    /**
     * Creates an list of {@link DeviceInfo} object.
     *
     * @param bearerInfoList The bearer information used to create the device information.
     * @return An list of created device information.
     */
    List<DeviceInfo> createDeviceInfoList(List<BearerInfo> bearerInfoList);

}
