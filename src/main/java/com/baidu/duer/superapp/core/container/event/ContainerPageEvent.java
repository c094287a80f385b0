package com.baidu.duer.superapp.core.container.event;

import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;

/** Posted when a multi-tab page shows a tab: its index and the page's tabs. */
public class ContainerPageEvent {
    public final int index;
    public final MultiTabFragmentInfo<Object> info;

    public ContainerPageEvent(int index, MultiTabFragmentInfo<Object> info) {
        this.index = index;
        this.info = info;
    }
}
