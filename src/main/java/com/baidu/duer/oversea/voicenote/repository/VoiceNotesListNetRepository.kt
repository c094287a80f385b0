package com.baidu.duer.oversea.voicenote.repository

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.oversea.voicenote.model.DeleteVoiceNotesBean
import com.baidu.duer.oversea.voicenote.model.GetBosSessionTokenBean
import com.baidu.duer.oversea.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.oversea.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.oversea.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.oversea.voicenote.model.VoiceNotesListBean
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.network.HttpManager
import kotlinx.coroutines.suspendCancellableCoroutine

class VoiceNotesListNetRepository : VoiceNotesListRepository {

    companion object {}

    /**
     * Sends pcmTos under the key "pcm" and asrTos under "asrRes"; the other parameters keep their
     * own names.
     */
    override suspend fun storeVoiceNotes(
        noteId: String,
        pcmTos: String,
        asrTos: String,
        noteTitle: String,
        noteCreateTime: Long,
        pcmDuration: Int,
        notePreview: String,
    ): StoreVoiceNotesBean {
        return suspendCancellableCoroutine {
            // mutableMapOf keeps insertion order, and the loop below copies the entries in that
            // order into an ordered JSONObject, so the params appear in the JSON exactly as listed
            // here.
            val params: MutableMap<String, Any> = mutableMapOf()
            params["noteId"] = noteId
            params["pcm"] = pcmTos
            params["asrRes"] = asrTos
            params["noteTitle"] = noteTitle
            // The Long and Int values are written as JSON numbers, not strings.
            params["noteCreateTime"] = noteCreateTime
            params["pcmDuration"] = pcmDuration
            params["notePreview"] = notePreview
            // A fresh Any() equals only itself, so cancelByTag below cannot match the tag of any
            // other call.
            val tag = Any()
            // JSONObject(true) keeps key order, so the body serializes as
            // {"url":...,"params":{"noteId":...,"pcm":...}} with url first.
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/StoreVoiceNotes"
            val paramsJson = JSONObject(true)
            for ((key, value) in params) {
                paramsJson[key] = value
            }
            body["params"] = paramsJson
            val json = body.toJSONString()
            // The bean class and the callback share the same type, and the callback holds the
            // continuation it, which it resumes when the response arrives.
            val request = SuperAppRequest(
                StoreVoiceNotesBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                StoreVoiceNotesCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            // This handler is registered before post, so if the caller's coroutine is cancelled
            // while the request is in flight, cancelByTag receives this request's tag.
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            // After post, the lambda returns and the coroutine stays suspended until the callback
            // resumes it or the coroutine is cancelled.
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * Sends noteTos under "asrRes", as the store call does, and carries noteModifyTime where the
     * store call has noteCreateTime; there is no pcmDuration.
     */
    override suspend fun updateVoiceNotesByNoteId(
        noteId: String,
        pcmTos: String,
        noteTos: String,
        noteTitle: String,
        noteModifyTime: Long,
        notePreview: String,
    ): UpdateVoiceNotesByNoteIdBean {
        return suspendCancellableCoroutine {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["noteId"] = noteId
            params["pcm"] = pcmTos
            params["asrRes"] = noteTos
            params["noteTitle"] = noteTitle
            params["noteModifyTime"] = noteModifyTime
            params["notePreview"] = notePreview
            val tag = Any()
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/UpdateVoiceNotesByNoteId"
            val paramsJson = JSONObject(true)
            for ((key, value) in params) {
                paramsJson[key] = value
            }
            body["params"] = paramsJson
            val json = body.toJSONString()
            val request = SuperAppRequest(
                UpdateVoiceNotesByNoteIdBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                UpdateVoiceNotesByNoteIdCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * For page = 2 and pageSize = 20, the params object is {"page":2,"pageSize":20}.
     */
    override suspend fun getVoiceNotesList(
        page: Int,
        pageSize: Int,
        flag: Boolean,
    ): VoiceNotesListBean {
        return suspendCancellableCoroutine {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["page"] = page
            params["pageSize"] = pageSize
            val tag = Any()
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/VoiceNotesList"
            val paramsJson = JSONObject(true)
            for ((key, value) in params) {
                paramsJson[key] = value
            }
            body["params"] = paramsJson
            val json = body.toJSONString()
            val request = SuperAppRequest(
                VoiceNotesListBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                VoiceNotesListCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * Wraps the single bosDir in a one-element array, so bosDir = "a/b" gives params
     * {"bosDirList":["a/b"]}.
     */
    override suspend fun getVoiceNoteBosUrl(bosDir: String): GetVoiceNoteBosUrlBean {
        return suspendCancellableCoroutine {
            // This params object is not the ordered kind, which does not matter here because it
            // holds only one key.
            val params = JSONObject()
            val bosDirJa = JSONArray()
            bosDirJa.add(bosDir)
            params["bosDirList"] = bosDirJa
            val tag = Any()
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/GetVoiceNoteBosUrl"
            body["params"] = params
            val json = body.toJSONString()
            val request = SuperAppRequest(
                GetVoiceNoteBosUrlBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                GetVoiceNoteBosUrlCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * The params object carries only noteId.
     */
    override suspend fun deleteVoiceNotes(noteId: String): DeleteVoiceNotesBean {
        return suspendCancellableCoroutine {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["noteId"] = noteId
            val tag = Any()
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/DeleteVoiceNotes"
            val paramsJson = JSONObject(true)
            for ((key, value) in params) {
                paramsJson[key] = value
            }
            body["params"] = paramsJson
            val json = body.toJSONString()
            val request = SuperAppRequest(
                DeleteVoiceNotesBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                DeleteVoiceNotesCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            HttpManager.getInstance().post(request)
        }
    }

    /**
     * This has no override, so it is only reachable through this concrete class and not through
     * VoiceNotesListRepository.
     */
    suspend fun getBosSessionToken(): GetBosSessionTokenBean {
        return suspendCancellableCoroutine {
            // Nothing is ever put in params, so the loop copies nothing and the body sends
            // "params":{}.
            val params: MutableMap<String, Any> = mutableMapOf()
            val tag = Any()
            val body = JSONObject(true)
            body["url"] = "dueros://appserver/bot/dma/GetBosSessionToken"
            val paramsJson = JSONObject(true)
            for ((key, value) in params) {
                paramsJson[key] = value
            }
            body["params"] = paramsJson
            val json = body.toJSONString()
            val request = SuperAppRequest(
                GetBosSessionTokenBean::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                GetBosSessionTokenCallback(it)
            )
            request.tag = tag
            request.setBodyJson(json)
            it.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.tag)
            }
            HttpManager.getInstance().post(request)
        }
    }
}
