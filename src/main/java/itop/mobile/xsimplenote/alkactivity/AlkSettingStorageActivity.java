/*
 * Reuses the feedback layout to show two text fields and a back button. Clicking a field leads to
 * highlightEdit with that field's index, which gives the chosen field the highlighted background
 * and the other one the plain background.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import itop.mobile.xsimplenote.R;

public class AlkSettingStorageActivity extends Activity {
	ImageView titleBack, storageIcon;
	EditText bigEdit, smallEdit;
	EditText[] editTexts = new EditText[2];
	boolean selected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_feedback_view);

		titleBack = (ImageView) findViewById(R.id.title_back);
		bigEdit = (EditText) findViewById(R.id.edit_big);
		smallEdit = (EditText) findViewById(R.id.edit_small);

		editTexts[0] = bigEdit;
		editTexts[1] = smallEdit;

		bindClickListeners();
	}

	private void bindClickListeners() {
		titleBack.setOnClickListener(new SettingStorageExitListener(this));

		// storageIcon is not looked up from the layout in onCreate, so this listener is attached
		// only if the field already holds a view when this runs.
		if (storageIcon != null) {
			storageIcon.setOnClickListener(new SettingStorageDoneListener(this));
		}
		
		editTexts[0].setOnClickListener(new StorageSelectZeroListener(this));
		editTexts[1].setOnClickListener(new StorageSelectOneListener(this));
	}

	/**
	 * Padding is saved and put back around setBackgroundResource, since changing the background
	 * drawable can reset it. Index 0 is bigEdit and index 1 is smallEdit.
	 */
	final void highlightEdit(int select) {
		for (int i = 0; i < editTexts.length; i++) {
			int left = editTexts[i].getPaddingLeft();
			int right = editTexts[i].getPaddingRight();
			int top = editTexts[i].getPaddingTop();
			int bottom = editTexts[i].getPaddingBottom();
			if (select == i) {
				editTexts[i].setBackgroundResource(R.drawable.ej_shurukuan_h);
			} else {
				editTexts[i].setBackgroundResource(R.drawable.ej_shurukuan);
			}
			editTexts[i].setPadding(left, top, right, bottom);
		}
	}
}
