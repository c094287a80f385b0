/*
 * Pages call transcription records into a list where a tap opens the detail screen and a long
 * press opens a rename/delete popup menu. The long press stores the pressed record in
 * selectedNote. The menu's dialogs then report back through onSave and onDelete, which pass that
 * record's sessionId to the outside listener. The popup and its menu view are built once, lazily,
 * and reused for every long press.
 */
package com.baidu.duer.oversea.calltrans.Adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.ResourceIds
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.oversea.calltrans.viewholder.CallTransItemViewHolder
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.dialog.CommonDeleteDialog
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.utils.ScreenUtils
import java.net.URLDecoder

class CallTransListAdapter(val context: Context) : PagedListAdapter<CallTransData, CallTransItemViewHolder>(diffCallback),
    CommonRenameDialog.CommonRenameDialogListener, CommonDeleteDialog.CommonDeleteDialogListener {

    private val menuView: View by lazy {
        LayoutInflater.from(context).inflate(CallTransLayouts.device_common_menu, null)
    }

    private val popupWindow: PopupWindow by lazy {
        PopupWindow(menuView,
            ScreenUtils.dp2px(BaseApplication.getAppContext(), 160f),
            ScreenUtils.dp2px(BaseApplication.getAppContext(), 130f)).apply {
            // The popup is dismissed before the dialog shows, so the two never stay on screen
            // together.
            contentView.findViewById<TextView>(CallTransResourceIds.voice_note_rename).setOnClickListener {
                CommonRenameDialog(context).apply {
                    // The title is stored URL-encoded, so it is decoded as UTF-8 before it fills
                    // the edit field. selectedNote was set by the long press that opened this
                    // menu.
                    setEditText(URLDecoder.decode(selectedNote!!.noteTitle, "UTF-8"))
                    setListener(this@CallTransListAdapter)
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                    show()
                }
            }
            contentView.findViewById<TextView>(CallTransResourceIds.voice_note_delete).setOnClickListener {
                CommonDeleteDialog(context).apply {
                    setTitleText(this@CallTransListAdapter.context.getString(ResourceIds.device_delete_voice_note))
                    setListener(this@CallTransListAdapter)
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                    show()
                }
            }
        }
    }

    var listener: OnNoteActionListener? = null
    /**
     * Set on each long press and read by the menu clicks and the dialog callbacks, so it always
     * refers to the most recently long-pressed record.
     */
    private var selectedNote: CallTransData? = null

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<CallTransData>() {
            // Records are the same item when their sessionId matches.
            override fun areItemsTheSame(
                oldItem: CallTransData,
                newItem: CallTransData
            ): Boolean = oldItem.sessionId == newItem.sessionId

            // Only the title is compared, so a record whose title is unchanged is not redrawn by
            // the diff, even if its other fields differ.
            override fun areContentsTheSame(
                oldItem: CallTransData,
                newItem: CallTransData
            ): Boolean = oldItem.noteTitle == newItem.noteTitle
        }

        /**
         * Opens the detail screen by route path, passing the stored title and the sessionId as
         * string extras.
         */
        private fun openDetail(data: CallTransData, view: View) {
            ARouter.getInstance().build("/calltrans/CallRecordDetailActivity")
                .withString("noteTitle", data.noteTitle)
                .withString("sessionId", data.sessionId)
                .navigation()
        }

        /**
         * Dismisses any open menu first, then drops it below the pressed row. The x offset is half
         * the row width minus half of 145dp; a 360px row at density 2 gives 180 - 145 = 35px. A y
         * offset of -height/2 lifts the menu over the row's lower half. Returning true consumes
         * the long press.
         */
        private fun showPopupMenu(adapter: CallTransListAdapter, data: CallTransData, view: View): Boolean {
            if (adapter.popupWindow.isShowing) {
                adapter.popupWindow.dismiss()
            }
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            adapter.popupWindow.setBackgroundDrawable(BitmapDrawable())
            adapter.popupWindow.isOutsideTouchable = true
            adapter.popupWindow.showAsDropDown(
                view, view.width / 2 - ScreenUtils.dp2px(
                    BaseApplication.getAppContext(),
                    145f
                ) / 2, -view.height / 2
            )
            adapter.selectedNote = data
            return true
        }
    }

    override fun onBindViewHolder(holder: CallTransItemViewHolder, position: Int) {
        // 当数据是null时，这个item就会变成占位符
        getItem(position)?.let {
            holder.bind(it)
            // Listeners are set again on each bind, so a recycled holder always acts on the record
            // now at its position.
            holder.itemView.setOnClickListener { v ->
                openDetail(it, v)
            }
            holder.itemView.setOnLongClickListener { v ->
                showPopupMenu(this, it, v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransItemViewHolder {
        return CallTransItemViewHolder(parent)
    }

    interface OnNoteActionListener {
        fun renameNote(sessionId: String, title: String)
        fun deleteNote(sessionId: String)
    }

    /**
     * Passes the new title with the sessionId captured at long press. The stats event is recorded
     * even when no listener is set.
     */
    override fun onSave(title: String) {
        listener?.let { it.renameNote(selectedNote!!.sessionId, title) }
        DeviceStatsTracker.renameRecord()
    }

    override fun onDelete() {
        // Deletion is likewise keyed by the long-pressed record's sessionId.
        listener?.let {  it.deleteNote(selectedNote!!.sessionId) }
        DeviceStatsTracker.deleteRecord()
    }

    override fun onCancel() {
    }
}
