/*
 * Callback that receives the rectangle after a drag or scale changes the matrix.
 */
package com.baidu.duer.superapp.commonui.photoview;

import android.graphics.RectF;

public interface MatrixChangeListener {
    /**
     * 拖动或者放大缩小引起的矩阵变化。
     * @param rect 矩形区域
     */
    void onMatrixChanged(RectF rect);
}
