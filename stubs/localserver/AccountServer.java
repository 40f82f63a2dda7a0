// Replacement for the app maker's account and update server ("platform!unified", reached through
// itop.mobile.xsimplenote.postserver.ApiClient), written from the client's request and reply
// classes. It takes a POST whose body is Base64 of {"head":{...}, "createUserId":{device},
// "<function>":{...}} and answers {"head":{"success":1, ...}, "body":[{"applist":[...]}]}: it keeps
// accounts (password checks on the MD5 the client sends, profile changes, a new password for a lost
// one, mailed into its mailbox while the reply carries its MD5), gives each device an id, and answers the update check and push messages from
// data/server-data.json, serving the files it names under /files/.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import itop.mobile.xsimplenote.util.StringUtils;

/**
 * Accounts, device ids, reports and mails live only in memory; nothing here writes back to the
 * data file, so each new AccountServer starts with none.
 */
public final class AccountServer implements HttpHandler {
    /** Profile keys the client sends on registration and profile changes and reads back at login. */
    private static final String[] PROFILE = {"userCode", "userPwd", "realName", "userMobile",
            "userBirthday", "userAddress", "userSex", "bindEmail", "qqNumber", "nickName",
            "bloodType", "graduateFrom", "constellation", "zodiac", "memo", "home"};
    /**
     * Requests under these keys are only recorded in reports; their reply carries nothing but
     * success and the device id.
     */
    private static final String[] NOTICES = {"feedBack", "errorLog", "localStatic", "actStatis",
            "userStatis", "appStatis", "getVerifyCode"};

    private final JSONObject data;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by registId, each the profile as last sent. */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /**
     * Count of device ids handed out; the first new device gets "E100001", the next "E100002".
     */
    private int devices;
    /** What the devices reported (feedback, statistics), in order of arrival. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** The mails sent: for each bound mail address, the last new password mailed to it. */
    public final Map<String, String> mailbox = new LinkedHashMap<>();

