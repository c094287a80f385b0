/*
 * Shows a sorted, grouped language list on a close-only title screen and records the chosen code
 * as source or target language for meeting or dialogue translation. onCreate injects mLanguageType
 * and mTransType from the launching intent first. It then sets up the title bar and launches a
 * lifecycle coroutine that loads, sorts and binds the list. Picking a code updates the shared
 * LanguageList fields and ends the activity with RESULT_OK.
 */
package com.baidu.duer.trans

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.reportLanguageSwitch
import com.baidu.duer.trans.adapter.LanguageSortAdapter
import com.baidu.duer.trans.model.LanguageList
import com.baidu.duer.trans.model.SortModel
import com.baidu.duer.trans.util.RecyclerViewUtils
import com.baidu.duer.trans.view.LanguageRecyclerView
import kotlinx.coroutines.launch

class SelectLanguageActivity : CommonTitleActivity() {

    companion object {}

    /**
     * Set only by injection from the language_type extra and compared with "FROM" or "TO"; if the
     * extra was absent, the first selection throws UninitializedPropertyAccessException.
     */
    lateinit var mLanguageType: String

    /**
     * From the trans_type extra: "MEETING" and "DIALOGUE" pick which LanguageList pair changes,
     * and any other value changes nothing but still finishes.
     */
    lateinit var mTransType: String

    private val adapter = LanguageSortAdapter()




    private val mListView by lazy {
        findViewById<LanguageRecyclerView>(R.id.language_list)
    }

    private var sortModels: List<SortModel>? = null

    override fun getTitleName(): String {
        return getString(R.string.trans_select_language)
    }

    fun initView() {
        // 隐藏返回按钮
        mIvBackBtn.visibility = View.GONE
        // 设置右侧关闭按钮
        setIvRightBtn(R.drawable.common_ui_icon_titlebar_close)
        setIvRightBtnVisibility(View.VISIBLE)
        // 右侧按钮监听
        mIvRightBtn.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are filled before any later
        // setup reads the intent values.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        initView()
        initData()
    }

    private fun initData(){
        lifecycleScope.launch {
            val languageData = LanguageList.loadLanguageList()
            val sortData = LanguageList.buildSortModels(languageData)
            RecyclerViewUtils.setupRecyclerView(
                this@SelectLanguageActivity,
                mListView.getRecycler(),
                adapter
            )

            // The same sorted list goes to both the list view and the adapter.
            sortModels = mListView.sortList(sortData)
            mListView.bindList(sortModels)
            mListView.setGroupSize(languageData.groupData.size)
            // With only one language group, the letter headers are hidden.
            adapter.lettersHidden = languageData.groupData.size == 1
            adapter.data = sortModels
            adapter.setListener(object :
                LanguageSortAdapter.OnCodeSelectedListener {
                override fun onCodeSelected(code: String) {
                    if (mTransType == "MEETING") {
                        // A code equal to the opposite side is ignored, so this screen never sets
                        // source and target to the same language; choosing "en" as FROM while
                        // transToLanguage is "en" leaves both unchanged.
                        if (mLanguageType == "FROM" && LanguageList.transToLanguage != code) {
                            LanguageList.transFromLanguage = code
                            LanguageList.transToLanguage =
                                LanguageList.transToLanguage
                            reportLanguageSwitch(mTransType, "FROM", code)
                        }
                        if (mLanguageType == "TO" && LanguageList.transFromLanguage != code) {
                            LanguageList.transToLanguage = code
                            LanguageList.transFromLanguage =
                                LanguageList.transFromLanguage
                            reportLanguageSwitch(mTransType, "TO", code)
                        }
                    } else if (mTransType == "DIALOGUE") {
                        // Same rule for the dialogue pair held in the aiTrans fields.
                        if (mLanguageType == "FROM" &&
                            LanguageList.aiTransToLanguage != code
                        ) {
                            LanguageList.aiTransFromLanguage = code
                            LanguageList.aiTransToLanguage =
                                LanguageList.aiTransToLanguage
                            reportLanguageSwitch(mTransType, "FROM", code)
                        }
                        if (mLanguageType == "TO" && LanguageList.aiTransFromLanguage != code) {
                            LanguageList.aiTransToLanguage = code
                            LanguageList.aiTransFromLanguage =
                                LanguageList.aiTransFromLanguage
                            reportLanguageSwitch(mTransType, "TO", code)
                        }
                    }
                    // The result carries no extras, and it is returned even when the choice was
                    // rejected; the selection itself lives only in LanguageList.
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
        }
    }
}
