/*
 * Shows note directories as rows with a name and a radio button, where each tap leaves at most one
 * entry checked. A tap on the button or on the whole row goes through DirClickListener or
 * DirRowClickListener, which notify the optional DirSelectListener, call selectPosition to rewrite
 * every entry's flag and then redraw the list. The checked state lives only in the NoteDirInfo
 * objects, and getView copies it into the reused views.
 */
package valritor.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.R;

import java.util.List;

public class NoteDirAdapter extends BaseAdapter {
	private Context context = null;
	private List<NoteDirInfo> noteDirs = null;
	/**
	 * Reassigned on each getView call to the holder of the row just bound; DirRowClickListener
	 * reads it.
	 */
	DirHolder holder = null;
	DirSelectListener selectListener = null;

	public NoteDirAdapter(Context context,List<NoteDirInfo> noteDirs){
		this.context = context;
		this.noteDirs = noteDirs;
	}
	@Override
	public int getCount() {
		return (noteDirs == null) ? 0 : noteDirs.size();
	}

	@Override
	public Object getItem(int id) {
		return (noteDirs == null) ? null : noteDirs.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent) {
		if (noteDirs == null || noteDirs.isEmpty()) {
			return null;
		}
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.ej_note_set_dir_adapter, null);
			
			holder = new DirHolder();
			holder.rowView = (LinearLayout)view.findViewById(R.id.view_id);
			holder.nameView = (TextView)view.findViewById(R.id.dir_name_id);
			holder.radioButton = (RadioButton)view.findViewById(R.id.dir_radio_id);
			view.setTag(holder);
		}else {
			holder = ((DirHolder)view.getTag());
		}
		NoteDirInfo dirInfo = noteDirs.get(id);
		if (dirInfo != null) {
			holder.nameView.setText(dirInfo.dirName);
			// Set on every bind, because a recycled view still shows the check state of the row it
			// last displayed.
			holder.radioButton.setChecked(dirInfo.isChecked);
		}
		holder.radioButton.setOnClickListener(new DirClickListener(this, id));
		holder.rowView.setOnClickListener(new DirRowClickListener(this, id));
		
		return view;
	}
	

	/**
	 * 选择一个目录
	 * @param position
	 */
	void selectPosition(int position) {
		if (noteDirs == null || noteDirs.isEmpty()) {
			return;
		}
		// With three entries and position 1, the flags become false, true, false. A position
		// outside the list leaves them all false, and null entries are skipped.
		for (int id = 0; id < noteDirs.size(); id++) {
			NoteDirInfo dirInfo = noteDirs.get(id);
			if (dirInfo != null) {
				if (id == position) {
					dirInfo.isChecked = true;
				}else {
					dirInfo.isChecked = false;
				}
				noteDirs.set(id, dirInfo);
			}
		}
		
	}
	
	public class DirHolder {
		public TextView nameView = null;
		public RadioButton radioButton = null;
		public LinearLayout rowView = null;
	}
	
	public interface DirSelectListener {
		public void onDirSelected(int position);
	}

	public void setSelectListener(DirSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
}
