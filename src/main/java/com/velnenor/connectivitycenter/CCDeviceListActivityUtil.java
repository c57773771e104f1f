/*
 * Static helpers for a device list screen that work on a DeviceInfo and its list of BearerInfo
 * entries. A bearer is looked up by type, and a connect bearer is picked with WIFI_DISPLAY
 * preferred over BLUETOOTH. Dialog title and message strings are chosen from resources by bearer
 * type and by isBravia, with the device name filled in. A toast decision is taken from a list of
 * boolean pairs, and an Intent of device-detail extras is built from a single-bearer device. Types
 * that a helper does not handle throw RuntimeException rather than falling back to a default.
 */
package com.velnenor.connectivitycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.util.Pair;

import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.bearer.BearerInfoConstants;
import com.velnenor.connectivitycenter.device.DeviceInfo;

import java.util.List;

/**
 * ConnectivityCenter DeviceListActivity class
 */
public class CCDeviceListActivityUtil {

    private static final String LOG_PREFIX = "[CCDeviceListActivityUtil]";

    /**
     * search BearerInfo from list
     */
    static BearerInfo findBearerInfo(DeviceInfo deviceInfo, BearerInfo.Type type) {
        if (deviceInfo == null) {
            throw new IllegalArgumentException("deviceInfo is null");
        } else if (type == null) {
            throw new IllegalArgumentException("type is null");
        }

        BearerInfo ret = null;
		List<BearerInfo> bearerInfos = deviceInfo.getBearerInfoList();
        // Returns the first bearer whose type matches by identity, or null when none in the list
        // has that type.
        for (BearerInfo bearerInfo : bearerInfos) {
            if (bearerInfo.getType() == type) {
                ret = bearerInfo;
                break;
            }
        }

        return ret;
    }

