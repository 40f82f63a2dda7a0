/*
 * Same as the grid version, but for the list view: on over-scroll with more to load, it shows the
 * footer and sends message 0 to syncHandler after two seconds.
 */
package itop.mobile.xsimplenote.alkview;

/**
 * AlkMainView listener
 */
class ListScrollListener implements AlkScrollView.OverScrollListener {

    final AlkMainView mainView;

    ListScrollListener(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onOverScroll(boolean topOrBottom) {
        // Skipped while a load is pending or when the list reports nothing more to load.
        if (topOrBottom && !mainView.listView.isLoading() && mainView.listView.canLoadMore()) {
            mainView.listView.showLoading();
            mainView.syncHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

}
