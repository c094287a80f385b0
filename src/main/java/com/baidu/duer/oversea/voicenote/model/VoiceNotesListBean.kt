/*
 * Holds one voice-notes list response as a tree of mutable, Serializable beans: status, message
 * and log id at the top, then resources that each carry a header and a payload with paging counts,
 * the user and the notes. Every field starts at an empty or zero default, so a newly built object
 * can be read before anything fills it.
 */
package com.baidu.duer.oversea.voicenote.model

import java.io.Serializable

class VoiceNotesListBean: Serializable{
    var status = 0
    var msg = ""
    var data = DataBean()
    var logid = ""

    class DataBean:Serializable {
        /**
         * Starts empty, so code that reads resources[0] must check the size first.
         */
        var resources: MutableList<ResourcesBean> = ArrayList()

        class ResourcesBean:Serializable {
            var header = HeaderBean()
            var payload = PayloadBean()

            class HeaderBean:Serializable {
                var namespace = ""
                var name = ""
                var version = ""
            }

            class PayloadBean :Serializable{
                var page = 0
                var pageSize = 0
                var total = 0
                var user = UserBean()
                var noteList: MutableList<NoteListBean> = ArrayList()

                class UserBean:Serializable {
                    var dumiId = ""
                }

                class NoteListBean:Serializable {
                    var exampleData = false
                    var noteCreateTime: Long = 0L
                    var noteModifyTime: Long = 0L
                    var pcmDuration = 0
                    var noteId = ""
                    var pcm = ""
                    var asrRes = ""
                    var noteTitle = ""
                    var notePreview = ""

                }
            }
        }
    }
}
