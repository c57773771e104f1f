package com.velnenor.connectivitycenter.outside;

import android.net.Uri;

/**
 * This defines the contract of the LiveWare manager's table of configured devices.
 */
public interface SmartConnectAPI {

    /**
     * The authority of the LiveWare manager's provider.
     */
    public static final String AUTHORITY = "com.sonyericsson.extras.liveware.smartconnect";

    /**
     * The table of configured devices. Its columns are device_unique_id,
     * device_identify_name, configured, device_category, connection_type, manufacturer and
     * device_icon_data.
     */
    public interface SmartConnectDevices {

        /**
         * The content URI of the table.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/devices");
    }
}
