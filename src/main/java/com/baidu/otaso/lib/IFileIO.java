package com.baidu.otaso.lib;

/**
 * Read/write callbacks the native compressor calls (PatchLib.nativeCompress / nativeUncompress).
 */
public interface IFileIO {
    void write(byte[] buf);

    int read(byte[] buffer);

    void end();
}
