// Stand-in for the app's HTTP APIs (API host, app-server gateway, statistics, file
// downloads). A small working server on 127.0.0.1: it keeps what is posted and answers from it.
// The app reaches it through its own host setting (ApiUrls.baseUrl, the debug host; the system
// property "superapp.api.host" sets it at start). Other parts add routes with route().
package com.baidu.duer.superapp.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

    /** One received request. */
    public static class Call {
        public final String method, path, query, host, body;

        Call(String method, String path, String query, String host, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.host = host;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    /** Answers one request: returns {status code, content type, body bytes}, or null to pass. */
    public interface Route {
        Object[] answer(ApiServer server, Call call, HttpExchange exchange) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> gatewayRoutes = new ConcurrentHashMap<>();
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> store = new ConcurrentHashMap<>();
    /** While true every request gets 401, as an expired account session does. */
    public volatile boolean sessionExpired;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        installDefaultRoutes();
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds or replaces the route for requests whose path ends with the suffix. */
    public void route(String pathSuffix, Route route) {
        routes.put(pathSuffix, route);
    }

    /** Adds or replaces the gateway answer for bodies whose "url" key ends with the suffix (checked before the generic one). */
    public void gateway(String keySuffix, Route route) {
        gatewayRoutes.put(keySuffix, route);
    }

    /** The "params" object of a gateway request body (empty if none). */
    public static JSONObject params(Call call) {
        JSONObject req = call.body == null || call.body.isEmpty() ? new JSONObject() : JSON.parseObject(call.body);
        JSONObject p = req.getJSONObject("params");
        return p != null ? p : new JSONObject();
    }

    public static Object[] json(Object body) {
        return new Object[]{200, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8)};
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("status", 0);
        o.put("msg", "ok");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** Gateway answer carrying one resource whose payLoad is given. */
    public static JSONObject gatewayAnswer(Object payLoad) {
        JSONObject res = new JSONObject();
        res.put("payLoad", payLoad);
        JSONObject data = new JSONObject();
        data.put("resources", Collections.singletonList(res));
        return ok(data);
    }

    private void installDefaultRoutes() {
        // statistics: keep every event, list them back
        route("/appserver/statistics/app/v1", (s, call, ex) -> {
            JSONObject event = JSON.parseObject(call.body);
            events.add(event);
            return json(ok(Collections.singletonMap("count", events.size())));
        });
        route("/__stub/events", (s, call, ex) -> json(new JSONArray(new ArrayList<>(events))));
        route("/__stub/calls", (s, call, ex) -> {
            JSONArray a = new JSONArray();
            for (Call c : calls) {
                a.add(c.toString());
            }
            return json(a);
        });
        // app-server gateway: stores what an update/store request posts, answers reads with it
        route("/appserver/gateway/app/v1", (s, call, ex) -> {
            JSONObject req = call.body == null || call.body.isEmpty() ? new JSONObject() : JSON.parseObject(call.body);
            String key = String.valueOf(req.get("url"));
            for (Map.Entry<String, Route> e : gatewayRoutes.entrySet()) {
                if (key.endsWith(e.getKey())) {
                    return e.getValue().answer(s, call, ex);
                }
            }
            JSONObject params = req.getJSONObject("params");
            if (key.matches("(?i).*(update|store|set|agree|save|add).*") && params != null) {
                store.put(key.replaceAll("(?i)(update|store|set|agree|save|add)", ""), params);
                JSONObject result = new JSONObject();
                result.put("status", 0);
                result.put("msg", "saved");
                JSONObject payLoad = new JSONObject();
                payLoad.put("agreeResult", result);
                payLoad.putAll(params);
                return json(gatewayAnswer(payLoad));
            }
            JSONObject stored = store.get(key.replaceAll("(?i)(get|query|list)", ""));
            return json(gatewayAnswer(stored != null ? stored : new JSONObject()));
        });
        // assistant proxy (?server=S&path=P): a set*/update* path keeps the posted payload, any other path
        // answers with what was kept for the path of the same name without its verb
        route("/assistantapp/v1/proxy/post", (s, call, ex) -> {
            String path = call.query == null ? "" : call.query.replaceAll(".*(^|&)path=([^&]*).*", "$2");
            String key = path.replaceAll("(?i)/(set|update|get|query)", "/").toLowerCase();
            JSONObject body = call.body == null || call.body.isEmpty() ? new JSONObject() : JSON.parseObject(call.body);
            if (path.matches("(?i).*/(set|update)[^/]*$")) {
                store.put(key, body.getJSONObject("payload") != null ? body.getJSONObject("payload") : body);
                return json(ok(null));
            }
            return json(ok(store.getOrDefault(key, new JSONObject())));
        });
        installDeviceRoutes();
        installTransRoutes();
        installUploadRoute();
        com.baidu.duer.oversea.user.stub.SignInService.serve(this); // the account server's paths
        installMyDeviceRoutes();
        // files: PUT/POST /__stub/files/<name> keeps a file; GET serves it, honouring Range (see serveFile)
    }

    /** A file a web page uploads (multipart "file" part): kept under files as upload/<name>, answered with its address. */
    private void installUploadRoute() {
        route("/appserver/upload/app/v1", (s, call, ex) -> {
            String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
            String part = call.body.substring(call.body.indexOf(boundary) + boundary.length());
            String name = part.replaceAll("(?s).*?filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(part.indexOf("\r\n\r\n") + 4, part.indexOf("\r\n" + boundary));
            files.put("upload/" + name, content.getBytes(StandardCharsets.ISO_8859_1));
            return json(ok(Collections.singletonMap("url", url() + "/__stub/files/upload/" + name)));
        });
    }

    /** The DLP devices (speakers) bound to the account; each gives its own data as JSON (DlpDevice's fields, clientType). */
    public final List<java.util.function.Supplier<String>> dlpDevices = new CopyOnWriteArrayList<>();

    /**
     * The account's devices: getAppConf's supportedDeviceList names the bound devices' clients and types, and
     * myDevice lists the bound devices of the clients the request asks for (resource 0, the merge list).
     */
    private void installMyDeviceRoutes() {
        gateway("/client/getAppConf", (s, call, ex) -> {
            JSONArray clients = new JSONArray();
            for (JSONObject device : boundDevices()) {
                JSONObject client = new JSONObject();
                client.put("clientId", device.get("clientId"));
                client.put("clientName", device.get("name"));
                client.put("clientType", device.get("clientType"));
                clients.add(client);
            }
            return json(gatewayAnswer(Collections.singletonMap("supportedDeviceList", clients)));
        });
        gateway("/internal/myDevice", (s, call, ex) -> {
            JSONArray asked = params(call).getJSONArray("supportedClientIds"), list = new JSONArray();
            for (JSONObject device : boundDevices()) {
                if (asked != null && asked.contains(device.getString("clientId"))) {
                    list.add(device);
                }
            }
            return json(gatewayAnswer(Collections.singletonMap("list", list)));
        });
    }

    private List<JSONObject> boundDevices() {
        List<JSONObject> devices = new java.util.ArrayList<>();
        dlpDevices.forEach(d -> devices.add(JSON.parseObject(d.get())));
        return devices;
    }

    /** The folder of the user's video files that the setting superapp.feed.videos names. */
    private static java.io.File feedVideos() {
        return new java.io.File(System.getProperty("superapp.feed.videos", ""));
    }

    /**
     * The short-video bot's list (the feed's video provider): the user's video files in the feed's folder
     * (feedVideos), by file name, two a page, page N from the url's pageNumber; each served from there.
     */
    private JSONObject shortVideos(String url) throws IOException {
        int page = Integer.parseInt(url.replaceAll(".*pageNumber=(\\d+).*", "$1"));
        List<String> names = new ArrayList<>();
        java.io.File[] found = feedVideos().listFiles(java.io.File::isFile);
        for (int i = 0; found != null && i < found.length; i++) {
            names.add(found[i].getName());
        }
        Collections.sort(names);
        JSONArray resources = new JSONArray();
        for (int i = 1; i <= 2 && (page - 1) * 2 + i <= names.size(); i++) {
            String name = names.get((page - 1) * 2 + i - 1), id = JSON.toJSONString(name); // the name as a JSON string
            String file = url() + "/__stub/files/videos/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
            resources.add(JSON.parseObject("{\"header\":{\"namespace\":\"ai.dueros.resource.video\",\"name\":\"RenderFeedVideo\"},"
                    + "\"payload\":{\"token\":" + id + ",\"title\":" + id + ",\"videoItem\":{\"videoItemId\":" + id
                    + ",\"title\":" + id + ",\"url\":\"" + file + "\","
                    + "\"publisher\":{\"name\":\"Publisher " + i + "\",\"fanNumber\":\"" + (100 * i) + "\"}}}}"));
        }
        JSONObject payload = new JSONObject();
        payload.put("resources", resources);
        JSONObject body = new JSONObject();
        body.put("payload", payload);
        return body;
    }

    /** The translation guides' sample sentences, two a module list: what is said and its translation. */
    private static final Map<String, String[][]> HINTS = Map.of(
            "headset_translation_guide_dialog", new String[][]{{"请问车站在哪里？", "Where is the station?"}, {"One coffee, please.", "请给我一杯咖啡。"}},
            "headset_translation_guide_hearing_e2c", new String[][]{{"Welcome to the meeting.", "欢迎参加会议。"}, {"Let's look at the results.", "我们来看看结果。"}},
            "headset_translation_guide_hearing_c2e", new String[][]{{"欢迎参加会议。", "Welcome to the meeting."}, {"我们来看看结果。", "Let's look at the results."}},
            "headset_translation_guide_chat_lerc", new String[][]{{"Nice to meet you.", "很高兴认识你。"}, {"你从哪里来？", "Where are you from?"}},
            "headset_translation_guide_chat_lcre", new String[][]{{"很高兴认识你。", "Nice to meet you."}, {"Where are you from?", "你从哪里来？"}});

    /** The module lists the url's list names (comma-separated), a group each; each hint's audio is a WAV kept here. */
    private JSONObject hintLists(String query) throws IOException {
        JSONArray groups = new JSONArray();
        for (String name : java.net.URLDecoder.decode(query.replaceAll(".*(^|&)list=([^&]*).*", "$2"), "UTF-8").split(",")) {
            JSONArray list = new JSONArray();
            String[][] hints = HINTS.getOrDefault(name, new String[0][]);
            for (int i = 0; i < hints.length; i++) {
                String id = name + "-" + (i + 1);
                files.put("hints/" + id + ".wav", toneWav(1000));
                JSONObject hint = new JSONObject();
                hint.put("id", id);
                hint.put("tagTitle", hints[i][0] + "#" + hints[i][0] + "#" + hints[i][1]); // shown#said#translation
                hint.put("link", url() + "/__stub/files/hints/" + id + ".wav");
                list.add(hint);
            }
            groups.add(JSON.parseObject("{\"data\":{\"resources\":[{\"payload\":{\"list\":" + list.toJSONString() + "}}]}}"));
        }
        return ok(Collections.singletonMap("list", groups));
    }

    /** ms of a 440 Hz tone, WAV of 8 kHz 8-bit mono. */
    private static byte[] toneWav(int ms) {
        int n = 8 * ms;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    private final java.util.concurrent.atomic.AtomicInteger preOrders = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Translation VIP's newcomer trial: a pre-order per request; the pay result says every order is still unpaid. The
     * guides' sample sentences (module getList).
     */
    private void installTransRoutes() {
        route("/xiaoduapp/v1/http", (s, call, ex) -> {
            String url = call.body == null || call.body.isEmpty() ? "" : String.valueOf(JSON.parseObject(call.body).getString("url"));
            if (url.contains("short_video.bot.dueros.ai/xiaoduAppList")) {
                return json(shortVideos(url));
            }
            if (!url.endsWith("/translatorvip/GetNewcomertrial")) {
                return null;
            }
            return json(JSON.parseObject("{\"payload\":{\"resources\":[{\"payload\":{\"status\":0,\"info\":{\"preOrderId\":\"P"
                    + preOrders.incrementAndGet() + "\"}}}]}}"));
        });
        route("/app/v3/module/getList", (s, call, ex) -> json(hintLists(call.query)));
        route("/membership-service/outer/payresult", (s, call, ex) -> json(JSON.parseObject("{\"status\":1012,\"msg\":\"unpaid\"}")));
    }

    /** The product the app's last earbud pairing request named. */
    private volatile String pairedProduct;

    /** Routes of the earbud pairing (dma), voice notes, object storage and call-transcription consent. */
    private void installDeviceRoutes() {
        // the earbuds' product configuration the app-server holds (a setConfig replaces it), answered for the product
        // the app's last pairing request named (the request itself names none); the ota values are what the update
        // stand-in accepts; the update engine the product's firmware takes (otaMode) is the setting superapp.ota.mode
        // (default ACTIONSTWS); the speech format of its queries (queryData.audioformat) the earbuds' setting earbuds.audio
        store.put("dueros://appserver/dma/Config", JSON.parseObject("{\"sampleInfo\":[],\"dmaProductInfo\":{\"name\":\"DMA Earbuds\","
                + "\"id\":\"product-0001\",\"device_info_detail\":\"stand-in earbuds\",\"soundEffectsSupport\":true,\"dmaActivity\":{\"isOpen\":true},\"voiceCmdSupportNew\":{\"title\":\"Voice command\"},"
                + "\"queryData\":{\"audioformat\":\"" + System.getProperty("earbuds.audio", "") + "\"},"
                + "\"ota\":{\"otaSupport\":true,\"otaMode\":\"" + System.getProperty("superapp.ota.mode", "ACTIONSTWS") + "\",\"xbuProductId\":\"100\",\"xbuProductSecret\":\"c3RhbmQtaW4ta2V5\"}}}"));
        gateway("/dma/Config", (s, call, ex) -> {
            JSONObject config = (JSONObject) store.get("dueros://appserver/dma/Config").clone();
            JSONObject product = (JSONObject) config.getJSONObject("dmaProductInfo").clone();
            product.put("id", pairedProduct != null ? pairedProduct : product.getString("id"));
            config.put("dmaProductInfo", product);
            return json(gatewayAnswer(config));
        });
        // gifts for the connected earbuds: the one kept under "gift" (a test may put one), else none
        route("/gift/getReceivedGift", (s, call, ex) -> json(ok(store.getOrDefault("gift", JSON.parseObject("{\"hasGift\":false,\"linkUrl\":\"\"}")))));
        // earbud pairing: checks that the earbuds signed their rand with their maker's key (else refuses), keeps their
        // product and answers a rand and the sign the earbud stand-in accepts for that serial number
        route("/dma/verifyandsign", (s, call, ex) -> {
            Map<String, String> form = new java.util.HashMap<>();
            for (String kv : call.body.split("&")) {
                String[] p = kv.split("=", 2);
                form.put(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
            }
            if (!com.baidu.duer.dma.standin.EarbudPeer.isPeerSign(form.get("rand"), form.get("serial_number"), form.get("sign"))) {
                return json(JSON.parseObject("{\"status\":1001,\"msg\":\"sign verify failed\",\"logid\":\"1\"}"));
            }
            pairedProduct = form.get("product_id");
            String rand = Long.toHexString(System.nanoTime());
            JSONObject data = new JSONObject();
            data.put("rand", rand);
            data.put("sign", com.baidu.duer.dma.standin.EarbudPeer.phoneSign(rand, form.get("serial_number")));
            JSONObject o = ok(data);
            o.put("logid", "1");
            return json(o);
        });
        // voice notes: kept by noteId
        Map<String, JSONObject> notes = new java.util.LinkedHashMap<>();
        gateway("/StoreVoiceNotes", (s, call, ex) -> {
            JSONObject p = params(call);
            notes.put(p.getString("noteId"), p);
            return json(gatewayAnswer(ok(null)));
        });
        gateway("/UpdateVoiceNotesByNoteId", (s, call, ex) -> {
            JSONObject p = params(call);
            JSONObject n = notes.get(p.getString("noteId"));
            if (n != null) {
                n.putAll(p);
            }
            return json(gatewayAnswer(ok(null)));
        });
        gateway("/DeleteVoiceNotes", (s, call, ex) -> {
            notes.remove(params(call).getString("noteId"));
            return json(gatewayAnswer(ok(null)));
        });
        gateway("/VoiceNotesList", (s, call, ex) -> {
            JSONObject p = params(call);
            int page = p.getIntValue("page"), size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
            List<JSONObject> all = new ArrayList<>(notes.values());
            int from = Math.min(Math.max(page - 1, 0) * size, all.size());
            JSONObject payLoad = new JSONObject();
            payLoad.put("page", page);
            payLoad.put("pageSize", size);
            payLoad.put("total", all.size());
            payLoad.put("user", Collections.singletonMap("dumiId", "stub-user"));
            payLoad.put("noteList", all.subList(from, Math.min(from + size, all.size())));
            return json(gatewayAnswer(payLoad));
        });
        gateway("/GetBosSessionToken", (s, call, ex) -> {
            JSONObject payLoad = new JSONObject();
            for (String k : new String[]{"accessKeyId", "secretAccessKey", "sessionToken", "createTime", "expiration", "userId"}) {
                payLoad.put(k, "stub-" + k);
            }
            return json(gatewayAnswer(payLoad));
        });
        gateway("/GetVoiceNoteBosUrl", (s, call, ex) -> {
            JSONArray urls = new JSONArray();
            JSONArray dirs = params(call).getJSONArray("bosDirList");
            for (int i = 0; dirs != null && i < dirs.size(); i++) {
                urls.add(Collections.singletonMap("bosDirUrl", url() + "/v1/" + dirs.getString(i)));
            }
            return json(gatewayAnswer(Collections.singletonMap("bosUrlList", urls)));
        });
        // object storage: PUT /v1/<bucket>/<key> keeps the object, GET serves it (see serveFile)
        // call-transcription consent
        int[] auth = {0};
        gateway("/getAuthInfo", (s, call, ex) -> {
            JSONObject payLoad = new JSONObject();
            payLoad.put("authStatus", auth[0]);
            payLoad.put("title", "Call transcription");
            payLoad.put("content", "Allow call transcription?");
            payLoad.put("confirmButtonText", "Agree");
            payLoad.put("cancelButtonText", "Cancel");
            return json(gatewayAnswer(payLoad));
        });
        gateway("/confirmAuth", (s, call, ex) -> {
            auth[0] = 1;
            return json(gatewayAnswer(ok(null)));
        });
        gateway("/cancelAuth", (s, call, ex) -> {
            auth[0] = 0;
            return json(gatewayAnswer(ok(null)));
        });
    }

    private Object[] serveFile(Call call, HttpExchange ex) throws IOException {
        String name = call.path.startsWith("/v1/") ? call.path
                : call.path.substring(call.path.indexOf("/__stub/files/") + "/__stub/files/".length());
        if (!"GET".equals(call.method) && !"HEAD".equals(call.method)) {
            files.put(name, call.body.getBytes(StandardCharsets.ISO_8859_1));
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(files.get(name))) + "\"");
            return json(ok(Collections.singletonMap("size", files.get(name).length)));
        }
        java.io.File videos = feedVideos(); // the feed's: videos/<file name>
        java.io.File video = new java.io.File(videos, name.replaceFirst("^videos/", ""));
        byte[] data = name.startsWith("videos/") && videos.equals(video.getParentFile()) && video.isFile()
                ? java.nio.file.Files.readAllBytes(video.toPath()) : files.get(name);
        if (data == null) {
            return new Object[]{404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)};
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = se[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1]), data.length - 1);
            if (start > end) {
                return new Object[]{416, "text/plain", new byte[0]};
            }
            byte[] part = java.util.Arrays.copyOfRange(data, start, end + 1);
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            return new Object[]{206, "application/octet-stream", part};
        }
        return new Object[]{200, "application/octet-stream", data};
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
            }
            String path = ex.getRequestURI().getPath();
            boolean isFile = path.contains("/__stub/files/") || path.startsWith("/v1/");
            Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), host,
                    new String(bos.toByteArray(), isFile || path.equals("/appserver/upload/app/v1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
            if (!path.startsWith("/__stub/events") && !path.startsWith("/__stub/calls")) {
                calls.add(call);
                System.out.println("[api-stub] " + call.method + " " + host + path);
            }
            Object[] answer;
            if (sessionExpired && !path.startsWith("/__stub/")) {
                answer = new Object[]{401, "application/json", "{\"status\":401,\"msg\":\"session expired\"}".getBytes(StandardCharsets.UTF_8)};
            } else if (isFile) {
                answer = serveFile(call, ex);
            } else {
                answer = null;
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getValue() != null && path.endsWith(e.getKey())) {
                        answer = e.getValue().answer(this, call, ex);
                        break;
                    }
                }
                if (answer == null) {
                    answer = new Object[]{404, "application/json",
                            ("{\"status\":404,\"msg\":\"no route for " + path + "\"}").getBytes(StandardCharsets.UTF_8)};
                }
            }
            byte[] body = (byte[]) answer[2];
            ex.getResponseHeaders().add("Content-Type", (String) answer[1]);
            ex.sendResponseHeaders((Integer) answer[0], "HEAD".equals(call.method) ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!"HEAD".equals(call.method)) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            byte[] msg = ("{\"status\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
            ex.close();
        }
    }
}
