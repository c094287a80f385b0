/*
 * Shows stored exception messages in a list grouped by type, with a floating header at the start
 * of each group. loadDataAndUpdateUI flattens the groups from ExceptionMsgManager into
 * exceptionMsgList and records where each group starts in sectionTitles, which the item decoration
 * reads to draw headers. The list is reloaded whenever the manager reports a change and after the
 * settings dialog saves a new count per category. Loading runs in coroutines on a MainScope;
 * onDestroy unregisters the listener and cancels that scope so no reload reaches a destroyed
 * activity.
 */
package com.baidu.duer.superapp.device.test.monitor

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import com.baidu.duer.superapp.device.test.monitor.view.FloatingItemDecoration

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ExceptionMsgListAcitivity : CommonTitleActivity(), View.OnClickListener,
    ExceptionMsgManager.Listener, CoroutineScope {

    /**
     * Backs coroutineContext, so each launch in this activity runs on the main thread and is
     * cancelled in onDestroy.
     */
    private val scope = MainScope()
    private lateinit var settingView: TextView

    private val exceptionMsgList = ArrayList<ExceptionMsgItem>()
    /**
     * Maps the list position of each group's first item to that group's title; groups of sizes 3
     * and 2 give keys 0 and 3.
     */
    private val sectionTitles = HashMap<Int, String>()

    /**
     * The adapter is built around this same list object, so changes to it are visible once
     * notifyDataSetChanged is called.
     */
    private val adapter: ExceptionMsgListAdapter by lazy {
        ExceptionMsgListAdapter(exceptionMsgList, this)
    }
    private val itemDecoration: FloatingItemDecoration by lazy {
        FloatingItemDecoration(this, Color.parseColor("#EEEEEE"), 8f, 1f)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(DeviceResourceIds.msg_list)
    }
    private val emptyView: View by lazy {
        findViewById<View>(DeviceResourceIds.empty_view)
    }

    fun loadDataAndUpdateUI() {
        launch {
            // Clearing first keeps repeated reloads from duplicating entries or keeping stale
            // header positions.
            exceptionMsgList.clear()
            sectionTitles.clear()
            adapter.notifyDataSetChanged()
            val msgGroups = ExceptionMsgManager.loadAllExceptionMsgFromDb()
            if (msgGroups.isNotEmpty()) {
                emptyView.visibility = View.GONE
                for (list in msgGroups) {
                    // A group is treated as holding one type, read from its first item.
                    val type = list[0].type
                    val typeName = ExceptionMsgManager.getMsgTypeTitleMap()[type]
                    // A group whose type has no title still has its items added; it just gets no
                    // header.
                    typeName?.let {
                        // The size before appending is the index where this group's first item
                        // will land.
                        sectionTitles[exceptionMsgList.size] = typeName
                    }
                    for (item in list) {
                        exceptionMsgList.add(item)
                    }
                }
                adapter.run {
                    // Refreshes which createTime the adapter colors, so the most recent item
                    // stands out after each reload.
                    highlightTime = ExceptionMsgManager.getLastItemTime()
                    exceptionMsgList = this@ExceptionMsgListAcitivity.exceptionMsgList
                    itemDecoration.setTitles(sectionTitles)
                    notifyDataSetChanged()
                }
            } else {
                // The list and titles were already cleared and the adapter notified above, so only
                // the empty view needs to change.
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun onChanged() {
        loadDataAndUpdateUI()
    }

    override fun onClick(v: View?) {

        // Only the title bar's settings button is handled; clicks from other views are ignored.
        if (v == settingView) {
            val numSettingDialog = ExceptionMsgNumSettingDialog(this)
            numSettingDialog.setCanceledOnTouchOutside(false)
            numSettingDialog.showText(ExceptionMsgManager.getMsgCategoryShowNum().toString())
            numSettingDialog.setConfirmListener(object : ExceptionMsgNumSettingDialog.ConfirmListener {
                override fun onConfirm(title: String) {
                    // The dialog's text is parsed as an integer and stored before reloading, so
                    // the list reflects the new count at once.
                    ExceptionMsgManager.setMsgCategoryShowNum(Integer.parseInt(title))
                    loadDataAndUpdateUI()
                }

                override fun onCancel() {

                }
            })
            numSettingDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any of the lazy findViewById properties are first read, or they would
        // find nothing.
        setContentView(DeviceLayouts.device_exception_activity_msg_list)
        settingView = findViewById<TextView>(DeviceResourceIds.tv_setting_common_right_btn)
        settingView.text = "设置"
        settingView.setTextColor(Color.BLACK)
        settingView.setOnClickListener(this)
        settingView.visibility = View.VISIBLE
        // Converts a 50dp header height to pixels for the current screen density.
        itemDecoration.setHeaderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f, resources.displayMetrics
        ).toInt())
        recyclerView.addItemDecoration(itemDecoration)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // The first load happens before the listener is registered, so later changes from the
        // manager trigger reloads.
        loadDataAndUpdateUI()
        ExceptionMsgManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and cancelling together stop callbacks and pending loads from touching
        // views that no longer exist.
        ExceptionMsgManager.removeListener(this)
        scope.cancel()
    }

    override fun getTitleName(): String {
        return "错误信息汇总"
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
