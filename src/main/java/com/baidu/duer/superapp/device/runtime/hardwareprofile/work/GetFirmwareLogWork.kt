/*
 * Background work that pulls a firmware log from the current DMA device, uploads it through
 * DeviceStatistics.reportWakeupInfo, and then sends a log confirm to the device. doWork blocks its
 * worker thread with runBlocking while two suspend helpers wrap callback APIs with
 * suspendCoroutine. Their callbacks resume them with either a value or an exception. Any exception
 * turns into a retry, and the request from the companion starts 30 seconds after enqueue.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.orhanobut.logger.Logger
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.LogInformationPayload
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GetFirmwareLogWork(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {

        return runBlocking {
            try {
                val fetchFirmwareLogInfo = fetchFirmwareLogInfo()
                val uploadLogInformationInfo = uploadLogInformationInfo(fetchFirmwareLogInfo)
                // The upload either returns true or throws, so the confirm is sent whenever the
                // upload callback reports success.
                if (uploadLogInformationInfo) {
                    sendLogConfirm()
                }
                // Success is returned without waiting for the confirm reply, because
                // sendLogConfirm only starts the request.
                Result.success()
            }
            catch (e: Exception) {
                Logger.t(TAG).e(e, "getFirmwareLog failed")
                // Both device fetch failures and upload failures land here, and WorkManager
                // reschedules the work by its backoff policy.
                Result.retry()
            }
        }
    }




    private fun sendLogConfirm() {
        DeviceManager.getInstance()
                .dmaDevice
                .getLogConfirm { payload -> onLogConfirmSuccess(payload) }
    }



    private fun onLogConfirmSuccess(payload: BasePayload) {
        Logger.t(TAG).d("getLogConfirm.......onSuccess ")
    }

    private suspend fun fetchFirmwareLogInfo(): Dma.LogInformation {
        // Suspends until LogInformationCallback resumes it. The current time in milliseconds is
        // passed to the device request.
        return suspendCoroutine { continuation ->
            DeviceManager.getInstance().dmaDevice.getFirmwareLog(System.currentTimeMillis(), LogInformationCallback(continuation))
        }
    }

    private suspend fun uploadLogInformationInfo(logInformation: Dma.LogInformation): Boolean {
        return suspendCoroutine { continuation ->
            DeviceStatistics.reportWakeupInfo(logInformation, SendLogCallback(continuation))
        }
    }


    class SendLogCallback(
            private val continuation: Continuation<Boolean>
    ) : ResponseCallback<String> {
        override fun onSuccess(response: HttpResponse<String>) {
            continuation.resume(true)
        }

        override fun onFail(code: Int, e: Throwable?) {
            // Only the throwable's message is kept, and the HTTP code is dropped. A null throwable
            // gives a RuntimeException with a null message.
            continuation.resumeWithException(RuntimeException(e?.message))
        }
    }

    private class LogInformationCallback(
            private val continuation: Continuation<Dma.LogInformation>
    ) : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload?) {
            // Any payload other than LogInformationPayload, including null, resumes with an
            // exception and so makes doWork retry.
            when(payload) {
                is LogInformationPayload -> continuation.resume(payload.logInformation)
                else -> continuation.resumeWithException(RuntimeException("Unknown payload"))
            }
        }
    }

    companion object {
        private const val TAG = "GetFirmwareLogWork"

        fun buildRequest(): OneTimeWorkRequest {
            // The empty Constraints builder sets no network, charging or idle requirement, so only
            // the 30-second delay applies.
            return OneTimeWorkRequest.Builder(GetFirmwareLogWork::class.java)
                    .setInitialDelay(30, TimeUnit.SECONDS)
                    .setConstraints(
                            Constraints.Builder()
                                    .build()
                    )
                    .build()
        }
    }
}
