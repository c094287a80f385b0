/*
 * Concrete binding for the equalizer home page layout. mapBindings fills one slot, the root view,
 * and the private constructor clears its tag and marks the root as bound. setVariable stores the
 * three variables by BR id. No bindings run and no fields are observed, so those variables only
 * travel with the binding.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.BR;
import com.baidu.duer.oversea.equalizer.R;

/**
 * Binding of equalizer_fragment_equalizer_homepage: the layout has no binding expressions, so variables are only kept.
 */
public class EqualizerFragmentEqualizerHomepageBindingImpl extends EqualizerFragmentEqualizerHomepageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Left empty because no view is looked up by id, so mapBindings fills only slot 0.
        sViewsWithIds = new SparseIntArray();
    }

    public EqualizerFragmentEqualizerHomepageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is requested; index 0 is the root view, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqualizerHomepageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This only requests a rebind; executeBindings has nothing to apply, so the request
        // changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            // A value of another type throws ClassCastException here instead of returning false.
            vm = (com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel) variable;
            return true;
        }
        if (BR.globalVm == variableId) {
            globalVm = (com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel) variable;
            return true;
        }
        if (BR.click == variableId) {
            click = (com.baidu.duer.oversea.equalizer.ui.EqualizerHomePageFragment.ClickProxy) variable;
            return true;
        }
        // Any other BR id returns false, reporting that this layout has no such variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
