// Stand-in for the app's backend (the server behind api2/ApiService, base URL
// https://api.diary.example/), which can't be had: a small in-memory HTTP server on this machine
// with every ApiService endpoint, for runs and tests. Point the app at it with the system property
// onhanddaily.api.url=url() (see api2/RetrofitClient).
//
// Replies are JSON. Most are {"status":0,"message":"...","data":...}: status 0 is success, any other
// status (1) comes with a message the screens show. /ssj/diary/list and /ssj/diary/search answer
// {"status":0,"page":{"pageNo":n,"size":m},"data":[...]} (bean BatchDailyResponse). Calls that need
// a session answer HTTP 401 without one. The session is a cookie (SESSION) set by login and
// register, dropped by logout and account removal. Times are epoch milliseconds.
//
// Users are keyed by their username, the phone number. SMS codes are printed to stdout and readable
// through lastCode(phone); one is valid for 5 minutes and for one use. Passwords arrive as
// md5(password); a password login sends md5(md5(password) + timestamp) and its timestamp.
//
// Run: java -cp <classes>:gson.jar standin.backend.BackendServer [port]   (default 8080)
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SESSION_COOKIE = "SESSION";
    private static final long CODE_VALID_MS = 5 * 60 * 1000L;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    // --- state (guarded by this) ---
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<Integer, Diary> diaries = new LinkedHashMap<>();
    private final Map<Integer, HuaShui> huashuis = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, Reply> failures = new HashMap<>();
    private int nextUserId = 1;
    private int nextDiaryId = 1;
    private int nextHuaShuiId = 1;
    private int nextCommentId = 1;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL for the app, e.g. "http://127.0.0.1:8080/".
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The last SMS code sent to this phone number, or null if none was sent.
     */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * The feedback texts this user has sent, oldest first.
     */
    public synchronized List<String> feedback(String phone) {
        List<String> texts = new ArrayList<>();
        for (Feedback feedback : feedbacks) {
            if (feedback.username.equals(phone)) {
                texts.add(feedback.content);
            }
        }
        return texts;
    }

    /**
     * The next request to this route ("GET /ssj/diary/list") fails with this HTTP code and status:
     * (200, 1) as a refusal, (500, 500) as a server error. For tests of the screens' error paths.
     */
    public synchronized void failNext(String route, int httpCode, int status) {
        failures.put(route, Reply.error(httpCode, status, "服务器错误"));
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Stand-in backend listening on " + backend.url()
                + " (run the app with -Donhanddaily.api.url=" + backend.url() + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (BadRequest e) {
            reply = Reply.error(400, 400, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, 500, "服务器错误");
        }
        byte[] body = gson.toJson(reply.body).getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (String cookie : reply.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(reply.httpCode, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Reply route(Request r) {
        String key = r.method + " " + r.path;
        Reply failure = failures.remove(key);
        if (failure != null) {
            return failure;
        }
        switch (key) {
            case "POST /ssj/user/vcode": return sendCode(r);
            case "POST /ssj/user/register": return register(r);
            case "POST /ssj/user/login": return login(r);
            case "POST /ssj/user/logout": return logout(r);
            case "POST /ssj/user/reset": return reset(r);
            case "PUT /ssj/user": return updateUser(r);
            case "DELETE /ssj/user": return deleteUser(r);
            case "POST /ssj/diary": return createDiary(r);
            case "PUT /ssj/diary": return updateDiary(r);
            case "DELETE /ssj/diary": return deleteDiary(r);
            case "GET /ssj/diary": return getDiary(r);
            case "GET /ssj/diary/list": return listDiaries(r);
            case "GET /ssj/diary/listbymonth": return listDiariesByMonth(r);
            case "GET /ssj/diary/search": return searchDiaries(r);
            case "GET /ssj/huashui/list": return listHuaShui(r);
            case "POST /ssj/huashui": return createHuaShui(r);
            case "GET /ssj/huashui": return getHuaShui(r);
            case "POST /ssj/huashui/like": return likeHuaShui(r);
            case "POST /ssj/huashui/comment": return commentHuaShui(r);
            case "POST /ssj/comment": return postFeedback(r);
            default: return Reply.error(404, 404, "接口不存在：" + key);
        }
    }

    // ------------------------------------------------------------------ accounts

    private Reply sendCode(Request r) {
        String phone = r.str("username");
        if (phone == null || !phone.matches("\\d{11}")) {
            return Reply.fail("请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, r.str("type"), System.currentTimeMillis() + CODE_VALID_MS));
        lastCodes.put(phone, code);
        System.out.println("[stand-in backend] SMS code for " + phone + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /**
     * Uses up the code sent to this phone when it matches, is still valid and was asked for this
     * purpose (or for none).
     */
    private boolean useCode(String phone, String code, String purpose) {
        Code sent = codes.get(phone);
        if (sent == null || code == null || !sent.code.equals(code)
                || sent.expiresAt < System.currentTimeMillis()
                || (sent.purpose != null && !sent.purpose.equals(purpose))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Reply register(Request r) {
        String username = r.str("username");
        String password = r.str("password");
        if (isEmpty(username) || isEmpty(password)) {
            return Reply.fail("用户名和密码不能为空");
        }
        if (users.containsKey(username)) {
            return Reply.fail("该用户已注册");
        }
        String vcode = r.str("vcode");
        if (vcode != null && !useCode(username, vcode, "register")) {
            return Reply.fail("验证码错误或已过期");
        }
        User user = new User(nextUserId++, username, password);
        users.put(username, user);
        return signedIn(Reply.ok("注册成功", user.info()), user);
    }

    private Reply login(Request r) {
        String username = r.str("username");
        User user = username == null ? null : users.get(username);
        String vcode = r.str("vcode");
        if (vcode != null) {
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            if (!useCode(username, vcode, "login")) {
                return Reply.fail("验证码错误或已过期");
            }
        } else {
            String password = r.str("password");
            String timestamp = r.str("timestamp");
            if (user == null || password == null
                    || !md5(user.passwordMd5 + (timestamp == null ? "" : timestamp)).equalsIgnoreCase(password)) {
                return Reply.fail("用户名或密码错误");
            }
        }
        return signedIn(Reply.ok("登录成功", user.info()), user);
    }

    private Reply signedIn(Reply reply, User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        sessions.put(token.toString(), user.username);
        reply.cookies.add(SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        return reply;
    }

    private static Reply signedOut(Reply reply) {
        reply.cookies.add(SESSION_COOKIE + "=; Path=/; Max-Age=0; HttpOnly");
        return reply;
    }

    private Reply logout(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        sessions.remove(r.cookie(SESSION_COOKIE));
        return signedOut(Reply.ok("已退出登录", null));
    }

    private Reply reset(Request r) {
        String phone = r.str("mobile");
        if (isEmpty(phone)) {
            phone = r.str("username");
        }
        String password = r.str("password");
        if (isEmpty(phone) || isEmpty(password)) {
            return Reply.fail("手机号码和密码不能为空");
        }
        User user = users.get(phone);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!useCode(phone, r.str("vcode"), "reset")) {
            return Reply.fail("验证码错误或已过期");
        }
        user.passwordMd5 = password;
        return Reply.ok("密码重设成功", user.info());
    }

    private Reply updateUser(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String nickname = r.str("nickname");
        String signature = r.str("signature");
        if (nickname != null) {
            user.nickname = nickname;
        }
        if (signature != null) {
            user.signature = signature;
        }
        return Reply.ok("修改成功", user.info());
    }

    private Reply deleteUser(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        users.remove(user.username);
        codes.remove(user.username);
        sessions.values().removeAll(Collections.singleton(user.username));
        removeOwned(diaries.values(), user.username);
        removeOwned(huashuis.values(), user.username);
        return signedOut(Reply.ok("账号已注销", null));
    }

    private static void removeOwned(Iterable<? extends Owned> items, String username) {
        Iterator<? extends Owned> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().owner().equals(username)) {
                it.remove();
            }
        }
    }

    private User sessionUser(Request r) {
        String token = r.cookie(SESSION_COOKIE);
        String username = token == null ? null : sessions.get(token);
        return username == null ? null : users.get(username);
    }

    // ------------------------------------------------------------------ diaries

    private Reply createDiary(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String content = r.str("content");
        if (isBlank(content)) {
            return Reply.fail("日记内容不能为空");
        }
        Diary diary = new Diary(nextDiaryId++, user.username, content, System.currentTimeMillis());
        diary.title = titleOf(r.str("title"), content);
        diary.address = r.str("address") == null ? "" : r.str("address");
        diaries.put(diary.id, diary);
        return Reply.ok("创建成功", diary.json());
    }

    private Diary ownDiary(User user, String id) {
        Diary diary = diaries.get(toInt(id, -1));
        return diary != null && diary.username.equals(user.username) ? diary : null;
    }

    private Reply updateDiary(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        Diary diary = ownDiary(user, r.str("id"));
        if (diary == null) {
            return Reply.fail("日记不存在");
        }
        String content = r.str("content");
        if (isBlank(content)) {
            return Reply.fail("日记内容不能为空");
        }
        diary.content = content;
        diary.title = titleOf(r.str("title"), content);
        if (r.str("address") != null) {
            diary.address = r.str("address");
        }
        return Reply.ok("修改成功", diary.json());
    }

    private Reply deleteDiary(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        Diary diary = ownDiary(user, r.query("id"));
        if (diary == null) {
            return Reply.fail("日记不存在");
        }
        diaries.remove(diary.id);
        return Reply.ok("删除成功", null);
    }

    private Reply getDiary(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        Diary diary = ownDiary(user, r.query("id"));
        if (diary == null) {
            return Reply.fail("日记不存在");
        }
        return Reply.ok("", diary.json());
    }

    /** The user's diaries, newest first. */
    private List<Diary> diariesOf(User user) {
        List<Diary> own = new ArrayList<>();
        for (Diary diary : diaries.values()) {
            if (diary.username.equals(user.username)) {
                own.add(diary);
            }
        }
        Collections.sort(own, new Comparator<Diary>() {
            @Override
            public int compare(Diary a, Diary b) {
                return a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id;
            }
        });
        return own;
    }

    private Reply diaryPage(Request r, List<Diary> found) {
        int pageNo = Math.max(1, toInt(r.query("pageNo"), 1));
        int size = Math.max(1, toInt(r.query("size"), 10));
        List<Object> data = new ArrayList<>();
        for (Diary diary : page(found, pageNo, size)) {
            data.add(diary.json());
        }
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("pageNo", pageNo);
        pageInfo.put("size", size);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", 0);
        body.put("page", pageInfo);
        body.put("data", data);
        return new Reply(200, body);
    }

    private Reply listDiaries(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        return diaryPage(r, diariesOf(user));
    }

    private Reply searchDiaries(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String keyword = r.query("keyword") == null ? "" : r.query("keyword").toLowerCase(Locale.ROOT);
        List<Diary> found = new ArrayList<>();
        for (Diary diary : diariesOf(user)) {
            if (diary.content.toLowerCase(Locale.ROOT).contains(keyword)
                    || diary.title.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(diary);
            }
        }
        return diaryPage(r, found);
    }

    private Reply listDiariesByMonth(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String month = r.query("month");
        if (month == null || !month.matches("\\d{4}(0[1-9]|1[0-2])")) {
            return Reply.fail("月份格式应为yyyyMM");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.ROOT);
        List<Object> data = new ArrayList<>();
        for (Diary diary : diariesOf(user)) {
            if (format.format(new Date(diary.createTime)).equals(month)) {
                data.add(diary.json());
            }
        }
        return Reply.ok("", data);
    }

    /** The given title, or else the first line of the text (markup left out), at most 20 characters. */
    private static String titleOf(String title, String content) {
        if (!isBlank(title)) {
            return title;
        }
        String text = content.replaceAll("<br\\s*/?>|</p>|</div>", "\n").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").trim();
        int end = text.indexOf('\n');
        String line = (end < 0 ? text : text.substring(0, end)).trim();
        return line.length() > 20 ? line.substring(0, 20) : line;
    }

    // ------------------------------------------------------------------ huashui

    private Reply listHuaShui(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        List<HuaShui> all = new ArrayList<>(huashuis.values());
        Collections.reverse(all);
        int pageNo = Math.max(1, toInt(r.query("pageNo"), 1));
        int size = Math.max(1, toInt(r.query("size"), 10));
        List<Object> data = new ArrayList<>();
        for (HuaShui hs : page(all, pageNo, size)) {
            data.add(hs.json());
        }
        return Reply.ok("", data);
    }

    private Reply createHuaShui(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String content = r.str("content");
        if (isBlank(content)) {
            return Reply.fail("划水内容不能为空");
        }
        HuaShui hs = new HuaShui(nextHuaShuiId++, user, content, System.currentTimeMillis());
        huashuis.put(hs.id, hs);
        return Reply.ok("创建成功", hs.json());
    }

    private Reply getHuaShui(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        HuaShui hs = huashuis.get(toInt(r.query("id"), -1));
        if (hs == null) {
            return Reply.fail("划水不存在");
        }
        Map<String, Object> data = hs.json();
        data.put("like", hs.likes.contains(user.username));
        boolean commented = false;
        List<Object> comments = new ArrayList<>();
        for (Comment comment : hs.comments) {
            commented |= comment.username.equals(user.username);
            comments.add(comment.json());
        }
        data.put("comment", commented);
        data.put("comments", comments);
        return Reply.ok("", data);
    }

    private Reply likeHuaShui(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        HuaShui hs = huashuis.get(toInt(r.query("id"), -1));
        if (hs == null) {
            return Reply.fail("划水不存在");
        }
        if (!hs.likes.add(user.username)) {
            return Reply.fail("您已经点过赞了");
        }
        return Reply.ok("点赞成功", null);
    }

    private Reply commentHuaShui(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        HuaShui hs = huashuis.get(toInt(r.str("huashuiId"), -1));
        if (hs == null) {
            return Reply.fail("划水不存在");
        }
        String content = r.str("content");
        if (isBlank(content)) {
            return Reply.fail("评论内容不能为空");
        }
        Comment comment = new Comment(nextCommentId++, hs.id, user.username, content, System.currentTimeMillis());
        hs.comments.add(comment);
        return Reply.ok("评论成功", comment.json());
    }

    // ------------------------------------------------------------------ feedback

    private Reply postFeedback(Request r) {
        User user = sessionUser(r);
        if (user == null) {
            return Reply.unauthorized();
        }
        String content = r.str("content");
        if (isBlank(content)) {
            return Reply.fail("反馈内容不能为空");
        }
        feedbacks.add(new Feedback(user.username, content, System.currentTimeMillis()));
        System.out.println("[stand-in backend] feedback from " + user.username + ": " + content);
        return Reply.ok("感谢您的反馈", null);
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> all, int pageNo, int size) {
        long from = (long) (pageNo - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** One HTTP request: method, path, query, cookies and the JSON body (empty when none). */
    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final JsonObject body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    } else if (!pair.isEmpty()) {
                        query.put(decode(pair), "");
                    }
                }
            }
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String part : header.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) {
                            cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                        }
                    }
                }
            }
            String text = readAll(exchange.getRequestBody()).trim();
            if (text.isEmpty()) {
                body = new JsonObject();
            } else {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new BadRequest("请求体不是JSON");
                }
                if (!parsed.isJsonObject()) {
                    throw new BadRequest("请求体应为JSON对象");
                }
                body = parsed.getAsJsonObject();
            }
        }

        /** A body field as text (numbers and booleans too), or null when absent or null. */
        String str(String key) {
            JsonElement value = body.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        String query(String key) {
            return query.get(key);
        }

        String cookie(String name) {
            return cookies.get(name);
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        }
    }

    /** An HTTP status, a JSON body and the cookies to set. */
    private static final class Reply {
        final int httpCode;
        final Object body;
        final List<String> cookies = new ArrayList<>();

        Reply(int httpCode, Object body) {
            this.httpCode = httpCode;
            this.body = body;
        }

        static Reply ok(String message, Object data) {
            return envelope(200, 0, message, data);
        }

        static Reply fail(String message) {
            return envelope(200, 1, message, null);
        }

        static Reply unauthorized() {
            return error(401, 401, "未登录或登录已过期");
        }

        static Reply error(int httpCode, int status, String message) {
            return envelope(httpCode, status, message, null);
        }

        private static Reply envelope(int httpCode, int status, String message, Object data) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", status);
            body.put("message", message);
            body.put("data", data);
            return new Reply(httpCode, body);
        }
    }

    private interface Owned {
        String owner();
    }

    private static final class User {
        final int id;
        final String username;
        String passwordMd5;
        String nickname = "";
        String signature = "";

        User(int id, String username, String passwordMd5) {
            this.id = id;
            this.username = username;
            this.passwordMd5 = passwordMd5;
        }

        Map<String, Object> info() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("username", username);
            json.put("nickname", nickname);
            json.put("signature", signature);
            return json;
        }
    }

    private static final class Code {
        final String code;
        final String purpose;
        final long expiresAt;

        Code(String code, String purpose, long expiresAt) {
            this.code = code;
            this.purpose = purpose;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Diary implements Owned {
        final int id;
        final String username;
        final long createTime;
        String title = "";
        String content;
        String address = "";

        Diary(int id, String username, String content, long createTime) {
            this.id = id;
            this.username = username;
            this.content = content;
            this.createTime = createTime;
        }

        @Override
        public String owner() {
            return username;
        }

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("title", title);
            json.put("content", content);
            json.put("address", address);
            json.put("createTime", createTime);
            json.put("indexType", 0);
            return json;
        }
    }

    private static final class HuaShui implements Owned {
        final int id;
        final int userId;
        final String username;
        final String content;
        final long createTime;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();

        HuaShui(int id, User user, String content, long createTime) {
            this.id = id;
            this.userId = user.id;
            this.username = user.username;
            this.content = content;
            this.createTime = createTime;
        }

        @Override
        public String owner() {
            return username;
        }

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("userId", userId);
            json.put("content", content);
            json.put("createTime", createTime);
            json.put("likeNo", likes.size());
            json.put("commentNo", comments.size());
            return json;
        }
    }

    private static final class Comment {
        final int id;
        final int huashuiId;
        final String username;
        final String content;
        final long createTime;

        Comment(int id, int huashuiId, String username, String content, long createTime) {
            this.id = id;
            this.huashuiId = huashuiId;
            this.username = username;
            this.content = content;
            this.createTime = createTime;
        }

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("huashuiId", huashuiId);
            json.put("username", username);
            json.put("content", content);
            json.put("createTime", createTime);
            return json;
        }
    }

    private static final class Feedback {
        final String username;
        final String content;
        final long createTime;

        Feedback(String username, String content, long createTime) {
            this.username = username;
            this.content = content;
            this.createTime = createTime;
        }
    }
}
