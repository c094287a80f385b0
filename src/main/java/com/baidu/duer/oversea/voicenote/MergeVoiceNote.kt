/*
 * Reconciles local voice note records with a cloud list by noteId, sorting notes into three
 * groups: on both sides, cloud only, and local only. Matched pairs sync toward the side with the
 * later modify time, cloud-only notes are inserted locally, and local-only notes are deleted or
 * uploaded.
 */
package com.baidu.duer.oversea.voicenote

import com.baidu.duer.oversea.voicenote.db.VoiceNoteItem
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean
import com.orhanobut.logger.Logger

internal suspend fun mergeVoiceNoteData(
    localList: List<VoiceNoteItem>,
    remoteList: List<NoteListBean>
): Boolean {
    var isUpdate = false
    val cloudAndLocal =
        mutableMapOf<NoteListBean, VoiceNoteItem>()
    val cloudOnly: MutableList<NoteListBean> =
        mutableListOf()
    val localOnly: MutableList<VoiceNoteItem> =
        mutableListOf()

    //挑选出云端，本地都有的放在一个列表, 存在三种情况：都存在，都不存在，一存在另一不存在
    if (remoteList.isNullOrEmpty()) {
        // An empty remote list makes every local note local-only, so all of them go through the
        // delete-or-upload step below.
        localOnly.addAll(localList)
    } else if (localList.isNullOrEmpty()) {
        // With nothing stored locally, every remote note is treated as new.
        cloudOnly.addAll(remoteList)
    } else {  //都存在的情况，在后续判断noteid相同
        remoteList.forEachIndexed { index, bean ->
            //查找，存在，保存在列表第一步分成不同项
            for (j in localList.indices) {
                if (bean.noteId == localList[j].noteId) {
                    cloudAndLocal[bean] = localList[j]
                    break
                } else if (j == localList.size - 1) { //最后一次遍历完，未找到，则表示新增的数据
                    cloudOnly.add(bean)
                }
            }
        }

        //本地列表遍历，在云端列表中找，生成“云端列表不存在的”
        for (j in localList.indices) {
            for (k in remoteList.indices) {
                if (remoteList[k].noteId == localList[j].noteId) {
                    break
                } else if (k == remoteList.size - 1) {
                    localOnly.add(localList[j])
                }
            }
        }
    }

    //对比相同noteId的语音便签修改时间
    cloudAndLocal.forEach { (remoteNote, localNote) ->
        if (remoteNote.noteModifyTime > localNote.noteModifyTime) {
            // 云端版本较新：更新本地记录并删除本地文件
            VoiceNoteDataManager.dbRepository.update(
                VoiceNoteDataManager.dbRepository.beanToItem(
                    remoteNote
                )
            )
            // The note's text file is removed once its record takes the cloud values.
            VoiceNoteDataManager.fileRepository.deleteTextFile(remoteNote.noteId)
            // Equal modify times match neither branch, so such pairs change nothing.
            isUpdate = true
        } else if (remoteNote.noteModifyTime < localNote.noteModifyTime) {
            // 如果本地版本比服务器版本新，上传文件
            try {
                VoiceNoteDataManager.netRepository.updateVoiceNotesByNoteId(
                    localNote.noteId,
                    localNote.pcm,
                    localNote.asrRes,
                    localNote.noteTitle,
                    localNote.noteModifyTime,
                    localNote.notePreview
                )
            } catch (ie: Exception) {
                // An upload failure is only logged; isUpdate is still set below, so a change is
                // reported even if nothing was sent.
                Logger.t("VoiceNoteDataManager").e(ie, "updateVoiceNotesByNoteId failed")
            }
            isUpdate = true
        }
    }

    // 云端新增列表，在本地表中新增记录
    if (cloudOnly.isNotEmpty()) {
        VoiceNoteDataManager.dbRepository
            .insertAll(VoiceNoteDataManager.dbRepository.beansToItems(cloudOnly))
        isUpdate = true
    }

    //本地独有的列表：文本和音频都已完成的删除，否则上传
    localOnly.forEach {
        // Example: textStatus 2 with audioStatus 1 takes the upload branch; only both equal to 2
        // deletes the record.
        if (it.textStatus == 2 &&
            it.audioStatus == 2
        ) {
            //删除
            VoiceNoteDataManager.dbRepository.delete(it)
        } else {
            //否则，上传到云端
            VoiceNoteDataManager.uploadVoiceNote(it.noteId)
        }
        // Any local-only note, deleted or uploaded, counts as a change.
        isUpdate = true
    }

    // False only when every pair had equal modify times and there were no cloud-only or local-only
    // notes.
    return isUpdate
}
