/*
 * Shows a password-reset success message using the import-info layout. The themed constructor sets
 * the title, message and button texts plus the button background. The context-only constructor
 * just looks the views up, and the cancelable one sets up nothing and leaves context null. Both
 * set-up constructors size the window to 90% of the screen width and make the finish button close
 * the dialog.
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

public class ResetPwdSuccessDialog extends Dialog {
	
	private TextView titleView,infoView,finishButton;
	private int theme;
	private Context context;

	public ResetPwdSuccessDialog(Context context) {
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
	
	public ResetPwdSuccessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public ResetPwdSuccessDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_import_info_dlg);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		// Texts are set only in this constructor; the context-only one shows whatever the layout
		// holds.
		titleView.setText(this.context.getString(R.string.toast_reset_pwd_success_str));
		infoView = (TextView) findViewById(R.id.information);
		infoView.setText(this.context.getString(R.string.ej_unlogin_tips));
		finishButton = (TextView) findViewById(R.id.finish);
		finishButton.setText(this.context.getString(R.string.alk_confirm));
		
		// Gives the finish button a background that DrawableUtil builds from its two drawables.
		finishButton.setBackgroundDrawable(
				DrawableUtil.resStateDrawable(context,
						R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
		setWindowWidth();
		setListeners();
	}
	
	private void setWindowWidth() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();  
        // For example, a 1080-pixel screen gives a window 972 pixels wide; this needs context, so
        // the cancelable constructor never calls it.
        params.width = (int) (0.9 * MediaUtils.getScreenWidth(context));  
        this.getWindow().setAttributes(params);
    }
	
	private void setListeners(){
		// The only listener, which closes the dialog on a finish tap.
		finishButton.setOnClickListener(new ResetPwdSuccessClickListener(this));
	}

}
