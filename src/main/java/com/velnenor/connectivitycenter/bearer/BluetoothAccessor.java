/*
 * Discovers nearby Bluetooth devices and pairs with a chosen one, reporting every outcome to the
 * listener from AbstractAccessor. search() arms two timers, registers SearchBroadcastReceiver and
 * starts discovery. Found devices are filtered by target service UUIDs, which are fetched over SDP
 * when not cached, and are reported per address as removed/found BearerInfo lists; the search ends
 * on discovery finished or at the 30-second limit. connect() reads the address from the BearerInfo
 * bundle, registers ConnectBroadcastReceiver and either starts bonding or removes an existing
 * bond, and bond-state broadcasts then drive connectCompleted or connectFailed. mBluetoothAdapter
 * is null without Bluetooth hardware or after dispose(), and every entry point then reports
 * completion or failure at once.
 */
package com.velnenor.connectivitycenter.bearer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The accessor for Bluetooth. */
public class BluetoothAccessor extends AbstractAccessor {

    private static final String LOG_PREFIX = "[BluetoothAccessor]";

    /**
     * Stored in the bundle's "major_device_class" and "device_class" entries when the found device
     * reports no BluetoothClass.
     */
    private static final int UNKNOWN_TYPE = -1;

    /** Wait time for searching Bluetooth device. */
    private static final int WAIT_TIME_FOR_SEARCH = 20 * 1000; // 20 sec.

    /** Limit time for searching Bluetooth device. */
    private static final int WAIT_TIME_FOR_SEARCH_LIMIT = 30 * 1000; // 30 sec.

    /** IntentFilters for searching Bluetooth device. */
    private static final String[] INTENT_FILTERS_FOR_SEARCH = {
            BluetoothDevice.ACTION_FOUND,
            BluetoothDevice.ACTION_NAME_CHANGED,
            BluetoothAdapter.ACTION_DISCOVERY_STARTED,
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
            BluetoothDevice.ACTION_UUID, };

    /** IntentFilters for connecting Bluetooth device. */
    private static final String[] INTENT_FILTERS_FOR_CONNECT = {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED, };

    /** Context. */
    private Context mContext = null;

    /** BluetoothAdapter. */
    private BluetoothAdapter mBluetoothAdapter = null;

    /** True if started search Bluetooth device. */
    private boolean mIsDiscovering = false;

    /** Remote Bluetooth device. */
    private BluetoothDevice mRemoteBluetoothDevice = null;

    /** ParcelUuid list of target profiles. */
    private ParcelUuid[] mTargetUuids = null;

    /** BroadcastReceiver for searching Bluetooth device. */
    private BroadcastReceiver mSearchBroadcastReceiver = null;

    /** BroadcastReceiver for connecting Bluetooth device. */
    private BroadcastReceiver mConnectBroadcastReceiver = null;

    /**
     * Shared by both search timers; searchCompleted and dispose remove everything posted on it, so
     * a finished search also drops whichever timer has not fired yet.
     */
    private Handler mHandler = new Handler();

