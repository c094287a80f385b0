/*
 * Runs the call transcription search screen, which shows one of three panels at a time: results,
 * history chips or an empty state. Each non-blank edit of the search field starts a coroutine
 * search in lifecycleScope and cancels any search still running. Clearing the field cancels the
 * search, empties the adapter and reloads the history. Pressing the keyboard search action or
 * tapping a history chip saves the key as a history entry for the current user.
 */
package com.baidu.duer.oversea.calltrans.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.Adapter.CallTransSearchAdapter
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.DrawableIds
import com.baidu.duer.oversea.calltrans.db.CallTransSearchHistoryItem
import com.baidu.duer.oversea.calltrans.model.CallTransSearchResult
import com.baidu.duer.oversea.calltrans.view.CallTransSearchHistoryView
import com.baidu.duer.oversea.calltrans.view.CallTransSearchView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.orhanobut.logger.Logger

class CallTranscriptionSearchActivity : CommonTitleActivity() {
    override fun getTitleName(): String = ""

    private val searchView: CallTransSearchView by lazy {
        findViewById(CallTransResourceIds.call_trans_search)
    }
    private val resultList: RecyclerView by lazy {
        findViewById(CallTransResourceIds.call_trans_search_list)
    }
    private val historyView: CallTransSearchHistoryView by lazy {
        findViewById(CallTransResourceIds.call_trans_search_history)
    }
    private val emptyView: ConstraintLayout by lazy {
        findViewById(CallTransResourceIds.call_trans_search_empty)
    }

    private val adapter: CallTransSearchAdapter by lazy {
        CallTransSearchAdapter()
    }
    /**
     * Holds the latest search coroutine so a newer edit or a blank field can cancel it; it is null
     * until the first search.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CallTransLayouts.device_activity_call_trans_search)
        DeviceStatsTracker.enterSearch()
        // The inherited title bar is hidden, and the search view's cancel image closes the screen
        // instead.
        mTitleBar.visibility = View.GONE
        initList()
        initListeners()
    }

    /**
     * updateHistory calls this first, so if the user has no history all three panels stay hidden.
     */
    private fun hideAllViews() {
        resultList.visibility = View.GONE
        historyView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showResults() {
        resultList.visibility = View.VISIBLE
        historyView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showHistory() {
        resultList.visibility = View.GONE
        historyView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    private fun showEmpty() {
        resultList.visibility = View.GONE
        historyView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun initList() {
        resultList.layoutManager = LinearLayoutManager(this)
        resultList.adapter = adapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(DrawableIds.device_record_list_decotation))
        resultList.addItemDecoration(itemDecoration)
        // Deletes the user's history and then reloads it, which leaves every panel hidden once the
        // history is empty.
        historyView.mDelete.setOnClickListener {
            lifecycleScope.launch {
                val userId: String = CallTranscriptionManager.userId
                CallTranscriptionDataManager.deleteHistory(userId)
                updateHistory()
            }
        }
        // Sets the initial state: history chips if any exist, otherwise nothing visible.
        updateHistory()
    }

    /**
     * Loads the history and rebuilds the chips in the order getHistoryList returns them. With 20
     * entries, only the first 15 become chips.
     */
    private fun updateHistory(): Job {
        return lifecycleScope.launch {
            hideAllViews()
            val userId: String = CallTranscriptionManager.userId
            val histories: List<CallTransSearchHistoryItem> = CallTranscriptionDataManager.getHistoryList(userId)
            if (histories.isNotEmpty()) {
                // Old chips are removed before new ones are added, so repeated reloads do not
                // stack duplicates.
                historyView.mHistoryList.removeAllViews()
                showHistory()
                // Show at most 15 history entries
                histories.take(15).forEach { history: CallTransSearchHistoryItem ->
                    val textView = layoutInflater.inflate(
                        CallTransLayouts.device_search_history_item,
                    historyView.mHistoryList,
                    false
                    ) as TextView
                    textView.text = history.key
                    // Tapping a chip puts its key in the field, and that edit starts the search
                    // through the text watcher.
                    textView.setOnClickListener { searchHistoryItem(history) }
                    historyView.mHistoryList.addView(textView)
                }
            }
        }
    }

    private fun initListeners() {
        searchView.mCancelImage.setOnClickListener { onCancelClick(it) }

        val mEdit: EditText = searchView.mEdit
        mEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Text like "ab" runs a search, while "" or "  " counts as blank and brings back the
            // history panel.
            override fun afterTextChanged(s: Editable?) {
                val tmpKey = s.toString()
                if (!tmpKey.isBlank()) {
                    searchForResult(s.toString())
                    // The results panel is shown before the search finishes, so earlier results
                    // stay visible until the new list replaces them.
                    showResults()
                } else {
                    // Cancelling stops a pending search from later filling the adapter or showing
                    // the empty panel over the history.
                    searchJob?.cancel()
                    adapter.clear()
                    updateHistory()
                }
            }
        })
        // History is saved, trimmed, only for the search action on non-blank text. Returning true
        // consumes the action, and false leaves it to the default handling.
        searchView.mEdit.setOnEditorActionListener{ v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                !v.text.isNullOrBlank()
            ) {
                insertHistory(v.text.toString().trim())
                true
            } else {
                false
            }
        }
    }

    /**
     * Closes the search screen.
     */
    private fun onCancelClick(view: View) {
        finish()
    }

    private fun searchHistoryItem(history: CallTransSearchHistoryItem) {
        // The cursor is moved to the end of the inserted key.
        searchView.mEdit.setText(history.key)
        searchView.mEdit.setSelection(history.key.length)
        // Saving through insertHistory also records a search-result click in the stats.
        insertHistory(history.key)
        DeviceStatsTracker.clickSearchHistory()
    }

    private fun searchForResult(text: String) {
        // Only a job that is still running is cancelled; a finished job is simply replaced.
        if (searchJob != null && searchJob?.isActive!!) {
            Logger.t(TAG).d("searchForResult:: SearchJob Cancel Beacuase New Job!")
            searchJob?.cancel()
        }
        searchJob = lifecycleScope.launch {
            // The returned list replaces the adapter contents as a whole.
            val list: List<CallTransSearchResult> = CallTranscriptionManager.searchItems(text)
            adapter.setItems(list)
            // An empty list switches to the empty panel. A non-empty list relies on showResults,
            // which afterTextChanged has already called.
            if (list.isNullOrEmpty()) showEmpty()
        }
    }

    /**
     * Records the stat and saves the key with id 0 under the current user. The combined field is
     * key plus user id, so "meeting" and "u1" give "meetingu1".
     */
    private fun insertHistory(searchKey: String): Job {
        return lifecycleScope.launch {
            DeviceStatsTracker.clickSearchResult()
            val userId: String = CallTranscriptionManager.userId
            CallTranscriptionDataManager.insertHistoryItem(
                CallTransSearchHistoryItem(
                    0,
                    searchKey,
                    userId,
                    "$searchKey$userId"
                )
            )
        }
    }

    companion object {
        /**
         * Tag used for Logger output from this screen.
         */
        private const val TAG = "CallTranscriptionSearchActivity"
    }
}
