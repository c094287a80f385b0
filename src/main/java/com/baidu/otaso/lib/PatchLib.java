/*
 * Exposes the otaso library's native binary diff and patch, file deflate and inflate, and
 * in-memory compress and uncompress. The file wrappers throw if an input file is missing, pass
 * absolute input paths and the given output path to the native call, and return true only when it
 * returns 0. The byte-array helpers wrap a ByteArrayOutputStream in an IFileIO: read offers the
 * input, write collects output and end closes the stream. The collected bytes are returned once
 * the native call reports 0.
 */
package com.baidu.otaso.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 二进制差分打包类
 */
public class PatchLib {

    static {
        // Loads the same library as AESLib; a second loadLibrary call for an already loaded
        // library does not load it again.
        System.loadLibrary("otaso");
    }

    /**
     * 二进制文件的差异分析
     *
     * @param src  源文件
     * @param dst  目标文件
     * @param diff 差异文件
     * @throws Exception 异常
     * @return 成功或者失败
     */
    public static boolean diff(File src, File dst, String diff) throws Exception {
        // Only the two inputs are checked. The diff output path is passed through unchanged, and a
        // nonzero native code becomes false.
        if (!src.exists() || !dst.exists())
            throw new Exception("diff:src file is not exist");

        int ret = nativeDiff(src.getAbsolutePath(), dst.getAbsolutePath(), diff);
        return ret == 0;
    }

    public native static int nativeDiff(String src, String dst, String diff);

    /**
     * 二进制文件的补丁处理
     *
     * @param src  源文件
     * @param diff 差异文件
     * @param dst  目标文件
     * @throws Exception 异常
     * @return 成功或者失败
     */
    public static boolean patch(File src, File diff, String dst) throws Exception {
        // The output path dst is not checked; only src and diff must exist.
        if (!src.exists() || !diff.exists())
            throw new Exception("patch:src file is not exist");

        int ret = nativePatch(src.getAbsolutePath(), diff.getAbsolutePath(), dst);
        return ret == 0;
    }

    public native static int nativePatch(String src, String diff, String dst);

    /**
     * 二进制文件（deflate格式）的压缩
     *
     * @param src 源文件
     * @param dst 目标文件
     * @throws Exception 异常
     * @return 成功或者失败
     */
    public static boolean deflate(File src, String dst) throws Exception {
        // A nonzero native code returns false rather than throwing.
        if (!src.exists())
            throw new Exception("inflate:src file is not exist");

        int ret = nativeDeflate(src.getAbsolutePath(), dst);
        return ret == 0;
    }

    public native static int nativeDeflate(String src, String dst);

    /**
     * 二进制文件（inflate格式）的解压缩
     *
     * @param src 源文件
     * @param dst 目标文件
     * @throws Exception 异常
     * @return 成功或者失败
     */
    public static boolean inflate(File src, String dst) throws Exception {
        // Same contract as deflate: a missing source throws, and a nonzero native code gives
        // false.
        if (!src.exists())
            throw new Exception("inflate:src file is not exist");

        int ret = nativeInflate(src.getAbsolutePath(), dst);
        return ret == 0;
    }

    public native static int nativeInflate(String src, String dst);

    /**
     * 压缩文件数据
     *
     * @param src 源文件数据
     * @return 压缩的数据
     */
    public static byte[] compressBytes(final byte[] src) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The anonymous IFileIO captures src and baos, which is why both are declared final.
        boolean rv = compressFileBytes(new IFileIO() {
            @Override
            public void write(byte[] buf) {
                try {
                    baos.write(buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int read(byte[] buffer) {
                // Each read copies the whole input into the supplied buffer and reports its full
                // length. The buffer must hold at least src.length bytes, or arraycopy throws.
                System.arraycopy(src, 0, buffer, 0, src.length);
                return src.length;
            }

            @Override
            public void end() {
                try {
                    // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray
                    // still works after end.
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // A nonzero native code discards any partial output and returns an empty array.
        if (!rv)
            return new byte[0];

        return baos.toByteArray();
    }

    /**
     * 文件数据的压缩
     *
     * @param rw 数据读写接口
     * @return 成功或者失败
     */
    public static boolean compressFileBytes(IFileIO rw) {
        // Success is a native return code of exactly 0.
        return 0 == nativeCompress(rw);
    }

    public native static int nativeCompress(IFileIO rw);

    /**
     * 解压缩数据
     *
     * @param src 压缩的数据
     * @return 解压的数据
     */
    public static byte[] unCompressBytes(final byte[] src) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Mirrors compressBytes but calls nativeUncompress, and the same buffer-size rule applies
        // to read.
        boolean rv = unCompressFileBytes(new IFileIO() {
            @Override
            public void write(byte[] buf) {
                try {
                    baos.write(buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int read(byte[] buffer) {
                System.arraycopy(src, 0, buffer, 0, src.length);
                return src.length;
            }

            @Override
            public void end() {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // As with compression, failure yields an empty array, never partial data.
        if (!rv)
            return new byte[0];

        return baos.toByteArray();
    }

    /**
     * 文件数据的解压缩
     *
     * @param rw 数据读写接口
     * @return 成功或者失败
     */
    public static boolean unCompressFileBytes(IFileIO rw) {
        return 0 == nativeUncompress(rw);
    }

    public native static int nativeUncompress(IFileIO rw);
}
