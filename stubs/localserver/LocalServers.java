// Starts the small working replacements of the app's own servers (this folder) on free localhost
// ports and points the program's settings at them: the account and update API (AccountServer,
// xsimplenote.api.url), cloud sync (CloudServer, valritor.cloud.url), the app market
// (MarketServer, valritor.market.url) and the old notes' socket upload (NoteSocketServer,
// xsimplenote.uploader.address). They keep what they are sent in memory while they run; the update
// and market answers come from data/server-data.json and the files beside it.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LocalServers {
    public final AccountServer account;
    public final CloudServer cloud;
    public final MarketServer market;
    public final NoteSocketServer uploader;
    private final List<HttpServer> servers = new ArrayList<>();

    private LocalServers() throws IOException {
        File dataDir = new File(System.getProperty("localserver.data", "stubs/localserver/data"));
        JSONObject data = readJson(new File(dataDir, "server-data.json"));
        account = new AccountServer(data, dataDir);
        cloud = new CloudServer(account);
        market = new MarketServer(data, dataDir);
        uploader = new NoteSocketServer(cloud, port("xsimplenote.uploader.address"));
        System.setProperty("xsimplenote.api.url", listen(account, "xsimplenote.api.url") + "/platform/platform!unified");
        System.setProperty("valritor.cloud.url", listen(cloud, "valritor.cloud.url") + "/platform/synchro!cloud");
        System.setProperty("valritor.market.url", listen(market, "valritor.market.url") + "/platform/platform!market");
        System.setProperty("xsimplenote.uploader.address", "127.0.0.1:" + uploader.port());
    }

    /** Starts every replacement on a free localhost port and sets the settings that point at it. */
    public static LocalServers start() {
        try {
            return new LocalServers();
        } catch (IOException e) {
            throw new IllegalStateException("local servers did not start", e);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        uploader.close();
    }

    /**
     * Serves handler at every path of a new server and returns its base address. It takes the port
     * that setting named before when that is free again (clients made once keep their address),
     * else a free one.
     */
    private String listen(HttpHandler handler, String setting) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port(setting)), 0);
        } catch (IOException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server.createContext("/", handler);
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The port of the local address setting names, or 0. */
    static int port(String setting) {
        String url = System.getProperty(setting, "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(?:http://)?127\\.0\\.0\\.1:(\\d+)").matcher(url);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static JSONObject readJson(File file) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendText(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** Answers a GET of /files/NAME with the file NAME of dir, or 404. */
    static void sendFile(HttpExchange exchange, File dir) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(dir, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    /** The address the client used to reach this server, for links in the answers. */
    static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
    }
}
