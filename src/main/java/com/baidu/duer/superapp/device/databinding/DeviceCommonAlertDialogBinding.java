/*
 * Holds typed references to the views of an alert dialog layout: a title, content text, cancel and
 * save texts, and two plain divider views. They are public final fields assigned once by the
 * constructor from views the subclass locates. No bindable variables are declared.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DeviceCommonAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View dialogDivider;

  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView titleText;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass will track;
   * each view argument is stored exactly as given.
   */
  protected DeviceCommonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView contentText, View dialogDivider, View middleLine,
      TextView saveButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.contentText = contentText;
    this.dialogDivider = dialogDivider;
    this.middleLine = middleLine;
    this.saveButton = saveButton;
    this.titleText = titleText;
  }
}
