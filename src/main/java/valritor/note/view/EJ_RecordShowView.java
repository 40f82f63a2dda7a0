/*
 * A recorded-audio attachment row, built from one layout with an icon, a name, a size and a play
 * button. The name and size setters skip empty text. The play button's handler receives this view,
 * and setListener stores a listener in a package-private field that same-package code can reach.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

@SuppressLint("NewApi")
public class EJ_RecordShowView extends LinearLayout {
	private ImageView iconView = null;
	private ImageView playBtn = null;
	private TextView nameView = null;
	private TextView sizeView = null;
	
	public static interface RecordShowListener {
		void onPlay();
	}
	
	RecordShowListener listener = null;

	public EJ_RecordShowView(Context context) {
		super(context);
		init(context);
	}
	
	public EJ_RecordShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public EJ_RecordShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		if (null != context) {
			inflate(context, R.layout.ej_record_view, this);
			
			iconView = (ImageView) findViewById(R.id.record_img_id);
			nameView = (TextView)findViewById(R.id.record_name_id);
			sizeView = (TextView)findViewById(R.id.record_size_id);
			playBtn = (ImageView)findViewById(R.id.record_play_id);
			
			bindListeners();
		}
	}
	
	private void bindListeners() {
		playBtn.setOnClickListener(new RecordShowClick(this));
	}
	
	public void setRecordInfo(String strName, String strSize) {
		setName(strName);
		setSize(strSize);
	}
	
	public void setName(String strName) {
		if (!TextUtils.isEmpty(strName)) {
			nameView.setText(strName);
		}
	}
	
	public void setSize(String strSize) {
		if (!TextUtils.isEmpty(strSize)) {
			sizeView.setText(strSize);
		}
	}
	
	/**
	 * Unlike the text setters, any id is passed straight to the image view without a check.
	 */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}
	
	public void setListener(RecordShowListener listener) {
		this.listener = listener;
	}
}
