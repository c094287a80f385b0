/*
 * Shows the transcript of one call session in a RecyclerView. It first loads the stored items for
 * the session named in the arguments, then adds live speaker results that arrive on two
 * LiveDataBus channels. onCreateView reads sessionId, searchKey and an initial scroll position
 * from the arguments. onStart loads the items in a coroutine and scrolls once to that position. A
 * scroll listener keeps autoScroll current, and autoScroll decides whether newly arrived results
 * pull the list to its last item.
 */
package com.baidu.duer.oversea.calltrans.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.Adapter.CallTransDataListAdapter
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.buildStorageData
import com.baidu.duer.oversea.calltrans.databinding.DeviceFragmentCallTransDetailBinding
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.util.LiveDataBus
import kotlinx.coroutines.launch

class CallTransDetailFragment : Fragment() {

    private lateinit var dataBinder: DeviceFragmentCallTransDetailBinding

    private var sessionId = ""
    private var searchKey = ""
    private var position = 0

    val adapter by lazy { CallTransDataListAdapter() }
    /**
     * True while the user is at the bottom. It is cleared when the user starts dragging and
     * recomputed when scrolling stops.
     */
    private var autoScroll = true

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
            inflater,
            CallTransLayouts.device_fragment_call_trans_detail,
            container,
            false
        )
        val layoutManager = LinearLayoutManager(context)
        dataBinder.detailsList.layoutManager = layoutManager
        dataBinder.detailsList.adapter = adapter
        dataBinder.detailsList.setAnimation(null)
        // Item change animations run with zero duration, so updated rows redraw at once without a
        // crossfade.
        dataBinder.detailsList.itemAnimator?.changeDuration = 0
        dataBinder.detailsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Example: with 10 items, stopping with index 9 visible sets autoScroll true,
                // while stopping at index 7 sets it false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition =
                        layoutManager.findLastVisibleItemPosition()
                    val itemCount = layoutManager.itemCount
                    autoScroll = lastVisibleItemPosition == itemCount - 1
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Dragging clears the flag at once, so incoming results do not scroll the list
                    // against the user's finger.
                    autoScroll = false;
                }
            }
        })
        // Missing arguments fall back to an empty string and 0. A position of 0 means that no
        // initial scroll happens.
        sessionId = arguments?.getString("sessionId") ?: ""
        searchKey = arguments?.getString("searchKey") ?: ""
        position = arguments?.getInt("position") ?: 0
        adapter.displayName = searchKey
        return dataBinder.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Items are reloaded on every start. Position is reset after the first successful scroll
        // so that later starts do not jump back. Example: position 5 with only 3 items loaded
        // skips the scroll and keeps 5 for the next start.
        lifecycleScope.launch {
            adapter.loadItems(sessionId)
            if (position != 0 && position < adapter.itemCount) {
                dataBinder.detailsList.scrollToPosition(position)
                position = 0
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are tied to viewLifecycleOwner, so they stop delivering results once the
        // view is destroyed.
        LiveDataBus.getInstance().getChannel<CallTranscriptionResult>("call_speaker_type_up")
            .observe(viewLifecycleOwner) {
                onSpeakerUpResult(it)
            }
        LiveDataBus.getInstance().getChannel<CallTranscriptionResult>("call_speaker_type_down")
            .observe(viewLifecycleOwner) {
                onSpeakerDownResult(it)
            }
    }

    private fun onSpeakerUpResult(result: CallTranscriptionResult) {
        // Results for other sessions are dropped. The channel name is passed as the first argument
        // when the result is converted into an adapter item.
        if (result.sessionId == sessionId) {
            adapter.upsertItem(buildStorageData("call_speaker_type_up", "", result))
            // The list follows new results only when the user is at the bottom and there are more
            // than 2 items, scrolling to index itemCount - 1.
            if (autoScroll && adapter.itemCount > 2) {
                dataBinder.detailsList.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }

    }

    private fun onSpeakerDownResult(result: CallTranscriptionResult) {
        // Mirrors onSpeakerUpResult for the other channel and passes its own channel name when
        // building the item.
        if (result.sessionId == sessionId) {
            adapter.upsertItem(buildStorageData("call_speaker_type_down", "", result))
            if (autoScroll && adapter.itemCount > 2) {
                dataBinder.detailsList.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }

    }

}
