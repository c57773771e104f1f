/*
 * Checks the device detail page rules. It covers the image and comma-separated action list
 * XmlGetter picks for a (type, bearer, maker) triple, and whether createListItem builds an item
 * for an action given installed apps, SIM state and operator, and screen size. It also covers the
 * util checks under those rules. Tests change the shared Robolectric application through
 * TestSupport.install, setSim and tap, and read back what it starts.
 */
package com.velnenor.connectivitycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.velnenor.connectivitycenter.common.XmlGetter;
import com.velnenor.connectivitycenter.data.DevicePageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device page's rules: the XML entry chosen, which actions are offered, and the checks on
 * apps, operator and screen they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePageRulesTest {

    /**
     * The application serves both as the context handed to the code under test and as the source
     * of the shadowed system services.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * State and operator are set together. The operator check fails for a matching operator when
     * the SIM is absent, so both must be right.
     */
    private void setSim(int state, String operator) {
        TelephonyManager telephony = mApp.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(state);
        shadowOf(telephony).setSimOperator(operator);
    }

    /**
     * Parses the detail XML for one triple. An unmatched triple gives a page whose image and
     * action are null, not an exception.
     */
    private DevicePageInfo page(int type, int bearer, int maker) {
        XmlGetter getter = new XmlGetter();
        getter.parseDeviceDetailXml(mApp, type, bearer, maker);
        return getter.getDevicePageInfo();
    }

    /** Taps the item and returns what it starts. */
    private Intent tap(CCDefaultDevicePageActivity.RecommendedItemData item) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap sees only
        // its own launch. A tap that starts nothing returns null.
        item.callListener(mApp);
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void firstFullEntryWinsDefaultMatchesAnyTypeAndNoMatchIsEmpty() {
        // Triple (1,2,1) gives the TV image and seven actions, and (3,3,2) gives the server image
        // and three actions.
        DevicePageInfo bravia = page(1, 2, 1);
        assertEquals("smartconnect_device_image_tv_icn", bravia.getImage());
        assertEquals("Throw,Album,Movie,WALKMAN,TV_SideView,Remote_Control,S-Entrance",
                bravia.getAction());
        DevicePageInfo pcServer = page(3, 3, 2);
        assertEquals("smartconnect_device_image_server_icn", pcServer.getImage());
        assertEquals("Album,Movie,WALKMAN", pcServer.getAction());
        DevicePageInfo unknown = page(0, 0, 0);
        assertNull(unknown.getImage());
        assertNull(unknown.getAction());
    }

    @Test
    public void actionsNeedTheirAppOperatorAndScreen() {
        CCDefaultDevicePageActivity page = Robolectric.buildActivity(
                CCDefaultDevicePageActivity.class).setup().get();

        // This action gives no item until its app is installed. Afterwards the tap starts that
        // app's device-selector action.
        assertNull(page.createListItem(mApp, 1, 2, 1, "Throw"));
        TestSupport.install("com.velnenor.playanywhere");
        assertEquals("com.velnenor.playanywhere.DEVICE_SELECTOR",
                tap(page.createListItem(mApp, 1, 2, 1, "Throw")).getAction());

        // Unlike the previous action, this one is offered while its app is missing, as a store
        // details link. Once the app is installed, the tap launches a named activity class
        // instead.
        assertEquals("market://details?id=com.sony.playmemories.mobile",
                tap(page.createListItem(mApp, 4, 5, 1, "PlayMemories_Mobile")).getDataString());
        TestSupport.install("com.sony.playmemories.mobile");
        assertEquals("com.sony.playmemories.mobile.common.SplashActivity",
                tap(page.createListItem(mApp, 4, 5, 1, "PlayMemories_Mobile"))
                        .getComponent().getClassName());

        // Null until a ready SIM with this operator is set. After that the item opens a store
        // link.
        assertNull(page.createListItem(mApp, 1, 5, 1, "S-Entrance"));
        setSim(TelephonyManager.SIM_STATE_READY, "44010");
        assertEquals("market://details?id=com.sony.synapse",
                tap(page.createListItem(mApp, 1, 5, 1, "S-Entrance")).getDataString());
        // On the default screen size these two actions give no item, and an unknown action name
        // also gives null rather than throwing.
        assertNull(page.createListItem(mApp, 2, 3, 1, "RECOPLA"));
        assertNull(page.createListItem(mApp, 1, 5, 2, "TV_SideView"));
        assertNull(page.createListItem(mApp, 1, 2, 1, "Unknown_Action"));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletOffersRecoplaAndTvSideViewForAnyMakersTv() {
        CCDefaultDevicePageActivity page = Robolectric.buildActivity(
                CCDefaultDevicePageActivity.class).setup().get();
        setSim(TelephonyManager.SIM_STATE_READY, "44110");

        assertEquals("market://details?id=com.sony.recopla.tablet",
                tap(page.createListItem(mApp, 2, 3, 1, "RECOPLA")).getDataString());
        assertEquals("market://details?id=com.sony.tvsideview.tablet",
                tap(page.createListItem(mApp, 1, 5, 2, "TV_SideView")).getDataString());
        assertNull(page.createListItem(mApp, 3, 5, 2, "TV_SideView"));
    }

    @Test
    @Config(qualifiers = "large")
    public void utilChecksEnabledStateOperatorPrefixAndTabletSize() {
        // checkEnable is false for a package that is not installed, true once it is installed and
        // enabled, and false again after a user-disabled setting.
        assertFalse(CCDefaultDevicePageActivityUtil.checkEnable(mApp, "com.sonyericsson.music"));
        TestSupport.install("com.sonyericsson.music");
        assertTrue(CCDefaultDevicePageActivityUtil.checkEnable(mApp, "com.sonyericsson.music"));
        mApp.getPackageManager().setApplicationEnabledSetting("com.sonyericsson.music",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertFalse(CCDefaultDevicePageActivityUtil.checkEnable(mApp, "com.sonyericsson.music"));

        // A ready SIM with a non-matching operator fails, an absent SIM with the operator that
        // passed the earlier test fails, and a ready SIM with 44110 passes.
        setSim(TelephonyManager.SIM_STATE_READY, "310260");
        assertFalse(CCDefaultDevicePageActivityUtil.checkJapanOperator(mApp));
        setSim(TelephonyManager.SIM_STATE_ABSENT, "44010");
        assertFalse(CCDefaultDevicePageActivityUtil.checkJapanOperator(mApp));
        setSim(TelephonyManager.SIM_STATE_READY, "44110");
        assertTrue(CCDefaultDevicePageActivityUtil.checkJapanOperator(mApp));

        // Under the large qualifier checkTablet is false, while the xlarge test above got the
        // tablet store links.
        assertFalse(CCDefaultDevicePageActivityUtil.checkTablet(mApp));
    }
}
