package com.velnenor.connectivitycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.sun.net.httpserver.HttpServer;
import com.velnenor.connectivitycenter.bearer.BearerController;
import com.velnenor.connectivitycenter.bearer.BearerControllerFactory;
import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.device.DeviceInfo;
import com.velnenor.connectivitycenter.outside.OutsideTablesProvider;
import com.velnenor.connectivitycenter.outside.SmartConnectAPI;
import com.velnenor.connectivitycenter.outside.WfdIntents;
import com.velnenor.connectivitycenter.outside.WifiDisplayServiceStandIn;
import com.velnenor.mediacontent.ContentPlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the main looper while background work finishes, and builds STUB_DATA bundles.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, without moving its clock, until background work makes it hold. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** Runs the main looper and moves its clock by 100 ms steps until timers make it hold. */
    public static void waitForTimers(BooleanSupplier condition) {
        waitFor(condition, 100);
    }

    private static void waitFor(BooleanSupplier condition, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One bearer of a STUB_DATA bundle holding value under "parcelable_key". */
    public static Bundle stubBearer(String type, Parcelable value) {
        Bundle entry = new Bundle();
        entry.putString("KEY", "parcelable_key");
        entry.putParcelable("VALUE", value);
        Bundle bearer = new Bundle();
        bearer.putString("TYPE", type);
        bearer.putParcelableArrayList("PARCELABLE_VALUES", new ArrayList<>(Arrays.asList(entry)));
        return bearer;
    }

    /** A Bundle value with a name and an id, as the DLNA and Bluetooth bearers carry. */
    public static Bundle nameAndId(String name, String id) {
        Bundle value = new Bundle();
        value.putString("name", name);
        value.putString("id", id);
        return value;
    }

    /** Marks the app debuggable, as a build for testing is; only such a build takes STUB_DATA. */
    public static void markDebuggable() {
        context().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** A STUB_DATA bundle of the given bearers. */
    public static Bundle stubData(Bundle... bearers) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("BEARERS", new ArrayList<>(Arrays.asList(bearers)));
        return data;
    }

    /** Builds bearers as the stub accessor does, from STUB_DATA entries. */
    public static List<BearerInfo> stubBearers(Bundle... entries) {
        final List<BearerInfo> found = new ArrayList<>();
        BearerController controller = BearerControllerFactory.createWithStub(
                stubData(entries), new BearerController.Listener() {
                    public void notifyTurnOnCompleted(BearerController.CompletedType type,
                            List<android.util.Pair<Boolean, Boolean>> results) {
                    }

                    public void notifySearchCompleted() {
                    }

                    public void notifyBearersFound(List<BearerInfo> bearers) {
                        found.addAll(bearers);
                    }

                    public void notifyBearersRemovedAndFound(List<BearerInfo> removed,
                            List<BearerInfo> added) {
                    }

                    public void notifyConnectCompleted(BearerController.CompletedType type) {
                    }
                });
        controller.search();
        idle(0);
        return found;
    }

    /** The DLNA servers' table. */
    public static final Uri DMS_URI = ContentPlugin.Devices.getUri(Constants.DMS_AUTHORITY);

    /** Registers the outside apps' tables (LiveWare manager, DLNA renderers and servers). */
    public static void registerOutsideTables() {
        Robolectric.setupContentProvider(OutsideTablesProvider.class, SmartConnectAPI.AUTHORITY);
        Robolectric.setupContentProvider(OutsideTablesProvider.class, DmrDevices.AUTHORITY);
        Robolectric.setupContentProvider(OutsideTablesProvider.class, Constants.DMS_AUTHORITY);
    }

    /** Inserts one row of column and value pairs into an outside table. */
    public static Uri insert(Uri table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof byte[]) {
                values.put((String) columnsAndValues[i], (byte[]) value);
            } else {
                values.put((String) columnsAndValues[i], value == null ? null : value.toString());
            }
        }
        return context().getContentResolver().insert(table, values);
    }

    /**
     * Registers the Wi-Fi Display service stand-in holding the given devices, with the permission
     * that the service holds.
     */
    public static WifiDisplayServiceStandIn registerWifiDisplayService(WifiP2pDevice... devices) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.CONFIGURE_WIFI_DISPLAY");
        WifiDisplayServiceStandIn service = new WifiDisplayServiceStandIn(Arrays.asList(devices));
        context().registerReceiver(service,
                new IntentFilter(WfdIntents.ACTION_CONTROL_FROM_SMART_CONNECT));
        return service;
    }

    /** A Wi-Fi Display device with a WPS primary device type such as "7-0050F204-1". */
    public static WifiP2pDevice wfdDevice(String name, String address, String primaryType) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        device.primaryDeviceType = primaryType;
        return device;
    }

    /** A remote Bluetooth device of the shadow radio, with a name and a class. */
    public static BluetoothDevice btDevice(String address, String name, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    /** Sends what a radio sends when a discovery starts and finds the given devices. */
    public static void discover(BluetoothDevice... devices) {
        context().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (BluetoothDevice device : devices) {
            context().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends what a radio sends when a discovery has finished. */
    public static void finishDiscovery() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        context().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends what a radio sends when a device's bond state has changed. */
    public static void bondStateChanged(BluetoothDevice device, int state, int reason) {
        shadowOf(device).setBondState(state);
        context().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.device.extra.REASON", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves a bundled PNG at /icon.png on this machine; stop it when done. */
    public static HttpServer startIconServer() throws IOException {
        final byte[] png = Files.readAllBytes(
                Paths.get("src/main/res/drawable/smartconnect_tv_device_icn.png"));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        return server;
    }

    /** The icon URL of a server started by startIconServer. */
    public static String iconUrl(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/icon.png";
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
    /** Installs an enabled app of the given package, labelled with its name. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** The devices the list shows, in order. */
    public static List<DeviceInfo> devices(ListView list) {
        List<DeviceInfo> devices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            devices.add((DeviceInfo) list.getAdapter().getItem(i));
        }
        return devices;
    }

    /** The position of the row that shows the named device. */
    public static int rowOf(ListView list, String name) {
        List<DeviceInfo> devices = devices(list);
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The dialog shown under a fragment tag, or null when none is. */
    public static AlertDialog dialog(Activity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment =
                (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }
}
