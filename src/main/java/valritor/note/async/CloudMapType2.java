/*
 * Gson TypeToken capturing a raw Map as the JSON deserialization target.
 */
package valritor.note.async;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class CloudMapType2 extends TypeToken<Map> {
    CloudMapType2(final ValritorCloudUtils cloudUtils) {
    }
}
