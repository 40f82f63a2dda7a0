/*
 * An activity dialog for choosing a note directory. It takes the directory list from the intent's
 * "data" extra and an optional title from "title", and shows the list through an adapter. It notes
 * the first checked entry and slides an icon in when it opens. The animating flag is set when
 * either animation starts, and while it is true onKeyDown swallows every key. Closing rotates the
 * info panel before its callback runs.
 */
package valritor.note.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.adapter.NoteDirAdapter;
import valritor.note.anim.AnimationUtils;
import valritor.note.data.NoteDirInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.view.MyListView;

import java.util.List;

public class EJ_SetDirDlg extends Activity {
	boolean animating;
	ImageView iconView = null;
	LinearLayout infoView = null;

	private MyListView listView = null;
	private NoteDirAdapter adapter = null;
	List<NoteDirInfo> dirs = null;

	private Button okBtn = null;
	private Button cancelBtn = null;

	int selectedIndex = -1;
	private NoteDirInfo selectedInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_note_setdir_dlg);

		initViews();
		bindListeners();
	}

	private void initViews() {
		infoView = (LinearLayout) findViewById(R.id.info_view_id);
		iconView = (ImageView) findViewById(R.id.icon_view_id);

		okBtn = (Button) findViewById(R.id.ok_btn_id);
		okBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_rightbg,
				R.drawable.ej_box_down_rightbg_h));
		cancelBtn = (Button) findViewById(R.id.cancel_btn_id);
		cancelBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_leftbg,
				R.drawable.ej_box_down_leftbg_h));

		listView = (MyListView) findViewById(R.id.listview_id);

		// The extra is cast to a list without a check. A missing extra leaves dirs null, and the
		// null guards below allow for that.
		dirs = (List<NoteDirInfo>) this.getIntent().getSerializableExtra(
				"data");
		String strTitle = (String) this.getIntent()
				.getSerializableExtra("title");
		if (!TextUtils.isEmpty(strTitle)) {
			TextView tvTitle = (TextView) findViewById(R.id.title_view_id);
			tvTitle.setText(strTitle);
		}

		// The adapter exists only for a non-empty list, so bindListeners attaches the select
		// listener only in that case.
		if (null != dirs && !dirs.isEmpty()) {
			adapter = new NoteDirAdapter(this, dirs);
			listView.setAdapter(adapter);
		}

		// find the first checked directory and its position
		if (null != dirs) for (NoteDirInfo info : dirs) {
			// The index counts up from -1 for each item until a checked one is found. With entries
			// unchecked then checked, it ends at 1. If none is checked, it ends at size minus one
			// and selectedInfo stays null. For a null list it stays -1.
			selectedIndex++;
			if (info.isChecked) {
				selectedInfo = info;
				break;
			}
		}

		slideIn();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new SetDirItemClick(this));
		if (null != adapter) {
			adapter.setSelectListener(new SetDirSelectCallback(this));
		}
		okBtn.setOnClickListener(new SetDirOkClick(this));
		cancelBtn.setOnClickListener(new SetDirCancelClick(this));
	}

	private void slideIn() {
		animating = true;
		AnimationUtils.slideHorizontalThen(-65, 0, iconView,
				new SetDirShowCallback(this));
	}

	/**
	 * Package-private so the same-package click handlers can start the closing rotation, which
	 * then hands this activity to the hide callback.
	 */
	final void slideOut() {
		animating = true;
		AnimationUtils.rotateThen(0, 180, infoView,
				new SetDirHideCallback(this));
	}

	/**
	 * handled starts true, so while an animation runs every key, back included, is consumed and
	 * ignored. Otherwise, back starts the closing rotation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (!animating) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				slideOut();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	}
}
