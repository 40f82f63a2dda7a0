// Reads the multipart/form-data bodies that the app's cloud sync clients post
// (valritor.note.async.CloudPostHelper, tallaLio.easynote.stuffnreminder.async.ValritorCloudInterface):
// named text fields, repeated fields, and file parts with their file names; for CloudServer.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    static final class Part {
        String fileName;
        byte[] body;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    /** The parts of the request body by field name, in the order they came. */
    static Map<String, List<Part>> parse(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new IOException("not multipart: " + type);
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).trim()).getBytes(StandardCharsets.UTF_8);
        byte[] body = LocalServers.readAll(exchange.getRequestBody());
        Map<String, List<Part>> parts = new LinkedHashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            from += 2;
            int next = indexOf(body, boundary, from);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), from);
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                Part part = new Part();
                part.fileName = fileName.find() ? fileName.group(1) : null;
                int end = next - 2;
                part.body = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(end, headersEnd + 4));
                parts.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(part);
            }
            start = next;
        }
        return parts;
    }

    /** The first value of field name as text, or "{}" when it is missing. */
    static String text(Map<String, List<Part>> parts, String name) {
        List<String> texts = texts(parts, name);
        return texts.isEmpty() ? "{}" : texts.get(0);
    }

    /** Every value of the repeated field name as text. */
    static List<String> texts(Map<String, List<Part>> parts, String name) {
        List<String> texts = new ArrayList<>();
        for (Part part : parts.getOrDefault(name, new ArrayList<>())) {
            texts.add(new String(part.body, StandardCharsets.UTF_8));
        }
        return texts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
