/*
 * Gson TypeToken keeping the erased List<NoteItemInfo> type for parsing JSON note arrays.
 */
package valritor.note.async;

import com.google.gson.reflect.TypeToken;

import valritor.note.data.NoteItemInfo;

import java.util.List;

class CloudNoteListType4 extends TypeToken<List<NoteItemInfo>> {
    CloudNoteListType4(final ValritorCloudUtils cloudUtils) {
    }
}
