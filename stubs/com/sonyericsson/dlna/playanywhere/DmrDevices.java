/*
 * Stand-in for the outside DLNA app's contract of its renderer table, which no registry serves:
 * it has only the URI that DmrAccessor reads. Its columns are device_id, device_name, uri_icon and
 * device_capabilities.
 */
package com.sonyericsson.dlna.playanywhere;

import android.net.Uri;

/**
 * The DLNA renderer (DMR) table.
 */
public class DmrDevices {

    /**
     * The authority of the DLNA app's renderer provider.
     */
    public static final String AUTHORITY = "com.sonyericsson.dlna.playanywhere";

    /**
     * Builds the table's URI.
     */
    public static class Factory {

        /**
         * @return The content URI of the renderer table.
         */
        public static Uri getUri() {
            return Uri.parse("content://" + AUTHORITY + "/dmr_devices");
        }
    }
}
