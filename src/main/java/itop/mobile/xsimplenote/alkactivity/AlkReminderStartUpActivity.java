/*
 * Opens the reminder list screen (EasyNotePromptListActivity) and finishes immediately, so this
 * activity leaves nothing on the back stack.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tallaLio.easynote.stuffnreminder.EasyNotePromptListActivity;

public class AlkReminderStartUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, EasyNotePromptListActivity.class);
		startActivity(intent);
		finish();
	}
}
