/*
 * Binds one hold-down option item: a constraint-layout root with a title text and an icon whose
 * drawable switches between a selected and an unselected resource. Each setter sets a dirty bit
 * (0x1 text, 0x2 index, 0x4 selected, 0x8 view model), 0x10 marks a full pass, and executeBindings
 * updates only the views those bits affect. Clicking the root calls onItemClick, which passes the
 * current index to the view model's toggleOption. Index and view model have no view of their own
 * and are read only when a click happens.
 */
package com.baidu.duer.superapp.device.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public class DeviceQuickOperationHoldDownItemBindingImpl extends DeviceQuickOperationHoldDownItemBinding implements com.baidu.duer.superapp.device.ui.click.ClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.ImageView icon;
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

    public DeviceQuickOperationHoldDownItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: root, title text and icon. There are no includes and no views
        // found only by id, so both static tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sparseIds));
    }

    private DeviceQuickOperationHoldDownItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.baidu.duer.superapp.device.ui.click.ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel viewModel = this.viewModel;
        // The fields are read into locals once, so a setter cannot change them between the null
        // check and the call. With no view model the click does nothing, and a null index is
        // passed on as it is.
        boolean viewModelNotNull = viewModel != null;
        Integer index = this.index;
        if (viewModelNotNull) {
            viewModel.toggleOption(index);
        }
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            // OR keeps the bits of other setters that have not been applied yet.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.selected);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.text);
        super.requestRebind();
    }

    @Override
    public void setIndex(@Nullable Integer index) {
        this.index = index;
        synchronized (this) {
            // Bit 0x2 appears in none of the masks in executeBindings. A new index changes no view
            // and only matters at the next click.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.index);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so setter calls made from here on
            // start a new set.
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.text;
        java.lang.Boolean selected = this.selected;
        Drawable iconDrawable = null;

        // Mask 0x14 means the selected flag changed (0x4) or this is a full pass (0x10).
        if ((dirtyFlags & 0x14L) != 0) {

            // safeUnbox turns a null selected into false. An item whose selected flag was never
            // set therefore shows the unselected drawable.
            boolean isSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x14L) != 0) {
                if (isSelected) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (isSelected) {
                // The drawable is loaded through the icon's own context.
                iconDrawable = AppCompatResources.getDrawable(icon.getContext(), DrawableResources.device_hold_down_selected);
            } else {
                iconDrawable = AppCompatResources.getDrawable(icon.getContext(), DrawableResources.device_hold_down_unselected);
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on a full pass. Later text or selection changes do not
            // attach it again.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Mask 0x11 means the text changed (0x1) or this is a full pass. A null text is passed
            // through to the adapter.
            TextViewBindingAdapter.setText(this.titleText, text);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
        }
    }

    @Override
    public void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Like the index, bit 0x8 drives no view update. onItemClick reads the view model when
            // a click happens.
            dirtyFlags |= 0x8L;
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
        // This item has no child bindings, so only its own flags are checked.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask in executeBindings, so the full pass rewrites the listener,
            // the title and the icon.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.text == variableId) {
            setText((java.lang.String) variable);
        } else if (BindingIds.index == variableId) {
            setIndex((java.lang.Integer) variable);
        } else if (BindingIds.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        } else if (BindingIds.viewModel == variableId) {
            setViewModel((HoldDownQuickOperationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
