// Stand-in for the DLP device host (a speaker or screen reached through the DLP relay): a plain
// HTTP peer on 127.0.0.1 that speaks the framing libdlp writes and reads. It answers the server
// status, ping and ACK requests, keeps the multipart receive stream open, and answers each posted
// to_server message from a small per-namespace device state (volume, settings, system
// information, system update, TV link) with the matching to_client message on that stream.
// Each request it takes is printed as a "[dlp-peer]" line.
package com.baidu.dueros.libdlp.peer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalDlpPeer implements Closeable {
    public static final String BOUNDARY = "dlp-peer-part";
    private static final String CLOSE = "\u0000close";

    /** False: the server status says the device is offline and sends are refused with -207. */
    public volatile boolean online = true;
    /** False: pings and sends are refused with -201 (session ended). */
    public volatile boolean sessionValid = true;
    /** Posted to_server bodies, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** messageIds the client ACKed. */
    public final List<String> acked = new CopyOnWriteArrayList<>();
    /** Request headers of the last request, lower-case names. */
    public final Map<String, String> lastHeaders = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> state = new ConcurrentHashMap<>();
    private final List<BlockingQueue<String>> streams = new CopyOnWriteArrayList<>();
    private final AtomicInteger messageIds = new AtomicInteger();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private boolean closed;

    public LocalDlpPeer() throws IOException {
        state.put("dlp.speaker_controller", json("{\"volume\":50,\"muted\":false}"));
        state.put("dlp.settings", json("{\"deviceName\":\"Local speaker\",\"childFriendlyMode\":false,"
                + "\"incomingCallWhiteList\":\"ALL\"}"));
        state.put("dlp.system_information", json("{\"client_id\":\"peer-client\",\"device_id\":\"peer-device\","
                + "\"software_version\":\"1.0.0\",\"child_mode_enabled\":false,\"light_theme\":0,\"volume_step\":5,"
                + "\"alarm_volume\":50,\"hourly_chime_volume\":50,\"online_status\":0}"));
        state.put("dlp.system_update", json("{\"state\":\"NEW_VERSION\",\"currentVersion\":\"1.0.0\","
                + "\"targetVersion\":\"1.0.1\"}"));
        state.put("dlp.extensions.tv_link", json("{\"connected_status\":\"DISCONNECTED\"}"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/dlp/serverStatus", ex -> reply(ex, 200,
                "{\"status\":\"0\",\"body\":{\"device_status\":" + online + "}}"));
        server.createContext("/dlp/ping", ex -> {
            System.out.println("[dlp-peer] ping: " + (sessionValid ? "0" : "-201 session ended"));
            if (sessionValid) {
                reply(ex, 200, "{\"status\":\"0\"}");
            } else {
                reply(ex, 400, "{\"status\":\"-201\",\"body\":{\"message\":\"session ended\"}}");
            }
        });
        server.createContext("/dlp/pushAck", ex -> {
            String query = ex.getRequestURI().getQuery();
            if (query != null && query.startsWith("messageId=")) {
                acked.add(query.substring("messageId=".length()));
            }
            reply(ex, 200, "");
        });
        server.createContext("/dlp/sendToServer", this::send);
        server.createContext("/dlp/recvToClient", this::recv);
        server.start();
    }

    /** The device's own data as the account's device list gives it (DlpDevice's fields), from its state. */
    public String deviceInfo() {
        JsonObject info = state.get("dlp.system_information"), settings = state.get("dlp.settings");
        JsonObject d = new JsonObject();
        d.add("clientId", info.get("client_id"));
        d.add("cuid", info.get("device_id"));
        d.add("sn", info.get("device_id"));
        d.add("name", settings.get("deviceName"));
        d.add("deviceVersion", info.get("software_version"));
        d.addProperty("onlineStatus", online);
        d.addProperty("clientType", "THIRD_PARTY_LOUDSPEAKER"); // what kind of device it is (the app-server's client type)
        return gson.toJson(d);
    }

    /** The base address to give Config.URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject state(String namespace) {
        return state.get(namespace);
    }

    /** Ends every open receive stream (the client sees the end of the stream). */
    public void closeStreams() {
        for (BlockingQueue<String> q : streams) {
            q.add(CLOSE);
        }
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        closeStreams();
        server.stop(0);
        executor.shutdownNow();
    }

    private void recv(HttpExchange ex) throws IOException {
        remember(ex);
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        ex.getResponseHeaders().set("Content-Type", "multipart/related; boundary=" + BOUNDARY);
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        streams.add(queue);
        try {
            out.write(("--" + BOUNDARY + "\r\n").getBytes(StandardCharsets.UTF_8));
            writePart(out, "{\"status\":0,\"body\":{\"token\":\"peer-token\"}}");
            while (true) {
                String message = queue.take();
                if (CLOSE.equals(message)) {
                    break;
                }
                writePart(out, message);
            }
        } catch (InterruptedException | IOException e) {
            // client went away or the peer stops
        } finally {
            streams.remove(queue);
            ex.close();
        }
    }

    private static void writePart(OutputStream out, String body) throws IOException {
        out.write(("Content-Type: application/json\r\n\r\n" + body + "\r\n--" + BOUNDARY + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void send(HttpExchange ex) throws IOException {
        remember(ex);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!sessionValid) {
            reply(ex, 400, "{\"status\":\"-201\",\"body\":{\"message\":\"session ended\"}}");
            return;
        }
        if (!online) {
            reply(ex, 400, "{\"status\":\"-207\",\"body\":{\"message\":\"device offline\"}}");
            return;
        }
        JsonObject toServer;
        try {
            toServer = json(body).getAsJsonObject("to_server");
        } catch (RuntimeException e) {
            toServer = null;
        }
        if (toServer == null || toServer.getAsJsonObject("header") == null) {
            reply(ex, 400, "{\"status\":\"-1\",\"body\":{\"message\":\"no to_server header\"}}");
            return;
        }
        received.add(body);
        reply(ex, 204, null);
        JsonObject header = toServer.getAsJsonObject("header");
        JsonObject payload = toServer.getAsJsonObject("payload");
        String answer = answer(header.get("namespace").getAsString(), header.get("name").getAsString(),
                payload == null ? new JsonObject() : payload);
        System.out.println("[dlp-peer] takes " + header.get("namespace").getAsString() + "."
                + header.get("name").getAsString() + " " + payload + " -> " + (answer == null ? "no answer" : answer));
        if (answer != null) {
            for (BlockingQueue<String> q : streams) {
                q.add(answer);
            }
        }
    }

    /** The device's side: apply the request to its state and say what it sends back, if anything. */
    private String answer(String namespace, String name, JsonObject payload) {
        if ("dlp.alerts".equals(namespace) && "SetAlarmVolume".equals(name)) {
            // the alarm volume is part of the device's system information, which it sends back
            namespace = "dlp.system_information";
            payload = json("{\"alarm_volume\":" + payload.get("volume").getAsLong() + "}");
        }
        JsonObject s = state.get(namespace);
        if (s == null) {
            return null;
        }
        synchronized (s) {
            switch (namespace) {
                case "dlp.speaker_controller":
                    if ("SetVolume".equals(name)) {
                        s.addProperty("volume", clamp(payload.get("volume").getAsLong()));
                    } else if ("AdjustVolume".equals(name)) {
                        s.addProperty("volume", clamp(s.get("volume").getAsLong() + payload.get("volume").getAsLong()));
                    } else if ("SetMute".equals(name)) {
                        s.addProperty("muted", payload.get("mute").getAsBoolean());
                    }
                    return toClient(namespace, "Status", s);
                case "dlp.settings":
                    if ("GetStatus".equals(name)) {
                        return toClient(namespace, "GetStatusAck", s);
                    }
                    merge(s, payload);
                    return toClient(namespace, name + "Ack", payload);
                case "dlp.system_information":
                    if (name.startsWith("Set")) {
                        merge(s, payload);
                    }
                    return toClient(namespace, "Status", s);
                case "dlp.system_update":
                    if ("Update".equals(name)) {
                        s.addProperty("currentVersion", s.get("targetVersion").getAsString());
                        s.addProperty("state", "UPDATED");
                    }
                    if ("GetStatus".equals(name)) {
                        return toClient(namespace, "Status", s);
                    }
                    boolean done = "UPDATED".equals(s.get("state").getAsString());
                    return toClient(namespace, "UpdateProgressStatus",
                            json("{\"percent\":" + (done ? 100 : 0) + ",\"updateState\":\"" + (done ? "SUCCESS" : "IDLE") + "\"}"));
                case "dlp.extensions.tv_link":
                    if ("StartLink".equals(name)) {
                        s.addProperty("connected_status", "CONNECTED");
                        s.addProperty("connected_device_id", "peer-tv");
                        s.addProperty("connected_client_id", "peer-tv-client");
                    } else if ("StartUnlink".equals(name)) {
                        s.addProperty("connected_status", "DISCONNECTED");
                        s.remove("connected_device_id");
                        s.remove("connected_client_id");
                    }
                    return toClient(namespace, "Status", s);
                default:
                    return null;
            }
        }
    }

    private static long clamp(long volume) {
        return Math.max(0, Math.min(100, volume));
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    private String toClient(String namespace, String name, JsonObject payload) {
        JsonObject header = new JsonObject();
        header.addProperty("namespace", namespace);
        header.addProperty("name", name);
        header.addProperty("messageId", "peer-" + messageIds.incrementAndGet());
        JsonObject toClient = new JsonObject();
        toClient.add("header", header);
        toClient.add("payload", payload.deepCopy());
        JsonObject outer = new JsonObject();
        outer.add("to_client", toClient);
        return gson.toJson(outer);
    }

    private JsonObject json(String text) {
        return gson.fromJson(text, JsonObject.class);
    }

    private void remember(HttpExchange ex) {
        lastHeaders.clear();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                lastHeaders.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        if (body == null || body.isEmpty()) {
            ex.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }
}
