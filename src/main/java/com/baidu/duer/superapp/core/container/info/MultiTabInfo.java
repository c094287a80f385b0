/*
 * Deprecated container data holding a list of ContainerInfo and an index; isInvalid is true when
 * the list is null or empty, and it never checks the index.
 */
package com.baidu.duer.superapp.core.container.info;

import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;

import java.util.List;

@Deprecated
public class MultiTabInfo extends BaseContainerData {
    public List<ContainerInfo> list;
    public int index;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }
}
