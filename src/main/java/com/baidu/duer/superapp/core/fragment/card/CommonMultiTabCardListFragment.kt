/*
 * Adapts the home card list to a multi-tab page. It reports when the user starts dragging a tab,
 * and keeps bottom padding that leaves room for a mini player. It subscribes to EventBus from
 * onCreateView to onDestroyView to follow mini-player visibility, and re-checks the audio player's
 * paused state on each resume. onInit requests data when none is ready yet.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.audio.AudioPlayerClient
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.service.audio.AudioFlagHolder
import com.baidu.duer.superapp.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CommonMultiTabCardListFragment() :CommonHomeCardListFragment() {

    /**
     * 50dp, converted to pixels once with the application context.
     */
    private val bottomPdding = ScreenUtils.dpToPx(BaseApplication.getInstance(),50.0f)

    override fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun initView(container: ViewGroup?) {
        super.initView(container)

        mRecyclerView.isNestedScrollingEnabled=true
        mRecyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){

            // Remembers the last state so repeated callbacks with the same state are ignored. The
            // statistic fires once per transition into dragging.
            private var scrollStateCurrent =RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(scrollStateCurrent==newState) return

                scrollStateCurrent=newState
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    HomeStatistics.reportTabScrolled()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    protected fun  setBottomPadding(padding:Int)
    {
        // Only writes when the value changes. Left, top and right padding are always set to 0.
        if(mRoot.paddingBottom!=padding){
            mRoot.setPadding(0,0,0,padding)
        }
    }

    private fun applyMiniPlayerPadding(isShow:Boolean){
            setBottomPadding( if(isShow) bottomPdding else 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // EventBus rejects registering the same subscriber twice, and this method can run again
        // when the view is recreated.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Padding is shown whenever the player is not paused.
        applyMiniPlayerPadding(!AudioPlayerClient.getInstance().isPaused)
    }

    override fun onInit() {
        super.onInit()
        if(!mIsDataReady){
            requestWhenEmpty()
        }
    }

    /**
     * Delivered on the main thread, so the padding can be changed on the root view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMiniPlayerEvent(event: AudioFlagHolder):Unit{
        applyMiniPlayerPadding(event.enabled)
    }
}
