/*
 * Does nothing on each animation frame; subclasses override onAnimationUpdate only as needed.
 */
package com.baidu.duer.superapp.commonui;

import android.animation.ValueAnimator;

// Empty AnimatorUpdateListener implementation
class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
