/*
 * Keeps client-side values in one private SharedPreferences file named after the app's package
 * plus ".v2.playerprefs", reached through a single shared instance. initSdk must run first,
 * because every static save, get and remove call goes through Instance().mSharedPreferences, which
 * stays null until then. Writes go through apply, so they are committed asynchronously. Doubles
 * are stored as strings and maps as JSON text, and only getDouble and getMap turn them back into
 * values.
 */
package com.elrolix.a.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Useful methods to store client-side data.
 */
public class LocalDataUtil
{
    /**
     * Created eagerly when the class loads, so Instance() always returns this same object.
     */
    private static final LocalDataUtil staticLocalDataUtil = new LocalDataUtil();
    private SharedPreferences mSharedPreferences;
    private Context mContext;

    public static LocalDataUtil Instance()
    {
        return staticLocalDataUtil;
    }

    private Context getContext()
    {
        return mContext;
    }

    public void initSdk(Context context)
    {
        mContext = context;
        // Call this on Instance(): the context is read back through the singleton, so it only
        // matches the one just stored when this object is that singleton.
        String fileName = Instance().getContext().getPackageName() + ".v2.playerprefs";
        mSharedPreferences = Instance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void save(String key, boolean value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(String key, int value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void save(String key, String value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void save(String key, long value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(String key, float value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * SharedPreferences has no double type, so the value is kept as text, e.g. 0.1 is stored as
     * "0.1", which keeps the precision that putFloat would lose.
     */
    public static void saveDouble(String key, double value)
    {
        SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
        editor.putString(key, Double.toString(value));
        editor.apply();
    }

    /**
     * The map becomes one JSON string under the key, e.g. {a=1} is stored as {"a":"1"}, and getMap
     * reads it back.
     */
    public static void save(String key, Map<String, String> map)
    {
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        save(key, jsonString);
    }

    public static Map<String, String> getMap(String key, Map<String, String> defaultValue)
    {
        Map<String, String> data = defaultValue;
        if (Instance().mSharedPreferences.contains(key))
        {
            // The default is turned into JSON only as a fallback for getString, and because
            // contains(key) is true the stored text is what comes back.
            JSONObject jsonObject = new JSONObject(defaultValue);
            String jsonString = jsonObject.toString();
            jsonString = getString(key, jsonString);

            try
            {
                // A fresh map is filled and assigned to data only after every key has been copied,
                // so text that is not valid JSON leaves the default in place.
                Map<String, String> map = new HashMap<>();
                JSONObject json = new JSONObject(jsonString);
                Iterator<String> keys = json.keys();
                while (keys.hasNext())
                {
                    String k = keys.next();
                    // optString turns non-string JSON values into their text, e.g. {"n":5} gives
                    // "5".
                    String v = json.optString(k);
                    map.put(k, v);
                }
                data = map;
            }
            catch (Throwable ignored) {}
        }
        return data;
    }

    /**
     * Parses the stored text, and any failure, such as text that is not a number or a value saved
     * with a different type, falls back to the default. With stored "abc" and default 2.5 the
     * result is 2.5, and with a null default the catch returns 0.
     */
    public static double getDouble(String key, Double defaultValue)
    {
        double data = 0;
        try
        {
            String defValue = Double.toString(defaultValue);
            String temp = Instance().mSharedPreferences.getString(key, defValue);
            data = Double.parseDouble(temp);
        }
        catch (Exception ignored)
        {
            data = defaultValue == null ? 0 : defaultValue;
        }
        return data;
    }

    /**
     * These getters pass straight through, so reading a key that was saved with a different type
     * throws ClassCastException, as SharedPreferences does.
     */
    public static float getFloat(String key, float defaultValue)
    {
        return Instance().mSharedPreferences.getFloat(key, defaultValue);
    }

    public static String getString(String key, String defaultValue)
    {
        return Instance().mSharedPreferences.getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue)
    {
        return Instance().mSharedPreferences.getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue)
    {
        return Instance().mSharedPreferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return Instance().mSharedPreferences.getBoolean(key, defaultValue);
    }

    public static void remove(String key)
    {
        // Checking first means an editor is only opened when there is a key to remove.
        if (Instance().mSharedPreferences.contains(key))
        {
            SharedPreferences.Editor editor = Instance().mSharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
