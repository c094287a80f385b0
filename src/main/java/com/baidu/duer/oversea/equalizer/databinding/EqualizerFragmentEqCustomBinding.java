/*
 * Abstract data-binding base for the custom equalizer fragment layout, holding three bindable
 * variables and final references to the layout's views. The constructor hands the binding
 * component, root view and local field count to ViewDataBinding, then stores each view. Because
 * the view fields are final, they stay fixed for the binding's lifetime.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.ui.EqualizerCustomFragment;
import com.baidu.duer.oversea.equalizer.view.CountDownView;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;
import com.baidu.duer.superapp.device.view.SimpleVideoView;

public abstract class EqualizerFragmentEqCustomBinding extends ViewDataBinding {

    @Bindable
    protected EqualizerViewModel viewModel;

    @Bindable
    protected EqualizerCustomFragment.BackListenerImpl handler;

    @Bindable
    protected CountDownView.CountDownListener countDownListener;


    @NonNull
    public final SimpleVideoView videoView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final Placeholder placeholder;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView submitText;
    /**
     * Views arrive as positional arguments in the same order as the fields. A caller that swaps
     * two of the same type, such as title and subtitle, would bind them to the wrong fields
     * without any compile error.
     */
    protected EqualizerFragmentEqCustomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleVideoView videoView
        , TextView title
        , ImageView icon
        , TextView subtitle
        , Placeholder placeholder
        , ProgressBar progressBar
        , LinearLayout leftPanel
        , LinearLayout rightPanel
        , RelativeLayout container
        , TextView message
        , TextView submitText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.placeholder = placeholder;
        this.progressBar = progressBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.container = container;
        this.message = message;
        this.submitText = submitText;
    }
}
