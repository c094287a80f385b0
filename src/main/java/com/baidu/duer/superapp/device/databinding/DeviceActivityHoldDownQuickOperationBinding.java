/*
 * Abstract data-binding base for the hold-down quick-operation screen. It holds the bindable
 * HoldDownQuickOperationViewModel, and the concrete subclass stores it, marks its bindings dirty
 * and requests a rebind when setViewModel is called.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public abstract class DeviceActivityHoldDownQuickOperationBinding extends ViewDataBinding {
    @Bindable
    protected HoldDownQuickOperationViewModel viewModel;

    protected DeviceActivityHoldDownQuickOperationBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel);
}
