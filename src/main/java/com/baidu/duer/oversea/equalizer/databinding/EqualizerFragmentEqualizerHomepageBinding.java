/*
 * Abstract data-binding base for the equalizer home page layout. It holds the three bindable
 * variables the layout declares: the page's EqualizerViewModel, the shared EqGlobalViewModel and
 * the fragment's ClickProxy. The generated Impl subclass assigns them through setVariable.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.ui.EqualizerHomePageFragment;
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;

/**
 * Abstract binding for the equalizer home page layout.
 */
public abstract class EqualizerFragmentEqualizerHomepageBinding extends ViewDataBinding {

    @Bindable
    protected EqualizerViewModel vm;

    @Bindable
    protected EqGlobalViewModel globalVm;

    @Bindable
    protected EqualizerHomePageFragment.ClickProxy click;

    /**
     * Hands the binding component, root view and count of observed local fields to
     * ViewDataBinding; the Impl passes zero, so nothing is observed.
     */
    protected EqualizerFragmentEqualizerHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
