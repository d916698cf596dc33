package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The IM server the app's MobileIMSDK stand-in talks to (protocol: the comment at the top of
 * stubs/java/net/x52im/mobileimsdk/android/ClientCoreSDK.java): one JSON frame per line over plain TCP.
 * <ul>
 * <li>login: the user id "a_&lt;userType&gt;_&lt;id&gt;_&lt;device&gt;" with that user's zp2 access token
 *     (userType 2 LIFE, 3 PER, 4 COM); code 0 ok, 1 refused. Messages kept for an offline user are then delivered.</li>
 * <li>data to "0", typeu 1 (NEW_MSG_ID): the chat comes back from "0" with msg.id (and convId, sendTime) set.</li>
 * <li>data to "0", typeu 2 (CONV_READ): the stored messages of that conversation to this user are marked read.</li>
 * <li>data to a user: relayed to every login of "a_&lt;userType&gt;_&lt;id&gt;" (any device), or kept until one logs in;
 *     a chat with a msg.id is stored in {@link Store#imMsgs}.</li>
 * </ul>
 */
final class ImServer {
    private final Store store;
    private final ServerSocket server;
    private final Map<String, Set<Conn>> online = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> waiting = new ConcurrentHashMap<>();
    private final Map<String, Long> convs = new ConcurrentHashMap<>();

    private ImServer(Store store, ServerSocket server) {
        this.store = store;
        this.server = server;
        Thread t = new Thread(this::accept, "stub-im");
        t.setDaemon(true);
        t.start();
    }

    /** Listens on the port, or on a free one (with a warning) when it is taken. */
    static ImServer start(Store store, int port) throws IOException {
        ServerSocket ss;
        try {
            ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            System.err.println("stub IM server: port " + port + " is taken, listening on " + ss.getLocalPort() + " (zp.im.port)");
        }
        return new ImServer(store, ss);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        online.values().forEach(set -> set.forEach(Conn::close));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Conn(s).run(), "stub-im-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** "a_3_p2001_uuid" gives "a_3_p2001" (the user, whatever the device). */
    java.util.Set<String> onlineUsers() {
        java.util.Set<String> users = new java.util.TreeSet<>();
        online.forEach((k, conns) -> { if (!conns.isEmpty()) users.add(k); });
        return users;
    }

    static String userKey(String userId) {
        String[] p = String.valueOf(userId).split("_", 4);
        return p.length >= 3 ? p[0] + "_" + p[1] + "_" + p[2] : String.valueOf(userId);
    }

    private final class Conn {
        final Socket socket;
        Writer out;
        String userId, key;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.isBlank()) continue;
                    JSONObject f = JSON.parseObject(line);
                    String type = f.getString("type");
                    if ("login".equals(type)) login(f);
                    else if ("logout".equals(type)) break;
                    else if ("data".equals(type) && key == null) send(Api.obj("type", "error", "code", 2, "msg", "未登录"));
                    else if ("data".equals(type)) data(f);
                }
            } catch (IOException | RuntimeException e) {
                // the connection ended
            } finally {
                close();
            }
        }

        void login(JSONObject f) {
            String id = f.getString("userId");
            String[] p = String.valueOf(id).split("_", 4);
            Store.Session s = store.session(f.getString("token"));
            String role = p.length < 3 ? "" : "2".equals(p[1]) ? Store.LIFE : "3".equals(p[1]) ? Store.PER : "4".equals(p[1]) ? Store.COM : "";
            boolean ok = s != null && s.access() && s.role().equals(role) && s.id().equals(p[2]);
            send(Api.obj("type", "login_resp", "code", ok ? 0 : 1));
            if (!ok) return;
            userId = id;
            key = userKey(id);
            for (Conn other : online.getOrDefault(key, Set.of())) {
                if (id.equals(other.userId)) {
                    other.send(Api.obj("type", "kickout", "code", 1, "reason", "账号在其他地方登录"));
                    other.close();
                }
            }
            online.computeIfAbsent(key, k -> new CopyOnWriteArraySet<>()).add(this);
            List<JSONObject> kept = waiting.remove(key);
            if (kept != null) kept.forEach(this::send);
        }

        void data(JSONObject f) {
            String to = f.getString("to");
            int typeu = f.getIntValue("typeu");
            JSONObject chat = parse(f.getString("content"));
            if ("0".equals(to) && typeu == 1 && chat != null) {
                JSONObject msg = chat.getJSONObject("msg");
                if (msg == null) chat.put("msg", msg = new JSONObject());
                msg.put("id", store.ids.incrementAndGet());
                if (chat.get("convId") == null) chat.put("convId", conv(key, peerKey(chat)));
                if (chat.get("sendTime") == null) chat.put("sendTime", LocalDateTime.now().format(Store.TIME));
                send(Api.obj("type", "data", "fp", UUID.randomUUID().toString(), "from", "0", "typeu", 1, "content", chat.toJSONString()));
            } else if ("0".equals(to) && typeu == 2 && chat != null) {
                synchronized (store) {
                    for (JSONObject m : store.imMsgs.values()) {
                        if (chat.getLongValue("convId") == m.getLongValue("convId") && key.equals(userKey(m.getString("_to")))) m.put("unread", false);
                    }
                }
            } else if (!"0".equals(to)) {
                if (chat != null && chat.getJSONObject("msg") != null && chat.getJSONObject("msg").getLong("id") != null) {
                    chat.put("unread", true);
                    chat.put("_to", to);
                    synchronized (store) {
                        store.imMsgs.put(chat.getJSONObject("msg").getLong("id"), chat);
                    }
                }
                JSONObject out = Api.obj("type", "data", "fp", f.getString("fp"), "from", userId, "typeu", typeu, "content", f.getString("content"));
                Set<Conn> targets = online.getOrDefault(userKey(to), Set.of());
                if (targets.isEmpty()) waiting.computeIfAbsent(userKey(to), k -> new ArrayList<>()).add(out);
                targets.forEach(c -> c.send(out));
            }
        }

        /** The IM user key of the other end of a chat (its receiver, or its sender when this user is the receiver). */
        String peerKey(JSONObject chat) {
            JSONObject r = chat.getJSONObject("receiver"), s = chat.getJSONObject("sender");
            String rk = r == null ? "" : "a_" + r.getString("userType") + "_" + r.getString("userId");
            return rk.equals(key) && s != null ? "a_" + s.getString("userType") + "_" + s.getString("userId") : rk;
        }

        synchronized void send(JSONObject frame) {
            try {
                out.write(frame.toJSONString());
                out.write('\n');
                out.flush();
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        void close() {
            Set<Conn> mine = key == null ? null : online.get(key);
            if (mine != null) mine.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** One conversation id per pair of users. */
    private long conv(String a, String b) {
        String pair = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        return convs.computeIfAbsent(pair, k -> store.ids.incrementAndGet());
    }

    private static JSONObject parse(String s) {
        try {
            return s == null || !s.trim().startsWith("{") ? null : JSON.parseObject(s);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
