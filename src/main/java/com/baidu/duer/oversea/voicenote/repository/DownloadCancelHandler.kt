/*
 * Releases the wrapped download task whenever it is invoked as a (Throwable?) -> Unit callback,
 * ignoring the throwable.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.superapp.download.logic.DownloadTask

internal class DownloadCancelHandler(private val downloadTask: DownloadTask): (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        downloadTask.release()
    }
}
