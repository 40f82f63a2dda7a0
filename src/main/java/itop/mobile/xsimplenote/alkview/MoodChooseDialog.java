/*
 * Dialog for picking one of five moods plus an optional description. initViews puts the five icons
 * into moodViews and pairs each index with a highlighted icon and a normal selector drawable.
 * selectMood repaints the icons so only the chosen index is highlighted, and it records that
 * index. Separate click listeners call selectMood and swap the text hint, and the save listener
 * later reads selectedMood, moodText and moodInfo. setContentView must run before initViews,
 * because findViewById searches the layout just set.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.data.MoodInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class MoodChooseDialog extends Dialog {

	private ImageView mood1View;
	private ImageView mood2View;
	private ImageView mood3View;
	private ImageView mood4View;
	private ImageView mood5View;

	/**
	 * Read by the save listener as the description; its hint follows the selected mood.
	 */
	EditText moodText;
	private TextView cancelView;
	private TextView finishView;

	Context context;

	/**
	 * Index 0 to 4 into moodViews and both icon arrays; it starts at 0 through initViews.
	 */
	int selectedMood;

	/**
	 * One instance per dialog, created in initViews; selectMood sets its type, and the save
	 * listener fills in the rest.
	 */
	MoodInfo moodInfo;

	/**
	 * moodViews, selectedIcons and unselectedIcons are parallel: index i refers to the same mood
	 * in all three.
	 */
	private ImageView[] moodViews = new ImageView[5];

	private int[] selectedIcons = new int[5];

	private int[] unselectedIcons = new int[5];

	/**
	 * Order matters: layout, then views, then window width, then listeners, because the listeners
	 * are attached to views found in initViews.
	 */
	public MoodChooseDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.alk_mood_choose_dlg);
		setCanceledOnTouchOutside(true);
		initViews();
		setDialogWidth();
		bindListeners();
	}

	public MoodChooseDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Same setup as the first constructor, but with the given theme.
	 */
	public MoodChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_mood_choose_dlg);
		setCanceledOnTouchOutside(true);
		initViews();
		setDialogWidth();
		bindListeners();
	}

	/**
	 * The dialog is 90% of the screen width, cut to an int; for example, 1080 px becomes 972.
	 */
	private void setDialogWidth() {
		android.view.WindowManager.LayoutParams para = getWindow()
				.getAttributes();
		int width = (int) (MediaUtils.getScreenWidth(context) * 0.9);
		para.width = width;
		getWindow().setAttributes(para);
	}

	private void initViews() {
		moodInfo = new MoodInfo();
		mood1View = (ImageView) findViewById(R.id.mood_1);
		mood2View = (ImageView) findViewById(R.id.mood_2);
		mood3View = (ImageView) findViewById(R.id.mood_3);
		mood4View = (ImageView) findViewById(R.id.mood_4);
		mood5View = (ImageView) findViewById(R.id.mood_5);
		moodText = (EditText) findViewById(R.id.mood_text);
		cancelView = (TextView) findViewById(R.id.cancel);
		finishView = (TextView) findViewById(R.id.finish);

		moodViews[0] = mood1View = (ImageView) findViewById(R.id.mood_1);
		moodViews[1] = mood2View = (ImageView) findViewById(R.id.mood_2);
		moodViews[2] = mood3View = (ImageView) findViewById(R.id.mood_3);
		moodViews[3] = mood4View = (ImageView) findViewById(R.id.mood_4);
		moodViews[4] = mood5View = (ImageView) findViewById(R.id.mood_5);

		selectedIcons[0] = R.drawable.ej_mood1_h;
		selectedIcons[1] = R.drawable.ej_mood2_h;
		selectedIcons[2] = R.drawable.ej_mood3_h;
		selectedIcons[3] = R.drawable.ej_mood4_h;
		selectedIcons[4] = R.drawable.ej_mood5_h;

		unselectedIcons[0] = R.drawable.alk_mood1_selector;
		unselectedIcons[1] = R.drawable.alk_mood2_selector;
		unselectedIcons[2] = R.drawable.alk_mood3_selector;
		unselectedIcons[3] = R.drawable.alk_mood4_selector;
		unselectedIcons[4] = R.drawable.alk_mood5_selector;

		cancelView.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_box_down_leftbg,
				R.drawable.ej_box_down_leftbg_h));
		finishView.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_box_down_rightbg,
				R.drawable.ej_box_down_rightbg_h));

		// Mood 0 is preselected and its prompt shown as the hint before the user picks anything.
		selectMood(0);

		moodText.setHint(getMoodContent(0));
	}

	private void bindListeners() {
		mood1View.setOnClickListener(new MoodOneClickListener(this));
		mood2View.setOnClickListener(new MoodTwoClickListener(this));
		mood3View.setOnClickListener(new MoodThreeClickListener(this));
		mood4View.setOnClickListener(new MoodFourClickListener(this));
		mood5View.setOnClickListener(new MoodFiveClickListener(this));

		cancelView.setOnClickListener(new MoodCancelClickListener(this));
		finishView.setOnClickListener(new MoodSaveClickListener(this));
	}

	/**
	 * Example: selectMood(2) shows selectedIcons[2] on the third icon and the selector drawables
	 * on the other four. A value outside 0 to 4 matches no index, so all five show unselected
	 * icons.
	 */
	final void selectMood(int mood) {
		selectedMood = mood;
		moodInfo.moodType = selectedMood;
		for (int i = 0; i < moodViews.length; i++) {
			if (selectedMood == i) {
				moodViews[i].setImageResource(selectedIcons[i]);
			} else {
				moodViews[i].setImageResource(unselectedIcons[i]);
			}
		}
	}

	/**
	 * Maps indices 0 to 4 to their localized prompts; any other value returns the empty string.
	 */
	final String getMoodContent(int mood) {
		String string = "";
		switch (mood) {
		case 0:
			string = context.getString(R.string.alk_mood_content0);
			break;
		case 1:
			string = context.getString(R.string.alk_mood_content1);
			break;
		case 2:
			string = context.getString(R.string.alk_mood_content2);
			break;
		case 3:
			string = context.getString(R.string.alk_mood_content3);
			break;
		case 4:
			string = context.getString(R.string.alk_mood_content4);
			break;
		}
		return string;
	}

}
