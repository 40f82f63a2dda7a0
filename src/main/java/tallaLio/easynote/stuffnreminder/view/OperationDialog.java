/*
 * Shows a menu dialog of up to four rows, each an icon plus a label, and reports the picked row
 * through an OperationListener. Callers store icons, texts and enabled flags before the dialog is
 * first shown, because onCreate looks up the views, pushes the stored values through refreshViews
 * and only then makes disabled rows unclickable. One shared OperationClickListener serves all four
 * rows and tells them apart by view id. setIconAndText switches to a one-row form in which rows
 * two to four are hidden.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;

/**
 * 带四个操作项的对话框
 */
public class OperationDialog extends Dialog {

	/**
	 * 具体的操作项为分享，重命名，删除，全部删除。
	 */
	public enum OperationType {OPER_SHARE, OPER_RENAME, OPER_DEL, OPER_DELALL}

	private LinearLayout firstRow = null;  //分享所在的LinearLayout
	private LinearLayout secondRow = null;  //重命名所在的LinearLayout
	private LinearLayout thirdRow = null; //删除所在的LinearLayout
	private LinearLayout fourthRow = null;  //全部删除所在的LinearLayout
	private ImageView firstIcon = null;
	private ImageView secondIcon = null;
	private ImageView thirdIcon = null;
	private ImageView fourthIcon = null;
	private TextView firstLabel = null;
	private TextView secondLabel = null;
	private TextView thirdLabel = null;
	private TextView fourthLabel = null;
	/**
	 * Indexed 0 to 3 in row order, matching the OperationType ordinals; read once when rows are
	 * bound and again on every tap.
	 */
	private boolean [] rowEnabled = {true, true, true, true};  //初始值全部为true
	/**
	 * Set to 1 by setIconAndText, which hides rows two to four; the default 0 shows all rows.
	 */
	private int compact;
	/**
	 * May stay null, in which case taps on the rows do nothing.
	 */
	public OperationListener listener;
	private String firstText = null;
	private String secondText = null;
	private String thirdText = null;
	private String fourthText = null;
	/**
	 * Resource ids stay 0 until set and are passed to setBackgroundResource unchanged.
	 */
	private int firstIconRes;
	private int secondIconRes;
	private int thirdIconRes;
	private int fourthIconRes;
	private View.OnTouchListener touchListener = new PressHighlightListener(this);
	/**
	 * One instance is shared by all four rows; it reads the clicked row's id to decide which
	 * operation to report.
	 */
	private View.OnClickListener clickListener = new OperationClickListener(this);

	public interface OperationListener {
		public void onOperation(OperationType oper);
	}

	public OperationDialog(Context context) {
		this(context, AppResources.StyleIds.menuDialogTheme);
	}

