/*
 * Runs UI work on the main view for numbered messages posted from other code. The messages cover
 * cloud-sync completion, pushing freshly loaded note groups into both views, appending a page, and
 * showing or dismissing the loading and progress dialogs. Messages 1 and 7 are the codes
 * PageLoadThread posts to the view's loadHandler after a load. Codes outside 0 to 7 are ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final AlkMainView mainView;

    MainHandler(AlkMainView f1) {
        super();
        this.mainView = f1;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // End of a cloud sync: close its dialog if one exists, announce completion, then
            // reload everything.
            case 0: {
                if(this.mainView.cloudDialog != null) {
                    this.mainView.cloudDialog.dismiss();
                }

                this.mainView.sendCloudFinishBroadcast();
                this.mainView.reloadAll();
                break;
            }
            // Both views receive the same noteGroups list that the load thread filled.
            case 1: {
                this.mainView.gridView.setGroups(this.mainView.noteGroups);
                this.mainView.listView.setGroups(this.mainView.noteGroups);
                // A pending searchKey, for example "tag_mode" from TagSelectListener, is broadcast
                // as an Intent action once the new groups are shown.
                if(this.mainView.searchKey != null) {
                    Intent v0 = new Intent(this.mainView.searchKey);
                    this.mainView.searchKey = null;
                    if(this.mainView.sortKey != null) {
                        v0.putExtra("tag_name", this.mainView.sortKey);
                    }

                    // Both keys are cleared whether or not a tag name was attached, so the next
                    // load does not resend them.
                    this.mainView.sortKey = null;
                    this.mainView.context.sendBroadcast(v0);
                    return;
                }

                break;
            }
            // Hides the loading footers and appends the next page in both views.
            case 2: {
                this.mainView.gridView.hideLoading();
                this.mainView.gridView.appendItems();
                this.mainView.listView.hideLoading();
                this.mainView.listView.appendItems();
                break;
            }
            case 3: {
                if(this.mainView.cloudDialog != null) {
                    this.mainView.cloudDialog.dismiss();
                }

                break;
            }
            case 4: {
                this.mainView.showLoadingDialog();
                break;
            }
            // After the loading dialog closes, folders and labels are reloaded, but notes are not
            // re-queried here.
            case 5: {
                this.mainView.dismissLoadingDialog();
                this.mainView.sendCloudFinishBroadcast();
                this.mainView.loadDirs();
                this.mainView.loadLabels();
                break;
            }
            // Nothing at all runs without a progress dialog, including the query and the reloads.
            case 6: {
                if(this.mainView.progressDialog != null) {
                    this.mainView.progressDialog.show();
                    this.mainView.queryNotes(this.mainView.sortType);
                    this.mainView.loadDirs();
                    this.mainView.loadLabels();
                }
                break;
            }
            // Closes the progress dialog and broadcasts behindView_loadAnimation, again only when
            // the dialog exists.
            case 7: {
                if(this.mainView.progressDialog != null) {
                    this.mainView.progressDialog.dismiss();
                    this.mainView.context.sendBroadcast(new Intent("behindView_loadAnimation"));
                }

                break;
            }
        }
    }
}
