/*
 * Chooses an icon source: if the device content provider answers a query, icons come from its
 * database; otherwise they come from bundled drawables.
 */
package com.velnenor.connectivitycenter.common;

import android.content.Context;
import android.database.Cursor;

import com.velnenor.connectivitycenter.outside.SmartConnectAPI;

/**
 * IconCreator factory class.
 */
public class IconCreatorFactory {

    /**
     * To get Instance of IconCreator.
     * @param context of caller's.
     * @return instance of IconCreator (available of LWM/ LocalIconcreator)
     */
    public static IconCreator createIconFactory(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (isAvailableLwm(context)) {
            return new LwmIconCreator(context);
        }

        return new LocalIconCreator(context);
    }

    /**
     * Probes the provider with an unfiltered query. Any non-null cursor counts as available and is
     * closed at once. A null cursor, which ContentResolver returns when no provider serves the
     * URI, means unavailable.
     */
    private static boolean isAvailableLwm(Context context) {
        boolean ret = false;
        Cursor c = context.getContentResolver().query(
                SmartConnectAPI.SmartConnectDevices.URI,
                null,
                null,
                null,
                null);

        if (c != null) {
            ret = true;
            c.close();
        }
        return ret;
    }
}
