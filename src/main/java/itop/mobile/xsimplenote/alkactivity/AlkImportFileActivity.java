/*
 * Lists every note from EJ_NoteDBUtils, grouped by date, in an expandable list that opens with all
 * groups expanded and long presses turned off. The data is read once in onCreate, and nothing here
 * reloads it. Back-button taps and group-collapse events are handled by ImportCloseListener and
 * GroupCollapseListener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.NoteExpandableAdapter;

import java.util.Date;
import java.util.List;

public class AlkImportFileActivity extends Activity {
	ExpandableListView listView;
	ImageView backButton;
	NoteExpandableAdapter adapter;
	List<Pair<Date, List<NoteInfo>>> noteGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_import_activity);
		listView = (ExpandableListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.title_back);
		
		noteGroups = EJ_NoteDBUtils.onGetAllNoteData();
		adapter = new NoteExpandableAdapter(this, 0, noteGroups);
		adapter.setLongPressEnabled(false);
		listView.setAdapter(adapter);
		expandAllGroups();
		setListeners();
	}
	
	private void expandAllGroups() {
		// Must run after setAdapter, since the group count comes from the adapter; with no notes
		// the loop does nothing.
		for(int i=0;i<adapter.getGroupCount();i++) {
			listView.expandGroup(i);
		}
	}
	
	private void setListeners() {
		this.backButton.setOnClickListener(new ImportCloseListener(this));
		this.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}

}
