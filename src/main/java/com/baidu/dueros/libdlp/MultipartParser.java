package com.baidu.dueros.libdlp;

import android.text.TextUtils;

import com.baidu.dueros.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Reads the multipart receive stream: "--boundary" lines separate parts, each part has header
 * lines, an empty line and a body. A part's body goes to the listener as soon as the delimiter
 * after it arrives; the closing delimiter or the end of the stream reports onClose.
 */
public class MultipartParser {
    private static final String TAG = "MultipartParser";
    private volatile IMultipartParserListener listener;

    public MultipartParser(IMultipartParserListener listener) {
        this.listener = listener;
    }

    /**
     * The boundary parameter of the response's content type, or "" when there is none.
     */
    public static String getBoundary(Response response) {
        MediaType contentType = response.body() == null ? null : response.body().contentType();
        String boundary = contentType == null ? null : contentType.parameter("boundary");
        return boundary == null ? "" : boundary;
    }

    /**
     * After this the parser reports nothing more, and a read that fails because the stream was
     * closed ends quietly.
     */
    public void removeMultipartParserListener() {
        listener = null;
    }

    /**
     * Blocks until the stream ends. Returns false when the boundary is empty or the stream
     * breaks before its first part; a break after that is reported as onParseFailed. The first
     * skipBytes bytes of the stream are dropped before parsing.
     */
    public boolean parseStream(InputStream in, String boundary, int skipBytes) {
        if (TextUtils.isEmpty(boundary)) {
            return false;
        }
        String delimiter = "--" + boundary;
        boolean seenPart = false;
        try {
            for (int i = 0; i < skipBytes && in.read() != -1; i++) {
                // dropped
            }
            ByteArrayOutputStream body = null;
            boolean inHeaders = false;
            String line;
            while ((line = readLine(in)) != null) {
                if (line.equals(delimiter) || line.equals(delimiter + "--")) {
                    if (body != null && !inHeaders) {
                        deliver(body);
                    }
                    if (line.equals(delimiter + "--")) {
                        notifyClose();
                        return true;
                    }
                    seenPart = true;
                    body = new ByteArrayOutputStream();
                    inHeaders = true;
                    continue;
                }
                if (body == null) {
                    // preamble before the first delimiter
                    continue;
                }
                if (inHeaders) {
                    if (line.isEmpty()) {
                        inHeaders = false;
                    }
                    continue;
                }
                if (body.size() > 0) {
                    body.write('\n');
                }
                body.write(line.getBytes(StandardCharsets.UTF_8));
            }
            if (!seenPart) {
                IMultipartParserListener current = listener;
                if (current != null) {
                    current.onParseFailed("no part before end of stream");
                }
            }
            notifyClose();
            return true;
        } catch (IOException e) {
            IMultipartParserListener current = listener;
            if (current == null) {
                Logger.i(TAG, "stream closed after listener removed: " + e.getMessage());
                return true;
            }
            // A stream that breaks before its first part counts as not started.
            if (!seenPart) {
                return false;
            }
            current.onParseFailed(String.valueOf(e.getMessage()));
            return true;
        }
    }

    private void deliver(ByteArrayOutputStream body) {
        IMultipartParserListener current = listener;
        if (current != null && body.size() > 0) {
            current.onResponseBody(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private void notifyClose() {
        IMultipartParserListener current = listener;
        if (current != null) {
            current.onClose();
        }
    }

    /**
     * One line without its "\r\n" or "\n", or null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            line.write(c);
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public interface IMultipartParserListener {
        void onClose();

        void onParseFailed(String reason);

        void onResponseBody(String payload);
    }
}
