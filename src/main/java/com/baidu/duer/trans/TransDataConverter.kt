/*
 * Maps one server result entry to a TransData record, choosing the final sentence or the running
 * recognition text by whether its type is FIN.
 */
package com.baidu.duer.trans

import com.baidu.duer.superapp.trans.data.TransData
import com.baidu.duer.trans.model.VoiceTransData

fun toTransData(
    item: VoiceTransData.DataDTO,
    flag: Int,
    queryDate: Long,
    type: String = "MEETING",
    showArea: TransData.ShowArea = TransData.ShowArea.SOURCE_UP_AREA,
): TransData {
    val transData = TransData().apply {
        transTo = item.sentence_trans
        this.flag = flag
        this.queryDate = queryDate
        // Flag 1 keeps the query time as the translation time, so queryDate 5000 gives transDate
        // 5000. Any other flag stamps the current clock.
        if (flag == 1) {
            this.transDate = queryDate
        }else{
            this.transDate = System.currentTimeMillis()
        }
        this.tranMode = type
        isFinalResult = item.type.equals("FIN")
        if (isFinalResult) {
            transFrom = item.sentence
        } else {
            transFrom = item.asr
        }
        this.showArea = showArea
    }

    return transData
}
