/*
 * A thin instance wrapper over the default shared preferences; each call looks the file up again
 * and returns defaultValue when the key is missing.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the user's settings (R.xml.new_preferences), kept in the default shared preferences.
 */
public class Preferences {

    public boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
