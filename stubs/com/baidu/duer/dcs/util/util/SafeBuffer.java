// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/** A pipe: bytes written to outputStream() are read from inputStream(). */
public class SafeBuffer {
    private final PipedInputStream input;
    private final PipedOutputStream output;

    public SafeBuffer(int size) {
        input = new PipedInputStream(Math.max(size, 1));
        try {
            output = new PipedOutputStream(input);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream outputStream() {
        return output;
    }

    public InputStream inputStream() {
        return input;
    }

    public void closeOutputStream() {
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }

    public void closeInputStream() {
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }
}
