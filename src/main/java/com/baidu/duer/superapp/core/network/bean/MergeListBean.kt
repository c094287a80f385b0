package com.baidu.duer.superapp.core.network.bean

import com.baidu.duer.superapp.dlp.scan.DlpDevice
import java.io.Serializable

/** The user's cloud devices merged into one list (gateway payload). */
class MergeListBean : Serializable {
    var list: MutableList<DlpDevice>? = null
}
