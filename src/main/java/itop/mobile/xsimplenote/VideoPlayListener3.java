/*
 * Opens a recorded video in an external app with ACTION_VIEW, setting the intent's MIME type from
 * the path's file extension.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.net.Uri;

import valritor.note.view.EJ_RecordShowView;

/** Listener for video playback in external player. */
class VideoPlayListener3 implements EJ_RecordShowView.RecordShowListener {
    final EJ_NoteShowActivity activity;
    private final String path;

    VideoPlayListener3(EJ_NoteShowActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPlay() {
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        String suffix = "";
        // The check ignores case: "clip.MP4" lowercases to "clip.mp4" and gives "video/mp4".
        if (path.toLowerCase().endsWith(".mp4")) {
            suffix = "mp4";
        } else if (path.toLowerCase().endsWith(".3gp")) {
            suffix = "3gp";
        } else if (path.toLowerCase().endsWith(".mov")) {
            suffix = "mov";
        } else if (path.toLowerCase().endsWith(".wmv")) {
            suffix = "wmv";
        }
        // Any other extension leaves the suffix empty, which gives the type "video/"; the path is
        // parsed as a URI exactly as it is.
        mediaIntent.setDataAndType(Uri.parse(path), "video/" + suffix);
        activity.startActivity(mediaIntent);
    }
}
