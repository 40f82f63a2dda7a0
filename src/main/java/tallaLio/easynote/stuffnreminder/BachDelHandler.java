package tallaLio.easynote.stuffnreminder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Refreshes the batch-delete list on the UI thread when message 1 (a page was loaded) arrives;
 * other codes are ignored.
 */
class BachDelHandler extends Handler {
  /**
   * The handler keeps this activity for its whole life, so messages still queued after the screen
   * closes update its views.
   */
  BachDelHandler(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      // The "load more" footer shows only while hasMore is true.
      if (activity.hasMore)
        activity.loadMoreText.setVisibility(View.VISIBLE);
      else
        activity.loadMoreText.setVisibility(View.GONE);
      // The footer label is reset after every page, whether or not more pages remain.
      activity.loadMoreText.setText(R.string.loadMoreLabel);
      // adapter is null until the list is built; a page that arrives earlier only updates the
      // footer.
      if (activity.adapter != null)
        activity.adapter.notifyDataSetChanged();
    }
    // Every code, 1 included, is also passed to Handler's default handling.
    super.handleMessage(msg);
  }

  final EasyNoteBachDelActivity activity;
}
