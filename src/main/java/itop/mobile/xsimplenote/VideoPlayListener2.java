/*
 * Opens the video at the given path with an ACTION_VIEW intent, taking the MIME subtype from the
 * extension without regard to case. For example, "a.3GP" gives "video/3gp". An unmatched extension
 * gives "video/" with no subtype, and startActivity throws ActivityNotFoundException when nothing
 * handles the intent.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.net.Uri;

import valritor.note.view.EJ_RecordShowView;

class VideoPlayListener2 implements EJ_RecordShowView.RecordShowListener {

    VideoPlayListener2(EJ_NoteEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "";
        // Each check lowercases the path again; the four extensions cannot overlap, so their order
        // does not matter.
        if (path.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            type = "3gp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            type = "mov";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            type = "wmv";
        }
        // Uri.parse takes the path as given, so a plain file path becomes a URI with no scheme.
        intent.setDataAndType(Uri.parse(path), "video/" + type);
        activity.startActivity(intent);
    }

    final EJ_NoteEditActivity activity;
    private final String path;
}
