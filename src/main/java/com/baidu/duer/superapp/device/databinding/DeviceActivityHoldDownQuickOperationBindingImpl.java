/*
 * Binds the hold-down quick-operation screen to its HoldDownQuickOperationViewModel. The layout is
 * a root LinearLayout with two included hold-down items (noise control and the helper) and a
 * noise-control container holding three included option items (open, transparent, close). State
 * lives in dirtyFlags: bit 1 means the model LiveData changed, bit 2 means a new view model was
 * set, and bit 4 means everything was invalidated. executeBindings reads and clears those bits,
 * then pushes model values, fixed texts, icons, indexes and the view model into the child bindings
 * as the bits require. It finishes by running each child's own pending bindings.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public class DeviceActivityHoldDownQuickOperationBindingImpl extends DeviceActivityHoldDownQuickOperationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots: 0 is the root, 1 the noise-control container, 2 and 6 the hold-down
        // items included in the root, and 3 to 5 the noise-control items included in the
        // container.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"device_quick_operation_hold_down_item",
                        "device_quick_operation_hold_down_item"},
                new int[]{2, 6},
                new int[]{DeviceLayouts.device_quick_operation_hold_down_item, DeviceLayouts.device_quick_operation_hold_down_item});
        sIncludes.setIncludes(1, new String[]{"device_quick_operation_noise_control_item", "device_quick_operation_noise_control_item",
                        "device_quick_operation_noise_control_item"},
                new int[]{3, 4, 5},
                new int[]{DeviceLayouts.device_quick_operation_noise_control_item, DeviceLayouts.device_quick_operation_noise_control_item,
                        DeviceLayouts.device_quick_operation_noise_control_item});
        // No views are looked up by id; every reference comes from the slots above.
        sViewsWithIds = null;
    }

    @Nullable
    private final DeviceQuickOperationHoldDownItemBinding noiseControlHoldDownItem;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final DeviceQuickOperationHoldDownItemBinding xiaoDuHelperHoldDownItem;

    @NonNull
    private final LinearLayout noiseControlContainer;
    @Nullable
    private final DeviceQuickOperationNoiseControlItemBinding noiseControlOpenItem;
    @Nullable
    private final DeviceQuickOperationNoiseControlItemBinding noiseControlTransparentItem;

    @Nullable
    private final DeviceQuickOperationNoiseControlItemBinding noiseControlCloseItem;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 4, which still
     * runs every block of the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public DeviceActivityHoldDownQuickOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills a seven-element array in the slot order
        // above, including child bindings for the included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DeviceActivityHoldDownQuickOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: id 0, the model LiveData registered in executeBindings.
        super(bindingComponent, root, 1);
        this.noiseControlHoldDownItem = (DeviceQuickOperationHoldDownItemBinding) bindings[2];
        // setContainedBinding links each child to this binding, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.noiseControlHoldDownItem);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings read to find this view.
        this.rootLayout.setTag(null);
        this.xiaoDuHelperHoldDownItem = (DeviceQuickOperationHoldDownItemBinding) bindings[6];
        setContainedBinding(this.xiaoDuHelperHoldDownItem);
        this.noiseControlContainer = (LinearLayout) bindings[1];
        this.noiseControlContainer.setTag(null);
        this.noiseControlOpenItem = (DeviceQuickOperationNoiseControlItemBinding) bindings[3];
        setContainedBinding(this.noiseControlOpenItem);
        this.noiseControlTransparentItem = (DeviceQuickOperationNoiseControlItemBinding) bindings[4];
        setContainedBinding(this.noiseControlTransparentItem);
        this.noiseControlCloseItem = (DeviceQuickOperationNoiseControlItemBinding) bindings[5];
        setContainedBinding(this.noiseControlCloseItem);
        setRootTag(root);
        // Ensures that the first executeBindings does a full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: bit 4 alone is enough because the masks 7, 4 and 6 in
            // executeBindings all include it.
            this.dirtyFlags = 4;
        }
        this.noiseControlHoldDownItem.invalidateAll();
        this.noiseControlOpenItem.invalidateAll();
        this.noiseControlTransparentItem.invalidateAll();
        this.noiseControlCloseItem.invalidateAll();
        this.xiaoDuHelperHoldDownItem.invalidateAll();
        // Children are invalidated too, since their fixed values and view model are pushed again
        // in the next pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, then each child in turn; any pending child makes the whole
        // screen pending.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.noiseControlHoldDownItem.hasPendingBindings()) {
            return true;
        }
        if (this.noiseControlOpenItem.hasPendingBindings()) {
            return true;
        }
        if (this.noiseControlTransparentItem.hasPendingBindings()) {
            return true;
        }
        if (this.noiseControlCloseItem.hasPendingBindings()) {
            return true;
        }
        if (this.xiaoDuHelperHoldDownItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((HoldDownQuickOperationViewModel) variable);
        } else {
            // Returns false for any id other than viewModel, telling the caller this layout has no
            // such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 reruns the model block, which re-registers on the new view model's LiveData.
            // It also reruns the block that hands the view model to every child. Fixed texts are
            // not reset.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner, so any LiveData it observes follows this screen's
        // lifecycle.
        this.noiseControlHoldDownItem.setLifecycleOwner(lifecycleOwner);
        this.noiseControlOpenItem.setLifecycleOwner(lifecycleOwner);
        this.noiseControlTransparentItem.setLifecycleOwner(lifecycleOwner);
        this.noiseControlCloseItem.setLifecycleOwner(lifecycleOwner);
        this.xiaoDuHelperHoldDownItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...); no other
        // ids are observed.
        switch (localFieldId) {
            case 0:
                return onDataChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Called through onFieldChange; returning true tells the base binding to schedule a rebind.
     */
    private boolean onDataChanged(MutableLiveData<HoldDownQuickOperationModel> holdDownQuickOperationModel, int fieldId) {
        // Only notifications for BindingIds.modelLiveData mark bit 1; other field ids are ignored
        // and return false.
        if (fieldId != BindingIds.modelLiveData) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        boolean modelXiaoDuHelper;
        boolean modelNoiseReductionCloseSelected;
        boolean modelNoiseReductionOpenSelected;
        boolean modelNoiseControl;
        int noiseControlContainerVISIBLEGONE;
        boolean modelNoiseTransOpenSelected;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets new bits for a later pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HoldDownQuickOperationViewModel viewModel2 = this.viewModel;
        LiveData<HoldDownQuickOperationModel> holdDownQuickOperationModelLiveData = null;
        HoldDownQuickOperationModel modelValue = null;
        if ((dirtyFlags2 & 7) != 0) {
            if (viewModel2 != null) {
                holdDownQuickOperationModelLiveData = viewModel2.getModelLiveData();
            }
            // Registering null, when the view model or its LiveData is absent, drops observation
            // of any earlier LiveData.
            updateLiveDataRegistration(0, holdDownQuickOperationModelLiveData);
            if (holdDownQuickOperationModelLiveData != null) {
                modelValue = holdDownQuickOperationModelLiveData.getValue();
            }
            // A missing view model, LiveData or value turns every flag false, which also hides the
            // noise-control container.
            if (modelValue != null) {
                modelNoiseTransOpenSelected = modelValue.getNoiseTransOpenSelected();
                modelNoiseReductionCloseSelected = modelValue.getNoiseReductionCloseSelected();
                modelNoiseControl = modelValue.isNoiseControl();
                modelNoiseReductionOpenSelected = modelValue.getNoiseReductionOpenSelected();
                modelXiaoDuHelper = modelValue.isXiaoDuHelper();
            } else {
                modelXiaoDuHelper = false;
                modelNoiseTransOpenSelected = false;
                modelNoiseReductionCloseSelected = false;
                modelNoiseControl = false;
                modelNoiseReductionOpenSelected = false;
            }
            if ((dirtyFlags2 & 7) != 0) {
                if (modelNoiseControl) {
                    dirtyFlags2 |= 16;
                } else {
                    dirtyFlags2 |= 8;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE. The option items show only while the model's
            // noise-control flag is true, the same flag that selects noiseControlHoldDownItem.
            noiseControlContainerVISIBLEGONE = modelNoiseControl ? 0 : 8;
        } else {
            modelXiaoDuHelper = false;
            modelNoiseTransOpenSelected = false;
            noiseControlContainerVISIBLEGONE = 0;
            modelNoiseReductionCloseSelected = false;
            modelNoiseControl = false;
            modelNoiseReductionOpenSelected = false;
        }
        // Runs on any of bits 1, 2 or 4 and pushes the selection states, the checked states and
        // the container visibility.
        if ((7 & dirtyFlags2) != 0) {
            this.noiseControlHoldDownItem.setSelected(modelNoiseControl);
            this.xiaoDuHelperHoldDownItem.setSelected(modelXiaoDuHelper);
            this.noiseControlContainer.setVisibility(noiseControlContainerVISIBLEGONE);
            this.noiseControlOpenItem.setChecked(modelNoiseReductionOpenSelected);
            this.noiseControlTransparentItem.setChecked(modelNoiseTransOpenSelected);
            this.noiseControlCloseItem.setChecked(modelNoiseReductionCloseSelected);
        }
        // Runs only on full invalidation. Texts come from string resources, icons come through
        // AppCompatResources, and each item gets its fixed index (106 and 105 for the hold-down
        // items, 201 to 203 for the options).
        if ((4 & dirtyFlags2) != 0) {
            this.noiseControlHoldDownItem.setText(getRoot().getResources().getString(StringResourceIds.device_setting_noise_control));
            this.noiseControlHoldDownItem.setIndex(106);
            this.xiaoDuHelperHoldDownItem.setText(getRoot().getResources().getString(StringResourceIds.device_setting_xiaodu_helper));
            this.xiaoDuHelperHoldDownItem.setIndex(105);
            this.noiseControlOpenItem
                    .setIcon(AppCompatResources.getDrawable(getRoot().getContext(),
                            DrawableResources.device_noise_control_item_open));
            this.noiseControlOpenItem.setTitle(getRoot().getResources().getString(StringResourceIds.device_noise_control_open_sub));
            this.noiseControlOpenItem.setValue(getRoot().getResources().getString(StringResourceIds.device_noise_control_open));
            this.noiseControlOpenItem.setIndex(200 + 1);
            this.noiseControlTransparentItem
                    .setIcon(AppCompatResources.getDrawable(getRoot().getContext(),
                            DrawableResources.device_noise_control_item_tongtou));
            this.noiseControlTransparentItem
                    .setTitle(getRoot().getResources().getString(StringResourceIds.device_noise_control_transparent_sub));
            this.noiseControlTransparentItem.setValue(getRoot().getResources().getString(StringResourceIds.device_noise_control_transparent));
            this.noiseControlTransparentItem.setIndex(200 + 2);
            this.noiseControlCloseItem
                    .setIcon(AppCompatResources.getDrawable(getRoot().getContext(),
                            DrawableResources.device_noise_control_item_close));
            this.noiseControlCloseItem.setTitle(getRoot().getResources().getString(StringResourceIds.device_noise_control_close_sub));
            this.noiseControlCloseItem.setValue(getRoot().getResources().getString(StringResourceIds.device_noise_control_close));
            this.noiseControlCloseItem.setIndex(200 + 3);
        }
        // On bits 2 or 4, each child receives the same view model, which may be null.
        if ((6 & dirtyFlags2) != 0) {
            this.noiseControlHoldDownItem.setViewModel(viewModel2);
            this.xiaoDuHelperHoldDownItem.setViewModel(viewModel2);
            this.noiseControlOpenItem.setViewModel(viewModel2);
            this.noiseControlTransparentItem.setViewModel(viewModel2);
            this.noiseControlCloseItem.setViewModel(viewModel2);
        }
        // Children run their own pending bindings after this pass has set their variables, so the
        // values pushed above reach their views in this same call.
        executeBindingsOn(this.noiseControlHoldDownItem);
        executeBindingsOn(this.noiseControlOpenItem);
        executeBindingsOn(this.noiseControlTransparentItem);
        executeBindingsOn(this.noiseControlCloseItem);
        executeBindingsOn(this.xiaoDuHelperHoldDownItem);
    }
}
