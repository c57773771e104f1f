/*
 * Thin static layer over the EasyTracker analytics tracker. Every method checks its arguments
 * first, then forwards to the tracker only when isTrackingEnable() is true, which is fixed by the
 * DO_TRACK constant. Custom variables are set in session scope, each in its own fixed slot 1 to 4
 * (version, entry point, device count, model), so repeating a call replaces that slot's earlier
 * value. trackActivityStart is the only method that gives the tracker a context, and
 * trackActivityStop sends queued hits before recording the stop.
 */
package com.velnenor.connectivitycenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.apps.analytics.easytracking.EasyTracker;

/**
 * Simple wrapper util for Google Analytics.
 */
public class TrackingUtil {
    private static final String LOG_PREFIX = "[TrackingUtil]";

    /**
     * Compile-time switch read by isTrackingEnable(); setting it to false leaves every method
     * doing argument checks only.
     */
    private static final boolean DO_TRACK = true;

    /**
     * Scope passed with every custom variable, so the values apply to the current session.
     */
    private static final int CUSTOM_SCOPE_SESSION = 2;
    /**
     * Slot indexes for the custom variables; each tracking method writes its own slot, so the four
     * values never overwrite each other.
     */
    private static final int CUSTOM_VAR_INDEX_1 = 1;
    private static final int CUSTOM_VAR_INDEX_2 = 2;
    private static final int CUSTOM_VAR_INDEX_3 = 3;
    private static final int CUSTOM_VAR_INDEX_4 = 4;
    private static final String CUSTOM_NAME_VERSION = "App Version";
    private static final String CUSTOM_NAME_ENTRY_POINT = "Entry Point";
    private static final String CUSTOM_NAME_DEVICE_NUMBER = "Number Of Device";
    private static final String CUSTOM_NAME_MODEL = "Model";
    // Device page
    public static final String EVENT_CATEGORY_DEVICE_PAGE = "Device Page";
    // Device List only
    public static final String EVENT_CATEGORY_DEVICE_LIST = "Device List";
    /**
     * Action and label strings for callers of trackEvent; they are passed to the tracker
     * unchanged.
     */
    public static final String EVENT_ACTION_LIST = "Action List";
    public static final String EVENT_ACTION_HELP = "Help Dialog";
    public static final String EVENT_LABEL_HELP = "Help";
    public static final String EVENT_LABEL_OK = "OK";
    public static final String EVENT_LABEL_SETTING = "Setting";
    // Search page
    public static final String EVENT_SEARCH_PAGE = "Search Page";
    public static final String EVENT_LABEL_SEARCH = "Search";
    public static final String BT_CONNECT_SUCCEEDED = "BT Connect Succeeded";
    public static final String BT_CONNECT_FAILED = "BT Connect Failed";
    public static final String WFD_CONNECT_SUCCEEDED = "WFD Connect Succeeded";
    public static final String WFD_CONNECT_FAILED = "WFD Connect Failed";


    /**
     * Tracks activity state start in Google Analytics.
     * @param activity the activity that wants to track it start.
     */
    public static void trackActivityStart(final Activity activity) {
        // The null check runs even when tracking is off, so a null argument fails the same way in
        // both cases.
        if (activity == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            // The tracker's context is set from the application context before the start is
            // recorded.
            EasyTracker.getTracker().setContext(activity.getApplicationContext());
            EasyTracker.getTracker().trackActivityStart(activity);
        }
    }

    /**
     * Tracks activity state stop in Google Analytics.
     * @param activity the activity that wants to track it stop.
     */
    public static void trackActivityStop(final Activity activity) {
        if (activity == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            // Queued hits are dispatched first, then the activity stop is recorded.
            EasyTracker.getTracker().dispatch();
            EasyTracker.getTracker().trackActivityStop(activity);
        }
    }

    /**
     * Tracks app version in Google Analytics.
     * @param context the app context.
     */
    public static void trackVersion(final Context context) {
        if (context == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            try {
                // Flag 0 requests no extra package data; only versionName is read from the result.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // For example, a versionName of "2.0" is stored in slot 1 under "App Version" for
                // the session.
                EasyTracker.getTracker().setCustomVar(CUSTOM_VAR_INDEX_1, CUSTOM_NAME_VERSION, pInfo.versionName, CUSTOM_SCOPE_SESSION);
            } catch (PackageManager.NameNotFoundException e) {
                // Own package is always present; nothing to track otherwise.
            }
        }
    }

    /**
     * Tracks entry point in Google Analytics. Entry point is the app that started ConnectivityCenter.
     * @param activity the activity that started the tracking and has callingPackage.
     */
    public static void trackEntryPoint(final Activity activity) {
        if (activity == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            // getCallingPackage() returns null unless the activity was started for a result, so
            // the stored entry point can be null.
            EasyTracker.getTracker().setCustomVar(CUSTOM_VAR_INDEX_2, CUSTOM_NAME_ENTRY_POINT, activity.getCallingPackage(), CUSTOM_SCOPE_SESSION);
        }
    }

    /**
     * Tracks number of devices.
     * @param number the number of devices.
     */
    public static void trackNumberOfDevices(final int number) {
        if (isTrackingEnable()) {
            // The count is sent as text; for example, 3 becomes "3", and negative values pass
            // through unchanged.
            EasyTracker.getTracker().setCustomVar(CUSTOM_VAR_INDEX_3, CUSTOM_NAME_DEVICE_NUMBER, String.valueOf(number), CUSTOM_SCOPE_SESSION);
        }
    }

    /**
     * Tracks device model.
     */
    public static void trackModel() {
        if (isTrackingEnable()) {
            // Build.MODEL is the device's model string as reported by the platform.
            EasyTracker.getTracker().setCustomVar(CUSTOM_VAR_INDEX_4, CUSTOM_NAME_MODEL, Build.MODEL, CUSTOM_SCOPE_SESSION);
        }
    }

    /**
     * Tracks page if DO_TRACK is enabled.
     * @param page the page to track.
     * @see #DO_TRACK
     */
    public static void trackPage(final String page) {
        if (page == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            EasyTracker.getTracker().trackPageView(page);
        }
    }

    /**
     * Tracks an event with certain parameters if DO_TRACK is enabled.
     * @param category the category to track.
     * @param action the action to track.
     * @param label the label to track.
     * @param value the value to track.
     * @see #DO_TRACK
     */
    public static void trackEvent(final String category, final String action, final String label, final int value) {
        // Only the three strings are checked; value accepts any int, including zero and negatives.
        if (category == null || action == null || label == null) throw new IllegalArgumentException("parameter is null");

        if (isTrackingEnable()) {
            EasyTracker.getTracker().trackEvent(category, action, label, value);
        }
    }

    /**
     * Returns DO_TRACK; every tracking method above gates its tracker calls on this.
     */
    public static boolean isTrackingEnable() {
        return DO_TRACK;
    }
}
