package com.velnenor.connectivitycenter;

/**
 * The Manifest of SmartConnect
 *
 */
public final class Manifest {

    /**
     * The Manifest of Permission
     */
    public static final class permission { /* NOPMD */

        /**
         * Permission for configured devices.
         */
        public static final String DEVICE_CONFIGURED_PERMISSION =
                "com.sonyericsson.extras.liveware.DEVICE_CONFIGURED_PERMISSION";
    }
}
