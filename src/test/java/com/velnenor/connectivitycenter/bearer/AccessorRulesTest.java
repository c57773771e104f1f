/*
 * Robolectric tests that drive the Bluetooth, renderer, server and Wi-Fi Display accessors through
 * searches, cancels, table changes and time-outs, and check the exact order of their callbacks.
 * One shared listener turns every callback into a short string in mEvents, so each test compares a
 * whole list such as "found[...]" then "completed". A completion can also run mOnCompleted once,
 * which lets a test start a new search from inside the completion callback. Before each test,
 * setUp switches on the shadow Bluetooth adapter. The tests pass time with TestSupport's idle,
 * which takes a millisecond count, and wait on other threads with waitFor.
 */
package com.velnenor.connectivitycenter.bearer;

import static com.velnenor.connectivitycenter.TestSupport.btDevice;
import static com.velnenor.connectivitycenter.TestSupport.discover;
import static com.velnenor.connectivitycenter.TestSupport.idle;
import static com.velnenor.connectivitycenter.TestSupport.insert;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothUuid;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.velnenor.connectivitycenter.TestSupport;
import com.velnenor.connectivitycenter.outside.WfdIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The accessors' own rules: the A2DP filter, table changes and search time-outs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessorRulesTest {

    /**
     * Key of the control-mode int extra. In these tests a search broadcast carries 3 and a stop
     * carries 4.
     */
    private static final String CONTROL_MODE = WfdIntents.EXTRA_CONTROL_MODE;

    /**
     * Callbacks in the order they arrived. The time-out test clears it between its two accessors.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Application mApp;
    /** Run once by the next search completion, where a caller would start another search. */
    private Runnable mOnCompleted;

    /** Records each callback as text: found and removed ids, completions. */
    private final Accessor.Listener mListener = new Accessor.Listener() {
        @Override
        public void notifySearchCompleted(Accessor accessor) {
            mEvents.add("completed");
            // The field is cleared before the runnable runs, so it fires for one completion only.
            // A search the runnable starts can then complete without running it again.
            Runnable onCompleted = mOnCompleted;
            mOnCompleted = null;
            if (onCompleted != null) {
                onCompleted.run();
            }
        }

        @Override
        public void notifyBearersFound(Accessor accessor, List<BearerInfo> bearers) {
            // List.toString gives the bracketed form, so a bearer list of a and b shows as
            // "found[a, b]".
            mEvents.add("found" + ids(bearers));
        }

        @Override
        public void notifyBearersRemovedAndFound(Accessor accessor, List<BearerInfo> removed,
                List<BearerInfo> found) {
            mEvents.add("removed" + ids(removed) + "found" + ids(found));
        }

        @Override
        public void notifyConnectCompleted(Accessor accessor, boolean result) {
            mEvents.add("connect " + result);
        }
    };

    private static List<String> ids(List<BearerInfo> bearers) {
        List<String> ids = new ArrayList<>();
        for (BearerInfo bearer : bearers) {
            // Each bearer's id is read from the "id" string of the Bundle stored under
            // "parcelable_key".
            ids.add(((Bundle) bearer.getParcelableValue("parcelable_key")).getString("id"));
        }
        return ids;
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Without an enabled adapter, the Bluetooth searches below would have nothing to start
        // discovery on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void a2dpFilterAsksSdpForUnknownUuidsAndSkipsOtherProfiles() {
        // The filter accepts only A2DP sinks. A device with no known UUIDs must be asked over SDP,
        // while a device whose UUIDs are all known and don't match is dropped.
        BluetoothAccessor accessor = new BluetoothAccessor(mApp,
                new ParcelUuid[] { BluetoothUuid.A2DP_SINK });
        accessor.setListener(mListener);
        BluetoothDevice unknown = btDevice("00:11:22:33:44:20", "Unknown",
                BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
        BluetoothDevice hid = btDevice("00:11:22:33:44:21", "Mouse",
                BluetoothClass.Device.PERIPHERAL_POINTING);
        shadowOf(hid).setUuids(new ParcelUuid[] { BluetoothUuid.HID });

        accessor.search();
        discover(unknown, hid);
        // Nothing is reported yet: the headphones wait on their SDP answer and the mouse offers
        // only HID.
        assertTrue(mEvents.isEmpty());
        // Exactly one SDP fetch goes to the device with no UUIDs.
        assertEquals(1, shadowOf(unknown).getFetchUuidsWithSdpCount());

        // This ACTION_UUID broadcast answers the SDP fetch with A2DP_SINK, so the headphones now
        // pass the filter.
        mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_UUID)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, unknown)
                .putExtra(BluetoothDevice.EXTRA_UUID,
                        new ParcelUuid[] { BluetoothUuid.A2DP_SINK }));
        idle(0);
        TestSupport.finishDiscovery();
        // A filtered device is reported through removed-and-found with an empty removed list, and
        // completion comes only after discovery ends.
        assertEquals(List.of("removed[]found[00:11:22:33:44:20]", "completed"), mEvents);
    }

    @Test
    public void rendererTableChangeReportsTheOldListRemovedAndTheNewFound() throws Exception {
        TestSupport.registerOutsideTables();
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:a", "device_name", "A");
        DmrAccessor accessor = new DmrAccessor(mApp, null);
        accessor.setListener(mListener);

        accessor.search();
        waitFor(() -> mEvents.size() == 1);
        // The query's thread reports before it hands its end back to the main thread; a change
        // is searched again only once that end has run.
        Thread.sleep(200);
        idle(0);
        insert(DmrDevices.Factory.getUri(), "device_id", "uuid:b", "device_name", "B");
        waitFor(() -> mEvents.size() == 2);
        // A table change reports the whole old list as removed and the whole new list as found,
        // not only the added row.
        assertEquals(List.of("found[uuid:a]", "removed[uuid:a]found[uuid:a, uuid:b]"), mEvents);

        // The search does not complete on the change; completion is seen only after a further 5000
        // ms.
        idle(5000);
        assertEquals("completed", mEvents.get(2));
    }

    /** Answers an icon request with no icon, once the request has been read. */
    private static void answerWithNoIcon(Socket socket) throws IOException {
        // The try-with-resources closes the socket once the reply is written.
        try (Socket held = socket) {
            BufferedReader request = new BufferedReader(new InputStreamReader(
                    held.getInputStream(), StandardCharsets.US_ASCII));
            // An empty line ends the HTTP headers.
            while (!request.readLine().isEmpty()) {
                // Skips the request line and headers.
            }
            // A 404 with zero length and Connection: close gives the client a complete answer with
            // no icon.
            held.getOutputStream().write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void serverListCutShortByACancelIsNotReported() throws Exception {
        TestSupport.registerOutsideTables();
        // Port 0 takes any free port on loopback, with a backlog of 10. The 10 s accept time-out
        // makes a missing icon request fail the test instead of hanging it.
        try (ServerSocket icons = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            icons.setSoTimeout(10000);
            // Only A has an icon URL, so each read of the table asks this server once, for A.
            insert(TestSupport.DMS_URI, "device_id", "uuid:a", "uri_name", "A", "uri_icon",
                    "http://" + icons.getInetAddress().getHostAddress() + ":"
                            + icons.getLocalPort() + "/a.png");
            insert(TestSupport.DMS_URI, "device_id", "uuid:b", "uri_name", "B");
            DmsAccessor accessor = new DmsAccessor(mApp);
            accessor.setListener(mListener);

            accessor.search();
            // This answers A's first icon request so the first read of the table can finish.
            answerWithNoIcon(icons.accept());
            waitFor(() -> mEvents.size() == 1);
            Thread.sleep(200);
            idle(0);
            // The change reads the table again, and the search is cancelled while A's icon loads.
            insert(TestSupport.DMS_URI, "device_id", "uuid:c", "uri_name", "C");
            idle(0);
            // accept blocks until the re-read asks for A's icon, so the cancel below lands while
            // that load is still open.
            Socket loading = icons.accept();
            accessor.cancel();
            answerWithNoIcon(loading);
            waitFor(() -> mEvents.size() == 2);
        }
        // The list from the cancelled re-read, which would have added C, is never reported; only
        // the completion follows.
        assertEquals(List.of("found[uuid:a, uuid:b]", "completed"), mEvents);
    }

    @Test
    public void cancelRightAfterSearchCompletesTheSearch() {
        TestSupport.registerOutsideTables();
        DmrAccessor accessor = new DmrAccessor(mApp, null);
        accessor.setListener(mListener);

        accessor.search();
        accessor.cancel();
        waitFor(() -> mEvents.contains("completed"));
    }

    @Test
    public void wifiDisplaySearchStartedWhereACancelledOneCompletesIsNotStopped() {
        final WifiDisplayAccessor accessor = new WifiDisplayAccessor(mApp);
        accessor.setListener(mListener);
        // The completion of the cancelled search starts a new search on the same accessor.
        mOnCompleted = () -> accessor.search();

        accessor.search();
        accessor.cancel();
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        // The broadcasts go search (3), stop (4), search (3), and no stop follows. The cancel of
        // the first search therefore does not stop the one started at its completion.
        assertEquals(List.of(3, 4, 3), List.of(sent.get(0).getIntExtra(CONTROL_MODE, 0),
                sent.get(1).getIntExtra(CONTROL_MODE, 0), sent.get(2).getIntExtra(CONTROL_MODE, 0)));
    }

    @Test
    public void searchesEndByTheirTimeOutsWhenNothingAnswers() {
        WifiDisplayAccessor wifiDisplay = new WifiDisplayAccessor(mApp);
        wifiDisplay.setListener(mListener);
        wifiDisplay.search();
        // An answer from an app without the Wi-Fi Display service's permission is no answer.
        mApp.sendBroadcast(new Intent(WfdIntents.ACTION_CONTROL_RESULT_NOTIFIED)
                .putExtra(CONTROL_MODE, 3).putExtra(WfdIntents.EXTRA_CONTROL_RESULT, 1));
        mApp.sendBroadcast(new Intent(WfdIntents.ACTION_WIFI_DISPLAY_DEVICE_LIST_UPDATED)
                .putParcelableArrayListExtra(WfdIntents.EXTRA_ALL_DEVICE_LIST, new ArrayList<>(
                        List.of(TestSupport.wfdDevice("TV", "aa:00", "7-0050F204-1")))));
        // At 4999 ms the search is still open; it ends at 5000 ms.
        idle(4999);
        assertTrue(mEvents.isEmpty());
        idle(1);
        assertEquals(List.of("completed"), mEvents);
        Intent stop = shadowOf(mApp).getBroadcastIntents()
                .get(shadowOf(mApp).getBroadcastIntents().size() - 1);
        // The time-out also sends a stop (mode 4), addressed only to the Wi-Fi Display service's
        // package.
        assertEquals(4, stop.getIntExtra(CONTROL_MODE, 0));
        assertEquals("com.velnenor.tvout.wifidisplay", stop.getPackage());

        mEvents.clear();
        BluetoothAccessor bluetooth = new BluetoothAccessor(mApp, null);
        bluetooth.setListener(mListener);
        bluetooth.search();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // By 20 s Bluetooth discovery has stopped, but no completion has been reported yet.
        idle(20000);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(mEvents.isEmpty());
        // The completion follows within a further 10 s.
        idle(10000);
        assertEquals(List.of("completed"), mEvents);
    }
}
