/*
 * Renders a row of four text tabs and tracks which one is highlighted. Construction inflates the
 * tab layout into this view, gives every tab the same selector background, then gives each tab its
 * own click listener object built with this view. selectTab moves the highlight drawable onto one
 * tab and puts the selector back on the other three. The change listener is only stored here, in a
 * field with package access.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class AlkMainPromptTitleView extends LinearLayout {

	/**
	 * Each tab is looked up from the inflated layout, so these fields stay null until initViews
	 * runs, and selectTab and the click setup depend on them being set.
	 */
	private TextView allTab, unfinishTab, repeatTab, finishTab;
	OnPromptChangeListener listener;
	private Context context;

	/**
	 * Both constructors run initViews before setTabClickListeners because the listeners are
	 * attached to the tab fields that initViews fills.
	 */
	public AlkMainPromptTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		setTabClickListeners();
	}

	/**
	 * This constructor inflates the layout and binds clicks in the same way as the attribute
	 * constructor, so the tab fields are set before selectTab is called.
	 */
	public AlkMainPromptTitleView(Context context) {
		super(context);
		this.context = context;
		initViews();
		setTabClickListeners();
	}

	private void initViews() {
		// Inflating with this view as root attaches the layout's children here, which the
		// findViewById calls below need in order to find the tabs.
		LayoutInflater.from(context).inflate(R.layout.alk_main_prompt_title_view, this);
		setBackgroundResource(R.drawable.alk_main_prompt_title_bg);
		// All four tabs start with the selector drawable, so none is highlighted until selectTab
		// is called.
		allTab = (TextView) findViewById(R.id.alk_prompt_all);
		allTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);

		unfinishTab = (TextView) findViewById(R.id.alk_prompt_unfinish);
		unfinishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
		repeatTab = (TextView) findViewById(R.id.alk_prompt_repeat);
		repeatTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
		finishTab = (TextView) findViewById(R.id.alk_prompt_finish);
		finishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
	}

	private void setTabClickListeners() {
		allTab.setOnClickListener(new TitleFirstClickListener(this));
		unfinishTab.setOnClickListener(new TitleSecondClickListener(this));
		repeatTab.setOnClickListener(new TitleThirdClickListener(this));
		finishTab.setOnClickListener(new TitleFourthClickListener(this));
	}

	/**
	 * Maps 0 to the all tab, 1 to unfinished, 2 to repeat and 3 to finished. For example,
	 * selectTab(2) gives repeatTab the highlight drawable and the other three the selector. Any
	 * other index changes no background.
	 */
	public void selectTab(int index) {
		if (index == 0) {
			allTab.setBackgroundResource(R.drawable.alk_main_prompt_title_h);
			unfinishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			repeatTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			finishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
		} else if (index == 1) {
			allTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			unfinishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_h);
			repeatTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			finishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
		} else if (index == 2) {
			allTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			unfinishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			repeatTab.setBackgroundResource(R.drawable.alk_main_prompt_title_h);
			finishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
		} else if (index == 3) {
			allTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			unfinishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			repeatTab.setBackgroundResource(R.drawable.alk_main_prompt_title_selector);
			finishTab.setBackgroundResource(R.drawable.alk_main_prompt_title_h);
		}
	}

	/**
	 * Replaces any earlier listener, and a null argument clears it.
	 */
	public void setOnPromptChangeListener(OnPromptChangeListener listener) {
		this.listener = listener;
	}

	public interface OnPromptChangeListener {
		public void onTitleItemSelected(int index);
	}

}
