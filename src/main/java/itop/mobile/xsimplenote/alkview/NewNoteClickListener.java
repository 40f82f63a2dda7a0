/*
 * Opens the new-note screen in a folder chosen for the user. The main view's current folder is
 * used if there is one. Otherwise it takes the first listed folder of type 2 or 1, then the first
 * folder that is not type 3, and last the database's no-folder entry. The launch is refused with a
 * toast when that folder cannot take notes, and replaced by the no-space dialog when storage is
 * short.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.util.AppUtils;

import java.util.Iterator;

class NewNoteClickListener implements View.OnClickListener {
    final AlkMainView mainView;

    NewNoteClickListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg6) {
        NoteDirInfo v0 = this.mainView.currentDir;
        // A null currentDir means "all folders" is shown, so a fallback folder has to be found.
        if(v0 == null) {
            Iterator<NoteDirInfo> v1 = this.mainView.dirList.iterator();
            while(true) {
                if(!v1.hasNext()) {
                    break;
                }

                NoteDirInfo v3 = v1.next();
                // The first pass takes the first folder of type 2 or 1 in list order. With types
                // [3, 0, 1] it picks the third entry.
                if(v3.type.intValue() == 2 || v3.type.intValue() == 1) {
                    v0 = v3;
                    break;
                }
            }

            if(v0 == null) {
                Iterator<NoteDirInfo> v2_1 = this.mainView.dirList.iterator();
                while(v2_1.hasNext()) {
                    NoteDirInfo v2_2 = v2_1.next();
                    // The second pass runs only if the first found nothing, and accepts any type
                    // except 3. With types [3, 0] it picks the second entry.
                    if(v2_2.type.intValue() != 3) {
                        v0 = v2_2;
                        break;
                    }
                }

                if(v0 == null) {
                    // The last fallback comes from the database when no listed folder qualifies.
                    v0 = this.mainView.db.noteDir_getNoDir();
                }
            }
        }

        // The selectable check runs before the space check, so an unusable folder shows the toast
        // even when space is short.
        if(!this.mainView.isDirSelectable(v0)) {
            AppUtils.showToast("无法在该文件夹下建立记事!", this.mainView.context);
        }
        else if(!this.mainView.hasEnoughSpace()) {
            this.mainView.showNoSpaceDialog();
        }
        else {
            Intent v1_1 = new Intent(this.mainView.context, EJ_NewNoteActivity.class);
            v1_1.putExtra("data", v0);
            this.mainView.context.startActivity(v1_1);
        }
    }
}
