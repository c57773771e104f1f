/*
 * Checks that a boolean stored through PreferenceSettings can be read back through a second
 * getSettings call, and reads as the default once cleared.
 */
package com.velnenor.connectivitycenter.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings store, read and clear a boolean.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingsTest {

    @Test
    public void storedBooleanIsReadBackUntilCleared() {
        String key = Settings.VERY_FIRST_TIME_SEARCH_DEVICE_SETTING;
        Settings settings = PreferenceSettings.getSettings(RuntimeEnvironment.getApplication());
        assertTrue(settings.setBooleanSetting(key, true));
        // A fresh getSettings call sees the value, so it is stored beyond the first instance.
        assertTrue(PreferenceSettings.getSettings(RuntimeEnvironment.getApplication())
                .getBooleanSetting(key, false));
        assertTrue(settings.clearSetting(key));
        // After clearing, the given default false comes back.
        assertFalse(settings.getBooleanSetting(key, false));
    }
}
