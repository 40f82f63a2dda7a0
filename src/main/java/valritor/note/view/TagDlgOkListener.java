/*
 * On OK, passes the dialog's labels back as the "data" extra with RESULT_OK, then starts the
 * dialog's exit animation; labels must be Serializable, or the cast throws.
 */
package valritor.note.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class TagDlgOkListener implements View.OnClickListener {
    
    final EJ_AddTagDlg dialog;
    
    TagDlgOkListener(EJ_AddTagDlg dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) dialog.labels);
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.startExitAnimation();
    }
}
