/*
 * Groups shared compile-time constants: a nested Config interface with log, assertion and
 * force-turn-on switches, and the package and class names of the platform Settings Wi-Fi screen
 * and of related packages. LOG_ENABLED is derived as DEBUG_ENABLED && ASSERTION_ENABLED, so while
 * DEBUG_ENABLED is false logging stays off whatever the assertion switch says.
 */
package com.velnenor.connectivitycenter;

/**
 * This is a constant management class.
 */
public class Constants {

    /*
     * Configuration File Definition.
     */
    public interface Config {

        // tag name
        public static final String TAG = "ConnectivityCenter";

        // debug config, if TRUE, debug logs are created
        public static final boolean DEBUG_ENABLED = false;

        // assertion config
        public static final boolean ASSERTION_ENABLED = true;

        // log output switch
        public static final boolean LOG_ENABLED = (DEBUG_ENABLED) && (ASSERTION_ENABLED);

        /**
         * if a device cannot be started by NoTurnOn, Enabling force turn on
         */
        public static final boolean FORCE_TURN_ON_ENABLED = true;

    }

    // Android package
    public static final String SETTINGS = "com.android.settings";

    /**
     * Fragment class name, kept apart from the activity entry point below.
     */
    public static final String WIFISETTINGS = "com.android.settings.wifi.WifiSettings";

    /**
     * The "$" marks a nested class in its binary name, which is the form Intent.setClassName needs
     * for an explicit component.
     */
    public static final String WIFISETTINGS_ACTIVITY = "com.android.settings.Settings$WifiSettingsActivity";

    // PlayAnywhere package
    public static final String PLAYANYWHERE = "com.velnenor.playanywhere";

    // SonyServices package
    public static final String DMS_AUTHORITY = "com.velnenor.dlna.provider.cds";
}
