/*
 * Behaves as H5WebFragment but inflates the nested web layout.
 */
package com.baidu.duer.superapp.core.fragment

import com.baidu.duer.superapp.core.CoreLayoutIds

open class NestedH5WebFragment : H5WebFragment() {
    override fun getLayoutId(): Int {
        return CoreLayoutIds.common_nested_web_layout
    }
}
