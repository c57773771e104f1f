package com.velnenor.connectivitycenter.settings;

/**
 * Communicate with persistent setting storage of the system.
 */
public interface Settings {

    /**
     * Setting key to use when storing the value in shared preferences.
     */
    public static final String VERY_FIRST_TIME_SEARCH_DEVICE_SETTING = "very-first-time-search-device-setting";

    /**
     * Clear a setting with key. The setting is reset to null.
     * @param key the key to use when storing in shared preferences.
     * @return true if saving was successful, otherwise false.
     */
    public boolean clearSetting(final String key);

    /**
     * Stores a boolean in shared preferences with the key specified.
     * @param key the key to use when storing in shared preferences.
     * @param value the boolean to store.
     * @return true if saving was successful, otherwise false.
     */
    public boolean setBooleanSetting(String key, boolean value);

    /**
     * Reads a boolean value with the key specified from shared preferences.
     * @param key the key to use when reading from shared preferences.
     * @param defaultValue if the value is not found in shared preferences this value will be returned.
     * @return the boolean value if it was found, otherwise the default value will be returned.
     */
    public boolean getBooleanSetting(String key, boolean defaultValue);
}
