/*
 * Adapter base for lists that use one layout, given to the constructor, for every view type. The
 * no-argument constructor leaves the layout id at 0.
 */
package com.baidu.duer.superapp.device.base;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleDataBindingAdapter<M, B extends ViewDataBinding> extends BaseDataBindingAdapter<M, B> {
    private int layoutId;

    protected SimpleDataBindingAdapter() {
    }

    protected SimpleDataBindingAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    @LayoutRes
    protected int getLayoutId(int viewType) {
        return layoutId;
    }
}
