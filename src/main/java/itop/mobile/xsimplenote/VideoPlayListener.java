/*
 * Plays a video item by handing its file to another app through an ACTION_VIEW intent, with a MIME
 * type built from the file's extension.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import valritor.note.view.EJ_RecordShowView;

class VideoPlayListener implements EJ_RecordShowView.RecordShowListener {
    final EJ_NewNoteActivity activity;
	private final String videoPath;

	VideoPlayListener(EJ_NewNoteActivity activity, String videoPath) {
		this.activity = activity;
		this.videoPath = videoPath;
	}

	@Override
	public void onPlay() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String extName = "";
		// Matching ignores case, so clip.MP4 gives video/mp4. Any extension other than the four
		// listed leaves extName empty, and the type becomes just video/.
		if (videoPath.toLowerCase().endsWith(".mp4")) {
			extName = "mp4";
		} else if (videoPath.toLowerCase().endsWith(".3gp")) {
			extName = "3gp";
		} else if (videoPath.toLowerCase().endsWith(".mov")) {
			extName = "mov";
		} else if (videoPath.toLowerCase().endsWith(".wmv")) {
			extName = "wmv";
		}
		intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/" + extName);
		activity.startActivity(intent);
	}
}
