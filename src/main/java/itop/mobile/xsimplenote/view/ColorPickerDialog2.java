/*
 * Shows a color chooser made of a picker view and seven preset swatches, and reports the picker's
 * color to OnColorSelectedListener when OK is pressed. onCreate inflates the layout, sets the
 * window to 90% of the screen width, looks up the views, loads the stored starting color into the
 * picker and then attaches listeners. Each swatch listener calls selectColorByView, which maps the
 * view id to a fixed ARGB value and pushes it into the picker. The OK listener reads the picker
 * view, not this class's color field.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class ColorPickerDialog2 extends Dialog {

	Context context;
	
	ImageView blackImage = null;
	ImageView redImage  = null;
	ImageView yellowImage = null;
	ImageView greenImage = null;
	ImageView cyanImage = null;
	ImageView blueImage = null;
	ImageView purpleImage = null;
	
	ColorPickerView colorPicker = null;
	
	private Button okButton = null;
	private Button cancelButton = null;
	
	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}
	
	OnColorSelectedListener listener = null;
	private String title;
	private int color ;
	
	public ColorPickerDialog2(Context context, String title, OnColorSelectedListener listener) {
		// -0x1000000 is the int 0xFF000000, opaque black, which becomes the starting color.
		this(context, -0x1000000, title, listener);
	}
	
	public ColorPickerDialog2(Context context, int color, String title, OnColorSelectedListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.color = color;
		this.title = title;
	}

	public ColorPickerDialog2(Context context, int color, String title, int theme, OnColorSelectedListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.color = color;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.scrawl_color_picker_tool_dlg);
		 setupWindow();
		 initViews();
		 setTitleText(title);
		 bindListeners();
	}
	
	private void setupWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		//设置宽度
		int screenWndwidth = MediaUtils.getScreenWidth(context);
		lp.width = (int) (0.9 * screenWndwidth);

		getWindow().setAttributes(lp);
	}
	
	private void initViews(){
		colorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		blackImage = (ImageView) findViewById(R.id.color_black_id);
		redImage = (ImageView) findViewById(R.id.color_red_id);
		yellowImage = (ImageView) findViewById(R.id.color_yellow_id);
		greenImage = (ImageView) findViewById(R.id.color_green_id);
		cyanImage = (ImageView) findViewById(R.id.color_cyan_id);
		blueImage = (ImageView) findViewById(R.id.color_blue_id);
		purpleImage = (ImageView) findViewById(R.id.color_purple_id);

		okButton = (Button) findViewById(R.id.ok_btn_id);
		cancelButton = (Button) findViewById(R.id.cancel_btn_id);
		// The OK and cancel listeners are attached here. The picker and swatch listeners are
		// attached later, in bindListeners.
		okButton.setOnClickListener(new ColorOkListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		applyInitialColor();
	}
	
	private void applyInitialColor(){
		colorPicker.setColor(color);
	}
	
	private void bindListeners(){
		colorPicker.setOnColorChangedListener(new ColorPickedListener(this));
		blackImage.setOnClickListener(new PresetOneClickListener(this));
		redImage.setOnClickListener(new PresetTwoClickListener(this));
		yellowImage.setOnClickListener(new PresetThreeClickListener(this));
		greenImage.setOnClickListener(new PresetFourClickListener(this));
		cyanImage.setOnClickListener(new PresetFiveClickListener(this));
		blueImage.setOnClickListener(new PresetSixClickListener(this));
		purpleImage.setOnClickListener(new ColorPurpleListener(this));
	}
	
	void selectColorByView(ImageView iv) {

		// Black is the fallback, so an ImageView whose id matches no case below selects
		// 0xFF000000.
		int color = 0xFF000000;

		switch (iv.getId()) {

			case R.id.color_black_id:
				color = 0xFF000000;
				break;
			case R.id.color_red_id:
				color = 0xFFFF0000;
				break;
			case R.id.color_yellow_id:
				color = 0xFFFFFF00;
				break;
			case R.id.color_green_id:
				color = 0xFF00FF00;
				break;
			case R.id.color_cyan_id:
				color = 0xFF00FFFF;
				break;
			case R.id.color_blue_id:
				color = 0xFF0000FF;
				break;
			case R.id.color_purple_id:
				color = 0xFFB555FF;
				break;

		}

		applyColor(color);
	}

	/**
	 * Changes only the picker view, not the stored color field, so getColor still returns the
	 * starting color.
	 */
	private void applyColor(int color) {
		colorPicker.setColor(color);
	}

	public String getTitleText() {
		return title;
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	/**
	 * Returns the starting color given to the constructor or to setColor, not the color the user
	 * picked; the picked color is read from colorPicker.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * After onCreate this no longer reaches the picker, because only applyInitialColor copies the
	 * field into it.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public OnColorSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}
	
}
