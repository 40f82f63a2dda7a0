/*
 * Shows a focusable popup with a remind icon and a calendar icon, placed above or below an anchor
 * view. The constructor reads the screen size, fetches the note database from the application,
 * inflates the content layout and binds both icon handlers. The remind icon starts a prompt list
 * activity. The calendar icon tries two package names for a launch intent and, if neither
 * resolves, offers a download page in a confirm dialog. Both handlers dismiss the popup
 * afterwards.
 */
package valritor.note.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import tallaLio.easynote.stuffnreminder.EasyNotePromptListActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginPopupWindow extends PopupWindow {
	protected final int itemSpacing = 10;

	Context context = null;

	private int gravity = Gravity.NO_GRAVITY;

	/**
	 * Set true only by setDirs with a non-empty list; it gates the refresh in showAnchoredAt.
	 */
	private boolean hasData;
	private List<NoteDirInfo> dirs = new ArrayList<NoteDirInfo>();

	private int screenWidth;
	private int screenHeight;

	private PluginPopupCallback callback;

	private LinearLayout contentLayout = null;

	private TextView remindLabel = null;
	private TextView extraLabel = null;
	
	ImageView remindIcon;
	ImageView calendarIcon;
	
	private EJ_NoteDB noteDb;
	
	private Rect anchorRect = new Rect();
	private int yOffset = 0;
	private final int[] location = { 0, 0 };

	public PluginPopupWindow(Context context, int w, int h) {
		super(context);

		this.context = context;

		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		screenWidth = MediaUtils.getScreenWidth(context);
		screenHeight = MediaUtils.getScreenHeight(context);

		this.noteDb = ValritorApplication.getInstance().getNoteDb();

		// PopupWindow needs a non-null background so that outside touches and the back key can
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());// Set the background
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.ej_plugin_dlg, null);

		setContentView(contentLayout);
		setWidth(w);
		setHeight(h);

		remindIcon = (ImageView) getContentView().findViewById(
				R.id.remind_icon);
		calendarIcon = (ImageView) getContentView().findViewById(
				R.id.calendar_icon);

		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		bindClickListeners();
	}


	public PluginPopupWindow(Context context) {
		this(context, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void bindClickListeners() {
		remindIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent remindIntent = new Intent(context, EasyNotePromptListActivity.class);
				context.startActivity(remindIntent);
				dismiss();
			}
		});
		
		calendarIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher entry, so a null here moves on to the second package name.
				Intent startCalendarIntent = context.getPackageManager()
						.getLaunchIntentForPackage("TallaLio.EasyNote.Calendar");
				if (startCalendarIntent != null) {
					// The transition override that follows casts the context, so this branch needs
					// the popup to be built with an Activity context.
					context.startActivity(startCalendarIntent);	
					((Activity)context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
				} else {

					Intent calendarIntent = context.getPackageManager()
							.getLaunchIntentForPackage(
									"tallaLio.easyNote.calendar");
					if (calendarIntent != null) {
						context.startActivity(calendarIntent);
						((Activity)context).overridePendingTransition(R.anim.activity_open_enter_right_slide, R.anim.activity_open_exit_right_slide);
					} else {

						// Show Download dialog

						String downloadUrl = "http://en.notes-vendor.example/p/d!c";
						specialFunDownLoad(downloadUrl,
								context.getString(R.string.alk_calendar));
					}
				}
				// Runs after any of the three outcomes; on the download path the confirm dialog
				// stays up on its own.
				dismiss();
			}
		});		
	}
	
	/**
	 * Shows a confirm dialog titled with name: OK opens url through AppUtils and closes the
	 * dialog, Cancel only closes it. Both parameters are final so that the listeners can capture
	 * them.
	 */
	private void specialFunDownLoad(final String url, final String name) {
		final CustomAlertDialog downloadDialog = new CustomAlertDialog(context);
		downloadDialog.setTitle(name);
		downloadDialog.setMessage(context.getString(R.string.alk_is_download));

		downloadDialog.setOkButton(context.getString(R.string.ok_string),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.openWebPage(url, context);
						downloadDialog.dismiss();
					}
				});

		downloadDialog.setCancelButton(
				context.getString(R.string.cancel_string),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadDialog.dismiss();
					}
				});

		downloadDialog.show();
	}

	public class ViewHolder {
		public ImageView iconView = null;
		public TextView titleView;
		public TextView subtitleView = null;
		public ImageView badgeView = null;
	}

	/**
	 * Sets the background of the inflated content layout, not the popup's own background drawable.
	 */
	public void setBackgroundResource(int resId) {
		if (contentLayout != null) {
			contentLayout.setBackgroundResource(resId);
		}
	}
	
	/**
	 * Places the popup at the anchor's left screen edge, just above or just below it. Above uses
	 * BOTTOM|LEFT, so yOffset counts up from the screen bottom: a screen height of 1920 with the
	 * anchor top at 1700 gives 220, which puts the popup's bottom on the anchor's top. Below uses
	 * no gravity, so yOffset counts from the top: 1700 plus an 80 px anchor height gives 1780, the
	 * anchor's bottom.
	 */
	public void showAnchoredAt(View anchor, boolean above) {
		anchor.getLocationOnScreen(location);
		
		if (above) {
			yOffset = screenHeight - location[1];
			gravity = Gravity.BOTTOM | Gravity.LEFT;
		} else {
			yOffset = location[1] + anchor.getHeight();
			gravity = Gravity.NO_GRAVITY;
		}

		if (hasData) {
			this.noteDb = ValritorApplication.getInstance().getNoteDb();
			refreshContent();
		}

		int width = location[0];
		showAtLocation(anchor, gravity, width, yOffset);
		setFocusable(true);
	}
	
	private void refreshContent() {
	}

	/**
	 * A null or empty list is ignored, keeping the earlier entries and flag; otherwise the list's
	 * elements replace the stored ones.
	 */
	public void setDirs(List<NoteDirInfo> list) {
		if (list != null && !list.isEmpty()) {
			dirs.clear();
			dirs.addAll(list);

			hasData = true;
		}
	}

	public void setCallback(PluginPopupCallback callback) {
		this.callback = callback;
	}

	public interface PluginPopupCallback {
		void onSelected(int index);

		void onCancel();
		
		void onConfirm();
	}
}
