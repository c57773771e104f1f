/*
 * Drives Wi-Fi Display search and connect as a state machine that talks to the platform through
 * broadcasts. The public search, connect and cancel calls are passed to the current State, and the
 * broadcast receiver passes each recognised intent to the current State as well. A search goes
 * Idle, then RequestSearch (up to 5000 ms for the control result of command mode 3), then
 * Searching (device lists diffed for up to 7000 ms), then back to Idle. A connect goes Idle, then
 * RequestConnect (up to 5000 ms for command mode 5), then Connecting (until a connection result),
 * then back to Idle. Every move goes through changeState(). Entering Idle unregisters the
 * receiver. Leaving a request or searching state by cancel, timeout or a -1 result notifies the
 * listener of completion, and Connecting notifies it on cancel and on any connection result.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Handler;

import com.velnenor.connectivitycenter.outside.WfdIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiDisplayAccessor class.
 * <p>
 * The bearer of the BearerInfo instance that is obtained from the this accessor is Wi-Fi Display.
 */
public class WifiDisplayAccessor extends AbstractAccessor {

    private static final String LOG_PREFIX = "[WifiDisplayAccessor]";

    /**
     * Longest time the Searching state lasts once the search request has been accepted.
     */
    private static final int WAIT_TIME_SEARCH_DEVICE_LIST = 7000;
    /**
     * Time a request state waits for its control result before giving up.
     */
    private static final int WAIT_TIME_CONTROL_RESULT = 5000;

    private Context mContext;
    /**
     * Never null after the constructor. Ends as a NullState after dispose().
     */
    private State mState;
    private Handler mHandler = new Handler();
    /**
     * Shared by all states. The request states set it in initialize(), and IdleState and dispose()
     * unregister it and set it back to null.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    WifiDisplayAccessor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;

        changeState(new IdleState());
    }

    /**
     * The new state is already constructed, so its timeout is already posted. The old state is
     * disposed, removing only its own timer, before the new one is initialized.
     */
    private void changeState(State newState) {
        if (mState != null) {
            mState.dispose();
        }
        mState = newState;
        mState.initialize();
    }

    @Override
    public void dispose() {
        // After this, search, connect, cancel and late broadcasts all do nothing. NullState does
        // not unregister the receiver, so dispose() does it here.
        changeState(new NullState());

        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        // Clears any timer still posted. The current state's own timer was already removed when it
        // was disposed above.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Type getType() {
        return Type.WIFI_DISPLAY;
    }

    @Override
    public void search() {
        mState.search();
    }

    @Override
    public void connect(BearerInfo bearerInfo) {
        mState.connect(bearerInfo);
    }

    @Override
    public void cancel() {
        mState.cancel();
    }


