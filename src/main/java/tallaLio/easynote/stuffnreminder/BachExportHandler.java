/*
 * Refreshes the batch-export list after a page load. On what == 1 it shows or hides the load-more
 * footer according to hasMore, resets the footer label, and notifies whichever adapter
 * usePromptAdapter selects.
 */
package tallaLio.easynote.stuffnreminder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BachExportHandler extends Handler{
  BachExportHandler(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch(msg.what) {
    case 1:
      if (activity.hasMore)
        activity.loadMoreText.setVisibility(View.VISIBLE);
      else
        activity.loadMoreText.setVisibility(View.GONE);
      // The label is reset even when the footer is hidden.
      activity.loadMoreText.setText(R.string.loadMoreLabel);
      if(activity.usePromptAdapter) {
        activity.promptAdapter.notifyDataSetChanged();
      }
      else
        activity.reminderAdapter.notifyDataSetChanged();
    }
    // Other message codes reach only the base Handler.
    super.handleMessage(msg);
  }
  
  final EasyNotePromptBachExportActivity activity;
}