    /**
     * search ConnectedBearerInfo
     */
    static BearerInfo findConnectBearerInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            throw new IllegalArgumentException("deviceInfo is null");
        }

        BearerInfo ret = null;

        // Only WIFI_DISPLAY and then BLUETOOTH are tried, so a device that has only DLNA bearers
        // gets null.
        ret = findBearerInfo(deviceInfo, BearerInfo.Type.WIFI_DISPLAY);
        if (ret == null) {
            ret = findBearerInfo(deviceInfo, BearerInfo.Type.BLUETOOTH);
            if (ret != null) {
                ret = ret;
            } else {
                ret = null;
            }
        }

        return ret;
    }

    /**
     * create dialog title and message include device name.
     */
    static Pair<String, String> createMessageForDeviceSetupDialog(Context context, DeviceInfo deviceInfo,
            BearerInfo.Type connectType) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (deviceInfo == null) {
            throw new IllegalArgumentException("deviceInfo is null");
        }

        Resources res = context.getResources();
        String title = null;
        String message = null;
        // A null connectType is accepted and gets the Bluetooth "add device" wording, while any
        // DLNA type falls to the final branch and throws.
        if (connectType == BearerInfo.Type.WIFI_DISPLAY) {
            title = res.getString(R.string.smartconnect_strings_dialog_setup_title_txt);
            // The device name is passed as the format argument of the chosen string resource.
            if (deviceInfo.isBravia()) {
                message =
                        res.getString(R.string.smartconnect_strings_dialog_setup_for_bravia_message_txt,
                                deviceInfo.getName());
            } else {
                message =
                        res.getString(R.string.smartconnect_strings_dialog_setup_for_tv_message_txt,
                                deviceInfo.getName());
            }
        } else if ((connectType == BearerInfo.Type.BLUETOOTH) || (connectType == null)) {
            title = res.getString(R.string.smartconnect_strings_dialog_add_device_title_txt);
            message =
                    res.getString(R.string.smartconnect_strings_dialog_add_device_messgae_txt, deviceInfo.getName());
        } else {
            throw new RuntimeException("illegal path");
        }

        // first holds the title and second holds the message.
        return new Pair<String, String>(title, message);
    }

    /**
     * create dialog message for a failed connection.
     */
    static String createMessageForCouldNotConnectDialog(Context context, DeviceInfo deviceInfo,
            BearerInfo.Type connectType) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (deviceInfo == null) {
            throw new IllegalArgumentException("deviceInfo is null");
        } else if (connectType == null) {
            throw new IllegalArgumentException("connectType is null");
        }

        Resources res = context.getResources();

        String message = null;
        // connectType was null-checked above because a switch on a null enum throws
        // NullPointerException.
        switch (connectType) {
        case WIFI_DISPLAY:
            if (deviceInfo.isBravia()) {
                message = res.getString(R.string.smartconnect_strings_dialog_not_conncect_bravia_txt);
            } else {
                message = res.getString(R.string.smartconnect_strings_dialog_not_conncect_nonbravia_txt);
            }
            break;
        case BLUETOOTH:
            message = res.getString(R.string.smartconnect_strings_dialog_not_conncect_bluetooth_txt);
            break;
        // Both DLNA types fall through to default and throw, so only WIFI_DISPLAY and BLUETOOTH
        // yield a message.
        case DLNA_DMS:
            /* not implement */
            // FALL THROUGH
        case DLNA_DMR:
            /* not implement */
            // FALL THROUGH
        default:
            throw new RuntimeException("illegal type = " + connectType);
        }

        return message;
    }

    /**
     * judge show toast of Turn ON or not.
     */
    static boolean isShowTurnOnToast(List<Pair<Boolean, Boolean>> results) {
        if (results == null) {
            throw new IllegalArgumentException("results is null");
        }

        // result1 becomes true if any pair's first is true, and result2 stays true only if every
        // pair's second is true. Example: [(false,true),(true,true)] gives true,
        // [(true,true),(true,false)] gives false, and an empty list gives false.
        boolean result1 = false;
        boolean result2 = true;

        for (Pair<Boolean, Boolean> res : results) {
            if (res.first) {
                result1 = true;
            }
            if (!res.second) {
                result2 = false;
            }
        }

        return result1 & result2;
    }

    /**
     * putIntentExtra
     */
    static Intent putIntentExtra(Activity activity, DeviceInfo deviceInfos) {
        if ((activity == null) || (deviceInfos == null)) {
            throw new IllegalArgumentException("activity/deviceInfos is null");
        }

        Intent devDetailsIntent = new Intent();
        // The device name is used both as the display name and as the identify name.
        devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_DISPLAY_NAME", deviceInfos.getName());

        devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_IDENTIFY_NAME", deviceInfos.getName());
        devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_CATEGORY",
                deviceInfos.getType());

        devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_MANUFACTURER",
                deviceInfos.getManufacturer());

        // getCallingPackage returns null when the activity was not started with
        // startActivityForResult, so this extra may be null.
        devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_SEARCH_ORIGIN",
                activity.getCallingPackage());

        final List<BearerInfo> bearerInfos = deviceInfos.getBearerInfoList();
        // Exactly one bearer is required, otherwise it throws, so the loop below runs once.
        if (bearerInfos.size() != 1) {
            throw new RuntimeException("bearerInfos size is unexpected");
        }

        for (BearerInfo info : bearerInfos) {
            switch (info.getType()) {

            case WIFI_DISPLAY:

                // A WIFI_DISPLAY bearer must hold a WifiP2pDevice under "parcelable_key", and its
                // deviceAddress becomes the unique id, since the cast fails for any other type.
                devDetailsIntent.putExtra(
                        "com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID",
                        ((WifiP2pDevice)info.getParcelableValue(
                                BearerInfoConstants.WifiDisplay.PARCELABLE_KEY)).deviceAddress);

                // Each bearer type writes its own fixed integer to EXTRA_CONNECTION_TYPE, and the
                // receiver must read the same values.
                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 5);
                break;

            case DLNA_DMR:
                // DLNA and Bluetooth bearers must hold a Bundle under "parcelable_key", and its
                // "id" string becomes the unique id.
                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID",
                        ((Bundle)info.getParcelableValue(
                                BearerInfoConstants.DlnaDmr.PARCELABLE_KEY))
                                .getString(BearerInfoConstants.DlnaDmr.ID));

                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 2);
                // The icon is attached only if present and not recycled, since a recycled Bitmap
                // cannot be used. WIFI_DISPLAY and BLUETOOTH never attach an icon.
                if ((deviceInfos.getIcon() != null) && (!deviceInfos.getIcon().isRecycled())) {
                    devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_ICON_DATA",
                            deviceInfos.getIcon());
                }
                break;

            case DLNA_DMS:
                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID",
                        ((Bundle)info.getParcelableValue(
                                BearerInfoConstants.DlnaDms.PARCELABLE_KEY))
                                .getString(BearerInfoConstants.DlnaDms.ID));

                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 3);
                if ((deviceInfos.getIcon() != null) && (!deviceInfos.getIcon().isRecycled())) {
                    devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_ICON_DATA",
                            deviceInfos.getIcon());
                }
                break;

            case BLUETOOTH:
                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID",
                        ((Bundle)info.getParcelableValue(
                                BearerInfoConstants.Bluetooth.PARCELABLE_KEY))
                                .getString(BearerInfoConstants.Bluetooth.ID));

                devDetailsIntent.putExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 4);
                break;

            // Any other bearer type leaves only the common extras set above.
            default:
                break;
            }

        }

        // No action or component is set on the Intent, so the caller must choose the target before
        // starting it.
        return devDetailsIntent;
    }

}
