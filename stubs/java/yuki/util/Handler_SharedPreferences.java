/*
 * Stand-in for the Yuki library, which no package registry serves: string values kept in the
 * context's SharedPreferences.
 */
package yuki.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Handler_SharedPreferences {

    private static final String NAME = "yuki";

    private Handler_SharedPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object getValueByName(Context context, String name, String defaultValue) {
        return preferences(context).getString(name, defaultValue);
    }

    public static void writeSharedPreferences(Context context, String name, String value) {
        preferences(context).edit().putString(name, value).apply();
    }
}
