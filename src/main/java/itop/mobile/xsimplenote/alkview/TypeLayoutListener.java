/*
 * Saves the menu's start and end coordinates from the layout-ready callback into the type view and
 * sets menuOpened.
 */
package itop.mobile.xsimplenote.alkview;

class TypeLayoutListener implements AlkLinearLayout.LayoutReadyListener {
    final AlkMainTypeView typeView;

    TypeLayoutListener(AlkMainTypeView f1) {
        this.typeView = f1;
    }

    public void onLayoutReady(int arg3, int arg4, int arg5, int arg6) {
        this.typeView.menuStartX = arg3;
        this.typeView.menuStartY = arg4;
        this.typeView.menuEndX = arg5;
        this.typeView.menuEndY = arg6;
        this.typeView.menuOpened = true;
    }
}
