package com.baidu.duer.superapp.tts;

import com.baidu.duer.superapp.R;

/**
 * Layout ids of the voice dialog, read from R.
 */
public final class Layouts {
    public static final int tts_asr_card_view = R.layout.tts_asr_card_view;
    public static final int tts_asr_card_view_top = R.layout.tts_asr_card_view_top;

    private Layouts() {
    }
}
