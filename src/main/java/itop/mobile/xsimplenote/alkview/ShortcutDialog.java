/*
 * Shows a dialog of toggleable shortcut rows whose on/off states live in one five-flag array. Each
 * row has its own listener that flips one index (0 app, 1 create new, 2 reminder, 3 calendar, 4
 * navi) and repaints that row's icon. Finish dismisses the dialog and hands the array to the
 * ShortcutListener, while cancel only dismisses. Only the theme constructor looks up the views,
 * wires the listeners and sets the width, so the other constructors leave those fields null.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class ShortcutDialog extends Dialog {

	private Context context;
	
	private LinearLayout appLayout;
	private LinearLayout createNewLayout;
	
	private LinearLayout reminderLayout;
	private LinearLayout calendarLayout;
	
	private LinearLayout naviLayout;
	
	private TextView finishButton;
	private TextView cancelButton;

	/**
	 * All five flags start false and are never reset, so they carry over between shows of the same
	 * dialog; finish passes out this same array, not a copy.
	 */
	boolean[] selected = new boolean[5];
	
	ImageView appIcon;
	ImageView createNewIcon;
	
	ImageView reminderIcon;
	ImageView calendarIcon;
	
	ImageView naviIcon;
	
	public ShortcutDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.alk_shortcut_view);
	}
	
	public ShortcutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.alk_shortcut_view);
		setCanceledOnTouchOutside(true);

		// Views must be bound before listeners are attached, because bindClickListeners
		// dereferences the layout fields.
		bindViews();
		
		bindClickListeners();

		applyWidth();
	}

	public ShortcutDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void applyWidth() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog width is 90% of the screen width, truncated to an int; for example, 1080
		// pixels gives 972.
		params.width = (int) (MediaUtils.getScreenWidth(context) * 0.9);
		getWindow().setAttributes(params);
	}

	private void bindViews() {
		appLayout = (LinearLayout) findViewById(R.id.app);
		createNewLayout = (LinearLayout) findViewById(R.id.create_new);

		reminderLayout = (LinearLayout) findViewById(R.id.reminder);
		// Reminder and navi rows start hidden, so flags 2 and 4 stay false unless those rows are
		// made visible again.
		reminderLayout.setVisibility(View.GONE);
		
		calendarLayout = (LinearLayout) findViewById(R.id.calendar);
		naviLayout = (LinearLayout) findViewById(R.id.navi);
		naviLayout.setVisibility(View.GONE);
		
		appIcon = (ImageView) findViewById(R.id.app_icon);
		createNewIcon = (ImageView) findViewById(R.id.create_new_icon);
		
		reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
		calendarIcon = (ImageView) findViewById(R.id.calendar_icon);
		
		naviIcon = (ImageView) findViewById(R.id.navi_icon);
		
		finishButton = (TextView) findViewById(R.id.finish);
		cancelButton = (TextView) findViewById(R.id.cancel);
	}
	
	ShortcutListener listener;
	
	public void setListener(ShortcutListener listener) {
		this.listener = listener;
	}

	private void bindClickListeners() {
		appLayout.setOnClickListener(new AppToggleListener(this));
		createNewLayout.setOnClickListener(new CreateNewToggleListener(this));

		reminderLayout.setOnClickListener(new ReminderToggleListener(this));
		calendarLayout.setOnClickListener(new CalendarToggleListener(this));

		naviLayout.setOnClickListener(new NaviToggleListener(this));
		
		finishButton.setOnClickListener(new FinishClickListener3(this));
		
		cancelButton.setOnClickListener(new ShortcutCancelClickListener(this));
	}
	
	public static interface ShortcutListener {
		public void onSelected(boolean[] selected);
	}

}
