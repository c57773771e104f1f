/*
 * Drives the app end to end under Robolectric with native graphics and prints what its screens
 * show. It fills the provider tables and the Wi-Fi Display service with devices and serves their
 * icons from a local HTTP server. It then launches the device list, feeds two Bluetooth devices
 * into its search, and waits for the search to end before printing the rows and saving a
 * screenshot. With the system property start set to page, it also connects to one device, takes
 * the last broadcast the app sent and opens the device page with that broadcast's extras. The icon
 * server is stopped at the end.
 */
package com.velnenor.connectivitycenter;

import static com.velnenor.connectivitycenter.TestSupport.DMS_URI;
import static com.velnenor.connectivitycenter.TestSupport.btDevice;
import static com.velnenor.connectivitycenter.TestSupport.dialog;
import static com.velnenor.connectivitycenter.TestSupport.iconUrl;
import static com.velnenor.connectivitycenter.TestSupport.insert;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static com.velnenor.connectivitycenter.TestSupport.wfdDevice;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.sun.net.httpserver.HttpServer;
import com.velnenor.connectivitycenter.device.DeviceInfo;
import com.velnenor.connectivitycenter.outside.SmartConnectAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: does the host's part. It sets up the stand-ins with a few nearby devices, launches
 * the device list, lets the search run to its end and prints what the screen shows; with
 * -Dstart=page it then connects to the TV and opens the device page with the extras of the
 * configured broadcast. Each screen is saved as a PNG under target/. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Serves the icon URLs that the renderer and media server rows below point at, so their
        // thumbnails can load.
        HttpServer server = TestSupport.startIconServer();
        TestSupport.registerOutsideTables();
        // A device already marked configured, with a renderer entry under the same unique id just
        // below.
        insert(SmartConnectAPI.SmartConnectDevices.URI, "device_unique_id", "uuid:old-tv",
                "device_identify_name", "Old TV", "configured", 1);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:old-tv", "device_name", "Old TV",
                "device_capabilities", 7);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:renderer", "device_name",
                "BRAVIA KDL-40", "uri_icon", iconUrl(server), "device_capabilities", 7);
        insert(DMS_URI, "device_id", "uuid:nasne", "uri_name", "nasne living room",
                "uri_icon", iconUrl(server));
        // Two Wi-Fi Display devices that differ in name, address and device type string.
        TestSupport.registerWifiDisplayService(
                wfdDevice("BRAVIA KD-55", "aa:bb:cc:00:00:01", "7-0050F204-1"),
                wfdDevice("Office laptop", "aa:bb:cc:00:00:02", "1-0050F204-1"));
        BluetoothDevice[] nearby = {
                btDevice("00:11:22:33:44:01", "Headphones", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES),
                btDevice("00:11:22:33:44:02", "Keyboard", BluetoothClass.Device.PERIPHERAL_KEYBOARD) };

        CCDeviceListActivity list = Robolectric.buildActivity(CCDeviceListActivity.class)
                .setup().get();
        // Four rows are expected from the tables and the Wi-Fi Display service alone, before any
        // Bluetooth device is found.
        waitFor(() -> list.getListView().getAdapter().getCount() == 4);
        // Discovery starts from a timer, so timers are run until it is on; only then do the
        // devices passed to discover reach a running search, and the two of them bring the count
        // to six.
        TestSupport.waitForTimers(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        TestSupport.discover(nearby);
        waitFor(() -> list.getListView().getAdapter().getCount() == 6);
        // Ending discovery ends the search, after which the action bar spinner turns invisible.
        TestSupport.finishDiscovery();
        View spinner = list.getWindow().getDecorView().findViewById(R.id.rotate_action_spiner);
        waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        printDeviceList(list, spinner);
        save(list, "device-list.png");

        if ("page".equals(System.getProperty("start"))) {
            // The help dialog opened at start is closed before a row is tapped.
            dialog(list, "guidance_for_device_list_dialog").dismiss();
            List<DeviceInfo> devices = TestSupport.devices(list.getListView());
            // The index in the list from TestSupport.devices is used as the adapter position, and
            // every row with the matching name is clicked.
            for (int i = 0; i < devices.size(); i++) {
                if ("BRAVIA KD-55".equals(devices.get(i).getName())) {
                    list.getListView().performItemClick(null, i, 0);
                }
            }
            // Confirming the setup dialog starts the connect; idle(0) then runs the posted work
            // that completes it and sends the broadcast.
            dialog(list, "device_setup_dialog").getButton(DialogInterface.BUTTON_POSITIVE)
                    .performClick();
            TestSupport.idle(0);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication())
                    .getBroadcastIntents();
            // The newest broadcast is taken to be the configured one; an empty list would throw
            // here.
            Intent configured = sent.get(sent.size() - 1);
            System.out.println("Broadcast: " + configured.getAction() + " "
                    + configured.getExtras());

            // Only the extras are copied into the page's intent, which is how other apps open the
            // page.
            CCDefaultDevicePageActivity page = Robolectric.buildActivity(
                    CCDefaultDevicePageActivity.class, new Intent().putExtras(configured))
                    .setup().get();
            ImageView icon = (ImageView) page.findViewById(R.id.device_icon);
            // The device icon loads asynchronously, so the page is printed only once the icon is
            // set.
            waitFor(() -> icon.getDrawable() != null);
            printDevicePage(page);
            save(page, "device-page.png");
        }
        // Stops the icon server at once, with a zero delay for exchanges in progress.
        server.stop(0);
    }

    private static void printDeviceList(CCDeviceListActivity activity, View spinner) {
        System.out.println("== " + activity.getTitle() + " ==");
        // The spinner is visible only while a search runs; otherwise the search icon shows.
        System.out.println("Action bar: "
                + (spinner.getVisibility() == View.VISIBLE ? "spinner" : "search icon"));
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row, which is read and then
            // dropped.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder bearers = new StringBuilder();
            // Each visible bearer icon adds a bracketed tag, so a device reached over several
            // bearers lists each of them.
            bearers.append(row.findViewById(R.id.device_dlna).getVisibility() == View.VISIBLE
                    ? " [DLNA]" : "");
            bearers.append(row.findViewById(R.id.device_wifi).getVisibility() == View.VISIBLE
                    ? " [Wi-Fi Display]" : "");
            bearers.append(row.findViewById(R.id.device_bluetooth).getVisibility() == View.VISIBLE
                    ? " [Bluetooth]" : "");
            System.out.println("Row: " + text(row, R.id.device_name) + " - "
                    + text(row, R.id.device_summary) + bearers);
        }
        if (activity.findViewById(R.id.no_device_found).getVisibility() == View.VISIBLE) {
            System.out.println(activity.getString(
                    R.string.smartconnect_strings_no_device_found_txt));
        }
        // dialog can return null when no such fragment is shown, as the tests' assertNull calls
        // show; both a null and a closed dialog print none.
        AlertDialog help = dialog(activity, "guidance_for_device_list_dialog");
        System.out.println("Dialog: " + (help != null && help.isShowing()
                ? activity.getString(R.string.smartconnect_strings_add_device_help_header_txt)
                : "none"));
    }

    private static void printDevicePage(CCDefaultDevicePageActivity page) {
        System.out.println("== " + page.getTitle() + " ==");
        // Robolectric's drawable shadow records which resource the image was loaded from, and the
        // entry name of that resource is printed instead of the raw id.
        int image = shadowOf(((ImageView) page.findViewById(R.id.device_image)).getDrawable())
                .getCreatedFromResId();
        System.out.println("Image: " + page.getResources().getResourceEntryName(image));
        ListView list = page.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Action: " + text(row, R.id.app_name) + " - "
                    + text(row, R.id.app_summary));
        }
        // The default text is printed only when the page shows it.
        if (page.findViewById(R.id.device_default).getVisibility() == View.VISIBLE) {
            System.out.println(text(page.getWindow().getDecorView(), R.id.device_default));
        }
    }

    private static String text(View parent, int id) {
        // The view with this id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Writes under target/ relative to the working directory, which must already exist; the
        // quality argument has no effect for PNG.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/" + name);
    }
}
