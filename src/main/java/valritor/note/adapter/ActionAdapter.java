/*
 * Backs a list of text action rows, each inflated from one layout and reused through a holder kept
 * in the view's tag. Every bind attaches a fresh ActionClickListener carrying the row index, and
 * that listener reports taps to the optional ActionSelectListener.
 */
package valritor.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> items = null;
	/**
	 * Package-private so ActionClickListener can read it; the list constructor leaves it null,
	 * which makes row taps do nothing.
	 */
	ActionSelectListener selectListener = null;

	public ActionAdapter(Context context,List<String> items){
		this.context = context;
		this.items = items;
	}
	
	
	public ActionAdapter(Context context,String[] itemArray,ActionSelectListener selectListener){
		this.context = context;
		this.selectListener = selectListener;
		items = new ArrayList<String>();
		// Null or empty entries are dropped, so positions refer to the filtered list: {"Copy", "",
		// "Delete"} yields two rows, and tapping Delete reports position 1.
		if (itemArray != null && itemArray.length > 0) {
			for(String item : itemArray){
				if (!TextUtils.isEmpty(item)) {
					items.add(item);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int id) {
		return (items == null ) ? null : items.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		ActionHolder holder = null;
		// Only a new row is inflated and searched for its child views; a recycled row gets its
		// holder back from the tag.
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.ej_oper_action_item_adapter, null);
			
			holder = new ActionHolder();
			holder.nameView = (TextView)view.findViewById(R.id.name_id);
			holder.rowView = (LinearLayout)view.findViewById(R.id.view_id);
			
			view.setTag(holder);
		} else {
			holder = ((ActionHolder)view.getTag());
		}
		
		String typeName = items.get(id);
		if (!TextUtils.isEmpty(typeName)) {
			holder.nameView.setText(typeName);
		}
		// Replaced on every bind because a recycled row may now stand for a different index.
		holder.rowView.setOnClickListener(new ActionClickListener(this, id));
		
		return view;
	}
	
	public class ActionHolder {
		public TextView nameView = null;
		private LinearLayout rowView = null;
	}
	
	public interface ActionSelectListener {
		public void onActionSelected(int position);
	}
}
