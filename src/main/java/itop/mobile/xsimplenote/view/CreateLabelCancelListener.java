/*
 * Shows a dialog with three radio buttons for picking an index of 0, 1 or 2, and keeps the choice
 * in the settings string overturnAppName. onCreate loads the application's settings: a saved
 * all-digit value becomes the starting selection, while an empty or non-numeric value is reset to
 * "0" in the settings object. initViews checks the matching radio button and then attaches three
 * listeners: one updates selected on a check change, one reports and saves it on OK, and one only
 * dismisses.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

public class CreateLabelCancelListener extends Dialog {

	private RadioGroup radioGroup = null;
	private RadioButton mainRadio = null;
	private RadioButton fileListRadio = null;
	private RadioButton textRadio = null;
	private Button okButton = null;
	private Button cancelButton = null;
	/**
	 * Index of the checked radio button (0 main, 1 text, 2 file list). It starts at 0 and is read
	 * and written by the listener classes.
	 */
	int selected = 0;
	EJ_SettingInfo appSettings = null;
	
	public interface OnFlipSelectedListener {
		void onSelected(int index);
	};
	
	OnFlipSelectedListener listener = null;
	
	public CreateLabelCancelListener(Context context) {
		super(context);
	}
	
	public CreateLabelCancelListener(Context context, int theme) {
		super(context, theme);
	}
	
	public CreateLabelCancelListener(Context context, int theme, OnFlipSelectedListener listener){
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.flip_soft_set_dlg);
        appSettings = ValritorApplication.getInstance().getSettingInfo();
        if(appSettings != null){
        	// For example, "2" gives selected = 2, while "" or "abc" leaves selected at 0 and
        	// rewrites the string to "0"; that rewrite is not saved here.
        	if(!TextUtils.isEmpty(appSettings.overturnAppName) && TextUtils.isDigitsOnly(appSettings.overturnAppName)){
        		selected = Integer.valueOf(appSettings.overturnAppName);
        	}else{
        		appSettings.overturnAppName = String.valueOf(0);
        	}
        }
        initViews();
    }
	
	private void initViews(){
		radioGroup = (RadioGroup) findViewById(R.id.flip_set_soft_radiogroup_id);
		mainRadio = (RadioButton) findViewById(R.id.flip_set_main_id);
		textRadio = (RadioButton) findViewById(R.id.flip_set_text_id);
		fileListRadio = (RadioButton) findViewById(R.id.flip_set_filelist_id);
		okButton = (Button) findViewById(R.id.shortcut_ok_btn_id);
		cancelButton = (Button) findViewById(R.id.shortcut_cancel_btn_id);
		// Runs before the check-change listener is attached, so the initial check does not pass
		// through RenameLabelOkListener.
		checkRadio(selected);
		radioGroup.setOnCheckedChangeListener(new RenameLabelOkListener(this));
		okButton.setOnClickListener(new RenameLabelCancelListener(this));
		cancelButton.setOnClickListener(new DeleteLabelOkListener(this));
	}
	
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	private void checkRadio(int index){
		// Any index other than 0, 1 or 2 checks no button.
		switch(index){
			case 0:
				mainRadio.setChecked(true);
				break;
			case 1:
				textRadio.setChecked(true);
				break;
			case 2:
				fileListRadio.setChecked(true);
				break;
		}
	}

	public void setListener(OnFlipSelectedListener listener) {
		this.listener = listener;
	}
}
