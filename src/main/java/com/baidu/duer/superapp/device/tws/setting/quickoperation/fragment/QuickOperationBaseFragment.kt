/*
 * Gives each quick-operation page the TwsProQuickOperationViewModel scoped to the host activity,
 * so sibling pages share one instance; it is created on first read, which must come after the
 * fragment is attached.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel

open class QuickOperationBaseFragment : BaseFragment() {
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(TwsProQuickOperationViewModel::class.java)
    }
}
