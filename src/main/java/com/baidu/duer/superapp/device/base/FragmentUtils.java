package com.baidu.duer.superapp.device.base;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * fragment管理类
 */
public class FragmentUtils {
    /**
     * 往Activity或者Fragment mount one fragment
     *
     * @param fragmentManager Fragment管理器
     * @param containerViewId 可是控件的id
     * @param fragment 需要添加到Activity中的{@link Fragment}
     */
    public static void addFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment fragment) {
        // The simple class name is the default tag, so two instances of one class share a tag, and
        // the second is not added again.
        String tag = fragment.getClass().getSimpleName();
        addFragment(fragmentManager, containerViewId, fragment, tag);
    }

    /**
     * 往Activity或者Fragment mount one fragment
     *
     * @param fragmentManager Fragment管理器
     * @param containerViewId 可是控件的id
     * @param fragment 需要添加到Activity中的{@link Fragment}
     */
    public static void addFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment fragment,
                                   String tag) {
        boolean addToBackStack = true;
        // Always flushes pending transactions first and puts the add on the back stack under the
        // tag.
        commitTransaction(fragmentManager, containerViewId, fragment, tag, true, addToBackStack, true);
    }

    /**
     * 添加Fragment
     *
     * @param containerViewId 添加Fragment的Layout id
     * @param fragment 需要添加的Fragment
     * @param tag 标签
     * @param fragmentTransaction {@link FragmentTransaction}
     * @param fragmentManager {@link FragmentManager}
     * @param addToBackStack 是否需要加入到backStack中去
     */
    private static void addOrShowFragment(@IdRes int containerViewId, Fragment fragment, String tag,
                                          FragmentTransaction fragmentTransaction, FragmentManager fragmentManager
            , boolean addToBackStack) {
        // Checks both the instance and the tag, so a fragment already in the manager is only shown
        // and never added twice.
        if (!fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            if (addToBackStack) {
                // The back stack entry is named by the tag, which is the name hasBackStackEntry
                // and popBackStackTo look for.
                fragmentTransaction.addToBackStack(tag);
            }
            fragmentTransaction.add(containerViewId, fragment, tag);
        } else {
            fragmentTransaction.show(fragment);
        }
    }

    /**
     * 替换Fragment
     *
     * @param fragmentManager {@link FragmentManager}
     * @param containerViewId 添加Fragment的Layout id
     * @param fragment 需要替换的Fragment
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment fragment) {
        boolean addToBackStack = true;
        String tag = fragment.getClass().getSimpleName();
        boolean executePending = true;
        // Replace removes the fragments in the container; the back stack entry lets back bring
        // them back.
        replaceFragmentInternal(fragmentManager, containerViewId, fragment, tag, executePending, addToBackStack);
    }

    /**
     * replace fragment
     */
    private static void replaceFragmentInternal(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment
            fragment, String tag, boolean executePending, boolean addToBackStack) {
        boolean useAddOrShow = false;
        commitTransaction(fragmentManager, containerViewId, fragment, tag, executePending, addToBackStack, useAddOrShow);
    }

    /**
     * commit fragment
     *
     * @param containerViewId 添加Fragment的Layout id
     * @param fragment 需要添加的Fragment
     * @param tag 标签
     * @param executePending 是否立刻执行提交这个事务
     * @param addToBackStack 是否需要加入到backStack中去
     * @param useAddOrShow {@link #addOrShowFragment(int, Fragment, String, FragmentTransaction, FragmentManager,
     * boolean)}
     */
    private static void commitTransaction(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment
            fragment, String tag, boolean executePending, boolean addToBackStack, boolean useAddOrShow) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Flushes earlier commits, so isAdded and findFragmentByTag below reflect them.
        if (executePending) {
            fragmentManager.executePendingTransactions();
        }

        if (useAddOrShow) {
            addOrShowFragment(containerViewId, fragment, tag, fragmentTransaction, fragmentManager, addToBackStack);
        } else {
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(tag);
            }
            fragmentTransaction.replace(containerViewId, fragment, tag);
        }
        // Does not throw once the state has been saved, but such a commit can be lost if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * back stack 中是否有指定的tag fragment
     *
     * @param fragmentManager fragment manager
     * @param tag fragment标签
     *
     * @return true 包含，反之
     */
    public static boolean hasBackStackEntry(FragmentManager fragmentManager, String tag) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Searches from the newest entry down.
        for (int i = backStackEntryCount - 1; i > -1; i--) {
            if (fragmentManager.getBackStackEntryAt(i).getName().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退回指定名称的页面
     *
     * @param fragmentManager 页面管理器
     * @param targetName 页面名称
     */
    public static void popBackStackTo(FragmentManager fragmentManager, String targetName) {
        fragmentManager.getBackStackEntryCount();
        if (!"".equals(targetName) && targetName != null) {
            // Flag 0 pops every entry above the named one and keeps that entry; empty and null
            // names do nothing.
            fragmentManager.popBackStack(targetName, 0);
        }
    }
}
