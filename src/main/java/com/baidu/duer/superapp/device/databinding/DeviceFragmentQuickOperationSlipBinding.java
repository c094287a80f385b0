/*
 * Declares the bindable shape of a slip quick-operation layout: one image view as a final field
 * and a nullable @Bindable view model. Subclasses set the view model through the abstract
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

public abstract class DeviceFragmentQuickOperationSlipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tapImage;

  @Bindable
  protected TwsProQuickOperationViewModel mViewModel;

  /**
   * The image is stored as given; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected DeviceFragmentQuickOperationSlipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView tapImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tapImage = tapImage;
  }

  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
