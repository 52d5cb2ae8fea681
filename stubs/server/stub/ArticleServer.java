package server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the article server, which can't be had here: an HTTP server on loopback that
 * keeps articles in memory. Requests are POSTs with the user's id in the "u_id" header:
 * artic/list (a_type=N, or u_id=ID for one user's own), artic/content (a_id=N: title, content, bz_str),
 * artic/submit (Base64 of "style=..&title=..&content=..&bz_str=..&bz_param=..", each value
 * URL-encoded), artic/zan (a_id=N), artic/comment (a_id=N&pl_content=TEXT) and user/state
 * (u_id=ID). content, zan and comment answer the article's a_zan, a_pl and its comments
 * (a_comments, one "user：text" each). Answers are JSON with r_code 0 on success; 1 for an
 * unknown article, 11 for a request that needs a signed-in user, 14 for a submit from a user
 * that may not publish (u_state 2).
 */
public class ArticleServer {
    public final List<JSONObject> articles = new ArrayList<>();
    public final Map<String, Integer> userStates = new HashMap<>();
    public final Map<Integer, JSONArray> comments = new HashMap<>();
    public HttpServer server;

    public void start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                ArticleServer.this.handle(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) {
        try {
            String body = read(exchange.getRequestBody());
            String user = exchange.getRequestHeaders().getFirst("u_id");
            JSONObject answer = answer(exchange.getRequestURI().getPath(), body, user == null ? "" : user);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    public synchronized JSONObject answer(String path, String body, String user) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("r_code", 0);
        if (path.endsWith("/artic/list")) {
            Map<String, String> params = parse(body);
            JSONArray page = new JSONArray();
            for (int i = articles.size() - 1; i >= 0; i--) {
                JSONObject article = articles.get(i);
                if (params.containsKey("u_id") ? article.getString("u_id").equals(params.get("u_id"))
                        : String.valueOf(article.getInt("a_type")).equals(params.get("a_type"))) {
                    page.put(article);
                }
            }
            answer.put("r_page", page);
        } else if (path.endsWith("/artic/content") || path.endsWith("/artic/zan") || path.endsWith("/artic/comment")) {
            Map<String, String> params = parse(body);
            int id = Integer.parseInt(params.get("a_id"));
            if (id < 1 || id > articles.size()) {
                answer.put("r_code", 1);
            } else if (user.isEmpty() && !path.endsWith("/artic/content")) {
                answer.put("r_code", 11);
            } else {
                JSONObject article = articles.get(id - 1);
                if (!comments.containsKey(id)) {
                    comments.put(id, new JSONArray());
                }
                if (path.endsWith("/artic/zan")) {
                    article.put("a_zan", article.getInt("a_zan") + 1);
                } else if (path.endsWith("/artic/comment")) {
                    comments.get(id).put(user + "：" + params.get("pl_content"));
                    article.put("a_pl", article.getInt("a_pl") + 1);
                }
                answer.put("a_title", article.getString("a_title"));
                answer.put("a_content", article.getString("a_content"));
                answer.put("bz_str", article.getString("bz_str"));
                answer.put("a_zan", article.getInt("a_zan"));
                answer.put("a_pl", article.getInt("a_pl"));
                answer.put("a_comments", comments.get(id));
            }
        } else if (path.endsWith("/artic/submit")) {
            if (user.isEmpty()) {
                answer.put("r_code", 11);
            } else if (userStates.getOrDefault(user, 0) == 2) {
                answer.put("r_code", 14);
            } else {
                Map<String, String> fields = parse(new String(Base64.getDecoder().decode(body.trim()),
                        StandardCharsets.UTF_8));
                JSONObject article = new JSONObject();
                article.put("a_id", articles.size() + 1);
                article.put("a_type", Integer.parseInt(fields.get("style")));
                article.put("u_id", user);
                article.put("a_title", fields.get("title"));
                article.put("a_content", fields.get("content"));
                article.put("bz_str", fields.get("bz_str"));
                article.put("a_u_t", System.currentTimeMillis());
                article.put("a_zan", 0);
                article.put("a_pl", 0);
                article.put("u_name", user);
                article.put("u_p_id", "");
                article.put("u_sex", 1);
                articles.add(article);
            }
        } else if (path.endsWith("/user/state")) {
            answer.put("u_state", userStates.getOrDefault(parse(body).get("u_id"), 0));
        } else {
            answer.put("r_code", 1);
        }
        return answer;
    }

    public static Map<String, String> parse(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
