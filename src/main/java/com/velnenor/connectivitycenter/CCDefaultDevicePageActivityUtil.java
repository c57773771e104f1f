/*
 * Static helpers for a device page: they launch other screens and query installed apps, the SIM
 * and the screen size, holding no state. The three launch methods each build an Intent flagged
 * FLAG_ACTIVITY_NEW_TASK and hand it to startActivitySafely, which only checks for null and calls
 * startActivity, so an unresolvable Intent raises the platform's ActivityNotFoundException in the
 * caller. getAppLabel and getAppIcon both go through getAppInfo, which scans the
 * installed-application list for an exact package match. Every public method throws
 * IllegalArgumentException when any argument is null.
 */
package com.velnenor.connectivitycenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * ConnectivityCenter DefaultDevicePageActivityUtil class
 */
public class CCDefaultDevicePageActivityUtil {

    private static final String LOG_PREFIX = "[CCDefaultDevicePageActivityUtil]";

    private static final String GOOGLE_PLAY = "market://details?id=";

    /**
     * Compared only as a prefix of the SIM operator string, which starts with the three-digit
     * mobile country code followed by the network code.
     */
    private static final String MCC_JP0 = "440";

    private static final String MCC_JP1 = "441";

    /**
     * launch device selection screen.
     *
     * @param context Context
     */
    public static void onSelectThrow(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("parameter is null");
        }

        Intent intent = new Intent();
        intent.setAction("com.velnenor.playanywhere.DEVICE_SELECTOR");
        // A new task is required because the Context may not be an Activity, and starting an
        // activity from a non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);

        return;
    }

    /**
     * launch call app.
     *
     * @param context Context
     * @param packageName String
     * @param className String
     */
    public static void onSelectCallApp(Context context, String packageName, String className) {
        if ((context == null) || (packageName == null) || (className == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        Intent intent = new Intent();
        // The component is set explicitly and nothing checks that it exists, so callers can use
        // checkEnable first to avoid a launch failure.
        intent.setClassName(packageName, className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);

        return;
    }

    /**
     * launch Google Play.
     *
     * @param context Context
     * @param packageName String
     */
    public static void onSelectCallGooglePlay(Context context, String packageName) {
        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        Uri uri = Uri.parse(GOOGLE_PLAY + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);

        return;
    }

    /**
     * App check.
     *
     * @param context Context
     * @param packageName String
     * @return True:Installed and enabled status.False:otherwise.
     */
    public static boolean checkEnable(Context context, String packageName) {
        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        boolean ret = false;

        // The do/while(false) exists only to give the disabled-state test a break target that
        // skips setting the result to true.
        do {
            try {
                PackageManager packageManager = context.getPackageManager();
                // The returned info is discarded, because the call serves only as an installed
                // check: NameNotFoundException jumps to the catch and leaves the result false.
                packageManager.getApplicationInfo(packageName, 0);

                int status = packageManager.getApplicationEnabledSetting(packageName);
                // Only the two explicit disabled states reject the app, so DEFAULT, ENABLED and
                // DISABLED_UNTIL_USED all count as enabled.
                if ((status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                        || (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)) {
                    break;
                }
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                /* not installed */
            }
        } while (false);

        return ret;
    }

    /**
     * Check the operation environment of Japan.
     *
     * @param context Context
     * @return true:JP model, false:other countories
     */
    public static boolean checkJapanOperator(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        boolean ret = false;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // With no SIM, or a SIM that is absent, locked or not ready, the result stays false.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String sim = telephonyManager.getSimOperator();
                // Example: operator "44010" starts with "440" and gives true, while "310260"
                // matches neither prefix and gives false.
                if (sim.startsWith(MCC_JP0) || sim.startsWith(MCC_JP1)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Check whether it is tablet.
     *
     * @param context Context
     * @return true:tablet, false:other device
     */
    public static boolean checkTablet(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("parameter is null");
        }

        boolean ret = false;

        // Only the size bits of screenLayout are compared, so a LARGE layout gives false and only
        // XLARGE counts as a tablet.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return true;
        }

        return ret;
    }

    /**
     * This method allows to get the class name of the package name.
     *
     * @param context Context
     * @param packageName String
     * @return className String
     */
    public static String getAppLaunchClassName(Context context, String packageName) {

        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        String ret = null;

        /* Get Intent */
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is missing or has no launcher
        // entry, and then the method returns null.
        if (intent != null) {
            /* Get the class name from the intent */
            ret = intent.getComponent().getClassName();
        }
        return ret;
    }

    /**
     * This method allows to get the label of the package name.
     *
     * @param context Context
     * @param packageName String
     * @return label String
     */
    public static String getAppLabel(Context context, String packageName) {

        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        String ret = null;

        /* Get PackageManager */
        PackageManager packageManager = context.getPackageManager();
        // A null here, meaning no installed application has this exact package name, makes the
        // method return null.
        ApplicationInfo ai = getAppInfo(packageManager, packageName);

        do {
            if (ai != null) {
                /* Get the label from the package name */
                CharSequence label = ai.loadLabel(packageManager);
                if (label == null) {
                    break;
                }
                ret = ai.loadLabel(packageManager).toString();
            }
        } while (false);
        return ret;
    }

    /**
     * This method allows to get the icon of the package name.
     *
     * @param context Context
     * @param packageName String
     * @return icon Bitmap
     */
    public static Bitmap getAppIcon(Context context, String packageName) {

        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }
        Bitmap ret = null;

        /* Get PackageManager */
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai = getAppInfo(packageManager, packageName);

        do {
            if (ai != null) {
                /* Get the icon from the package name */
                Drawable drawable = ai.loadIcon(packageManager);
                // Only icons backed by a BitmapDrawable produce a result, and any other drawable
                // type returns null.
                if (drawable instanceof BitmapDrawable) {
                    // copy() creates a new immutable ARGB_8888 bitmap, so the caller's bitmap is
                    // separate from the one held by the drawable.
                    ret = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                }
            }
        } while (false);
        return ret;
    }

    /**
     * Linear scan of getInstalledApplications(0) that returns the first entry whose packageName
     * equals the argument exactly, or null when none matches.
     */
    private static ApplicationInfo getAppInfo(PackageManager packageManager, String packageName) {

        if ((packageManager == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        ApplicationInfo ret = null;

        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                ret = packageInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * application startup.
     *
     * @param context Context
     * @param intent Intent
     */
    private static void startActivitySafely(Context context, Intent intent) {
        if ((context == null) || (intent == null)) {
            throw new IllegalArgumentException("parameter is null");
        }

        // Nothing is caught here, so a launch failure reaches the public caller.
        context.startActivity(intent);

        return;
    }

}
