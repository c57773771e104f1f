/*
 * Holds the image, icon and action strings for one device page. Every setter rejects null with
 * IllegalArgumentException, but the fields start as null, so each getter can still return null
 * until its setter has run.
 */
package com.velnenor.connectivitycenter.data;

/**
 * The device page info for SmartConnect.
 */
public class DevicePageInfo {
    /**
     * Image resource ID kept as a string; null until setImage succeeds.
     */
    private String mDeviceImage = null;
    private String mDeviceIcon = null;
    private String mAction = null;

    /**
     * Set the device image.
     * @param deviceImage is device image resource ID.
     */
    public void setImage(String deviceImage) {
        // Rejecting null here keeps a stored value non-null once set; only the initial unset state
        // yields null.
        if (deviceImage == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        mDeviceImage = deviceImage;
    }

    /**
     * Set the device icon.
     * @param deviceIcon is device icon resource ID.
     */
    public void setIcon(String deviceIcon) {
        if (deviceIcon == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        mDeviceIcon = deviceIcon;
    }

    /**
     * Set the action for each device.
     * @param action is action string.
     */
    public void setAction(String action) {
        if (action == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        mAction = action;
    }

    /**
     * Return the device image.
     * @return the device image resource ID.
     */
    public String getImage() {
        return mDeviceImage;
    }

    /**
     * Return the device icon.
     * @return the device icon resource ID.
     */
    public String getIcon() {
        return mDeviceIcon;
    }

    /**
     * Return the action for each device.
     * @return the action of device.
     */
    public String getAction() {
        return mAction;
    }
}
