/*
 * handle decodes each request's query into a map and passes it to answer, which picks a branch by
 * cmd and reads or changes state in place. answer is synchronized, so concurrent requests change
 * state one at a time. Every reply goes out with status 200, and success differs from refusal only
 * in its result field. A JSONException is answered with a bare result of false.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's news server (not the real one), for the tests and the start command.
 * It answers GET /system/android/command.php?cmd=... on 127.0.0.1 with JSON computed from its
 * state: members, news, comments, videos, helpline offices, advertisements and the app version,
 * seeded from stubs/news-data.json and kept in memory. newsserver.https.Handler sends the app's
 * https requests to hosts under .example here.
 */
public class NewsServer {
    public static final String PORT_PROPERTY = "newsserver.port";

    /** The server's whole state, as in the data file; tests may read and change it. */
    public final JSONObject state;
    private final HttpServer http;

    private NewsServer(JSONObject state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/system/android/command.php", this::handle);
    }

    /** Starts on a free port and points the https handler at it. */
    public static NewsServer start() throws IOException, JSONException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/news-data.json")), StandardCharsets.UTF_8);
        NewsServer server = new NewsServer(new JSONObject(seed));
        server.http.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.http.getAddress().getPort()));
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body;
        try {
            body = answer(q).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = "{\"result\":\"false\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    synchronized JSONObject answer(Map<String, String> q) throws JSONException {
        String cmd = String.valueOf(q.get("cmd"));
        switch (cmd) {
            case "register": {
                String name = q.get("member_name"), mobile = q.get("member_mobile");
                if (isEmpty(name) || isEmpty(mobile)) {
                    return refused("member_name and member_mobile are needed");
                }
                JSONArray members = state.getJSONArray("members");
                String id = String.valueOf(members.length() + 1);
                members.put(new JSONObject().put("member_id", id).put("member_name", name).put("member_mobile", mobile));
                return ok().put("member_id", id);
            }
            case "get_android_news": {
                JSONArray data = new JSONArray();
                for (JSONObject news : each(state.getJSONArray("news"))) {
                    if (news.getString("category_id").equals(q.get("category_id"))) {
                        JSONObject item = new JSONObject(news.toString());
                        item.remove("news_matter");
                        item.remove("category_id");
                        data.put(item.put("news_comment", String.valueOf(commentsOf(news.getString("news_id")).length())));
                    }
                }
                return ok().put("data", data);
            }
            case "get_news": {
                JSONObject news = find("news", "news_id", q.get("news_id"));
                if (news == null) {
                    return refused("no such news");
                }
                news.put("news_views", String.valueOf(Integer.parseInt(news.getString("news_views")) + 1));
                return ok().put("data", new JSONObject().put("news_heading", news.getString("news_heading"))
                        .put("news_matter", news.getString("news_matter")));
            }
            case "get_all_comments": {
                if (find("news", "news_id", q.get("news_id")) == null) {
                    return refused("no such news");
                }
                JSONArray all = commentsOf(q.get("news_id"));
                int limit = isEmpty(q.get("limit")) ? all.length() : Math.min(all.length(), Integer.parseInt(q.get("limit")));
                JSONArray data = new JSONArray();
                for (int i = all.length() - 1; data.length() < limit; i--) {
                    JSONObject comment = all.getJSONObject(i);
                    data.put(new JSONObject().put("comment_id", comment.getString("comment_id"))
                            .put("member_name", find("members", "member_id", comment.getString("member_id")).getString("member_name"))
                            .put("comment_comment", comment.getString("comment_comment"))
                            .put("comment_ondate", comment.getString("comment_ondate")));
                }
                return ok().put("data", data);
            }
            case "add_comment": {
                if (find("news", "news_id", q.get("news_id")) == null || find("members", "member_id", q.get("member_id")) == null) {
                    return refused("unknown news or member");
                }
                if (isEmpty(q.get("comment"))) {
                    return refused("empty comment");
                }
                JSONArray comments = state.getJSONArray("comments");
                comments.put(new JSONObject().put("comment_id", String.valueOf(comments.length() + 1))
                        .put("news_id", q.get("news_id")).put("member_id", q.get("member_id"))
                        .put("comment_comment", q.get("comment"))
                        .put("comment_ondate", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date())));
                return ok();
            }
            case "get_all_videos":
                return ok().put("data", state.getJSONArray("videos"));
            case "get_helpline":
                return ok().put("data", state.getJSONArray("helpline"));
            case "get_advertisement":
                return ok().put("data", state.getJSONArray("advertisements"));
            case "get_app_version":
                return ok().put("app_version", state.getString("app_version"));
            default:
                return refused("unknown command " + cmd);
        }
    }

    private JSONArray commentsOf(String newsId) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject comment : each(state.getJSONArray("comments"))) {
            if (comment.getString("news_id").equals(newsId)) {
                found.put(comment);
            }
        }
        return found;
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        for (JSONObject item : each(state.getJSONArray(list))) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject[] each(JSONArray array) throws JSONException {
        JSONObject[] items = new JSONObject[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getJSONObject(i);
        }
        return items;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", "true");
    }

    private static JSONObject refused(String why) throws JSONException {
        return new JSONObject().put("result", "false").put("message", why);
    }
}
