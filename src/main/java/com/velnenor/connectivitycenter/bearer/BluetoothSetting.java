/*
 * Turns Bluetooth on and reports the outcome once through the listener's notifyTurnOnCompleted
 * with "changed" and "isOn" flags. turnOn answers at once when there is no adapter, Bluetooth is
 * already on, enable() is refused, or the adapter is enabled right away. Otherwise it waits on a
 * state-change receiver and a 10-second timeout. Whichever first reaches turnOnCompleted
 * unregisters the receiver and removes the timeout, stopping the other.
 */
package com.velnenor.connectivitycenter.bearer;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** The {@link Setting} implementation for Bluetooth. */
public class BluetoothSetting extends AbstractSetting {

    /** Log prefix. */
    private static final String LOG_PREFIX = "[BluetoothSetting]";

    /** The time out value. */
    private static final int TIME_OUT = 10 * 1000; // 10sec

    /** The BluetoothAdapter instance. */
    private BluetoothAdapter mBluetoothAdapter = null;

    /** The BluetoothReceiver instance. */
    private BluetoothBroadcastReceiver mBluetoothBroadcastReceiver = null;

    /** The Context instance. */
    private Context mContext = null;

    /** The Handler instance. */
    private Handler mHandler = new Handler();

    /**
     * Default constructor. Initialize the member.
     * @param context - the Context
     * @exception IllegalArgumentException - when the context is null
     */
    public BluetoothSetting(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        mContext = context;
        // Null when the device has no Bluetooth, which turnOn reports as not changed and not on.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void dispose() {
        unregisterBroadcastReceiver();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Type getType() {
        return Type.BLUETOOTH;
    }

    @Override
    public void turnOn() {
        // "changed" is true only when this call switched Bluetooth on: already on gives (false,
        // true), a refused enable gives (false, false).
        if (mBluetoothAdapter == null) {
            turnOnCompleted(false, false);
        } else if (mBluetoothAdapter.isEnabled()) {
            // Bluetooth is already enabled.
            turnOnCompleted(false, true);
        } else {
            // Registered before enable() so a STATE_ON broadcast that follows quickly is not
            // missed.
            registerBroadcastReceiver();

            boolean result = mBluetoothAdapter.enable();
            if (!result) {
                turnOnCompleted(false, false);
            } else if (mBluetoothAdapter.isEnabled()) {
                // enable() took effect at once; turnOnCompleted unregisters the receiver that was
                // just registered.
                turnOnCompleted(true, true);
            } else {
                // Set the time out process.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With neither STATE_ON nor STATE_OFF within 10 seconds the attempt is
                        // reported as unchanged and not on.
                        turnOnCompleted(false, false);
                    }
                }, TIME_OUT);
            }
        }
    }

    @Override
    public void cancel() {
        // do nothing.
    }

    /**
     * Every turnOn outcome ends here, so the receiver and timeout never outlive one report.
     */
    private void turnOnCompleted(boolean changed, boolean isOn) {
        // Clear the work.
        unregisterBroadcastReceiver();

        // Remove the time out handler.
        mHandler.removeCallbacksAndMessages(null);

        getListener().notifyTurnOnCompleted(this, changed, isOn);
    }

    /**
     * Register the Bluetooth BroadcastReceiver.
     * @exception RuntimeException - when registered.
     */
    private void registerBroadcastReceiver() {

        // A second turnOn while one is still waiting throws here, because the first receiver is
        // still registered.
        if (mBluetoothBroadcastReceiver != null) {
            throw new RuntimeException("mBluetoothReceiver is not null");
        }

        // Register this receiver to receive the Bluetooth state change.
        mBluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        mContext.registerReceiver(mBluetoothBroadcastReceiver, filter);
    }

    /**
     * Unregister the Bluetooth BroadcastReceiver.
     */
    private void unregisterBroadcastReceiver() {
        // The null check lets dispose run after turnOnCompleted has already unregistered.
        if (mBluetoothBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBluetoothBroadcastReceiver);
            mBluetoothBroadcastReceiver = null;
        }
    }

    /**
     * Bluetooth receiver on broadcast.
     */
    private class BluetoothBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                // do nothing
            } else {
                String action = intent.getAction();
                // The adapter's current state is queried rather than read from the intent's
                // extras.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                        && (mBluetoothAdapter != null)) {
                    // When Bluetooth state change in setting on work flow.
                    onBluetoothStateChanged(mBluetoothAdapter.getState());
                }
            }
        }
    }

    /**
     * Called after bluetooth state changed.
     * @param state - the current state.
     */
    private void onBluetoothStateChanged(int state) {
        // Intermediate states are ignored; only STATE_ON or STATE_OFF end the wait, and STATE_OFF
        // is reported as unchanged and not on.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // Clear the work and notify.
                turnOnCompleted(false, false);
                break;

            case BluetoothAdapter.STATE_ON:
                turnOnCompleted(true, true);
                break;

            default:
                // do nothing
                break;
        }
    }
}
