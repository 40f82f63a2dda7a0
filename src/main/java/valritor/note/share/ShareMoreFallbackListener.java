package valritor.note.share;

import android.app.Activity;

/**
 * The "more" entry of the alternative share board (shareNoteToPlatformsAlt); it shares the same
 * way as the main board's entry.
 */
class ShareMoreFallbackListener extends ShareMoreClickListener {
    /**
     * Adds nothing of its own; this entry behaves exactly like the main board's.
     */
    ShareMoreFallbackListener(final ShareData note, final Activity activity) {
        super(note, activity);
    }
}
