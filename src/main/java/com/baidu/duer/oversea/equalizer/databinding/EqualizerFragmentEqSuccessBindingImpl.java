/*
 * Binds the success fragment's 14 views into slots and keeps a view model and a click proxy, but
 * wires nothing to them. The layout has no binding expressions, so executeBindings is empty and no
 * binding is ever pending. setVariable accepts only the viewmodel and clickProxy ids and returns
 * false for any other id. invalidateAll queues a rebind that does nothing, so the fragment must
 * attach any listeners to the view fields itself.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.baidu.duer.oversea.equalizer.ui.EqualizerSuccessFragment;
import com.baidu.duer.oversea.equalizer.view.EqDistributionView;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;

/**
 * Binding of equalizer_fragment_eq_success: the layout has no binding expressions, so variables are only kept.
 */
public class EqualizerFragmentEqSuccessBindingImpl extends EqualizerFragmentEqSuccessBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slot 0 is the root, so the 14 views make
        // 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.switch_view, 3);
        sViewsWithIds.put(R.id.distribution_view, 4);
        sViewsWithIds.put(R.id.status_icon, 5);
        sViewsWithIds.put(R.id.footer_layout, 6);
        sViewsWithIds.put(R.id.footer_text, 7);
        sViewsWithIds.put(R.id.button_row, 8);
        sViewsWithIds.put(R.id.tip_text, 9);
        sViewsWithIds.put(R.id.summary_text, 10);
        sViewsWithIds.put(R.id.confirm_text, 11);
        sViewsWithIds.put(R.id.overlay_layout, 12);
        sViewsWithIds.put(R.id.bottom_bar, 13);
        sViewsWithIds.put(R.id.hint_text, 14);
    }

    public EqualizerFragmentEqSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 15 must match the highest index in sViewsWithIds plus one, or the
        // casts below would read missing slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (Switch) bindings[3]
                , (EqDistributionView) bindings[4]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (RelativeLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[14]
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings never has anything to apply.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewmodel == variableId) {
            viewModel = (com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel) variable;
            return true;
        }
        if (BR.clickProxy == variableId) {
            // The proxy is only stored here; no view in this binding gets a listener from it.
            handler = (com.baidu.duer.oversea.equalizer.ui.EqualizerSuccessFragment.EqualizerSuccessClickProxy) variable;
            return true;
        }
        // Any other id, such as click, is refused and the caller gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
