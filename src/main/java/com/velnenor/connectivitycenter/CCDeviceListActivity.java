/*
 * Shows a list of devices found over several bearers and lets the user pick one to connect to.
 * User actions and lifecycle events become Operation objects queued in an OperationManager: a
 * turn-on step, a search, or a connect. Only the first queued operation runs, and the
 * BearerController callbacks report when it completes, after which the next queued one is
 * executed. A new request made while something is running cancels the running operation and queues
 * behind it. Found bearers flow into a DeviceListUpdater that fills the list adapter. The
 * Bluetooth and Wi-Fi radios are switched on for the search and switched back off when the
 * activity stops, unless a connect is running or a connect over that radio succeeded.
 */
package com.velnenor.connectivitycenter;

import android.app.FragmentManager;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenor.connectivitycenter.bearer.BearerController;
import com.velnenor.connectivitycenter.bearer.BearerController.CompletedType;
import com.velnenor.connectivitycenter.bearer.BearerController.StateType;
import com.velnenor.connectivitycenter.bearer.BearerControllerFactory;
import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.device.DeviceController;
import com.velnenor.connectivitycenter.device.DeviceControllerFactory;
import com.velnenor.connectivitycenter.device.DeviceInfo;
import com.velnenor.connectivitycenter.devicelist.DeviceListUpdater;
import com.velnenor.connectivitycenter.devicelist.Operation;
import com.velnenor.connectivitycenter.devicelist.OperationManager;
import com.velnenor.connectivitycenter.dialogs.ConnectingDialog;
import com.velnenor.connectivitycenter.dialogs.CouldNotConnectDialog;
import com.velnenor.connectivitycenter.dialogs.DeviceSetupDialog;
import com.velnenor.connectivitycenter.dialogs.DialogUtil;
import com.velnenor.connectivitycenter.dialogs.GuidanceForDeviceListDialog;
import com.velnenor.connectivitycenter.util.TrackingUtil;
import com.velnenor.connectivitycenter.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * This class handles the UI for CC device list.
*/
public class CCDeviceListActivity extends ListActivity implements BearerController.Listener,
        View.OnClickListener {

    /**
     * The activity is both the BearerController's listener, receiving turn-on, search and connect
     * completions, and the click listener of the action bar search view.
     */
    private static final String LOG_PREFIX = "[CCDeviceListActivity]";
    private static final String PAGE_NAME = "Device List";
    /**
     * Chosen once in onCreate from the launching intent and disposed in onDestroy; every operation
     * below drives it.
     */
    private BearerController mBearerController;
    private ArrayAdapter<DeviceInfo> mListAdapter;
    private DeviceListUpdater mDeviceListUpdater;
    private LinearLayout mNoDeviceFoundLayout;
    /**
     * Starts true and is false only between onResume and onPause; ConnectOperation checks it to
     * decide whether dialogs can be shown now or must wait for onResume.
     */
    private boolean mIsPausing = true;
    /**
     * True when this activity is responsible for Bluetooth being on. It is set in onCreate if
     * Bluetooth was off at start, and in onRestart when the activity re-enables it. It is cleared
     * after a Bluetooth connect succeeds, so the radio stays on for the connected device. onStop
     * disables Bluetooth while it is true.
     */
    private boolean mDoBtTurnOff = false;
    /**
     * Same rule as mDoBtTurnOff, applied to Wi-Fi; it is cleared by a successful Wi-Fi display
     * connect.
     */
    private boolean mDoWfTurnOff = false;
    /**
     * Holds the operation queue; getTypeExecutedFirst reports NULL when it is empty, which the
     * size checks in trySearch and tryConnect rely on.
     */
    private OperationManager mOperationManager = new OperationManager();

    // for search button on actionbar
    private View mSearchActionView = null;
    /**
     * These three stay null until onCreateOptionsMenu runs, which can be after onCreate has
     * already started the first search, so every use checks mSearchActionView first.
     */
    private View mSearchStartView = null;
    private ProgressBar mProgressBar = null;

    /**
     * Called when click action bar search icon.
     *
     * @param v the view object.
     */
    public void onSearchClick(View v) {
        TrackingUtil.trackEvent(PAGE_NAME, TrackingUtil.EVENT_SEARCH_PAGE,
                TrackingUtil.EVENT_LABEL_SEARCH, 1);

        // A tap is ignored while the device setup dialog is open, so a search cannot replace the
        // list under the choice being made.
        if (getFragmentManager().findFragmentByTag(DeviceSetupDialog.FRAGMENT_TAG)
                != null) {
            return;
        }

        // Whether idle, turning on or already searching, a fresh search starts without another
        // turn-on step; during a connect the tap is dropped.
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
            case NULL:
            case TURN_ON: {
                trySearch(false);
                break;
            }
            case SEARCH: {
                // start new search
                trySearch(false);
                break;
            }
            case CONNECT: {
                // do nothing
                break;
            }
            default: {
                // Any type other than the four handled here is rejected.
                throw new RuntimeException("illegal type = " + type);
            }
        }
    }

    /**
     * Called when click action bar help icon.
     *
     * @param v the view object.
     */
    public void onShowGuidanceClick(View v) {
        TrackingUtil.trackEvent(PAGE_NAME, TrackingUtil.EVENT_SEARCH_PAGE,
                TrackingUtil.EVENT_LABEL_HELP, 1);
        showGuidanceForDeviceListDialog();
    }

    /**
     * Throws unless the controller's current state is one of the given states. Plain throw
     * statements are used rather than Java assert, so the checks run even when assertions are
     * disabled.
     */
    private void assertBearerControllerStateType(List<BearerController.StateType> types) {
        BearerController.StateType actual = mBearerController.getStateType();
        for (BearerController.StateType type : types) {
            if (actual == type) {
                return;
            }
        }

        throw new AssertionError("BearerController StateType illegal: "
                + "actual = " + actual + " expected = " + Arrays.toString(types.toArray()));
    }

    /**
     * Fails when the queue length differs from size; used right after removeNoExecute to confirm
     * that only the running operation, if any, remains.
     */
    private void assertOperationManagerSize(int size) {
        int actual = mOperationManager.getSize();
        if (actual != size) {
            throw new AssertionError("OperationManager size illegal: "
                    + "actual = " + actual + " expected = " + size);
        }
    }

    /**
     * Checked at the start of each completion callback, so a callback can only complete an
     * operation of the matching type.
     */
    private void assertOperationManagerType(Operation.Type type) {
        Operation.Type actual = mOperationManager.getTypeExecutedFirst();
        if (actual != type) {
            throw new AssertionError("Operation manager type illegal: "
                    + "actual = " + actual + " expected = " + type);
        }
    }

    /**
     * Starts a search, optionally preceded by turning the radios on. When nothing is running, the
     * new operations are executed at once. Otherwise the running one is cancelled, and the new
     * ones wait behind it until its completion callback calls execute. Example: a tap on search
     * during a search cancels it and leaves [SEARCH(running), SEARCH(new)]; notifySearchCompleted
     * later executes the new search.
     */
    private void trySearch(boolean turnOn) {
        // change UI
        setViewsOnStartingSearch();

        // Drops operations queued earlier but not yet started, so repeated requests replace each
        // other instead of piling up.
        mOperationManager.removeNoExecute();

        // The checks below pin the state. With nothing running, the controller must be IDLE and
        // the queue empty. Otherwise exactly one operation is left, and the controller must be in
        // its active or cancelling state.
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
            case NULL: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.IDLE }));
                assertOperationManagerSize(0);

                break;
            }
            case TURN_ON: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.TURNING_ON, StateType.CANCELING_TURN_ON }));
                assertOperationManagerSize(1);

                break;
            }
            case SEARCH: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.SEARCHING, StateType.CANCELING_SEARCH }));
                assertOperationManagerSize(1);

                break;
            }
            case CONNECT: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.CONNECTING, StateType.CANCELING_CONNECT }));
                assertOperationManagerSize(1);

                break;
            }
            default: {
                throw new RuntimeException("illegal type = " + type);
            }
        }

        switch (type) {
            case NULL: {
                if (turnOn) {
                    // add TurnOnOperation
                    mOperationManager.add(new TurnOnOperation());
                }
                // add SearchOperation
                mOperationManager.add(new SearchOperation());

                // Only the idle branch executes directly; when busy, the cancelled operation's
                // completion callback drives execution of these.
                mOperationManager.execute();

                break;
            }
            case TURN_ON:
            case SEARCH:
            case CONNECT: {
                // Cancel is requested even when the controller is already cancelling; the queued
                // operations then start from the notify…Completed callbacks.
                mBearerController.cancel();

                if (turnOn) {
                    // add TurnOnOperation
                    mOperationManager.add(new TurnOnOperation());
                }
                // add SearchOperation
                mOperationManager.add(new SearchOperation());

                break;
            }
            default: {
                throw new RuntimeException("illegal type = " + type);
            }
        }
    }

    /**
     * Queues a connect to the chosen bearer using the same idle-or-cancel rules as trySearch. A
     * running search or turn-on is cancelled, and the connect waits for its completion callback.
     */
    private void tryConnect(DeviceInfo deviceInfo, BearerInfo bearerInfo) {
        mOperationManager.removeNoExecute();

        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
            case NULL: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.IDLE }));
                assertOperationManagerSize(0);

                break;
            }
            case TURN_ON: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.TURNING_ON, StateType.CANCELING_TURN_ON }));
                assertOperationManagerSize(1);

                break;
            }
            case SEARCH: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.SEARCHING, StateType.CANCELING_SEARCH }));
                assertOperationManagerSize(1);

                break;
            }
            case CONNECT: {
                assertBearerControllerStateType(
                        Arrays.asList(new StateType[] { StateType.CONNECTING, StateType.CANCELING_CONNECT }));
                assertOperationManagerSize(1);

                break;
            }
            default: {
                throw new RuntimeException("illegal type = " + type);
            }
        }

        switch (type) {
            case NULL: {
                // add ConnectOperation
                mOperationManager.add(new ConnectOperation(deviceInfo, bearerInfo));

                mOperationManager.execute();

                break;
            }
            case TURN_ON:
            case SEARCH:
            case CONNECT: {
                mBearerController.cancel();

                // add ConnectOperation
                mOperationManager.add(new ConnectOperation(deviceInfo, bearerInfo));

                break;
            }
            default: {
                throw new RuntimeException("illegal type = " + type);
            }
        }
    }

    /**
     * Hides the no-device message and swaps the search icon for the spinner, disabling the search
     * view so it cannot be tapped during a search.
     */
    private void setViewsOnStartingSearch() {
        // Hide "no device found"
        mNoDeviceFoundLayout.setVisibility(View.INVISIBLE);

        if (mSearchActionView != null) {
            // Hide the search icon, show the spinner
            mProgressBar.setVisibility(View.VISIBLE);
            mSearchStartView.setVisibility(View.INVISIBLE);
            mSearchActionView.setEnabled(false);
        }
    }

    private void setViewsOnStoppingSearch() {
        // The no-device message appears only when a search ended with an empty list.
        if (mListAdapter.isEmpty()) {
            // Display the "no device found"
            mNoDeviceFoundLayout.setVisibility(View.VISIBLE);
        }

        if (mSearchActionView != null) {
            // Hide the spinner, show the search icon
            mProgressBar.setVisibility(View.INVISIBLE);
            mSearchStartView.setVisibility(View.VISIBLE);
            mSearchActionView.setEnabled(true);

        }
    }

    /**
     * Opens the setup dialog for one listed device, with at most one shown at a time. When the
     * device has a bearer to connect over, the positive button starts a connect. When none is
     * found, the device is reported as configured right away and the activity finishes.
     */
    private void showDeviceSetupDialog(final DeviceInfo deviceInfo) {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(DeviceSetupDialog.FRAGMENT_TAG) == null) {
            final BearerInfo bearerInfo = CCDeviceListActivityUtil.findConnectBearerInfo(deviceInfo);
            final DialogInterface.OnClickListener positiveButtonListener;
            if (bearerInfo != null) {
                positiveButtonListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The connect is given a copy of the bearer info without its bitmap; the
                        // ConnectOperation holds it until completion.
                        tryConnect(deviceInfo, bearerInfo.cloneExceptBitmap());
                    }
                };
            } else {
                positiveButtonListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = CCDeviceListActivityUtil.putIntentExtra(CCDeviceListActivity.this, deviceInfo);
                        connectSucceededSendBroadcast(intent);
                        finish();
                    }
                };
            }

            // With no bearer, the message helper receives a null type.
            BearerInfo.Type type = (bearerInfo == null) ? null : bearerInfo.getType();
            Pair<String, String> titleAndMessage = CCDeviceListActivityUtil.createMessageForDeviceSetupDialog(
                    getApplicationContext(), deviceInfo, type);
            DeviceSetupDialog.newInstance(positiveButtonListener, titleAndMessage.first,
                    titleAndMessage.second).show(fm, DeviceSetupDialog.FRAGMENT_TAG);
        }
    }

    /**
     * The cancel button of this dialog only asks the controller to cancel; the connect operation
     * is completed later, when notifyConnectCompleted arrives with CANCELED.
     */
    private void showConnectingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(ConnectingDialog.FRAGMENT_TAG) == null) {
            ConnectingDialog.Listener listener = new ConnectingDialog.Listener() {
                @Override
                public void notifyCanceled() {
                    mBearerController.cancel();
                }
            };
            ConnectingDialog.newInstance(listener).show(fm, ConnectingDialog.FRAGMENT_TAG);
        }
    }

    /**
     * Shows the failure dialog once. The failed ConnectOperation stays first in the queue while
     * the dialog is up, blocking searches and list taps. It is completed and removed from the
     * queue only in the dialog's notifyDestroyed callback.
     */
    private void showCouldNotConnectDialog(final ConnectOperation operation, DeviceInfo deviceInfo, BearerInfo bearerInfo) {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(CouldNotConnectDialog.FRAGMENT_TAG) == null) {
            String message = CCDeviceListActivityUtil.createMessageForCouldNotConnectDialog(
                    getApplicationContext(), deviceInfo, bearerInfo.getType());

            CouldNotConnectDialog.Listener listener = new CouldNotConnectDialog.Listener() {
                public void notifyDestroyed() {
                    operation.complete();
                    mOperationManager.removeCompleted();
                }
            };
            CouldNotConnectDialog.newInstance(listener, message)
                    .show(fm, CouldNotConnectDialog.FRAGMENT_TAG);
        }
    }

    private void showGuidanceForDeviceListDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(GuidanceForDeviceListDialog.FRAGMENT_TAG) == null) {
            GuidanceForDeviceListDialog.newInstance()
                    .show(fm, GuidanceForDeviceListDialog.FRAGMENT_TAG);
        }
    }

    /**
     * Passes all four dialog tags to DialogUtil, whether or not each dialog is currently shown.
     */
    private void closeDialogIfNeeded() {
        FragmentManager fm = getFragmentManager();
        DialogUtil.dismissDialog(fm, DeviceSetupDialog.FRAGMENT_TAG);
        DialogUtil.dismissDialog(fm, ConnectingDialog.FRAGMENT_TAG);
        DialogUtil.dismissDialog(fm, CouldNotConnectDialog.FRAGMENT_TAG);
        DialogUtil.dismissDialog(fm, GuidanceForDeviceListDialog.FRAGMENT_TAG);
    }

    /**
     * Sends the device-configured broadcast carrying the extras that CCDeviceListActivityUtil put
     * on the intent.
     */
    private void connectSucceededSendBroadcast(Intent intent) {
        intent.setAction("com.velnenor.smartconnect.DEVICE_CONFIGURED");
        sendBroadcast(intent);
    }

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        super.onListItemClick(parent, v, position, id);

        // List taps open the setup dialog unless a connect is running.
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
            case NULL:
            case TURN_ON:
            case SEARCH: {
                // The adapter item at the tapped position is the DeviceInfo that the dialog
                // describes.
                DeviceInfo deviceInfo = mListAdapter.getItem(position);

                showDeviceSetupDialog(deviceInfo);

                break;
            }
            case CONNECT: {
                // do nothing
                break;
            }
            default: {
                throw new RuntimeException("illegal type = " + type);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_list);

        // A STUB_DATA bundle in the launching intent selects a stub controller built from it, in
        // a debuggable build only, ahead of any caller check.
        Bundle data = getIntent().getBundleExtra("STUB_DATA");
        if (data != null
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mBearerController = BearerControllerFactory.createWithStub(data, this);
        } else if (Constants.PLAYANYWHERE.equals(getCallingPackage())) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getInt returns 0 when the key is missing, so a missing key or any value other
                // than 1, 2 or 3 selects the settings controller.
                int contentType = extras.getInt("KEY_DEVICE_LIST_CONTENT_TYPE");

                switch (contentType) {
                case 1:
                    mBearerController = BearerControllerFactory.createFromMusicThrow(
                            getApplicationContext(), this);
                    break;
                case 2:
                    mBearerController = BearerControllerFactory.createFromVideoThrow(
                            getApplicationContext(), this);
                    break;
                case 3:
                    mBearerController = BearerControllerFactory.createFromAlbumThrow(
                            getApplicationContext(), this);
                    break;
                default:
                    mBearerController = BearerControllerFactory.createFromThrowSettings(
                            getApplicationContext(), this);
                    break;
                }
            } else {
                mBearerController = BearerControllerFactory.createFromThrowSettings(
                        getApplicationContext(), this);
            }
        } else {
            mBearerController = BearerControllerFactory.create(getApplicationContext(), this);
        }

        // The resource id 0 is never used to inflate, since getView builds its own rows.
        mListAdapter = new DeviceListAdapter(this, 0);
        DeviceController deviceController =
                DeviceControllerFactory.create(getApplicationContext());
        mDeviceListUpdater = new DeviceListUpdater(deviceController, mListAdapter);

        setListAdapter(mListAdapter);
        mNoDeviceFoundLayout = (LinearLayout) findViewById(R.id.no_device_found);

        // Radio states are recorded only for callers other than the checked package; launches from
        // that caller never turn radios off in onStop.
        if (!Constants.PLAYANYWHERE.equals(getCallingPackage())) {
            // save off bluetooth on/off
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                // Example: Bluetooth off at launch gives mDoBtTurnOff true, so onStop later
                // disables it again.
                mDoBtTurnOff = !btAdapter.isEnabled();
            }

            // save off wifi off
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            if (wifiManager != null) {
                mDoWfTurnOff = !wifiManager.isWifiEnabled();
            }
        }

        // The guidance dialog is shown on every create; its tag check prevents a second copy.
        showGuidanceForDeviceListDialog();

        // The initial search includes a turn-on step; with an empty queue, both are executed
        // immediately, even before onResume.
        trySearch(true);

        // tracking information
        TrackingUtil.trackActivityStart(this);
        TrackingUtil.trackVersion(getApplicationContext());
        TrackingUtil.trackEntryPoint(this);
        TrackingUtil.trackModel();
        TrackingUtil.trackPage(PAGE_NAME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back after onStop, which may have turned the radios off, turns them on again and
        // marks them to be turned off at the next stop.
        if (!Constants.PLAYANYWHERE.equals(getCallingPackage())) {
            // enable bt if bt off
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                if (!btAdapter.isEnabled()) {
                    btAdapter.enable();
                    mDoBtTurnOff = true;
                }
            }

            // enable wifi if wifi off
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            if (wifiManager != null) {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    mDoWfTurnOff = true;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsPausing = false;
        // Lets the queued operations react to becoming visible; a running ConnectOperation
        // re-shows its pending dialog here.
        mOperationManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Dismissing happens before super.onSaveInstanceState, which is where the fragment state
        // is written.
        closeDialogIfNeeded();

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // ConnectOperation reads this flag; a connect failure reported while paused is deferred to
        // onResume.
        mIsPausing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // cancel instance
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        // A running connect is left to finish, with the radios it may use left on. Anything else
        // is cancelled and unstarted operations are dropped before the radios are restored below.
        switch (type) {
            case CONNECT: {
                // The radios are restored at a later stop, once the connect has ended.
                return;
            }
            default: {
                // cancel
                mOperationManager.removeNoExecute();
                mBearerController.cancel();

                break;
            }
        }

        if (!Constants.PLAYANYWHERE.equals(getCallingPackage())) {
            // restore bt status
            if (mDoBtTurnOff) {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    // Bluetooth is disabled only if this activity saw it off or turned it on
                    // itself, and no Bluetooth connect has succeeded since.
                    btAdapter.disable();
                }
                mDoBtTurnOff = false;
            }

            // restore wifi status
            if (mDoWfTurnOff) {
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiManager.setWifiEnabled(false);
                }
                mDoWfTurnOff = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the controller, the updater and the queue.
        mBearerController.dispose();
        mDeviceListUpdater.dispose();
        mOperationManager.dispose();

        // tracking information
        TrackingUtil.trackActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_list_menu, menu);

        MenuItem item = menu.findItem(R.id.actionbar_search);
        mSearchActionView = item.getActionView();
        // The search view starts disabled and is enabled only when a search stops, in
        // setViewsOnStoppingSearch.
        mSearchActionView.setEnabled(false);
        mSearchActionView.setOnClickListener(this);
        mSearchStartView = mSearchActionView.findViewById(R.id.rotate_action_image);
        mProgressBar = (ProgressBar) mSearchActionView.findViewById(R.id.rotate_action_spiner);

        // The menu can be built while a turn-on or search is already running, so the spinner state
        // is set from the queue here.
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
        case TURN_ON:
        case SEARCH:
            mSearchStartView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_help:
                showGuidanceForDeviceListDialog();
                TrackingUtil.trackEvent(PAGE_NAME, TrackingUtil.EVENT_SEARCH_PAGE,
                        TrackingUtil.EVENT_LABEL_HELP, 1);
                break;
            case R.id.option_wifi_settings:
                Utils.openWifiSettings(this);
                TrackingUtil.trackEvent(PAGE_NAME, TrackingUtil.EVENT_SEARCH_PAGE,
                        TrackingUtil.EVENT_LABEL_SETTING, 1);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the search action view is registered with this listener.
        if (v == mSearchActionView) {
            onSearchClick(v);
        }
    }

    @Override
    public void notifyTurnOnCompleted(CompletedType completedType,
            List<Pair<Boolean, Boolean>> capabilityList) {
        // Completes the turn-on, then executes the next queued operation, normally the search that
        // trySearch(true) added.
        assertOperationManagerType(Operation.Type.TURN_ON);

        // update operation
        mOperationManager.notifyCompleted(completedType);

        // update subsequent operation
        mOperationManager.execute();

        // Check if need to show a toast.
        if (CCDeviceListActivityUtil.isShowTurnOnToast(capabilityList)) {
            // Whether to show the toast is decided from the capability list the controller
            // reported.
            Toast.makeText(getApplicationContext(),
                    R.string.smartconnect_strings_toast_wifi_bluetooth_turned_on_txt,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyBearersFound(List<BearerInfo> bearerInfoList) {
        // Found bearers go straight to the updater, which was built with the list adapter.
        mDeviceListUpdater.add(bearerInfoList);
    }

    @Override
    public void notifyBearersRemovedAndFound(List<BearerInfo> removedInfoList,
            List<BearerInfo> foundInfoList) {
        mDeviceListUpdater.removeAndAdd(removedInfoList, foundInfoList);
    }

    @Override
    public void notifySearchCompleted() {
        // A finished search always counts as SUCCEEDED here, even when it ended because of a
        // cancel.
        assertOperationManagerType(Operation.Type.SEARCH);

        // update operation
        mOperationManager.notifyCompleted(CompletedType.SUCCEEDED);

        // update subsequent operation
        mOperationManager.execute();

        // If the next operation is another search, the spinner stays. Otherwise the list updater
        // is stopped, and the search icon or the no-device message comes back. Example: a search
        // tap during a search leaves a new SEARCH first after execute, so nothing changes on
        // screen.
        Operation.Type type = mOperationManager.getTypeExecutedFirst();
        switch (type) {
            case SEARCH: {
                // do nothing
                break;
            }
            default: {
                mDeviceListUpdater.cancel();

                setViewsOnStoppingSearch();

                break;
            }
        }
    }

    @Override
    public void notifyConnectCompleted(CompletedType completedType) {
        // Hands the result to the ConnectOperation, which decides whether to finish the activity,
        // show the failure dialog or just complete.
        assertOperationManagerType(Operation.Type.CONNECT);

        // update operation
        mOperationManager.notifyCompleted(completedType);

        // update subsequent operation
        mOperationManager.execute();
    }

    /**
     * Resets the updater before asking the controller to search, so each search starts a fresh
     * list update.
     */
    private class SearchOperation extends Operation {

        @Override
        public Type getType() {
            return Operation.Type.SEARCH;
        }

        @Override
        public void execute() {
            super.execute();

            mDeviceListUpdater.initialize();
            mBearerController.search();
        }

        /**
         * Any completion result finishes the search operation.
         */
        @Override
        public void notifyCompleted(CompletedType type) {
            super.notifyCompleted(type);

            complete();
        }
    }

    /**
     * Connects to one bearer of a device. It stays first in the queue through the connecting
     * dialog and, on failure, the could-not-connect dialog, so list taps and searches are ignored
     * meanwhile.
     */
    private class ConnectOperation extends Operation {

        private DeviceInfo mDeviceInfo;
        private BearerInfo mBearerInfo;
        /**
         * Set when a failure arrives while paused, so onResume shows the failure dialog instead of
         * the connecting one.
         */
        private boolean mIsCouldNotConnectDialog = false;

        public ConnectOperation(DeviceInfo deviceInfo, BearerInfo bearerInfo) {
            if (deviceInfo == null) {
                throw new IllegalArgumentException("deviceInfo is null");
            } else if (bearerInfo == null) {
                throw new IllegalArgumentException("bearerInfo is null");
            }

            mDeviceInfo = deviceInfo;
            mBearerInfo = bearerInfo;
        }

        @Override
        public Type getType() {
            return Operation.Type.CONNECT;
        }

        @Override
        public void onResume() {
            super.onResume();

            // Only an operation that has already started restores a dialog; a queued one waits for
            // execute.
            if (isExecuted()) {
                if (mIsCouldNotConnectDialog) {
                    showCouldNotConnectDialog(this, mDeviceInfo, mBearerInfo);
                } else {
                    showConnectingDialog();
                }
            }
        }

        @Override
        public void execute() {
            super.execute();

            // A connect shows a dialog, so it must start only while resumed; executing it while
            // paused is treated as a state error.
            if (mIsPausing) {
                throw new IllegalStateException("illegal state");
            }

            // show "Connecting" dialog
            showConnectingDialog();

            mBearerController.connect(mBearerInfo);
        }

        @Override
        public void notifyCompleted(CompletedType type) {
            super.notifyCompleted(type);

            // destroy "Connecting" dialog
            DialogUtil.dismissDialog(getFragmentManager(), ConnectingDialog.FRAGMENT_TAG);

            switch (type) {
                case SUCCEEDED: {
                    Intent intent = CCDeviceListActivityUtil.putIntentExtra(CCDeviceListActivity.this, mDeviceInfo);
                    connectSucceededSendBroadcast(intent);
                    // Clearing the flag for the connected radio keeps that radio on after finish,
                    // because onStop then skips turning it off.
                    if (mBearerInfo.getType() == BearerInfo.Type.BLUETOOTH) {
                        mDoBtTurnOff = false;
                        TrackingUtil.trackPage(TrackingUtil.BT_CONNECT_SUCCEEDED);
                    } else if (mBearerInfo.getType() == BearerInfo.Type.WIFI_DISPLAY) {
                        mDoWfTurnOff = false;
                        TrackingUtil.trackPage(TrackingUtil.WFD_CONNECT_SUCCEEDED);
                    }
                    // After a successful connect the activity closes, and the operation is marked
                    // complete right after finish is requested.
                    finish();

                    // update operation
                    complete();

                    break;
                }
                case FAILED: {
                    // The operation is not completed on failure; it stays first in the queue until
                    // the failure dialog reports it was destroyed.
                    if (!mIsPausing) {
                        showCouldNotConnectDialog(this, mDeviceInfo, mBearerInfo);
                    } else {
                        mIsCouldNotConnectDialog = true;
                    }

                    if (mBearerInfo.getType() == BearerInfo.Type.BLUETOOTH) {
                        TrackingUtil.trackPage(TrackingUtil.BT_CONNECT_FAILED);
                    } else if (mBearerInfo.getType() == BearerInfo.Type.WIFI_DISPLAY) {
                        TrackingUtil.trackPage(TrackingUtil.WFD_CONNECT_FAILED);
                    }

                    break;
                }
                // A cancel from the connecting dialog lands here, and the operation simply
                // completes.
                case CANCELED: {
                    // update operation
                    complete();

                    break;
                }
                default: {
                    throw new IllegalArgumentException("illegal type = " + type);
                }
            }
        }
    }

    private class TurnOnOperation extends Operation {

        @Override
        public Type getType() {
            return Operation.Type.TURN_ON;
        }

        @Override
        public void execute() {
            super.execute();

            // Asks the controller to turn the radios on; notifyTurnOnCompleted reports the result.
            mBearerController.turnOn();
        }

        @Override
        public void notifyCompleted(CompletedType type) {
            super.notifyCompleted(type);

            complete();
        }
    }

    /**
     * Caches one row's views in the row's tag, so getView does not repeat findViewById on recycled
     * rows; all six views are required.
     */
    private static class SearchedDeviceViewHolder {
        private ImageView mThumbnail;
        private TextView mName;
        private TextView mSummary;
        private ImageView mDlna;
        private ImageView mWifi;
        private ImageView mBluetooth;

        public SearchedDeviceViewHolder(ImageView imageThumbnail, TextView deviceNameView,
                TextView deviceSummaryView, ImageView imageDlna, ImageView imageWifi,
                ImageView imageBluetooth) {
            if (imageThumbnail == null || deviceNameView == null || deviceSummaryView == null
                    || imageDlna == null || imageWifi == null || imageBluetooth == null) {
                throw new IllegalArgumentException("image or text is null");
            }

            mThumbnail = imageThumbnail;
            mName = deviceNameView;
            mSummary = deviceSummaryView;
            mDlna = imageDlna;
            mWifi = imageWifi;
            mBluetooth = imageBluetooth;
        }

        public ImageView getThumbnail() {
            return mThumbnail;
        }

        public TextView getName() {
            return mName;
        }

        public TextView getSummary() {
            return mSummary;
        }

        public ImageView getImageDlna() {
            return mDlna;
        }

        public ImageView getImageWifi() {
            return mWifi;
        }

        public ImageView getImageBluetooth() {
            return mBluetooth;
        }
    }

    private class DeviceListAdapter extends ArrayAdapter<DeviceInfo> {

        public DeviceListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Reuses convertView when given, otherwise inflates a new row and attaches a holder to it.
         * The thumbnail, texts and icons are refilled from the DeviceInfo at position on every
         * call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchedDeviceViewHolder holder;
            DeviceInfo item = getItem(position);

            if (convertView == null) {
                // Inflated without a parent; the list attaches the returned row itself.
                convertView =
                        getLayoutInflater().inflate(R.layout.device_list_item, null);

                TextView textDeviceName = (TextView) convertView
                        .findViewById(R.id.device_name);
                TextView textDeviceType = (TextView) convertView
                        .findViewById(R.id.device_summary);
                ImageView imageDeviceType = (ImageView) convertView
                        .findViewById(R.id.device_thumbnail);
                ImageView imageDlna = (ImageView) convertView
                        .findViewById(R.id.device_dlna);
                ImageView imageWifi = (ImageView) convertView
                        .findViewById(R.id.device_wifi);
                ImageView imageBluetooth = (ImageView) convertView
                        .findViewById(R.id.device_bluetooth);

                holder = new SearchedDeviceViewHolder(imageDeviceType,
                        textDeviceName, textDeviceType, imageDlna, imageWifi, imageBluetooth);
                convertView.setTag(holder);
            } else {
                holder = (SearchedDeviceViewHolder) convertView.getTag();
                // setConnectTypeIcon only ever makes icons visible, so a recycled row first hides
                // all three; otherwise the icons of the device previously shown in it would
                // remain.
                holder.getImageDlna().setVisibility(View.GONE);
                holder.getImageWifi().setVisibility(View.GONE);
                holder.getImageBluetooth().setVisibility(View.GONE);
            }

            holder.getThumbnail().setImageBitmap(item.getIcon());

            setMainText(item, holder);
            setSubText(item, holder);

            setConnectTypeIcon(item, holder);

            return convertView;
        }

        private void setMainText(DeviceInfo item, SearchedDeviceViewHolder holder) {
            holder.getName().setText(item.getName());
        }

        private void setSubText(DeviceInfo item, SearchedDeviceViewHolder holder) {
            holder.getSummary().setText(item.getSummary());
        }

        /**
         * Shows one icon per bearer kind the device offers. DLNA renderer and server share an
         * icon, and several bearers of the same kind just show it again. Example: bearers
         * [DLNA_DMS, BLUETOOTH] show the DLNA and Bluetooth icons and leave Wi-Fi hidden.
         */
        private void setConnectTypeIcon(DeviceInfo item, SearchedDeviceViewHolder holder) {
            List<BearerInfo> bearerInfos = item.getBearerInfoList();
            for (BearerInfo info : bearerInfos) {
                switch (info.getType()) {
                    case DLNA_DMR:
                    case DLNA_DMS: {
                        holder.getImageDlna().setVisibility(View.VISIBLE);
                        break;
                    }
                    case WIFI_DISPLAY: {
                        holder.getImageWifi().setVisibility(View.VISIBLE);
                        break;
                    }
                    case BLUETOOTH: {
                        holder.getImageBluetooth().setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        // do nothing
                        break;
                    }
                }
            }
        }
    }
}
