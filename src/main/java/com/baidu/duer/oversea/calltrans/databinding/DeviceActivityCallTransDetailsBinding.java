/*
 * Keeps final references to the views of the call-translation details layout: the header
 * background, the playback button, a CustomSeekBar, two time labels and the FrameLayout that hosts
 * the details list. The matching subclass passes them in through the protected constructor in this
 * parameter order.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.waveview.CustomSeekBar;

public abstract class DeviceActivityCallTransDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View headBg;

  @NonNull
  public final ImageView pcmButton;

  @NonNull
  public final CustomSeekBar seekBar;

  @NonNull
  public final TextView pcmTime;

  @NonNull
  public final TextView pcmThumbTime;

  @NonNull
  public final FrameLayout detailsList;

  protected DeviceActivityCallTransDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View headBg, ImageView pcmButton, CustomSeekBar seekBar,
      TextView pcmTime, TextView pcmThumbTime, FrameLayout detailsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headBg = headBg;
    this.pcmButton = pcmButton;
    this.seekBar = seekBar;
    this.pcmTime = pcmTime;
    this.pcmThumbTime = pcmThumbTime;
    this.detailsList = detailsList;
  }
}
