/*
 * A mutable bean whose setters store values as given and check nothing, while each TabInfo is
 * fixed once built. Serializing it also needs ListInfo to be serializable, or writing a tab throws
 * NotSerializableException.
 */
package com.baidu.duer.superapp.core.container.info;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.container.container.ListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a multi-tab page: one fragment class with its list info per tab, and the index of the
 * tab shown first.
 */
public class MultiTabFragmentInfo<T> implements Serializable {
    /**
     * Starts as an empty list, so getList returns null only after setList(null); setList keeps the
     * caller's list itself, so later changes to it show here.
     */
    private List<TabInfo> list = new ArrayList<>();
    /**
     * Index into list of the tab shown first; 0 by default and never checked against the list's
     * size.
     */
    private int index;

    public List<TabInfo> getList() {
        return list;
    }

    public void setList(List<TabInfo> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static class TabInfo implements Serializable {
        private final Class<? extends Fragment> fragmentClass;
        private final ListInfo data;

        public TabInfo(Class<? extends Fragment> fragmentClass, ListInfo data) {
            this.fragmentClass = fragmentClass;
            this.data = data;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public ListInfo getData() {
            return data;
        }
    }
}
