/*
 * Static helpers with no shared state: opening the system Wi-Fi settings screen by explicit
 * component, downloading and decoding an image over plain HTTP, asking BidiUtils whether the
 * context's language is right-to-left, and checking whether a package is installed. Most methods
 * throw IllegalArgumentException on a null argument. On an expected failure they return a fallback
 * instead of throwing: a null bitmap for a failed download, false for a package that is not found.
 */
package com.velnenor.connectivitycenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.sonyericsson.bidi.BidiUtils;
import com.velnenor.connectivitycenter.Constants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Util methods for Connectivity Center of generic nature.
 */
public class Utils {

    private static final String LOG_PREFIX = "[Utils]";
    private static final int TIME_LIMIT_CONNECTION = 15000;
    /**
     * 15 000 ms is used for both the connect timeout and the socket read timeout.
     */
    private static final int TIME_OUT_SET = 15000;

    /**
     * Opens the Wifi Settings.
     * @param activity the activity to start the WifiSettings activity.
     */
    public static void openWifiSettings(final Activity activity) {
        if (activity == null) throw new IllegalArgumentException("activity is null");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The Wi-Fi settings activity class differs by platform level: from API 15
        // (ICE_CREAM_SANDWICH_MR1) onward it is the nested Settings$WifiSettingsActivity, and
        // before that it is WifiSettings in the wifi package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setClassName(Constants.SETTINGS, Constants.WIFISETTINGS_ACTIVITY);
        }
        else {
            intent.setClassName(Constants.SETTINGS, Constants.WIFISETTINGS);
        }
        // If the settings app lacks the named component, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        activity.startActivity(intent);
    }

    /**
     * Helper method to download an icon from a web server.
     * @param url web address of the binary icon on the web.
     * @return the bitmap created from the icon image.
     */
    public static Bitmap getIconFromHttp(final String url) {
        if (url == null) throw new IllegalArgumentException("url is null");

        // Stays null on every failure path, so the caller receives null rather than an exception.
        Bitmap ret = null;
        DefaultHttpClient client;
        HttpResponse httpResponse = null;
        HttpGet httpGet;

        HttpParams httpParam = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, TIME_OUT_SET);
        HttpConnectionParams.setSoTimeout(httpParam, TIME_OUT_SET);
        // Socket buffer of 8192 bytes.
        HttpConnectionParams.setSocketBufferSize(httpParam, 8192);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        try {
            // Only the http scheme on port 80 is registered, so this client can fetch only http
            // URLs.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        } catch (IllegalArgumentException e) {
            return ret;
        }
        // A new connection manager is created for each call and shut down in finally, so its
        // connections close whether the download succeeds or throws.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParam, schemeRegistry);
        try {
            client = new DefaultHttpClient(ccm, httpParam);
            httpGet = new HttpGet(url);
            httpResponse = client.execute(httpGet);
            if (httpResponse == null) return ret;
            HttpEntity entity = httpResponse.getEntity();
            if (entity == null) return ret;
            // The body is decoded without checking the HTTP status; decodeStream returns null when
            // the bytes are not an image, for example an error page.
            ret = BitmapFactory.decodeStream(entity.getContent());
        } catch (ClientProtocolException e) {
            // Download failed; no icon.
        } catch (IOException e) {
            // Download failed; no icon.
        } catch (IllegalStateException e) {
            // Download failed; no icon.
        } finally {
            ccm.shutdown();
        }
        return ret;
    }

    /**
     * Check if the context language uses Alphabet of which writing direction is RTL (Right to Left) or LTR (Left to Right).
     * @param context the context of the app that wants to know if its directionality of language is bidi or not.
     * @return true if the language is bidi, false if not.
     */
    public static boolean isBidi(final Context context) {
        // The result comes entirely from BidiUtils; context is not null-checked here.
        return BidiUtils.isRtlAlphabet(context);
    }

    /**
     * Check if an application is installed.
     * @param context It is used for getting PackageManager.
     * @param packageName Check if the application with this packageName is installed.
     * @return If true, packageName is installed.
     */
    public static boolean checkInstalled(final Context context, final String packageName) {
        if ((context == null) || (packageName == null)) {
            throw new IllegalArgumentException("parameter is null");
        }
        // Installed is assumed, and cleared only when the lookup throws NameNotFoundException.
        boolean installed = true;
        try {
            // Flag 0 requests no extra metadata; only whether the lookup succeeds matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
