/*
 * Base fragment that combines lifecycle calls, hide/show changes, the pager's user-visible hint
 * and the parent's hidden state into one visibility flag. It calls onFragmentStart and
 * onFragmentResume when the flag turns on, and onFragmentPause and onFragmentStop when it turns
 * off. onInit runs once, on the first onStart or visible-hint change while the hint is true. Its
 * done flag is saved in the instance state, so a restored fragment skips onInit. Hidden changes
 * are forwarded to child BaseFragments.
 */
package com.baidu.duer.superapp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.Logger;

/**
 * Fragment基类<br>
 * 支持懒加载的操作
 */
@Keep
public abstract class BaseFragment extends Fragment {

    private static final String FRAGMENT_INIT_STATE = "fragment_init_state";

    /**
     * Set once onInit has run; reset in onCreateView, then restored from the saved bundle.
     */
    protected boolean mIsInited = false;
    protected boolean mIsFragmentVisible = false;
    protected boolean mIsRestored = false;
    /**
     * Defaults to true, so fragments outside a pager, which never get setUserVisibleHint, count as
     * visible.
     */
    private boolean mUserVisibleHint = true;
    /**
     * Last value given to onHiddenChanged, including values forwarded from a parent; isHidden()
     * reflects only this fragment's own show/hide.
     */
    private boolean mHidden = false;
    /**
     * True between onResume and onPause; before resume, setUserVisibleHint only records the hint.
     */
    private boolean mIsResume = false;

    private void dispatchChildFragmentHiddenChanged(boolean hidden) {
        FragmentManager fragmentManager = getChildFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // Skips children already in the target state and children hidden on their own, so
                // showing a parent doesn't make an individually hidden child visible.
                if (baseFragment.mHidden != hidden && !baseFragment.isHidden()) {
                    baseFragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    public void finish() {
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go ahead after state is saved, but the
            // removal is lost if that state is restored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            if (getContext() != null) {
                getChildFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public boolean isFragmentVisible() {
        return mIsFragmentVisible;
    }

    public boolean isInited() {
        return mIsInited;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mIsInited = false;
        // mIsRestored is set only here and is never cleared.
        if (savedInstanceState != null) {
            mIsInited = savedInstanceState.getBoolean(FRAGMENT_INIT_STATE, false);
            mIsRestored = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.t("BaseFragment").d("onHiddenChanged hidden=" + hidden + " getClass=" + getClass()
                + " mIsFragmentVisible=" + mIsFragmentVisible);
        mHidden = hidden;
        if (hidden) {
            // Hiding calls pause then stop, and showing calls start then resume. Each runs only
            // when the flag actually flips, so repeated calls don't duplicate callbacks.
            if (mIsFragmentVisible) {
                mIsFragmentVisible = false;
                onFragmentPause();
                onFragmentStop();
            }
        } else {
            if (!mIsFragmentVisible) {
                mIsFragmentVisible = true;
                onFragmentStart();
                onFragmentResume();
            }
        }

        // Forwarded after this fragment's own callbacks, so the parent handles the change before
        // its children.
        dispatchChildFragmentHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pause fires here; onFragmentStop comes from onStop.
        if (mIsFragmentVisible) {
            mIsFragmentVisible = false;
            onFragmentPause();
        }
        mIsResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a hidden tab (mHidden true) resumes without onFragmentResume and gets it later
        // from onHiddenChanged(false).
        if (mUserVisibleHint && !mIsFragmentVisible && !mHidden && !isHidden() && (getParentFragment() == null
                || !getParentFragment().isHidden())) {
            mIsFragmentVisible = true;
            onFragmentResume();
        }
        mIsResume = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FRAGMENT_INIT_STATE, mIsInited);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the hint false, neither onInit nor onFragmentStart runs here; a later
        // setUserVisibleHint(true) after resume supplies both.
        if (mUserVisibleHint) {
            if (!mIsInited) {
                onInit();
                mIsInited = true;
            }
            if (!mHidden && !isHidden() && (getParentFragment() == null
                    || !getParentFragment().isHidden())) {
                onFragmentStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called whether or not the fragment was visible, so a fragment already stopped by
        // onHiddenChanged(true) gets onFragmentStop again.
        onFragmentStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisibleHint = isVisibleToUser;
        // Unlike onResume, this path does not check whether the parent fragment is hidden.
        if (mIsResume) {
            if (isVisibleToUser) {
                if (!mIsInited) {
                    onInit();
                    mIsInited = true;
                }
                if (!mIsFragmentVisible && !mHidden && !isHidden()) {
                    mIsFragmentVisible = true;
                    onFragmentStart();
                    onFragmentResume();
                }
            } else if (mIsFragmentVisible) {
                mIsFragmentVisible = false;
                onFragmentPause();
                onFragmentStop();
            }
        }
    }

    /**
     * Fragment 不可见时，需要停止的操作写在这里
     */
    public void onFragmentPause() {

    }

    /**
     * Fragment 可见时，重新运行的操作写在这里
     */
    public void onFragmentResume() {

    }

    public void onFragmentStart() {

    }

    /**
     * Fragment 不可见时，在Activity onStop时调用，释放数据
     */
    public void onFragmentStop() {

    }

    /**
     * 初始化数据，网络请求等等
     */
    public void onInit() {

    }
}
