/*
 * Holds final references to the views of the call-record details layout: the title and time text,
 * the wave list, the header background, and the playback button with its two time labels. Callers
 * can reach these views without looking them up. The concrete subclass supplies each view through
 * the protected constructor and must keep its parameter order.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeviceActivityCallRecordDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView recordTime;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final RecyclerView recordWave;

  @NonNull
  public final FrameLayout headBg;

  @NonNull
  public final ImageView pcmButton;

  @NonNull
  public final TextView pcmTime;

  @NonNull
  public final TextView pcmThumbTime;

  protected DeviceActivityCallRecordDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView recordTime, TextView recordTitle, RecyclerView recordWave,
      FrameLayout headBg, ImageView pcmButton, TextView pcmTime, TextView pcmThumbTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordTime = recordTime;
    this.recordTitle = recordTitle;
    this.recordWave = recordWave;
    this.headBg = headBg;
    this.pcmButton = pcmButton;
    this.pcmTime = pcmTime;
    this.pcmThumbTime = pcmThumbTime;
  }
}
