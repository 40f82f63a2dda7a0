/*
 * Records the index of the last row on screen in the activity's lastVisibleIndex on each scroll
 * callback; scroll-state changes are ignored.
 */
package tallaLio.easynote.stuffnreminder;

import android.widget.AbsListView;

class BachDelScrollListener implements AbsListView.OnScrollListener {
  BachDelScrollListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView listView, int scrollState) {
  }
  
  @Override
  public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Example: first visible 10 with 6 rows visible gives 15.
    activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
  }
  
  final EasyNoteBachDelActivity activity;
}
