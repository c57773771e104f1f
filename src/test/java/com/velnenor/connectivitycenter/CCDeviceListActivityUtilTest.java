/*
 * Checks three helpers of the device list utility: the setup and could-not-connect dialog texts
 * chosen by bearer type, the turn-on toast decision made from per-radio flag pairs, and the extras
 * written into an intent for a device. The dialog and extras tests start the real list activity
 * from a STUB_DATA bundle, so the helpers get DeviceInfo objects built the way the list builds
 * them. The toast test needs only plain pairs.
 */
package com.velnenor.connectivitycenter;

import static com.velnenor.connectivitycenter.TestSupport.nameAndId;
import static com.velnenor.connectivitycenter.TestSupport.stubBearer;
import static com.velnenor.connectivitycenter.TestSupport.stubData;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static com.velnenor.connectivitycenter.TestSupport.wfdDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;

import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device list's rules for dialog texts, the turn-on toast and the configured extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CCDeviceListActivityUtilTest {

    /**
     * Builds the activity from a STUB_DATA extra holding the given bearer bundles. It runs the
     * activity through setup, then polls the looper without moving its clock until the adapter
     * holds one row per bearer. The callers index the rows in the order they passed the bearers.
     */
    private static CCDeviceListActivity start(android.os.Bundle... bearers) {
        Intent intent = new Intent().putExtra("STUB_DATA", stubData(bearers));
        // This must run before the activity is built, because TestSupport only takes STUB_DATA in
        // a debuggable build.
        TestSupport.markDebuggable();
        CCDeviceListActivity activity =
                Robolectric.buildActivity(CCDeviceListActivity.class, intent).setup().get();
        // If the count never matches, waitFor throws an AssertionError after about ten seconds of
        // wall time rather than hanging.
        waitFor(() -> activity.getListView().getAdapter().getCount() == bearers.length);
        return activity;
    }

    @Test
    public void dialogTextsFollowBearerAndBravia() {
        CCDeviceListActivity activity = start(
                stubBearer("WIFI_DISPLAY", wfdDevice("BRAVIA", "aa:00", "7-0050F204-1")),
                stubBearer("DLNA_DMS", nameAndId("Server", "uuid:dms")));
        Context context = activity.getApplicationContext();
        // Row 0 is the Wi-Fi Display device and row 1 the DLNA server, matching the argument order
        // given to start.
        DeviceInfo bravia = TestSupport.devices(activity.getListView()).get(0);
        DeviceInfo server = TestSupport.devices(activity.getListView()).get(1);

        assertEquals(context.getString(R.string.smartconnect_strings_dialog_setup_title_txt),
                CCDeviceListActivityUtil.createMessageForDeviceSetupDialog(context, bravia,
                        BearerInfo.Type.WIFI_DISPLAY).first);
        // A null bearer is accepted and selects the add-device title, whereas the Wi-Fi Display
        // bearer above selects the setup title. Only the first element of the pair is checked.
        Pair<String, String> noBearer = CCDeviceListActivityUtil
                .createMessageForDeviceSetupDialog(context, server, null);
        assertEquals(context.getString(R.string.smartconnect_strings_dialog_add_device_title_txt),
                noBearer.first);
        assertEquals(context.getString(R.string.smartconnect_strings_dialog_not_conncect_bravia_txt),
                CCDeviceListActivityUtil.createMessageForCouldNotConnectDialog(context, bravia,
                        BearerInfo.Type.WIFI_DISPLAY));
        // Each DLNA type must make both helpers throw a RuntimeException. fail() throws an
        // AssertionError, which is an Error, so the catch below does not swallow it and a helper
        // that returns normally fails the test.
        for (BearerInfo.Type dlna : new BearerInfo.Type[] {
                BearerInfo.Type.DLNA_DMR, BearerInfo.Type.DLNA_DMS }) {
            try {
                CCDeviceListActivityUtil.createMessageForDeviceSetupDialog(context, server, dlna);
                fail("setup texts for " + dlna);
            } catch (RuntimeException expected) {
                // A DLNA device has no setup over its own bearer.
            }
            try {
                CCDeviceListActivityUtil.createMessageForCouldNotConnectDialog(context, server,
                        dlna);
                fail("failure texts for " + dlna);
            } catch (RuntimeException expected) {
                // A DLNA device is never connected.
            }
        }
    }

    @Test
    public void turnOnToastOnlyWhenOneRadioChangedAndAllAreOn() {
        // As the local names label them, the first flag of each pair marks a radio that changed
        // and the second marks a radio that is now on.
        Pair<Boolean, Boolean> changedOn = new Pair<>(true, true);
        Pair<Boolean, Boolean> keptOn = new Pair<>(false, true);
        Pair<Boolean, Boolean> off = new Pair<>(false, false);
        // Traced cases: [keptOn, changedOn] has one change and every radio on, so true. [keptOn,
        // keptOn] has no change, so false. [changedOn, off] leaves one radio off, so false. An
        // empty list is also false.
        assertTrue(CCDeviceListActivityUtil.isShowTurnOnToast(Arrays.asList(keptOn, changedOn)));
        assertFalse(CCDeviceListActivityUtil.isShowTurnOnToast(Arrays.asList(keptOn, keptOn)));
        assertFalse(CCDeviceListActivityUtil.isShowTurnOnToast(Arrays.asList(changedOn, off)));
        assertFalse(CCDeviceListActivityUtil.isShowTurnOnToast(new ArrayList<>()));
    }

    @Test
    public void configuredExtrasCarryTheBearersIdTypeAndDlnaIcon() {
        CCDeviceListActivity activity = start(
                stubBearer("DLNA_DMS", nameAndId("Server", "uuid:dms")),
                stubBearer("BLUETOOTH", nameAndId("Speaker", "00:11:22:33:44:55")));
        DeviceInfo server = TestSupport.devices(activity.getListView()).get(0);
        DeviceInfo speaker = TestSupport.devices(activity.getListView()).get(1);

        // The DLNA server is expected to give unique id "uuid:dms", connection type 3, category 10
        // and an icon bitmap. The default 0 passed to getIntExtra means a missing extra fails
        // instead of matching.
        Intent dms = CCDeviceListActivityUtil.putIntentExtra(activity, server);
        assertEquals("uuid:dms",
                dms.getStringExtra("com.velnenor.smartconnect.EXTRA_DEVICE_UNIQUE_ID"));
        assertEquals(3, dms.getIntExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 0));
        assertEquals(10, dms.getIntExtra("com.velnenor.smartconnect.EXTRA_DEVICE_CATEGORY", 0));
        assertNotNull((Bitmap) dms.getParcelableExtra(
                "com.velnenor.smartconnect.EXTRA_DEVICE_ICON_DATA"));
        // The Bluetooth device is expected to give connection type 4 and no icon extra at all.
        Intent bluetooth = CCDeviceListActivityUtil.putIntentExtra(activity, speaker);
        assertEquals(4, bluetooth.getIntExtra(
                "com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", 0));
        assertNull(bluetooth.getParcelableExtra(
                "com.velnenor.smartconnect.EXTRA_DEVICE_ICON_DATA"));

        // This relies on getBearerInfoList returning the device's own modifiable list. After the
        // merge the server holds two bearers, which putIntentExtra must reject with exactly this
        // message.
        server.getBearerInfoList().addAll(speaker.getBearerInfoList());
        try {
            CCDeviceListActivityUtil.putIntentExtra(activity, server);
            fail("a device of two bearers was reported");
        } catch (RuntimeException expected) {
            assertEquals("bearerInfos size is unexpected", expected.getMessage());
        }
    }
}
