/*
 * Holds the DMA OTA screen's layout id, read from the core module's R.
 */
package com.baidu.duer.superapp.ids;

import com.baidu.duer.superapp.core.R;

/** Layouts (read from R). */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int dma_ota_activity = R.layout.dma_ota_activity;
}
