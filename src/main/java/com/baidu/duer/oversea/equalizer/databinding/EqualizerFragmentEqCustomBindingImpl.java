/*
 * Binds the custom-test fragment's views and wires them by hand instead of through binding
 * expressions. The constructor maps the 11 views into slots, setVariable stores the view model,
 * the click handler and the count-down listener, and executeBindings then wires everything once.
 * Wiring waits until both a view model and a lifecycle owner exist. After that, the test's state
 * LiveData drives the count-down, the progress bar and the tip, and the panels and button forward
 * taps to the view model.
 */
package com.baidu.duer.oversea.equalizer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.oversea.equalizer.BR;
import com.baidu.duer.oversea.equalizer.EqBindAdapterKt;
import com.baidu.duer.oversea.equalizer.EqState;
import com.baidu.duer.oversea.equalizer.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Placeholder;
import com.baidu.duer.oversea.equalizer.ui.EqualizerCustomFragment;
import com.baidu.duer.oversea.equalizer.view.CountDownView;
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel;
import com.baidu.duer.superapp.device.view.SimpleVideoView;

/**
 * Binding of equalizer_fragment_eq_custom: the count-down, tip and progress follow the test's state (EqBindAdapter),
 * the two panels answer heard / not heard, and the button goes to the next tone or, after the last one, finishes.
 */
public class EqualizerFragmentEqCustomBindingImpl extends EqualizerFragmentEqCustomBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slot 0 is the root, so together with these
        // 11 views there are 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
        sViewsWithIds.put(R.id.placeholder, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.left_panel, 7);
        sViewsWithIds.put(R.id.right_panel, 8);
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.message, 10);
        sViewsWithIds.put(R.id.submit_text, 11);
    }

    public EqualizerFragmentEqCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SimpleVideoView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (Placeholder) bindings[5]
                , (ProgressBar) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues the first pass of executeBindings, which does nothing until setVariable has
        // supplied a view model and a lifecycle owner is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work until the one-time wiring has run, so executePendingBindings keeps
        // retrying it.
        return !bound;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewmodel == variableId) {
            // Read only when the views are wired; a view model set after that has no effect on the
            // existing observers.
            viewModel = (com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel) variable;
            return true;
        }
        if (BR.click == variableId) {
            handler = (com.baidu.duer.oversea.equalizer.ui.EqualizerCustomFragment.BackListenerImpl) variable;
            return true;
        }
        if (BR.countDownListener == variableId) {
            // Passed to the count-down view once at wiring time, so a listener set later is not
            // applied.
            countDownListener = (com.baidu.duer.oversea.equalizer.view.CountDownView.CountDownListener) variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set only by executeBindings and never reset; invalidateAll does not clear it, so observers
     * and click listeners are attached at most once.
     */
    private boolean bound;

    @Override
    protected void executeBindings() {
        EqualizerViewModel vm = viewModel;
        androidx.lifecycle.LifecycleOwner owner = getLifecycleOwner();
        // Returns early while either dependency is missing, so the binding can be created before
        // the fragment supplies them.
        if (vm == null || owner == null || bound) {
            return;
        }
        // Set before wiring, so a rebind that runs during the wiring does not attach observers a
        // second time.
        bound = true;
        // The count-down view has no slot in sViewsWithIds, so it is looked up from the root.
        CountDownView countDown = getRoot().findViewById(R.id.count_down_view);
        EqBindAdapterKt.setCountDownListener(countDown, countDownListener);
        vm.getStateLiveData().observe(owner, state -> {
            EqBindAdapterKt.setCountDownState(countDown, state);
            EqBindAdapterKt.setProgressVisible(progressBar, state);
            // A null state still reaches the count-down and progress bar, but the tip text keeps
            // its last value; the order index is read when the state changes and is not itself
            // observed.
            if (state != null) {
                EqBindAdapterKt.setTipText(message, state, vm.getOrderIndex().get());
            }
        });
        vm.getNextButtonText().observe(owner, submitText::setText);
        // The handler field is read when the icon is tapped, so a handler set after wiring is the
        // one called.
        icon.setOnClickListener(v -> handler.onBackClick());
        leftPanel.setOnClickListener(v -> vm.onHeard());
        rightPanel.setOnClickListener(v -> vm.onNotHeard());
        submitText.setOnClickListener(v -> {
            // In the SUCCESS state the same button finishes the test; in every other state it
            // moves to the next tone.
            if (vm.getStateLiveData().getValue() == EqState.SUCCESS) {
                vm.done();
            } else {
                vm.nextMusic();
            }
        });
    }
}
