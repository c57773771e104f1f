/*
 * Tests the device list through its lifecycle under Robolectric. Each test starts with Wi-Fi and
 * Bluetooth off. The list is then started either plainly, searching the registered Wi-Fi Display
 * service and Bluetooth discovery, or with a STUB_DATA bundle of canned devices, which it uses
 * once the build is marked debuggable. The connect helper taps a row, reads the setup dialog's
 * message and confirms it, and lastConfigured finds the newest configured broadcast to check what
 * a connect reported. Dialogs are looked up by fragment tag, and most checks read views and their
 * visibility as a user would see them.
 */
package com.velnenor.connectivitycenter;

import static com.velnenor.connectivitycenter.TestSupport.btDevice;
import static com.velnenor.connectivitycenter.TestSupport.dialog;
import static com.velnenor.connectivitycenter.TestSupport.discover;
import static com.velnenor.connectivitycenter.TestSupport.idle;
import static com.velnenor.connectivitycenter.TestSupport.nameAndId;
import static com.velnenor.connectivitycenter.TestSupport.registerWifiDisplayService;
import static com.velnenor.connectivitycenter.TestSupport.rowOf;
import static com.velnenor.connectivitycenter.TestSupport.stubBearer;
import static com.velnenor.connectivitycenter.TestSupport.stubData;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static com.velnenor.connectivitycenter.TestSupport.waitForTimers;
import static com.velnenor.connectivitycenter.TestSupport.wfdDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.connectivitycenter.outside.WifiDisplayServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The device list as the app joins it: its start, search button, connects, menu and lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class CCDeviceListActivityTest {

    /**
     * The broadcast action a finished connect sends; lastConfigured matches on it.
     */
    private static final String CONFIGURED = "com.velnenor.smartconnect.DEVICE_CONFIGURED";

    private Application mApp;
    private WifiManager mWifi;
    private BluetoothAdapter mBluetooth;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mWifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        mBluetooth = BluetoothAdapter.getDefaultAdapter();
        // Both radios start off, so the tests can see which ones the list turns on and later turns
        // off again.
        mWifi.setWifiEnabled(false);
        shadowOf(mBluetooth).setEnabled(false);
    }

    private ActivityController<CCDeviceListActivity> start(Bundle stubData) {
        Intent intent = new Intent(mApp, CCDeviceListActivity.class);
        if (stubData != null) {
            // STUB_DATA is honoured only in a debuggable build, so the flag is set together with
            // it; stubDataIsIgnoredOutsideADebuggableBuild leaves the flag unset.
            intent.putExtra("STUB_DATA", stubData);
            TestSupport.markDebuggable();
        }
        ActivityController<CCDeviceListActivity> controller =
                Robolectric.buildActivity(CCDeviceListActivity.class, intent).setup();
        // The action bar builds its menu on the next frame.
        idle(20);
        return controller;
    }

    /** The plain start with a search run to its end over the given Bluetooth devices. */
    private ActivityController<CCDeviceListActivity> startAndSearch(int rows,
            BluetoothDevice... found) {
        ActivityController<CCDeviceListActivity> controller = start(null);
        // Discovery starts from a timer, so timers are run until it is on; only then are the found
        // devices delivered into a running search.
        waitForTimers(() -> mBluetooth.isDiscovering());
        discover(found);
        ListView list = controller.get().getListView();
        // The list must reach the given row count before discovery is ended; with no Bluetooth
        // devices, the count covers only Wi-Fi Display devices.
        waitFor(() -> list.getAdapter().getCount() == rows);
        TestSupport.finishDiscovery();
        // The hidden spinner marks the end of the search.
        waitFor(() -> spinner(controller.get()).getVisibility() == View.INVISIBLE);
        return controller;
    }

    private static View spinner(Activity activity) {
        return searchView(activity).findViewById(R.id.rotate_action_spiner);
    }

    private static View searchView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(R.id.actionbar_search);
    }

    /** Taps the named row and the setup dialog's positive button; returns the dialog's text. */
    private static String connect(Activity activity, String name) {
        ListView list = ((CCDeviceListActivity) activity).getListView();
        // rowOf maps a device name to its adapter position.
        list.performItemClick(null, rowOf(list, name), 0);
        AlertDialog setup = dialog(activity, "device_setup_dialog");
        // The message is read before the positive click, because that click closes the dialog.
        String message = ((TextView) setup.findViewById(android.R.id.message)).getText()
                .toString();
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm, such as showing the connecting dialog or sending
        // the broadcast.
        idle(0);
        return message;
    }

    private Intent lastConfigured() {
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        // Scans back from the newest broadcast, so the latest configured one wins; a null return
        // means none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (CONFIGURED.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void openShowsHelpTurnsRadiosOnAndSearches() {
        CCDeviceListActivity activity = start(null).get();

        // Opening shows the help dialog, turns both radios on with a toast saying so, and starts a
        // search during which the spinner replaces the search image.
        assertNotNull(dialog(activity, "guidance_for_device_list_dialog"));
        assertTrue(mBluetooth.isEnabled());
        assertTrue(mWifi.isWifiEnabled());
        assertEquals(activity.getString(
                R.string.smartconnect_strings_toast_wifi_bluetooth_turned_on_txt),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());
        assertEquals(View.INVISIBLE,
                searchView(activity).findViewById(R.id.rotate_action_image).getVisibility());
    }

    @Test
    public void stubDataListsItsBearersWithNameCategoryAndIcons() {
        // Two stub bearers with one device each; the list derives a summary of TV for the Wi-Fi
        // Display entry and Media server for the DLNA one.
        ListView list = start(stubData(
                stubBearer("WIFI_DISPLAY", wfdDevice("BRAVIA TV", "aa:bb:cc:00:00:01",
                        "7-0050F204-1")),
                stubBearer("DLNA_DMS", nameAndId("Home server", "uuid:dms")))).get().getListView();
        waitFor(() -> list.getAdapter().getCount() == 2);

        View tv = list.getAdapter().getView(rowOf(list, "BRAVIA TV"), null, list);
        assertEquals("TV", ((TextView) tv.findViewById(R.id.device_summary)).getText().toString());
        // Only the icon of the row's own bearer is visible, and the DLNA icon is GONE rather than
        // invisible.
        assertEquals(View.VISIBLE, tv.findViewById(R.id.device_wifi).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.device_dlna).getVisibility());
        View server = list.getAdapter().getView(rowOf(list, "Home server"), null, list);
        assertEquals("Media server",
                ((TextView) server.findViewById(R.id.device_summary)).getText().toString());
        assertEquals(View.VISIBLE, server.findViewById(R.id.device_dlna).getVisibility());
        // The media server row gets a thumbnail drawable.
        assertNotNull(((android.widget.ImageView) server.findViewById(R.id.device_thumbnail))
                .getDrawable());
    }

    @Test
    public void stubDataIsIgnoredOutsideADebuggableBuild() {
        Intent intent = new Intent(mApp, CCDeviceListActivity.class).putExtra("STUB_DATA",
                stubData(stubBearer("DLNA_DMS", nameAndId("Home server", "uuid:dms"))));
        CCDeviceListActivity activity =
                Robolectric.buildActivity(CCDeviceListActivity.class, intent).setup().get();

        // Without the debuggable flag, the stub bundle is dropped: a real search starts and the
        // list stays empty.
        waitForTimers(() -> mBluetooth.isDiscovering());
        assertEquals(0, activity.getListView().getAdapter().getCount());
    }

    @Test
    public void searchButtonSearchesAgainAndEmptySearchSaysNoDeviceFound() {
        // An empty stub bundle makes every search find nothing, and 1000 ms of idling lets each
        // search end.
        CCDeviceListActivity activity = start(stubData()).get();
        View noDevice = activity.findViewById(R.id.no_device_found);
        idle(1000);
        assertEquals(View.VISIBLE, noDevice.getVisibility());
        assertEquals(View.INVISIBLE, spinner(activity).getVisibility());
        assertTrue(searchView(activity).isEnabled());

        // The search button hides the no-device text and shows the spinner for a new search, which
        // again ends empty.
        searchView(activity).performClick();
        assertEquals(View.INVISIBLE, noDevice.getVisibility());
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, noDevice.getVisibility());
    }

    @Test
    public void stubConnectBroadcastsConfiguredAndFinishes() {
        ActivityController<CCDeviceListActivity> controller = start(stubData(
                stubBearer("WIFI_DISPLAY", wfdDevice("BRAVIA TV", "aa:bb:cc:00:00:01",
                        "7-0050F204-1"))));
        CCDeviceListActivity activity = controller.get();
        idle(1000);

        // The setup message names the device; this Wi-Fi Display device type gets its own message
        // variant.
        String message = connect(activity, "BRAVIA TV");
        assertEquals(activity.getString(
                R.string.smartconnect_strings_dialog_setup_for_bravia_message_txt, "BRAVIA TV"),
                message);
        // The connecting dialog shows while the stub connect runs, and the connect completes
        // within the next 1000 ms.
        assertNotNull(dialog(activity, "connecting_dialog"));
        idle(1000);

        Intent configured = lastConfigured();
        // The reported unique id is the device's address, and the connection type is 5, the same
        // as a real Wi-Fi Display connect later in this class.
        assertEquals("aa:bb:cc:00:00:01",
                configured.getStringExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID"));
        assertEquals(5, configured.getIntExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE",
                0));
        // A successful connect finishes the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dlnaOnlyDeviceIsReportedConfiguredAtOnce() {
        CCDeviceListActivity activity = start(stubData(
                stubBearer("DLNA_DMR", nameAndId("Renderer", "uuid:dmr")))).get();
        waitFor(() -> activity.getListView().getAdapter().getCount() == 1);

        assertEquals(activity.getString(
                R.string.smartconnect_strings_dialog_add_device_messgae_txt, "Renderer"),
                connect(activity, "Renderer"));

        // A DLNA-only device is reported at once with connection type 2, and no connecting dialog
        // is shown.
        assertNull(dialog(activity, "connecting_dialog"));
        assertEquals(2, lastConfigured().getIntExtra(
                "com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpAndWifiSettingsFromMenuAndHelpDialog() {
        CCDeviceListActivity activity = start(stubData()).get();
        // Dismissing and then idling removes the help dialog fragment, so dialog returns null.
        dialog(activity, "guidance_for_device_list_dialog").dismiss();
        idle(0);
        assertNull(dialog(activity, "guidance_for_device_list_dialog"));

        shadowOf(activity).clickMenuItem(R.id.actionbar_help);
        AlertDialog help = dialog(activity, "guidance_for_device_list_dialog");
        // Read more shows the Bluetooth detail and hides itself.
        help.findViewById(R.id.guidance_bluetooth_read_more).performClick();
        assertEquals(View.VISIBLE,
                help.findViewById(R.id.guidance_bluetooth_detail).getVisibility());
        assertEquals(View.GONE,
                help.findViewById(R.id.guidance_bluetooth_read_more).getVisibility());
        help.findViewById(R.id.guidance_wifi_setting).performClick();
        // The second click starts nothing more: exactly one Wi-Fi settings activity is started,
        // and the next lookup is null.
        help.findViewById(R.id.guidance_wifi_setting).performClick();
        assertEquals("com.android.settings.Settings$WifiSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The options menu opens the same Wi-Fi settings screen.
        shadowOf(activity).clickMenuItem(R.id.option_wifi_settings);
        assertEquals("com.android.settings.Settings$WifiSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopTurnsOffWhatItTurnedOnRestartTurnsBackOnSavingClosesDialogs() {
        ActivityController<CCDeviceListActivity> controller = start(null);
        assertTrue(mBluetooth.isEnabled() && mWifi.isWifiEnabled());

        // Saving state after pause closes the help dialog.
        controller.pause().saveInstanceState(new Bundle());
        assertNull(dialog(controller.get(), "guidance_for_device_list_dialog"));
        // Stopping turns off both radios the list turned on, and restart turns them on again.
        controller.stop();
        assertFalse(mBluetooth.isEnabled());
        assertFalse(mWifi.isWifiEnabled());

        controller.restart();
        assertTrue(mBluetooth.isEnabled() && mWifi.isWifiEnabled());
    }

    @Test
    public void wifiDisplayConnectSucceedsAndKeepsWifiOnAtStop() {
        registerWifiDisplayService(wfdDevice("Living room TV", "aa:bb:cc:00:00:02",
                "7-0050F204-1"));
        // One Wi-Fi Display device and no Bluetooth devices, so the search ends with one row.
        ActivityController<CCDeviceListActivity> controller = startAndSearch(1);

        // This device type gets the TV variant of the setup message.
        assertEquals(controller.get().getString(
                R.string.smartconnect_strings_dialog_setup_for_tv_message_txt, "Living room TV"),
                connect(controller.get(), "Living room TV"));

        assertEquals(5, lastConfigured().getIntExtra(
                "com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 0));
        assertTrue(controller.get().isFinishing());
        // After a Wi-Fi Display connect, stop keeps Wi-Fi on but still turns Bluetooth off.
        controller.pause().stop();
        assertTrue(mWifi.isWifiEnabled());
        assertFalse(mBluetooth.isEnabled());
    }

    @Test
    public void wifiDisplayConnectToADeviceTheServiceLostFails() {
        WifiDisplayServiceStandIn service = registerWifiDisplayService(
                wfdDevice("Gone TV", "aa:bb:cc:00:00:03", "7-0050F204-1"));
        CCDeviceListActivity activity = startAndSearch(1).get();
        // After the search, the service is replaced by an empty one, so the listed device is no
        // longer known when the connect runs.
        mApp.unregisterReceiver(service);
        registerWifiDisplayService();

        connect(activity, "Gone TV");

        // The failure dialog uses the generic message, and no configured broadcast is sent.
        AlertDialog failed = dialog(activity, "could_not_connect_dialog");
        assertEquals(activity.getString(
                R.string.smartconnect_strings_dialog_not_conncect_nonbravia_txt),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertNull(lastConfigured());
        // Closing the failure dialog leaves the list usable, and tapping the row opens the setup
        // dialog again.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.getListView().performItemClick(null, 0, 0);
        assertNotNull(dialog(activity, "device_setup_dialog"));
    }

    @Test
    public void bluetoothConnectPairsAndReportsConfigured() {
        BluetoothDevice speaker = btDevice("00:11:22:33:44:01", "Speaker",
                BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER);
        ActivityController<CCDeviceListActivity> controller = startAndSearch(1, speaker);

        assertEquals(controller.get().getString(
                R.string.smartconnect_strings_dialog_add_device_messgae_txt, "Speaker"),
                connect(controller.get(), "Speaker"));
        // A Bluetooth connect waits for bonding while the connecting dialog is shown.
        assertNotNull(dialog(controller.get(), "connecting_dialog"));
        // A stop leaves the radio of a running connect on, and another device's bond change
        // leaves the connect running.
        controller.pause().stop();
        assertTrue(mBluetooth.isEnabled());
        // Restart and resume bring the list back with the connect still waiting.
        controller.restart().resume();
        TestSupport.bondStateChanged(btDevice("00:11:22:33:44:09", "Other",
                BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER), BluetoothDevice.BOND_BONDED, 0);
        assertNotNull(dialog(controller.get(), "connecting_dialog"));
        // Bonding the chosen device completes the connect, which reports its address as the unique
        // id and connection type 4.
        TestSupport.bondStateChanged(speaker, BluetoothDevice.BOND_BONDED, 0);

        Intent configured = lastConfigured();
        assertEquals("00:11:22:33:44:01",
                configured.getStringExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID"));
        assertEquals(4, configured.getIntExtra(
                "com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 0));
        // After this connect, stop leaves Bluetooth on and turns Wi-Fi off.
        controller.pause().stop();
        assertTrue(mBluetooth.isEnabled());
        assertFalse(mWifi.isWifiEnabled());
    }

    @Test
    public void bluetoothPairingFailureWhilePausedShowsOnResume() {
        BluetoothDevice headset = btDevice("00:11:22:33:44:02", "Headset",
                BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        ActivityController<CCDeviceListActivity> controller = startAndSearch(1, headset);
        connect(controller.get(), "Headset");

        controller.pause();
        // A bond failure while paused shows no dialog until resume, which then shows the Bluetooth
        // failure message and sends no broadcast.
        TestSupport.bondStateChanged(headset, BluetoothDevice.BOND_NONE, 1);
        assertNull(dialog(controller.get(), "could_not_connect_dialog"));
        controller.resume();

        AlertDialog failed = dialog(controller.get(), "could_not_connect_dialog");
        assertEquals(controller.get().getString(
                R.string.smartconnect_strings_dialog_not_conncect_bluetooth_txt),
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertNull(lastConfigured());
    }

    @Test
    public void connectingDialogCancelCancelsThePairing() {
        BluetoothDevice keyboard = btDevice("00:11:22:33:44:03", "Keyboard",
                BluetoothClass.Device.PERIPHERAL_KEYBOARD);
        CCDeviceListActivity activity = startAndSearch(1, keyboard).get();
        connect(activity, "Keyboard");
        // The device reaches the bonding state before the cancel.
        TestSupport.bondStateChanged(keyboard, BluetoothDevice.BOND_BONDING, 0);

        // The connecting dialog's cancel button cancels the pairing: afterwards no dialog remains,
        // nothing is reported and the list stays open.
        dialog(activity, "connecting_dialog").getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        idle(0);

        assertNull(dialog(activity, "connecting_dialog"));
        assertNull(dialog(activity, "could_not_connect_dialog"));
        assertNull(lastConfigured());
        assertFalse(activity.isFinishing());
    }
}
