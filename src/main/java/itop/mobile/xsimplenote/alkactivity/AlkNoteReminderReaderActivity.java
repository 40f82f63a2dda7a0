/*
 * Shows one note in an AlkNoteReminderReaderView: the intent's "data" extra is cast to NoteInfo
 * and given to the view before the view becomes the content.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.alkview.AlkNoteReminderReaderView;

public class AlkNoteReminderReaderActivity extends Activity {
    
    private AlkNoteReminderReaderView readerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        readerView = new AlkNoteReminderReaderView(this);
        readerView.setData((NoteInfo)getIntent().getSerializableExtra("data"));
        setContentView(readerView);
    }
}
