/*
 * Wraps one SharedPreferences file with typed getters and setters. Each getter reads through to
 * the file with either a caller default or a fixed one (null, an empty set, zero or false). Every
 * write goes through one shared Editor and is committed at once, so the change is on disk when the
 * method returns.
 */
package com.torvevex.pinme.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

public class SharedPrefManager {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public SharedPrefManager(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The editor is created once and reused by every write; since each write commits right
        // away, no pending edit carries over to the next call.
        mEditor = mSharedPreferences.edit();
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /*
     * Get Methods
     */
    public String getString(String key) {
        // The cast picks the String overload; a bare null would match both get(String, String) and
        // get(String, Set).
        return get(key, (String) null);
    }

    public String get(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return get(key, Collections.<String>emptySet());
    }

    public Set<String> get(String key, Set<String> defaultValues) {
        return mSharedPreferences.getStringSet(key, defaultValues);
    }

    public int getInt(String key) {
        // Literal suffixes pick the overload: 0 goes to the int version, while 0L and 0.0f go to
        // the long and float ones. A key stored under another type makes SharedPreferences throw
        // ClassCastException.
        return get(key, 0);
    }

    public int get(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return get(key, 0L);
    }

    public long get(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public float getFloat(String key) {
        return get(key, 0.0f);
    }

    public float get(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return get(key, false);
    }

    public boolean get(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /*
     * Set Methods
     */
    @SuppressLint("CommitPrefEdits")
    public void put(String key, String value) {
        // commit writes synchronously on the calling thread; its success flag is discarded here,
        // unlike in clear and remove.
        mEditor.putString(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void put(String key, Set<String> value) {
        mEditor.putStringSet(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void put(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void put(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void put(String key, float value) {
        mEditor.putFloat(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void put(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public boolean clear() {
        // Empties the whole file, not just the keys this class wrote, and returns whether the
        // commit succeeded.
        return mEditor.clear().commit();
    }

    @SuppressLint("CommitPrefEdits")
    public boolean remove(String key) {
        return mEditor.remove(key).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public boolean remove(String... keys) {
        // All removals go into one commit, so they land together; a single-key call such as
        // remove("a") resolves to remove(String) instead.
        for (String key : keys)
            mEditor.remove(key);
        return mEditor.commit();
    }
}
