package com.baidu.duer.superapp.commonui.photoview;

/**
 * Receives each incremental scale factor together with its gesture focus.
 */
public interface ScaleChangeListener {
    /**
     * @param scaleFactor   float - 放大缩小比例.
     * @param focusX  float - 手势焦点.
     * @param focusY  float - 手势焦点.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
