/*
 * Shows a screen for a reminder's description, started by an intent that carries a "parentType"
 * string and a serialized ReminderModel under "data". onCreate sets the layout, picks a parent
 * context by parentType, reads the reminder, binds views, shows a hint toast and attaches
 * listeners that receive this activity. The reminder must be read before bindViews, which reads
 * its taskType. bindViews must run before bindListeners, which uses the buttons that bindViews
 * finds.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNotePromptReadActivity;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

public class EasyNotePromptDesDlg extends Activity {
	private Button btnSave = null;
	private Button btnCancel = null;
	EditText contentEdit;
	boolean checked;
	ImageView checkIcon;
	TextView checkLabel;
	String parentType;
	ReminderModel reminder;
	/**The database access service reference**/
	private ReminderDbService dbService;

	Context parentActivity = null;
	
	private void bindListeners() {
		findViewById(AppResources.ViewIds.btnEasyNoteBack).setOnClickListener(new PromptCheckClickListener(this));
		btnSave.setOnClickListener(new PromptDesCompleteListener(this));
		btnCancel.setOnClickListener(new PromptDesCloseListener(this));
	}

	private void bindViews() {

		btnSave = (Button) findViewById(AppResources.ViewIds.btnSave);
		btnCancel = (Button) findViewById(AppResources.ViewIds.btnCancel);
	    contentEdit = (EditText)findViewById(AppResources.ViewIds.eNote);
	    checkIcon = (ImageView)findViewById(AppResources.ViewIds.desIcon);
	    checkLabel =(TextView)findViewById(AppResources.ViewIds.desPromptText);
		
		// The back button stays visible only when the reminder's taskType is 17.
		if(reminder.taskType != 17){
			findViewById(AppResources.ViewIds.btnEasyNoteBack).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.promptDesDialog);

		/**
		 * The parent type tells which activity opened this one, so that its
		 * context can be used.
		 */
		
		Intent intent = getIntent();
		parentType = intent.getStringExtra("parentType");
		// Any other parentType, or none, leaves parentActivity null.
		if("fromBrowse".equals(parentType)){
			parentActivity = EasyNotePromptReadActivity.getCurrentContext();
		}else if("fromPrompt".equals(parentType)){
			parentActivity = EasyNotePromptDlg.getCurrentContext();
		}
		
		
		reminder = (ReminderModel) intent.getSerializableExtra("data");
		System.out.println("mCurrModel = "+reminder);
		bindViews();
		CommonUtils.showToast(getString(AppResources.StringIds.promptDesHint), this);
		bindListeners();
	}
	
	/**
	 * Replacing the reminder after onCreate does not rerun the back-button visibility check in
	 * bindViews.
	 */
	public void setReminder(ReminderModel reminder) {
		this.reminder = reminder;
	}
	
}
