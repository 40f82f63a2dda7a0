/*
 * Makes the tapped label the current filter. It marks only that label as checked, sets a pending
 * tag_mode broadcast carrying the label name, hides the tag menu and re-queries notes.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteLabel;

import itop.mobile.xsimplenote.adapter.TagListAdapter;

class TagSelectListener implements TagListAdapter.OnTagClickListener {
    final AlkMainView mainView;

    TagSelectListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onTagClick(NoteLabel arg6, int arg7) {
        this.mainView.currentLabel = arg6;
        arg6.isChecked = true;
        this.mainView.labelList.set(arg7, arg6);
        // Exactly one label ends checked. With four labels and arg7 equal to 2, only index 2 is
        // true, and null entries are skipped.
        if(this.mainView.labelList != null && !this.mainView.labelList.isEmpty()) {
            int v1 = 0;
            while(v1 < this.mainView.labelList.size()) {
                NoteLabel v0 = this.mainView.labelList.get(v1);
                if(v0 != null) {
                    if(v1 == arg7) {
                        v0.isChecked = true;
                    }
                    else {
                        v0.isChecked = false;
                    }

                    this.mainView.labelList.set(v1, v0);
                }

                ++v1;
            }

        }

        // MainHandler's message 1 sends searchKey as the action and puts sortKey in the tag_name
        // extra.
        this.mainView.searchKey = "tag_mode";
        this.mainView.sortKey = arg6.labelName;
        this.mainView.hideTagMenu();
        this.mainView.queryNotes(this.mainView.sortType);
    }
}
