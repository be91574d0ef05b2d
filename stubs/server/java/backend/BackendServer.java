// Backend replacement: stands in for the worker app's HTTP server and its Qiniu file storage, on localhost.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import backend.Model.*;

/** The backend replacement: in-memory state seeded from a data file, served over com.sun.net.httpserver. */
public final class BackendServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 24L * 3600 * 1000;
    private static final byte[] AES_KEY = "MelmeniaWorkerK1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] AES_IV = "MelmeniaWorkerIV".getBytes(StandardCharsets.US_ASCII);
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    /** An endpoint: takes the parsed request, returns the JSON envelope. */
    interface Handler {
        JsonObject handle(Req q) throws Exception;
    }

    /** Ends a handler with {"status":status,"message":message}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Data d;
    final Map<Integer, Worker> workers = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new HashMap<>();
    final Map<Integer, Special> specials = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextWorker = 1, nextGoods = 1, nextSpecial = 1, nextRecord = 1, nextCard = 1;
    private final File filesDir;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(String dataFile) throws IOException {
        File f = new File(dataFile);
        filesDir = new File(f.getAbsoluteFile().getParentFile(), "files");
        d = G.fromJson(Files.readString(f.toPath(), StandardCharsets.UTF_8), Data.class);
        String v = System.getProperty("melmenia.latestVersion");
        if (v != null) d.version.version = Integer.parseInt(v.trim());
        long now = System.currentTimeMillis();
        for (Worker w : d.workers) {
            workers.put(w.workerId, w);
            nextWorker = Math.max(nextWorker, w.workerId + 1);
            for (BankCard c : w.cards) nextCard = Math.max(nextCard, c.bankCardId + 1);
            for (WalletRecord r : w.records) {
                r.workerId = w.workerId;
                nextRecord = Math.max(nextRecord, r.workerWalletRecordId + 1);
            }
        }
        for (Order o : d.orders) {
            if (o.subscribeTime == 0) o.subscribeTime = now + (long) (o.subscribeInHours * 3600_000);
            if (o.status != 0 && o.acceptTime == 0) o.acceptTime = Math.min(now, o.subscribeTime) - 3600_000;
            if (o.status == 2 || o.status == 7) o.finishTime = Math.max(o.finishTime, o.acceptTime);
            orders.put(o.indentId, o);
            for (Goods g : o.goods) {
                g.indentId = o.indentId;
                goods.put(g.goodsId, g);
                nextGoods = Math.max(nextGoods, g.goodsId + 1);
                for (Special s : g.specials) {
                    s.goodsId = g.goodsId;
                    specials.put(s.specialId, s);
                    nextSpecial = Math.max(nextSpecial, s.specialId + 1);
                }
                OrderApi.summarize(g);
            }
        }
        AccountApi.register(routes, this);
        OrderApi.register(routes, this);
        WalletApi.register(routes, this);
    }

    /** Starts a server on the port (0 = any free port) with the state of the data file. */
    public static BackendServer start(int port, String dataFile) {
        try {
            BackendServer s = new BackendServer(dataFile);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.pool = Executors.newCachedThreadPool();
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Sets the latest app version the update check reports. */
    public synchronized void setLatestVersion(int versionCode, boolean forced) {
        d.version.version = versionCode;
        d.version.update = forced ? 1 : 0;
    }

    /** The platform's review: sets the worker's review status (0, 1, 2) and withdrawal-info status (2 none, 0, 1). */
    public synchronized void review(String phone, int status, int withdrawalStatus) {
        Worker w = Objects.requireNonNull(byPhone(phone), phone);
        w.status = status;
        w.withdrawalStatus = withdrawalStatus;
    }

    /** The JPush extras of an order push (msgType "0"), every value a string as the server sends it. */
    public synchronized String orderPushExtras(int indentId) {
        Order o = Objects.requireNonNull(orders.get(indentId), "order " + indentId);
        JsonObject j = new JsonObject();
        j.addProperty("msgType", "0");
        j.addProperty("type", String.valueOf(o.type));
        j.addProperty("indentId", String.valueOf(o.indentId));
        j.addProperty("indentPrice", String.valueOf(o.indentPrice));
        j.addProperty("addPrice", String.valueOf(o.addPrice));
        j.addProperty("subscribeTime", String.valueOf(o.subscribeTime));
        j.addProperty("roomNumB", String.valueOf(o.roomNumB));
        j.addProperty("number", String.valueOf(o.roomNumB));
        j.addProperty("motorNum", String.valueOf(o.motorNum));
        j.addProperty("isNeedTakeGoods", String.valueOf(o.isNeedTakeGoods));
        j.addProperty("weiXbody", o.weiXbody);
        j.addProperty("city", o.city);
        j.addProperty("address", o.address);
        j.addProperty("baseAddress", o.baseAddress);
        j.addProperty("detailAddress", o.detailAddress);
        j.addProperty("remark", o.remark == null ? "" : o.remark);
        return j.toString();
    }

    /** Stored feedback as a JSON array of {workerId, problemCount, imgs, time}. */
    public synchronized String feedbackJson() {
        return G.toJson(feedback);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Backend replacement listening on http://localhost:" + s.port() + "/");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        try {
            if (path.startsWith("/pic/")) {
                servePic(ex, path.substring(5));
                return;
            }
            Req q = new Req(this, ex);
            if (path.equals("/qiniu/upload")) {
                upload(ex, q);
                return;
            }
            Handler h = routes.get(path.substring(1));
            if (h == null) {
                send(ex, 404, fail(1, "没有这个接口"));
                return;
            }
            JsonObject out;
            synchronized (this) {
                try {
                    out = h.handle(q);
                } catch (Fail e) {
                    out = fail(e.status, e.getMessage());
                } catch (IllegalArgumentException | IllegalStateException e) {
                    out = fail(1, "参数错误: " + e.getMessage());
                }
            }
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(1, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        write(ex, code, "application/json;charset=utf-8", G.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void servePic(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(name);
        }
        File f = new File(filesDir, name);
        if (data == null && !name.contains("/") && !name.contains("..") && f.isFile()) data = Files.readAllBytes(f.toPath());
        if (data == null) {
            write(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        write(ex, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", data);
    }

    /** Qiniu form upload: multipart token, key, file; the token must come from getToken. */
    private void upload(HttpExchange ex, Req q) throws IOException {
        // Any empty key, or one containing "/" or "..", is refused here with status 400, unlike
        // Qiniu, which accepts slashes in keys and, when no key is sent, names the file by its
        // hash.
        String key = q.s("key"), error = null;
        byte[] file = q.files.get("file");
        synchronized (this) {
            // Only a token handed out by getToken within the last hour passes here, whereas Qiniu
            // checks the upload token's signature and its upload policy.
            Long until = tokens.get(q.s("token"));
            if (until == null || until < System.currentTimeMillis()) error = "bad token";
            else if (key.isEmpty() || key.contains("/") || key.contains("..") || file == null) error = "key and file are required";
            else uploads.put(key, file);
        }
        // The hash in the reply is the lowercase hex SHA-1 of the file, unlike Qiniu, which
        // returns its own URL-safe Base64 etag.
        if (error != null) send(ex, error.equals("bad token") ? 401 : 400, Map.of("error", error));
        else send(ex, 200, Map.of("hash", sha1(file), "key", key));
    }

    /** A parsed request: form fields (url-encoded, multipart or query) and uploaded files. */
    static final class Req {
        final BackendServer s;
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String host;

        Req(BackendServer s, HttpExchange ex) throws IOException {
            this.s = s;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "localhost:" + s.port() : h;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) f.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int head = indexOf(body, blank, start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher m = NAME.matcher(headers);
                if (m.find()) {
                    if (headers.contains("filename=")) files.put(m.group(1), data);
                    else f.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The field, trimmed, or "" when absent. */
        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return Integer.parseInt(s(k));
        }

        double d(String k) {
            return Double.parseDouble(s(k));
        }

        /** The worker named by the workerId field every NetConnectTools request carries. */
        Worker me() {
            String id = s("workerId");
            Worker w = id.matches("\\d+") ? s.workers.get(Integer.parseInt(id)) : null;
            if (w == null) throw new Fail(1, "请先登录");
            return w;
        }

        /** The AES-encrypted JSON of the account field. */
        JsonObject account() {
            String v = s("account");
            if (v.isEmpty()) throw new Fail(1, "缺少账号信息");
            try {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
                String plain = new String(c.doFinal(Base64.getDecoder().decode(v.replace(' ', '+'))), StandardCharsets.UTF_8);
                return JsonParser.parseString(plain).getAsJsonObject();
            } catch (Exception e) {
                throw new Fail(1, "账号信息无法解析");
            }
        }
    }

    // ---- shared helpers ----

    static JsonObject env(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : G.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return env(0, "成功", data);
    }

    static JsonObject fail(int status, String message) {
        return env(status, message, null);
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Worker byPhone(String phone) {
        for (Worker w : workers.values()) if (w.phone.equals(phone)) return w;
        return null;
    }

    /** The city with this name (any province), or null. */
    Region city(String name) {
        for (Region p : d.regions) for (Region c : p.cities) if (c.name.equals(name)) return c;
        return null;
    }

    /** Adds a wallet record of the type (dated now, newest first) and returns it. */
    WalletRecord record(Worker w, int type, int indentId) {
        WalletRecord r = new WalletRecord();
        r.workerWalletRecordId = nextRecord++;
        r.workerId = w.workerId;
        r.type = type;
        r.indentId = indentId;
        r.recordBeginTime = r.recordEndTime = fmt(System.currentTimeMillis());
        w.records.add(0, r);
        return r;
    }

    /** A 6-digit SMS code, logged as the SMS and kept as the phone's last code. */
    String sms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }
}
