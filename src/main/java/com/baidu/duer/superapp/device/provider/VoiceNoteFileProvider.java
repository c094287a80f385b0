/*
 * Subclasses the AndroidX FileProvider with no changes, giving a separate class name that a
 * provider declaration can reference.
 */
package com.baidu.duer.superapp.device.provider;

import androidx.core.content.FileProvider;

public class VoiceNoteFileProvider extends FileProvider {
}
