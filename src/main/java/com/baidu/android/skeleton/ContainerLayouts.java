/*
 * Re-exports three layout resource ids from the app's R class under the skeleton package.
 */
package com.baidu.android.skeleton;

import com.baidu.duer.superapp.R;

public final class ContainerLayouts {
    public static final int list_container_layout = R.layout.list_container_layout;
    public static final int dynamic_item_layout = R.layout.dynamic_item_layout;
    public static final int common_empty_card = R.layout.common_empty_card;
}
