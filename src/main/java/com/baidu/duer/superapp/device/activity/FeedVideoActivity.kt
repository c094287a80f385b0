/*
 * Shows a dialog-style screen that hosts a pull-to-refresh feed list fragment, with a back button
 * that finishes the activity. initView builds a CommonListInfo and an argument Bundle on every
 * call. It creates and installs a new FeedTabListFragment only when none is registered under the
 * class-name tag, or when the one found is being removed. A fragment restored after recreation
 * therefore keeps its existing arguments.
 */
package com.baidu.duer.superapp.device.activity

import android.os.Bundle
import android.widget.ImageView

import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.fragment.FeedTabListFragment

class FeedVideoActivity : DialogActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceLayouts.device_feed_tab_list_activity)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(DeviceResourceIds.back).setOnClickListener { v ->
            finish()
        }
        val fragmentManager = supportFragmentManager
        //Tag,tag是一个碎片的唯一的表示，而findFragmentByID是碎片在布局中的唯一id
        val tag: String = FeedTabListFragment::class.java.name
        var fragment = fragmentManager.findFragmentByTag(tag)
        val listInfo = CommonListInfo()
        listInfo.isPullToRefreshEnable = true
        listInfo.id="feed_video"
        listInfo.title = "视频feed"
        listInfo.setDataUrl("/xiaoduapp/v3/appfeed/index")
        val data = Bundle()
        data.putSerializable("info", listInfo as ListInfo)
        data.putString("FEED_SOURCE", "kingkong")
        // A fragment that is being removed is about to go away, so it is replaced rather than
        // reused.
        if (fragment == null || fragment.isRemoving) {
            val transaction = fragmentManager.beginTransaction()
            fragment = FeedTabListFragment()
            fragment.arguments = data
            //add会保留原始的fragment不被销毁，为了避免来Fragment的叠加现象，使用replace方法。
            //参数依次为容器id、要放入的fragment和它的tag，之后可以通过findFragmentByTag()获取该fragment
            transaction.replace(DeviceResourceIds.content_frame, fragment, tag)
            //commit为异步操作，会在UI线程中执行
            transaction.commitAllowingStateLoss()
        }
    }
}
