/*
 * STAND-IN, not part of the MIDlet: one small HTTP server in place of the servers the MIDlet was
 * written for, which are gone — the REST API, the login and grant pages, the login proxy, the
 * extended-permission page and the profile pictures. It is written from what the MIDlet's own
 * code sends and reads. The sign-in pages are plain; the API does the real work from each signed
 * request and the state read from a data file (stubs/sample-data.txt), kept in memory.
 *
 * Start: java stubs/standin/StandInServer.java [port, default 8765] [data file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class StandInServer {

    public static final class User {
        String uid, email, password;
        public String name;
        boolean authorised, hasPicture;
        final Set<String> permissions = new LinkedHashSet<>();
        public String status;
        final Set<String> friends = new LinkedHashSet<>();
        final List<String> requests = new ArrayList<>(), groupInvites = new ArrayList<>(), eventInvites = new ArrayList<>();
        int messages, pokes, shares;
    }

    record Event(String eid, Set<String> members, long start, long end, String name, String host, String location,
                 String description, String type, String subtype) {}

    record Session(String uid, String secret) {}

    /** A notification that notifications.send delivered. */
    public record Notification(String from, String to, String text) {}

    private static final String MARKER = "name=\"post_form_id\" value=\"";

    private final HttpServer server;
    private final String base;
    private String apiKey, appSecret;
    public final Map<String, User> users = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    private final Map<String, String> webSessions = new ConcurrentHashMap<>(), formIds = new ConcurrentHashMap<>(),
            authTokens = new ConcurrentHashMap<>();
    private final Map<String, Session> apiSessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String data = args.length > 1 ? args[1] : "stubs/sample-data.txt";
        start(port, data);
        System.out.println("Stand-in listening on http://localhost:" + port + "/ with " + data);
    }

    public static StandInServer start(int port, String dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    private StandInServer(int port, String dataFile) throws IOException {
        load(dataFile);
        base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(String dataFile) throws IOException {
        long now = System.currentTimeMillis() / 1000L;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "app" -> { apiKey = f[1]; appSecret = f[2]; }
                case "user" -> {
                    User u = new User();
                    u.uid = f[1]; u.email = f[2]; u.password = f[3]; u.name = f[4];
                    u.authorised = f[5].equals("yes"); u.hasPicture = f[6].equals("yes");
                    u.permissions.addAll(list(f[7])); u.status = f[8];
                    users.put(u.uid, u);
                }
                case "counts" -> {
                    User u = users.get(f[1]);
                    u.messages = Integer.parseInt(f[2]); u.pokes = Integer.parseInt(f[3]); u.shares = Integer.parseInt(f[4]);
                }
                case "friend" -> { users.get(f[1]).friends.add(f[2]); users.get(f[2]).friends.add(f[1]); }
                case "request" -> users.get(f[1]).requests.add(f[2]);
                case "groupinvite" -> users.get(f[1]).groupInvites.add(f[2]);
                case "eventinvite" -> users.get(f[1]).eventInvites.add(f[2]);
                case "event" -> {
                    long start = now + Long.parseLong(f[3]) * 86400L;
                    events.add(new Event(f[1], new LinkedHashSet<>(list(f[2])), start, start + Long.parseLong(f[4]) * 3600L,
                            f[5], f[6], f[7], f[8], f[9], f[10]));
                }
                default -> throw new IOException("Unknown record: " + line);
            }
        }
    }

    private static List<String> list(String commaList) {
        return commaList.isEmpty() ? List.of() : Arrays.asList(commaList.split(","));
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
        String webUser = webSessions.get(cookie(exchange, "sid"));
        boolean post = exchange.getRequestMethod().equals("POST");

        if (path.equals("/restserver.php")) {
            reply(exchange, 200, "text/xml", api(params));
        } else if (path.equals("/login.php") && post) {
            User user = signIn(params);
            if (user == null) {
                redirect(exchange, base + "/login.php?login_attempt=1");
            } else {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + newWebSession(user.uid));
                // an application the user has not authorised yet first shows its grant page
                redirect(exchange, user.authorised ? tokenUrl(user) : base + "/www/tos.php?" + "api_key=" + apiKey + "&v=1.0");
            }
        } else if ((path.equals("/m/tos.php") || path.equals("/authorize.php")) && !post && webUser != null) {
            String formId = newKey();
            formIds.put(formId, webUser);
            reply(exchange, 200, "text/html", "<html><body><form method=\"post\"><input type=\"hidden\" " + MARKER + formId
                    + "\"/><input type=\"submit\" name=\"grant_perm\" value=\"Allow\"/></form></body></html>");
        } else if ((path.equals("/tos.php") || path.equals("/authorize.php")) && post && webUser != null
                && "1".equals(params.get("grant_perm")) && webUser.equals(formIds.remove(params.getOrDefault("post_form_id", "")))) {
            User user = users.get(webUser);
            if (path.equals("/tos.php")) {
                user.authorised = true;
                System.out.println("Application authorised by " + user.uid);
                redirect(exchange, tokenUrl(user));
            } else {
                user.permissions.add(params.get("ext_perm"));
                System.out.println("Permission " + params.get("ext_perm") + " granted by " + user.uid);
                reply(exchange, 200, "text/html", "<html><body>Permission granted</body></html>");
            }
        } else if (path.equals("/proxy/login.php")) {
            User user = signIn(params);
            if (user == null) {
                reply(exchange, 200, "text/xml", "<login_response>" + tag("auth_key", "Incorrect email or password")
                        + tag("auth_cookies", "") + "</login_response>");
            } else {
                // the proxy signs in on the user's behalf and accepts the application for them
                user.authorised = true;
                String token = newToken(user);
                reply(exchange, 200, "text/xml", "<login_response>" + tag("auth_key", token)
                        + tag("auth_cookies", "sid=" + newWebSession(user.uid)) + "</login_response>");
            }
        } else if (path.startsWith("/pic/") && users.containsKey(path.substring(5).replace(".png", ""))) {
            reply(exchange, 200, "image/png", picture(path.substring(5).replace(".png", "")));
        } else {
            reply(exchange, 403, "text/plain", "Forbidden");
        }
    }

    private User signIn(Map<String, String> params) {
        for (User user : users.values()) {
            if (user.email.equals(params.get("email")) && user.password.equals(params.get("pass"))) {
                return user;
            }
        }
        return null;
    }

    // ---- REST API ----

    private String api(Map<String, String> params) {
        if (!apiKey.equals(params.get("api_key"))) {
            return error(101, "Invalid API key");
        }
        String method = params.getOrDefault("method", "");
        if (method.equals("auth.getSession")) {
            if (!signed(params, appSecret)) {
                return error(104, "Incorrect signature");
            }
            String uid = authTokens.remove(params.getOrDefault("auth_token", ""));
            if (uid == null) {
                return error(100, "Invalid parameter: auth_token");
            }
            String sessionKey = newKey(), secret = newKey();
            apiSessions.put(sessionKey, new Session(uid, secret));
            return "<result>" + tag("session_key", sessionKey) + tag("uid", uid) + tag("secret", secret) + "</result>";
        }
        Session session = apiSessions.get(params.getOrDefault("session_key", ""));
        if (session == null) {
            return error(102, "Session key invalid or no longer valid");
        }
        if (!signed(params, session.secret())) {
            return error(104, "Incorrect signature");
        }
        User me = users.get(session.uid());
        switch (method) {
            case "users.getLoggedInUser":
                return tag("users_getLoggedInUser_response", me.uid);
            case "users.getInfo": {
                List<String> fields = list(params.getOrDefault("fields", ""));
                StringBuilder xml = new StringBuilder("<users_getInfo_response list=\"true\">");
                for (String uid : list(params.getOrDefault("uids", ""))) {
                    User user = users.get(uid);
                    if (user == null) {
                        continue;
                    }
                    xml.append("<user>").append(tag("uid", uid));
                    if (fields.contains("name")) {
                        xml.append(tag("name", user.name));
                    }
                    if (fields.contains("pic_square")) {
                        xml.append(tag("pic_square", user.hasPicture ? base + "/pic/" + uid + ".png" : ""));
                    }
                    if (fields.contains("status")) {
                        xml.append("<status>").append(tag("message", user.status)).append("</status>");
                    }
                    xml.append("</user>");
                }
                return xml.append("</users_getInfo_response>").toString();
            }
            case "friends.get":
                return "<friends_get_response list=\"true\">" + tags("uid", me.friends) + "</friends_get_response>";
            case "notifications.get":
                return "<notifications_get_response>" + unread("messages", me.messages) + unread("pokes", me.pokes)
                        + unread("shares", me.shares) + "<friend_requests list=\"true\">" + tags("uid", me.requests)
                        + "</friend_requests><group_invites list=\"true\">" + tags("gid", me.groupInvites)
                        + "</group_invites><event_invites list=\"true\">" + tags("eid", me.eventInvites)
                        + "</event_invites></notifications_get_response>";
            case "events.get": {
                // Only start_time and end_time are read in this stub, both compared with the
                // event's start; the REST API's events.get also filters by uid, eids and
                // rsvp_status, which this stub ignores.
                long from = Long.parseLong(params.getOrDefault("start_time", "0"));
                long to = Long.parseLong(params.getOrDefault("end_time", Long.toString(Long.MAX_VALUE)));
                StringBuilder xml = new StringBuilder("<events_get_response list=\"true\">");
                for (Event e : events) {
                    if (e.members().contains(me.uid) && e.start() >= from && e.start() <= to) {
                        xml.append("<event>").append(tag("eid", e.eid())).append(tag("name", e.name())).append(tag("host", e.host()))
                                .append(tag("description", e.description())).append(tag("event_type", e.type()))
                                .append(tag("event_subtype", e.subtype())).append(tag("start_time", Long.toString(e.start())))
                                .append(tag("end_time", Long.toString(e.end())))
                                .append(tag("location", e.location())).append("</event>");
                    }
                }
                return xml.append("</events_get_response>").toString();
            }
            case "users.setStatus":
                if (!me.permissions.contains("status_update")) {
                    return error(250, "Updating status requires the extended permission status_update");
                }
                me.status = params.getOrDefault("status", "");
                System.out.println("Status of " + me.uid + " set to: " + me.status);
                return tag("users_setStatus_response", "1");
            case "notifications.send": {
                String text = params.getOrDefault("notification", "");
                List<String> to = list(params.getOrDefault("to_ids", ""));
                if (text.isEmpty()) {
                    return error(100, "Invalid parameter: notification is empty");
                }
                if (to.isEmpty() || !me.friends.containsAll(to)) {
                    return error(200, "Permissions error: notifications go to friends only");
                }
                for (String uid : to) {
                    notifications.add(new Notification(me.uid, uid, text));
                    System.out.println("Notification from " + me.uid + " to " + uid + ": " + text);
                }
                return tag("notifications_send_response", String.join(",", to));
            }
            default:
                return error(3, "Unknown method");
        }
    }

    /** The signature: MD5 of the sorted "name=value" pairs, all but sig, run together, then the secret. */
    private static boolean signed(Map<String, String> params, String secret) {
        String pairs = params.entrySet().stream().filter(e -> !e.getKey().equals("sig"))
                .map(e -> e.getKey() + "=" + e.getValue()).sorted().collect(Collectors.joining());
        return md5(pairs + secret).equals(params.get("sig"));
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        return "<error_response>" + tag("error_code", Integer.toString(code)) + tag("error_msg", message) + "</error_response>";
    }

    private static String unread(String name, int count) {
        // most_recent is always 0 in this stub, while the REST API gives the id of the most recent
        // item.
        return "<" + name + ">" + tag("unread", Integer.toString(count)) + tag("most_recent", "0") + "</" + name + ">";
    }

    private static String tags(String name, Iterable<String> values) {
        StringBuilder xml = new StringBuilder();
        values.forEach(value -> xml.append(tag(name, value)));
        return xml.toString();
    }

    private static String tag(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    // ---- sessions, tokens, pictures ----

    private String newKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private String newWebSession(String uid) {
        String sid = newKey();
        webSessions.put(sid, uid);
        return sid;
    }

    private String newToken(User user) {
        String token = newKey();
        authTokens.put(token, user.uid);
        return token;
    }

    /** The token comes last, as the login reads everything after auth_token= as the token. */
    private String tokenUrl(User user) {
        return base + "/login_success.html?auth_token=" + newToken(user);
    }

    private static byte[] picture(String uid) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((uid.hashCode() % 360) / 360f, 0.5f, 0.9f));
        g.fillRect(0, 0, 40, 40);
        g.setColor(Color.DARK_GRAY);
        g.drawString(uid, 6, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- HTTP ----

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new TreeMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String cookie(HttpExchange exchange, String name) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return cookies.getOrDefault(name, "");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        reply(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        // chunked: the MIDlet's HttpClient reads a body of unknown length byte by byte
        exchange.sendResponseHeaders(code, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
