/*
 * Lets the user choose one of four tap actions for a single earbud side, picked by the "direction"
 * extra. onCreate reads the side, binds the four items into an ordered array and then has the view
 * model load that side's setting. The observed value is 1-based, so it is shifted down to index
 * the array and light the matching item. A user pick reverses this: the previous item is unlit, an
 * event is posted and the index plus one is sent. checkedItem holds the one lit item across both
 * paths.
 */
package com.baidu.duer.superapp.settings

import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.tws.setting.tap.Resource
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingViewModel
import com.baidu.duer.superapp.entity.TapSettingItem
import com.baidu.duer.superapp.oversea.R
import org.greenrobot.eventbus.EventBus

class OverseaTwsTapSettingsActivity : CommonTitleActivity() {
    private lateinit var tapSettingViewModel: TapSettingViewModel

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var assistantItem: SettingSecondaryItemView
    private lateinit var previousItem: SettingSecondaryItemView
    private lateinit var nextItem: SettingSecondaryItemView
    private lateinit var pausePlayItem: SettingSecondaryItemView

    /**
     * Array order sets the mapping: assistant is index 0 and value 1, up to pause/play at index 3
     * and value 4.
     */
    private lateinit var itemArray: Array<SettingSecondaryItemView>

    /**
     * Stays null until a load succeeds or the user picks an item.
     */
    private var checkedItem: SettingSecondaryItemView? = null
    private val itemCheckedListener = SettingSecondaryItemView.ItemCheckedListener { settingSecondaryItemView, isChecked ->
        onItemChecked(settingSecondaryItemView, isChecked)
    }

    private lateinit var direction: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra throws here, and any value other than LEFT is treated as the right side.
        direction = intent.getStringExtra(DIRECTION)!!
        setContentView(R.layout.app_activity_oversea_tws_tap_settings)
        setTitleName(if (TextUtils.equals(direction, LEFT)) {
            resources.getString(R.string.oversea_settings_left_tap)
        } else {
            resources.getString(R.string.oversea_settings_right_tap)
        })
        // This must run before setupViewModel, because observer callbacks read itemArray through
        // handleResourceData.
        initViews()
        setupViewModel()
    }

    private fun setupViewModel() {
        tapSettingViewModel = ViewModelProvider(this).get(TapSettingViewModel::class.java)
        if (TextUtils.equals(direction, LEFT)) {
            tapSettingViewModel.loadLeftSetting()
            tapSettingViewModel.leftLive.observe(this) { leftResource ->
                handleLeftResource(leftResource)
            }
        } else {
            tapSettingViewModel.loadRightSetting()
            tapSettingViewModel.rightLive.observe(this) { rightResource ->
                handleRightResource(rightResource)
            }
        }
    }

    /**
     * Null and non-success resources are ignored. On success the 1-based value becomes an index,
     * so a value of 3 lights nextItem at index 2.
     */
    private fun handleLeftResource(leftResource: Resource<Int>?) {
        if (leftResource == null) {
            return;
        }
        if (leftResource.status == Resource.Status.SUCCESS) {
            handleResourceData(leftResource.data!! - 1)
        }
    }

    private fun handleRightResource(rightResource: Resource<Int>?) {
        if (rightResource == null) {
            return;
        }
        if (rightResource.status == Resource.Status.SUCCESS) {
            handleResourceData(rightResource.data!! - 1)
        }
    }

    /**
     * Values outside 1 to 4 before the shift fail this range check and leave the current selection
     * unchanged.
     */
    private fun handleResourceData(data: Int) {
        if (data in itemArray.indices) {
            checkedItem?.setChecked(false)
            checkedItem = itemArray[data]
            itemArray[data].setChecked(true)
        }
    }

    private fun onItemChecked(item: SettingSecondaryItemView?, isChecked: Boolean) {
        if (item == null) {
            return;
        }
        // Tapping the lit item lights it again, so the user cannot clear the choice and leave no
        // item lit.
        if (item == checkedItem) {
            //不能将自己取消点亮
            item.setChecked(true)
            return;
        }
        if (!isChecked) {
            return
        }

        // The tapped item's index picks both the mode posted and the value sent, so pausePlayItem
        // at index 3 sends 4.
        for (i in itemArray.indices) {
            if (itemArray[i] == item) {
                //将上一个取消点亮
                checkedItem?.setChecked(false)
                EventBus.getDefault().post(TapSettingItem(direction, tapSettingViewModel.modes[i]))
                if (TextUtils.equals(direction, LEFT)) {
                    tapSettingViewModel.sendLeft(i + 1)
                } else {
                    tapSettingViewModel.sendRight(i + 1)
                }
                // This is set only after the send, so the check above compares against the item
                // that was lit before.
                checkedItem = item
                return;
            }
        }
    }

    private fun initViews() {
        rootLayout = findViewById(R.id.oversea_tws_settings_root)
        assistantItem = findViewById(R.id.item_assistant)
        assistantItem.setOnCheckedChangeListener(itemCheckedListener)
        previousItem = findViewById(R.id.item_previous)
        previousItem.setOnCheckedChangeListener(itemCheckedListener)
        nextItem = findViewById(R.id.item_next)
        nextItem.setOnCheckedChangeListener(itemCheckedListener)
        pausePlayItem = findViewById(R.id.item_pause_play)
        pausePlayItem.setOnCheckedChangeListener(itemCheckedListener)

        itemArray = arrayOf(assistantItem, previousItem, nextItem, pausePlayItem)
    }

    /**
     * This returns empty, and onCreate sets the real side-specific title through setTitleName.
     */
    override fun getTitleName(): String {
        return ""
    }

    companion object {
        const val DIRECTION = "direction"

        const val LEFT = "left"
    }
}
