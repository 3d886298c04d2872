// STAND-IN for the AquaForce online score server (scores.example and www.highscores.example).
// That server is a game's server and is not rebuilt: this small program only keeps the submitted
// scores in memory, per game and series, and serves them back as the global table.
// Run: java stubs/ScoreServer.java PORT   (PORT 0 picks a free one; the first line printed names it)
// The game reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final Map<String, List<Entry>> tables = new HashMap<>();

    private static final class Entry {
        final String name;
        final int score;

        Entry(String name, int score) {
            this.name = name;
            this.score = score;
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/backend/", ScoreServer::handle);
        server.start();
        System.out.println("ScoreServer listening on " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String table = query.get("game") + "/" + query.get("series");
        String answer;
        int status = 200;
        synchronized (tables) {
            if (path.endsWith("/scoresubmission.asp")) {
                try {
                    Entry entry = new Entry(query.get("name"), Integer.parseInt(query.get("score")));
                    tables.computeIfAbsent(table, key -> new ArrayList<>()).add(entry);
                    System.out.println("received " + table + ": " + entry.name + " " + entry.score + " (" + query.get("email") + ")");
                    answer = "OK";
                } catch (NumberFormatException e) {
                    status = 400;
                    answer = "bad score";
                }
            } else if (path.endsWith("/globalhighscore1.asp")) {
                answer = render(tables.getOrDefault(table, new ArrayList<>()));
                System.out.println("table " + table + " for " + query.get("name") + ": " + answer);
            } else {
                status = 404;
                answer = "not found";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Best first: "1,ann-500~~2,bob-300~~{2", or "{0" with nothing stored.
    private static String render(List<Entry> entries) {
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sorted.size(); i++) {
            out.append(i + 1).append(',').append(sorted.get(i).name).append('-').append(sorted.get(i).score).append("~~");
        }
        return out.append('{').append(sorted.size()).toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }
}
