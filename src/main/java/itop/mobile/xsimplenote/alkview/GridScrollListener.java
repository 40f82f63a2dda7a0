/*
 * When the grid is over-scrolled with topOrBottom true, this shows the grid's loading footer and
 * asks syncHandler for message 0 two seconds later.
 */
package itop.mobile.xsimplenote.alkview;

/**
 * AlkMainView listener
 */
class GridScrollListener implements AlkScrollView.OverScrollListener {

    final AlkMainView mainView;

    GridScrollListener(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onOverScroll(boolean topOrBottom) {
        // The isLoading check keeps repeated over-scrolls from queuing extra delayed loads while
        // one is pending.
        if (topOrBottom && !mainView.gridView.isLoading() && mainView.gridView.canLoadMore()) {
            mainView.gridView.showLoading();
            mainView.syncHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
