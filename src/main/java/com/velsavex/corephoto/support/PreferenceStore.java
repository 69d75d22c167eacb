package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Typed access to the app's default shared preferences. The settings screen's PreferenceFragment
 * writes the same file, so its PREF_* values are read here. init is called by the
 * application's onCreate before getInstance or getDefault return a store.
 */
public class PreferenceStore {

    /**
     * Replaced on every init call.
     */
    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        // Each call makes a new store; references taken earlier still read the same preference
        // file.
        instance = new PreferenceStore(context);
    }

    /**
     * Null until init has been called.
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * The same instance as getInstance.
     */
    public static PreferenceStore getDefault() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but reads see the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Same as putBoolean.
     */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        // The returned set must not be modified; copy it before changing it and putting it back.
        return preferences.getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }

    /**
     * The camera the preview opens: 0 back, 1 front.
     */
    public int getCameraId() {
        // Defaults to 0, the back camera.
        return preferences.getInt("PREF_CAMERA_ID", 0);
    }

    public void setCameraId(int cameraId) {
        putInt("PREF_CAMERA_ID", cameraId);
    }
}
