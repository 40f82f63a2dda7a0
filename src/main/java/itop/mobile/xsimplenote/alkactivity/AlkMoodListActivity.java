/*
 * Lists the user's moods from the local note database, newest first, and asks for confirmation
 * before one is deleted. loadFirstPage clears the list and queries the first page of moods not
 * marked deleted; loadNextPage appends the following page, then removes the loading indicator and
 * clears the loading flag. showLoading and removeLoading add and drop a rotating indicator below
 * the last row, and the scroll listener set in bindListeners receives this activity. Row
 * backgrounds and icons cycle through five entries each, driven by a running count.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.MoodInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.AlkScrollView;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlkMoodListActivity extends Activity {
	private ImageView backButton;
	Handler handler = new MoodListHandler(this);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private RotateAnimation rotateAnimation;
	private AlkScrollView scrollView;
	private LinearLayout moodContainer;
	private LinearLayout mainLayout;
	private static final int[] moodBackgrounds = {
			R.drawable.alk_mood_list_bg1_selector,
			R.drawable.alk_mood_list_bg2_selector,
			R.drawable.alk_mood_list_bg3_selector,
			R.drawable.alk_mood_list_bg4_selector,
			R.drawable.alk_mood_list_bg5_selector };
	
	private static final int[] moodIcons = {R.drawable.alk_mood_list_icon1, R.drawable.alk_mood_list_icon2,
		R.drawable.alk_mood_list_icon3, R.drawable.alk_mood_list_icon4,
		R.drawable.alk_mood_list_icon5};
	/**
	 * Rows added since this activity was created; loadFirstPage does not reset it, so colours
	 * continue from where they stopped.
	 */
	private int count = 0;
	/**
	 * Starts false in onCreate and is cleared again by loadNextPage once a page is appended.
	 */
	boolean loading;
	private TextView loadingText;
	private List<MoodInfo> moods;
	private EJ_DBSearchModel searchModel = null;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_mood_list_activity);
		this.scrollView = (AlkScrollView)findViewById(R.id.scroll);
		this.backButton = (ImageView) findViewById(R.id.title_back);
		this.mainLayout = (LinearLayout) findViewById(R.id.main);
		// Horizontal container (orientation 0) holding only the loading text; it is added to and
		// removed from mainLayout as a unit.
		moodContainer = new LinearLayout(this);
		moodContainer.setOrientation(0);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 17 is Gravity.CENTER, placing the loading text in the middle of its container.
		layoutParams.gravity = 17;
		loadingText = new TextView(this);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setPadding(5, 5, 5, 5);
		loadingText.setBackgroundResource(R.drawable.ej_huanchong_1);
		moodContainer.addView(loadingText, layoutParams);
		loading = false;
		loadFirstPage();
		bindListeners();
	}
	private void removeLoading() {
		this.mainLayout.removeView(this.moodContainer);
		this.loadingText.clearAnimation();
	}
	final void showLoading() {
		Bitmap roate = BitmapFactory.decodeResource(getResources(), R.drawable.ej_huanchong_1);
		// The pivot is half the decoded drawable's width and height, so the indicator spins about
		// that centre; one turn takes 2000 ms, and repeat count -1 keeps it turning until
		// removeLoading clears it.
		this.rotateAnimation = new RotateAnimation(0.0F, 359.0F, roate.getWidth() / 2, roate.getHeight() / 2);
		this.rotateAnimation.setDuration(2000L);
		this.rotateAnimation.setInterpolator(new LinearInterpolator());
		this.rotateAnimation.setRepeatCount(-1);
		this.loadingText.startAnimation(this.rotateAnimation);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Appended after the last row, so the indicator sits at the bottom of the list.
		this.mainLayout.addView(this.moodContainer, layoutParams);
	}
	final void loadFirstPage() {
		// Clearing first lets a repeated call rebuild the list instead of duplicating rows.
		this.mainLayout.removeAllViews();
		searchModel = new EJ_DBSearchModel();
		// Newest first, skipping rows whose isDelete is 1; only this first-page call receives the
		// search model.
		searchModel.orderStr = "moodCreateTime desc ";
		searchModel.whereStr = "isDelete != 1";
		moods = EJ_NoteDBUtils.onGetFirstPageMood(searchModel);
		// No rows leaves the list empty with no message.
		if (this.moods == null || this.moods.isEmpty()) return;
		for (MoodInfo mody : moods) {
			addMoodView(mody, this.moodIconResource(mody.moodType), mody.moodDesp, mody.createTime);
		}
	}
	final void loadNextPage() {
		moods = EJ_NoteDBUtils.onGetNextPageMood();
		if (moods != null && !moods.isEmpty()) {
			for (MoodInfo mody : moods) {
				addMoodView(mody, this.moodIconResource(mody.moodType), mody.moodDesp, mody.createTime);
			}
		}
		// The indicator goes and loading is cleared even when no rows came back, so another load
		// can start.
		removeLoading();
		loading = false;
	}
	private void addMoodView(MoodInfo mody, int meta, String text, String createTime) {
		if (mody != null) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.alk_mood_list_item_view, null);
			ImageView icon = (ImageView) view.findViewById(R.id.mood_icon);
			TextView content = (TextView) view.findViewById(R.id.mood_text);
			TextView date = (TextView) view.findViewById(R.id.mood_date);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mood_layout);
			// Icon and background follow count, not the mood type: with five entries each, the
			// seventh row (count 6) gets the second icon and the second background.
			icon.setBackgroundResource(moodIcons[count % moodIcons.length]);
			content.setText(text);
			layout.setBackgroundResource(moodBackgrounds[this.count
			                		                             % moodBackgrounds.length]);
			if (!TextUtils.isEmpty(createTime)) {
				// createTime must be decimal epoch milliseconds; Long.valueOf throws
				// NumberFormatException otherwise.
				date.setText(dateFormat.format(new Date(Long.valueOf(createTime))));
			}
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 10;
			// Each row's listener holds that row's own MoodInfo.
			view.setOnClickListener(new MoodItemClickListener(this, mody));
			this.mainLayout.addView(view, layoutParams);
			count++;
		}
	}
	
	/**
	 * Maps mood types 0 to 4 to drawables; any other value yields 0.
	 */
	private int moodIconResource(int i) {
		int ok = 0;
		switch (i) {
			case 0: ok = R.drawable.ej_mood1_h; break;
			case 1: ok = R.drawable.ej_mood2_h; break;
			case 2: ok = R.drawable.ej_mood3_h; break;
			case 3: ok = R.drawable.ej_mood4_h; break;
			case 4: ok = R.drawable.ej_mood5_h; break;
		}
		return ok;
	}
	private void bindListeners() {
		this.backButton.setOnClickListener(new MoodListFinishListener(this));
		this.scrollView.setOverScrollListener(new MoodListScrollListener(this));
	}
	void confirmDelete(MoodInfo mod) {
		if (mod != null) {
			AccountInfo accountInfo = new AccountInfo().loadFromPrefs((Context) this);
			// A null or empty account name opens the login screen instead of the dialog.
			if (!(accountInfo.accountName == null || accountInfo.accountName.equals(""))) {
				CustomAlertDialog diaLogView = new CustomAlertDialog(this);
				diaLogView.setTitle(getString(R.string.alk_confirm_delete_mood_title));
				diaLogView.setMessage(getString(R.string.alk_mood_del_confirm_str));
				// The confirm listener gets the mood and the dialog; the cancel listener gets only
				// the dialog.
				diaLogView.setOkButton(getString(R.string.ok_string),
						new DeleteMoodConfirmListener(this, mod, diaLogView));
				diaLogView.setCancelButton(getString(R.string.cancel_string), new DismissMoodDialogListener(this, diaLogView));
				diaLogView.show();
			} else {
				startActivity(new Intent(this, AlkLoginActivity.class));
			}
		}
	}
}
