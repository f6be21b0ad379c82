/*
 * Wraps one named, private SharedPreferences file with typed put and get overloads, plus remove,
 * clear, contains and getAll. Only the context and the file name are stored. Every call looks the
 * file up again, and each write goes through a fresh editor with apply. Writes are visible in
 * memory at once and reach disk in the background.
 */
package com.talvifen.zh.sh.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    /**
     * Name of the preferences file; instances built with the same name read and write the same
     * data.
     */
    private final String mName;
    private final Context mContext;

    public SharedPreferencesUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * String类型数据的保存
     */
    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * The overload is picked by defValue's static type. getValue(k, 0) reads an int, getValue(k,
     * 0L) a long and getValue(k, 0f) a float. Reading a key that was stored under a different type
     * throws ClassCastException.
     */
    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * int类型数据的保存
     */
    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * boolean类型数据的保存
     */
    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * float类型数据的保存
     */
    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    /**
     * long类型数据的保存
     */
    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * String的set集合的保存
     */
    public void putValue(String key, Set<String> value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }
    /**
     * 删除key为key的这组数据
     */
    public void remove(String key) {
        // Removing a key that is not present leaves the file unchanged.
        getEditor().remove(key).apply();
    }

    /**
     * 删除这个实例中的所有数据
     */
    public void clear() {
        // Clears only the keys in this named file, not other preference files.
        getEditor().clear().apply();
    }

    /**
     * 是否包含key为key的数据
     */
    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * 获取这个文件的所有键值对
     */
    public Map<String, ?> getAll() {
        // Each value keeps the type it was stored with; the map is empty when the file has no
        // entries.
        return getSharedPreferences().getAll();
    }

    /**
     * 提供一个SharedPreferences实例
     */
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * 提供一个SharedPreferences.Editor实例
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

}
