/*
 * Shows a list of text actions in a dialog and reports the chosen position to an optional
 * listener. The constructors only store items, title and listener. The views are built in
 * onCreate, which inflates the layout, sets the title, attaches an ActionAdapter and then sets an
 * item-click listener on the list. Both the adapter callback and the list click pass the position
 * to the listener, if there is one, and then dismiss the dialog.
 */
package valritor.note.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import valritor.note.adapter.ActionAdapter;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.view.MyListView;

/**
 * Item Operate Dialog
 * 
 * 
 */
public class OperActionDialog extends Dialog {

	/**
	 * May be null; each selection path checks it before calling, and dismisses the dialog either
	 * way.
	 */
	OnActionSelectedListener listener = null;

	private String[] items = null;
	private ActionAdapter adapter = null;
	private String title = null;

	private TextView titleView = null;
	private MyListView listView = null;

	private Context context = null;

	public OperActionDialog(Context context) {
		this(context, null, null);
	}

	/**
	 * Constructor with selectedListener
	 * 
	 * @param context
	 * @param items
	 * @param title
	 * @param listener
	 */
	public OperActionDialog(Context context, String[] items, String title,
			OnActionSelectedListener listener) {
		super(context, R.style.transparent);
		this.context = context;

		this.items = items;
		this.listener = listener;
		this.title = title;

		// A touch outside the dialog cancels it without any call to the listener.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Constructor with title
	 * 
	 * @param context
	 * @param items
	 * @param title
	 */
	public OperActionDialog(Context context, String[] items, String title) {
		this(context, items, title, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ej_oper_action_dlg);
		initViews();

		setListeners();
	}

	/**
	 * initViews
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_view_id);
		// A null or empty title leaves whatever text the layout gives the title view.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		listView = (MyListView) this.findViewById(R.id.listview_id);
		// Items are handed to the adapter as given; a selection there reports its position the
		// same way the list click below does.
		adapter = new ActionAdapter(context, items,
				new ActionAdapter.ActionSelectListener() {

					@Override
					public void onActionSelected(int position) {
						if (listener != null) {
							listener.onItemSelected(position);
						}
						// Close dialog
						OperActionDialog.this.dismiss();
					}

				});
		listView.setAdapter(adapter);

	}

	/**
	 * setListeners
	 */
	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onItemSelected(position);
				}
				// Close the dialog
				OperActionDialog.this.dismiss();
			}
		});
	}

	/**
	 * OnActionSelectedListener interface
	 */
	public interface OnActionSelectedListener {
		void onItemSelected(int position);
	}

}
