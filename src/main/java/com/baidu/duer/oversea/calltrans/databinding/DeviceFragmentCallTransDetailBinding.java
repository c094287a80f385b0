/*
 * Holds the single RecyclerView of the call-translation detail fragment layout, which the concrete
 * subclass passes in through the protected constructor.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeviceFragmentCallTransDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView detailsList;

  protected DeviceFragmentCallTransDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView detailsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsList = detailsList;
  }
}
