/*
 * A LinearLayout that inflates a directory list plus a button and keeps one list of NoteDirInfo
 * that it gives to a DirListAdapter. setDirectories changes that list in place and notifies the
 * adapter, so the list object handed over is never replaced. Taps on entries reach the adapter's
 * click listener, built around this view, and the button gets a HideDirViewClickListener.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.DirListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记目录列表视图
 * 
 */
public class AlkMainDirView extends LinearLayout {
	private Context context;
	private ListView listView;
	private DirListAdapter adapter;
	private TextView dirButton;
	DirSelectListener listener;
	
	private List<NoteDirInfo> dirs;

	public AlkMainDirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dirs = new ArrayList<NoteDirInfo>();
		initViews();
		bindListeners();
	}

	/**
	 * This constructor builds the same views as the two-argument one.
	 */
	public AlkMainDirView(Context context) {
		super(context);
		this.context = context;
		dirs = new ArrayList<NoteDirInfo>();
		initViews();
		bindListeners();
	}
	
	/**
	 * Replaces the contents, not the list object; a null argument throws from addAll.
	 */
	public void setDirectories(List<NoteDirInfo> dirs){
		this.dirs.clear();
		this.dirs.addAll(dirs);
		adapter.notifyDataSetChanged();
	}



	/**
	 * Must run before bindListeners, which uses adapter and dirButton.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.alk_main_dir_view, this);

		listView = (ListView) this.findViewById(R.id.dir_listview);
		adapter = new DirListAdapter(context, dirs);
		listView.setAdapter(adapter);
		
		dirButton = (TextView) this.findViewById(R.id.dir_btn);
	}

	private void bindListeners() {
		// The adapter reports taps through its click listener; the top-level DirSelectListener
		// class is named in full because the nested interface below shares its name.
		adapter.setOnDirClickListener(new itop.mobile.xsimplenote.alkview.DirSelectListener(this));
		dirButton.setOnClickListener(new HideDirViewClickListener(this));
	}
	//setListeners
	public void setListener(DirSelectListener listener){
		this.listener = listener;
	}
	
	public interface DirSelectListener{
		void onDirSelected(String dir);
	}

}
