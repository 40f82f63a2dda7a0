/*
 * Shows six EJ_GraffitiButton swatches and tracks which one is selected, starting with black. All
 * buttons share one ColorToolbarClickListener built with this toolbar. selectColor maps an ARGB
 * int to a button id, then updates each button's overlay and selectedButton. colorButtons,
 * selectedButton, listener and locked are package-visible, and isLocked only reads locked.
 */
package valritor.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class EJ_GraffitiColorToolbar extends LinearLayout {

	private Context context;

	private EJ_GraffitiButton blackButton;
	private EJ_GraffitiButton blueButton;
	private EJ_GraffitiButton redButton;
	private EJ_GraffitiButton greenButton;
	private EJ_GraffitiButton yellowButton;
	private EJ_GraffitiButton pinkButton;
	List<EJ_GraffitiButton> colorButtons;
	EJ_GraffitiButton selectedButton;
	ColorSelectListener listener;
	boolean locked = false;

	public static final int colorBlack = 0xff000000;
	public static final int colorRed = 0xffff0000;
	public static final int colorBlue = 0xff0000ff;
	public static final int colorGreen = 0xff07d701;
	public static final int colorYellow = 0xff8400ff;
	public static final int colorPink = 0xffff00ff;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * bindClicks hands it to the buttons.
	 */
	private View.OnClickListener clickListener = new ColorToolbarClickListener(this);
	
	public EJ_GraffitiColorToolbar(Context context) {
		super(context);
		this.context = context;
		inflateButtons();
		bindClicks();
	}

	public EJ_GraffitiColorToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateButtons();
		bindClicks();
	}

	private void inflateButtons() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ej_view_graffiti_toolbar, this);
		blackButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_black_id);
		blackButton.setColorRes(R.drawable.ej_color_black);
		blackButton.setSelectedState(true);
		selectedButton = blackButton;
		blueButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_blue_id);
		blueButton.setColorRes(R.drawable.ej_color_blue);
		redButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_red_id);
		redButton.setColorRes(R.drawable.ej_color_red);
		greenButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_green_id);
		greenButton.setColorRes(R.drawable.ej_color_green);
		yellowButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_yellow_id);
		yellowButton.setColorRes(R.drawable.ej_color_grad);
		pinkButton = (EJ_GraffitiButton) findViewById(R.id.color_toolbar_pink_id);
		pinkButton.setColorRes(R.drawable.ej_color_pink);

		// selectColor walks this list, so a button left out of it would never be selected or
		// deselected there.
		colorButtons = new ArrayList<EJ_GraffitiButton>();
		colorButtons.add(blackButton);
		colorButtons.add(blueButton);
		colorButtons.add(redButton);
		colorButtons.add(greenButton);
		colorButtons.add(yellowButton);
		colorButtons.add(pinkButton);
	}

	private void bindClicks() {
		 blackButton.setOnClickListener(clickListener);
		 blueButton.setOnClickListener(clickListener);
		 redButton.setOnClickListener(clickListener);
		 greenButton.setOnClickListener(clickListener);
		 yellowButton.setOnClickListener(clickListener);
		 pinkButton.setOnClickListener(clickListener);
	}

	public void selectColor(int color) {
		int selecteId;
		// The case labels are the public color constants, so only exact ARGB values match.
		// 0xff000000 picks black, while a value such as 0xfe000000 falls to the default.
		switch (color) {
		case colorBlack:
			selecteId = R.id.color_toolbar_black_id;
			break;
		case colorRed:
			selecteId = R.id.color_toolbar_red_id;
			break;
		case colorBlue:
			selecteId = R.id.color_toolbar_blue_id;
			break;
		case colorGreen:
			selecteId = R.id.color_toolbar_green_id;
			break;
		case colorYellow:
			selecteId = R.id.color_toolbar_yellow_id;
			break;
		case colorPink:
			selecteId = R.id.color_toolbar_pink_id;
			break;
		default:
			// With -1 no button id matches, so every overlay turns off while selectedButton keeps
			// its previous button.
			selecteId = -1;
			break;
		}
		
		for (EJ_GraffitiButton btn : colorButtons) {
			if (selecteId == btn.getId()) {
				btn.setSelectedState(true);
				selectedButton = btn;
			} else {
				btn.setSelectedState(false);
			}
		}
	}

	public boolean isLocked() {
		return locked;
	}
	
	public void setColorSelectListener(ColorSelectListener listener){
		this.listener = listener;
	}
	
	
	/**
	 * 颜色选择回调接口
	 */
	public static interface ColorSelectListener{
		void onColorChanged(int color);
	}

}
