/*
 * Reads four Sony product name strings from resources once, at construction, and answers whether a
 * device name contains one of them. DeviceControllerImpl uses these tests to set manufacturer 1
 * and a specific type: Bravia for WFD and DLNA renderers, Blu-ray recorder and nasne for DLNA
 * servers. Each test is a case-sensitive substring match. A null name throws
 * IllegalArgumentException rather than returning false, so callers must pass a resolved name.
 */
package com.velnenor.connectivitycenter.device;

import android.content.Context;

import com.velnenor.connectivitycenter.R;

/**
 * The utils class for {@link DeviceControllerImpl}.
 */
class DeviceControllerUtil {
    private static final String LOG_PREFIX = "[DeviceControllerUtil]";
    private final String mSonyBravia;
    private final String mSonyBdr;
    private final String mSonyNasne;
    private final String mWfdSonyBravia;

    /**
     * Constructor.
     *
     * @param context The context used to fetch resources.
     */
    DeviceControllerUtil(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // The WFD Bravia string is read through getResources().getString, while the others use
        // Context.getString; both read the same resource table.
        mWfdSonyBravia = context.getResources().getString(R.string.sony_wfd_bravia);
        mSonyBravia = context.getString(R.string.sony_bravia);
        mSonyBdr = context.getString(R.string.sony_bluray);
        mSonyNasne = context.getString(R.string.sony_nasne_name);
    }

    /**
     * Judge if the device name contains the string of Sony Bravia.
     *
     * @param name Device name
     * @return true if the device name contains the string of Sony Bravia, otherwise false
     */
    boolean isWfdSonyBravia(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // A name only has to include the string somewhere, in the same case, to match.
        return name.contains(mWfdSonyBravia);
    }

    /**
     * Judge if the device name DLNA device contains the string of Sony Bravia.
     *
     * @param name DLNA DMR device name
     * @return true if the device name contains the string of Sony Bravia, otherwise false
     */
    boolean isSonyBravia(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // Used for DLNA renderers; a match makes the device type 1 with manufacturer 1.
        return name.contains(mSonyBravia);
    }

    /**
     * Judge if the device is Sony BDR.
     *
     * @param name DLNA DMS device name
     * @return true if the device name contains the string of Sony BDR, otherwise false
     */
    boolean isSonyBdr(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // Used for DLNA servers and checked before isSonyNasne, so it wins when both match.
        return name.contains(mSonyBdr);
    }

    /**
     * Judge if the device is Sony NAS.
     *
     * @param name DLNA DMS device name
     * @return true if the device name contains the string of Sony NAS, otherwise false
     */
    boolean isSonyNasne(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // A match makes a DLNA server type 2 with manufacturer 1.
        return name.contains(mSonyNasne);
    }
}
