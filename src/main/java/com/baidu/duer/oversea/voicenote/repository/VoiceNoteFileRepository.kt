/*
 * Finds and writes per-note .mp3 and .txt files named by note id in a primary and a secondary
 * storage directory. Lookups prefer the primary directory, then the secondary, and otherwise
 * return the not-yet-existing primary path. All writes go to the primary directory, off the
 * calling thread.
 */
package com.baidu.duer.oversea.voicenote.repository

import com.baidu.duer.oversea.voicenote.StoragePaths
import com.baidu.duer.oversea.voicenote.ZipUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceNoteFileRepository {
    companion object

    fun hasAudioFile(noteId: String) = File(StoragePaths.secondaryDir() + noteId + ".mp3").exists() || File(StoragePaths.primaryDir() + noteId + ".mp3").exists()
    fun hasTextFile(noteId: String) = File(StoragePaths.secondaryDir() + noteId + ".txt").exists() || File(StoragePaths.primaryDir() + noteId + ".txt").exists()
    /**
     * If neither copy exists, the returned primary File does not exist, so callers must check
     * exists().
     */
    fun getAudioFile(noteId: String): File {
        val privacy = File(StoragePaths.primaryDir() + noteId + ".mp3")
        if (privacy.exists()) {
            return privacy
        }
        return File(StoragePaths.secondaryDir() + noteId + ".mp3")
                .takeIf {
                    it.exists()
                } ?: privacy
    }

    fun getTextFile(noteId: String): File {
        val privacy = File(StoragePaths.primaryDir() + noteId + ".txt")
        if (privacy.exists()) {
            return privacy
        }
        return File(StoragePaths.secondaryDir() + noteId + ".txt")
                .takeIf {
                    it.exists()
                } ?: privacy
    }

    /**
     * Only the resolved copy is deleted, so when both directories hold the file, the primary one
     * goes first.
     */
    fun deleteTextFile(noteId: String) {
        getTextFile(noteId).takeIf { it.exists() }?.delete()
    }

    /**
     * Writes <noteId>.zip into the primary directory; without a text file, the nonexistent .txt
     * File is returned instead.
     */
    suspend fun getTxtZipFileBayNoteId(noteId: String): File = withContext(Dispatchers.Default) {
        val txtFile = getTextFile(noteId)
        if (txtFile.exists()) {
            val outZip = File(StoragePaths.primaryDir() + noteId + ".zip")
            ZipUtils.zip(txtFile, outZip, "")
            outZip
        } else {
            txtFile
        }
    }

    /**
     * Overwrites any earlier text, and from then on getTextFile prefers this primary copy over a
     * secondary one.
     */
    suspend fun saveTextFile(content: String, noteId: String): File = withContext(Dispatchers.IO) {
        File(StoragePaths.primaryDir().toString()).run {
            if (!this.exists()) {
                mkdirs()
            }
        }
        File(StoragePaths.primaryDir() + noteId + ".txt").also {
            if (!it.exists()) {
                it.createNewFile()
            }
        }.apply {
            FileOutputStream(this).writer(Charsets.UTF_8).use {
                it.write(content)
            }
        }
    }

    /**
     * Adds no separator, so repeated calls join items back to back.
     */
    suspend fun saveItemTextToFile(
            content: String, noteId: String): File = withContext(Dispatchers.IO) {
        File(StoragePaths.primaryDir().toString()).run {
            if (!this.exists()) {
                mkdirs()
            }
        }
        File(StoragePaths.primaryDir() + noteId + ".txt").also {
            if (!it.exists()) {
                it.createNewFile()
            }
        }.apply {
            // Appends to the existing text file
            FileOutputStream(this, true).writer(Charsets.UTF_8).use {
                it.write(content)
            }
        }
    }
}
