/*
 * Shows a reminder editor in a window 90% as wide as the screen. onCreate passes the intent's
 * "dir" int to a NoteReminderEditView as its mode, and passes the remindTime of any "data" note,
 * before the view becomes the content. The window is resized last.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.alkview.NoteReminderEditView;
import itop.mobile.xsimplenote.MediaUtils;

public class AlkNoteReminderEditActivity extends Activity {
    
    private NoteReminderEditView editView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editView = new NoteReminderEditView(this);
        
        editView.setRemindMode(getIntent().getIntExtra("dir", 0));
        NoteItemInfo note = (NoteItemInfo)getIntent().getSerializableExtra("data");
        if(getIntent().getSerializableExtra("data") != null) {
            editView.showRemindTime(note.remindTime);
            
        }
        setContentView(editView);
        setupWindow();
    }
    
    private void setupWindow() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the width becomes (int)(1080 * 0.9) = 972; the cast
        // truncates rather than rounds.
        lp.width = (int) (MediaUtils.getScreenWidth(AlkNoteReminderEditActivity.this) * 0.9d);
        this.getWindow().setAttributes(lp);
    }
}
