/*
 * Builds the call-record details binding from an inflated view tree. The static table maps each
 * view id to a slot in the array that mapBindings fills, with slot 0 holding the root
 * ConstraintLayout. The private constructor then casts each slot to the type the parent expects.
 * The layout has no variables, so binding work only sets and clears the dirty flag.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.calltrans.CallTransResourceIds;

public class DeviceActivityCallRecordDetailsBindingImpl extends DeviceActivityCallRecordDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(CallTransResourceIds.call_record_title, 1);
        viewsWithIds.put(CallTransResourceIds.call_record_time, 2);
        viewsWithIds.put(CallTransResourceIds.call_trans_detail_head_bg, 3);
        viewsWithIds.put(CallTransResourceIds.call_record_wave, 4);
        viewsWithIds.put(CallTransResourceIds.call_trans_pcm_trumb_time, 5);
        viewsWithIds.put(CallTransResourceIds.call_trans_pcm_time, 6);
        viewsWithIds.put(CallTransResourceIds.call_trans_detail_pcm_button, 7);
    }

    public DeviceActivityCallRecordDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 8 is the root's slot 0 plus the seven ids in the table; adding an id needs a
        // new slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private DeviceActivityCallRecordDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: recordTime comes first
        // but is slot 2 (call_record_time), while recordTitle is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer set every bit; this narrows the flag to 0x1 and requests a rebind,
        // so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports it as set, but stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views; clearing the flags under the lock only ends the
        // pending state.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
