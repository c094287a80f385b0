/*
 * Relays each candidate point reported by the ZXing decoder to the viewfinder overlay, which
 * collects them in a set that it clears at the start of every draw.
 */
package com.baidu.duer.superapp.qrscan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/***
 * 二维码识别结果回调
 *
 */

public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    /**
     * 把可能的二维码点交给取景框
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossiblePoint(point);
    }
}
