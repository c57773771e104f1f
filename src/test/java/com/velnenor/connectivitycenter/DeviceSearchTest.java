package com.velnenor.connectivitycenter;

import static com.velnenor.connectivitycenter.TestSupport.DMS_URI;
import static com.velnenor.connectivitycenter.TestSupport.btDevice;
import static com.velnenor.connectivitycenter.TestSupport.discover;
import static com.velnenor.connectivitycenter.TestSupport.iconUrl;
import static com.velnenor.connectivitycenter.TestSupport.insert;
import static com.velnenor.connectivitycenter.TestSupport.registerOutsideTables;
import static com.velnenor.connectivitycenter.TestSupport.registerWifiDisplayService;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static com.velnenor.connectivitycenter.TestSupport.waitForTimers;
import static com.velnenor.connectivitycenter.TestSupport.wfdDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothUuid;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ListView;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.sun.net.httpserver.HttpServer;
import com.velnenor.connectivitycenter.device.DeviceInfo;
import com.velnenor.connectivitycenter.outside.SmartConnectAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The plain start of the device list searching every bearer, with the outside apps stood in for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSearchTest {

    /**
     * A new server is started for each test on a free loopback port and stopped in tearDown with
     * no delay, so tests never share one.
     */
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startIconServer();
        // The providers are registered before any insert or activity build, so the inserts and the
        // activity's queries resolve to these tables.
        registerOutsideTables();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Joins name, summary, type and manufacturer with "|", so the test can compare each row to one
     * string with contains, regardless of order.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (DeviceInfo info : TestSupport.devices(list)) {
            rows.add(info.getName() + "|" + info.getSummary() + "|" + info.getType() + "|"
                    + info.getManufacturer());
        }
        return rows;
    }

    /**
     * Throws an AssertionError through rowOf when no row has that name.
     */
    private static DeviceInfo row(ListView list, String name) {
        return TestSupport.devices(list).get(TestSupport.rowOf(list, name));
    }

    @Test
    public void plainStartListsEveryBearerAndLeavesConfiguredOut() throws Exception {
        // These are the same PNG bytes the icon server serves. They are stored below as the icon
        // data of the unconfigured row whose identify name matches the Bluetooth headphones.
        byte[] blueIcon = Files.readAllBytes(
                Paths.get("src/main/res/drawable/smartconnect_tv_device_icn.png"));
        // This row is marked configured, and a renderer below shares its id. The exact counts of
        // four and then five rows, none named after it, show that the id is left out of the list.
        insert(SmartConnectAPI.SmartConnectDevices.URI, "device_unique_id", "uuid:configured",
                "device_identify_name", "Configured TV", "configured", 1);
        insert(SmartConnectAPI.SmartConnectDevices.URI, "device_identify_name", "Headphones X",
                "configured", 0, "device_icon_data", blueIcon);
        // The icon URL points at the local server, and the later assertions expect a "thumbnail"
        // bitmap on this row's first bearer.
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:dmr", "device_name",
                "BRAVIA KDL", "uri_icon", iconUrl(mServer), "device_capabilities", 7);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:configured", "device_name",
                "Configured TV", "device_capabilities", 7);
        insert(DMS_URI, "device_id", "uuid:bdr", "uri_name", "Blu-ray Recorder",
                "uri_icon", iconUrl(mServer));
        // The second server has no icon URL. The assertions expect type 20 for the first server
        // and 2 for this one.
        insert(DMS_URI, "device_id", "uuid:nasne", "uri_name", "nasne");
        registerWifiDisplayService(wfdDevice("BRAVIA Display", "aa:bb:cc:00:00:01",
                "7-0050F204-1"));
        BluetoothDevice headphones = btDevice("00:11:22:33:44:55",
                "Headphones X", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);

        CCDeviceListActivity activity =
                Robolectric.buildActivity(CCDeviceListActivity.class).setup().get();
        ListView list = activity.getListView();
        // Four rows come before Bluetooth: the Wi-Fi Display device, one renderer (the configured
        // one is excluded) and two servers.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Discovery starts on a timer, so the clock has to be moved before the found broadcast can
        // be delivered.
        waitForTimers(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The found broadcast adds the headphones as the fifth row.
        discover(headphones);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Finishing discovery here means the assertions run once the Bluetooth search has ended.
        TestSupport.finishDiscovery();

        List<String> rows = rows(list);
        assertTrue(rows.contains("BRAVIA Display|TV|1|1"));
        assertTrue(rows.contains("BRAVIA KDL|Media renderer|1|1"));
        assertTrue(rows.contains("Blu-ray Recorder|Media server|20|1"));
        assertTrue(rows.contains("nasne|Media server|2|1"));
        assertTrue(rows.contains("Headphones X|Headphones|6|2"));
        assertTrue(row(list, "BRAVIA KDL").getBearerInfoList().get(0)
                .containsBitmapKey("thumbnail"));
        assertTrue(row(list, "Blu-ray Recorder").getBearerInfoList().get(0)
                .containsBitmapKey("thumbnail"));
        Bitmap icon = row(list, "Headphones X").getIcon();
        // Checks the pixel at (24, 24) of the listed headphones' icon against this fixed colour.
        assertEquals(Color.rgb(0x1e, 0x5a, 0xc8), icon.getPixel(24, 24));
    }

    /** Starts the list as the throw app does for a content type; returns the names listed. */
    private static List<String> throwSearch(int contentType, int rows,
            BluetoothDevice... found) {
        // The test expects at most one Bluetooth row however many devices are found. For example,
        // throwSearch(1, 2, speaker, mouse) waits for 1 renderer row, then 2 rows after discovery.
        int renderers = rows - (found.length == 0 ? 0 : 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                CCDeviceListActivity.class).putExtra("KEY_DEVICE_LIST_CONTENT_TYPE", contentType);
        ActivityController<CCDeviceListActivity> controller =
                Robolectric.buildActivity(CCDeviceListActivity.class, intent);
        // The calling package is set before setup, so the activity sees the throw caller when it
        // is created.
        shadowOf(controller.get()).setCallingPackage("com.velnenor.playanywhere");
        CCDeviceListActivity activity = controller.setup().get();
        ListView list = activity.getListView();
        waitFor(() -> list.getAdapter().getCount() == renderers);
        if (found.length > 0) {
            waitForTimers(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
            discover(found);
            waitFor(() -> list.getAdapter().getCount() == rows);
            TestSupport.finishDiscovery();
        }
        // The spinner turning invisible is taken as the end of the search. Its timers need the
        // clock moved.
        waitForTimers(() -> activity.getWindow().getDecorView()
                .findViewById(R.id.rotate_action_spiner).getVisibility() == View.INVISIBLE);
        List<String> names = new ArrayList<>();
        for (DeviceInfo info : TestSupport.devices(list)) {
            names.add(info.getName());
        }
        // The list order is not fixed, so the names are sorted before the comparison.
        Collections.sort(names);
        // The activity is torn down fully before returning, so the next call builds a fresh one.
        controller.pause().stop().destroy();
        return names;
    }

    @Test
    public void throwCallersSearchTheirContentsRenderersAndLeaveRadiosAsTheyWere() {
        // Renderer capabilities are 1, 2 and 4. The expected results map content type 1 to
        // capability 2 plus the A2DP speaker, 2 to capability 4, 3 to capability 1, and 0 to all
        // three plus the speaker. The server and the mouse are never listed.
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:1", "device_name", "Photo frame",
                "device_capabilities", 1);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:2", "device_name", "Music player",
                "device_capabilities", 2);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:4", "device_name", "Video player",
                "device_capabilities", 4);
        insert(DMS_URI, "device_id", "uuid:dms", "uri_name", "Server");
        BluetoothDevice speaker = btDevice("00:11:22:33:44:10", "A2DP speaker",
                BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER);
        shadowOf(speaker).setUuids(new ParcelUuid[] { BluetoothUuid.A2DP_SINK });
        BluetoothDevice mouse = btDevice("00:11:22:33:44:11", "Mouse",
                BluetoothClass.Device.PERIPHERAL_POINTING);
        shadowOf(mouse).setUuids(new ParcelUuid[] { BluetoothUuid.HID });
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        assertEquals(Arrays.asList("A2DP speaker", "Music player"),
                throwSearch(1, 2, speaker, mouse));
        assertTrue(wifi.isWifiEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled());
        // No Bluetooth devices are passed for types 2 and 3, so the renderer count equals the
        // expected row count and discovery is not awaited.
        assertEquals(Arrays.asList("Video player"), throwSearch(2, 1));
        assertEquals(Arrays.asList("Photo frame"), throwSearch(3, 1));
        assertEquals(Arrays.asList("A2DP speaker", "Music player", "Photo frame", "Video player"),
                throwSearch(0, 4, speaker, mouse));
    }
}
