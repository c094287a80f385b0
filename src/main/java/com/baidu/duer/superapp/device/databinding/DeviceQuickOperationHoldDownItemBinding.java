/*
 * Declares the bindable state of a hold-down option item: label text, selected flag, index and
 * HoldDownQuickOperationViewModel. All four setters are left abstract, so the implementation must
 * store each value, mark it dirty and request a rebind.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public abstract class DeviceQuickOperationHoldDownItemBinding extends ViewDataBinding {
    @Bindable
    protected String text;
    @Bindable
    protected Boolean selected;
    @Bindable
    protected Integer index;
    @Bindable
    protected HoldDownQuickOperationViewModel viewModel;

    protected DeviceQuickOperationHoldDownItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The setters take boxed types, so null is an accepted value for each.
     */
    public abstract void setSelected(@Nullable Boolean selected);

    public abstract void setText(@Nullable String text);

    public abstract void setIndex(@Nullable Integer index);

    public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel);
}
