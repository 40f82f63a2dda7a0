// Replacement for the old notes' upload server (a plain socket, reached through
// itop.mobile.xsimplenote.postserver.NoteUploader), written from that client: it reads one gzip
// stream per connection (ISO-8859-1 text: a marker line, the head JSON with function "cloud",
// equipId and userId = registId, then per note a marker, the note's JSON, a marker, its attachment,
// an end marker), keeps the notes and attachments with the account's cloud store (a note whose
// actionFlag is 1 is dropped), and answers with writeUTF of {"success":1, space used ...}, or
// success 0 with msgFlag 2 for an unknown account.
package localserver;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteSocketServer {
    private static final String HEAD = "96e89a298e0a9f469b9ae458d6afae9f";
    private static final String NOTE = "447b7147e84be512208dcc0995d67ebc";
    private static final String ATTACHMENT = "41905733ed42d7a0c0b945eabfe927af";
    private static final String END = "d4e6e29a5ce55788165d4b97e6325f70";

    private final CloudServer cloud;
    private final ServerSocket socket;

    NoteSocketServer(CloudServer cloud, int port) throws IOException {
        this.cloud = cloud;
        ServerSocket bound;
        try {
            bound = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            bound = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
        socket = bound;
        Thread accept = new Thread(this::serve, "note-socket-server");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                byte[] sent = LocalServers.readAll(new GZIPInputStream(
                        new ByteArrayInputStream(LocalServers.readAll(client.getInputStream()))));
                String answer;
                try {
                    answer = answer(new String(sent, StandardCharsets.ISO_8859_1));
                } catch (JSONException | RuntimeException e) {
                    answer = "{\"success\":0,\"msgFlag\":-99}";
                }
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                out.writeUTF(answer);
                out.flush();
            } catch (IOException e) {
                // a broken connection or the server closing: wait for the next one
            }
        }
    }

    private String answer(String text) throws JSONException {
        String[] parts = text.split("\r\n", 3);
        if (parts.length < 2 || !parts[0].equals(HEAD)) {
            return new JSONObject().put("success", 0).put("msgFlag", -99).toString();
        }
        JSONObject head = new JSONObject(parts[1]);
        String rest = parts.length > 2 ? parts[2] : "";
        int at = rest.indexOf(NOTE + "\r\n");
        java.util.List<JSONObject> notes = new java.util.ArrayList<>();
        java.util.List<byte[]> attachments = new java.util.ArrayList<>();
        while (at >= 0) {
            int json = at + NOTE.length() + 2;
            int mark = rest.indexOf("\r\n" + ATTACHMENT + "\r\n", json);
            int end = rest.indexOf(END + "\r\n", mark);
            String noteJson = new String(rest.substring(json, mark).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            notes.add(new JSONObject(noteJson));
            attachments.add(rest.substring(mark + ATTACHMENT.length() + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            at = rest.indexOf(NOTE + "\r\n", end);
        }
        return cloud.keepOldNotes(head, notes, attachments);
    }
}
