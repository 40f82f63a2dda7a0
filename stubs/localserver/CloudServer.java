// Replacement for the app maker's cloud sync server ("synchro!cloud", reached through
// valritor.note.async.ValritorCloudUtils and the reminder sync
// tallaLio.easynote.stuffnreminder.async.ReminderAsyncUtil), written from those clients. It takes
// multipart POSTs whose field "head" names the function, the account (userId = registId) and the
// device (equipId), keeps each account's folders, labels, note-label links, moods, reminders and
// notes with their files, and answers line by line: a head line with success and the space used,
// then one line per record with its resultFlag (1 deleted here, 3 kept, 4 take this one, 5 gone).
// A device is sent what other devices changed since its last confirmed sync (all on its first).
// The note files it keeps are served under /files/<account>/<note>/<file>.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudServer implements HttpHandler {
    /** Space each account starts with, and what each cloudDilat adds. */
    static final long SPACE_STEP = 50L * 1024 * 1024;

    /** One kept record: the client's JSON, and for notes their items and files. */
    static final class Rec {
        JSONObject data;
        boolean deleted;
        long seq;
        String by;
        final Map<String, JSONObject> items = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    /** What one account keeps. */
    static final class Store {
        long seq;
        long total = SPACE_STEP;
        final Map<String, Map<String, Rec>> kinds = new HashMap<>();
        /** Per device and kind: {confirmed, answered} sequence numbers. */
        final Map<String, long[]> marks = new HashMap<>();

        Map<String, Rec> kind(String kind) {
            return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        }

        long[] mark(String device, String kind) {
            return marks.computeIfAbsent(device + "/" + kind, k -> new long[2]);
        }

        long used() {
            long used = 0;
            for (Map<String, Rec> records : kinds.values()) {
                for (Rec rec : records.values()) {
                    for (byte[] file : rec.files.values()) {
                        used += rec.deleted ? 0 : file.length;
                    }
                }
            }
            return used;
        }

        int noteCount() {
            int count = 0;
            for (Rec note : kind("note").values()) {
                count += note.deleted ? 0 : 1;
            }
            return count;
        }
    }

    private final AccountServer accounts;
    private final Map<String, Store> stores = new HashMap<>();

    CloudServer(AccountServer accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()).split("/"));
                return;
            }
            Map<String, List<Multipart.Part>> form = Multipart.parse(exchange);
            JSONObject head = new JSONObject(Multipart.text(form, "head"));
            LocalServers.sendText(exchange, answer(head, form, LocalServers.base(exchange)));
        } catch (JSONException e) {
            LocalServers.send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private synchronized void sendFile(HttpExchange exchange, String[] names) throws IOException {
        Store store = names.length == 3 ? stores.get(URLDecoder.decode(names[0], "UTF-8")) : null;
        Rec note = store == null ? null : store.kind("note").get(URLDecoder.decode(names[1], "UTF-8"));
        byte[] file = note == null || note.deleted ? null : note.files.get(URLDecoder.decode(names[2], "UTF-8"));
        if (file == null) {
            LocalServers.send(exchange, 404, new byte[0], "text/plain");
        } else {
            LocalServers.send(exchange, 200, file, "application/octet-stream");
        }
    }

    private synchronized String answer(JSONObject head, Map<String, List<Multipart.Part>> form, String base)
            throws JSONException {
        String account = head.optString("userId");
        if (!accounts.exists(account)) {
            return new JSONObject().put("success", 0).put("msgFlag", 2).toString();
        }
        Store store = stores.computeIfAbsent(account, k -> new Store());
        String device = head.optString("equipId");
        boolean first = "1".equals(head.optString("firstTimeSync"));
        String function = head.optString("function");
        StringBuilder out = new StringBuilder();
        switch (function) {
            case "cloudBookLabel":
                out.append(space(store)).append('\n');
                section(out, "book_info", all(store.kind("dir")));
                section(out, "label_info", all(store.kind("label")));
                break;
            case "cloudLabel":
                out.append(space(store)).append('\n');
                section(out, "book_info", sync(store, "dir", Multipart.texts(form, "bookList"), device, first));
                section(out, "label_info", sync(store, "label", Multipart.texts(form, "labelList"), device, first));
                section(out, "note_label_rela", sync(store, "rela", Multipart.texts(form, "noteLabelRelaList"), device, first));
                store.mark(device, "label")[1] = store.seq;
                break;
            case "cloudMood":
                out.append(space(store)).append('\n');
                lines(out, sync(store, "mood", Multipart.texts(form, "moodList"), device, first));
                store.mark(device, "mood")[1] = store.seq;
                break;
            case "cloudPrompt":
                out.append(new JSONObject().put("success", 1)).append('\n');
                lines(out, sync(store, "prompt", Multipart.texts(form, "promptList"), device, first));
                store.mark(device, "prompt")[1] = store.seq;
                break;
            case "cloudUpload":
                return upload(store, device, form);
            case "cloudDownload":
                out.append(space(store)).append('\n');
                // noteIdList: the notes the device has just uploaded, which it need not get back.
                List<String> sent = Multipart.texts(form, "noteIdList");
                long answered = store.mark(device, "note")[1];
                for (Rec note : changed(store, "note", device, first)) {
                    if (!(sent.contains(note.data.getString("noteId")) && device.equals(note.by) && note.seq > answered)) {
                        out.append(noteLine(account, note, note.deleted ? 5 : 4, base)).append('\n');
                    }
                }
                store.mark(device, "note")[1] = store.seq;
                break;
            case "cloudImport":
                return importFrom(store, account, head, device, base);
            case "cloudDilat":
                store.total += SPACE_STEP;
                return space(store).toString();
            case "cloudInfo":
                return space(store).toString();
            case "cloudSuc":
            case "cloudLabelSuc":
            case "cloudMoodSuc":
            case "cloudPromptSuc":
                String kind = function.equals("cloudSuc") ? "note"
                        : function.substring(5, function.length() - 3).toLowerCase();
                long[] mark = store.mark(device, kind);
                mark[0] = mark[1];
                return new JSONObject().put("success", 1).toString();
            default:
                return new JSONObject().put("success", 0).put("msgFlag", -99).toString();
        }
        return out.toString();
    }

    /** The old version's notes (NoteSocketServer): kept by cloud id, or device and local id. */
    synchronized String keepOldNotes(JSONObject head, List<JSONObject> notes, List<byte[]> attachments)
            throws JSONException {
        String account = head.optString("userId");
        if (!accounts.exists(account)) {
            return new JSONObject().put("success", 0).put("msgFlag", 2).toString();
        }
        Store store = stores.computeIfAbsent(account, k -> new Store());
        String device = head.optString("equipId");
        for (int i = 0; i < notes.size(); i++) {
            JSONObject note = notes.get(i);
            long cloudId = note.optLong("cloudId");
            String id = cloudId != 0 ? String.valueOf(cloudId) : device + "/" + note.optString("id");
            Rec rec = store.kind("old").computeIfAbsent(id, k -> new Rec());
            rec.data = note;
            rec.deleted = note.optInt("actionFlag") == 1;
            rec.seq = ++store.seq;
            rec.by = device;
            rec.files.put("attachment", rec.deleted ? new byte[0] : attachments.get(i));
        }
        return space(store).toString();
    }

    private static JSONObject space(Store store) throws JSONException {
        return new JSONObject().put("success", 1).put("usedSpaceSize", store.used())
                .put("totalSpaceSize", store.total).put("cloudFileCount", store.noteCount())
                .put("shareCloudCount", 0);
    }

    private static String key(String kind, JSONObject data) {
        switch (kind) {
            case "dir": return data.optString("dirId");
            case "label": return data.optString("labelId");
            case "rela": return data.optString("noteLableId") + "/" + data.optString("noteId");
            case "mood": return data.optString("moodId");
            case "note": return data.optString("noteId");
            default: return data.optString("id");
        }
    }

    /** Whether the client's record says it was deleted there. */
    private static boolean deleted(String kind, JSONObject data) {
        switch (kind) {
            case "rela": return data.optBoolean("isDelete");
            case "prompt":
            case "note": return data.optInt("actionFlag") == 1;
            default: return data.optBoolean("isDeleted");
        }
    }

    private static Rec keep(Store store, String kind, JSONObject data, String device) {
        Rec rec = store.kind(kind).computeIfAbsent(key(kind, data), k -> new Rec());
        rec.data = data;
        rec.deleted = deleted(kind, data);
        rec.seq = ++store.seq;
        rec.by = device;
        return rec;
    }

    /**
     * Keeps what the device sent (answering 1 for its deletions, 3 for the rest), then adds what
     * other devices changed since the device's last confirmed sync (4, or 5 for deletions; a
     * reminder's 4 follows a 5).
     */
    private static List<JSONObject> sync(Store store, String kind, List<String> sent, String device,
            boolean first) throws JSONException {
        List<JSONObject> answer = new ArrayList<>();
        List<Rec> mine = new ArrayList<>();
        for (String text : sent) {
            Rec rec = keep(store, kind, new JSONObject(text), device);
            mine.add(rec);
            answer.add(new JSONObject(rec.data.toString()).put("resultFlag", rec.deleted ? 1 : 3));
        }
        for (Rec rec : changed(store, kind, device, first)) {
            if (!mine.contains(rec)) {
                // The reminder sync only inserts on 4: a reminder the device may hold goes first (5).
                if (kind.equals("prompt") && !rec.deleted) {
                    answer.add(new JSONObject(rec.data.toString()).put("resultFlag", 5));
                }
                answer.add(new JSONObject(rec.data.toString()).put("resultFlag", rec.deleted ? 5 : 4));
            }
        }
        return answer;
    }

    /** On a first sync every kept record; else those other devices changed since the last one. */
    private static List<Rec> changed(Store store, String kind, String device, boolean first) {
        long seen = store.mark(device, kind.equals("dir") || kind.equals("rela") ? "label" : kind)[0];
        List<Rec> changed = new ArrayList<>();
        for (Rec rec : store.kind(kind).values()) {
            if (first ? !rec.deleted : rec.seq > seen && !device.equals(rec.by)) {
                changed.add(rec);
            }
        }
        return changed;
    }

    private static List<JSONObject> all(Map<String, Rec> kind) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (Rec rec : kind.values()) {
            if (!rec.deleted) {
                all.add(new JSONObject(rec.data.toString()).put("resultFlag", 4));
            }
        }
        return all;
    }

    private static void section(StringBuilder out, String name, List<JSONObject> records) {
        out.append("start_").append(name).append('\n');
        lines(out, records);
        out.append("end_").append(name).append('\n');
    }

    private static void lines(StringBuilder out, List<JSONObject> records) {
        for (JSONObject record : records) {
            out.append(record).append('\n');
        }
    }

    /** A note sent in noteInfo, its changed items in resourceList, its files in parts note and image. */
    private static String upload(Store store, String device, Map<String, List<Multipart.Part>> form)
            throws JSONException {
        JSONObject info = new JSONObject(Multipart.text(form, "noteInfo"));
        Rec old = store.kind("note").get(info.getString("noteId"));
        List<Multipart.Part> files = new ArrayList<>();
        files.addAll(form.getOrDefault("note", new ArrayList<>()));
        files.addAll(form.getOrDefault("image", new ArrayList<>()));
        long grows = 0;
        for (Multipart.Part file : files) {
            byte[] before = old == null ? null : old.files.get(file.fileName);
            grows += file.body.length - (before == null ? 0 : before.length);
        }
        JSONObject head = space(store);
        if (store.used() + grows > store.total) {
            head.put("success", 0).put("msgFlag", 97);
            return new JSONObject().put("head", head.toString()).toString();
        }
        boolean existed = old != null && !old.deleted;
        Rec note = keep(store, "note", info, device);
        JSONArray items = new JSONArray();
        for (String text : Multipart.texts(form, "resourceList")) {
            JSONObject item = new JSONObject(text);
            boolean gone = item.optInt("actionFlag") == 1;
            if (gone) {
                note.items.remove(item.optString("id"));
                note.files.remove(item.optString("fileName"));
                note.files.remove(item.optString("id") + ".jpg");
            } else {
                note.items.put(item.optString("id"), item);
            }
            items.put(new JSONObject(item.toString()).put("resultFlag", gone ? 1 : 3));
        }
        for (Multipart.Part file : files) {
            note.files.put(file.fileName, file.body);
        }
        if (note.deleted) {
            note.files.clear();
        }
        JSONObject meta = new JSONObject(info.toString()).put("resultFlag", note.deleted ? 1 : existed ? 2 : 3);
        JSONObject noteInfo = new JSONObject().put("noteMeta", meta.toString()).put("resourceList", items.toString());
        return new JSONObject().put("head", space(store).toString()).put("noteInfo", noteInfo.toString()).toString();
    }

    /** One line of a download: the note with resultFlag and file address, its items with theirs. */
    private static JSONObject noteLine(String account, Rec note, int flag, String base) throws JSONException {
        String noteId = note.data.getString("noteId");
        String dir = base + "/files/" + account + "/" + noteId + "/";
        JSONObject meta = new JSONObject(note.data.toString()).put("resultFlag", flag).put("actionFlag", 0);
        if (note.files.containsKey(noteId)) {
            meta.put("noteDownloadUrl", dir + noteId);
        }
        JSONArray items = new JSONArray();
        for (JSONObject kept : note.items.values()) {
            JSONObject item = new JSONObject(kept.toString()).put("resultFlag", flag);
            String name = item.optString("fileName");
            if (item.optInt("type") == 2) {
                String jpg = item.optString("id") + ".jpg";
                item.put("downloadUrl", new JSONObject()
                        .put("xmlUrl", note.files.containsKey(name) ? dir + name : "")
                        .put("imgUrl", note.files.containsKey(jpg) ? dir + jpg : "").toString());
            } else if (note.files.containsKey(name)) {
                item.put("downloadUrl", dir + name);
            }
            items.put(item);
        }
        return new JSONObject().put("noteMeta", meta.toString()).put("resourceList", items.toString());
    }

    /** Copies what the account origAccount (password origPwd, MD5) keeps into this account. */
    private String importFrom(Store store, String account, JSONObject head, String device, String base)
            throws JSONException {
        JSONObject orig = accounts.check(head.optString("origAccount"), head.optString("origPwd"));
        JSONObject failed = space(store).put("success", 0);
        if (orig == null) {
            return failed.put("msgFlag", accounts.hasCode(head.optString("origAccount")) ? 3 : 2).toString();
        }
        Store from = stores.get(orig.getString("registId"));
        if (from == null || from == store || from.noteCount() == 0) {
            return failed.put("msgFlag", 96).toString();
        }
        if (store.used() + from.used() > store.total) {
            return failed.put("msgFlag", 97).toString();
        }
        StringBuilder out = new StringBuilder();
        List<List<JSONObject>> copied = new ArrayList<>();
        for (String kind : Arrays.asList("dir", "label", "rela")) {
            List<JSONObject> records = all(from.kind(kind));
            for (JSONObject record : records) {
                keep(store, kind, new JSONObject(record.toString()).put("resultFlag", 0), "import");
            }
            copied.add(records);
        }
        int notes = 0;
        StringBuilder noteLines = new StringBuilder();
        for (Rec source : from.kind("note").values()) {
            if (!source.deleted) {
                Rec note = keep(store, "note", new JSONObject(source.data.toString()).put("bindUserId", account), "import");
                note.items.putAll(source.items);
                note.files.putAll(source.files);
                noteLines.append(noteLine(account, note, 4, base)).append('\n');
                notes++;
            }
        }
        out.append(space(store).put("cloudFileCount", notes)).append('\n');
        section(out, "book_info", copied.get(0));
        section(out, "label_info", copied.get(1));
        section(out, "note_label_rela", copied.get(2));
        out.append("start_note_info\n").append(noteLines).append("end_note_info\n");
        return out.toString();
    }
}
