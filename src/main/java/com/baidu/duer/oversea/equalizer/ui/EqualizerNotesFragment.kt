/*
 * Shows the test notes as page 1 of the equalizer flow. It shares the EqualizerViewModel that the
 * other pages use, records its page index there, and wires its two controls. The close icon leaves
 * through the activity's back handling, and the notes text calls nextPage(2) to open the test.
 */
package com.baidu.duer.oversea.equalizer.ui

import android.os.Bundle
import com.baidu.duer.oversea.equalizer.BR
import com.baidu.duer.oversea.equalizer.R
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqNotesBinding
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.BindingConfig

/**
 * 测试须知 (page 1): what the listening test asks of the user; going on opens the test (page 2).
 */
class EqualizerNotesFragment : BaseVmFragment<EqualizerViewModel>() {

    override fun createViewModel(): EqualizerViewModel {
        return provideViewModel(EqualizerViewModel::class.java)
    }

    override fun getBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.equalizer_fragment_eq_notes, BR.viewmodel, viewModel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.whichPage = 1
        // This cast holds only because getBindingConfig inflates equalizer_fragment_eq_notes.
        val notesBinding = binding as EqualizerFragmentEqNotesBinding
        notesBinding.closeIcon.setOnClickListener { activity?.onBackPressed() }
        // This skips page 1's own index and moves straight to 2, the test page.
        notesBinding.notesText.setOnClickListener { viewModel.nextPage(2) }
    }
}
