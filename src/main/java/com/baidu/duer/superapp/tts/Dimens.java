package com.baidu.duer.superapp.tts;

import com.baidu.duer.superapp.R;

/**
 * Dimension ids of the voice dialog, read from R.
 */
public final class Dimens {
    public static final int tts_ars_dialog_height_total = R.dimen.tts_ars_dialog_height_total;

    private Dimens() {
    }
}