	public OperationDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView, so initViews must follow it. Binding comes last
		// so that it sees the rowEnabled flags set before showing.
		setContentView(AppResources.Layout2.dialogMenu);
		initViews();
		bindClickListeners();
	}

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		firstRow = (LinearLayout) findViewById(AppResources.ViewIds.menuRow1);
		firstRow.setBackgroundResource(AppResources.DrawableIds.menuRowBackground);
		secondRow = (LinearLayout) findViewById(AppResources.ViewIds.menuRow2);
		secondRow.setBackgroundResource(AppResources.DrawableIds.menuRowBackground);
		thirdRow = (LinearLayout) findViewById(AppResources.ViewIds.menuRow3);
		thirdRow.setBackgroundResource(AppResources.DrawableIds.menuRowBackground);
		fourthRow = (LinearLayout) findViewById(AppResources.ViewIds.menuRow4);
		fourthRow.setBackgroundResource(AppResources.DrawableIds.menuRowBackground);
		// Read here only, so setIconAndText has an effect only if it is called before the dialog
		// is first created.
		if (compact == 1) {
			secondRow.setVisibility(View.GONE);
			thirdRow.setVisibility(View.GONE);
			fourthRow.setVisibility(View.GONE);
		}

		firstIcon = (ImageView) findViewById(AppResources.ViewIds.menuIcon1);
		secondIcon = (ImageView) findViewById(AppResources.ViewIds.menuIcon2);
		thirdIcon = (ImageView) findViewById(AppResources.ViewIds.menuIcon3);
		fourthIcon = (ImageView) findViewById(AppResources.ViewIds.menuIcon4);
		firstLabel = (TextView) findViewById(AppResources.ViewIds.menuLabel1);
		firstLabel.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuLabelColor));
		secondLabel = (TextView) findViewById(AppResources.ViewIds.menuLabel2);
		secondLabel.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuLabelColor));
		thirdLabel = (TextView) findViewById(AppResources.ViewIds.menuLabel3);
		thirdLabel.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuLabelColor));
		fourthLabel = (TextView) findViewById(AppResources.ViewIds.menuLabel4);
		fourthLabel.setTextColor(getContext().getResources().getColor(AppResources.ColorIds.menuLabelColor));

		// Applies the icons and texts stored before creation, when refreshViews could not yet
		// reach any view.
		refreshViews();   //对各项进行刷新
	}

	/**
	 * 设置first项目的图标和标签，并只显示first项目
	 * @param iconRes：图标对应的资源ID
	 * @param text：标签文字
	 */
	public void setIconAndText(int iconRes, String text) {
		// Does not call refreshViews, so after creation the new icon and text are not shown.
		firstIconRes = iconRes;
		firstText = text;
		compact = 1;
	}

	/**
	 * 设置对应项是否可以点击，false为不可以
	 */
	public void setRowEnabled(int num, boolean enabled) {
		// num is 0-based and must be 0 to 3, or the array access throws. Clickability is applied
		// only in bindClickListeners, so a change made after creation only decides whether a tap
		// closes the dialog.
		rowEnabled[num] = enabled;
	}

	/**
	 * 查看对应项是否可以点击
	 */
	public boolean isRowEnabled(int num) {
		return rowEnabled[num];
	}

	/**
	 * 对各项进行属性设置
	 */
	public void setContent(int firstIconRes, int secondIconRes, int thirdIconRes, int fourthIconRes,
	                       String firstText, String secondText, String thirdText, String fourthText) {
		this.firstIconRes = firstIconRes;
		this.secondIconRes = secondIconRes;
		this.thirdIconRes = thirdIconRes;
		this.fourthIconRes = fourthIconRes;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		// Before onCreate the view fields are null and this only stores the values; afterwards the
		// icons and labels update at once.
		refreshViews();
	}

	/**
	 * The null checks let this run before the views exist. A null or empty text leaves that
	 * label's layout text unchanged.
	 */
	private void refreshViews() {
		if (firstIcon != null)
			firstIcon.setBackgroundResource(firstIconRes);
		if (secondIcon != null)
			secondIcon.setBackgroundResource(secondIconRes);
		if (thirdIcon != null)
			thirdIcon.setBackgroundResource(thirdIconRes);
		if (fourthIcon != null)
			fourthIcon.setBackgroundResource(fourthIconRes);
		if (firstLabel != null && !TextUtils.isEmpty(firstText))
			firstLabel.setText(firstText);
		if (secondLabel != null && !TextUtils.isEmpty(secondText))
			secondLabel.setText(secondText);
		if (thirdLabel != null && !TextUtils.isEmpty(thirdText))
			thirdLabel.setText(thirdText);
		if (fourthLabel != null && !TextUtils.isEmpty(fourthText))
			fourthLabel.setText(fourthText);
	}

	/**
	 * 为每一项绑定同一个点击事件监听器，当对应项被点击的时候调用点击事件监听器里面具体的方法
	 */
	private void bindClickListeners(){
		firstRow.setOnClickListener(clickListener);
		secondRow.setOnClickListener(clickListener);
		thirdRow.setOnClickListener(clickListener);
		fourthRow.setOnClickListener(clickListener);
		// This runs after setOnClickListener because setting a click listener makes a view
		// clickable again; in the other order a disabled row would still respond.
		if (isRowEnabled(0) == false)
			firstRow.setClickable(false);
		if (isRowEnabled(1) == false)
			secondRow.setClickable(false);
		if (isRowEnabled(2) == false)
			thirdRow.setClickable(false);
		if (isRowEnabled(3) == false)
			fourthRow.setClickable(false);
	}

	/**
	 * 设置listener
	 */
	public void setListener(OperationListener listener) {
		this.listener = listener;
	}
	
}
