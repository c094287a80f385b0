/*
 * Exposes one user's call transcription records as paged LiveData that loads 20 rows at a time,
 * with no placeholders. initData copies the user id from CallTranscriptionManager. The lazy list
 * builder reads userId once, on first access, so initData must complete before callTransList is
 * first read.
 */
package com.baidu.duer.oversea.calltrans.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.orhanobut.logger.Logger

class CallTransListViewModel(app: Application) : AndroidViewModel(app) {

    companion object

    /**
     * Starts empty. It is used as the data-source key only at the moment callTransList is first
     * built.
     */
    var userId: String = ""

    /**
     * Built once per ViewModel instance. Changing userId afterwards does not rebuild the list or
     * re-query the data source.
     */
    val callTransList: LiveData<PagedList<CallTransData>> by lazy {
        Logger.t("CallTranscriptionListActivity").i("initPageList:: getUserId = $userId")
        LivePagedListBuilder(
            CallTranscriptionDataManager.getDataSourceFactory(userId), // 创建DataSource.Factory
            PagedList.Config.Builder()
                .setPageSize(20) // 配置分页加载的数量
                .setEnablePlaceholders(false) // 配置是否启动PlaceHolders
                .setInitialLoadSizeHint(20)
                .build()
        ).build() // 创建LiveData
    }

    /**
     * Contains no suspending call itself. It only copies and logs the user id.
     */
    suspend fun initData() {

        userId = CallTranscriptionManager.userId

        Logger.t("CallTranscriptionListActivity").i("initData:: getUserId = $userId")
    }

    /**
     * Ignores modelClass and always constructs CallTransListViewModel, so it is only correct when
     * that class is requested.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CallTransListViewModel(application) as T
        }
    }
}
