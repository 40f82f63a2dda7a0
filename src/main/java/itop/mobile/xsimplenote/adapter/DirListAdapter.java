/*
 * Grid adapter that shows note folders: each row shows the folder name, its note count from the
 * note database and a highlighted or plain icon. The row whose index equals selectedPosition is
 * highlighted. Clicks on a row go through a DirItemClickListener, which updates selectedPosition,
 * tells the registered OnDirClickListener and asks the adapter to redraw. Row sizes are worked out
 * once in the constructor from the screen density.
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

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.AlkTagEditText;

import java.util.List;

public class DirListAdapter extends BaseAdapter {

	private Context context = null;
	private List<NoteDirInfo> dirs = null;

	private DirViewHolder holder = null;
	private EJ_NoteDB db;

	private int itemWidth;
	private int itemHeight;

	public DirListAdapter(Context context, List<NoteDirInfo> dirs) {
		this.context = context;
		this.dirs = dirs;

		// The database handle is fetched once and reused for every row's note count.
		db = ValritorApplication.getInstance().getNoteDb();
		initSizes();
	}

	/**
	 * Converts fixed dp sizes to pixels once, so every row gets the same size; with density 2.0 a
	 * row is 200 by 120 pixels.
	 */
	private void initSizes() {
		DisplayMetrics dm = new DisplayMetrics();
		float density = context.getResources().getDisplayMetrics().density;

		itemWidth = (int) (100 * density);
		itemHeight = (int) (60 * density);
	}

	@Override
	public int getCount() {
		if (dirs == null)
			return 0;
		else
			return dirs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public interface OnDirClickListener {
		public void onDirClick(String dirName);
	}

	public interface OnDirSelectListener {
		public void onDirSelect(String dirName);
	}

	OnDirClickListener clickListener = null;

	public void setOnDirClickListener(OnDirClickListener listener) {
		this.clickListener = listener;
	}

	private OnDirSelectListener selectListener = null;

	public void setOnDirSelectListener(OnDirSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * Defaults to 0, so the first folder is highlighted until a row is clicked.
	 */
	int selectedPosition;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their child views cached in a holder kept as the view's tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new DirViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alk_main_dir_adapter, null);
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.dir_bg);
			// AbsListView.LayoutParams is used because the row is placed directly in the adapter
			// view; it fixes the row to the sizes from initSizes.
			holder.background.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			holder.icon = (ImageView) convertView.findViewById(R.id.dir_icon);
			holder.nameText = (AlkTagEditText) convertView
					.findViewById(R.id.dir_text);
			holder.countText = (TextView) convertView.findViewById(R.id.dir_num);
			convertView.setTag(holder);
		} else
			holder = (DirViewHolder) convertView.getTag();
		String dirName = dirs.get(position).dirName;
		String dirId = dirs.get(position).dirId;
		// The colour and icon are set in both branches so a recycled row never keeps the highlight
		// of the item it showed before.
		if (selectedPosition == position) {
			holder.icon.setImageResource(R.drawable.alk_main_dir_item_icon_h);
			holder.nameText.setTextColor(0xff23b0f5);
		   } else {
				holder.icon
						.setImageResource(R.drawable.alk_main_dir_item_icon);
				holder.nameText.setTextColor(0xff676767);
			}
		// The tag-editing text view is disabled here so it works only as a label and the row
		// background gets the click.
		holder.nameText.setEnabled(false);
		holder.nameText.setTagInputEnabled(false);
		holder.nameText.setText(dirName);
		// Queries the database on every bind, so the count shown matches the database at the time
		// the row is drawn.
		holder.countText.setText(db.noteInfo_dirCount(dirId));
		holder.nameText.setBackgroundColor(0);
		// A new listener is made on each bind because a recycled row can now stand for a different
		// position and folder.
		holder.background.setOnClickListener(new DirItemClickListener(this,position,dirName));

		return convertView;
	}

	public class DirViewHolder {
		public LinearLayout background = null;
		public ImageView icon = null;
		public AlkTagEditText nameText = null;
		public TextView countText = null;
	}
}
