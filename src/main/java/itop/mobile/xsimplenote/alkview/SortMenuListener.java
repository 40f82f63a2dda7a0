/*
 * Applies a choice from the more menu. Options 1 and 2 switch between list and grid display, and
 * options 3 to 6 set sort types 0 to 3. Every handled choice is saved to the app settings, and the
 * sort options also re-query the notes. The more menu is hidden afterwards in all cases.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;

class SortMenuListener implements AlkMainMoreView.MoreItemListener {
    final AlkMainView mainView;

    SortMenuListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onOptionSelected(int arg4) {
        EJ_SettingInfo v0 = ValritorApplication.getInstance().getSettingInfo();
        switch (arg4) {
            // Only the list/grid flag changes here; the notes are not queried again.
            case 1: {
                this.mainView.showListMode();
                v0.isListMode = true;
                ValritorApplication.getInstance().saveSettings(v0);
                break;
            }
            case 2: {
                this.mainView.showGridMode();
                v0.isListMode = false;
                ValritorApplication.getInstance().saveSettings(v0);
                break;
            }
            // Each sort option stores its type in both the view and the settings before querying.
            // For example, option 5 gives sortType 2.
            case 3: {
                this.mainView.sortType = 0;
                v0.sortMethod = this.mainView.sortType;
                ValritorApplication.getInstance().saveSettings(v0);
                this.mainView.queryNotes(this.mainView.sortType);
                break;
            }
            case 4: {
                this.mainView.sortType = 1;
                v0.sortMethod = this.mainView.sortType;
                ValritorApplication.getInstance().saveSettings(v0);
                this.mainView.queryNotes(this.mainView.sortType);
                break;
            }
            case 5: {
                this.mainView.sortType = 2;
                v0.sortMethod = this.mainView.sortType;
                ValritorApplication.getInstance().saveSettings(v0);
                this.mainView.queryNotes(this.mainView.sortType);
                break;
            }
            case 6: {
                this.mainView.sortType = 3;
                v0.sortMethod = this.mainView.sortType;
                ValritorApplication.getInstance().saveSettings(v0);
                this.mainView.queryNotes(this.mainView.sortType);
                break;
            }
        }

        // Hiding the menu also runs for unknown option numbers, which otherwise change nothing.
        this.mainView.moreMenu.setVisibility(View.GONE);
    }
}