    AccountServer(JSONObject data, File dataDir) {
        this.data = data;
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Downloads are served before the body is read, since a file request carries no Base64
            // body.
            if (exchange.getRequestURI().getPath().startsWith("/files/")) {
                LocalServers.sendFile(exchange, dataDir);
                return;
            }
            String text = new String(LocalServers.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject request;
            try {
                // The MIME decoder skips line breaks in the Base64; where decoding throws, the
                // body is parsed as JSON as it stands. A body that still fails to parse gets a
                // 400.
                request = new JSONObject(new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                request = new JSONObject(text);
            }
            JSONObject answer = new JSONObject();
            // checkVersion may put "body" on the answer; the head goes in after the function has
            // run.
            JSONObject head = answer(request, LocalServers.base(exchange), answer);
            answer.put("head", head);
            LocalServers.sendText(exchange, answer.toString());
        } catch (JSONException e) {
            LocalServers.send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /**
     * Synchronized with check, hasCode and exists, so the device counter and accounts change under
     * one lock.
     */
    private synchronized JSONObject answer(JSONObject request, String base, JSONObject answer) throws JSONException {
        JSONObject head = request.optJSONObject("head");
        if (head == null) {
            head = new JSONObject();
        }
        // Only a request with createUserId and no userId in its head gets a fresh device id; any
        // other echoes the head's userId, and with none the reply carries no userId or equipId.
        boolean newDevice = request.has("createUserId") && head.optString("userId").isEmpty();
        String device = newDevice ? "E" + (++devices + 100000) : head.optString("userId");
        JSONObject reply = new JSONObject();
        reply.put("success", 1);
        if (!device.isEmpty()) {
            reply.put("userId", device);
            reply.put("equipId", device);
        }
        // The first function key found wins, so a request carrying both login and regist is
        // handled as a login.
        if (request.has("login")) {
            login(request.getJSONObject("login"), reply);
        } else if (request.has("getRegistInfo")) {
            login(request.getJSONObject("getRegistInfo"), reply);
        } else if (request.has("regist")) {
            register(request.getJSONObject("regist"), reply, newDevice);
        } else if (request.has("updateRegist")) {
            updateProfile(head, request.getJSONObject("updateRegist"), reply);
        } else if (request.has("chgPwd")) {
            changePassword(head, request.getJSONObject("chgPwd"), reply);
        } else if (request.has("getBackPwd")) {
            newPassword(request.getJSONObject("getBackPwd"), reply, newDevice);
        } else if (request.has("qqNumberExists")) {
            String qq = request.getJSONObject("qqNumberExists").optString("qqNumber");
            reply.put("msgFlag", !qq.isEmpty() && find("qqNumber", qq) != null ? 1 : 0);
        } else if (request.has("checkVersion")) {
            checkVersion(request.getJSONObject("checkVersion"), base, reply, answer);
        } else if (request.has("pushInfo")) {
            pushInfo(request.getJSONObject("pushInfo").optString("pushInfoId"), base, reply);
        } else {
            // createUserId alone counts as handled. A request with no known key gets success 0 and
            // no msgFlag.
            boolean known = request.has("createUserId");
            for (String key : NOTICES) {
                if (request.has(key)) {
                    JSONObject report = new JSONObject().put("device", device).put(key, request.get(key));
                    reports.add(report);
                    known = true;
                }
            }
            reply.put("success", known ? 1 : 0);
        }
        return reply;
    }

    /** Password login (MD5 in userPwd) or, with a QQ number and no password, QQ login. */
    private void login(JSONObject login, JSONObject reply) throws JSONException {
        String qq = login.optString("qqNumber");
        // QQ login needs a QQ number and an empty userPwd; any other request is looked up by
        // userCode.
        JSONObject account = !qq.isEmpty() && login.optString("userPwd").isEmpty()
                ? find("qqNumber", qq) : find("userCode", login.optString("userCode"));
        if (account == null) {
            // msgFlag 2 means no such account, 3 a wrong password.
            fail(reply, 2);
        } else if (qq.isEmpty() && !account.optString("userPwd").equals(login.optString("userPwd"))) {
            fail(reply, 3);
        } else {
            putProfile(account, reply);
            // The account's registId replaces the device id put in userId earlier.
            reply.put("userId", account.getString("registId"));
        }
    }

    private void register(JSONObject regist, JSONObject reply, boolean newDevice) throws JSONException {
        String code = regist.optString("userCode");
        // With no account name, the mobile number becomes it.
        if (code.isEmpty()) {
            code = regist.optString("userMobile");
        }
        // msgFlag 2 means the name is missing or taken, 3 the mail is taken, 4 the mobile is
        // taken.
        if (code.isEmpty() || find("userCode", code) != null) {
            fail(reply, 2);
        } else if (taken("bindEmail", regist, null)) {
            fail(reply, 3);
        } else if (taken("userMobile", regist, null)) {
            fail(reply, 4);
        } else {
            // Nothing here removes accounts, so ids based on the count never repeat: the first is
            // "10001", the second "10002".
            String id = String.valueOf(10001 + accounts.size());
            JSONObject account = new JSONObject().put("registId", id);
            copyProfile(regist, account);
            // Put after copyProfile so that a name taken from userMobile is set even when userCode
            // was sent empty.
            account.put("userCode", code);
            if (!account.has("userSex")) {
                account.put("userSex", 0);
            }
            accounts.put(id, account);
            putProfile(account, reply);
            // A device registering for the first time keeps its new "E" id in userId.
            if (!newDevice) {
                reply.put("userId", id);
            }
        }
    }

    private void updateProfile(JSONObject head, JSONObject update, JSONObject reply) throws JSONException {
        // The head's registId is tried first, then the account name the update sends.
        JSONObject account = accounts.get(head.optString("registId"));
        if (account == null) {
            account = find("userCode", update.optString("userCode"));
        }
        String code = update.optString("userCode");
        // Renaming to a name another account holds fails with 2; keeping the current name passes.
        if (account == null || (!code.isEmpty() && !code.equals(account.getString("userCode"))
                && find("userCode", code) != null)) {
            fail(reply, 2);
        } else if (taken("bindEmail", update, account)) {
            fail(reply, 3);
        } else if (taken("userMobile", update, account)) {
            fail(reply, 4);
        } else {
            // userPwd is a profile key, so an update can also replace the stored MD5.
            copyProfile(update, account);
            reply.put("registId", account.getString("registId")).put("userCode", account.getString("userCode"))
                    .put("userId", account.getString("registId"));
        }
    }

    private void changePassword(JSONObject head, JSONObject change, JSONObject reply) throws JSONException {
        // Found by account name first, then by the head's registId.
        JSONObject account = find("userCode", change.optString("userCode"));
        if (account == null) {
            account = accounts.get(head.optString("registId"));
        }
        if (account == null) {
            fail(reply, 2);
        } else if (!account.optString("userPwd").equals(change.optString("userPwd"))
                || change.optString("newPwd").isEmpty()) {
            fail(reply, 3);
        } else {
            account.put("userPwd", change.getString("newPwd"));
            reply.put("registId", account.getString("registId")).put("userCode", account.getString("userCode"))
                    .put("userId", account.getString("registId"));
        }
    }

    /** A lost password: when the mail matches, a new 6-digit password replaces it and is sent back. */
    private void newPassword(JSONObject back, JSONObject reply, boolean newDevice) throws JSONException {
        JSONObject account = find("userCode", back.optString("userCode"));
        if (account == null) {
            fail(reply, 2);
        } else if (!account.optString("bindEmail").equalsIgnoreCase(back.optString("bindEmail"))) {
            fail(reply, 3);
        } else {
            // 100000 + [0, 900000) gives 100000 to 999999, always six digits.
            String password = String.valueOf(100000 + random.nextInt(900000));
            // The new password goes out by mail; the reply carries the MD5 that the client keeps as its password.
            String digest = StringUtils.md5(password);
            account.put("userPwd", digest);
            // The mailbox keeps only the last password mailed to each address.
            mailbox.put(account.optString("bindEmail"), password);
            reply.put("userPwd", digest).put("registId", account.getString("registId"));
            if (!newDevice) {
                reply.put("userId", account.getString("registId"));
            }
        }
    }

    /** The latest version of the data file, with its file's address, and the apps to recommend. */
    private void checkVersion(JSONObject check, String base, JSONObject reply, JSONObject answer) throws JSONException {
        JSONObject update = data.getJSONObject("update");
        String pkg = check.optString("pkgName");
        // An empty pkgName is accepted as a match.
        if (!pkg.isEmpty() && !pkg.equals(update.getString("packageName"))) {
            fail(reply, 2);
            return;
        }
        reply.put("versionCode", update.getInt("versionCode"))
                .put("versionName", update.getString("versionName"))
                .put("updateTip", update.getString("updateTip"))
                .put("downloadUrl", base + "/files/" + update.getString("file"));
        JSONArray apps = data.getJSONArray("apps");
        JSONArray list = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // appSize is the file's length in bytes; a file that is not there gives 0.
            File file = new File(dataDir, app.getString("file"));
            list.put(new JSONObject().put("appName", app.getString("productName"))
                    .put("appSize", String.valueOf(file.length()))
                    .put("appUrl", base + "/files/" + app.getString("file")));
        }
        // The app list goes on the answer's body, beside the head rather than inside the reply.
        answer.put("body", new JSONArray().put(new JSONObject().put("applist", list)));
    }

    private void pushInfo(String id, String base, JSONObject reply) throws JSONException {
        JSONObject push = data.getJSONObject("push").optJSONObject(id);
        if (push == null) {
            fail(reply, 2);
            return;
        }
        JSONObject update = data.getJSONObject("update");
        // A copy through toString, so the puts below leave the push entry in data unchanged.
        JSONObject param = new JSONObject(push.toString())
                .put("version", update.getString("versionName"))
                .put("pushUrl", base + "/files/" + update.getString("file"));
        // param goes out as a JSON string, not a nested object.
        reply.put("param", param.toString());
    }

    /** The account that kept MD5 password md5Pwd under account name code, or null. */
    public synchronized JSONObject check(String code, String md5Pwd) {
        JSONObject account = find("userCode", code);
        return account != null && account.optString("userPwd").equals(md5Pwd) ? account : null;
    }

    /** Whether an account has the account name code. */
    public synchronized boolean hasCode(String code) {
        return find("userCode", code) != null;
    }

    /** Whether an account has registId id. */
    public synchronized boolean exists(String id) {
        return accounts.containsKey(id);
    }

    /**
     * The first account in registration order whose value matches ignoring case; a null or empty
     * value never matches, so accounts without a field are not found through it.
     */
    private JSONObject find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject account : accounts.values()) {
            if (value.equalsIgnoreCase(account.optString(key))) {
                return account;
            }
        }
        return null;
    }

    /** Whether another account than self already has the value request gives for key. */
    private boolean taken(String key, JSONObject request, JSONObject self) {
        JSONObject other = find(key, request.optString(key));
        return other != null && other != self;
    }

    /**
     * Only profile keys are copied, so a request cannot change registId. Null or empty values
     * leave the stored field as it was.
     */
    private static void copyProfile(JSONObject from, JSONObject to) throws JSONException {
        for (String key : PROFILE) {
            if (from.has(key) && !from.isNull(key) && !from.optString(key).isEmpty()) {
                to.put(key, from.get(key));
            }
        }
    }

    /** The reply carries the account's profile, as a login or registration answers it. */
    private static void putProfile(JSONObject account, JSONObject reply) throws JSONException {
        for (Iterator<String> it = account.keys(); it.hasNext();) {
            String key = it.next();
            reply.put(key, account.get(key));
        }
    }

    /**
     * What the flag means depends on the function that failed.
     */
    private static void fail(JSONObject reply, int flag) throws JSONException {
        reply.put("success", 0).put("msgFlag", flag);
    }
}
