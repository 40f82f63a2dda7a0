/*
 * Shows a titled message dialog that closes on a tap outside it or on its finish view, and can
 * include a note count. The full constructor fills in the title and text. The context-only
 * constructor instead gives the finish view a pressed-state background. Both constructors size the
 * window to 90% of screen width and attach the dismiss listener.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import valritor.note.drawable.DrawableUtil;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class ImportInfoDialog extends Dialog {

	private TextView titleView;
	private TextView informationView;
	private TextView finishView;
	private int noteCount;
	private Context context;
	
	private void adjustWidth() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On a 1080-pixel-wide screen this gives 972; the cast drops any fraction.
		lp.width = (int) (0.9 * MediaUtils.getScreenWidth(context));
		getWindow().setAttributes(lp);
	}

	/**
	 * Unlike the other two constructors, this one sets no layout, views or context.
	 */
	public ImportInfoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ImportInfoDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.alk_import_info_dlg);
		this.setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		informationView = (TextView) findViewById(R.id.information);
		
		finishView = (TextView) findViewById(R.id.finish);
		finishView.setBackgroundDrawable(
				DrawableUtil.resStateDrawable(
						this.context,
						R.drawable.ej_box_down_rightbg,
						R.drawable.ej_box_down_rightbg_h));
		
		adjustWidth();
		bindFinish();
	}

	public ImportInfoDialog(Context context, int theme, String title,
			String information, int noteCount) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_import_info_dlg);
		this.setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		informationView = (TextView) findViewById(R.id.information);
		titleView.setText(title);
		informationView.setText(information);
		// -1 means no count, and the information text then stays as given. Otherwise a blank line
		// follows, then the note-files label and the count.
		if (noteCount != -1) {
			informationView.append("\n\n"  + this.context.getString(R.string.ej_note_files)
					+ noteCount);
		}
		finishView = (TextView) findViewById(R.id.finish);
	   
		adjustWidth();
		bindFinish();
	}

	private void bindFinish() {
		finishView.setOnClickListener(new InfoDialogDismissListener(this));
	}
}
