/*
 * Binds the notes fragment's 10 views into slots and keeps a view model, but wires nothing. The
 * layout has no binding expressions, so executeBindings is empty and no binding is ever pending.
 * setVariable accepts only the viewmodel id and reports any other id as unknown by returning
 * false. invalidateAll still queues a rebind, which then runs the empty executeBindings.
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
import android.widget.TextView;
import androidx.constraintlayout.widget.Placeholder;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;

/**
 * Binding of equalizer_fragment_eq_notes: the layout has no binding expressions, so variables are only kept.
 */
public class EqualizerFragmentEqNotesBindingImpl extends EqualizerFragmentEqNotesBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slot 0 is the root, so the 10 views make
        // 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.close_icon, 2);
        sViewsWithIds.put(R.id.info_icon, 3);
        sViewsWithIds.put(R.id.placeholder, 4);
        sViewsWithIds.put(R.id.row1, 5);
        sViewsWithIds.put(R.id.row2, 6);
        sViewsWithIds.put(R.id.row3, 7);
        sViewsWithIds.put(R.id.row4, 8);
        sViewsWithIds.put(R.id.notes_layout, 9);
        sViewsWithIds.put(R.id.notes_text, 10);
    }

    public EqualizerFragmentEqNotesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqNotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (Placeholder) bindings[4]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[10]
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
        // Stored for the fragment to read; no view in this layout is bound to it.
        if (BR.viewmodel == variableId) {
            viewModel = (com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel) variable;
            return true;
        }
        // Any other id, such as click, is refused, so a caller that sets it finds out from the
        // return value.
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
