/*
 * Looks up device icons in the content provider's device table and decodes the stored icon bytes
 * of the first matching row. The accessory lookup matches by identify name and returns null when
 * nothing matches. The general lookup matches by category, connection type and one of two
 * manufacturer values. It falls back to a bundled drawable chosen by connection type whenever the
 * cursor, the row or the image data is missing. Every cursor is closed in a finally block after it
 * is read.
 */
package com.velnenor.connectivitycenter.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnenor.connectivitycenter.R;
import com.velnenor.connectivitycenter.outside.SmartConnectAPI;

/**
 * LwmIconCreator class.
 */
class LwmIconCreator implements IconCreator {

    private static final String LOG_PREFIX = "[LwmIconCreator]";
    private Context mContext = null;

    /**
     * Used both as the configured value in the accessory query and as one of the two manufacturer
     * values in the general query.
     */
    private static final int EMPTY = 0;

    /**
     * Both placeholders are bound in order: the device name first, then EMPTY as text.
     */
    private static final String SONY_SECECTION =
        "device_identify_name= ? and configured= ?";

    /**
     * Four placeholders are bound as category, connection type, then the two manufacturer values,
     * so a row with either manufacturer counts.
     */
    private static final String GENERAL_SELECTION =
        "device_category= ? and connection_type= ? and ( manufacturer= ? or manufacturer= ? )";

    /**
     * Constructor.
     * @param context of caller's.
     */
    LwmIconCreator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public Bitmap getSonyAccessoryIcon(String deviceName) {
        Bitmap bitmap = null;
        if (deviceName == null) {
            throw new IllegalArgumentException("device name is null");
        }

        // Unlike getGeneralDeviceIcon, no default is used here: a null cursor, no matching row or
        // undecodable data all return null.
        Cursor c = getSonyAccessoryCursor(mContext, deviceName);
        if (c != null) {
            try {
                if (isCursorEmpty(c) == false) {
                    // hit.
                    bitmap = getIconBitmap(c);
                }
            } finally {
                c.close();
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getGeneralDeviceIcon(int deviceCategory, int connectionType) {
        Bitmap bitmap = null;
        Cursor c = getGeneralDeviceCursor(mContext, deviceCategory, connectionType);
        if (c == null) {
            // default icon
           bitmap = getDefaultIconBitmap(connectionType);
        } else {
            try {
                if (isCursorEmpty(c)) {
                    // default icon
                    bitmap = getDefaultIconBitmap(connectionType);
                } else {
                    bitmap = getIconBitmap(c);
                    // A row may exist without usable icon data, so the default is applied in this
                    // case too.
                    if (bitmap == null) {
                        bitmap = getDefaultIconBitmap(connectionType);
                    }
                }
            } finally {
                c.close();
            }
        }
        return bitmap;
    }

    private Cursor getSonyAccessoryCursor(Context context, String deviceName) {
        Cursor c = context.getContentResolver().query(
                SmartConnectAPI.SmartConnectDevices.URI,
                null,
                SONY_SECECTION,
                new String[] { deviceName, String.valueOf(EMPTY) },
                null);
        return c;
    }

    private Cursor getGeneralDeviceCursor(Context context, int deviceCategory, int connectionType) {
        // Selection arguments must be strings, so the ints are converted with String.valueOf. With
        // category 1 and connection type 5 the arguments are "1", "5", "0", "2".
        Cursor c = context.getContentResolver().query(
                SmartConnectAPI.SmartConnectDevices.URI,
                null,
                GENERAL_SELECTION,
                new String[] { String.valueOf(deviceCategory), String.valueOf(connectionType),
                        String.valueOf(EMPTY), String.valueOf(2) },
                null);
        return c;
    }

    private Bitmap getIconBitmap(Cursor c) {
        Bitmap bitmap = null;
        // getColumnIndex returns -1 when the table has no icon column, and the result is then
        // null.
        int index = c.getColumnIndex("device_icon_data");
        // check column index
        if (index != -1) {
            // move to first item in cursor
            c.moveToFirst();
            // Only the first row is used even when several match. moveToFirst is needed because a
            // fresh cursor sits before its first row.
            byte[] data = c.getBlob(index);
            if (data != null) {
                // decodeByteArray returns null for bytes that are not a decodable image, and the
                // general lookup then replaces that null with the default.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bitmap;
    }

    /**
     * Same connection-type mapping as the fallback in LocalIconCreator, but without the category
     * step.
     */
    private Bitmap getDefaultIconBitmap(int connectionType) {
        int iconId = R.drawable.smartconnect_default_device_icn;
        Bitmap bitmap = null;
        // Get drawable by ConnectionType
        switch (connectionType) {
            case 5:
                iconId = R.drawable.smartconnect_miracast_device_icn;
                break;
            case 4:
                iconId = R.drawable.smartconnect_bluetooth_device_icn;
                break;
            case 2:
                iconId = R.drawable.smartconnect_renderer_device_icn;
                break;
            case 3:
                iconId = R.drawable.smartconnect_server_device_icn;
                break;
            default:
                // will use default icon
                break;
        }
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), iconId);
        return bitmap;
    }

    private boolean isCursorEmpty(Cursor c) {
        boolean isEmpty = false;
        if (c.getCount() == 0) {
            isEmpty = true;
        }
        return isEmpty;
    }
}
