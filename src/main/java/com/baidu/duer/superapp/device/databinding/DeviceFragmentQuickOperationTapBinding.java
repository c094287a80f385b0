/*
 * Declares the bindable shape of a tap quick-operation layout: left and right image views as final
 * fields and a nullable @Bindable view model. Subclasses set the view model through the abstract
 * setViewModel.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

public abstract class DeviceFragmentQuickOperationTapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * Written only by a subclass's setViewModel and may be null.
   */
  @Bindable
  protected TwsProQuickOperationViewModel mViewModel;

  /**
   * Both images are stored exactly as passed; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected DeviceFragmentQuickOperationTapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView leftImage, ImageView rightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
