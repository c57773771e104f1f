/*
 * Static helpers BluetoothAccessor uses to wrap adapter and device calls with null handling, match
 * service UUIDs, and register or unregister its receivers. The null-device getters return
 * defaults, while cancelDiscovery, isTragetProfiles and registerBroadcastReceiver throw
 * IllegalArgumentException on null input.
 */
package com.velnenor.connectivitycenter.bearer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.ParcelUuid;

/**
 * Util class for {@link BluetoothAccessor}.
 * This class contains common function.
 */
public class BluetoothAccessorUtil {

    private static final String LOG_PREFIX = "[BluetoothAccessorUtil]";

    /**
     * Cancel a BluetoothDevice discovery.
     * @param bluetoothAdapter - bluetoothAdapter.
     */
    static boolean cancelDiscovery(BluetoothAdapter bluetoothAdapter) {
        boolean result = false;

        if (bluetoothAdapter == null) {
            throw new IllegalArgumentException("adapter is null.");
        }

        // True when nothing was discovering or the adapter accepted the cancel; false only when a
        // running discovery could not be cancelled.
        if (!bluetoothAdapter.isDiscovering() || bluetoothAdapter.cancelDiscovery()) {
            result = true;
        }

        return result;
    }

    /**
     * Get current bond state of Bluetooth.
     * @param remoteBluetoothDevice - remote Bluetooth device
     * @return current bond state of Bluetooth
     */
    static int getBondState(BluetoothDevice remoteBluetoothDevice) {
        // A null device counts as BOND_NONE, so BluetoothAccessor's dispose and cancel skip their
        // failure report when connect was never called.
        int result = BluetoothDevice.BOND_NONE;
        if (remoteBluetoothDevice != null) {
            result = remoteBluetoothDevice.getBondState();
        }
        return result;
    }

    /**
     * Get Uuid of remoteBluetoothDevice.
     * @param remoteBluetoothDevice - remote Bluetooth device
     */
    static ParcelUuid[] getUuids(BluetoothDevice remoteBluetoothDevice) {
        ParcelUuid[] result = null;
        if (remoteBluetoothDevice != null) {
            // A null device and a device with no cached UUIDs both yield null, which
            // BluetoothAccessor answers by fetching UUIDs over SDP.
            result = remoteBluetoothDevice.getUuids();
        }
        return result;
    }

    /**
     * Check if deviceUuids include targetUuids.
     * @param deviceUuids - Uuids on Remote Bluetooth.
     * @param targetUuids - Uuids to check target.
     */
    static boolean isTragetProfiles(ParcelUuid[] deviceUuids, ParcelUuid[] targetUuids) {
        boolean result = false;

        // check deviceUuids and targetUuids are null
        if ((deviceUuids == null) ||
            (targetUuids == null)) {
            throw new IllegalArgumentException("deviceUuids or targetUuids is null.");
        }

        // check target uuids include device uuids.
        for (ParcelUuid devUuid : deviceUuids) {
            for (ParcelUuid tarUuid : targetUuids) {
                if (devUuid.equals(tarUuid)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Register the BroadcastReceiver to Context.
     * @param receiver - the BroadcastReceiver to register
     * @param actions - actions to filter
     * @param context - the context
     * @throws IllegalArgumentException - if the receiver or the actions or the context is null
     */
    static void registerBroadcastReceiver(BroadcastReceiver receiver, String[] actions,
            Context context) {
        if ((receiver == null) || (actions == null) || (context == null)) {
            throw new IllegalArgumentException("receiver or actions or context is null.");
        }

        // register broadcast receiver.
        IntentFilter filter = new IntentFilter();
        // One IntentFilter carries every action, so the receiver gets any of them.
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregister BroadcastReceiver from Context.
     * @param receiver - BroadcastReceiver to unregister
     * @param context - the Context
     */
    static boolean unregisterBroadcastReceiver(
            BroadcastReceiver receiver, Context context) {
        boolean result = false;
        // Returns whether anything was unregistered; callers clear their receiver field only on
        // true, so a cleared field is never unregistered twice.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            result = true;
        }
        return result;
    }
}
