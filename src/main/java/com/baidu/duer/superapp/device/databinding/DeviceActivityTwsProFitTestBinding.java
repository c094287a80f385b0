package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel;

/**
 * Binding of device_activity_tws_pro_fit_test: the views the implementation hands over, in its
 * order, and the views TwsProFitDetectionActivity reads by id.
 */
public abstract class DeviceActivityTwsProFitTestBinding extends ViewDataBinding {
  @NonNull
  public final TextView button;

  @NonNull
  public final ConstraintLayout fitDetectionContent;

  @NonNull
  public final ConstraintLayout fitDetectionFailed;

  @NonNull
  public final TextView fitDetectionFailedTitle;

  @NonNull
  public final ConstraintLayout resultLayout;

  @NonNull
  public final ImageView iconAnc;

  @NonNull
  public final TextView iconAncSubTitle;

  @NonNull
  public final TextView iconAncTitle;

  @NonNull
  public final ImageView iconBomb;

  @NonNull
  public final TextView iconBombSubTitle;

  @NonNull
  public final TextView iconBombTitle;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final FrameLayout mboundView0;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView idleLayout;

  @NonNull
  public final TextView detectingView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView startDetectButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView failedTipsText;

  @NonNull
  public final TextView toolTip;

  @NonNull
  public final View bothEarphonesView;

  @NonNull
  public final ImageView leftEarphoneView;

  @NonNull
  public final ImageView rightEarphoneView;

  @Bindable
  protected TwsProFitDetectionViewModel mViewModel;

  protected DeviceActivityTwsProFitTestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView button, ConstraintLayout fitDetectionContent,
      ConstraintLayout fitDetectionFailed, TextView fitDetectionFailedTitle,
      ConstraintLayout resultLayout, ImageView iconAnc, TextView iconAncSubTitle,
      TextView iconAncTitle, ImageView iconBomb, TextView iconBombSubTitle, TextView iconBombTitle,
      ImageView imageLeft, ImageView imageRight, FrameLayout mboundView0, TextView titleText,
      TextView descriptionText, TextView idleLayout, TextView detectingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.fitDetectionContent = fitDetectionContent;
    this.fitDetectionFailed = fitDetectionFailed;
    this.fitDetectionFailedTitle = fitDetectionFailedTitle;
    this.resultLayout = resultLayout;
    this.iconAnc = iconAnc;
    this.iconAncSubTitle = iconAncSubTitle;
    this.iconAncTitle = iconAncTitle;
    this.iconBomb = iconBomb;
    this.iconBombSubTitle = iconBombSubTitle;
    this.iconBombTitle = iconBombTitle;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.mboundView0 = mboundView0;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.idleLayout = idleLayout;
    this.detectingView = detectingView;
    this.rootLayout = _root.findViewById(R.id.root_layout);
    this.titleBar = _root.findViewById(R.id.title_bar);
    this.closeButton = _root.findViewById(R.id.close_button);
    this.startDetectButton = _root.findViewById(R.id.start_detect_button);
    this.doneButton = _root.findViewById(R.id.done_button);
    this.failedTipsText = _root.findViewById(R.id.failed_tips_text);
    this.toolTip = _root.findViewById(R.id.tool_tip);
    this.bothEarphonesView = _root.findViewById(R.id.both_earphones_view);
    this.leftEarphoneView = _root.findViewById(R.id.left_earphone_view);
    this.rightEarphoneView = _root.findViewById(R.id.right_earphone_view);
  }

  public abstract void setViewModel(@Nullable TwsProFitDetectionViewModel viewModel);
}
