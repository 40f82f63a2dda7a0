/*
 * Parses a JSON cloud reply into this object. The inherited parseJsonObject runs first, and then
 * each of the four keys defined here overwrites its field only when the key is present.
 */
package valritor.note.async;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response data returned by the async cloud API calls.
 */

public class CloudResponse extends CloudSpaceInfo {
    protected static final String KEY_SUCCESS = "success";

    protected static final String KEY_NOTE_TYPE = "easyNoteType";
    protected static final String KEY_CLOUD_ID = "cloudId";
    protected static final String KEY_MSG_FLAG = "msgFlag";

    public int result = 0;
    public int noteType = -1;
    public Long cloudId = 0L;
    public int msgFlag = -1;

    /**
     * Fills and returns this same instance rather than a new one, while null or empty input
     * returns null. On a JSONException it returns this with whatever was set before the error.
     * Example: {"success":"1","cloudId":42} gives result 1 and cloudId 42, while noteType and
     * msgFlag keep -1.
     */
    public CloudResponse parseJson2(final String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        final CloudResponse data = this;
        try {
            final JSONObject jobj = new JSONObject(response);
            data.parseJsonObject(jobj);
            if (jobj.has(KEY_SUCCESS)) {
                final String success = jobj.getString(KEY_SUCCESS);
                if (!TextUtils.isEmpty(success)) {
                    // A success value that is not a decimal integer raises NumberFormatException,
                    // which the JSONException catch does not handle.
                    data.result = Integer.valueOf(success).intValue();
                }
            }
            if (jobj.has(KEY_NOTE_TYPE)) {
                data.noteType = jobj.getInt(KEY_NOTE_TYPE);
            }
            if (jobj.has(KEY_CLOUD_ID)) {
                data.cloudId = jobj.getLong(KEY_CLOUD_ID);
            }
            if (jobj.has(KEY_MSG_FLAG)) {
                data.msgFlag = jobj.getInt(KEY_MSG_FLAG);
            }
            return data;
        } catch (final JSONException e) {
            e.printStackTrace();
            return data;
        }
    }
}
