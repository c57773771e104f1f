/*
 * Turns Wi-Fi on and reports the result once, through the listener from getListener, with whether
 * the request succeeded and whether Wi-Fi ends up enabled. When Wi-Fi is already on or cannot be
 * changed, the report is immediate. Otherwise a state-change receiver and a ten-second timeout run
 * together, and whichever fires first ends the attempt. turnOnCompleted is the single exit point:
 * it unregisters the receiver and removes every pending handler callback, so the other path cannot
 * report afterwards.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

public class WifiSetting extends AbstractSetting {

    private static final String LOG_PREFIX = "[WifiSetting]";

    private static final int TIME_OUT = 10000; // 10 seconds

    private Context mContext = null;
    private WifiManager mWifiManager = null;
    private WifiBroadcastReceiver mWifiBroadcastReceiver = null;
    /**
     * Created on the constructing thread, so that thread needs a Looper, and the timeout runnable
     * runs on it.
     */
    private Handler mHandler = new Handler();

    public WifiSetting(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        mContext = context;
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void dispose() {
        // The receiver and a pending timeout callback are both released here.
        unregisterBroadcastReceiver();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Setting.Type getType() {
        return Setting.Type.WIFI;
    }

    @Override
    public void turnOn() {
        if (mWifiManager == null) {
            turnOnCompleted(false, false);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            turnOnCompleted(false, mWifiManager.isWifiEnabled());
        } else {
            if (mWifiManager.isWifiEnabled()) {
                turnOnCompleted(false, true);
            } else {
                // The receiver is registered before setWifiEnabled so that a state-change
                // broadcast sent right after the request is not missed.
                registerBroadcastReceiver();
                if (mWifiManager.setWifiEnabled(true) == false) {
                    turnOnCompleted(false, false);
                } else if (mWifiManager.isWifiEnabled()) {
                    turnOnCompleted(true, true);
                } else {
                    // Set time out
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // time out
                            turnOnCompleted(false, false);
                        }
                    }, TIME_OUT);
                }
            }
        }
    }


    @Override
    public void cancel() {
    }

    protected void turnOnCompleted(boolean isSuccess, boolean isEnabled) {
        unregisterBroadcastReceiver();
        // Passing null removes every callback and message on this handler, which cancels the
        // timeout runnable.
        mHandler.removeCallbacksAndMessages(null);
        getListener().notifyTurnOnCompleted(this, isSuccess, isEnabled);
    }

    /**
     * Must not be called again until the receiver has been unregistered; a second registration
     * throws, which keeps exactly one receiver per attempt.
     */
    protected void registerBroadcastReceiver() {
        if (mWifiBroadcastReceiver != null) {
            throw new RuntimeException("mWifiBroadcastReceiver is not null");
        }

        mWifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiBroadcastReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mWifiBroadcastReceiver != null) {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
    }

    /**
     * Intermediate states such as enabling or disabling fall to the default branch and keep
     * waiting. Disabled or unknown end the attempt as a failure.
     */
    private void onWifiStateChanged(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                // Failed
                turnOnCompleted(false, false);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                // Success
                turnOnCompleted(true, true);
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                // Failed
                turnOnCompleted(false, false);
                break;
            default:
                break;
        }
    }

    private class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    if (mWifiManager != null) {
                        // The state is read from WifiManager rather than from the intent extras,
                        // so it reflects the state at the moment the broadcast is handled.
                        int wifiState = mWifiManager.getWifiState();
                        onWifiStateChanged(wifiState);
                    }
                }
            }
        }
    }

}
