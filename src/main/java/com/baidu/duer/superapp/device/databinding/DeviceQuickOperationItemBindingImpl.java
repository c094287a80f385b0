/*
 * Binds one quick-operation item. The label comes from the index, the value comes from looking up
 * that index in the map of the view model's quick-operation LiveData, and the icon is shown or
 * hidden by the visible flag. The LiveData is observed through local field 0, so a new model value
 * sets bit 0x1 and refreshes the value text without any setter call. Clicking the root passes the
 * index to the view model's openHoldDownSetting.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

import java.util.HashMap;

public class DeviceQuickOperationItemBindingImpl extends DeviceQuickOperationItemBinding implements com.baidu.duer.superapp.device.ui.click.ClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    /**
     * All bits are set until the constructor's invalidateAll call narrows this to 0x10.
     */
    private long dirtyFlags = -1;

    static {
        includedLayouts = null;
        sparseIds = null;
    }

    public DeviceQuickOperationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: 0 root, 1 label text, 2 value text and 3 icon, matching the casts
        // in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIds));
    }

    private DeviceQuickOperationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the LiveData that executeBindings registers in slot 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.icon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.baidu.duer.superapp.device.ui.click.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        java.lang.Integer index = this.index;
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = this.viewModel;
        // The locals keep a setter from changing the fields between the check and the call. With a
        // null view model the click does nothing.
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.openHoldDownSetting(index);
        }
    }

    @Override
    public void setVisible(@Nullable Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.visible);
        super.requestRebind();
    }

    @Override
    public void setIndex(@Nullable Integer index) {
        this.index = index;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.index);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TwsProQuickOperationViewModel
                                     viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    // dirty flags: 0x1 model live data, 0x2 visible, 0x4 index, 0x8 view model, 0x10 everything invalidated
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        java.lang.Integer index = this.index;
        TwsProQuickOperationViewModel viewModel = this.viewModel;
        int iconVisibility = 0;
        // Mask 0x12 means the visible flag changed (0x2) or this is a full pass (0x10). For
        // example, a null visible unboxes to false, and the icon becomes GONE rather than
        // INVISIBLE.
        if ((dirtyFlags & 0x12L) != 0) {
            boolean isVisible = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x12L) != 0) {
                if (isVisible) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            iconVisibility = isVisible ? View.VISIBLE : View.GONE;
        }
        java.lang.String valueString = null;
        java.lang.String labelString = null;
        // Mask 0x1d covers live data (0x1), index (0x4), view model (0x8) and a full pass. A
        // change to visible alone (0x2) skips this block.
        if ((dirtyFlags & 0x1dL) != 0) {
            // A null index unboxes to 0, so type 0 is used for both the label and the map lookup.
            int type = ViewDataBinding.safeUnbox(index);
            LiveData<QuickOperationModel> modelData = null;
            if (viewModel != null) {
                modelData = viewModel.getQuickOperationLiveData();
            }
            // The LiveData is registered again on each such pass, so a new view model's LiveData
            // replaces the old one in slot 0. A null view model registers null, and nothing is
            // observed.
            updateLiveDataRegistration(0, modelData);
            // The label depends only on the index, so it is skipped when only the model or the
            // view model changed.
            if ((dirtyFlags & 0x14L) != 0) {
                labelString = QuickOperationModel.getStringByType(type);
            }
            QuickOperationModel model = null;
            if (modelData != null) {
                model = modelData.getValue();
            }
            HashMap<Integer, Integer> map = null;
            if (model != null) {
                map = model.getMap();
            }
            // Example: index 2 with a map holding 2→5 gives getStringByType(5). If the view model,
            // its LiveData value, the map or the key is missing, safeUnbox yields 0 and
            // getStringByType(0) is shown.
            valueString = QuickOperationModel.getStringByType(ViewDataBinding.safeUnbox(map != null ? map.get(type) : null));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        // This uses the same 0x1d mask as the computation, so valueString is always computed
        // before it is written.
        if ((dirtyFlags & 0x1dL) != 0) {
            TextViewBindingAdapter.setText(this.valueText, valueString);
        }
        // This uses the same 0x14 mask as the computation, so a labelString left null by a skipped
        // step is never written.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, labelString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites pending bits. That is safe because 0x10 is in every mask, so nothing
            // is skipped.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private boolean onLiveDataChanged(MutableLiveData<QuickOperationModel> liveData, int fieldId) {
        // Only a change to the whole value (BindingIds.all) marks bit 0x1. Any other field id is
        // ignored and reported as false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field: the LiveData from executeBindings.
        switch (localFieldId) {
            case 0:
                return onLiveDataChanged((MutableLiveData<QuickOperationModel>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.visible == variableId) {
            setVisible((java.lang.Boolean) variable);
        } else if (BindingIds.index == variableId) {
            setIndex((java.lang.Integer) variable);
        } else if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
