/*
 * Embeds a skeleton container in a fragment. The info and container can be injected through
 * newInstance. Otherwise the info is read from the "info" argument and the container is looked up
 * by its type. The container gets the arguments in onCreate, builds its view and is created in
 * onCreateView, then receives the fragment's start, resume, pause, stop, init and save-state
 * callbacks.
 */
package com.baidu.duer.superapp.core.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.BaseFragment;

public class ContainerFragment extends BaseFragment {

    private ContainerInfo containerInfo;
    private Container container;

    /**
     * These fields are set only on this object, not in its arguments. When the system recreates
     * the fragment, only the argument path can restore the info, and a fresh container is looked
     * up.
     */
    public static ContainerFragment newInstance(ContainerInfo info, Container container) {
        ContainerFragment fragment = new ContainerFragment();
        fragment.containerInfo = info;
        fragment.container = container;
        return fragment;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without injected info, the serialized "info" argument is tried. If neither exists,
        // finish() is called and the rest of onCreate is skipped.
        if (containerInfo == null) {
            if (getArguments() != null) {
                containerInfo = (ContainerInfo)bundle.getSerializable("info");
            }
            if (containerInfo == null) {
                finish();
                return;
            }
        }

        if (container == null) {
            container = Skeleton.getInstance().getContainerByType(containerInfo);
        }
        if (container == null) {
            finish();
            return;
        }
        // The arguments are passed even to an injected container, and they are null when none were
        // set.
        container.setBundle(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        if (this.container != null) {
            // The container's onCreate runs right after its view is built, once each time the
            // fragment's view is created.
            rootView = this.container.onCreateView(getActivity(), this, container, savedInstanceState);
            this.container.onCreate();
        } else {
            // An empty placeholder view lets the fragment still return a view when no container
            // was found.
            rootView = new View(getContext());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (container != null) {
            container.onDestroyView();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (container != null) {
            container.onPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (container != null) {
            container.onStart();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (container != null) {
            container.onStop();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (container != null) {
            container.onInit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (container != null) {
            container.onSaveInstanceState(outState);
        }
    }
}
