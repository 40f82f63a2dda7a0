/*
 * Grid adapter that shows note tags: each row shows the tag name with a highlighted or plain icon
 * chosen by the tag's own isChecked flag, not by a stored position. Clicks go through
 * TagItemClickListener to the registered OnTagClickListener, and then the grid is redrawn. Row
 * sizes are worked out once from the screen density, and rows keep their child views in a
 * TagViewHolder stored as the view's tag.
 */
package itop.mobile.xsimplenote.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.NoteLabel;

import itop.mobile.xsimplenote.R;

import java.util.List;

public class TagListAdapter extends BaseAdapter {

	private Context context = null;
	private List<NoteLabel> tags = null;

	private TagViewHolder holder = null;

	private int itemWidth;
	private int itemHeight;
	private int moreHeight;

	public TagListAdapter(Context context, List<NoteLabel> tags) {
		this.context = context;
		this.tags = tags;
		
		initSizes();
	}

	/**
	 * With density 1.5, rows are 165 by 60 pixels, from 110 by 40 dp.
	 */
	private void initSizes() {
		DisplayMetrics dm = new DisplayMetrics();

		float density = context.getResources().getDisplayMetrics().density;
		itemWidth = (int) (110 * density);
		itemHeight = (int) (40 * density);
	}

	@Override
	public int getCount() {
		if (tags == null) return 0;
		else return tags.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public interface OnTagClickListener {
		public void onTagClick(NoteLabel tag, int position);
	}

	public interface OnTagSelectListener {
		public void onTagSelect(NoteLabel label, int position);
	}

	OnTagClickListener clickListener = null;
	public void setOnTagClickListener(OnTagClickListener listener) {
		this.clickListener = listener;
	}

	private OnTagSelectListener selectListener = null;
	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.selectListener = listener;
	}
	public void onReset(){
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new TagViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alk_main_tag_adapter, null);
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.tag_bg);
			// The background selector is set only when the row is inflated; recycled rows keep it.
			holder.background.setBackgroundResource(R.drawable.alk_main_more_item_selector);
			holder.background.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			holder.icon = (ImageView) convertView.findViewById(R.id.tag_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tag_text);
			convertView.setTag(holder);
		} else
			holder = (TagViewHolder) convertView.getTag();
		LinearLayout bg = holder.background;
		NoteLabel tag = tags.get(position);
		ImageView icon = holder.icon;
		// Both branches set the icon and colour so a recycled row drops the previous tag's
		// highlight.
		if (tag.isChecked) {
			holder.icon.setImageResource(R.drawable.alk_tag_cur_icon);
			holder.nameText.setTextColor(0xff23b0f5);
		} else {
			holder.icon.setImageResource(R.drawable.alk_tag_icon);
			holder.nameText.setTextColor(0xff676767);
		}
		holder.nameText.setText(tag.labelName);
		holder.nameText.setBackgroundColor(0);
		// A new listener is made on each bind because a recycled row may now show a different tag
		// and position.
		holder.background.setOnClickListener(new TagItemClickListener(this,tag,position));

		return convertView;
	}

	public class TagViewHolder {
		public LinearLayout background = null;
		public ImageView icon = null;
		public TextView nameText = null;
	}
}