    private class WifiDisplayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }

            if (WfdIntents.ACTION_WIFI_DISPLAY_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(
                        WfdIntents.EXTRA_WIFI_DISPLAY_STATE, WfdIntents.STATE_UNKNOWN);
                // No state overrides notifyStateChanged, so this event currently has no effect. A
                // missing extra gives -1.
                mState.notifyStateChanged(state);

            } else if (WfdIntents.ACTION_CONTROL_RESULT_NOTIFIED.equals(action)) {
                // A missing command mode gives 0, which neither request state acts on.
                int commandMode = intent.getIntExtra(
                        WfdIntents.EXTRA_CONTROL_MODE, WfdIntents.CONTROL_UNKNOWN);
                int result = intent.getIntExtra(
                        WfdIntents.EXTRA_CONTROL_RESULT, WfdIntents.FAILED);
                mState.notifyControlResult(commandMode, result);

            } else if (WfdIntents.ACTION_WIFI_DISPLAY_DEVICE_LIST_UPDATED.equals(action)) {
                List<WifiP2pDevice> allDevices = intent.getParcelableArrayListExtra(
                        WfdIntents.EXTRA_ALL_DEVICE_LIST);
                // A device-list intent without the list extra is ignored.
                if (allDevices != null) {
                    mState.notifyDeviceListUpdated(allDevices);
                }
            } else if (WfdIntents.ACTION_CONNECTION_RESULT_NOTIFIED.equals(action)) {
                int result = intent.getIntExtra(
                        WfdIntents.EXTRA_CONNECTION_RESULT, WfdIntents.FAILED);
                // A missing result gives -1, which ConnectingState reports as failure.
                mState.notifyConnectionResult(result);
            }
        }
    }

    /**
     * Base state whose handlers all do nothing. Each subclass overrides only the calls and events
     * it reacts to, and everything else is silently ignored.
     */
    private class State {

        public void initialize() {
        }

        public void dispose() {
        }

        public void search() {
        }

        public void connect(BearerInfo bearerInfo) {
        }

        public void cancel() {
        }

        public void notifyStateChanged(int state) {
        }

        public void notifyControlResult(int commandMode, int result) {
        }

        public void notifyDeviceListUpdated(List<WifiP2pDevice> allDeviceList) {
        }

        public void notifyConnectionResult(int result) {
        }
    }

    private class IdleState extends State {

        @Override
        public void initialize() {
            super.initialize();
            // Entering Idle after a search or connect unregisters the receiver. At construction it
            // is still null, so nothing happens.
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        }

        @Override
        public void search() {
            super.search();
            // Construction posts the request timeout. changeState then registers the receiver and
            // sends the search request.
            changeState(new RequestSearchState());
        }

        @Override
        public void connect(BearerInfo bearerInfo) {
            super.connect(bearerInfo);
            // The bearer must carry a WifiP2pDevice under "parcelable_key", because
            // RequestConnectState casts it.
            changeState(new RequestConnectState(bearerInfo));
        }
    }

    /**
     * Posts itself as a timeout when constructed, and run() is the timeout action. dispose()
     * removes it, so a state that has been left never fires.
     */
    private abstract class AbstractTimeoutState extends State implements Runnable {

        public AbstractTimeoutState(long timeout) {
            mHandler.postDelayed(this, timeout);
        }

        @Override
        public void dispose() {
            super.dispose();
            mHandler.removeCallbacks(this);
        }
    }

    private class RequestSearchState extends AbstractTimeoutState {

        public RequestSearchState() {
            super(WAIT_TIME_CONTROL_RESULT);
        }

        @Override
        public void initialize() {
            super.initialize();
            // The receiver is registered before the request is sent, so a result broadcast that
            // follows the request at once can be received.
            mBroadcastReceiver = new WifiDisplayBroadcastReceiver();
            WifiDisplayAccessorUtil.registerReceiverForSearch(mContext, mBroadcastReceiver);
            WifiDisplayAccessorUtil.startSearch(mContext);
        }

        @Override
        public void cancel() {
            super.cancel();
            changeState(new IdleState());
            // Idle is entered and the platform search stopped before the listener hears about it,
            // so a search() called from inside the callback starts cleanly from IdleState.
            WifiDisplayAccessorUtil.stopSearch(mContext);
            getListener().notifySearchCompleted(WifiDisplayAccessor.this);
        }

        @Override
        public void notifyControlResult(int commandMode, int result) {
            super.notifyControlResult(commandMode, result);
            // Only the result of the search request is handled here.
            if (commandMode != WfdIntents.CONTROL_START_DEVICE_SEARCH) {
                return;
            }

            // Result 1 moves on to Searching, and the receiver stays registered because
            // SearchingState does not touch it. Result -1 ends the search. Any other value keeps
            // waiting until the timeout.
            if (result == WfdIntents.SUCCEEDED) {
                changeState(new SearchingState());
            } else if (result == WfdIntents.FAILED) {
                changeState(new IdleState());
                getListener().notifySearchCompleted(WifiDisplayAccessor.this);
            }
        }

        @Override
        public void run() {
            // No control result arrived within 5000 ms. The platform search is stopped, and the
            // search is reported complete.
            changeState(new IdleState());
            WifiDisplayAccessorUtil.stopSearch(mContext);
            getListener().notifySearchCompleted(WifiDisplayAccessor.this);
        }
    }

    private class SearchingState extends AbstractTimeoutState {

        /**
         * Starts empty, so the first device-list update reports every device as found.
         */
        private List<BearerInfo> mLastTimeBearerInfoList = new ArrayList<BearerInfo>();

        public SearchingState() {
            super(WAIT_TIME_SEARCH_DEVICE_LIST);
        }

        @Override
        public void cancel() {
            super.cancel();
            changeState(new IdleState());
            WifiDisplayAccessorUtil.stopSearch(mContext);
            getListener().notifySearchCompleted(WifiDisplayAccessor.this);
        }

        @Override
        public void notifyDeviceListUpdated(List<WifiP2pDevice> allDeviceList) {
            super.notifyDeviceListUpdated(allDeviceList);
            List<BearerInfo> nowBearerInfoList =
                    WifiDisplayAccessorUtil.convertBearerInfo(allDeviceList);

            // Example: the previous list holds X and Y and the update converts to Y and Z. The
            // listener gets both lists and can treat X as removed and Z as found.
            getListener().notifyBearersRemovedAndFound(WifiDisplayAccessor.this,
                        mLastTimeBearerInfoList, nowBearerInfoList);

            mLastTimeBearerInfoList = nowBearerInfoList;
        }

        @Override
        public void run() {
            // Once accepted, a search always ends after at most 7000 ms, even while updates keep
            // arriving.
            changeState(new IdleState());
            WifiDisplayAccessorUtil.stopSearch(mContext);
            getListener().notifySearchCompleted(WifiDisplayAccessor.this);
        }
    }

    private class RequestConnectState extends AbstractTimeoutState {

        private WifiP2pDevice mDevice;

        public RequestConnectState(BearerInfo bearerInfo) {
            super(WAIT_TIME_CONTROL_RESULT);
            // The cast throws ClassCastException if the value stored under "parcelable_key" is not
            // a WifiP2pDevice.
            mDevice = bearerInfo.getParcelableValue(BearerInfoConstants.WifiDisplay.PARCELABLE_KEY);
        }

        @Override
        public void initialize() {
            super.initialize();
            mBroadcastReceiver = new WifiDisplayBroadcastReceiver();
            WifiDisplayAccessorUtil.registerReceiverForConnect(mContext, mBroadcastReceiver);
            WifiDisplayAccessorUtil.startConnect(mContext, mDevice);
        }

        @Override
        public void cancel() {
            super.cancel();
            changeState(new IdleState());
            getListener().notifyConnectCompleted(WifiDisplayAccessor.this, false);
            WifiDisplayAccessorUtil.stopConnect(mContext);
        }

        @Override
        public void notifyControlResult(int commandMode, int result) {
            super.notifyControlResult(commandMode, result);

            // Only the result of the connect request is handled here.
            if (commandMode != WfdIntents.CONTROL_START_WIFI_DISPLAY) {
                return;
            }

            // Result 1 moves on to Connecting. Result -1 reports failure. Other values wait until
            // the 5000 ms timeout.
            if (result == WfdIntents.SUCCEEDED) {
                changeState(new ConnectingState());

            } else if (result == WfdIntents.FAILED) {
                changeState(new IdleState());
                getListener().notifyConnectCompleted(WifiDisplayAccessor.this, false);
            }
        }

        @Override
        public void run() {
            changeState(new IdleState());
            getListener().notifyConnectCompleted(WifiDisplayAccessor.this, false);
            WifiDisplayAccessorUtil.stopConnect(mContext);
        }
    }

    /**
     * Has no timeout. Only cancel() or a connection-result broadcast leaves this state.
     */
    private class ConnectingState extends State {
        @Override
        public void cancel() {
            super.cancel();
            changeState(new IdleState());
            getListener().notifyConnectCompleted(WifiDisplayAccessor.this, false);
            WifiDisplayAccessorUtil.stopConnect(mContext);
        }

        @Override
        public void notifyConnectionResult(int result) {
            super.notifyConnectionResult(result);
            // Only 1 counts as success. Any other value, including the -1 used when the extra is
            // missing, reports failure.
            if (result == WfdIntents.SUCCEEDED) {
                changeState(new IdleState());
                getListener().notifyConnectCompleted(WifiDisplayAccessor.this, true);
            } else {
                changeState(new IdleState());
                getListener().notifyConnectCompleted(WifiDisplayAccessor.this, false);
            }
        }
    }

    /**
     * Final state after dispose(). It inherits only the no-op handlers, so every later call or
     * broadcast is dropped.
     */
    private class NullState extends State {
    }
}
