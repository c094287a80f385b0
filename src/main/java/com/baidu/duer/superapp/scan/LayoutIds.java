package com.baidu.duer.superapp.scan;

import com.baidu.duer.superapp.R;

/**
 * Layouts of the QR scan screen.
 */
public final class LayoutIds {
    public static final int qrscan_capture = R.layout.qrscan_capture;
}
