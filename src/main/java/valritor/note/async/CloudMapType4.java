/*
 * Gson TypeToken capturing a raw Map as the JSON deserialization target.
 */
package valritor.note.async;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class CloudMapType4 extends TypeToken<Map> {
    CloudMapType4(final ValritorCloudUtils cloudUtils) {
    }
}
