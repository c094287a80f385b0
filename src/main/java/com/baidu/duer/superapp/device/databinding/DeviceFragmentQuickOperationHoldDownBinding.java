/*
 * Declares the bindable shape of a hold-down quick-operation layout: two image views and a
 * settings row view as final fields, plus a nullable @Bindable view model. The view model is
 * written only through the abstract setViewModel, which subclasses implement.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

public abstract class DeviceFragmentQuickOperationHoldDownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView holdDownImage;

  @NonNull
  public final ImageView holdDownLayer;

  @NonNull
  public final SettingSecondaryItemView quickControlCall;

  /**
   * Subclasses assign this in setViewModel; it may be null.
   */
  @Bindable
  protected TwsProQuickOperationViewModel mViewModel;

  protected DeviceFragmentQuickOperationHoldDownBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView holdDownImage, ImageView holdDownLayer,
      SettingSecondaryItemView quickControlCall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.holdDownImage = holdDownImage;
    this.holdDownLayer = holdDownLayer;
    this.quickControlCall = quickControlCall;
  }

  /**
   * Implementations store the view model, mark it dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
