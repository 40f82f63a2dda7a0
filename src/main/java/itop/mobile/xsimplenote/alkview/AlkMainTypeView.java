/*
 * Builds a type menu with four icons, a toggle button, a highlight image and an inner menu layout.
 * Initialisation resets the open state, inflates the layout, tags the icons menu_1 to menu_4 and
 * sets their images. It then attaches listener objects built with this view: one listener shared
 * by all four icons, and others for the toggle and the menu layout. The open flag, state counter,
 * start and end coordinates and animating flag have package access, and animateMenu reads them to
 * choose a slide.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

/**
 * 便签类型菜单控件
 * 
 */
public class AlkMainTypeView extends LinearLayout {

	private static final int NO_SELECTION = -1;
	private static final int FIRST_INDEX = 1;
	private static final int ANIM_THRESHOLD = 16;

	private ImageView textNoteIcon;
	private ImageView scrawlIcon;
	private ImageView sketchIcon;
	private ImageView remindIcon;
	int menuStartX;
	int menuState;
	private int selectedIndex;
	int menuEndX;
	int menuStartY;
	int menuEndY;
	boolean menuOpened;

	AlkLinearLayout menuLayout;
	private ImageView menuButton;
	private ImageView highlightIcon;
	boolean animating;
	/**
	 * Five drawable slots that updateIcons indexes into.
	 */
	private int[] iconResIds = new int[] {
			R.drawable.about_top_bk, R.drawable.about_top_bk,
			R.drawable.about_top_bk, R.drawable.about_top_bk,
			R.drawable.about_top_bk };

	public AlkMainTypeView(Context context) {
		super(context);
		resetState();
		initViews();
		setListeners();
	}

	public AlkMainTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
		initViews();
		setListeners();
	}

	/**
	 * Only the open flag and the state counter are reset; selectedIndex keeps its default of 0.
	 */
	private void resetState() {
		menuOpened = false;
		menuState = 0;
	}

	/**
	 * Inflates the menu's own layout into this view, then looks up its children.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.alk_main_type_view, this);
		textNoteIcon = (ImageView) findViewById(R.id.menu_textnote);
		scrawlIcon = (ImageView) findViewById(R.id.menu_scawl);
		sketchIcon = (ImageView) findViewById(R.id.menu_sketch);
		remindIcon = (ImageView) findViewById(R.id.menu_remind);
		// The tags give the four icons, which share one click listener, distinct string values.
		textNoteIcon.setTag("menu_1");
		scrawlIcon.setTag("menu_2");
		sketchIcon.setTag("menu_3");
		remindIcon.setTag("menu_4");
		menuLayout = (AlkLinearLayout) findViewById(R.id.layout_menu);
		menuButton = (ImageView) findViewById(R.id.menu_btn);
		highlightIcon = (ImageView) findViewById(R.id.menu_high);

		updateIcons();
	}

	/**
	 * iconClickListener and animationListener are declared at the end of the class, but as field
	 * initialisers they run before any constructor body, so they are already set when this runs.
	 */
	private void setListeners() {
		menuLayout.setListener(new TypeLayoutListener(this));
		menuButton.setOnClickListener(new TypeToggleListener(this));
		textNoteIcon.setOnClickListener(iconClickListener);
		scrawlIcon.setOnClickListener(iconClickListener);
		sketchIcon.setOnClickListener(iconClickListener);
		remindIcon.setOnClickListener(iconClickListener);
	}

	/**
	 * Starts at slot 0, or at slot 1 when selectedIndex is 0, and moves up one slot after an icon
	 * only when the current slot equals selectedIndex. With selectedIndex at 0, index becomes 1
	 * and never equals 0 again, so all four icons show iconResIds[1]. With selectedIndex at 2, all
	 * four show iconResIds[0].
	 */
	private void updateIcons() {
		int index = 0;
		if (0 == selectedIndex) {
			index = 1;
		}
		textNoteIcon.setImageResource(iconResIds[index]);
		if (index == selectedIndex) {
			index++;
		}
		scrawlIcon.setImageResource(iconResIds[index]);
		if (index == selectedIndex) {
			index++;
		}
		sketchIcon.setImageResource(iconResIds[index]);
		if (index == selectedIndex) {
			index++;
		}
		remindIcon.setImageResource(iconResIds[index]);
	}

	/**
	 * Does nothing unless menuOpened is true. TranslateAnimation takes fromX, toX, fromY and toY.
	 * When menuState equals 16, the layout therefore moves only vertically, from menuEndX to
	 * menuEndY, and is set GONE right after the animation starts. Otherwise it moves only
	 * horizontally, from menuEndX to menuEndY. Both slides run for 1000 ms and report to the same
	 * animation listener.
	 */
	public void animateMenu() {
		if (menuOpened) {
			TranslateAnimation anim;
			Animation.AnimationListener listener = animationListener;
			if (menuState == ANIM_THRESHOLD) {
				anim = new TranslateAnimation(0, 0, menuEndX + 0, menuEndY + 0);
				anim.setDuration(1000);
				anim.setAnimationListener(listener);
				menuLayout.startAnimation(anim);
				menuLayout.setVisibility(GONE);
			} else {
				anim = new TranslateAnimation(menuEndX, menuEndY, 0, 0);
				anim.setDuration(1000);
				anim.setAnimationListener(listener);
				menuLayout.startAnimation(anim);
			}

		}
	}

	private Animation.AnimationListener animationListener = new TypeAnimationListener(
			this);

	private OnClickListener iconClickListener = new TypeMenuClickListener(this);
}
