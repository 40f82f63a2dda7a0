/*
 * Triggers loading when the list settles on its last row: onScroll stores the last visible index,
 * and the idle state compares it with the adapter's final index.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.widget.AbsListView;

class BatchScrollListener implements AbsListView.OnScrollListener {

	final AlkBatchView owner;
	
	BatchScrollListener(AlkBatchView ownerView)
	{
		owner=ownerView;
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断滚动到底部
			if (owner.extraFlag == (owner.adapter.getCount() - 1)&& owner.hasMore) {
				
			
				owner.loadingButton.setVisibility(View.VISIBLE);
				// While more remains, message 0 reaches the owner's handler one second later.
				owner.handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.extraFlag = firstVisibleItem + visibleItemCount - 1;
		
	}

}
