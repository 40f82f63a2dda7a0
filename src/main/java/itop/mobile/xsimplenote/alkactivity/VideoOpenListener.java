/*
 * Opens a recorded video in an external player: the path's extension, matched case-insensitively,
 * picks the MIME subtype for an ACTION_VIEW intent on the file.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import valritor.note.view.EJ_RecordShowView;

class VideoOpenListener implements EJ_RecordShowView.RecordShowListener {

    final AlkNoteShowActivity activity;
    private final String path;

    VideoOpenListener(AlkNoteShowActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPlay() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        String typeString = "";
        // Example: Clip.MOV lowercases to clip.mov and gives video/mov; an extension not listed
        // leaves the subtype empty.
        if (this.path.toLowerCase().endsWith(".mp4")) {
            typeString = "mp4";
        } else if (this.path.toLowerCase().endsWith(".3gp")) {
            typeString = "3gp";
        } else if (this.path.toLowerCase().endsWith(".mov")) {
            typeString = "mov";
        } else if (this.path.toLowerCase().endsWith(".wmv")) {
            typeString = "wmv";
        }

        intent.setDataAndType(Uri.fromFile(new File(this.path)),
                "video/" + typeString);
        this.activity.startActivity(intent);
    }
}
