/*
 * Binds a quick-operation screen whose root linear layout includes four copies of the same item
 * layout, and hands one TwsProQuickOperationViewModel to all four items. The setters and
 * invalidateAll record work in dirtyFlags and request a rebind. executeBindings later reads and
 * clears the flags, gives each item a fixed index from 1 to 4 on a full pass, passes on the view
 * model, and then runs each item's own bindings. Lifecycle owner changes and pending-binding
 * checks are passed down to the four child bindings as well.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.BindingIds;

public class DeviceFragmentQuickOperationTapBindingImpl extends DeviceFragmentQuickOperationTapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding item1Binding;
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding item2Binding;
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding item3Binding;
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding item4Binding;
    /**
     * Starts with every bit set. The constructor's invalidateAll call then replaces this with 0x2,
     * so the first executeBindings does a full pass.
     */
    private long dirtyFlags = -1;

    static {
        // There are seven binding slots: slot 0 is the root, slots 1 to 4 are the included item
        // layouts, and slots 5 and 6 are the two image views found by id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        // The includes are registered under the root (slot 0). The three arrays line up by
        // position, so each of the four include tags gets one of slots 1 to 4 and the item layout.
        includedLayouts.setIncludes(0,
                new String[]{"device_quick_operation_item", "device_quick_operation_item", "device_quick_operation_item", "device_quick_operation_item"},
                new int[]{1, 2, 3, 4},
                new int[]{com.baidu.duer.superapp.device.DeviceLayouts.device_quick_operation_item, com.baidu.duer.superapp.device.DeviceLayouts.device_quick_operation_item, com.baidu.duer.superapp.device.DeviceLayouts.device_quick_operation_item, com.baidu.duer.superapp.device.DeviceLayouts.device_quick_operation_item});
        sparseIds = new android.util.SparseIntArray();
        sparseIds.put(com.baidu.duer.superapp.device.DeviceResourceIds.tap_image_layer, 5);
        sparseIds.put(com.baidu.duer.superapp.device.DeviceResourceIds.tap_image, 6);
    }

    public DeviceFragmentQuickOperationTapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIds));
    }

    private DeviceFragmentQuickOperationTapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered (count 0), so onFieldChange can return false. Slot 6
        // (tap_image) and slot 5 (tap_image_layer) go to the base constructor.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
        );
        this.item1Binding = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[1];
        // setContainedBinding links each included item binding to this one as its parent.
        setContainedBinding(this.item1Binding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.item2Binding = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[2];
        setContainedBinding(this.item2Binding);
        this.item3Binding = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[3];
        setContainedBinding(this.item3Binding);
        this.item4Binding = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[4];
        setContainedBinding(this.item4Binding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Only bit 0x1 is added, so the items get the new view model without their indexes
            // being written again.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending when any child still has changes to apply, even if its own
        // flags are zero.
        if (item1Binding.hasPendingBindings()) {
            return true;
        }
        if (item2Binding.hasPendingBindings()) {
            return true;
        }
        if (item3Binding.hasPendingBindings()) {
            return true;
        }
        if (item4Binding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. That is safe because 0x2 is tested by both masks in
            // executeBindings, so no earlier pending bit goes unapplied.
            dirtyFlags = 0x2L;
        }
        item1Binding.invalidateAll();
        item2Binding.invalidateAll();
        item3Binding.invalidateAll();
        item4Binding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        item1Binding.setLifecycleOwner(lifecycleOwner);
        item2Binding.setLifecycleOwner(lifecycleOwner);
        item3Binding.setLifecycleOwner(lifecycleOwner);
        item4Binding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel) variable);
        } else {
            // Any id other than viewModel is left unset and reported with false.
            variableSet = false;
        }
        return variableSet;
    }

    // dirty flags: 0x1 view model, 0x2 everything invalidated
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setter that runs during the pass
            // therefore marks a new rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel ViewModel = this.mViewModel;
        // The indexes never change, so they are written only on a full pass (0x2), for example
        // right after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.item1Binding.setIndex(1);
            this.item2Binding.setIndex(2);
            this.item3Binding.setIndex(3);
            this.item4Binding.setIndex(4);
        }
        // Mask 0x3 covers a new view model (0x1) and a full pass (0x2). A null view model is
        // passed on to the items as null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.item1Binding.setViewModel(ViewModel);
            this.item2Binding.setViewModel(ViewModel);
            this.item3Binding.setViewModel(ViewModel);
            this.item4Binding.setViewModel(ViewModel);
        }
        // The children are run on every pass, whatever the parent's flags, and each child checks
        // its own dirty bits.
        executeBindingsOn(item1Binding);
        executeBindingsOn(item2Binding);
        executeBindingsOn(item3Binding);
        executeBindingsOn(item4Binding);
    }
}
