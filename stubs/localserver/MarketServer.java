// Replacement for the app maker's recommended-apps market ("platform!market", reached through
// com.valritor.service.AppDetailFetcher), written from that client and the market screens. It takes
// a POST whose body is Base64 of {"<action>":"<JSON text>","commonParams":...} and answers
// {"head":"<JSON text, string values>","body":"<JSON text>"} from the apps of
// data/server-data.json: a page of the list (getMarketAppList), one app's details
// (getMarketAppInfo), an app's download address (downloadMarketApp). It serves the icons and
// files those apps name under /files/.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketServer implements HttpHandler {
    /** The fields of an app in the list; the details add the others. */
    private static final String[] LIST = {"productId", "productName", "packageName", "productType",
            "publishDate", "productVersion", "score", "commentNum", "simpleDescrip"};

    private final JSONArray apps;
    private final File dataDir;

    MarketServer(JSONObject data, File dataDir) throws IOException {
        try {
            this.apps = data.getJSONArray("apps");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/files/")) {
            LocalServers.sendFile(exchange, dataDir);
            return;
        }
        String text = new String(LocalServers.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject head = new JSONObject();
        String body = "[]";
        try {
            JSONObject request = new JSONObject(new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8));
            String base = LocalServers.base(exchange);
            head.put("success", "1");
            if (request.has("getMarketAppList")) {
                JSONObject search = new JSONObject(request.getString("getMarketAppList"));
                int first = search.optInt("firstResult", 0);
                int max = search.optInt("maxResults", 15);
                JSONArray page = new JSONArray();
                for (int i = Math.max(first, 0); i < apps.length() && page.length() < max; i++) {
                    page.put(app(apps.getJSONObject(i), LIST, base));
                }
                body = page.toString();
            } else {
                String action = request.has("getMarketAppInfo") ? "getMarketAppInfo" : "downloadMarketApp";
                long id = new JSONObject(request.optString(action, "{}")).optLong("productId", -1);
                JSONObject app = find(id);
                if (app == null) {
                    head.put("success", "0").put("msgFlag", "2");
                } else if (action.equals("getMarketAppInfo")) {
                    body = new JSONArray().put(app(app, null, base)).toString();
                } else {
                    head.put("downloadUrl", base + "/files/" + app.getString("file"));
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            head = new JSONObject();
            try {
                head.put("success", "0");
            } catch (JSONException never) {
                throw new IllegalStateException(never);
            }
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("head", head.toString()).put("body", body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalServers.sendText(exchange, answer.toString());
    }

    private JSONObject find(long id) throws JSONException {
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getLong("productId") == id) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    /** The app as the client reads it: the given fields (all when null), icon, size and file address. */
    private JSONObject app(JSONObject app, String[] fields, String base) throws JSONException {
        JSONObject out = new JSONObject();
        for (java.util.Iterator<String> keys = app.keys(); keys.hasNext();) {
            String key = keys.next();
            if ((fields == null || java.util.Arrays.asList(fields).contains(key))
                    && !key.equals("icon") && !key.equals("file")) {
                out.put(key, app.get(key));
            }
        }
        String icon = base + "/files/" + app.getString("icon");
        out.put("thumbImg", icon).put("productSize", new File(dataDir, app.getString("file")).length())
                .put("downloadUrl", base + "/files/" + app.getString("file"));
        if (fields == null) {
            out.put("productScreenshot", icon);
        }
        return out;
    }
}
