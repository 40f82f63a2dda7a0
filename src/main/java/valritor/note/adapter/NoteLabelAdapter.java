/*
 * Shows note labels as rows with a name and a checkbox, and any number of them may be checked at
 * once. Each bind attaches a LabelCheckListener and a LabelRowListener that carry the label and
 * its index. Both flip the label's isChecked, store it back into labels and redraw, and getView
 * then copies the flag into the checkbox.
 */
package valritor.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.NoteLabel;

import itop.mobile.xsimplenote.R;

import java.util.List;

public class NoteLabelAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Package-private so the two listeners can write toggled labels back into it.
	 */
	List<NoteLabel> labels = null;
	
	public NoteLabelAdapter(Context context,List<NoteLabel> labels){
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return (labels == null) ? 0 : labels.size();
	}

	@Override
	public Object getItem(int id) {
		return (labels == null) ? null : labels.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent) {
		if (labels == null || labels.isEmpty()) {
			return null;
		}
		LabelHolder holder = null;
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.ej_note_add_tag_adapter, null);
			
			holder = new LabelHolder();
			holder.nameView = (TextView)view.findViewById(R.id.tag_name_id);
			holder.checkBox = (CheckBox)view.findViewById(R.id.tag_checkbox_id);
			holder.rowView = (LinearLayout)view.findViewById(R.id.linearlayout_id);
			
			view.setTag(holder);
			
		}else {
			holder = ((LabelHolder)view.getTag());
		}
		
		NoteLabel label = labels.get(id);
		// A null entry binds nothing: its row gets no new text, check state or listeners.
		if (label != null) {
			holder.nameView.setText(label.labelName);
			holder.checkBox.setChecked(label.isChecked);
			
			// New listeners on every bind, since the reused views may now belong to another index.
			holder.checkBox.setOnClickListener(new LabelCheckListener(this, label, id));
			holder.rowView.setOnClickListener(new LabelRowListener(this, label, id));
		}
		
		return view;
	}
	
	/**
	 * 每一行数据行
	 * 第一个TextView	
	 *      标签名称的文本控件
	 * 第二个复选框
	 *  	标签是否被选择
	 *  
	 */
	public class LabelHolder {
		public TextView nameView = null;
		public CheckBox checkBox = null;
		public LinearLayout rowView = null;
	}
	
}
