/*
 * Holds what DataBindingFragment needs to inflate and bind its layout: the layout id, the binding
 * variable id with its ViewModel, and extra variable-to-value pairs that are applied after them.
 */
package com.baidu.duer.superapp.device.base;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

/**
 * model类和layout xml绑定需要的参数
 */
public class BindingConfig {

    private final int layoutId;
    private final int variableId;
    private final ViewModel viewModel;
    private SparseArray extraBindings = new SparseArray();

    public BindingConfig(@NonNull Integer layoutId, @NonNull Integer variableId, @NonNull ViewModel viewModel) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.viewModel = viewModel;
    }

    public BindingConfig addExtraBinding(@NonNull Integer variableId, @NonNull Object value) {
        // The first value for a variable id wins, and a later call with the same id is ignored.
        // Extras are set after the main ViewModel, so an extra that uses variableId replaces the
        // ViewModel.
        if (extraBindings.get(variableId) == null) {
            extraBindings.put(variableId, value);
        }
        return this;
    }

    public SparseArray getExtraBindings() {
        return extraBindings;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public int getVariableId() {
        return variableId;
    }
}
