/*
 * A LinearLayout with two text options, calendar and show mode, inflated from a layout; each text
 * gets its own click listener object built around this view. The listener field holds a
 * PromptItemListener, null until setListener, and the ITEM_ constants number the options 1 and 2
 * in the order they are bound.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 时间选择，网格展示，
 * 
 */
public class AlkMainPromptMoreView extends LinearLayout {

	PromptItemListener listener;
	private TextView calendarText;
	private TextView showModeText;

	public final static int ITEM_CALENDAR = 1;
	public final static int ITEM_SHOW_MODE = 2;

	private Context context;

	public AlkMainPromptMoreView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		listener = null;
		initViews();
		bindListeners();
	}

	public AlkMainPromptMoreView(Context context) {
		super(context);
		this.context = context;
		listener = null;
		initViews();
		bindListeners();
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.alk_main_prompt_more_view, this);
		calendarText = (TextView) findViewById(R.id.alk_calendar);
		showModeText = (TextView) findViewById(R.id.show_mode);
	}

	/**
	 * Must follow initViews, which assigns the two texts.
	 */
	public void bindListeners() {
		calendarText.setOnClickListener(new PromptFirstClickListener(this));
		showModeText.setOnClickListener(new PromptSecondClickListener(this));
	}

	// setListeners
	public void setListener(PromptItemListener listener) {
		this.listener = listener;
	}

	public interface PromptItemListener {
		void onPromptOptionSelected(int item);
	}

}
