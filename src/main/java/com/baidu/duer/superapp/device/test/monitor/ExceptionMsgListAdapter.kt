/*
 * Binds exception messages to a RecyclerView, showing each item's des text and coloring the item
 * whose createTime equals highlightTime with errorColor. A long press on a row opens a single
 * shared popup menu whose copy action puts that row's description on the clipboard. showMenu
 * records the chosen text in selectedDes before the user can tap copy, and the copy handler reads
 * it later. The activity may replace exceptionMsgList and highlightTime and then call
 * notifyDataSetChanged.
 */
package com.baidu.duer.superapp.device.test.monitor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.ScreenUtils

class ExceptionMsgListAdapter(
    var exceptionMsgList: List<ExceptionMsgItem>,
    private val mContext: Context
) : RecyclerView.Adapter<ExceptionMsgListAdapter.ExceptionMsgViewHolder>() {

    /**
     * Starts from the manager's latest item time; the activity overwrites it on each reload.
     */
    var highlightTime: Long = ExceptionMsgManager.getLastItemTime()
    private val errorColor: Int = Color.parseColor("#F24C42")
    private val normalColor: Int = Color.parseColor("#191D25")

    /**
     * Written by showMenu and read by the copy handler, since one popup serves every row.
     */
    private var selectedDes: String = ""

    private val menuView: View by lazy {
        LayoutInflater.from(mContext).inflate(DeviceLayouts.device_exception_msg_list_menu, null)
    }

    /**
     * Built once on first use, with its copy click listener attached when it is created.
     */
    private val popWindow: PopupWindow by lazy {
        PopupWindow(
            menuView,
            ScreenUtils.dp2px(BaseApplication.appContext, 160f),
            ScreenUtils.dp2px(BaseApplication.appContext, 80f)
        ).run {
            contentView.findViewById<TextView>(DeviceResourceIds.monitor_menu_copy)
                .setOnClickListener {
                    val clipboardManager =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText("text", selectedDes))
                    AndroidUtils.showToast(BaseApplication.appContext, "复制成功")
                    dismiss()
                }
            // Returns the window itself, so the lazy value is the PopupWindow.
            this
        }
    }

    private fun showMenu(
        item: ExceptionMsgItem,
        view: View
    ): Boolean {
        // Closing any open popup first lets it be shown again anchored to the newly pressed row.
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
        // A background together with isOutsideTouchable lets a touch outside the popup close it.
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.isOutsideTouchable = true
        // Shifts the popup so it sits near the row's middle and overlaps its lower half; for a
        // 1080px-wide row at 3x density, dp2px(145) is 435, giving an x offset of 540 - 217 =
        // 323px.
        popWindow.showAsDropDown(
            view, view.width / 2 -
                    ScreenUtils.dp2px(BaseApplication.appContext, 145f) / 2,
            -view.height / 2
        )
        selectedDes = item.des

        // Returning true consumes the long click, so no other click handling follows.
        return true
    }

    override fun getItemCount(): Int {
        return exceptionMsgList.size
    }

    override fun onBindViewHolder(holder: ExceptionMsgViewHolder, position: Int) {
        // Reads by the holder's current adapter position instead of the position argument.
        val item = exceptionMsgList[holder.adapterPosition]
        holder.desView.text = item.des
        // Exact equality, so every item sharing that timestamp is colored, and all others are
        // reset to normalColor for recycled views.
        if (item.createTime == highlightTime) {
            holder.desView.setTextColor(errorColor)
        } else {
            holder.desView.setTextColor(normalColor)
        }
        // Set again on each bind so a recycled view captures the item it currently shows.
        holder.itemView.setOnLongClickListener {
            showMenu(item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExceptionMsgViewHolder {
        return ExceptionMsgViewHolder(
            LayoutInflater.from(mContext).inflate(
                DeviceLayouts.device_exception_msg_item, parent, false
            )
        )
    }

    inner class ExceptionMsgViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once when the holder is created instead of on every bind.
         */
        val desView: TextView = itemView.findViewById(DeviceResourceIds.des)

    }
}
