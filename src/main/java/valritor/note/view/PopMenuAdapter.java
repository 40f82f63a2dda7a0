/*
 * Adapter that draws PopMenuPopup's items as text rows. Each row shows the item's label and, when
 * the popup's showIcons is true, the item's icon on the left, spaced by the popup's margin.
 */
package valritor.note.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class PopMenuAdapter extends BaseAdapter {
	
	final PopMenuPopup popup;
	
	PopMenuAdapter(PopMenuPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;

		// A recycled row is reused as the TextView itself. A new row takes the text_id view out of
		// the inflated layout, and that TextView is what the list holds.
		if (convertView != null) {
			view = (TextView) convertView;
		} else {
			final View layout = LayoutInflater.from(popup.context).inflate(
					R.layout.ej_popmenu_text, null);
			view = (TextView) layout.findViewById(R.id.text_id);
		}

		// Rows are bound straight from the popup's items list, so changing the list without a
		// refresh can leave the adapter out of step with it.
		MenuItem item = popup.items.get(position);
		view.setText(item.label);
		if (popup.showIcons) {
			view.setCompoundDrawablePadding(popup.margin);
			view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null,
					null, null);
		}

		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return popup.items.get(position);
	}

	@Override
	public int getCount() {
		return popup.items.size();
	}
	
}
