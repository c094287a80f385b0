/*
 * Creates the list-screen binding by resolving nineteen view ids into slots with mapBindings and
 * casting each slot into the matching parent field. Slot 0 is the root ConstraintLayout.
 * setVariable routes one variable id to setViewModel and rejects all others. The dirty flag shows
 * whether a rebind is pending until executeBindings clears it.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.calltrans.CallTransConstants;
import com.baidu.duer.oversea.calltrans.CallTransResourceIds;
import com.baidu.duer.oversea.calltrans.viewmodel.CallTransListViewModel;

public class DeviceActivityCallTransListBindingImpl extends DeviceActivityCallTransListBinding {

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
        viewsWithIds.put(CallTransResourceIds.bottom_calling, 1);
        viewsWithIds.put(CallTransResourceIds.bottom_call, 2);
        viewsWithIds.put(CallTransResourceIds.title, 3);
        viewsWithIds.put(CallTransResourceIds.title_back, 4);
        viewsWithIds.put(CallTransResourceIds.title_search, 5);
        viewsWithIds.put(CallTransResourceIds.call_trans_list_empty_image, 6);
        viewsWithIds.put(CallTransResourceIds.call_trans_list_empty_text, 7);
        viewsWithIds.put(CallTransResourceIds.recycler_list, 8);
        viewsWithIds.put(CallTransResourceIds.call_trans_recording_title, 9);
        viewsWithIds.put(CallTransResourceIds.call_trans_recording_title_divider, 10);
        viewsWithIds.put(CallTransResourceIds.call_trans_recording_title_icon, 11);
        viewsWithIds.put(CallTransResourceIds.call_trans_language_selector, 12);
        viewsWithIds.put(CallTransResourceIds.call_trans_title, 13);
        viewsWithIds.put(CallTransResourceIds.extra_arrows, 14);
        viewsWithIds.put(CallTransResourceIds.fragment_call_trans_recording, 15);
        viewsWithIds.put(CallTransResourceIds.middle_content, 16);
        viewsWithIds.put(CallTransResourceIds.bottom_content, 17);
        viewsWithIds.put(CallTransResourceIds.call_trans_time, 18);
        viewsWithIds.put(CallTransResourceIds.audio_record_view, 19);
    }

    public DeviceActivityCallTransListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 20 is the root slot plus the nineteen ids in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds));
    }

    private DeviceActivityCallTransListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order: audioRecordView is slot 19 yet
        // comes first, and bottomCall (slot 2) precedes bottomCalling (slot 1).
        super(bindingComponent, root, 0
            , (com.baidu.duer.superapp.device.view.AudioRecordView) bindings[19]
            , (View) bindings[2]
            , (View) bindings[1]
            , (View) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (View) bindings[9]
            , (View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (View) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 instead of the all-ones start value and schedules a rebind, so
                // hasPendingBindings returns true until executeBindings runs.
                dirtyFlags = 0x2L;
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
        // Only an id equal to CallTransConstants.DEFAULT_COUNT is handled; the cast throws
        // ClassCastException for any other object type, while null passes through.
        if (CallTransConstants.DEFAULT_COUNT == variableId) {
            setViewModel((com.baidu.duer.oversea.calltrans.viewmodel.CallTransListViewModel) variable);
        }
        else {
            // False tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CallTransListViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads it, so no view changes here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock ends the pending state; no view is written.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
