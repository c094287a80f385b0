/*
 * Shows the user's voice notes as a paged list read from VoiceNoteDataManager, and starts new
 * recordings from the phone or a connected earphone. onCreate builds the views, stores the demo
 * item and loads the first page. Scrolling to the end calls onLoadMore, which fetches the next
 * page while pageIndex, totalCount and isLoadingMore track paging. Delete, rename, and the rename
 * dialog shown after a recording returns with request code 897 each write through
 * VoiceNoteDataManager and then reread the list. All coroutines run on MainScope and are cancelled
 * in onDestroy, and onStart refreshes hasRecordPermission, which both start buttons check.
 */
package com.baidu.duer.oversea.voicenote

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.oversea.voicenote.adapter.VoiceNoteListAdapter
import com.baidu.duer.oversea.voicenote.dialog.VoiceNoteRenameDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel

/**
 * Being its own CoroutineScope via MainScope means each launch here runs on the main thread, and
 * all of them are cancelled together by cancel() in onDestroy.
 */
class VoiceNoteListActivity : BaseVoiceNoteActivity(), VoiceNoteListAdapter.OnNoteActionListener,
    View.OnClickListener, CoroutineScope by MainScope() {

    private val rightText by lazy {
        findViewById<TextView>(VoiceNoteIds.tv_setting_common_right_btn)
    }

    private val emptyText by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_list_empty_text)
    }

    private val emptySubText by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_list_empty_sub_text)
    }

    private val startRecordWithPhoneText by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_select_phone)
    }

    private val noteList by lazy {
        findViewById<XRecyclerView>(VoiceNoteIds.voice_note_list)
    }

    private val startRecordBg by lazy {
        findViewById<ImageView>(VoiceNoteIds.voice_note_button_bg)
    }

    private val startButtonIcon by lazy {
        findViewById<ImageView>(VoiceNoteIds.voice_note_icon)
    }

    private val startButtonName by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_start)
    }

    private val emptyImage by lazy {
        findViewById<ImageView>(VoiceNoteIds.voice_note_list_empty_image)
    }

    /**
     * Lazily built adapter that reports row deletes and renames back to this activity through
     * setListener; it is first touched in initView.
     */
    private val noteListAdapter by lazy {
        VoiceNoteListAdapter(this@VoiceNoteListActivity).apply {
            setListener(this@VoiceNoteListActivity)
        }
    }

    /**
     * Note total as last read from VoiceNoteDataManager.totalCount; onLoadMore compares the
     * adapter's item count against it to decide whether more pages remain.
     */
    private var totalCount = 0

    /**
     * Next page to request; it starts at 1 and grows by one after each finished load.
     */
    private var pageIndex = 1

    // 当前是否在加载分页数据，不可重入
    private var isLoadingMore = false

    /**
     * Set only by the record permission callback in onStart; both start buttons refuse to open the
     * recorder while it is false.
     */
    private var hasRecordPermission = false
    /**
     * Captured once in initView from DeviceUtils.isEngineConnected; it picks the text, icon and
     * voice source of the main record button.
     */
    private var isTwsMode = false

    /**
     * Refreshes at the current pageIndex with a fixed page size of 20.
     */
    private fun loadCurrentPage() {
        loadNoteList(pageIndex, 20, true)
    }

    /**
     * Reads one page and replaces the adapter data with what the manager returns. On a refresh,
     * pageIndex is reset to 1 before the increment below, so it ends at 2, ready for the next
     * page. Example: a refresh from onCreate leaves pageIndex at 2, and the next load-more asks
     * for page 2.
     */
    private fun loadNoteList(currentPage: Int, pageSize: Int, isRefresh: Boolean) {
        launch {
            // Raised inside the coroutine, so onLoadMore skips further page requests until this
            // load reaches its end.
            isLoadingMore = true
            val sessionListCount =
                VoiceNoteDataManager.getVoiceNotesListFromDB(currentPage, pageSize, isRefresh)
            if (isRefresh) {
                totalCount = VoiceNoteDataManager.totalCount
                pageIndex = 1
            }
            noteListAdapter.setData(sessionListCount.noteList)
            if (VoiceNoteDataManager.job?.isActive == true) {
                VoiceNoteDataManager.job?.cancel()
            }
            // Taken on every load, refresh or not, so onLoadMore compares against the manager's
            // current count.
            totalCount = VoiceNoteDataManager.totalCount
            pageIndex += 1

            isLoadingMore = false
        }
    }

    /**
     * Rereads the page at the current pageIndex without refresh and replaces the adapter data;
     * used after delete, rename and sync. Callers here ignore the returned Job.
     */
    private fun launchUpdateList(): Job {
        return launch {
            val voiceNotesList =
                VoiceNoteDataManager.getVoiceNotesListFromDB(pageIndex, 20, false)
            totalCount = VoiceNoteDataManager.totalCount
            noteListAdapter.setData(voiceNotesList.noteList)
        }
    }

    /**
     * Called from the adapter data observer's onChanged; it shows the three empty-state views
     * exactly when the adapter holds no rows.
     */
    private fun updateEmptyViews() {
        if (noteListAdapter.itemCount == 0) {
            emptyImage.visibility = View.VISIBLE
            emptyText.visibility = View.VISIBLE
            emptySubText.visibility = View.VISIBLE
        } else {
            emptyImage.visibility = View.GONE
            emptyText.visibility = View.GONE
            emptySubText.visibility = View.GONE
        }
    }

    /**
     * Saves the new title to the database, then launches a list reread; both buttons of the rename
     * dialog use it.
     */
    private fun launchUpload(noteId: String, title: String): Job {
        return this.launch {
            VoiceNoteDataManager.renameDbData(noteId, title)
            launchUpdateList()
        }
    }

    /**
     * Must run after setContentView, because the lazy view fields resolve through findViewById.
     */
    private fun initView() {

        rightText.visibility = View.GONE
        noteList.layoutManager = LinearLayoutManager(this)
        noteList.adapter = noteListAdapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable lookup returns null, the divider keeps the decoration's default look.
        getDrawable(DrawableResources.device_record_list_decotation)?.let {
            dividerItemDecoration.setDrawable(
                it
            )
        }
        noteList.addItemDecoration(dividerItemDecoration)
        val footerWidget =
            CommonLoadMoreFooterWidget(noteList.context)
        noteList.setLoadMoreEnabled(true)
        noteList.setLoadMoreFooterView(footerWidget)
        // Passes this activity into the companion's onLoadMore, which reads and changes its paging
        // fields.
        noteList.setOnLoadMoreListener { onLoadMore(noteList, this) }

        // The mode is fixed here; the earphone branch of onClick still rechecks the connection
        // before recording.
        isTwsMode = DeviceUtils.isEngineConnected()
        if (isTwsMode) {
            startButtonName.text =
                resources.getString(VoiceNoteResourceIds.device_voice_note_tws_start)
            startButtonIcon.setImageResource(DrawableResources.device_common_button_icon_tws)
            startRecordWithPhoneText.visibility = View.VISIBLE
        } else {
            startButtonName.text =
                resources.getString(VoiceNoteResourceIds.device_voice_note_tws_phone)
            startButtonIcon.setImageResource(DrawableResources.device_common_button_icon_phone)
            startRecordWithPhoneText.visibility = View.GONE
        }
        startRecordBg.setOnClickListener(this)
        startRecordWithPhoneText.setOnClickListener(this)

        // Only onChanged is overridden, so the empty views update only when the adapter reports a
        // full data change, not on item-range notifications.
        noteListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateEmptyViews()
            }
        })
    }

    /**
     * Deletes through the manager and then rereads the list; the reread is a separate coroutine
     * launched after the delete returns.
     */
    override fun onNoteDelete(noteId: String) {
        launch {
            VoiceNoteDataManager.deleteVoiceNote(noteId)
            launchUpdateList()
        }

    }

    /**
     * Saves the title through the manager; no list reread is started here.
     */
    override fun onNoteRename(noteId: String, title: String) {
        launch {
            VoiceNoteDataManager.renameVoiceNote(noteId, title)
        }
    }

    override fun getTitleName(): String {
        return resources.getString(VoiceNoteResourceIds.device_voice_note_title)
    }

    /**
     * Handles the result of a recording screen started with request code 897. When a note id comes
     * back, that note is loaded and a rename dialog prefilled with its decoded title is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 897 && resultCode == Activity.RESULT_OK) {
            val noteId = data?.getStringExtra("noteId")
            if (noteId != null) {
                Logger.t("VoiceNoteListActivity").d("onActivityResult: noteId = $noteId")
                launch {
                    val noteDialog = VoiceNoteRenameDialog(this@VoiceNoteListActivity)
                    // If the note cannot be found, the coroutine ends without showing the dialog.
                    val voiceNoteItem = VoiceNoteDataManager.getVoiceNoteItem(noteId) ?: return@launch
                    noteDialog.setTitleText(getString(VoiceNoteResourceIds.device_file_name))
                    noteDialog.setCanceledOnTouchOutside(false)
                    // The stored title is URL-decoded with UTF-8 for display; for example, a title
                    // stored with %20 shows a space.
                    val fileName = URLDecoder.decode(voiceNoteItem.noteTitle, "UTF-8")
                    noteDialog.setEditorText(fileName)
                    noteDialog.setDialogListener(object :
                        VoiceNoteRenameDialog.RenameDialogListener {
                        override fun onSave(title: String) {
                            launchUpload(noteId, title)
                        }

                        // Cancelling still writes the decoded original title back and rereads the
                        // list, so the stored title ends up decoded whichever button is pressed.
                        override fun onCancel() {
                            val title = URLDecoder.decode(voiceNoteItem.noteTitle, "UTF-8")
                            launchUpload(noteId, title)
                        }
                    })
                    noteDialog.show()
                }
            } else {
                Logger.t("VoiceNoteListActivity").d("onActivityResult: noteId = null")
            }
        }
    }

    companion object {
        /**
         * Decides what reaching the list end means: an empty list triggers a full refresh from
         * page 1, a list shorter than totalCount loads the next page unless a load is in flight,
         * and a full list turns load-more off. Example: 20 rows with totalCount 35 loads page 2,
         * while 35 rows with totalCount 35 disables the footer.
         */
        private fun onLoadMore(noteList: XRecyclerView, activity: VoiceNoteListActivity) {
            if (noteList.adapter!!.itemCount == 0) {
                activity.loadNoteList(1, 20, true)
            } else if (noteList.adapter!!.itemCount < activity.totalCount) {
                if (!activity.isLoadingMore) {
                    activity.loadNoteList(activity.pageIndex, 20, false)
                }
            } else {
                noteList.setLoadMoreEnabled(false)
            }
        }
    }

    /**
     * Both buttons run the same checks in order (click throttling, network, then record
     * permission), each returning early, with a toast for the last two.
     */
    override fun onClick(v: View) {

        when (v.id) {
            VoiceNoteIds.voice_note_select_phone -> {
                if (!DeviceUtils.isClickAllowed()) {
                    return
                }

                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    ToastUtil.showCenteredToast(
                        this,
                        resources.getString(VoiceNoteResourceIds.device_tws_no_network_tip)
                    )
                    return
                }

                if (!hasRecordPermission) {
                    ToastUtil.showCenteredToast(
                        this,
                        resources.getString(VoiceNoteResourceIds.device_trans_request_record_permission_failed)
                    )
                    return
                }
                DeviceStatistics.reportStartRecord("PHONE")
                // Opens the recording screen for a result under request code 897, which
                // onActivityResult matches.
                ARouter.getInstance().build("/voicenote/VoiceNoteRecordActivity").withString("Voice_Source", "MOBILE_PHONE")
                    .navigation(this, 897)
            }

            VoiceNoteIds.voice_note_button_bg -> {
                if (!DeviceUtils.isClickAllowed()) {
                    return
                }

                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    ToastUtil.showCenteredToast(
                        this,
                        resources.getString(VoiceNoteResourceIds.device_tws_no_network_tip)
                    )
                    return
                }

                if (!hasRecordPermission) {
                    ToastUtil.showCenteredToast(
                        this,
                        resources.getString(VoiceNoteResourceIds.device_trans_request_record_permission_failed)
                    )
                    return
                }
                // In earphone mode the connection is checked again at click time, since isTwsMode
                // was set only when the views were built.
                if (isTwsMode) {
                    if (DeviceUtils.isEngineConnected()) {
                        DeviceStatistics.reportStartRecord("EARPHONE")
                        ARouter.getInstance().build("/voicenote/VoiceNoteRecordActivity").withString("Voice_Source", "EAR_PHONE")
                            .navigation(this, 897)
                    } else {
                        ToastUtil.showCenteredToast(
                            this,
                            resources.getString(VoiceNoteResourceIds.device_tws_trans_card_connect_failed_tip)
                        )
                    }
                } else {
                    DeviceStatistics.reportStartRecord("PHONE")
                    ARouter.getInstance().build("/voicenote/VoiceNoteRecordActivity").withString("Voice_Source", "MOBILE_PHONE")
                        .navigation(this, 897)
                }
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.device_activity_voice_note_list)
        initView()
        // The trans mode set here is cleared again in onDestroy.
        DeviceTransManager.getInstance().setTransMode("VOICE_NOTES")
        launch {
            // The demo item is stored before the first page is read, so that one load counts it.
            VoiceNoteDataManager.insertDemoItem()
            loadCurrentPage()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onDestroy() {
        super.onDestroy()
        DeviceTransManager.getInstance().setTransMode("")
        // Cancels every coroutine still running in this scope, including pending loads and
        // renames.
        cancel()
        // Leaving the list hands its changes (new, renamed, deleted notes) to the cloud sync.
        VoiceNoteDataManager.startBackgroundUpdate()
    }

    override fun onResume() {
        super.onResume()
        // When the manager has flagged a sync, the list is reread once and the flag is cleared, so
        // later resumes skip the reread.
        if (VoiceNoteDataManager.syncing) {
            launchUpdateList()
            VoiceNoteDataManager.syncing = false
        }
    }

    override fun onStart() {
        super.onStart()

        // Asked on every start, so hasRecordPermission follows the latest answer; a failure also
        // shows its message as a toast.
        DeviceTransManager.getInstance()
            .requestRecordPermission(this, object : DeviceTransManager.PermissionCallback {
                override fun onSuccess() {
                    hasRecordPermission = true
                }

                override fun onFail(errMsg: String) {
                    ToastUtil.showCenteredToast(this@VoiceNoteListActivity, errMsg)
                    hasRecordPermission = false
                }
            })
    }
}
