/*
 * Static helpers that drive a separate Wi-Fi display service only through broadcasts. Callers
 * first register a receiver for that service's result and list-update actions. They then send
 * control intents to start or stop searching and connecting, and wrap any reported peer devices as
 * bearer info. Every control intent uses the same action, goes to that service's package only and
 * carries a numeric control mode plus this app's package name, so the helpers differ only in mode
 * and extras. Only a sender holding the Wi-Fi display permission reaches the receivers. Nothing
 * here holds state; pairing each start with its stop and unregistering receivers is left to the
 * caller.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pDevice;

import com.velnenor.connectivitycenter.PackageConstants;
import com.velnenor.connectivitycenter.outside.WfdIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi display Accessor Utils class.
 */
public class WifiDisplayAccessorUtil {

    private static final String LOG_PREFIX = "[WifiDisplayAccessorUtil]";

    /**
     * Held by the Wi-Fi display service; only broadcasts from a sender holding it are received.
     */
    private static final String WIFI_DISPLAY_PERMISSION =
            "android.permission.CONFIGURE_WIFI_DISPLAY";

    /**
     * Listens for the two actions a search produces, the control result and the updated device
     * list. The caller owns the receiver and must unregister it through the same context.
     */
    static void registerReceiverForSearch(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            throw new IllegalArgumentException("context/receiver is null");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(WfdIntents.ACTION_CONTROL_RESULT_NOTIFIED);
        filter.addAction(WfdIntents.ACTION_WIFI_DISPLAY_DEVICE_LIST_UPDATED);
        context.registerReceiver(receiver, filter, WIFI_DISPLAY_PERMISSION, null);
    }

    /**
     * Listens for display state changes and connection results as well as control results, so one
     * receiver sees both the acknowledgement of a connect request and its outcome.
     */
    static void registerReceiverForConnect(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            throw new IllegalArgumentException("context/receiver is null");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(WfdIntents.ACTION_WIFI_DISPLAY_STATE_CHANGED);
        filter.addAction(WfdIntents.ACTION_CONTROL_RESULT_NOTIFIED);
        filter.addAction(WfdIntents.ACTION_CONNECTION_RESULT_NOTIFIED);
        context.registerReceiver(receiver, filter, WIFI_DISPLAY_PERMISSION, null);
    }

    static void startSearch(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        Intent intent = new Intent(WfdIntents.ACTION_CONTROL_FROM_SMART_CONNECT);
        // Control mode 3: start search
        intent.putExtra(WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_START_DEVICE_SEARCH);
        // The package name lets the receiving service see which app sent the request; every
        // control intent in this class includes it.
        intent.putExtra("com.velnenor.tvout.wifidisplay.intent.extra.PACKAGE_NAME", context.getPackageName());
        intent.setPackage(PackageConstants.PACKAGE_MIRACAST);
        context.sendBroadcast(intent);
    }

    static void stopSearch(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        Intent intent = new Intent(WfdIntents.ACTION_CONTROL_FROM_SMART_CONNECT);
        // Control mode 4: stop search
        intent.putExtra(WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_STOP_DEVICE_SEARCH);
        intent.putExtra("com.velnenor.tvout.wifidisplay.intent.extra.PACKAGE_NAME", context.getPackageName());
        intent.setPackage(PackageConstants.PACKAGE_MIRACAST);
        context.sendBroadcast(intent);
    }

    static void startConnect(Context context, WifiP2pDevice device) {
        if (context == null || device == null) {
            throw new IllegalArgumentException("context/device is null");
        }

        Intent intent = new Intent(WfdIntents.ACTION_CONTROL_FROM_SMART_CONNECT);
        // Control mode 5: start connect
        intent.putExtra(WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_START_WIFI_DISPLAY);
        // The peer is passed whole as a Parcelable extra, so the receiving side gets the device
        // object itself rather than just an address.
        intent.putExtra(WfdIntents.EXTRA_DEVICE, device);
        intent.putExtra("com.velnenor.tvout.wifidisplay.intent.extra.PACKAGE_NAME", context.getPackageName());
        intent.setPackage(PackageConstants.PACKAGE_MIRACAST);
        context.sendBroadcast(intent);
    }

    static void stopConnect(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        Intent intent = new Intent(WfdIntents.ACTION_CONTROL_FROM_SMART_CONNECT);
        // Control mode 6: stop connect
        intent.putExtra(WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_STOP_WIFI_DISPLAY);
        intent.putExtra("com.velnenor.tvout.wifidisplay.intent.extra.PACKAGE_NAME", context.getPackageName());
        intent.setPackage(PackageConstants.PACKAGE_MIRACAST);
        context.sendBroadcast(intent);
    }

    /**
     * Builds one WIFI_DISPLAY bearer entry per device, in the same order. An empty list yields an
     * empty result, while a null list is rejected.
     */
    static List<BearerInfo> convertBearerInfo(List<WifiP2pDevice> deviceList) {
        if (deviceList == null) {
            throw new IllegalArgumentException("deviceList is null");
        }

        List<BearerInfo> bearerInfoList = new ArrayList<BearerInfo>();
        for (WifiP2pDevice device : deviceList) {
            BearerInfoImpl deviceInfo = new BearerInfoImpl(BearerInfo.Type.WIFI_DISPLAY);
            // The device is stored under the fixed key "parcelable_key", so readers of this bearer
            // info must use the same key to get it back.
            deviceInfo.putParcelableValue(BearerInfoConstants.WifiDisplay.PARCELABLE_KEY, device);
            bearerInfoList.add(deviceInfo);
        }
        return bearerInfoList;
    }
}
