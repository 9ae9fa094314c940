/*
 * Stand-in for the watch app store's server, which can't be had here: a small HTTP server on
 * loopback serving every endpoint of both IAppUpgradeHttp interfaces and the files it offers for
 * download. It answers from seed.json beside it (apps, versions, categories, switches) and from
 * the state that requests change per watch (installed and wanted apps, down type, scores,
 * comments): lists, pages, counts, patches and MD5s are computed for each request.
 */
package com.brirevan.storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import io.sigpipe.jbsdiff.Diff;

public class StoreServer {

    public static final String SUCCESS = "000001";
    public static final String NOT_FOUND = "000404";
    public static final String BAD_REQUEST = "000400";
    /** The watch's system is older than the app needs. */
    public static final String FIRMWARE_TOO_OLD = "000043";
    /** The parent has not allowed the watch to install apps by itself. */
    public static final String NEEDS_AUTHORIZATION = "001017";
    public static final int MAX_COMMENT = 100;

    private static final Gson GSON = new Gson();

    /** Per watch: what the store knows and what requests change. */
    public static class Watch {
        public final Map<String, Integer> installed = new ConcurrentHashMap<>();
        /** Package to the action asked for: 1 install, 2 update, 3 uninstall. */
        public final Map<String, Integer> wanted = new ConcurrentHashMap<>();
        public final Map<String, Integer> downType = new ConcurrentHashMap<>();
        public final Map<Integer, Integer> scores = new ConcurrentHashMap<>();
        public final List<JsonObject> comments = new ArrayList<>();
        public final List<JsonObject> callbacks = new ArrayList<>();
        public final JsonObject switches;
        public String firmware;

        Watch(JsonObject switches) {
            this.switches = switches.deepCopy();
        }
    }

    private final JsonObject seed;
    private final Map<String, JsonObject> appsByPackage = new LinkedHashMap<>();
    private final Map<String, Watch> watches = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StoreServer(File seedFile) throws IOException {
        this(seedFile, 0);
    }

