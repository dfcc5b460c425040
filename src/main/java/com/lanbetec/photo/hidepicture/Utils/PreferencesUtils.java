/*
 * Keeps single values in the app's default shared preferences. Reading picks the typed getter from
 * the class the caller asks for, and writing picks the typed putter from the value's runtime type,
 * so a key must be read with the same class it was written with.
 */
package com.lanbetec.photo.hidepicture.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences by value type.
 */
public class PreferencesUtils {

    /**
     * Only Boolean.class and Integer.class get their own getters; any other class, including Long,
     * is read as a String, with defaultValue cast to String.
     */
    public static Object getValueFromPreference(Context context, Class<?> type, String key, Object defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (type == Boolean.class) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (type == Integer.class) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    public static void saveToPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        editor.apply();
    }
}
