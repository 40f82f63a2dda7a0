package tallaLio.easynote.stuffnreminder;

import android.view.View;

/**
 * "Load more" footer: loads the next page while more pages remain.
 */
class BachDelDeleteClickListener implements View.OnClickListener {
  BachDelDeleteClickListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    if (activity.hasMore) {
      activity.loadNextPage();
    }
  }
  
  final EasyNoteBachDelActivity activity;
}
