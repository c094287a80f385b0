/*
 * Declares the bindable state of a noise-control option item: checked flag, title, value text,
 * icon drawable, index and a HoldDownQuickOperationViewModel, each with an abstract setter the
 * implementation must supply. Three views (title, value and icon) are exposed as public final
 * fields. The constructor sets them once, from views the implementation has already looked up.
 */
package com.baidu.duer.superapp.device.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public abstract class DeviceQuickOperationNoiseControlItemBinding extends ViewDataBinding {
    @Bindable
    protected Boolean mChecked;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected String mTitle;
    @Bindable
    protected Drawable mIcon;
    @Bindable
    protected String mValue;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final ImageView iconView;
    @Bindable
    protected Integer mIndex;
    /**
     * The view model type is the same HoldDownQuickOperationViewModel that the hold-down item
     * binding uses, so clicks on both item kinds can go to one view model.
     */
    @Bindable
    protected HoldDownQuickOperationViewModel
            mViewModel;

    protected DeviceQuickOperationNoiseControlItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleView, TextView valueView, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
        this.iconView = iconView;
    }

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setChecked(@Nullable Boolean checked);

    public abstract void setTitle(@Nullable String title);

    public abstract void setValue(@Nullable String value);

    public abstract void setIndex(@Nullable Integer index);

    public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel
                                              viewModel);
}
