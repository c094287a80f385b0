/*
 * Creates the call-translation details binding by resolving six view ids into array slots with
 * mapBindings, with the root ConstraintLayout always in slot 0. It then casts each slot into the
 * parent's fields. No variables exist, so the dirty flag only records whether a rebind is still
 * pending, and executeBindings clears it.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.calltrans.CallTransResourceIds;
import com.baidu.duer.superapp.device.waveview.CustomSeekBar;

public class DeviceActivityCallTransDetailsBindingImpl extends DeviceActivityCallTransDetailsBinding {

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
        viewsWithIds.put(CallTransResourceIds.call_trans_detail_head_bg, 1);
        viewsWithIds.put(CallTransResourceIds.call_trans_detail_pcm_button, 2);
        viewsWithIds.put(CallTransResourceIds.call_trans_pcm_time, 3);
        viewsWithIds.put(CallTransResourceIds.call_trans_detail_seekbar, 4);
        viewsWithIds.put(CallTransResourceIds.call_trans_pcm_trumb_time, 5);
        viewsWithIds.put(CallTransResourceIds.details_list, 6);
    }

    public DeviceActivityCallTransDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root slot plus the six ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private DeviceActivityCallTransDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: seekBar (slot 4, call_trans_detail_seekbar) is
        // passed before pcmTime (slot 3), so changing either list means rechecking both.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (CustomSeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x1 and schedules a rebind, so the binding
        // reports pending work until executeBindings runs.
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
        boolean variableSet = true;
            // Every variable id is reported as set, though none is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the same lock as hasPendingBindings makes the next check return
        // false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
