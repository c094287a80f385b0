// Stand-in for the earbud vendor OTA SDK's preference helper (not served): get/put of one value
// in the app's "ota_sdk" SharedPreferences, as the BES transport calls them.
package lib.common.core.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("ota_sdk", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        Object v = sp(context).getAll().get(key);
        return v == null ? defaultValue : v;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = sp(context).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }
}
