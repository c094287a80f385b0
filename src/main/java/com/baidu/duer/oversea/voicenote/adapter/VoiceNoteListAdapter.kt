/*
 * Shows the user's voice notes in a RecyclerView and lets a long press on a row open a popup menu
 * offering rename or delete. Titles and previews are stored URL-encoded, so they are decoded for
 * display, and the raw text is used if decoding throws. A long press records the chosen note and
 * its row in selectedNote and selectedPosition. The menu's dialogs later call back into onSave,
 * onDelete or onCancel, which read those two fields. Renaming updates and redraws the row before
 * telling the OnNoteActionListener, while deleting only tells the listener, so the row stays until
 * setData is called again.
 */
package com.baidu.duer.oversea.voicenote.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.oversea.voicenote.R
import com.baidu.duer.oversea.voicenote.TimeFormatter
import com.baidu.duer.oversea.voicenote.dialog.VoiceNoteDeleteDialog
import com.baidu.duer.oversea.voicenote.dialog.VoiceNoteRenameDialog
import com.baidu.duer.oversea.voicenote.holder.VoiceNoteViewHolder
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.ScreenUtils
import java.net.URLDecoder
import java.net.URLEncoder

class VoiceNoteListAdapter(val context: Context) : RecyclerView.Adapter<VoiceNoteViewHolder>(),
    VoiceNoteRenameDialog.RenameDialogListener, VoiceNoteDeleteDialog.DeleteDialogListener {

    /**
     * The adapter's own copy of the notes; it is refilled only by setData.
     */
    private val data = ArrayList<NoteListBean>()
    private var listener: OnNoteActionListener? = null
    /**
     * Both are set by showPopupMenu, and the dialog callbacks dereference selectedNote with !!, so
     * those callbacks only work after at least one long press.
     */
    private var selectedNote: NoteListBean? = null
    private var selectedPosition = 0

    private val menuView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.device_common_menu, null)
    }

    /**
     * Built on the first long press as a single 160dp by 130dp popup that is reused for every row;
     * the click handlers read selectedNote when clicked, so they act on the most recently
     * long-pressed note.
     */
    private val popupWindow: PopupWindow by lazy{
        PopupWindow(menuView,  ScreenUtils.dp2px(BaseApplication.getAppContext(), 160f),ScreenUtils.dp2px(BaseApplication.getAppContext(), 130f)).apply {
            contentView.findViewById<TextView>(R.id.voice_note_rename).setOnClickListener {
                val dialog = VoiceNoteRenameDialog(context)
                // The dialog is prefilled with the decoded title, or with the raw title if it
                // contains escapes that URLDecoder rejects.
                dialog.setEditorText(try { URLDecoder.decode(selectedNote!!.noteTitle, "UTF-8") } catch (e: Exception) { selectedNote!!.noteTitle })
                dialog.setDialogListener(this@VoiceNoteListAdapter)
                // The menu is closed before the dialog opens, so only the dialog stays on screen.
                if (this.isShowing) {
                    dismiss()
                }
                dialog.show()
            }
            contentView.findViewById<TextView>(R.id.voice_note_delete).setOnClickListener {
                val dialog = VoiceNoteDeleteDialog(context)
                dialog.setTitleText(context.getString(R.string.device_delete_voice_note))
                dialog.setDialogListener(this@VoiceNoteListAdapter)
                if (this.isShowing) {
                    dismiss()
                }
                dialog.show()
            }
        }
    }

    /**
     * The new title is stored encoded to match what onBindViewHolder decodes, for example "My
     * note" is stored as "My+note" and shown again as "My note", while the listener receives the
     * plain text.
     */
    override fun onSave(title: String) {
        selectedNote!!.noteTitle = URLEncoder.encode(title, "UTF-8")
        notifyItemChanged(selectedPosition)
        listener?.onNoteRename(selectedNote!!.noteId, title)
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    /**
     * The bound position is captured by the long-press listener and later reused as
     * selectedPosition for notifyItemChanged.
     */
    override fun onBindViewHolder(holder: VoiceNoteViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val note = data[position]
        try {
            holder.titleView.text = URLDecoder.decode(note.noteTitle, "UTF-8")
        } catch (e:Exception){
            holder.titleView.text = note.noteTitle
        }
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the preview row
        // is hidden.
        if (TextUtils.isEmpty(note.notePreview)) {
            holder.previewView.visibility = View.GONE
        } else {
            holder.previewView.visibility = View.VISIBLE
            holder.previewView.text = try { URLDecoder.decode(note.notePreview, "UTF-8") } catch (e: Exception) { note.notePreview }
        }
        // The later of the two timestamps is shown, for example create 2000 and modify 1500 shows
        // 2000; when they are equal the modify time is used.
        holder.timeView.text =
            if (note.noteCreateTime > note.noteModifyTime) {
                TimeFormatter.formatTimestampWithPattern(note.noteCreateTime, "yyyy/MM/dd HH:mm")
            } else {
                TimeFormatter.formatTimestampWithPattern(note.noteModifyTime, "yyyy/MM/dd HH:mm")
            }

        holder.durationView.setText(TimeFormatter.formatDuration(note.pcmDuration))

        // Listeners are reassigned on every bind because recycled holders still carry those from
        // the previously bound note.
        holder.itemView.setOnClickListener { openNoteDetail(note, holder.itemView) }
        holder.itemView.setOnLongClickListener {
            showPopupMenu(note, position, holder.itemView)
        }
        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // example tag of its previous note.
        if(note.exampleData){
            holder.exampleTagView.visibility = View.VISIBLE
        } else {
            holder.exampleTagView.visibility = View.GONE
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceNoteViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.voice_note_list_item, parent, false)
        return VoiceNoteViewHolder(itemView)
    }

    fun setData(data: List<NoteListBean>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The detail screen receives the decoded title plus the raw id, ASR and PCM strings as string
     * extras.
     */
    private fun openNoteDetail(note:NoteListBean, view:View){
        ARouter.getInstance()
            .build("/voicenote/VoiceNoteDetailActivity")
            .withString("noteTitle", try { URLDecoder.decode(note.noteTitle, "UTF-8") } catch (e: Exception) { note.noteTitle })
            .withString("noteId", note.noteId)
            .withString("asrRes", note.asrRes)
            .withString("pcmRes", note.pcm)
            .navigation()
    }

    interface OnNoteActionListener {
        fun onNoteDelete(noteId: String)
        fun onNoteRename(noteId: String, newTitle: String)
    }
    /**
     * Cancelling leaves the selection and the list unchanged.
     */
    override fun onCancel() {
    }

    /**
     * Only the listener is told; no row is removed here.
     */
    override fun onDelete() {
        listener?.onNoteDelete(selectedNote!!.noteId)
    }

    fun setListener(listener: OnNoteActionListener) {
        this.listener = listener
    }

    /**
     * Any open menu is closed first, and a background plus isOutsideTouchable lets a touch outside
     * dismiss it. The x offset centres a 145dp-wide menu on the row, so with a 1080px row at
     * density 3 it is 540 − 217 = 323px. The y offset of minus half the row height lifts the
     * drop-down so it starts at the row's middle. Returning true consumes the long press so the
     * tap handler does not also fire.
     */
    private fun showPopupMenu(note: NoteListBean, position: Int, view:View):Boolean{
        if(popupWindow.isShowing){
            popupWindow.dismiss()
        }
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true;
        popupWindow.showAsDropDown(view,
            (view.width/2) - ScreenUtils.dp2px(BaseApplication.getAppContext(), 145f)/2,
            -(view.height/2)
        )
        selectedNote = note
        selectedPosition = position
        return true
    }
}
