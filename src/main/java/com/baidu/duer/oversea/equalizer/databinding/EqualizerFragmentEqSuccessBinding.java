/*
 * Abstract data-binding base for the equalizer success layout, holding a bindable viewModel and
 * click handler plus final references to fourteen views, among them a Switch and an
 * EqDistributionView. The constructor forwards the binding component, root and local field count
 * to ViewDataBinding and then stores every view, so none can be replaced later.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.ui.EqualizerSuccessFragment;
import com.baidu.duer.oversea.equalizer.view.EqDistributionView;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;

public abstract class EqualizerFragmentEqSuccessBinding extends ViewDataBinding {

    @Bindable
    protected EqualizerViewModel viewModel;

    @Bindable
    protected EqualizerSuccessFragment.EqualizerSuccessClickProxy handler;


    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Switch switchView;

    @NonNull
    public final EqDistributionView distributionView;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView hintText;
    /**
     * Six arguments share the TextView type, and the compiler cannot catch two of them passed in
     * the wrong order, so the argument order must follow the field order.
     */
    protected EqualizerFragmentEqSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ConstraintLayout contentLayout
        , Switch switchView
        , EqDistributionView distributionView
        , ImageView statusIcon
        , ConstraintLayout footerLayout
        , TextView footerText
        , LinearLayout buttonRow
        , TextView tipText
        , TextView summaryText
        , TextView confirmText
        , RelativeLayout overlayLayout
        , LinearLayout bottomBar
        , TextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.switchView = switchView;
        this.distributionView = distributionView;
        this.statusIcon = statusIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.buttonRow = buttonRow;
        this.tipText = tipText;
        this.summaryText = summaryText;
        this.confirmText = confirmText;
        this.overlayLayout = overlayLayout;
        this.bottomBar = bottomBar;
        this.hintText = hintText;
    }
}
