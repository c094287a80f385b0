// Stand-in for the firmware-update server (check for an update, deliver the package, take the
// device reports), a small working server on 127.0.0.1. The app reaches it through its own server
// setting: the manifest meta-data DOMAIN_NAME (or ServerConfig.setDefaultHost) set to url().
// The check answers with one task for the package it builds (firmware(): a generated image,
// served with Range support) when the request names its product (product, the earbuds' one by
// default) and a running version older than the one set with release(); otherwise with none.
// The package's size is the setting superapp.update.size (bytes; over 40 MB a download takes more
// than one block). Every report body is kept in reports. Request and answer bodies go through the
// program's own AESLib.
package proto.stub;

import com.baidu.otaso.lib.AESLib;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.ServerConfig;

public class UpdateServer {
    private static final byte[] KEY = "stand-in".getBytes(StandardCharsets.UTF_8);
    private final HttpServer server;
    public final List<String> checks = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> downloads = new CopyOnWriteArrayList<>();
    /** Product (pid) the firmware is for: the earbuds' product in the API stand-in's configuration (xbuProductId). */
    public volatile String product = "100";
    /** Version offered to a check of the product that runs an older one; null offers nothing. */
    public volatile String version = "0.1.0.9";
    public volatile String releaseNote = "Stand-in firmware";
    public volatile String detail = "{\"supportSota\":true,\"halfBin\":false}";
    /** Seconds the check answer asks the client to wait before checking again (control_num); -1 none (setting superapp.update.quota). */
    public volatile int quotaSeconds = Integer.getInteger("superapp.update.quota", -1);
    private volatile byte[] firmware = makeFirmware(version, Integer.getInteger("superapp.update.size", 64 * 1024));

    private UpdateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static UpdateServer start(int port) throws IOException {
        return new UpdateServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for the DOMAIN_NAME meta-data: url() Base64-encoded, as ServerConfig reads it. */
    public String domainName() {
        return java.util.Base64.getEncoder().encodeToString(url().getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    public byte[] firmware() {
        return firmware;
    }

    public void release(String version, int size) {
        this.version = version;
        this.firmware = makeFirmware(version, size);
    }

    /** A generated image: a header naming the version ("STANDIN-FW " VERSION, a 0 byte), then a counting pattern. */
    private static byte[] makeFirmware(String version, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + 7);
        byte[] head = ("STANDIN-FW " + version + "\0").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        return b;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex);
            } else if (path.endsWith(ServerConfig.PATH_A) || path.endsWith(ServerConfig.PATH_B)) {
                checks.add(new String(body, StandardCharsets.UTF_8));
                answer(ex, 200, checkAnswer(body).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reports.add(path + " " + new String(body, StandardCharsets.UTF_8));
                answer(ex, 200, "{\"errno\":0}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            answer(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The check's body: {"pid": product, "data": the encrypted request, whose "ota" names the running "ver"}. */
    private JSONObject checkAnswer(byte[] body) throws Exception {
        JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        JSONObject asked = new JSONObject(AESLib.decryptByKey(request.optString("data"), KEY));
        String running = asked.optJSONObject("ota") == null ? "" : asked.getJSONObject("ota").optString("ver");
        JSONArray tasks = new JSONArray();
        String v = version;
        if (v != null && product.equals(request.optString("pid")) && newer(v, running)) {
            byte[] fw = firmware;
            JSONObject t = new JSONObject();
            t.put("taskid", "task-" + v);
            t.put("package", "com.android.system");
            t.put("version", v);
            t.put("info", releaseNote);
            t.put("battery", 0);
            t.put("userdata", new JSONObject(detail));
            t.put("url", url() + "/files/firmware-" + v + ".bin");
            t.put("sha1", sha1(fw));
            t.put("filesize", fw.length);
            t.put("udptype", 0);
            t.put("task_update_time", "1");
            tasks.put(t);
        }
        JSONObject r = new JSONObject();
        r.put("errno", 0);
        if (quotaSeconds >= 0) r.put("control_num", quotaSeconds);
        r.put("data", AESLib.encryptByKey(tasks.toString(), KEY));
        return r;
    }

    /** Whether dotted version a is above b (parts that are not numbers count as 0). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] fw = firmware;
        String range = ex.getRequestHeaders().getFirst("Range");
        downloads.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (range == null ? "" : " " + range));
        int from = 0, to = fw.length - 1, code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", 2);
            from = Integer.parseInt(p[0]);
            if (p.length > 1 && !p[1].isEmpty()) to = Math.min(Integer.parseInt(p[1]), fw.length - 1);
            code = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + fw.length);
        }
        byte[] part = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(fw, from, part, 0, part.length);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().add("Content-Length", String.valueOf(fw.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        answer(ex, code, part);
    }

    private static void answer(HttpExchange ex, int code, byte[] out) throws IOException {
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
