package valritor.note.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.listener.SocializeListeners;

import itop.mobile.xsimplenote.R;

import java.io.File;

/**
 * The "more" entry of the share board: hands the note text, and its image when there is one, to
 * any app of the device through the system chooser.
 */
class ShareMoreClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    private final ShareData note;
    private final Activity activity;

    ShareMoreClickListener(final ShareData note, final Activity activity) {
        this.note = note;
        this.activity = activity;
    }

    /**
     * The platform and listener arguments are not used, and the listener is never told the
     * outcome. The chooser is started from the stored activity, not from context.
     */
    @Override
    public void a(final Context context, final m_2 platform, final SocializeListeners.SnsPostListener listener) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, note.shareText);
        // The image is attached only when the path names an existing file. Otherwise the note's
        // text goes out alone as text/plain.
        if (!TextUtils.isEmpty(note.imagePath) && new File(note.imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(note.imagePath)));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.paging_more_str)));
    }
}
