/*
 * Shows a title and a list of label/content pairs passed in the intent under "title" and "data",
 * one EJ_InfoItemView per non-null entry. initViews fills the list, sets ready, starts a
 * horizontal slide of the icon from -65 to 0 with InfoHideAnimationListener, and wires the OK
 * button. animateOut rotates the info panel from 0 to 180 degrees with InfoCloseAnimationListener.
 * The back key is always consumed and starts animateOut only while ready is false.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.anim.AnimationUtils;
import valritor.note.data.EJ_LabelContentData;
import valritor.note.drawable.DrawableUtil;
import valritor.note.view.EJ_InfoItemView;

import java.util.List;

public class EJ_NoteShowInfoActivity extends Activity {
	
	ImageView iconView = null;
	LinearLayout infoView = null;
	
	private List<EJ_LabelContentData> labelContents = null;
	private String title = null;
	private TextView titleView = null;
	private LinearLayout containerView = null;
	private TextView okButton = null;
	/**
	 * Set true by initViews and by animateOut; onKeyDown starts animateOut only while this is
	 * false.
	 */
	boolean ready;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_note_show_info_activity);
		initViews();
	}
	
	private void initViews() {
		okButton = (TextView) this.findViewById(R.id.ok_btn_id);
		okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_box_down_whole, R.drawable.ej_box_down_whole_h));
		iconView = (ImageView) this.findViewById(R.id.icon_view_id);
		infoView = (LinearLayout ) this.findViewById(R.id.info_view_id);
		titleView = (TextView) this.findViewById(R.id.title_view_id);
		containerView = (LinearLayout) this.findViewById(R.id.container_view_id);
		loadInfoItems();
		ready = true;
		AnimationUtils.slideHorizontalThen(-65, 0, iconView, new InfoHideAnimationListener(this));
		okButton.setOnClickListener(new NoteInfoCloseClickListener(this));
	}
	
	final void animateOut() {
		ready = true;
		AnimationUtils.rotateThen(0, 180, infoView, new  InfoCloseAnimationListener(this));
	}
	
	private void loadInfoItems() {
		Intent data = this.getIntent();
		if (data != null) {
			title = data.getStringExtra("title");
			// The extra must be a serializable list of EJ_LabelContentData; if it is missing, this
			// is null and no rows are added.
			labelContents = (List<EJ_LabelContentData>) data.getSerializableExtra("data");
			// An empty or missing title keeps the layout's own text.
			if (!TextUtils.isEmpty(title)) titleView.setText(title);
			if (labelContents != null && !labelContents.isEmpty()) {
				for (EJ_LabelContentData labelData : labelContents) {
					if (labelData != null) {
						EJ_InfoItemView itemView =  addInfoItemView();
						itemView.setLabel(labelData.label);
						itemView.setContent(labelData.content);
					}
				}
			}
		}
	}
	
	private EJ_InfoItemView addInfoItemView() {
		EJ_InfoItemView itemView = new EJ_InfoItemView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		containerView.addView(itemView, params);
		return itemView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!ready) {
				animateOut();
			}
			// Back is consumed in every case, so the default back handling never runs from this
			// key.
			result = true;
			break;
		}
		result = result ? result : super.onKeyDown(keyCode, event);
		return result;
	}

}
