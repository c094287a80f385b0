/*
 * Declares the state of a quick-operation item: a visible flag, an index and a
 * TwsProQuickOperationViewModel, each with an abstract setter. It also exposes three public views
 * (icon, value text and label text), which the implementation passes in after mapping the layout.
 * The view references are final and are set once in the constructor.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

public abstract class DeviceQuickOperationItemBinding extends ViewDataBinding {
    @Bindable
    protected Boolean visible;
    @Bindable
    protected Integer index;
    @Bindable
    protected TwsProQuickOperationViewModel
            viewModel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView labelText;

    /**
     * The three views arrive already looked up, and this constructor only stores them.
     */
    protected DeviceQuickOperationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon, TextView valueText, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.valueText = valueText;
        this.labelText = labelText;
    }

    public abstract void setVisible(@Nullable Boolean visible);

    public abstract void setIndex(@Nullable Integer index);

    public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel
                                              viewModel);
}
