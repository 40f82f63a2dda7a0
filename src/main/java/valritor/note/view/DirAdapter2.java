/*
 * Adapts the owning DirPopup's dirs list to list rows. Each row is inflated once and its views are
 * cached in a DirPopup.ViewHolder stored as the row's tag. Each bind shows the directory's note
 * count from owner.noteDb, its name, a badge for type 2 entries, and checked or unchecked styling.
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

class DirAdapter2 extends BaseAdapter
{
    final DirPopup owner;
    DirAdapter2(DirPopup o)
    {
        owner=o;
    }

	@Override
	public long getItemId(int position)
	{
		// Row ids are simply the positions in owner.dirs.
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		return owner.dirs.get(position);
	}

	@Override
	public int getCount()
	{
		return owner.dirs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    DirPopup.ViewHolder holder = null ;
	    
	    if(null == convertView) {
	        convertView = LayoutInflater.from(owner.context).inflate(R.layout.ej_dir_set_adapter, null);
	        // ViewHolder is an inner class of DirPopup, so it has to be created through the owner
	        // instance.
	        holder = owner.new ViewHolder();
	        holder.title = (TextView) convertView.findViewById(R.id.dir_num_id);
	        holder.icon = (ImageView)convertView.findViewById(R.id.dir_icon_id);
	        holder.badge = (ImageView)convertView.findViewById(R.id.defaultIcon);
	        holder.subtitle = (TextView)convertView.findViewById(R.id.dir_label_id);
	        convertView.setTag(holder);
	    } else {
	        holder = (DirPopup.ViewHolder) convertView.getTag();
	    }
	    
	    NoteDirInfo dir=owner.dirs.get(position);
	    if(null != dir) {
	        // The count is queried from owner.noteDb on every bind rather than cached.
	        holder.title.setText(String.valueOf(owner.noteDb.noteInfo_dirCount(dir.dirId)));
	        holder.subtitle.setText(dir.dirName);
	        // Recycled rows can carry another entry's badge, so entries other than type 2 clear it
	        // explicitly; the icon and color below are likewise always reset.
	        if(dir.type.intValue()==2)
	            holder.badge.setImageResource(R.drawable.ej_dir_default_icon);
	        else
	            holder.badge.setImageDrawable(null);
            if(dir.isChecked){
                holder.icon.setImageResource(R.drawable.ej_dir_item_icon);
                holder.subtitle.setTextColor(Color.parseColor("#23b0f5"));
            }
            else
            {
                holder.icon.setImageResource(R.drawable.ej_dir_icon);
                holder.subtitle.setTextColor(Color.parseColor("#676767"));
            }
	    }
	    return convertView;
	}
};
