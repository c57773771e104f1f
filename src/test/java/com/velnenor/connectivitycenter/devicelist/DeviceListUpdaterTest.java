/*
 * A single test checks that DeviceListUpdater shows the newest list. It adds one list, calls
 * initialize, adds another, and expects the ArrayAdapter to end up holding only the device from
 * the list added after initialize.
 */
package com.velnenor.connectivitycenter.devicelist;

import static com.velnenor.connectivitycenter.TestSupport.nameAndId;
import static com.velnenor.connectivitycenter.TestSupport.stubBearer;
import static com.velnenor.connectivitycenter.TestSupport.stubBearers;
import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.device.DeviceControllerFactory;
import com.velnenor.connectivitycenter.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The list updater's rule that the newest list is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListUpdaterTest {

    @Test
    public void devicesAddedWhileACancelledUpdateEndsAreListed() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<DeviceInfo> adapter = new ArrayAdapter<>(context, 0);
        DeviceListUpdater updater =
                new DeviceListUpdater(DeviceControllerFactory.create(context), adapter);

        List<BearerInfo> old = stubBearers(stubBearer("DLNA_DMS", nameAndId("Old", "uuid:old")));
        List<BearerInfo> found = stubBearers(stubBearer("DLNA_DMS", nameAndId("New", "uuid:new")));

        // The first list is added before initialize, so its update is the one that gets cut short.
        updater.add(old);
        updater.initialize();
        updater.add(found);

        // The test waits until the adapter settles at one row, which must be the newer device, not
        // the older one.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("New", adapter.getItem(0).getName());
    }
}
