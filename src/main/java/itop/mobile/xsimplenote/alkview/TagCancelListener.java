/*
 * Leaves tag filtering: unchecks and clears the current label, re-queries notes, marks a
 * cancel_tag_mode broadcast as pending, then refreshes and hides the tag menu.
 */
package itop.mobile.xsimplenote.alkview;

class TagCancelListener implements AlkMainTagView.OnTagChangeListener {
    final AlkMainView mainView;

    TagCancelListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onTagChanged() {
        if(this.mainView.currentLabel != null) {
            this.mainView.currentLabel.isChecked = false;
        }

        this.mainView.currentLabel = null;
        this.mainView.queryNotes(this.mainView.sortType);
        // MainHandler's message 1 broadcasts this key as an Intent action and then clears it.
        this.mainView.searchKey = "cancel_tag_mode";
        this.mainView.tagMenu.refresh();
        this.mainView.hideTagMenu();
    }
}
