/*
 * Reads and writes ints and strings in the private "smart_bike" SharedPreferences file, opened
 * anew on each call; missing keys read as 0 or "", and apply makes a write visible at once while
 * storing it later.
 */
package net.dorlazo.smartbike.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("smart_bike", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getSP(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        getSP(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }
}
