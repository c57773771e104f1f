/*
 * Stand-in for the Wi-Fi Display service, which is not part of this app and drives a radio: a
 * receiver of the control broadcasts the app sends, answering them from the devices it was given
 * with the broadcasts WifiDisplayAccessor listens for. The start runner and the tests register it.
 */
package com.velnenor.connectivitycenter.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers search and connect requests for a fixed set of Wi-Fi Display devices.
 */
public class WifiDisplayServiceStandIn extends BroadcastReceiver {

    private ArrayList<WifiP2pDevice> mDevices;

    /**
     * @param devices The devices that a search finds and a connect reaches.
     * @throws IllegalArgumentException If {@code devices} is null.
     */
    public WifiDisplayServiceStandIn(List<WifiP2pDevice> devices) {
        if (devices == null) {
            throw new IllegalArgumentException("devices is null");
        }
        mDevices = new ArrayList<WifiP2pDevice>(devices);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int mode = intent.getIntExtra(WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_UNKNOWN);
        switch (mode) {
            case WfdIntents.CONTROL_START_DEVICE_SEARCH: {
                sendControlResult(context, mode);
                Intent list = new Intent(WfdIntents.ACTION_WIFI_DISPLAY_DEVICE_LIST_UPDATED);
                list.putParcelableArrayListExtra(WfdIntents.EXTRA_ALL_DEVICE_LIST, mDevices);
                context.sendBroadcast(list);
                break;
            }
            case WfdIntents.CONTROL_START_WIFI_DISPLAY: {
                sendControlResult(context, mode);
                WifiP2pDevice device = intent.getParcelableExtra(WfdIntents.EXTRA_DEVICE);
                Intent result = new Intent(WfdIntents.ACTION_CONNECTION_RESULT_NOTIFIED);
                result.putExtra(WfdIntents.EXTRA_CONNECTION_RESULT,
                        holds(device) ? WfdIntents.SUCCEEDED : WfdIntents.FAILED);
                context.sendBroadcast(result);
                break;
            }
            default: {
                // A stop of a search or connect needs no answer.
                break;
            }
        }
    }

    private boolean holds(WifiP2pDevice device) {
        for (WifiP2pDevice held : mDevices) {
            if (device != null && held.deviceAddress.equals(device.deviceAddress)) {
                return true;
            }
        }
        return false;
    }

    private void sendControlResult(Context context, int mode) {
        Intent result = new Intent(WfdIntents.ACTION_CONTROL_RESULT_NOTIFIED);
        result.putExtra(WfdIntents.EXTRA_CONTROL_MODE, mode);
        result.putExtra(WfdIntents.EXTRA_CONTROL_RESULT, WfdIntents.SUCCEEDED);
        context.sendBroadcast(result);
    }
}
