/*
 * Lists one day's reminders in an embedded list view and wires up the layout's search box and its
 * clear, back, add, calendar and export buttons. onCreate reduces the "ModelDate" extra to a bare
 * day in finishTime, shows it as the title and hands it to the list view. Every edit in the search
 * box is forwarded to that view. onResume and onActivityResult both make the list view reload, and
 * onDestroy disposes of it.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptListActivityView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One day's reminders (extra "ModelDate", "yyyy-MM-dd" or "yyyy-MM-dd HH:mm"; empty for the
 * to-dos without a reminder), shown by view.EasyNotePromptListActivityView. finishTime is that
 * day, handed on to the editor and the export screen.
 */
public class EasyNotePromptListIIActivity extends Activity {

	/**
	 * Stays "" when no day was handed in or the day failed to parse, and the title then shows the
	 * no-reminder label.
	 */
	String finishTime = "";
	EditText inputText;
	private EasyNotePromptListActivityView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_note_prompt_list_ii);

		String day = getIntent().getStringExtra("ModelDate");
		if (!TextUtils.isEmpty(day)) {
			// Parsing reads only the leading date and ignores any trailing text, and formatting
			// writes back just that date, so a value ending in " HH:mm" is cut to its day.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				finishTime = format.format(format.parse(day));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.prompt_list_title)).setText(
				TextUtils.isEmpty(finishTime) ? getString(R.string.prompt_no_remind) : finishTime);

		listView = new EasyNotePromptListActivityView(this);
		listView.setSelectedDate(finishTime);
		((FrameLayout) findViewById(R.id.prompt_list_container)).addView(listView);

		inputText = (EditText) findViewById(R.id.prompt_list_search);
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The new filter text is stored first, and only then is the view told that the
				// search changed.
				listView.setFilter(s.toString());
				listView.onSearchChanged();
			}
		});
		findViewById(R.id.prompt_list_search_clear).setOnClickListener(new PromptListClearListener(this));
		findViewById(R.id.prompt_list_back).setOnClickListener(new PromptListCloseListener(this));
		findViewById(R.id.prompt_list_add).setOnClickListener(new PromptListAddListener(this));
		findViewById(R.id.prompt_list_calendar).setOnClickListener(new PromptListCalendarTransitionListener(this));
		findViewById(R.id.prompt_list_export).setOnClickListener(new PromptListExportListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from a screen started here reloads the list, just as onResume does.
		listView.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the same handler as the back button, calling its onClick with no view.
			new PromptListCloseListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The list view is released before the activity itself is torn down.
		listView.dispose();
		super.onDestroy();
	}
}
