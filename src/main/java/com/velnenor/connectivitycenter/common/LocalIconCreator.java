/*
 * Supplies device icons from bundled drawables only, with no lookup by name. The category number
 * is checked first, and the connection type chooses the icon only when the category matches none
 * of the listed ones. Anything still unmatched falls back to the default drawable, and each call
 * decodes a fresh bitmap from resources.
 */
package com.velnenor.connectivitycenter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnenor.connectivitycenter.R;

/**
 * LocalIconCreator class.
 */
class LocalIconCreator implements IconCreator {

    private static final String LOG_PREFIX = "[LocalIconCreator]";
    private Context mContext = null;

    /**
     * Constructor.
     * @param context of caller's.
     */
    LocalIconCreator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public Bitmap getSonyAccessoryIcon(String deviceName) {
        // No name-based icons exist locally, so this always returns null and callers must fall
        // back to getGeneralDeviceIcon.
        return null;
    }

    @Override
    public Bitmap getGeneralDeviceIcon(int deviceCategory, int connectionType) {
        // Starts as the default icon so that any unmatched category and connection type still
        // yields a drawable.
        int iconId = R.drawable.smartconnect_default_device_icn;
        Bitmap bitmap = null;
        // Get drawable by Device Category
        switch (deviceCategory) {
            case 1:
                iconId = R.drawable.smartconnect_tv_device_icn;
                break;
            case 18:
                iconId = R.drawable.smartconnect_phone_device_icn;
                break;
            case 5:
                iconId = R.drawable.smartconnect_headset_device_icn;
                break;
            case 6:
                iconId = R.drawable.smartconnect_headphone_device_icn;
                break;
            case 7:
                iconId = R.drawable.smartconnect_speaker_device_icn;
                break;
            case 2:
                iconId = R.drawable.smartconnect_server_device_icn;
                break;
            case 3:
                iconId = R.drawable.smartconnect_pc_device_icn;
                break;
            case 4:
                iconId = R.drawable.smartconnect_camera_device_icn;
                break;
            case 8:
                iconId = R.drawable.smartconnect_mouse_device_icn;
                break;
            case 9:
                iconId = R.drawable.smartconnect_keyboard_device_icn;
                break;
            // Connection type is consulted only here. For example, category 1 with connection type
            // 4 gets the tv icon, while category 0 with connection type 4 gets the bluetooth icon.
            default:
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
                break;
        }
        // decodeResource returns null if the drawable cannot be decoded, so callers should not
        // assume a bitmap.
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), iconId);
        return bitmap;
    }
}
