/*
 * Gson TypeToken keeping the erased List<NoteItemInfo> type for parsing JSON note arrays.
 */
package valritor.note.async;

import com.google.gson.reflect.TypeToken;

import valritor.note.data.NoteItemInfo;

import java.util.List;

class CloudNoteListType1 extends TypeToken<List<NoteItemInfo>> {
    CloudNoteListType1(final ValritorCloudUtils cloudUtils) {
    }
}