    /** On that loopback port; 0 takes a free one. */
    public StoreServer(File seedFile, int port) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement app : seed.getAsJsonArray("apps")) {
            appsByPackage.put(app.getAsJsonObject().get("packageName").getAsString(), app.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The seed that ships beside this class, read from the project's folder. */
    public static StoreServer startDefault() throws IOException {
        return new StoreServer(new File("stubs/com/brirevan/storeserver/seed.json"));
    }

    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Watch watch(String watchId) {
        return watches.computeIfAbsent(String.valueOf(watchId), id -> new Watch(seed.getAsJsonObject("switch")));
    }

    /** The bytes of a file the server offers: an app's APK, a patch between two of its versions, or a bundle zip. */
    public byte[] file(String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes != null) {
            return bytes;
        }
        String[] parts = name.substring(0, name.lastIndexOf('.')).split("-");
        JsonObject app = appsByPackage.get(parts[0]);
        if (app == null) {
            return null;
        }
        if (name.endsWith(".patch")) {
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            try {
                Diff.diff(file(parts[0] + "-" + parts[1] + ".apk"), file(parts[0] + "-" + parts[2] + ".apk"), patch);
            } catch (Exception e) {
                throw new IOException(e);
            }
            bytes = patch.toByteArray();
        } else if (app.has("bundle")) {
            bytes = bundle(app, Integer.parseInt(parts[1]));
        } else {
            bytes = apk(parts[0], Integer.parseInt(parts[1]), version(app, Integer.parseInt(parts[1])).get("size").getAsInt());
        }
        files.put(name, bytes);
        return bytes;
    }

    /** Stand-in APK contents: the same bytes for the same package and version, mostly shared between versions. */
    private static byte[] apk(String packageName, int versionCode, int size) {
        byte[] bytes = new byte[size];
        new Random(packageName.hashCode()).nextBytes(bytes);
        Random changes = new Random(packageName.hashCode() * 31L + versionCode);
        for (int i = 0; i < size / 50; i++) {
            bytes[changes.nextInt(size)] = (byte) changes.nextInt();
        }
        return bytes;
    }

    /** A system-app bundle: configure.xml with each app's priority, and each app's APK. */
    private byte[] bundle(JsonObject app, int versionCode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<applicationList>\n");
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement element : app.getAsJsonArray("bundle")) {
                JsonObject member = element.getAsJsonObject();
                String packageName = member.get("packageName").getAsString();
                xml.append("  <application packageName=\"").append(packageName).append("\">\n    <priority>")
                        .append(member.get("priority").getAsInt()).append("</priority>\n  </application>\n");
                zip.putNextEntry(new ZipEntry(packageName + ".apk"));
                zip.write(apk(packageName, versionCode, 4000));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("configure.xml"));
            zip.write(xml.append("</applicationList>\n").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                sendFile(exchange, file(path.substring("/files/".length())));
            } else if (path.startsWith("/img/")) {
                sendFile(exchange, image(path));
            } else {
                JsonObject body = new JsonObject();
                if ("POST".equals(exchange.getRequestMethod())) {
                    try (InputStream in = exchange.getRequestBody()) {
                        JsonElement parsed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                        if (parsed.isJsonObject()) {
                            body = parsed.getAsJsonObject();
                        }
                    }
                }
                Object answer = route(path, body, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                sendJson(exchange, answer instanceof Result ? (Result) answer : ok(answer));
            }
        } catch (StoreError e) {
            sendJson(exchange, new Result(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            sendJson(exchange, new Result(BAD_REQUEST, String.valueOf(e), null));
        }
    }

    private Object route(String path, JsonObject body, String base) {
        String watchId = str(body, "watchId");
        switch (path) {
            case "/appstore/userapp/watch/latest":
                return latest(watch(watchId), base);
            case "/appstore/userapp/detectWhenUnbounded": {
                List<Object> list = new ArrayList<>();
                for (JsonElement name : body.getAsJsonArray("packageNameList")) {
                    // The request carries no watch id: an unbound watch, with nothing installed.
                    list.add(remoteApp(app(name.getAsString()), watch(watchId), null, base));
                }
                return list;
            }
            case "/appstore/userapp/actionsCallBack":
                return callback(watch(watchId), body);
            case "/appstore/userapp/updateAllUserApps":
                return sync(watch(watchId), body);
            case "/appstore/app/info":
                return appImg(app(str(body, "packageName")), watch(watchId), base);
            case "/appstore/app/infos": {
                List<Object> list = new ArrayList<>();
                for (JsonElement info : body.getAsJsonArray("appLst")) {
                    list.add(appImg(app(str(info.getAsJsonObject(), "packageName")), watch(watchId), base));
                }
                return list;
            }
            case "/appstore/appRecommend/getRecommendedApp":
                return page(body, filter(watch(watchId), "recommended", -1), watch(watchId), base);
            case "/appstore/app/myUninstallAppList":
                return page(body, filter(watch(watchId), "installed", -1), watch(watchId), base);
            case "/appstore/app/list":
                return page(body, filter(watch(watchId), body.has("source") && !body.get("source").isJsonNull()
                        ? "system" : "all", -1), watch(watchId), base);
            case "/appstore/app/classification":
                return page(body, filter(watch(watchId), "classify", body.get("classifyId").getAsInt()), watch(watchId), base);
            case "/appstore/userapp/determineInstallableVersion":
                return installableVersion(app(str(body, "packageName")), str(body, "firmware"));
            case "/appstore/userapp/updateUserAppstatus":
                return updateStatus(watch(watchId), body);
            case "/appstore/app/myUpdates": {
                Watch watch = watch(watchId);
                List<Object> list = new ArrayList<>();
                for (JsonObject app : filter(watch, "updates", -1)) {
                    list.add(appInfo(app, watch, base));
                }
                return list;
            }
            case "/appstore/comment":
                return comment(body);
            case "/appstore/comment/userScoring":
                return score(watch(watchId), body);
            case "/appstore/userapp/updateUserDownType":
                watch(watchId).downType.put(str(body, "packageName"), body.get("downType").getAsInt());
                return null;
            default:
                if (path.startsWith("/appstore/switch/getStoreSwitch/")) {
                    return watch(path.substring(path.lastIndexOf('/') + 1)).switches;
                }
                if (path.startsWith("/appstore/classify/list/")) {
                    return seed.getAsJsonArray("classifies");
                }
                throw new StoreError(NOT_FOUND, "no such call " + path);
        }
    }

    private JsonObject app(String packageName) {
        JsonObject app = appsByPackage.get(packageName);
        if (app == null) {
            throw new StoreError(NOT_FOUND, "no app " + packageName);
        }
        return app;
    }

    private static JsonObject latestVersion(JsonObject app) {
        JsonArray versions = app.getAsJsonArray("versions");
        return versions.get(versions.size() - 1).getAsJsonObject();
    }

    private static JsonObject version(JsonObject app, int versionCode) {
        for (JsonElement version : app.getAsJsonArray("versions")) {
            if (version.getAsJsonObject().get("versionCode").getAsInt() == versionCode) {
                return version.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsInt() : 0;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /** A version name as a number, as the watch compares them: "4.2.40" is 42400. */
    static int firmwareCode(String firmware) {
        if (firmware == null || firmware.isEmpty()) {
            return -1;
        }
        String digits = firmware.replace(".", "");
        if (digits.length() == 3) {
            digits += "00";
        } else if (digits.length() == 4) {
            digits += "0";
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The button state of an app for a watch: 1 not installed, 2 install asked, 3 latest installed, 5 update ready, 6 update asked. */
    private static int userAppStatus(JsonObject app, Watch watch) {
        String packageName = app.get("packageName").getAsString();
        Integer installed = watch.installed.get(packageName);
        Integer wanted = watch.wanted.get(packageName);
        if (installed == null) {
            return wanted != null && wanted != 3 ? 2 : 1;
        }
        if (installed >= latestVersion(app).get("versionCode").getAsInt()) {
            return 3;
        }
        return wanted != null && wanted == 2 ? 6 : 5;
    }

    private List<JsonObject> filter(Watch watch, String which, int classifyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : appsByPackage.values()) {
            boolean system = intOf(app, "systemApp") == 1;
            String packageName = app.get("packageName").getAsString();
            boolean take;
            switch (which) {
                case "recommended":
                    take = app.has("recommended") && app.get("recommended").getAsBoolean();
                    break;
                case "installed":
                    take = !system && watch.installed.containsKey(packageName);
                    break;
                case "system":
                    take = system;
                    break;
                case "classify":
                    take = !system && intOf(app, "classifyId") == classifyId;
                    break;
                case "updates":
                    take = !system && userAppStatus(app, watch) >= 5;
                    break;
                default:
                    take = !system;
            }
            if (take) {
                list.add(app);
            }
        }
        return list;
    }

    private Result page(JsonObject body, List<JsonObject> apps, Watch watch, String base) {
        JsonObject pageRequest = body.getAsJsonObject("page");
        int size = Math.max(1, intOf(pageRequest, "pageSize"));
        int now = Math.max(1, intOf(pageRequest, "nowPage"));
        int totalPage = Math.max(1, (apps.size() + size - 1) / size);
        List<Object> data = new ArrayList<>();
        for (int i = (now - 1) * size; i < Math.min(apps.size(), now * size); i++) {
            data.add(appInfo(apps.get(i), watch, base));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("nowPage", now);
        page.put("pageSize", size);
        page.put("totalPage", totalPage);
        page.put("totalRecord", apps.size());
        Result result = ok(data);
        result.page = page;
        return result;
    }

    private float averageScore(JsonObject app) {
        float total = app.get("score").getAsFloat() * intOf(app, "scoreNumber");
        int count = intOf(app, "scoreNumber");
        for (Watch watch : watches.values()) {
            Integer score = watch.scores.get(intOf(app, "appId"));
            if (score != null) {
                total += score;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(total * 10 / count) / 10f;
    }

    private int scoreCount(JsonObject app) {
        int count = intOf(app, "scoreNumber");
        for (Watch watch : watches.values()) {
            if (watch.scores.containsKey(intOf(app, "appId"))) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> appInfo(JsonObject app, Watch watch, String base) {
        JsonObject latest = latestVersion(app);
        String packageName = app.get("packageName").getAsString();
        Map<String, Object> info = common(app, watch, base);
        info.put("versionId", latest.get("versionCode").getAsInt());
        info.put("size", latest.get("size").getAsLong());
        info.put("icon", base + "/img/" + intOf(app, "appId") + "-icon.png");
        info.put("score", averageScore(app));
        info.put("scoreNumber", scoreCount(app));
        info.put("suitableAge", intOf(app, "suitableAge"));
        info.put("classifyId", intOf(app, "classifyId"));
        info.put("systemApp", intOf(app, "systemApp"));
        info.put("netWorkMode", watch.downType.getOrDefault(packageName, 1));
        return info;
    }

    private Map<String, Object> appImg(JsonObject app, Watch watch, String base) {
        Map<String, Object> info = common(app, watch, base);
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= intOf(app, "screenshots"); i++) {
            images.add(base + "/img/" + intOf(app, "appId") + "-" + i + ".png");
        }
        info.put("imgUrls", images);
        info.put("developer", app.get("developer").getAsString());
        info.put("versionName", latestVersion(app).get("versionName").getAsString());
        return info;
    }

    /** What the store's app info and its picture info share. */
    private Map<String, Object> common(JsonObject app, Watch watch, String base) {
        JsonObject latest = latestVersion(app);
        String packageName = app.get("packageName").getAsString();
        int versionCode = latest.get("versionCode").getAsInt();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appId", intOf(app, "appId"));
        info.put("name", app.get("name").getAsString());
        info.put("packageName", packageName);
        info.put("versionCode", versionCode);
        info.put("pushVersionCode", versionCode);
        info.put("watchVersionCode", watch.installed.getOrDefault(packageName, 0));
        info.put("firmware", app.get("firmware").getAsString());
        info.put("summary", app.get("summary").getAsString());
        info.put("instruction", app.get("instruction").getAsString());
        info.put("upgradeInfo", latest.get("upgradeInfo").getAsString());
        info.put("thumbnailIcon", base + "/img/" + intOf(app, "appId") + "-icon.png");
        info.put("userAppStatus", userAppStatus(app, watch));
        info.put("controlType", Math.max(1, intOf(app, "controlType")));
        info.put("downType", watch.downType.getOrDefault(packageName, 1));
        int size = latest.get("size").getAsInt();
        info.put("sizeShow", size >= 1024 ? (size / 1024) + "KB" : size + "B");
        if (intOf(app, "controlType") == 2) {
            info.put("url", base + "/h5/" + packageName);
        } else {
            String name = packageName + "-" + versionCode + (app.has("bundle") ? ".zip" : ".apk");
            List<String> urls = new ArrayList<>();
            urls.add(base + "/files/" + name);
            info.put("fullUrl", urls);
            info.put("fullSize", size(name));
            info.put("fullMD5", md5(bytes(name)));
        }
        return info;
    }

    private Map<String, Object> remoteApp(JsonObject app, Watch watch, Integer action, String base) {
        Map<String, Object> remote = common(app, watch, base);
        Object fullUrl = remote.remove("fullUrl");
        if (fullUrl != null) {
            remote.put("fullUrls", fullUrl);
        }
        remote.put("icon", remote.get("thumbnailIcon"));
        if (action != null) {
            remote.put("actionType", action);
        }
        String packageName = app.get("packageName").getAsString();
        int installed = watch.installed.getOrDefault(packageName, 0);
        int latest = latestVersion(app).get("versionCode").getAsInt();
        if (installed > 0 && installed < latest && version(app, installed) != null && !app.has("bundle")) {
            String name = packageName + "-" + installed + "-" + latest + ".patch";
            List<String> urls = new ArrayList<>();
            urls.add(base + "/files/" + name);
            remote.put("diffUrls", urls);
            remote.put("diffSize", size(name));
            remote.put("diffMD5", md5(bytes(name)));
        }
        return remote;
    }

    private byte[] bytes(String name) {
        try {
            return file(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private int size(String name) {
        return bytes(name).length;
    }

    /** The apps a watch was asked to act on, with the links to get them. */
    private List<Object> latest(Watch watch, String base) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> wanted : watch.wanted.entrySet()) {
            JsonObject app = appsByPackage.get(wanted.getKey());
            if (app != null) {
                // The watch's own action types: 2 install, 6 update, 10 uninstall.
                int actionType = wanted.getValue() == 1 ? 2 : wanted.getValue() == 2 ? 6 : 10;
                list.add(remoteApp(app, watch, actionType, base));
            }
        }
        return list;
    }

    /** How an action ended: 3 and 7 installed, 11 uninstalled, 4, 5 and 8 failed. Answers how many asks are left. */
    private Integer callback(Watch watch, JsonObject body) {
        String packageName = str(body, "packageName");
        int status = intOf(body, "status");
        synchronized (watch) {
            watch.callbacks.add(body);
        }
        if (status == 3 || status == 7) {
            watch.installed.put(packageName, intOf(body, "pushVersionCode"));
        } else if (status == 11) {
            watch.installed.remove(packageName);
        }
        watch.wanted.remove(packageName);
        return watch.wanted.size();
    }

    private String sync(Watch watch, JsonObject body) {
        watch.firmware = str(body, "firmware");
        if (body.has("appLst") && body.get("appLst").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("appLst")) {
                JsonObject app = element.getAsJsonObject();
                watch.installed.put(str(app, "packageName"), intOf(app, "versionCode"));
            }
        }
        if (body.has("uninstallList") && body.get("uninstallList").isJsonArray()) {
            for (JsonElement name : body.getAsJsonArray("uninstallList")) {
                watch.installed.remove(name.getAsString());
            }
        }
        return "synced " + watch.installed.size();
    }

    private Map<String, Object> installableVersion(JsonObject app, String firmware) {
        if (firmwareCode(firmware) < firmwareCode(app.get("firmware").getAsString())) {
            throw new StoreError(FIRMWARE_TOO_OLD, "needs system " + app.get("firmware").getAsString());
        }
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionCode", latestVersion(app).get("versionCode").getAsInt());
        version.put("pushVersionCode", latestVersion(app).get("versionCode").getAsInt());
        return version;
    }

    /** The watch asks to install (1), update (2) or uninstall (3) an app. */
    private Map<String, Object> updateStatus(Watch watch, JsonObject body) {
        JsonObject app = app(str(body, "packageName"));
        int action = intOf(body, "action");
        if (action != 3 && intOf(watch.switches, "allowDownloadSwitch") != 1) {
            throw new StoreError(NEEDS_AUTHORIZATION, "the parent has not allowed installs");
        }
        if (action != 3 && watch.firmware != null
                && firmwareCode(watch.firmware) < firmwareCode(app.get("firmware").getAsString())) {
            throw new StoreError(FIRMWARE_TOO_OLD, "needs system " + app.get("firmware").getAsString());
        }
        String packageName = app.get("packageName").getAsString();
        watch.wanted.put(packageName, action);
        watch.downType.put(packageName, intOf(body, "downType"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("depends", null); // no seed app depends on another
        return answer;
    }

    private Object comment(JsonObject body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty() || content.length() > MAX_COMMENT) {
            throw new StoreError(BAD_REQUEST, "a comment holds 1 to " + MAX_COMMENT + " characters");
        }
        if (appById(intOf(body, "appId")) == null) {
            throw new StoreError(NOT_FOUND, "no app " + intOf(body, "appId"));
        }
        Watch watch = watch(str(body, "accountId"));
        synchronized (watch) {
            watch.comments.add(body);
            return watch.comments.size();
        }
    }

    private Object score(Watch watch, JsonObject body) {
        int score = intOf(body, "score");
        if (score < 1 || score > 5 || appById(intOf(body, "appId")) == null) {
            throw new StoreError(BAD_REQUEST, "a score is 1 to 5 of a known app");
        }
        watch.scores.put(intOf(body, "appId"), score);
        return averageScore(appById(intOf(body, "appId")));
    }

    private JsonObject appById(int appId) {
        for (JsonObject app : appsByPackage.values()) {
            if (intOf(app, "appId") == appId) {
                return app;
            }
        }
        return null;
    }

    /** A solid square, its colour taken from its name, for icons and screenshots. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode()).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
        exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    private static void sendJson(HttpExchange exchange, Result result) throws IOException {
        byte[] bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Result ok(Object data) {
        return new Result(SUCCESS, "success", data);
    }

    static class Result {
        final String code;
        final String desc;
        final Object data;
        Object page;

        Result(String code, String desc, Object data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    static class StoreError extends RuntimeException {
        final String code;

        StoreError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
