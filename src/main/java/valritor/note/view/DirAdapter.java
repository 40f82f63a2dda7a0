/*
 * List adapter that draws DirSelectPopup's folder rows from the popup's shared dirs list and
 * database. Each row shows the folder's note count and name. Folders of type 1 or 2 also get a
 * default icon. A check icon and name colour follow the isChecked flag that DirItemClick sets.
 */
package valritor.note.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.R;

class DirAdapter extends BaseAdapter {
	
	final DirSelectPopup popup;
	
	DirAdapter(DirSelectPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirSelectPopup.DirItemHolder holder = null;

		// Rows are recycled: a new row is inflated once and its child views are cached in a holder
		// stored as the row's tag, so later calls only rebind data.
		if (convertView == null) {
			convertView = LayoutInflater.from(popup.context).inflate(
					R.layout.ej_dir_set_adapter, null);
			holder = popup.new DirItemHolder();

			holder.countText = (TextView) convertView
					.findViewById(R.id.dir_num_id);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.dir_icon_id);
			holder.defaultIcon = (ImageView) convertView
					.findViewById(R.id.defaultIcon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.dir_label_id);

			convertView.setTag(holder);
		} else {
			holder = (DirSelectPopup.DirItemHolder) convertView.getTag();
		}

		NoteDirInfo info = popup.dirs.get(position);
		// A null entry leaves a recycled row showing whatever it last displayed.
		if (info != null) {
			// The count is queried from the database on every bind, so each visible row costs one
			// query whenever it is redrawn.
			int count = popup.db.noteInfo_dirCount(info.dirId);

			holder.countText.setText(String.valueOf(count));
			holder.nameText.setText(info.dirName);

			if (info.type == 2 || info.type == 1) {
				holder.defaultIcon
						.setImageResource(R.drawable.ej_dir_default_icon);
			} else {
				// Clearing the drawable is needed because a recycled row may still carry the
				// default icon of the folder it showed before.
				holder.defaultIcon.setImageDrawable(null);
			}

			if (info.isChecked) {
				holder.checkIcon.setImageResource(R.drawable.ej_dir_item_icon);
				holder.nameText.setTextColor(Color.parseColor("#23b0f5"));
			} else {
				holder.checkIcon.setImageResource(R.drawable.ej_dir_icon);
				holder.nameText.setTextColor(Color.parseColor("#676767"));
			}
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return popup.dirs.get(position);
	}

	@Override
	public int getCount() {
		return popup.dirs.size();
	}
	
}
