// Stands in for the app's own backend (the HaoConnect server), which can't be had: a small JDK
// HttpServer holding one in-memory table per resource, loaded from seed.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers "resource/action" with the envelope {errorCode, errorStr, results}; every scalar is sent
 * as a string. Every resource answers columns, list, detail, add and update; some actions have
 * rules of their own (see {@link #special}). The user is found from the "token" header (or
 * param) given at sign-in. Also serves /img/NAME (a solid-colour PNG), POST /__reset (back to
 * the seed) and /__log (the requests since then, for tests).
 * Start: {@code java -cp <classes>:<gson.jar> backend.BackendServer PORT [seed.json]}.
 */
public class BackendServer implements HttpHandler {

    public static final String DEFAULT_SEED = "stubs/backend/backend/seed.json";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Params that steer a request and are never stored or used as field filters. */
    private static final Set<String> CONTROL = new HashSet<String>(Arrays.asList(
            "page", "size", "isreverse", "keyword", "lat", "lng", "token", "userid"));
    /** Resources whose rows belong to the signed-in user (userId), who alone sees them. */
    private static final Set<String> USER_SCOPED = new HashSet<String>(Arrays.asList(
            "favorite", "delivery", "resume", "answer", "invite_view", "feedback", "user_follow"));
    /** Params an add must carry, per resource. */
    private static final Map<String, List<String>> REQUIRED = new HashMap<String, List<String>>();
    private static final Map<String, String> FIELD_NAMES = new HashMap<String, String>();

    static {
        REQUIRED.put("resume_experience", Arrays.asList("resume_id", "jobs", "company", "experience_min", "experience_max"));
        REQUIRED.put("resume_education_experience", Arrays.asList("resume_id", "shool", "learn_min", "learn_max"));
        REQUIRED.put("favorite", Arrays.asList("job_id"));
        REQUIRED.put("feedback", Arrays.asList("content"));
        FIELD_NAMES.put("resume_id", "简历");
        FIELD_NAMES.put("jobs", "职位名称");
        FIELD_NAMES.put("company", "公司名称");
        FIELD_NAMES.put("experience_min", "开始时间");
        FIELD_NAMES.put("experience_max", "结束时间");
        FIELD_NAMES.put("learn_min", "入学时间");
        FIELD_NAMES.put("learn_max", "毕业时间");
        FIELD_NAMES.put("shool", "学校");
        FIELD_NAMES.put("job_id", "职位");
        FIELD_NAMES.put("content", "内容");
        FIELD_NAMES.put("mobile", "手机号");
        FIELD_NAMES.put("password", "密码");
        FIELD_NAMES.put("id", "id");
        FIELD_NAMES.put("answer_result", "答题结果");
        FIELD_NAMES.put("group_id", "群组");
        FIELD_NAMES.put("favorite_id", "收藏");
        FIELD_NAMES.put("devicetoken", "设备标识");
    }

    private final String seedPath;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private JsonObject seed;
    private Map<String, List<JsonObject>> tables;
    private Map<String, Set<String>> columns;
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** "method path" of every API request since the last reset, oldest first (GET /__log). */
    private final List<String> log = new ArrayList<String>();

    /** A refusal: answered with errorCode and a readable errorStr. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its params, the host it was sent to and the signed-in user id (or null). */
    static class Call {
        String resource;
        String action;
        Map<String, String> params = new LinkedHashMap<String, String>();
        String host;
        String userId;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }
    }

    public BackendServer(String seedPath) throws IOException {
        this.seedPath = seedPath == null ? DEFAULT_SEED : seedPath;
        reset();
    }

    /** Starts a server on 127.0.0.1:port; the caller's daemon status passes to its threads. */
    public static BackendServer start(final int port, String seedPath) throws IOException {
        BackendServer backend = new BackendServer(seedPath);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend);
        final boolean daemon = Thread.currentThread().isDaemon();
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "backend-" + port);
                thread.setDaemon(daemon);
                return thread;
            }
        }));
        server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("backend on http://127.0.0.1:" + port + "/");
    }

    /** Puts every table back to the seed and forgets every session. */
    public synchronized void reset() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedPath).toPath()), UTF8))
                .getAsJsonObject();
        tables = new LinkedHashMap<String, List<JsonObject>>();
        columns = new LinkedHashMap<String, Set<String>>();
        JsonObject declared = seed.getAsJsonObject("columns");
        JsonObject rows = seed.getAsJsonObject("tables");
        for (Map.Entry<String, JsonElement> entry : declared.entrySet()) {
            Set<String> names = new LinkedHashSet<String>();
            names.add("id");
            for (JsonElement name : entry.getValue().getAsJsonArray()) {
                names.add(name.getAsString());
            }
            List<JsonObject> table = new ArrayList<JsonObject>();
            if (rows.has(entry.getKey())) {
                for (JsonElement row : rows.getAsJsonArray(entry.getKey())) {
                    JsonObject copy = row.getAsJsonObject().deepCopy();
                    names.addAll(copy.keySet());
                    table.add(copy);
                }
            }
            tables.put(entry.getKey(), table);
            columns.put(entry.getKey(), names);
        }
        sessions.clear();
        log.clear();
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Call call = new Call();
            readParams(exchange.getRequestURI().getRawQuery(), call.params);
            readParams(new String(readAll(exchange.getRequestBody()), UTF8), call.params);
            String host = exchange.getRequestHeaders().getFirst("Host");
            call.host = host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort();
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null) {
                token = call.params.get("token");
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                call.userId = token == null ? null : sessions.get(token);
                JsonElement results;
                try {
                    if (path.equals("__reset")) {
                        reset();
                        results = new JsonObject();
                    } else if (path.equals("__log")) {
                        results = gson.toJsonTree(log);
                    } else {
                        log.add(exchange.getRequestMethod().toLowerCase() + " " + path);
                        results = route(path.replaceAll("/+$", ""), call);
                    }
                    answer.addProperty("errorCode", 0);
                    answer.addProperty("errorStr", "");
                } catch (Refusal refusal) {
                    answer.addProperty("errorCode", refusal.code);
                    answer.addProperty("errorStr", refusal.getMessage());
                    results = new JsonObject();
                }
                answer.add("results", results);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void readParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- routing

    private JsonElement route(String path, Call call) {
        int slash = path.indexOf('/');
        if (slash < 0) {
            throw new Refusal(404, "未知的接口：" + path);
        }
        call.resource = path.substring(0, slash);
        call.action = path.substring(slash + 1);
        JsonElement answer = special(call);
        if (answer != null) {
            return answer;
        }
        if (!tables.containsKey(call.resource) || call.resource.equals("user")) {
            throw new Refusal(404, "未知的接口：" + path);
        }
        if (call.action.equals("columns")) {
            JsonArray names = new JsonArray();
            for (String name : columns.get(call.resource)) {
                names.add(name);
            }
            return names;
        }
        if (call.action.equals("list")) {
            return list(call);
        }
        if (call.action.equals("detail")) {
            return present(call.resource, findRow(call), call);
        }
        if (call.action.equals("add")) {
            return idOf(add(call));
        }
        if (call.action.equals("update")) {
            return idOf(update(call));
        }
        throw new Refusal(404, "未知的接口：" + path);
    }

    /** The actions with rules of their own; null when the generic action applies. */
    private JsonElement special(Call call) {
        String path = call.resource + "/" + call.action;
        if (path.equals("user/login")) {
            return login(call);
        }
        if (path.equals("user/detail")) {
            return presentUser(currentUser(call), call);
        }
        if (path.equals("user/update")) {
            JsonObject user = currentUser(call);
            for (String key : new String[]{"nickname", "card_number", "avatar"}) {
                if (call.params.containsKey(key)) {
                    user.addProperty(camel(key), call.params.get(key).trim());
                }
            }
            return presentUser(user, call);
        }
        if (path.equals("job/detail")) {
            JsonObject job = present("job", findRow(call), call);
            job.addProperty("isFavorite", String.valueOf(
                    call.userId != null && favorite(call.get("id"), call.userId) != null));
            return job;
        }
        if (path.equals("favorite/favorite")) {
            return toggleFavorite(call);
        }
        if (path.equals("favorite/delete")) {
            return deleteFavorites(call);
        }
        if (path.equals("resume/add")) {
            return present("resume", resumeOf(requireUser(call), true), call);
        }
        if (path.equals("delivery/add")) {
            return deliver(call);
        }
        if (path.equals("device/update")) {
            return updateDevice(call);
        }
        if (path.equals("answer/add")) {
            return answerTest(call);
        }
        if (path.equals("answer/is_test")) {
            JsonObject result = new JsonObject();
            result.addProperty("isTest", String.valueOf(call.userId != null && latestAnswer(call.userId) != null));
            return result;
        }
        if (path.equals("answer/count")) {
            return testResult(call);
        }
        if (path.equals("czp_group_user/add")) {
            return joinGroup(call);
        }
        if (path.equals("czp_group_user/drop_out")) {
            return leaveGroup(call);
        }
        return null;
    }

    // ---------------------------------------------------------------- generic actions

    private JsonArray list(Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Set<String> fields = columns.get(call.resource);
        String keyword = call.get("keyword");
        String owner = USER_SCOPED.contains(call.resource) ? requireUser(call) : null;
        for (JsonObject row : active(call.resource)) {
            if (owner != null && !owner.equals(text(row, "userId"))) {
                continue;
            }
            if (!keyword.isEmpty() && !(text(row, "title") + "\n" + text(row, "description") + "\n"
                    + text(row, "companyName")).contains(keyword)) {
                continue;
            }
            if (call.resource.equals("station") && !call.params.containsKey("parent_id")
                    && !call.params.containsKey("id") && !"0".equals(text(row, "parentId"))) {
                continue;
            }
            boolean keep = true;
            for (Map.Entry<String, String> param : call.params.entrySet()) {
                String field = camel(param.getKey());
                String value = param.getValue().trim();
                if (CONTROL.contains(param.getKey()) || value.isEmpty() || !fields.contains(field)) {
                    continue;
                }
                if (field.equals("stationId")) {
                    keep = stationAndBelow(value).contains(text(row, field));
                } else {
                    keep = value.equals(text(row, field));
                }
                if (!keep) {
                    break;
                }
            }
            if (keep) {
                rows.add(row);
            }
        }
        sort(rows, call);
        int size = number(call.get("size"), rows.size());
        int page = Math.max(1, number(call.get("page"), 1));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; size > 0 && i < Math.min(rows.size(), page * size); i++) {
            answer.add(present(call.resource, rows.get(i), call));
        }
        return answer;
    }

    private void sort(List<JsonObject> rows, Call call) {
        final double lat = decimal(call.get("lat"));
        final double lng = decimal(call.get("lng"));
        Comparator<JsonObject> byId = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(text(a, "id"), 0), number(text(b, "id"), 0));
            }
        };
        if (!Double.isNaN(lat) && !Double.isNaN(lng) && columns.get(call.resource).contains("lat")) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        } else if (call.get("isreverse").equals("0")) {
            Collections.sort(rows, byId);
        } else if (call.get("isreverse").equals("1")) {
            Collections.sort(rows, Collections.reverseOrder(byId));
        } else if (columns.get(call.resource).contains("createTime")) {
            // newest first
            Collections.sort(rows, Collections.reverseOrder(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = text(a, "createTime").compareTo(text(b, "createTime"));
                    return c != 0 ? c : Long.compare(number(text(a, "id"), 0), number(text(b, "id"), 0));
                }
            }));
        } else {
            Collections.sort(rows, byId);
        }
    }

    private static double distance(JsonObject row, double lat, double lng) {
        double rowLat = decimal(text(row, "lat"));
        double rowLng = decimal(text(row, "lng"));
        if (Double.isNaN(rowLat) || Double.isNaN(rowLng)) {
            return Double.MAX_VALUE;
        }
        double dx = (rowLng - lng) * Math.cos(Math.toRadians(lat));
        double dy = rowLat - lat;
        return dx * dx + dy * dy;
    }

    /** The row named by the "id" param: it must exist, be active and (if scoped) be the user's. */
    private JsonObject findRow(Call call) {
        String id = require(call, "id");
        JsonObject row = row(call.resource, id);
        if (row == null || (USER_SCOPED.contains(call.resource) && !requireUser(call).equals(text(row, "userId")))) {
            throw new Refusal(2, "找不到该记录（id=" + id + "）");
        }
        return row;
    }

    private JsonObject add(Call call) {
        if (USER_SCOPED.contains(call.resource)) {
            requireUser(call);
        }
        List<String> required = REQUIRED.get(call.resource);
        if (required != null) {
            for (String key : required) {
                require(call, key);
            }
        }
        JsonObject row = new JsonObject();
        copyParams(call, row, call.resource);
        checkReferences(row);
        return insert(call.resource, row, call);
    }

    private JsonObject update(Call call) {
        JsonObject row = findRow(call);
        copyParams(call, row, call.resource);
        checkReferences(row);
        return row;
    }

    /** Stores the params that name a field of the resource (and status) under their camelCase name. */
    private void copyParams(Call call, JsonObject row, String resource) {
        Set<String> fields = columns.get(resource);
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            String field = camel(param.getKey());
            if (CONTROL.contains(param.getKey()) || field.equals("id") || field.equals("userId")
                    || field.equals("password") || !(fields.contains(field) || field.equals("status"))) {
                continue;
            }
            row.addProperty(field, param.getValue());
        }
    }

    private void checkReferences(JsonObject row) {
        if (row.has("resumeId") && row("resume", text(row, "resumeId")) == null) {
            throw new Refusal(2, "找不到该简历（id=" + text(row, "resumeId") + "）");
        }
        if (row.has("jobId") && row("job", text(row, "jobId")) == null) {
            throw new Refusal(2, "找不到该职位（id=" + text(row, "jobId") + "）");
        }
    }

    private JsonObject insert(String resource, JsonObject row, Call call) {
        long next = 1;
        for (JsonObject other : tables.get(resource)) {
            next = Math.max(next, number(text(other, "id"), 0) + 1);
        }
        row.addProperty("id", String.valueOf(next));
        Set<String> fields = columns.get(resource);
        if (fields.contains("userId") && call.userId != null) {
            row.addProperty("userId", call.userId);
        }
        if (fields.contains("createTime") && !row.has("createTime")) {
            row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        tables.get(resource).add(row);
        return row;
    }

    // ---------------------------------------------------------------- special actions

    private JsonObject login(Call call) {
        String mobile = require(call, "mobile");
        String password = require(call, "password");
        JsonObject user = null;
        for (JsonObject row : tables.get("user")) {
            if (mobile.equals(text(row, "mobile"))) {
                user = row;
            }
        }
        if (user == null) {
            throw new Refusal(3, "该手机号尚未注册");
        }
        if (!password.equals(text(user, "password"))) {
            throw new Refusal(3, "密码错误，请重新输入");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, text(user, "id"));
        JsonObject answer = presentUser(user, call);
        JsonObject resume = resumeOf(text(user, "id"), false);
        answer.addProperty("token", token);
        answer.addProperty("resumeId", resume == null ? "0" : text(resume, "id"));
        answer.addProperty("emUsername", text(user, "emUsername"));
        answer.addProperty("emPassword", text(user, "emPassword"));
        return answer;
    }

    private JsonObject toggleFavorite(Call call) {
        String userId = requireUser(call);
        String jobId = require(call, "job_id");
        if (row("job", jobId) == null) {
            throw new Refusal(2, "找不到该职位（id=" + jobId + "）");
        }
        JsonObject answer = new JsonObject();
        JsonObject row = favorite(jobId, userId);
        if (row != null) {
            tables.get("favorite").remove(row);
            answer.addProperty("id", text(row, "id"));
            answer.addProperty("isFavorite", "false");
            return answer;
        }
        row = new JsonObject();
        row.addProperty("jobId", jobId);
        insert("favorite", row, call);
        answer.addProperty("id", text(row, "id"));
        answer.addProperty("isFavorite", "true");
        return answer;
    }

    private JsonObject favorite(String jobId, String userId) {
        for (JsonObject row : rowsWith("favorite", "jobId", jobId)) {
            if (userId.equals(text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject deleteFavorites(Call call) {
        String userId = requireUser(call);
        Set<String> ids = new HashSet<String>(Arrays.asList(require(call, "favorite_id").split("\\s*,\\s*")));
        int count = 0;
        for (Iterator<JsonObject> it = tables.get("favorite").iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (userId.equals(text(row, "userId")) && ids.contains(text(row, "id"))) {
                it.remove();
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(count));
        return answer;
    }

    /** The user's resume; made on demand when create is true. */
    private JsonObject resumeOf(String userId, boolean create) {
        for (JsonObject row : active("resume")) {
            if (userId.equals(text(row, "userId"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("expectSalary", "");
        row.addProperty("jobStatus", "");
        Call as = new Call();
        as.userId = userId;
        return insert("resume", row, as);
    }

    /** Completion of a resume in percent: profile, wishes, experience and education. */
    private int completion(JsonObject resume) {
        JsonObject user = row("user", text(resume, "userId"));
        String id = text(resume, "id");
        boolean[] filled = {
                !text(user, "nickname").isEmpty(),
                !text(user, "cardNumber").isEmpty(),
                !text(resume, "expectSalary").isEmpty(),
                !text(resume, "jobStatus").isEmpty(),
                !rowsWith("resume_experience", "resumeId", id).isEmpty(),
                !rowsWith("resume_education_experience", "resumeId", id).isEmpty()};
        int count = 0;
        for (boolean f : filled) {
            count += f ? 1 : 0;
        }
        return Math.round(count * 100f / filled.length);
    }

    private JsonObject deliver(Call call) {
        String userId = requireUser(call);
        String jobId = require(call, "job_id");
        if (row("job", jobId) == null) {
            throw new Refusal(2, "找不到该职位（id=" + jobId + "）");
        }
        JsonObject resume = resumeOf(userId, false);
        if (resume == null) {
            throw new Refusal(4, "请先创建简历");
        }
        for (JsonObject row : rowsWith("delivery", "userId", userId)) {
            if (jobId.equals(text(row, "jobId"))) {
                throw new Refusal(4, "您已投递过该职位");
            }
        }
        JsonObject user = row("user", userId);
        if (completion(resume) < 60) {
            throw new Refusal(4, "简历完成度不足60%，请先完善简历");
        }
        if (text(user, "cardNumber").isEmpty()) {
            throw new Refusal(4, "请先填写残疾证号");
        }
        if (!"2".equals(text(user, "authenticatedState"))) {
            throw new Refusal(4, "残疾人身份尚未通过认证，暂不能投递");
        }
        JsonObject row = new JsonObject();
        row.addProperty("jobId", jobId);
        row.addProperty("resumeId", text(resume, "id"));
        return idOf(insert("delivery", row, call));
    }

    private JsonObject updateDevice(Call call) {
        String token = require(call, "devicetoken");
        JsonObject device = null;
        for (JsonObject row : tables.get("device")) {
            if (token.equals(text(row, "devicetoken"))) {
                device = row;
            }
        }
        if (device == null) {
            device = new JsonObject();
            copyParams(call, device, "device");
            insert("device", device, call);
        } else {
            copyParams(call, device, "device");
        }
        device.addProperty("userId", call.userId == null ? "0" : call.userId);
        return idOf(device);
    }

    private JsonObject answerTest(Call call) {
        String userId = requireUser(call);
        String digits = require(call, "answer_result").replaceAll("[\\s,]", "");
        List<JsonObject> questions = new ArrayList<JsonObject>(active("hollander_test"));
        Call byId = new Call();
        byId.resource = "hollander_test";
        byId.params.put("isreverse", "0");
        sort(questions, byId);
        if (!digits.matches("[01]*") || digits.length() != questions.size()) {
            throw new Refusal(5, "答题结果与题目不符，共" + questions.size() + "题，每题答1（是）或0（否）");
        }
        Map<String, Integer> yes = new HashMap<String, Integer>();
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) == '1') {
                String type = text(questions.get(i), "type");
                yes.put(type, (yes.containsKey(type) ? yes.get(type) : 0) + 1);
            }
        }
        JsonObject winner = null;
        int best = -1;
        for (JsonElement element : seed.getAsJsonArray("hollandTypes")) {
            JsonObject type = element.getAsJsonObject();
            Integer count = yes.get(text(type, "type"));
            if ((count == null ? 0 : count) > best) {
                best = count == null ? 0 : count;
                winner = type;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("answerResult", call.get("answer_result"));
        row.addProperty("type", text(winner, "type"));
        insert("answer", row, call);
        JsonObject answer = idOf(row);
        answer.addProperty("peopleType", text(winner, "name"));
        return answer;
    }

    private JsonObject latestAnswer(String userId) {
        JsonObject latest = null;
        for (JsonObject row : rowsWith("answer", "userId", userId)) {
            if (latest == null || number(text(row, "id"), 0) > number(text(latest, "id"), 0)) {
                latest = row;
            }
        }
        return latest;
    }

    private JsonObject testResult(Call call) {
        JsonObject latest = latestAnswer(requireUser(call));
        if (latest == null) {
            throw new Refusal(5, "您还没有做过职业倾向测试");
        }
        for (JsonElement element : seed.getAsJsonArray("hollandTypes")) {
            JsonObject type = element.getAsJsonObject();
            if (text(type, "type").equals(text(latest, "type"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("type", text(type, "type"));
                answer.addProperty("peopleType", text(type, "name"));
                answer.addProperty("desc", text(type, "desc"));
                answer.add("group", present("czp_group", row("czp_group", text(type, "groupId")), call));
                JsonArray working = new JsonArray();
                for (JsonElement stationId : type.getAsJsonArray("stationIds")) {
                    working.add(present("station", row("station", stationId.getAsString()), call));
                }
                answer.add("working", working);
                return answer;
            }
        }
        throw new Refusal(5, "测试结果无法识别");
    }

    private JsonObject group(Call call) {
        String id = require(call, "group_id");
        JsonObject group = row("czp_group", id);
        if (group == null) {
            throw new Refusal(2, "找不到该群组（id=" + id + "）");
        }
        return group;
    }

    private JsonObject joinGroup(Call call) {
        String userId = requireUser(call);
        JsonObject group = group(call);
        if (membership(text(group, "id"), userId) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("groupId", text(group, "id"));
            insert("czp_group_user", row, call);
        }
        JsonObject user = row("user", userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", text(group, "id"));
        answer.addProperty("groupId", text(group, "groupId"));
        answer.addProperty("emUsername", text(user, "emUsername"));
        answer.addProperty("emPassword", text(user, "emPassword"));
        return answer;
    }

    private JsonObject leaveGroup(Call call) {
        String userId = requireUser(call);
        JsonObject group = group(call);
        JsonObject row;
        while ((row = membership(text(group, "id"), userId)) != null) {
            tables.get("czp_group_user").remove(row);
        }
        return present("czp_group", group, call);
    }

    private JsonObject membership(String groupId, String userId) {
        for (JsonObject row : rowsWith("czp_group_user", "groupId", groupId)) {
            if (userId.equals(text(row, "userId"))) {
                return row;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- what is sent

    /** A row as sent: scalars as strings, image paths made absolute, plus its resource's extras. */
    private JsonObject present(String resource, JsonObject row, Call call) {
        JsonObject out = strings(row, call).getAsJsonObject();
        if (resource.equals("company")) {
            JsonArray images = new JsonArray();
            for (JsonObject image : rowsWith("company_img", "companyId", text(row, "id"))) {
                images.add(strings(image, call));
            }
            out.add("compnyImg", images);
        } else if (resource.equals("favorite") || resource.equals("delivery")) {
            JsonObject job = row("job", text(row, "jobId"));
            out.add("jobLocal", job == null ? new JsonObject() : present("job", job, call));
        } else if (resource.equals("station")) {
            JsonArray children = new JsonArray();
            for (JsonObject child : rowsWith("station", "parentId", text(row, "id"))) {
                children.add(present("station", child, call));
            }
            out.add("childOption", children);
        } else if (resource.equals("czp_group")) {
            out.addProperty("isInGroup", String.valueOf(
                    call.userId != null && membership(text(row, "id"), call.userId) != null));
            out.addProperty("groupUserCount", String.valueOf(rowsWith("czp_group_user", "groupId", text(row, "id")).size()));
        } else if (resource.equals("czp_group_user")) {
            JsonObject user = row("user", text(row, "userId"));
            out.addProperty("userID", text(user, "emUsername"));
            out.addProperty("nickname", text(user, "nickname"));
            out.add("avatar", strings(new JsonPrimitive(text(user, "avatar")), call, "avatar"));
        } else if (resource.equals("resume")) {
            JsonObject user = row("user", text(row, "userId"));
            out.addProperty("un", completion(row) + "%");
            out.addProperty("cardNumber", text(user, "cardNumber"));
            out.add("userLocal", presentUser(user, call));
        } else if (resource.equals("hollander_test")) {
            out.remove("type");
        }
        return out;
    }

    private JsonObject presentUser(JsonObject user, Call call) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "mobile", "nickname", "avatar", "cardNumber"}) {
            out.add(key, strings(new JsonPrimitive(text(user, key)), call, key));
        }
        JsonObject base = new JsonObject();
        base.addProperty("authenticatedState", text(user, "authenticatedState"));
        out.add("userDisabledPersonBase", base);
        return out;
    }

    private JsonElement strings(JsonElement element, Call call) {
        return strings(element, call, null);
    }

    private JsonElement strings(JsonElement element, Call call, String key) {
        if (element == null || element.isJsonNull()) {
            return new JsonPrimitive("");
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(strings(item, call, key));
            }
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), strings(entry.getValue(), call, entry.getKey()));
            }
            return out;
        }
        String value = element.getAsString();
        boolean image = "imgUrl".equals(key) || "logo".equals(key) || "avatar".equals(key) || "groupIcon".equals(key);
        if (image && !value.isEmpty() && !value.contains("://") && !value.startsWith("/")) {
            // a picture of the seed ("img/x.png"): served by this server, under the host asked
            value = "http://" + call.host + "/" + value.replaceAll("^/+", "");
        }
        return new JsonPrimitive(value);
    }

    // ---------------------------------------------------------------- helpers

    private String requireUser(Call call) {
        if (call.userId == null || row("user", call.userId) == null) {
            throw new Refusal(401, "请先登录");
        }
        return call.userId;
    }

    private JsonObject currentUser(Call call) {
        return row("user", requireUser(call));
    }

    private static String require(Call call, String key) {
        String value = call.get(key);
        if (value.isEmpty()) {
            String name = FIELD_NAMES.containsKey(key) ? FIELD_NAMES.get(key) : key;
            throw new Refusal(1, "缺少必填项：" + name);
        }
        return value;
    }

    /** The active rows of a table: those not soft-deleted with status 0. */
    private List<JsonObject> active(String resource) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : tables.get(resource)) {
            if (!"0".equals(text(row, "status"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private List<JsonObject> rowsWith(String resource, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : active(resource)) {
            if (value.equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject row(String resource, String id) {
        List<JsonObject> rows = rowsWith(resource, "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A station id with the ids of every station under it. */
    private Set<String> stationAndBelow(String id) {
        Set<String> ids = new LinkedHashSet<String>();
        ids.add(id);
        for (JsonObject child : rowsWith("station", "parentId", id)) {
            ids.addAll(stationAndBelow(text(child, "id")));
        }
        return ids;
    }

    private static JsonObject idOf(JsonObject row) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", text(row, "id"));
        return answer;
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    static String camel(String key) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = out.length() > 0;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** A 16x16 PNG of one colour, taken from the name, so different pictures look different. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() | 0x404040;
        int side = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < side; y++) {
            raw.write(0);
            for (int x = 0; x < side; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) side, 0, 0, 0, (byte) side, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xff);
        out.write(value >>> 8 & 0xff);
        out.write(value & 0xff);
    }
}
