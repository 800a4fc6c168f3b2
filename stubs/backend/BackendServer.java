// Stand-in for the Bikub backend server: users and groups in memory, on the JDK's HTTP server.
// Start: java stubs/backend/BackendServer.java [port] (8080 by default: Configuration.host)
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BackendServer {

    public final Map<String, String[]> users = new HashMap<>(); // userid -> name, email
    private final List<String[]> groups = new ArrayList<>(); // groupid, name, password
    private final Set<List<String>> members = new HashSet<>(); // groupid, userid

    public static void main(String[] args) throws IOException {
        new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = answer(exchange.getRequestURI().getPath(), q).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public synchronized String answer(String path, Map<String, String> q) {
        String user = q.get("userid");
        String[] group = null;
        for (String[] g : groups) {
            if (g[1].equals(q.get("name")) || g[0].equals(q.get("groupid"))) group = g;
        }
        switch (path) {
            case "/insertuser":
                users.put(user, new String[]{q.get("name"), q.get("email")});
                return "{}";
            case "/insertgroup":
                if (group != null) return error("Group name already taken");
                group = new String[]{String.valueOf(groups.size() + 1), q.get("name"), q.get("password")};
                groups.add(group);
                // the creator joins it as below
            case "/connectGroup":
                if (group == null) return error("Unknown group");
                if (!group[2].equals(q.get("password"))) return error("Wrong password");
                members.add(List.of(group[0], user));
                return "{\"groupid\":" + json(group[0]) + "}";
            case "/disconnectGroup":
                if (group != null) members.remove(List.of(group[0], user));
                return "{}";
            case "/listgroup":
                StringJoiner list = new StringJoiner(",", "{\"listresult\":[", "]}");
                for (String[] g : groups) {
                    if (members.contains(List.of(g[0], user))) list.add("{\"name\":" + json(g[1]) + ",\"groupid\":" + json(g[0]) + "}");
                }
                return list.toString();
            default:
                return error("Unknown query " + path);
        }
    }

    private static String error(String text) {
        return "{\"error\":" + json(text) + "}";
    }

    private static String json(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
