/*
 * Uploads a voice-note file to BOS object storage using short-lived session credentials fetched
 * through VoiceNotesListNetRepository. Each upload fetches new credentials, copies the first
 * resource's values into fields, shuts down and replaces any previous client, then puts the file
 * into the "voicenote" bucket on the IO dispatcher. A token response with no resources, an empty
 * credential or a BceClientException gives an empty string instead of an error, while coroutine
 * cancellation is rethrown.
 */
package com.baidu.duer.oversea.voicenote.repository

import android.text.TextUtils
import com.baidu.duer.oversea.voicenote.VoiceNoteDataManager
import com.baidu.duer.oversea.voicenote.model.GetBosSessionTokenBean
import com.baidubce.BceClientException
import com.baidubce.auth.DefaultBceSessionCredentials
import com.baidubce.services.bos.BosClient
import com.baidubce.services.bos.BosClientConfiguration
import com.baidubce.services.bos.model.PutObjectRequest
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceNoteBosRepository {
    private var bosClient:BosClient? = null
    private var accessKeyId = ""
    private var secretAccessKey = ""
    private var sessionToken = ""
    private var createTime = ""
    private var expiration = ""
    private var userId = ""

    /**
     * Delegates straight to uploadWithToken, so every call fetches a new token.
     */
    suspend fun upload(file: File, repository: VoiceNotesListNetRepository):String {
        return uploadWithToken(file,repository)
    }

    // Fetches a fresh BOS session token, builds the client and uploads the file; returns the object key or "" on failure
    suspend fun uploadWithToken(file: File, repository: VoiceNotesListNetRepository): String {
        // A failed fetch leaves this default bean in place, and the resources check below handles
        // it.
        var bosSessionTokenBean = GetBosSessionTokenBean()
        try {
            bosSessionTokenBean = repository.getBosSessionToken()
        } catch (e: Exception) {
            // Cancellation has to propagate so the coroutine stops; swallowing it would let the
            // upload go on after its scope is cancelled.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
        if (bosSessionTokenBean.data.resources.isEmpty()){
            return ""
        }
        accessKeyId = bosSessionTokenBean.data.resources[0].payload.accessKeyId
        secretAccessKey = bosSessionTokenBean.data.resources[0].payload.secretAccessKey
        sessionToken = bosSessionTokenBean.data.resources[0].payload.sessionToken
        createTime = bosSessionTokenBean.data.resources[0].payload.createTime
        expiration = bosSessionTokenBean.data.resources[0].payload.expiration
        userId = bosSessionTokenBean.data.resources[0].payload.userId

        // Only the three credentials are checked, because only they are passed to the client;
        // createTime, expiration and userId are stored without checks.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(secretAccessKey) || TextUtils.isEmpty(
                sessionToken
            )
        ) {
            return ""
        }
        val bosConfiguration = BosClientConfiguration()
        bosConfiguration.credentials = DefaultBceSessionCredentials(
            accessKeyId,
            secretAccessKey,
            sessionToken
        )
        // The object-storage address; the system property "superapp.bos.endpoint" points it elsewhere
        // (the local stand-in in runs and tests).
        bosConfiguration.endpoint = System.getProperty("superapp.bos.endpoint", "https://bj.bcebos.com")
        // A local endpoint has no per-bucket host names: the bucket goes into the path there.
        bosConfiguration.isPathStyleAccessEnable = System.getProperty("superapp.bos.endpoint") != null
        // Each upload builds a client with fresh credentials, so the old one is shut down first.
        this.bosClient?.shutdown()
        this.bosClient = BosClient(bosConfiguration)
        return uploadFileInternal(file)
    }

    /**
     * Groups keys by user: a file note.pcm for user id 42 becomes voicenote/42/note.pcm.
     */
    private fun buildObjectKey(file: File): String {
        return "voicenote/" + VoiceNoteDataManager.userDumiId+"/"+file.name
    }

    private suspend fun uploadFileInternal(file: File): String {
        return withContext(Dispatchers.IO) {
            try {
                val objectKey = buildObjectKey(file)
                // The !! relies on uploadWithToken having set bosClient just before this call.
                bosClient!!.putObject(PutObjectRequest("voicenote", objectKey, file))
                objectKey
            } catch (e: BceClientException) {
                // Only SDK client errors are caught here; any other exception reaches the caller.
                e.printStackTrace()
                ""
            }
        }
    }

    companion object

}
