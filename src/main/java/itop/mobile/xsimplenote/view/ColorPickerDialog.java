/*
 * Shows a dialog for choosing a stroke width, previewed on a line view, and reports the chosen
 * width through OnWidthSelectedListener. onCreate inflates the layout, widens the window, fills
 * the views from the stored color and width, and then attaches the button and seek bar listeners.
 * Those listeners are separate classes that reach this dialog's package-private fields.
 * setColorAndWidth only changes the stored values, so it reaches the views only if it is called
 * before the dialog is first created.
 */
package itop.mobile.xsimplenote.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class ColorPickerDialog extends Dialog {

	LineView lineView = null; //线条实例显示

	TextView widthText = null; //显示线条宽度

	SeekBar seekBar = null; //选择宽度

	private Button defaultButton = null; //恢复默认宽度

	private Button okButton = null;
	private Button cancelButton = null;

	private Context context = null;

	/**
	 * Opaque black in ARGB. Together with width 10, these are the starting values that initViews
	 * copies into the preview line, the label and the seek bar.
	 */
	private int color = 0xFF000000; //默认为黑画笔
	private int width = 10; //默认宽度

	public interface OnWidthSelectedListener {
		void onWidthSelected(int width);
	};
	
	OnWidthSelectedListener listener = null;

	public ColorPickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ColorPickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ColorPickerDialog(Context context, int theme, OnWidthSelectedListener listener) {
		super(context, theme);
		this.listener  = listener;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_scrawl_line_dialog);
		// initViews must run before bindListeners, because the listeners are attached to the views
		// that it looks up.
		setupWindow();
		initViews();
		bindListeners();
	}
	
	private void setupWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		//设置宽度
		int screenWndwidth = MediaUtils.getScreenWidth(context);
		// The dialog takes 90% of the screen width: a 1080-pixel screen gives (int)(0.9 * 1080) =
		// 972.
		lp.width = (int) (0.9 * screenWndwidth);

		getWindow().setAttributes(lp);
	}
	
	private void initViews(){
		lineView = (LineView) findViewById(R.id.scrawl_fonts_user_line_id);
		widthText = (TextView) findViewById(R.id.scrawl_line_stroke_id);
		seekBar = (SeekBar) findViewById(R.id.scrawl_seekBar_id);
		defaultButton = (Button) findViewById(R.id.scrawl_default_btn_id);
		okButton = (Button) findViewById(R.id.ok_btn_id);
		cancelButton = (Button) findViewById(R.id.cancel_btn_id);
		
		lineView.setStrokeAndColor(width, color);
		lineView.setColor(color);
		widthText.setText(String.valueOf(width));
		seekBar.setProgress(width);
	}
	
	private void bindListeners(){
		defaultButton.setOnClickListener(new LineResetListener(this));
		okButton.setOnClickListener(new LineOkListener(this));
		cancelButton.setOnClickListener(new LineCancelListener(this));
		seekBar.setOnSeekBarChangeListener(new LineWidthSeekBarListener(this));
	}
	
	/**
	 * Only stores the values, because initViews reads them once during onCreate. Calling this
	 * after the dialog has been created does not update the views shown.
	 */
	public void setColorAndWidth(int color, int width){
		this.color = color;
		this.width = width;
	}
	
	public void setListener(OnWidthSelectedListener listener) {
		this.listener = listener;
	}
}
