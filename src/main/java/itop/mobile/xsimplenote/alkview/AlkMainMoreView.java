/*
 * A LinearLayout of six option rows, two for display mode (list, grid) and four for sorting (time
 * ascending, time descending, file name, file size), each with a check icon. initViews inflates
 * the layout and finds the rows and icons, leaving only the grid and time-descending icons
 * visible. bindListeners then gives each row its own click listener object built around this view,
 * and updateCheckedState moves the visible icon within one group. The listener field stays null
 * until setListener.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

/**
 * 时间选择，网格展示，
 * 
 */
public class AlkMainMoreView extends LinearLayout {
	private LinearLayout listModeLayout;
	private LinearLayout gridModeLayout;
	private LinearLayout timeAscLayout;
	private LinearLayout timeDescLayout;
	private LinearLayout fileNameLayout;
	private LinearLayout fileSizeLayout;

	ImageView listModeIcon;
	ImageView gridModeIcon;
	ImageView timeAscIcon;
	ImageView timeDescIcon;
	ImageView fileNameIcon;
	ImageView fileSizeIcon;
	MoreItemListener listener;

	/**
	 * Numbered 1 to 6 in the same order as the rows bound in bindListeners.
	 */
	public final static int ITEM_LIST_MODE = 1;
	public final static int ITEM_GRID_MODE = 2;
	public final static int ITEM_TIME_ASC = 3;
	public final static int ITEM_TIME_DESC = 4;
	public final static int ITEM_NAME_SORT = 5;
	public final static int ITEM_SIZE_SORT = 6;

	private Context context;

	public AlkMainMoreView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		listener = null;
		initViews();
		bindListeners();
	}

	public AlkMainMoreView(Context context) {
		super(context);
		this.context = context;
		listener = null;
		initViews();
		bindListeners();
	}

	/**
	 * Public, but each call inflates the layout into this view again.
	 */
	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.alk_main_more_view, this);
		listModeLayout = (LinearLayout) findViewById(R.id.list_mode_layout);
		gridModeLayout = (LinearLayout) findViewById(R.id.grid_mode_layout);
		timeAscLayout = (LinearLayout) findViewById(R.id.time_asc_sort_layout);
		timeDescLayout = (LinearLayout) findViewById(R.id.time_desc_sort_layout);
		fileNameLayout = (LinearLayout) findViewById(R.id.file_name_sort_layout);
		fileSizeLayout = (LinearLayout) findViewById(R.id.file_size_sort_layout);

		listModeIcon = (ImageView) findViewById(R.id.list_mode_icon);
		gridModeIcon = (ImageView) findViewById(R.id.grid_mode_icon);
		timeAscIcon = (ImageView) findViewById(R.id.time_asc_sort_icon);
		timeDescIcon = (ImageView) findViewById(R.id.time_desc_sort_icon);
		fileNameIcon = (ImageView) findViewById(R.id.file_name_sort_icon);
		fileSizeIcon = (ImageView) findViewById(R.id.file_size_sort_icon);

		listModeIcon.setVisibility(View.INVISIBLE);
		timeAscIcon.setVisibility(View.INVISIBLE);
		fileNameIcon.setVisibility(View.INVISIBLE);
		fileSizeIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @param type
	 *            group group为显示模式按钮组
	 * @param which
	 *            group 参数： 0为网格 1为列表
	 * @param type
	 *            group group为选择模式按钮组
	 * @param which
	 *            group 参数： 0为时间正序 1为时间反序 2为文件名 3为文件大小
	 */
	public void updateCheckedState(int type, int which) {
		// type 0 is the display group: which 0 shows the grid icon, 1 the list icon, other values
		// change nothing. type 1 is the sort group and leaves exactly one icon visible: 0 time
		// ascending, 1 time descending, 2 file name, any other value file size. Other types are
		// ignored.
		if(type == 0){
			if (which == 0) {
				listModeIcon.setVisibility(View.INVISIBLE);
				gridModeIcon.setVisibility(View.VISIBLE);
			} else if (which == 1) {
				listModeIcon.setVisibility(View.VISIBLE);
				gridModeIcon.setVisibility(View.INVISIBLE);
			}
		}else if(type ==1){
			if (which == 0) {
				timeAscIcon.setVisibility(View.VISIBLE);
				timeDescIcon.setVisibility(View.INVISIBLE);
				fileNameIcon.setVisibility(View.INVISIBLE);
				fileSizeIcon.setVisibility(View.INVISIBLE);
			} else if (which == 1) {
				timeAscIcon.setVisibility(View.INVISIBLE);
				timeDescIcon.setVisibility(View.VISIBLE);
				fileNameIcon.setVisibility(View.INVISIBLE);
				fileSizeIcon.setVisibility(View.INVISIBLE);
			} else if (which == 2){
				timeAscIcon.setVisibility(View.INVISIBLE);
				timeDescIcon.setVisibility(View.INVISIBLE);
				fileNameIcon.setVisibility(View.VISIBLE);
				fileSizeIcon.setVisibility(View.INVISIBLE);
			} else{
				timeAscIcon.setVisibility(View.INVISIBLE);
				timeDescIcon.setVisibility(View.INVISIBLE);
				fileNameIcon.setVisibility(View.INVISIBLE);
				fileSizeIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Needs initViews first, since the row layouts are null before it.
	 */
	public void bindListeners() {
		listModeLayout.setOnClickListener(new MoreFirstTabClickListener(this));
		gridModeLayout.setOnClickListener(new MoreSecondTabClickListener(this));
		timeAscLayout.setOnClickListener(new MoreThirdTabClickListener(this));
		timeDescLayout.setOnClickListener(new MoreFourthTabClickListener(this));
		fileNameLayout.setOnClickListener(new MoreFifthTabClickListener(this));
		fileSizeLayout.setOnClickListener(new MoreSixthTabClickListener(this));
	}

	// setListeners
	public void setListener(MoreItemListener listener) {
		this.listener = listener;
	}

	public interface MoreItemListener {
		void onOptionSelected(int item);
	}

}
