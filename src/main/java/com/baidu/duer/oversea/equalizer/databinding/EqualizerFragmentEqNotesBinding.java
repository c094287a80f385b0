/*
 * Abstract data-binding base for the equalizer notes layout, with one bindable viewModel and final
 * references to its views. The constructor passes the binding component, root and local field
 * count to ViewDataBinding, then stores each view once, so none can be replaced later.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;

public abstract class EqualizerFragmentEqNotesBinding extends ViewDataBinding {

    @Bindable
    protected EqualizerViewModel viewModel;


    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final Placeholder placeholder;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final RelativeLayout notesLayout;

    @NonNull
    public final TextView notesText;
    /**
     * The four LinearLayout rows and the two ImageViews are passed by position, so their argument
     * order must match the field order; a swap between same-typed views still compiles.
     */
    protected EqualizerFragmentEqNotesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout header
        , ImageView closeIcon
        , ImageView infoIcon
        , Placeholder placeholder
        , LinearLayout row1
        , LinearLayout row2
        , LinearLayout row3
        , LinearLayout row4
        , RelativeLayout notesLayout
        , TextView notesText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.closeIcon = closeIcon;
        this.infoIcon = infoIcon;
        this.placeholder = placeholder;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.notesLayout = notesLayout;
        this.notesText = notesText;
    }
}