    /**
     * Constructor.
     * @param context - the context to use
     * @param targetUuids - the capabilities to search for
     * @throws IllegalArgumentException - if context is null
     */
    BluetoothAccessor(Context context, ParcelUuid[] targetUuids) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        // Kept by reference, not copied, and may be null, in which case every discovered device is
        // reported without UUID filtering.
        mTargetUuids = targetUuids;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // last procedure of accessor.
        if (mBluetoothAdapter != null) {

            // Cancel discovery and unregister broadcast receiver for searching.
            if (BluetoothAccessorUtil.unregisterBroadcastReceiver(mSearchBroadcastReceiver,
                    mContext)) {

                // Discovery is cancelled only when a search receiver was still registered, meaning
                // a search had not completed yet; clearing the field makes a later searchCompleted
                // skip a second unregister.
                mSearchBroadcastReceiver = null;
                BluetoothAccessorUtil.cancelDiscovery(mBluetoothAdapter);
            }

            // unregister broadcast receiver for connecting.
            if (BluetoothAccessorUtil.unregisterBroadcastReceiver(mConnectBroadcastReceiver,
                    mContext)) {
                mConnectBroadcastReceiver = null;
            }

            // A pairing still in progress is reported as failed so the listener is not left
            // waiting; the connect receiver is already gone here, so connectFailed only notifies.
            // With no device chosen, getBondState gives BOND_NONE and this is skipped.
            if (BluetoothAccessorUtil.getBondState(mRemoteBluetoothDevice) ==
                    BluetoothDevice.BOND_BONDING) {
                connectFailed();
            }

            // Drops both pending search timers so neither calls cancel() or searchCompleted on a
            // disposed accessor.
            mHandler.removeCallbacksAndMessages(null);

            // From now on search(), connect() and cancel() take their no-adapter paths.
            mBluetoothAdapter = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Type getType() {
        return Type.BLUETOOTH;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void search() {
        if (mBluetoothAdapter == null) {
            searchCompleted();
        } else {
            // set essential timer to stop searching by force.
            setTimerForSearch();

            // register broadcast receiver for searching target Bluetooth devices.
            mSearchBroadcastReceiver = new SearchBroadcastReceiver();
            // Registered before startDiscovery so the DISCOVERY_STARTED broadcast, which sets
            // mIsDiscovering, is received.
            BluetoothAccessorUtil.registerBroadcastReceiver(mSearchBroadcastReceiver,
                    INTENT_FILTERS_FOR_SEARCH, mContext);

            // Cancel any running discovery before starting a new one.
            BluetoothAccessorUtil.cancelDiscovery(mBluetoothAdapter);

            // start discovery.
            if (!(mBluetoothAdapter.startDiscovery())) {
                // When the adapter refuses to start (for example while Bluetooth is off) the
                // search ends at once, and searchCompleted also removes the two timers just
                // posted.
                searchCompleted();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect(BearerInfo bearerInfo)  {
        if (mBluetoothAdapter == null) {
            connectFailed();
        } else {
            // get remote Bluetooth device.
            Bundle parcelable = bearerInfo
                    .getParcelableValue(BearerInfoConstants.Bluetooth.PARCELABLE_KEY);
            // The address is the "id" string that notifyRemoteDeviceFound stored under
            // "parcelable_key"; getRemoteDevice throws IllegalArgumentException for a malformed
            // address.
            mRemoteBluetoothDevice = mBluetoothAdapter.getRemoteDevice(
                    parcelable.getString(BearerInfoConstants.Bluetooth.ID));

            // cancel discovery to disconnect/connect Bluetooth.
            BluetoothAccessorUtil.cancelDiscovery(mBluetoothAdapter);

            // register broadcast receiver.
            mConnectBroadcastReceiver = new ConnectBroadcastReceiver();
            // Must be registered before bonding starts, because bond-state changes arrive only as
            // broadcasts.
            BluetoothAccessorUtil.registerBroadcastReceiver(mConnectBroadcastReceiver,
                    INTENT_FILTERS_FOR_CONNECT, mContext);

            // start procedure
            if (!ensurePairing() && !removePairing()) {
                // ensurePairing returns true only for an unbonded device on which createBond was
                // tried; for a bonded or bonding device removeBond is tried instead, and the later
                // change to BOND_NONE is handled in onBondStateChanged. Failure is reported here
                // only when both return false, e.g. a bonded device whose bond removal is refused.
                connectFailed();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancel() {
        // Stops discovery and abandons only a pairing still in BOND_BONDING; a bonded or unbonded
        // device is left alone. A running search then ends through SearchBroadcastReceiver when
        // discovery reports finished, or at the later limit timer.
        if (mBluetoothAdapter != null) {
            BluetoothAccessorUtil.cancelDiscovery(mBluetoothAdapter);

            if (BluetoothAccessorUtil.getBondState(mRemoteBluetoothDevice) ==
                    BluetoothDevice.BOND_BONDING) {
                connectFailed();
            }
        }
    }

    /**
     * Set essential timer to stop searching by force.
     */
    private void setTimerForSearch() {

        // Cancel the discovery after the wait time.
        mHandler.postDelayed(new Runnable() {
            // At 20 seconds cancel() stops discovery, so the discovery-finished broadcast can end
            // the search the normal way.
            @Override
            public void run() {
                cancel();
            }
        }, WAIT_TIME_FOR_SEARCH);

        // This is error handling procedure to call search Completed notification.
        mHandler.postDelayed(new Runnable() {
            // Runs 10 seconds after the cancel timer only if no discovery-finished broadcast
            // completed the search; searchCompleted removes this runnable when the normal path
            // wins.
            @Override
            public void run() {
                searchCompleted();
            }
        }, WAIT_TIME_FOR_SEARCH_LIMIT);
    }

    /**
     * Starts pairing only from BOND_NONE and returns true then, even when createBond fails,
     * because startPairing reports that failure itself. Bonded, bonding and any other state start
     * nothing and return false; onBondStateChanged also calls this to pair again after the bond
     * was removed.
     */
    private boolean ensurePairing() {
        boolean result = false;
        switch (BluetoothAccessorUtil.getBondState(mRemoteBluetoothDevice)) {
            case BluetoothDevice.BOND_BONDED:
                break;

            case BluetoothDevice.BOND_BONDING:
                break;

            case BluetoothDevice.BOND_NONE:

                startPairing();
                result = true;

                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Discovery is cancelled again right before createBond; a refused createBond is reported
     * through connectFailed from here.
     */
    private void startPairing() {
        if (mBluetoothAdapter == null) {
            // case of no bluetooth hardware.
            connectFailed();

        } else {
            BluetoothAccessorUtil.cancelDiscovery(mBluetoothAdapter);

            // create bond
            if (!(mRemoteBluetoothDevice.createBond())) {
                connectFailed();
            }
        }
    }

    private boolean removePairing() {
        // Remove the existing pairing; a new pairing starts once the bond state becomes none.
        return mRemoteBluetoothDevice.removeBond();
    }

    /**
     * Reached from the discovery-finished broadcast, the 30-second timer, a null adapter or a
     * refused startDiscovery. Removing all handler callbacks keeps the remaining timers from
     * calling it again.
     */
    protected void searchCompleted() {
        // unregister broadcast receiver
        if (BluetoothAccessorUtil.unregisterBroadcastReceiver(mSearchBroadcastReceiver,
                mContext)) {
            mSearchBroadcastReceiver = null;
        }

        mHandler.removeCallbacksAndMessages(null);

        // notify search complete
        getListener().notifySearchCompleted(this);
    }

    /**
     * Reached only from a BOND_BONDED broadcast; unregistering the receiver stops later bond
     * changes from being handled.
     */
    private void connectCompleted() {
        // unregister broadcast receiver
        if (BluetoothAccessorUtil.unregisterBroadcastReceiver(mConnectBroadcastReceiver,
                mContext)) {
            mConnectBroadcastReceiver = null;
        }
        // notify connect success
        getListener().notifyConnectCompleted(this, true);
    }

    /**
     * Can run after dispose or cancel has already unregistered the receiver; the null check then
     * skips unregistering and only the failure is notified.
     */
    protected void connectFailed() {
        // unregister broadcast receiver
        if (BluetoothAccessorUtil.unregisterBroadcastReceiver(mConnectBroadcastReceiver,
                mContext)) {
            mConnectBroadcastReceiver = null;
        }

        // notify connect failed
        getListener().notifyConnectCompleted(this, false);
    }

    /**
     * state is the chosen device's current bond state; BOND_BONDED completes the connect, while
     * BOND_BONDING and other states are ignored as intermediate steps.
     */
    private void onBondStateChanged(int state, Intent intent) {
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                connectCompleted();
                break;

            case BluetoothDevice.BOND_NONE: {
                // Integer.MIN_VALUE marks a missing extra, which falls to the default branch and
                // fails.
                int reason = intent.getIntExtra("android.bluetooth.device.extra.REASON",
                        Integer.MIN_VALUE);

                // Reason 9 is the only one that pairs again: the state is now BOND_NONE, so
                // ensurePairing calls createBond. Every other reason, listed or not, ends in
                // connectFailed.
                switch (reason) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        connectFailed();
                        break;

                    case 9:
                        // retry pairing
                        ensurePairing();
                        break;

                    default:
                        connectFailed();
                        break;
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * BroadcastReceiver for connecting Bluetooth device.
     */
    private class ConnectBroadcastReceiver extends BroadcastReceiver {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving before connect() has chosen a device are ignored.
            if ((intent != null) && (mRemoteBluetoothDevice != null)) {
                String action = intent.getAction();

                // Only a change of the chosen device counts; the bond state is then read from
                // mRemoteBluetoothDevice rather than from the intent's extras.
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)
                        && mRemoteBluetoothDevice.equals(
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))) {
                    onBondStateChanged(BluetoothAccessorUtil.getBondState(mRemoteBluetoothDevice),
                            intent);
                }
            }
        }
    };

    /**
     * BroadcastReceiver for searching Bluetooth device.
     */
    private class SearchBroadcastReceiver extends BroadcastReceiver {

        /**
         * Keyed by device address and holds the list last reported for each device, so a repeat
         * sighting is reported as a replacement; search() creates a new receiver, so the map
         * starts empty each search.
         */
        private Map<String, List<BearerInfo>> mBearerInfosMap = new HashMap<String,
                List<BearerInfo>>();

        /**
         * {@inheritDoc}
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (BluetoothDevice.ACTION_FOUND.equals(action) ||
                    BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {

                    // found Bluetooth device
                    BluetoothDevice remoteBluetoothDevice = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // With no target UUIDs every found or renamed device is reported, and
                    // ACTION_UUID results below are ignored.
                    if (mTargetUuids == null) {
                        // check skips because no Uuids.
                        // next, all searched device is converted for target candidate.
                        notifyRemoteDeviceFound(intent);
                    } else {
                        // get Uuids from remote Bluetooth device.
                        ParcelUuid[] deviceUuids = BluetoothAccessorUtil
                                .getUuids(remoteBluetoothDevice);

                        // A device without cached UUIDs is not reported now; it is reported only
                        // if the later ACTION_UUID result matches a target.
                        if (deviceUuids == null) {
                            // execute SDP to get Uuids from remote Bluetooth device.
                            // the result is received as ACTION_UUID on this broadcast receiver.
                            remoteBluetoothDevice.fetchUuidsWithSdp();
                        } else {
                            // check whether remote Bluetooth device has capabilities.
                            if (BluetoothAccessorUtil.isTragetProfiles(deviceUuids,
                                    mTargetUuids)) {
                                // Call foundRemoteDevice when this remote Bluetooth is the target.
                                notifyRemoteDeviceFound(intent);
                            }
                        }
                    }

                } else if (BluetoothDevice.ACTION_UUID.equals(action)) {

                    // get Uuid from remote device
                    Parcelable[] parcelables = intent
                            .getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);

                    // The device reported comes from the same intent's EXTRA_DEVICE, read again in
                    // notifyRemoteDeviceFound.
                    if ((parcelables != null) && (mTargetUuids != null)) {

                        // parcelables are casted to parcelUuids.
                        ParcelUuid[] deviceUuids = new ParcelUuid[parcelables.length];
                        for (int i = 0; i < parcelables.length; i++) {
                            deviceUuids[i] = (ParcelUuid) parcelables[i];
                        }

                        // check whether remote Bluetooth device has capabilities.
                        if (BluetoothAccessorUtil.isTragetProfiles(deviceUuids, mTargetUuids)) {
                            notifyRemoteDeviceFound(intent);
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // discovery started
                    mIsDiscovering = true;
                } else if (mIsDiscovering &&
                        BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // discovery finished
                    searchCompleted();
                    // DISCOVERY_FINISHED completes the search only after a DISCOVERY_STARTED was
                    // seen; resetting the flag means a further finished broadcast needs a new
                    // start before it completes a search again.
                    mIsDiscovering = false;
                }
            }
        }

        /**
         * Builds one BearerInfo whose "parcelable_key" bundle holds the name, the address as "id"
         * (read back by connect) and the two class values.
         */
        private void notifyRemoteDeviceFound(Intent intent) {
            BluetoothDevice remoteBluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (remoteBluetoothDevice != null) {
                List<BearerInfo> deletedBearerInfoList = new ArrayList<BearerInfo>();

                // Example: a device found and then renamed gives a first call with an empty
                // removed list and one found entry, then a second call that removes that entry and
                // reports a new one carrying the new name.
                if (mBearerInfosMap.containsKey(remoteBluetoothDevice.getAddress())) {
                    deletedBearerInfoList = mBearerInfosMap.get(remoteBluetoothDevice.getAddress());
                }

                BearerInfoImpl bearerInfo = new BearerInfoImpl(BearerInfo.Type.BLUETOOTH);
                List<BearerInfo> createdBearerList = new ArrayList<BearerInfo>();

                Bundle baseParcelValue = new Bundle();
                // A device without a known name is stored with an empty name rather than omitted.
                baseParcelValue.putString(BearerInfoConstants.Bluetooth.NAME,
                        remoteBluetoothDevice.getName() != null ?
                        remoteBluetoothDevice.getName() : "");
                baseParcelValue.putString(BearerInfoConstants.Bluetooth.ID,
                        remoteBluetoothDevice.getAddress());

                // get extra device info.
                BluetoothClass btClass = remoteBluetoothDevice.getBluetoothClass();
                baseParcelValue.putInt(BearerInfoConstants.Bluetooth.MAJOR_DEVICE_CLASS,
                        btClass != null ? btClass.getMajorDeviceClass() : UNKNOWN_TYPE);
                baseParcelValue.putInt(BearerInfoConstants.Bluetooth.DEVICE_CLASS,
                        (btClass != null) ? btClass.getDeviceClass() : UNKNOWN_TYPE);

                bearerInfo.putParcelableValue(BearerInfoConstants.Bluetooth.PARCELABLE_KEY,
                        baseParcelValue);

                createdBearerList.add(bearerInfo);

                // put latest BearerInfo to bearerInfos map.
                mBearerInfosMap.put(remoteBluetoothDevice.getAddress(), createdBearerList);

                getListener().notifyBearersRemovedAndFound(BluetoothAccessor.this,
                        deletedBearerInfoList, createdBearerList);
            }
        }
    };
}
