/*
 * StandInServer: a stand-in for the backend API of the shipper app com.ixvotro.en, for development and tests.
 * It is not the real server. It keeps its state in memory (seeded from a small data file at start) and does the work
 * of each call the app makes, following the app's own code.
 *
 * Run it from the repository root (Java 17, no build step, no dependencies):
 *     java stubs/StandInServer.java [port]          (default port 8888)
 * Its files are found relative to the working directory: stubs/seed.properties (the seed, UTF-8), stubs/standin.jks
 * (the HTTPS certificate, password changeit), stubs/img/ (placeholder images). Without a stubs/ there, it uses the
 * folder this source file is in.
 *
 * How the app reaches it, with its URLs unchanged: JVM proxy settings http.proxyHost/https.proxyHost = 127.0.0.1 and
 * http.proxyPort/https.proxyPort = the port.
 *  - Plain http: the request line carries the whole URL; routing is by path only (host ignored, case-insensitive,
 *    optional trailing slash, /api/... and /Logistics/api/... alike). Origin-form requests (http://127.0.0.1:port/...)
 *    work the same way.
 *  - https (every API host; images stay plain http): the client sends CONNECT host:443; it is answered 200 and the bytes are
 *    piped to an internal HTTPS listener on 127.0.0.1 using stubs/standin.jks, which the app trusts through
 *    javax.net.ssl.trustStore=stubs/standin.jks and javax.net.ssl.trustStorePassword=changeit.
 * What the rest of the platform does (carriers' offers, notices, the web page showing a login QR code, the SMS with a
 * reset code, time passing) comes in through the /stub/... hooks at the end of this file; each is printed on the console.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final SecureRandom RANDOM = new SecureRandom();
    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}"), EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final String RELOGIN = "您的账号在异地被登录，如非本人操作，请尽快修改密码。";
    static Path dir;
    static long clockOffset;                     // seconds added to the wall clock by /stub/clock
    static final Set<String> failing = new HashSet<>();   // API paths whose next call fails with 500 (/stub/fail)
    static int bidSeq = 1000, offerSeq = 9000, loadSeq = 5000, reportSeq = 7000, noticeSeq = 10, rowSeq = 30;

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String[]> regions = new LinkedHashMap<>();   // city_id -> {parent_id, name}
    static final Map<String, String[]> carriers = new LinkedHashMap<>();  // id -> name|no|contact|phone|driver|driver_phone|car_no
    static final Map<String, String> settings = new HashMap<>();
    static final List<Bid> bids = new ArrayList<>();
    static final Map<String, Map<String, String>> notices = new LinkedHashMap<>(); // notice_id -> notice
    static final List<Map<String, String>> noticeRows = new ArrayList<>();        // one row per notice and account
    static final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, second sent}
    static final Map<String, String> smsTexts = new HashMap<>();     // phone -> latest SMS text
    static final Map<String, String> resetTokens = new HashMap<>();  // one-time reset token -> account
    static final Map<String, String> webSessions = new HashMap<>();  // web-login session -> account ("" until confirmed)

    static class Account {
        final Map<String, String> p = new LinkedHashMap<>();          // account, password, profile, form defaults
        final List<String[]> contacts = new ArrayList<>(), sales = new ArrayList<>();
        String token;
        long tokenUntil;
    }

    /** A bid and, once an offer is chosen, its load (waybill) and settlement report: all in f. */
    static class Bid {
        String account;
        long created;
        final Map<String, String> f = new LinkedHashMap<>();
        final List<Map<String, String>> offers = new ArrayList<>();
    }

    record Res(int status, String type, byte[] body) {}

    // ------------------------------------------------------------------ start-up and networking

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        Path own = Path.of(System.getProperty("jdk.launcher.sourcefile", "StandInServer.java")).toAbsolutePath().getParent();
        dir = Files.exists(Path.of("stubs", "seed.properties")) ? Path.of("stubs") : own;   // cwd's stubs/, else beside this file
        seed();
        InetAddress lo = InetAddress.getLoopbackAddress();
        ServerSocket front = new ServerSocket(port, 50, lo);          // first, so that a busy port ends the program
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        int httpPort = http.getAddress().getPort(), httpsPort = https.getAddress().getPort();
        System.out.println("StandInServer (a stand-in for the app's backend) on 127.0.0.1:" + port
                + " (internal http " + httpPort + ", https " + httpsPort + "), data from " + dir.toAbsolutePath().normalize()
                + ", clock " + fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        while (true) {
            Socket c = front.accept();
            Thread t = new Thread(() -> front(c, httpPort, httpsPort));
            t.setDaemon(true);
            t.start();
        }
    }

    /** Reads the first request line: CONNECT is tunnelled to the HTTPS listener, anything else goes to the HTTP one. */
    static void front(Socket c, int httpPort, int httpsPort) {
        try {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream first = new ByteArrayOutputStream();
            for (int b; first.size() < 16384 && (b = in.read()) != -1; ) {
                first.write(b);
                if (b == '\n') break;
            }
            if (first.toString(LATIN1).regionMatches(true, 0, "CONNECT ", 0, 8)) {
                while (!readLine(in).isBlank()) ;   // the CONNECT request's headers
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN1));
                pipe(c, httpsPort, new byte[0]);
            } else if (first.size() > 0) {
                StringBuilder line = new StringBuilder();   // raw UTF-8 in the request line (curl) percent-encoded for HttpServer
                for (byte b : first.toByteArray()) line.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
                pipe(c, httpPort, line.toString().getBytes(LATIN1));
            } else {
                c.close();
            }
        } catch (IOException e) {
            close(c);
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) sb.append((char) b);
        return sb.toString();
    }

    /** Copies both ways between the client and an internal listener until either side closes. */
    static void pipe(Socket c, int port, byte[] head) throws IOException {
        Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
        c.setTcpNoDelay(true);
        s.setTcpNoDelay(true);
        s.getOutputStream().write(head);
        Thread up = new Thread(() -> {
            try { c.getInputStream().transferTo(s.getOutputStream()); s.shutdownOutput(); } catch (IOException ignored) { }
        });
        up.setDaemon(true);
        up.start();
        try { s.getInputStream().transferTo(c.getOutputStream()); } catch (IOException ignored) { }
        close(c);
        close(s);
    }

    static void close(Socket s) {
        try { s.close(); } catch (IOException ignored) { }
    }

    static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(dir.resolve("standin.jks"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void handle(HttpExchange x) throws IOException {
        Res r;
        String path = x.getRequestURI().getPath();
        try {
            Map<String, String> p = params(x);
            synchronized (StandInServer.class) { r = route(norm(path), p); }
            if (!path.toLowerCase().contains("/qyimgs/") && !path.toLowerCase().startsWith("/stub/"))
                System.out.println(fmt(now(), "HH:mm:ss") + " " + x.getRequestMethod() + " " + path + " " + p + " -> " + r.status + " "
                        + new String(r.body, UTF8).replaceAll("^(.{200}).+", "$1..."));
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, bb("9999", "服务器错误"));
        }
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(r.body); }
    }

    /** Query parameters merged with the body's fields (form-urlencoded, multipart or a flat JSON object). */
    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] bytes = x.getRequestBody().readAllBytes();
        String body = new String(bytes, LATIN1), type = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase();
        if (type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                Matcher m = Pattern.compile("(?is)name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n$").matcher(part);
                if (m.find()) p.put(new String(m.group(1).getBytes(LATIN1), UTF8), new String(m.group(2).getBytes(LATIN1), UTF8));
            }
        } else if (type.contains("json")) {
            Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\w.]+))").matcher(new String(bytes, UTF8));
            while (m.find()) p.put(m.group(1), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        } else {
            form(new String(bytes, UTF8), p);
        }
        return p;
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF8));
        }
    }

    /** Lower case, no trailing slash, and /Logistics/api/... served like /api/... */
    static String norm(String path) {
        String s = path.toLowerCase();
        while (s.length() > 1 && s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s.startsWith("/logistics/api/") ? s.substring("/logistics".length()) : s;
    }

    static Res route(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/stub/")) return stub(path.substring(6), p);
        if (path.startsWith("/qyimgs/")) {
            String name = path.substring(8);
            Path f = dir.resolve("img").resolve(name);
            if (name.matches("[a-z0-9_.-]+") && Files.isRegularFile(f)) return new Res(200, "image/png", Files.readAllBytes(f));
        } else if (path.startsWith("/api/")) {
            if (failing.remove(path.substring(5))) return json(500, bb("9999", "服务器错误"));
            Object o = api(path.substring(5), p);
            if (o != null) return json(200, o);
        }
        return text(404, "not found: " + path);
    }

    // ------------------------------------------------------------------ the app's API

    static final Set<String> WITH_TOKEN = Set.of("account/getcontactslist", "companysale/get", "company/getcompanyinfo",
            "citybase/getcitybaselist", "bidbase/addbidbase", "bidbase/getphonebidlist", "bidbase/getphonebidinfo",
            "bidbase/getbidinfo", "bidbase/getbilllist", "bidbase/bidquery", "bidbase/scrapbid", "bidprice/getpricelist",
            "bidprice/choicebidprice", "bidload/billpick", "bidload/clsoebid", "bidload/pickback", "bidload/getpagelist",
            "reportbase/getpagelist", "reportbase/operationreport", "companynotice/getpagelist",
            "companynotice/deletenotice", "notice/get");

    /** Answers one call of the app; null for an unknown path. */
    static Object api(String ep, Map<String, String> p) {
        switch (ep) {
            case "account/login": return login(p);
            case "account/phoneloginout": {
                Account a = auth(v(p, "token"));
                if (a == null) return bb("1003", RELOGIN);
                a.token = null;
                return bb("0000", "退出成功");
            }
            case "account/editemailandphone": return edit(p);
            case "account/sendyzmtophone": return sendCode(v(p, "phone"));
            case "account/checkyzm": return checkCode(v(p, "phone"), v(p, "yzm"));
            case "account/updatepassword": {
                String account = resetTokens.get(v(p, "token"));
                if (account == null) return code("0", "验证信息已失效，请重新获取验证码");
                if (v(p, "newpassword").isEmpty()) return code("0", "新密码不能为空");
                resetTokens.remove(v(p, "token"));
                accounts.get(account).p.put("password", v(p, "newpassword"));
                return code("1", "修改成功");
            }
            case "account/scanlogin": return scanLogin(v(p, "session"), v(p, "token"));
        }
        if (!WITH_TOKEN.contains(ep)) return null;
        Account a = auth(v(p, "token"));
        if (a == null) return bb("1003", RELOGIN);
        String me = a.p.get("account");
        switch (ep) {
            case "account/getcontactslist": {
                List<Object> l = new ArrayList<>();
                for (String[] c : a.contacts) l.add(m("nick_name", c[0], "phone", c.length > 1 ? c[1] : null));
                return ok("", l);
            }
            case "companysale/get": {
                List<Object> l = new ArrayList<>();
                for (String[] c : a.sales) l.add(m("sales_name", c[0], "sales_phone", c.length > 1 ? c[1] : null));
                return ok("", l);
            }
            case "company/getcompanyinfo":
                return ok("", m("city_id", a.p.get("city_id"), "city_name", a.p.get("city_name"), "city_id_x", a.p.get("city_id_x"),
                        "address", a.p.get("get_address"), "fk", a.p.get("fk")));
            case "citybase/getcitybaselist": {
                String parent = "10".equals(v(p, "type")) ? "0" : v(p, "sub_city_id");
                List<Object> l = new ArrayList<>();
                regions.forEach((id, r) -> { if (r[0].equals(parent)) l.add(m("city_id", id, "city_name", r[1])); });
                return ok("", l);
            }
            case "bidbase/addbidbase": return addBid(me, p);
            case "bidbase/getphonebidlist": {
                int flag = num(p.get("flag"), 0);
                List<Bid> l = mine(me, b -> flag(b) == flag);
                if (flag >= 4) l.sort(Comparator.comparingInt((Bid b) -> num(b.f.get("load_id"), 0)).reversed());
                return ok("", paged(rows(l), p, true, "datamod"));
            }
            case "bidbase/getphonebidinfo": {
                Bid b = num(p.get("flag"), 0) >= 4 ? load(me, v(p, "load_id"), null) : bid(me, v(p, "bid_id"));
                return b == null ? bb("1002", "标单不存在") : ok("", detail(b));
            }
            case "bidbase/getbidinfo": {
                Bid b = bid(me, v(p, "bid_id"));
                return b == null ? bb("1002", "标单不存在") : ok("", detail(b));
            }
            case "bidbase/getbilllist": {
                String del = v(p, "del_flag");
                List<Bid> l = mine(me, b -> delFlag(b).equals(del) && (!del.equals("1") || finished(b)));
                return ok("", paged(rows(l), p, false, "Items"));
            }
            case "bidbase/bidquery": {
                String q = v(p, "id").toLowerCase();
                int days = switch (v(p, "time")) { case "1" -> 7; case "2" -> 30; case "3" -> 90; default -> 36500; };
                List<Bid> l = mine(me, b -> b.created >= now() - days * 86400L && (q.isEmpty()
                        || v(b.f, "bid_no").toLowerCase().contains(q) || v(b.f, "number").toLowerCase().contains(q)));
                return ok("", paged(rows(l), p, false, "DataObj"));
            }
            case "bidbase/scrapbid": return scrap(me, p);
            case "bidprice/getpricelist": {
                Bid b = bid(me, v(p, "bid_id"));
                if (b == null) return bb("1002", "标单不存在");
                List<Object> l = new ArrayList<>();
                for (Map<String, String> o : b.offers) l.add(new LinkedHashMap<>(o));
                return ok("", l);
            }
            case "bidprice/choicebidprice": return choose(me, p);
            case "bidload/billpick": {
                Bid b = load(me, null, p);
                if (b == null) return bb("1002", "运单不存在");
                if (!"4".equals(b.f.get("load_state"))) return bb("1002", "该运单不是待取货状态");
                b.f.put("load_state", "5");
                b.f.put("pick_time", String.valueOf(now()));
                return bb("0000", "操作成功");
            }
            case "bidload/clsoebid": return closeLoad(me, p);
            case "bidload/pickback": return pickback(me, p);
            case "bidload/getpagelist": {
                String state = v(p, "state");
                List<Bid> l = mine(me, b -> b.f.containsKey("load_id")
                        && (state.equals("20") ? finished(b) : state.equals(b.f.get("load_state"))));
                l.sort(Comparator.comparingInt((Bid b) -> num(b.f.get("load_id"), 0)).reversed());
                return ok("", paged(rows(l), p, false, "Items"));
            }
            case "reportbase/getpagelist": {
                String state = v(p, "state");
                List<Bid> l = mine(me, b -> b.f.containsKey("report_id") && state.equals(b.f.get("report_state")));
                l.sort(Comparator.comparingInt((Bid b) -> num(b.f.get("report_id"), 0)).reversed());
                List<Map<String, Object>> items = new ArrayList<>();
                for (Bid b : l)
                    items.add(m("_bid_id", b.f.get("bid_id"), "_report_id", b.f.get("report_id"), "_wuliu_name", b.f.get("wuliu_name"),
                            "_order_num", v(b.f, "number"), "_end_city_name", v(b.f, "end_city_name"), "_price", b.f.get("price"),
                            "_damage", b.f.get("damage"), "_bill_price", b.f.get("bill_price"), "_report_time", b.f.get("report_time")));
                return ok("", paged(items, p, false, "Items"));
            }
            case "reportbase/operationreport": {
                List<Bid> l = new ArrayList<>();
                for (String id : v(p, "ids").split(",")) {
                    List<Bid> r = mine(me, b -> id.trim().equals(b.f.get("report_id")) && "1".equals(b.f.get("report_state")));
                    if (r.isEmpty()) return bb("1002", "账单不存在或已结算");
                    l.addAll(r);
                }
                for (Bid b : l) {
                    b.f.put("report_state", "100");
                    b.f.put("report_time", String.valueOf(now()));
                    b.f.put("load_state", "20");
                }
                return bb("0000", "结算成功");
            }
            case "companynotice/getpagelist": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (int i = noticeRows.size() - 1; i >= 0; i--) {
                    Map<String, String> r = noticeRows.get(i), n = notices.get(r.get("notice_id"));
                    if (!r.get("account").equals(me) || r.get("idelete").equals("1")) continue;
                    items.add(m("id", r.get("id"), "notice_id", n.get("notice_id"), "notice_type", n.get("notice_type"),
                            "title", n.get("title"), "release_time", n.get("release_time"), "iread", r.get("iread"),
                            "read_time", r.get("read_time"), "idelete", r.get("idelete"), "delete_time", r.get("delete_time"),
                            "company_no", me, "Operator", "平台管理员", "operator_time", n.get("release_time")));
                }
                Map<String, Object> mod = paged(items, p, false, "Items");
                mod.put("DataObj", null);
                return ok("", mod);
            }
            case "companynotice/deletenotice": {
                Map<String, String> r = noticeRow(me, "id", v(p, "id"));
                if (r == null) return bb("1002", "消息不存在");
                r.put("idelete", "1");
                r.put("delete_time", fmt(now(), "yyyy-MM-dd HH:mm"));
                return bb("0000", "删除成功");
            }
            case "notice/get": {
                Map<String, String> r = noticeRow(me, "notice_id", v(p, "id"));
                if (r == null) return bb("1002", "消息不存在");
                Map<String, String> n = notices.get(r.get("notice_id"));
                if (r.get("iread").equals("0")) { r.put("iread", "1"); r.put("read_time", fmt(now(), "yyyy-MM-dd HH:mm")); }
                return ok("", m("notice_id", n.get("notice_id"), "notice_type", n.get("notice_type"), "title", n.get("title"),
                        "content", n.get("content"), "release_time", n.get("release_time")));
            }
        }
        return null;
    }

    static Object login(Map<String, String> p) {
        Account a = accounts.get(v(p, "account"));
        if (a == null || !a.p.get("password").equals(v(p, "password"))) return bb("1002", "账号或密码错误");
        a.token = hex(16);                        // supersedes the earlier token: "logged in elsewhere"
        int days = num(p.get("savetime"), 7);
        a.tokenUntil = now() + (days > 0 ? days : 7) * 86400L;
        Map<String, Object> mod = new LinkedHashMap<>();
        for (String k : List.of("company_name", "logo", "nick_name", "phone", "email", "address", "contacts", "cont_phone",
                "information", "certificate1", "certificate2", "certificate3")) mod.put(k, a.p.getOrDefault(k, ""));
        Map<String, Object> r = ok("登录成功", mod);
        r.put("token", a.token);
        return r;
    }

    /** The account whose live token this is, or null (unknown, superseded, logged out or expired). */
    static Account auth(String token) {
        for (Account a : accounts.values())
            if (!token.isEmpty() && token.equals(a.token) && now() < a.tokenUntil) return a;
        return null;
    }

    static Object edit(Map<String, String> p) {
        Account a = accounts.get(v(p, "account"));
        if (a == null) return bb("1002", "账号不存在");
        Map<String, String> set = new LinkedHashMap<>();
        String msg = null;
        if (has(p, "newpassword")) {
            if (v(p, "newpassword").isEmpty()) return bb("1002", "新密码不能为空");
            if (!a.p.get("password").equals(v(p, "password"))) return bb("1002", "原密码错误");
            set.put("password", v(p, "newpassword"));
            msg = "密码修改成功，请重新登录";
        }
        if (has(p, "nick_name")) {
            if (v(p, "nick_name").isEmpty()) return bb("1002", "姓名不能为空");
            set.put("nick_name", v(p, "nick_name"));
            msg = "修改成功";
        }
        if (has(p, "phone")) {
            String phone = v(p, "phone");
            if (!phone.equals("0") && !PHONE.matcher(phone).matches()) return bb("1002", "请输入正确的手机号");
            for (Account o : accounts.values())
                if (o != a && phone.equals(o.p.get("phone"))) return bb("1000", "该手机已被绑定");
            set.put("phone", phone.equals("0") ? "" : phone);
            msg = phone.equals("0") ? "解绑成功" : "绑定成功";
        }
        if (has(p, "email")) {
            String email = v(p, "email");
            if (!email.equals("0") && !EMAIL.matcher(email).matches()) return bb("1002", "请输入正确的邮箱");
            set.put("email", email.equals("0") ? "" : email);
            msg = email.equals("0") ? "解绑成功" : "绑定成功";
        }
        if (set.isEmpty()) return bb("1002", "没有要修改的内容");
        a.p.putAll(set);
        return bb("0000", msg);
    }

    static Object addBid(String me, Map<String, String> p) {
        Bid b = new Bid();
        b.account = me;
        b.created = now();
        p.forEach((k, val) -> { if (!k.equals("token")) b.f.put(k, val); });   // every form field as sent
        for (String k : List.of("start_bid_time", "end_bid_time", "consignee_time", "receipt_time"))
            if (v(b.f, k).matches("\\d{13,}")) b.f.put(k, String.valueOf(Long.parseLong(b.f.get(k)) / 1000));
        long start = sec(b.f.get("start_bid_time")), end = sec(b.f.get("end_bid_time"));
        if (start < 0 || end < 0) return bb("1002", "开标时间未填写完整");
        if (end <= start) return bb("1002", "竞标结束时间必须晚于开标时间");
        String id = String.valueOf(++bidSeq), day = fmt(now(), "yyyyMMdd");
        b.f.put("bid_id", id);
        b.f.put("bid_no", "JB" + day + id);
        if (v(b.f, "number").isEmpty()) b.f.put("number", "DD" + day + id);
        b.f.put("del_flag", "1");
        b.f.put("price_mode", "1");
        b.f.put("consignee_address", v(b.f, "start_city_name") + v(b.f, "start_address"));
        b.f.put("receipt_address", v(b.f, "end_city_name") + v(b.f, "end_address"));
        b.f.put("create_time", String.valueOf(b.created));
        bids.add(b);
        return ok("发布成功", m("bid_id", id, "bid_no", b.f.get("bid_no"), "number", b.f.get("number")));
    }

    static Object scrap(String me, Map<String, String> p) {
        Bid b = bid(me, v(p, "bid_id"));
        if (b == null || (!v(p, "bid_no").isEmpty() && !v(p, "bid_no").equals(b.f.get("bid_no")))) return bb("1002", "标单不存在");
        if (v(p, "close_reason").isEmpty()) return bb("1002", "废标原因不能为空");
        if (flag(b) < 1 || flag(b) > 3) return bb("1002", "该标单当前状态不能废标");
        b.f.put("del_flag", "10");
        b.f.put("close_reason", v(p, "close_reason"));
        b.f.put("reason_info", v(p, "reason_info"));
        b.f.put("scrap_time", String.valueOf(now()));
        return bb("0000", "废标成功");
    }

    static Object choose(String me, Map<String, String> p) {
        Bid b = bid(me, v(p, "bid_id"));
        if (b == null) return bb("1002", "标单不存在");
        if (flag(b) == 2) return bb("1002", "竞标尚未结束，请在竞标结束后选标");
        if (flag(b) != 3) return bb("1002", "该标单当前状态不能选标");
        Map<String, String> o = null;
        for (Map<String, String> x : b.offers) if (x.get("_bid_wl_id").equals(v(p, "bid_wl_id"))) o = x;
        if (o == null) return bb("1002", "还未选择竞标企业");
        String id = String.valueOf(++loadSeq);
        b.f.put("load_id", id);
        b.f.put("load_no", "YD" + fmt(now(), "yyyyMMdd") + id);
        b.f.put("load_state", "4");
        b.f.put("bid_wl_id", o.get("_bid_wl_id"));
        b.f.put("wuliu_id", o.get("_wuliu_id"));
        b.f.put("wuliu_name", o.get("_wuliu_name"));
        b.f.put("price", o.get("_final_price"));
        for (String k : List.of("driver_name", "driver_phone", "car_no", "name", "phone")) b.f.put(k, o.get(k));
        o.put("_state", "100");
        return bb("0000", "选标成功！");
    }

    /** ClsoeBid: from 未取货 (load awaiting pickup: closed, bid scrapped) or 关闭运单 (load in transit: closed). */
    static Object closeLoad(String me, Map<String, String> p) {
        Bid b = load(me, null, p);
        if (b == null) return bb("1002", "运单不存在");
        String state = b.f.get("load_state"), damage = v(p, "damage").isEmpty() ? "0" : v(p, "damage");
        if (money(damage) == null || money(damage).signum() < 0) return bb("1002", "赔偿金额不正确");
        if (state.equals("4")) {
            if (v(p, "close_reason").isEmpty()) return bb("1002", "废标原因不能为空");
            b.f.put("del_flag", "10");
            for (String k : List.of("close_reason", "reason_info", "damage_flag")) b.f.put(k, v(p, k));
            b.f.put("damage", damage);
            b.f.put("scrap_time", String.valueOf(now()));
        } else if (state.equals("5")) {
            if (v(p, "reason").isEmpty() || v(p, "goods_info").isEmpty()) return bb("1002", "带*为必填项");
            b.f.put("transport_status", v(p, "reason"));
            b.f.put("goods_status", v(p, "goods_info"));
            b.f.put("damage", damage);
            for (String k : List.of("damage_flag", "reason_info")) b.f.put(k, v(p, k));
            b.f.put("close_contacts", v(p, "contacts"));
            b.f.put("close_contacts_phone", v(p, "contacts_phone"));
        } else {
            return bb("1002", "该运单当前状态不能关闭");
        }
        b.f.put("load_state", "30");
        b.f.put("close_time", String.valueOf(now()));
        return bb("0000", state.equals("4") ? "废标成功" : "关闭运单成功！");
    }

    /** 回单: the load in transit awaits settlement; an unsettled report is created. */
    static Object pickback(String me, Map<String, String> p) {
        Bid b = load(me, null, p);
        if (b == null) return bb("1002", "运单不存在");
        if (!"5".equals(b.f.get("load_state"))) return bb("1002", "该运单不是运输中状态");
        if (v(p, "transport_status").isEmpty() || v(p, "goods_status").isEmpty()) return bb("1002", "带*为必填项");
        String damage = v(p, "damage").isEmpty() ? "0" : v(p, "damage");
        BigDecimal price = money(b.f.get("price")), dmg = money(damage);
        if (dmg == null || dmg.signum() < 0) return bb("1002", "赔偿金额不正确");
        if (price != null && dmg.compareTo(price) > 0) return bb("1002", "赔偿金额不能大于运费");
        for (String k : List.of("transport_status", "goods_status", "damage_flag", "reason_info")) b.f.put(k, v(p, k));
        b.f.put("damage", damage);
        b.f.put("back_contacts", v(p, "contacts"));
        b.f.put("back_contacts_phone", v(p, "contacts_phone"));
        b.f.put("bill_price", price == null ? "" : price.subtract(dmg).toPlainString());
        b.f.put("back_photo", b.f.getOrDefault("offer_back_photo", settings.get("receipt_photo")));
        b.f.put("back_photo_time", fmt(now(), "yyyy-MM-dd HH:mm"));
        b.f.put("load_state", "6");
        b.f.put("report_id", String.valueOf(++reportSeq));
        b.f.put("report_state", "1");
        b.f.put("report_time", String.valueOf(now()));
        return bb("0000", "回单成功！");
    }

    // ------------------------------------------------------------------ second backend: reset password, web login

    static Object sendCode(String phone) {
        if (!PHONE.matcher(phone).matches()) return code("0", "请输入正确的手机号");
        if (byPhone(phone) == null) return code("0", "该手机号未绑定账号");
        String c = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{c, String.valueOf(now())});
        String text = "您正在找回密码，验证码：" + c + "，10分钟内有效。如非本人操作，请忽略本短信。";
        smsTexts.put(phone, text);
        System.out.println("[SMS to " + phone + "] " + text);
        return code("1", "发送成功");
    }

    static Object checkCode(String phone, String yzm) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(yzm)) return code("0", "验证码错误");
        smsCodes.remove(phone);
        if (now() - Long.parseLong(c[1]) > 600) return code("0", "验证码已过期，请重新获取");
        if (byPhone(phone) == null) return code("0", "该手机号未绑定账号");
        String token = hex(16);
        resetTokens.put(token, byPhone(phone).p.get("account"));
        Map<String, Object> r = code("1", "验证成功");
        r.put("data", m("token", token));
        return r;
    }

    static Object scanLogin(String session, String token) {
        if (!webSessions.containsKey(session)) return code("0", "二维码无效或已过期");
        if (!webSessions.get(session).isEmpty()) return code("0", "二维码已使用");
        Account a = auth(token);
        if (a == null) return code("10", "登录已失效，请重新登录");
        webSessions.put(session, a.p.get("account"));
        System.out.println("[web login] session " + session + " confirmed for account " + a.p.get("account"));
        return code("1", "网页登录成功");
    }

    static Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.p.get("phone"))) return a;
        return null;
    }

    // ------------------------------------------------------------------ bids, loads and their states

    /** del_flag: 10 scrapped, 20 failed (bidding closed with no offers), else 1. */
    static String delFlag(Bid b) {
        if ("10".equals(b.f.get("del_flag"))) return "10";
        return b.offers.isEmpty() && now() >= sec(b.f.get("end_bid_time")) ? "20" : "1";
    }

    /** The tab a bid is listed under: 1 no offers, 2 bidding, 3 choosing, 4-6 its load; 0 for none of them. */
    static int flag(Bid b) {
        if (!delFlag(b).equals("1")) return 0;
        if (b.f.containsKey("load_state")) return num(b.f.get("load_state"), 0) <= 6 ? num(b.f.get("load_state"), 0) : 0;
        if (b.offers.isEmpty()) return 1;
        return now() < sec(b.f.get("end_bid_time")) ? 2 : 3;
    }

    /** A load settled (20) or closed (30): history. */
    static boolean finished(Bid b) {
        return "20".equals(b.f.get("load_state")) || "30".equals(b.f.get("load_state"));
    }

    interface Test { boolean ok(Bid b); }

    /** The account's bids that pass the test, newest first. */
    static List<Bid> mine(String me, Test t) {
        List<Bid> l = new ArrayList<>();
        for (int i = bids.size() - 1; i >= 0; i--) if (bids.get(i).account.equals(me) && t.ok(bids.get(i))) l.add(bids.get(i));
        return l;
    }

    static Bid bid(String me, String id) {
        List<Bid> l = mine(me, b -> b.f.get("bid_id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A load by load_id, or by load_no (and bid_id when given) from the form. */
    static Bid load(String me, String loadId, Map<String, String> p) {
        List<Bid> l = mine(me, b -> b.f.containsKey("load_id") && (p == null ? b.f.get("load_id").equals(loadId)
                : b.f.get("load_no").equals(v(p, "load_no")) && (v(p, "bid_id").isEmpty() || b.f.get("bid_id").equals(v(p, "bid_id")))));
        return l.isEmpty() ? null : l.get(0);
    }

    static final List<String> ROW = List.of("bid_id", "bid_no", "number", "consignee_time", "receipt_time", "consignee_address",
            "receipt_address", "start_city_name", "start_address", "end_city_name", "end_address");

    /** List rows (BidList.Datamod, BiaoDanList.Items and Search_List.DataObj read from the same keys). */
    static List<Map<String, Object>> rows(List<Bid> l) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Bid b : l) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : ROW) r.put(k, v(b.f, k));
            r.put("order_num", v(b.f, "number"));
            r.put("del_flag", delFlag(b));
            if (b.f.containsKey("load_id"))
                for (String k : List.of("load_id", "load_no", "wuliu_name", "price")) r.put(k, b.f.get(k));
            rows.add(r);
        }
        return rows;
    }

    static final List<String> DETAIL = List.of("bid_id", "bid_no", "number", "start_bid_time", "end_bid_time", "consignee_time",
            "receipt_time", "danger", "wuliu_type", "price_mode", "fk", "contacts", "contacts_phone", "consignee_address",
            "receipt_address", "information", "remark", "staff", "staff_phone", "start_city_name", "start_address",
            "end_city_name", "end_address", "start_receipt_hour", "end_receipt_hour", "flownum_max", "close_reason", "reason_info",
            "load_id", "load_no", "wuliu_name", "price", "driver_name", "driver_phone", "car_no", "name", "phone",
            "back_photo", "back_photo_time", "transport_status", "goods_status", "damage", "bill_price", "report_id");

    static Map<String, Object> detail(Bid b) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : DETAIL) d.put(k, "null".equals(b.f.get(k)) ? "" : b.f.get(k));   // null: not there (yet)
        d.put("del_flag", delFlag(b));
        return d;
    }

    /** One page of a list: the total (all pages) as a string and the page's items ([] past the end). */
    static Map<String, Object> paged(List<Map<String, Object>> all, Map<String, String> p, boolean lower, String itemsKey) {
        int size = num(p.get("pagesize"), 10), page = num(p.get("page"), 1);
        if (size <= 0) size = 10;
        if (page <= 0) page = 1;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size), to = Math.min(all.size(), from + size);
        return m(lower ? "totalnum" : "TotalNum", String.valueOf(all.size()), lower ? "currentpage" : "CurrentPage", String.valueOf(page),
                lower ? "totalpagecount" : "TotalPageCount", String.valueOf((all.size() + size - 1) / size),
                itemsKey, new ArrayList<>(all.subList(from, to)));
    }

    static Map<String, String> noticeRow(String me, String key, String value) {
        for (Map<String, String> r : noticeRows)
            if (r.get("account").equals(me) && r.get("idelete").equals("0") && r.get(key).equals(value)) return r;
        return null;
    }

    // ------------------------------------------------------------------ hooks: the other side of the platform

    static Res stub(String hook, Map<String, String> p) {
        Res r = switch (hook) {
            case "offer" -> offer(p);
            case "notice" -> {
                if (v(p, "title").isEmpty()) yield text(400, "title is required");
                String id = String.valueOf(++noticeSeq), type = v(p, "type").isEmpty() ? "10" : v(p, "type");
                notices.put(id, new LinkedHashMap<>(Map.of("notice_id", id, "notice_type", type, "title", v(p, "title"),
                        "content", v(p, "content"), "release_time", fmt(now(), "yyyy-MM-dd HH:mm"))));
                List<String> to = new ArrayList<>();
                for (String acc : accounts.keySet()) {
                    if (!v(p, "account").isEmpty() && !v(p, "account").equals(acc)) continue;
                    noticeRows.add(new HashMap<>(Map.of("id", String.valueOf(++rowSeq), "notice_id", id, "account", acc,
                            "iread", "0", "idelete", "0")));
                    to.add(acc);
                }
                yield json(200, m("notice_id", id, "notice_type", type, "title", v(p, "title"), "accounts", to));
            }
            case "weblogin" -> {
                String s = v(p, "session");
                if (s.isEmpty()) {
                    s = hex(8);
                    webSessions.put(s, "");
                    yield text(200, settings.get("weblogin_url") + "?session=" + s);
                }
                if (!webSessions.containsKey(s)) yield text(404, "no such session: " + s);
                String acc = webSessions.get(s);
                yield json(200, m("session", s, "confirmed", acc.isEmpty() ? "0" : "1", "account", acc));
            }
            case "sms" -> smsTexts.containsKey(v(p, "phone")) ? text(200, smsTexts.get(v(p, "phone")))
                    : text(404, "no SMS sent to " + v(p, "phone"));
            case "clock" -> {
                long plus = num(p.get("plus"), 0);
                if (plus < 0) yield text(400, "the clock only goes forward");
                clockOffset += plus;
                yield json(200, m("now", String.valueOf(now()), "time", fmt(now(), "yyyy-MM-dd HH:mm:ss"), "offset", String.valueOf(clockOffset)));
            }
            case "fail" -> {
                failing.add(norm("/" + v(p, "path")).substring(1));
                yield text(200, "the next call to " + v(p, "path") + " fails");
            }
            default -> text(404, "hooks: /stub/offer, /stub/notice, /stub/weblogin, /stub/sms, /stub/clock, /stub/fail");
        };
        System.out.println("[stub/" + hook + "] " + p + " -> " + r.status + " " + new String(r.body, UTF8));
        return r;
    }

    /** A logistics company offers a price on a bid that is still open, with its driver. */
    static Res offer(Map<String, String> p) {
        Bid b = null;
        for (Bid x : bids) if (x.f.get("bid_id").equals(v(p, "bid_id"))) b = x;
        String[] c = carriers.get(v(p, "company"));
        BigDecimal price = money(v(p, "price"));
        if (b == null) return text(404, "no such bid: " + v(p, "bid_id"));
        if (c == null) return text(400, "no such logistics company: " + v(p, "company") + " (known: " + carriers.keySet() + ")");
        if (price == null || price.signum() <= 0) return text(400, "price must be a positive number");
        if (delFlag(b).equals("10") || b.f.containsKey("load_id")) return text(409, "refused: the bid is scrapped or already awarded");
        if (now() >= sec(b.f.get("end_bid_time"))) return text(409, "refused: bidding closed at " + fmt(sec(b.f.get("end_bid_time")), "yyyy-MM-dd HH:mm:ss"));
        Map<String, String> o = null;
        for (Map<String, String> x : b.offers) if (x.get("_wuliu_id").equals(v(p, "company"))) o = x;   // a new price replaces its earlier one
        if (o == null) {
            b.offers.add(o = new LinkedHashMap<>());
            o.put("_bid_wl_id", String.valueOf(++offerSeq));
        }
        String pr = price.toPlainString();
        Map<String, String> offer = o;
        m("_bid_id", b.f.get("bid_id"), "_bid_no", b.f.get("bid_no"), "_wuliu_id", v(p, "company"), "_wuliu_no", c[1],
                "_wuliu_name", c[0], "_price", pr, "_tax_price", pr, "_tax", "0", "_final_price", pr, "_state", "1",
                "_create_time", String.valueOf(now()), "_start_bid_time", b.f.get("start_bid_time"), "_price_man", c[2],
                "_company_no", b.account, "_company_name", accounts.get(b.account).p.get("company_name"),
                "name", c[2], "phone", c[3], "driver_name", or(v(p, "driver"), c[4]), "driver_phone", or(v(p, "driver_phone"), c[5]),
                "car_no", or(v(p, "car_no"), c[6])).forEach((k, val) -> offer.put(k, (String) val));
        if (!v(p, "back_photo").isEmpty()) b.f.put("offer_back_photo", v(p, "back_photo"));
        return json(200, m("bid_wl_id", o.get("_bid_wl_id"), "bid_id", b.f.get("bid_id"), "company", c[0], "price", pr,
                "driver", o.get("driver_name"), "driver_phone", o.get("driver_phone"), "car_no", o.get("car_no")));
    }

    // ------------------------------------------------------------------ seed and small helpers

    static void seed() throws IOException {
        List<String> order = new ArrayList<>();
        Properties props = new Properties() {
            @Override public synchronized Object put(Object k, Object val) { order.add((String) k); return super.put(k, val); }
        };
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.properties"), UTF8)) { props.load(r); }
        for (String k : order) {
            String val = props.getProperty(k);
            String[] kp = k.split("\\.", 3);
            if (kp[0].equals("account") && kp.length == 3) {
                Account a = accounts.computeIfAbsent(kp[1], n -> new Account());
                a.p.put("account", kp[1]);
                if (kp[2].startsWith("contact.")) a.contacts.add(val.split("\\|", 2));
                else if (kp[2].startsWith("sales.")) a.sales.add(val.split("\\|", 2));
                else a.p.put(kp[2], val);
            } else if (kp[0].equals("region")) {
                regions.put(kp[1], val.split("\\|", 2));
            } else if (kp[0].equals("carrier")) {
                carriers.put(kp[1], Arrays.copyOf(val.split("\\|", -1), 7));
            } else {
                settings.put(k, val);
            }
        }
    }

    static long now() { return System.currentTimeMillis() / 1000 + clockOffset; }

    static String fmt(long sec, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochSecond(sec));
    }

    /** Epoch seconds from a digit string (13+ digits are milliseconds), -1 if it is none. */
    static long sec(String s) {
        if (s == null || !s.matches("\\d{1,18}")) return -1;
        return s.length() >= 13 ? Long.parseLong(s) / 1000 : Long.parseLong(s);
    }

    static BigDecimal money(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return null; }
    }

    /** A parameter's value; "" when it is missing or the literal "null". */
    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null || s.equals("null") ? "" : s;
    }

    static boolean has(Map<String, String> p, String k) { return p.containsKey(k) && !"null".equals(p.get(k)); }

    static String or(String a, String b) { return a.isEmpty() ? b : a; }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> bb(String recode, String msg) { return m("recode", recode, "resmessage", msg); }

    static Map<String, Object> ok(String msg, Object mod) { return m("recode", "0000", "resmessage", msg, "mod", mod); }

    static Map<String, Object> code(String code, String msg) { return m("code", code, "message", msg); }

    static Res text(int status, String s) { return new Res(status, "text/plain; charset=utf-8", (s + "\n").getBytes(UTF8)); }

    static Res json(int status, Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return new Res(status, "application/json; charset=utf-8", sb.toString().getBytes(UTF8));
    }

    /** A tiny JSON writer: maps, lists, null; everything else as a string. */
    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map<?, ?> map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            for (Object e : c) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(sb, e);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
                }
            }
            sb.append('"');
        }
    }
}
