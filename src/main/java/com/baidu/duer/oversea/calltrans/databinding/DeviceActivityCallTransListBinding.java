/*
 * Exposes the views of the call-translation list screen as final fields. They cover the title bar
 * with back and search icons, the recycler list with its empty-state image and text, and the
 * recording title row with divider and icon. Also included are the language selector, the
 * recording fragment container, the call time and title labels, and the bottom call bar with its
 * AudioRecordView. A bindable CallTransListViewModel sits beside them. The concrete subclass fills
 * the fields through the constructor in its parameter order and implements setViewModel.
 */
package com.baidu.duer.oversea.calltrans.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.oversea.calltrans.viewmodel.CallTransListViewModel;
import com.baidu.duer.superapp.device.view.AudioRecordView;

public abstract class DeviceActivityCallTransListBinding extends ViewDataBinding {
  @NonNull
  public final AudioRecordView audioRecordView;

  @NonNull
  public final View bottomCall;

  @NonNull
  public final View bottomCalling;

  @NonNull
  public final View bottomContent;

  @NonNull
  public final TextView languageSelector;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View recordingTitle;

  @NonNull
  public final View recordingTitleDivider;

  @NonNull
  public final ImageView recordingTitleIcon;

  @NonNull
  public final TextView callTime;

  @NonNull
  public final TextView callTitle;

  @NonNull
  public final ImageView extraArrows;

  @NonNull
  public final FrameLayout recordingFragment;

  @NonNull
  public final View middleContent;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final View title;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final ImageView titleSearch;

  /**
   * The layout's only variable; subclasses store it here, and the annotation exposes it to data
   * binding.
   */
  @Bindable
  protected CallTransListViewModel mViewModel;

  protected DeviceActivityCallTransListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioRecordView audioRecordView, View bottomCall, View bottomCalling,
      View bottomContent, TextView languageSelector, ImageView emptyImage, TextView emptyText,
      View recordingTitle, View recordingTitleDivider, ImageView recordingTitleIcon,
      TextView callTime, TextView callTitle, ImageView extraArrows, FrameLayout recordingFragment,
      View middleContent, RecyclerView recyclerList, View title, ImageView titleBack,
      ImageView titleSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioRecordView = audioRecordView;
    this.bottomCall = bottomCall;
    this.bottomCalling = bottomCalling;
    this.bottomContent = bottomContent;
    this.languageSelector = languageSelector;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.recordingTitle = recordingTitle;
    this.recordingTitleDivider = recordingTitleDivider;
    this.recordingTitleIcon = recordingTitleIcon;
    this.callTime = callTime;
    this.callTitle = callTitle;
    this.extraArrows = extraArrows;
    this.recordingFragment = recordingFragment;
    this.middleContent = middleContent;
    this.recyclerList = recyclerList;
    this.title = title;
    this.titleBack = titleBack;
    this.titleSearch = titleSearch;
  }

  /**
   * Null is allowed; the implementation decides whether the views react to the new model.
   */
  public abstract void setViewModel(@Nullable CallTransListViewModel viewModel);
}
