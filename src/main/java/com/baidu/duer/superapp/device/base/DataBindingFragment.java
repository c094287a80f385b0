/*
 * Fragment base that inflates its view from the subclass's BindingConfig and binds the ViewModel
 * and any extra variables, with the fragment as lifecycle owner. It releases the binding when the
 * view is destroyed. The one-time hook onFirstShow runs from a delayed post, queued whenever the
 * framework asks for a transition animation.
 */
package com.baidu.duer.superapp.device.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class DataBindingFragment extends Fragment {

    protected FragmentActivity activity;
    private ViewDataBinding binding;
    protected boolean loaded;

    private static final Handler handler = new Handler();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, since any other context fails this cast.
        activity = ((FragmentActivity) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Each animation request posts another call 280 ms later on a handler that all instances
        // share. The loaded flag in loadOnce limits onFirstShow to the first of these calls for
        // each fragment instance.
        handler.postDelayed(this::loadOnce, 280);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BindingConfig config = getBindingConfig();
        int layoutId = config.getLayoutId();
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        binding.setLifecycleOwner(this);
        binding.setVariable(config.getVariableId(), config.getViewModel());
        SparseArray extraBindings = config.getExtraBindings();
        int size = extraBindings.size();
        for (int i = 0; i < size; i++) {
            binding.setVariable(extraBindings.keyAt(i), extraBindings.valueAt(i));
        }
        // The empty listener makes the root clickable. Touches on blank areas are consumed here
        // instead of falling through to views behind it, such as a fragment added beneath this one
        // in the same container.
        binding.getRoot().setOnClickListener(v -> {
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until onCreateView runs again, getBinding returns null.
        binding.unbind();
        binding = null;
    }

    protected abstract BindingConfig getBindingConfig();

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            onFirstShow();
        }
    }

    protected void onFirstShow() {
    }

    protected ViewDataBinding getBinding() {
        return binding;
    }

}
