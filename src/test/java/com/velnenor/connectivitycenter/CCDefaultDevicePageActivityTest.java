/*
 * Tests the device page as other apps open it, by building the activity with the display name,
 * category, connection type and manufacturer extras. One helper reads each action row as name and
 * summary joined by a bar, and another reads the drawable resource an ImageView was loaded from.
 * The tests cover the header and actions when a package is installed, and the defaults with no
 * extras. They also cover taps that start an app, a store page or a toast, the up button, and
 * mirrored images in a right-to-left landscape layout.
 */
package com.velnenor.connectivitycenter;

import static com.velnenor.connectivitycenter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The device page that other apps open with the extras of the configured broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class CCDefaultDevicePageActivityTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    private static CCDefaultDevicePageActivity open(String name, int category, int connection,
            int manufacturer) {
        Intent intent = new Intent()
                .putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_DISPLAY_NAME", name)
                .putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_CATEGORY", category)
                .putExtra("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE", connection)
                .putExtra("com.velnenor.smartconnect.EXTRA_DEVICE_MANUFACTURER", manufacturer);
        // setup runs create, start and resume, so the page is fully shown when it is returned.
        return Robolectric.buildActivity(CCDefaultDevicePageActivity.class, intent).setup().get();
    }

    private static List<String> actions(CCDefaultDevicePageActivity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row becomes a name|summary string, so a whole list compares in one
            // assertEquals.
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.app_summary)).getText());
        }
        return rows;
    }

    private static int imageOf(CCDefaultDevicePageActivity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable came from, which the tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void pageShowsNameImageIconAndTheEntrysInstalledActions() {
        // Marks the package as installed, so the page lists the action that launches it.
        TestSupport.install("com.velnenor.irremote");
        CCDefaultDevicePageActivity activity = open("BRAVIA KDL", 1, 5, 1);

        assertEquals("BRAVIA KDL", activity.getTitle().toString());
        assertEquals("BRAVIA KDL",
                ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertEquals(R.drawable.smartconnect_device_image_tv_icn,
                imageOf(activity, R.id.device_image));
        ImageView icon = (ImageView) activity.findViewById(R.id.device_icon);
        // The icon loads asynchronously; waiting for it lets the page settle before its rows are
        // read.
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(List.of("TV SideView|Download the app",
                "IR remote|Control the device by infrared"), actions(activity));
        // With a name given, the default device text stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.device_default).getVisibility());
    }

    @Test
    public void pageWithoutExtrasShowsTheDefaults() {
        CCDefaultDevicePageActivity activity = Robolectric.buildActivity(
                CCDefaultDevicePageActivity.class).setup().get();

        // With no extras, the title falls back to the default name string, the list is empty, and
        // the default and guide texts both show.
        String unknown = activity.getString(R.string.smartconnect_strings_device_default_name_txt);
        assertEquals(unknown, activity.getTitle().toString());
        assertEquals(R.drawable.smartconnect_device_image_default_icn,
                imageOf(activity, R.id.device_image));
        assertTrue(actions(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_default).getVisibility());
        assertEquals(View.VISIBLE,
                activity.findViewById(R.id.device_default_guide).getVisibility());
    }

    @Test
    public void tapLaunchesTheAppOrItsStorePageToastsWhenNothingHandlesItAndUpCloses() {
        TestSupport.install("com.velnenor.irremote");
        CCDefaultDevicePageActivity activity = open("BRAVIA KDL", 1, 5, 1);
        ListView list = activity.getListView();

        // Position 1 is the installed package's action, so its component is started directly.
        list.performItemClick(null, 1, 0);
        Intent app = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.sony.nfx.app.irremote.IrRemote", app.getComponent().getClassName());
        assertEquals("com.velnenor.irremote", app.getComponent().getPackageName());

        // Position 0 starts a market URI for its package, which opens the store page of an app not
        // marked installed.
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.sony.tvsideview.phone",
                shadowOf(mApp).getNextStartedActivity().getDataString());

        // With activity checking on, starting an intent that no activity resolves throws, and the
        // page turns that into the cannot-launch toast.
        shadowOf(mApp).checkActivities(true);
        list.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.smartconnect_strings_toast_cannot_launch_app_txt),
                ShadowToast.getTextOfLatestToast());

        // The home menu item closes the page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ar-land")
    public void rightToLeftLandscapeMirrorsTheImages() {
        // The ar-land qualifiers give a right-to-left locale in landscape; a scaleX of -1 mirrors
        // both images horizontally, and the zero delta makes the check exact.
        CCDefaultDevicePageActivity activity = open("Speaker", 7, 4, 2);
        assertEquals(-1f, activity.findViewById(R.id.device_image).getScaleX(), 0f);
        assertEquals(-1f, activity.findViewById(R.id.device_bgimage).getScaleX(), 0f);
    }
}
