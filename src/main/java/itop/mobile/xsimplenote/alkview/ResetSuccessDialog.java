/*
 * Confirms a successful reset with a title, a message and an OK button in the import-info layout.
 * The themed constructor fills in these texts and styles the button. The plain context constructor
 * only finds the views, and the cancelable constructor does no setup, so context stays null. In
 * both working constructors the window takes 90% of the screen width and the button dismisses the
 * dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;
import valritor.note.drawable.DrawableUtil;

public class ResetSuccessDialog extends Dialog {
	
	private TextView titleView,infoView,finishButton;
	private int theme;
	private Context context;

	public ResetSuccessDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.alk_import_info_dlg);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		infoView = (TextView) findViewById(R.id.information);
		finishButton = (TextView) findViewById(R.id.finish);
		setWindowWidth();
		setListeners();
	}
	
	public ResetSuccessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public ResetSuccessDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_import_info_dlg);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		// This constructor sets the title, message and button texts; the plain one leaves the
		// layout's own text.
		titleView.setText(this.context.getString(R.string.alk_reset_success));
		infoView = (TextView) findViewById(R.id.information);
		infoView.setText(this.context.getString(R.string.alk_reset_password_msg));
		finishButton = (TextView) findViewById(R.id.finish);
		finishButton.setText(this.context.getString(R.string.ok_string));
		
		// The button background comes from DrawableUtil.resStateDrawable with the normal and
		// alternate drawables.
		finishButton.setBackgroundDrawable(
				DrawableUtil.resStateDrawable(context,
						R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
		setWindowWidth();
		setListeners();
	}
	
	private void setWindowWidth() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();  
        // Relies on context having been set; for example, a 720-pixel screen gives 648.
        params.width = (int) (0.9 * MediaUtils.getScreenWidth(context));  
        this.getWindow().setAttributes(params);
    }
	
	private void setListeners(){
		// Tapping finish only closes this dialog.
		finishButton.setOnClickListener(new ResetSuccessClickListener(this));
	}

}
