/*
 * Converts dp to pixels by calling ScreenUtils, which rounds to the nearest pixel.
 */
package com.baidu.duer.superapp.utils;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
