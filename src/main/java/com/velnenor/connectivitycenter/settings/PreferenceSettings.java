/*
 * Implements Settings on top of the context's default SharedPreferences. The static factory wraps
 * that store in a new instance, and every read or write goes straight to it under the given key,
 * so instances keep no state of their own. Writes use apply(), which updates memory at once and
 * saves to disk in the background.
 */
package com.velnenor.connectivitycenter.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Communication to shared preferences.
 */
public class PreferenceSettings implements Settings {

    /**
     * The only state; all reads and writes go through this store.
     */
    private final SharedPreferences mPreferences;

    /**
     * Gets an instance of Settings using the shared preferences of the context specified.
     * @param context used for accessing the Preference Manager.
     * @return the Settings instance.
     */
    public static Settings getSettings(final Context context) {
        if (context == null)
            throw new IllegalArgumentException("context is null");
        return new PreferenceSettings(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Constructor.
     * @param preference the shared preferences.
     */
    private PreferenceSettings(final SharedPreferences preference) {
        if (preference == null)
            throw new IllegalArgumentException("preference is null");
        mPreferences = preference;
    }

    @Override
    public boolean clearSetting(final String key) {
        if (key == null)
            throw new IllegalArgumentException("key is null");
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        // apply() reports no outcome, so the method below always returns true, even if the later
        // disk write fails.
        editor.apply();
        return true;
    }

    @Override
    public boolean setBooleanSetting(final String key, final boolean value) {
        if (key == null)
            throw new IllegalArgumentException("key is null");
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return true;
    }

    @Override
    public boolean getBooleanSetting(final String key, final boolean defaultValue) {
        if (key == null)
            throw new IllegalArgumentException("key is null");
        // A missing key yields defaultValue; a non-boolean value stored under the same key makes
        // getBoolean throw ClassCastException.
        return mPreferences.getBoolean(key, defaultValue);
    }

}
