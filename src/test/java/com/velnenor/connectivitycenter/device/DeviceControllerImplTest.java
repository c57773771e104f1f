/*
 * Tests how DeviceControllerImpl turns bearers into listed devices, with each result shown as a
 * "name|type|summary" row. Helpers build stub bearer bundles: Bluetooth with major and device
 * class ints, and Wi-Fi Display with a peer device and its type string. The tests check the type
 * code and summary chosen from the Bluetooth class or the Wi-Fi Display type. They also check name
 * fallbacks, and that ids in a LIVEWARE_MANAGER bearer's "remove_list" are left out.
 */
package com.velnenor.connectivitycenter.device;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;

import com.velnenor.connectivitycenter.TestSupport;
import com.velnenor.connectivitycenter.bearer.BearerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * How bearers become listed devices: type and summary, names, and configured ids left out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControllerImplTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static Bundle bluetooth(String name, String id, int major, int deviceClass) {
        Bundle value = TestSupport.nameAndId(name, id);
        value.putInt("major_device_class", major);
        value.putInt("device_class", deviceClass);
        return TestSupport.stubBearer("BLUETOOTH", value);
    }

    /**
     * The device address is "aa:" plus the name, so each peer stays distinct.
     */
    private static Bundle wfd(String name, String type) {
        return TestSupport.stubBearer("WIFI_DISPLAY",
                TestSupport.wfdDevice(name, "aa:" + name, type));
    }

    private List<String> describe(List<BearerInfo> bearers) {
        List<String> rows = new ArrayList<>();
        for (DeviceInfo info : DeviceControllerFactory.create(mContext)
                .createDeviceInfoList(bearers)) {
            // Each row joins name, type code and summary with "|" so one string comparison checks
            // all three.
            rows.add(info.getName() + "|" + info.getType() + "|" + info.getSummary());
        }
        return rows;
    }

    @Test
    public void typeAndSummaryFollowBluetoothClassAndWfdDeviceType() {
        int av = BluetoothClass.Device.Major.AUDIO_VIDEO;
        // The Bluetooth class picks type and summary, for example computer → 3 "Computer". A toy
        // class has no mapping of its own and falls back to 10 with the generic "Bluetooth
        // device".
        assertEquals(List.of("pc|3|Computer", "phone|18|Phone", "handsfree|5|Headset",
                "hifi|7|Speaker", "mouse|8|Mouse", "toy|10|Bluetooth device"),
                describe(TestSupport.stubBearers(
                        bluetooth("pc", "1", BluetoothClass.Device.Major.COMPUTER, 0),
                        bluetooth("phone", "2", BluetoothClass.Device.Major.PHONE, 0),
                        bluetooth("handsfree", "3", av,
                                BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE),
                        bluetooth("hifi", "4", av, BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO),
                        bluetooth("mouse", "5", BluetoothClass.Device.Major.PERIPHERAL,
                                BluetoothClass.Device.PERIPHERAL_POINTING),
                        bluetooth("toy", "6", BluetoothClass.Device.Major.TOY, 0))));
        // The type string picks the row, so "5-..." gives network storage (2). The malformed
        // "7-0050F204-", with an empty last field, still lists the same way as the monitor's
        // "7-0050F204-4".
        assertEquals(List.of("monitor|10|Screen mirroring device", "nas|2|Network storage",
                "laptop|3|Computer", "camera|4|Camera", "phone|18|Phone",
                "broken|10|Screen mirroring device"),
                describe(TestSupport.stubBearers(wfd("monitor", "7-0050F204-4"),
                        wfd("nas", "5-0050F204-1"), wfd("laptop", "1-0050F204-1"), wfd("camera", "4-0050F204-1"),
                        wfd("phone", "10-0050F204-5"), wfd("broken", "7-0050F204-"))));
    }

    @Test
    public void namesFallBackToAddressThenDefaultAndConfiguredIdsAreLeftOut() {
        Bundle configured = new Bundle();
        configured.putStringArrayList("remove_list",
                new ArrayList<>(List.of("00:00:00:00:00:02", "uuid:gone")));
        WifiP2pDevice nameless = TestSupport.wfdDevice("", "", "");
        // An empty Bluetooth name shows the address, a Wi-Fi Display peer with no name or address
        // shows "Unknown device", and a null renderer name shows its id. The two ids in
        // remove_list, and the LIVEWARE_MANAGER bearer itself, produce no rows, so six bearers
        // give three rows.
        assertEquals(List.of("00:00:00:00:00:01|10|Bluetooth device",
                "Unknown device|10|Screen mirroring device", "uuid:dmr|10|Media renderer"),
                describe(TestSupport.stubBearers(
                        bluetooth("", "00:00:00:00:00:01", 0, 0),
                        bluetooth("Configured", "00:00:00:00:00:02", 0, 0),
                        TestSupport.stubBearer("WIFI_DISPLAY", nameless),
                        TestSupport.stubBearer("DLNA_DMR", TestSupport.nameAndId(null, "uuid:dmr")),
                        TestSupport.stubBearer("DLNA_DMS", TestSupport.nameAndId("Gone", "uuid:gone")),
                        TestSupport.stubBearer("LIVEWARE_MANAGER", configured))));
    }
}
