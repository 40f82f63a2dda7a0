/*
 * Binds each folder in the popup window's dirs list to a row view and reuses row views through a
 * holder stored in the view tag. Each bind asks the window's database for that folder's note
 * count, so counts are read again whenever rows are drawn. The checked flag and the folder type
 * decide which icons and text color a row gets.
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

class DirListAdapter extends BaseAdapter {
    
    final DirPopupWindow owner;
    
    DirListAdapter(DirPopupWindow owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DirPopupWindow.DirItemViewHolder holder;
        // Only a new row inflates the layout and looks up its child views; a recycled row reuses
        // the holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(owner.context).inflate(R.layout.ej_dir_set_adapter, null);
            holder = owner.new DirItemViewHolder();
            holder.countView = (TextView) view.findViewById(R.id.dir_num_id);
            holder.iconView = (ImageView) view.findViewById(R.id.dir_icon_id);
            holder.defaultIconView = (ImageView)view.findViewById(R.id.defaultIcon);
            holder.labelView = (TextView) view.findViewById(R.id.dir_label_id);
            view.setTag(holder);
        } else {
            holder = (DirPopupWindow.DirItemViewHolder) view.getTag();
        }
        
        NoteDirInfo info = owner.dirs.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (info != null) {
            holder.countView
                    .setText(String.valueOf(owner.db.noteInfo_dirCount(info.dirId)));

            holder.labelView.setText(info.dirName);

            // The else branch clears the badge, which matters because a recycled row may still
            // carry the badge of a type 2 folder.
            if (info.type == 2) {
                holder.defaultIconView.setImageResource(R.drawable.ej_dir_default_icon);
            } else {
                holder.defaultIconView.setImageDrawable(null);
            }
            // The checked folder, which DirItemClickListener sets, gets the highlighted icon and
            // text color; all others get the plain ones.
            if (info.isChecked) {
                holder.iconView.setImageResource(R.drawable.ej_dir_item_icon);
                holder.labelView.setTextColor(Color.parseColor("#23b0f5"));
            } else {
                holder.iconView.setImageResource(R.drawable.ej_dir_icon);
                holder.labelView.setTextColor(Color.parseColor("#676767"));
            }
        }
        return view;
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are positions, the same value onItemClick passes on to onDirSelected.
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        return owner.dirs.get(position);
    }
    
    @Override
    public int getCount() {
        return owner.dirs.size();
    }
}
