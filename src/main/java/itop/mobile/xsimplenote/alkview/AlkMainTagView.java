/*
 * Shows a list of note labels with create and back controls. The view owns one label list, which
 * is handed to a TagListAdapter at inflation. setTags refills that same list and notifies the
 * adapter, and the adapter's click and select callbacks are passed straight through. Every
 * visibility change, including hide, first refreshes the list. A dialog with a text field can be
 * built for a new tag name, and its OK and Cancel handlers receive the field and the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valritor.note.data.NoteLabel;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.TagListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlkMainTagView extends LinearLayout {

	private ListView tagList;
	private List<NoteLabel> tags;
	private TagListAdapter adapter;

	private TextView createTab;

	OnTagChangeListener listener = null;
	Context context;
	private TextView backTab;

	public AlkMainTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		bindClicks();
	}

	public AlkMainTagView(Context context) {
		super(context);
		this.context = context;
		initViews();
		bindClicks();
	}

	/**
	 * A null list leaves the current labels as they are but still notifies the adapter. The
	 * contents are replaced in place, so the field keeps the instance given to the adapter's
	 * constructor.
	 */
	public void setTags(List<NoteLabel> list) {
		if (list != null) {
			tags.clear();
			tags.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}
	public void hide() {
		setVisibility(GONE);
	}

	public void setAdapterListener(TagListAdapter.OnTagClickListener listener) {
		adapter.setOnTagClickListener(listener);
		adapter.notifyDataSetChanged();
	}

	public void setItemSelectListener(TagListAdapter.OnTagSelectListener listener) {
		adapter.setOnTagSelectListener(listener);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Must run after initViews, since the two controls it wires are only found there.
	 */
	public void bindClicks() {
		createTab.setOnClickListener(new TagManagerClickListener(this));
		backTab.setOnClickListener(new TagHideClickListener(this));
	}

	private void showCreateTagDialog() {
		final CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(context.getString(R.string.alk_popup_menu_create_tag));
		// The field is sized to full width and passed to the OK listener together with the dialog.
		final EditText input = new EditText(context);
		input.setTextColor(Color.BLACK);
		input.setFocusable(true);
		input.setBackgroundResource(R.drawable.file_search_input_shape);
		input.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setCustomContent(input);
		dialog.setOkButton(context.getString(R.string.ok_string),
				new AddTagListener(this, input, dialog));
		dialog.setCancelButton(context.getString(R.string.cancel_string),
				new DismissTagDialogListener(this, dialog));
		dialog.show();
	}

	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.alk_main_tag, this);
		tagList = (ListView) findViewById(R.id.tag_listview);
		createTab = (TextView) findViewById(R.id.tag_create);
		backTab = (TextView) findViewById(R.id.tag_back);
		// The list is created before the adapter, so the adapter starts out on an empty list.
		tags = new ArrayList<NoteLabel>();
		adapter = new TagListAdapter(context, tags);
		tagList.setAdapter(adapter);
	}

	/**
	 * hide goes through this override too, so the adapter is notified before every visibility
	 * change, whether the view is shown or hidden.
	 */
	@Override
	public void setVisibility(int visibility) {
		refresh();
		super.setVisibility(visibility);
	}

	public void setOnTagListener(OnTagChangeListener listener) {
		this.listener = listener;
	}

	public interface OnTagChangeListener {
		public void onTagChanged();
	}

}
