/*
 * Abstract base for containers. It keeps the hosting FragmentActivity, Fragment, parent ViewGroup,
 * bundle and ContainerInfo that the framework hands in, and gives empty defaults for most
 * Container callbacks. The final onCreateView stores the host objects, resolves a Context and
 * marks the container created. It then hands over to the subclass's onCreateView(Bundle), which
 * builds the view that getRootView returns.
 */
package com.baidu.android.skeleton.container.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 模块的基类。负责View的管理，以及与Fragment/FragmentActivity的交互。
 */
@Keep
@Deprecated
public abstract class BaseContainer implements Container {
    protected Fragment mFragment;
    protected FragmentActivity mActivity;
    protected ViewGroup mParent;
    protected Bundle mBundle;
    protected ContainerInfo mInfo;

    /**
     * Package-private so that ContainerManager can write it directly. It receives
     * ContainerInfo.getTypeId() right after a factory creates the container, apart from whatever
     * the abstract typeId() reports.
     */
    int mContainerId;

    private Context mContext;
    private boolean mIsCreated;
    private boolean mIsDestroyed;

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mContext;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public boolean isCreated() {
        return mIsCreated;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public final View onCreateView(FragmentActivity activity, Fragment fragment, ViewGroup parent,
            Bundle savedInstanceState) {
        // The host references are overwritten on every call, but mContext is resolved only while
        // it is still null. A Context from setContext or from an earlier call therefore wins. For
        // example, with a null activity and a non-null fragment, the context becomes
        // fragment.getContext().
        mActivity = activity;
        mFragment = fragment;

        // 未设置Context时，依次从Activity、Fragment、父布局中获取
        if (mContext == null) {
            if (mActivity != null) {
                mContext = mActivity;
            } else if (mFragment != null) {
                mContext = mFragment.getContext();
            } else if (parent != null) {
                mContext = parent.getContext();
            }
        }

        mParent = parent;
        // This is set before the subclass hook, so isCreated() already reports true while
        // onCreateView(Bundle) runs.
        mIsCreated = true;
        return onCreateView(savedInstanceState);
    }

    public abstract View onCreateView(Bundle savedInstanceState);

    @Override
    public abstract View getRootView();

    @Override
    public void onInit() {
        // do nothing
    }

    @Override
    public void onCreate() {
        // do nothing
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onDestroyView() {
        // This is the only place the flag is set, and nothing here clears it, even if onCreateView
        // runs again.
        mIsDestroyed = true;
    }

    /**
     * 外部设置bundle，表示此bundle是给container的。
     */
    @Override
    public final void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    @Override
    public void setContainerInfo(ContainerInfo info) {
        mInfo = info;
    }

    @Override
    public void setDependency(List<Container> containers) {
        // do nothing
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets ContainerGroupComponent offer the back press to its next child.
        return false;
    }

    public abstract int typeId();

    public void setContext(Context context) {
        mContext = context;
    }

}
