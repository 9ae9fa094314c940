/*
 * A singleton over one private SharedPreferences file. The typed save methods write through apply,
 * and the get methods return the given default when the key is absent.
 */
package com.brirevan.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: one SharedPreferences file.
 */
public class SharedManager {

    private static final String NAME = "shared_data";
    /**
     * Replaced whenever a caller's application context is a different object from the one held.
     */
    private static SharedManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedManager(Context context) {
        // getInstance always passes the application context here, so holding it does not keep an
        // Activity alive.
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedManager getInstance(Context context) {
        // Compares by reference. While the same application context keeps coming back, the
        // instance is built only once.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SharedManager(context.getApplicationContext());
        }
        return instance;
    }

    public void saveInt(String key, int value) {
        // apply commits to memory at once and writes the file in the background, so a read right
        // after the save already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
