/*
 * Extends ExpandableListView with a header row and a footer row, both inflated from the same
 * refresh layout and hidden by a negative top padding equal to their measured height. The list
 * listens to its own scroll events: when scrolling stops with the last row visible and no load
 * running, it either calls the load listener directly or, with auto-load on, first checks that the
 * last child sits near the bottom of the screen, then shows the footer with a loading text and
 * marks itself as loading. Callers end a load with resetFooter or resetHeader, which return the
 * state to DONE and hide that row again.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class MyScrollExpandListView extends ExpandableListView   implements  AbsListView.OnScrollListener	{

	private LayoutInflater inflater;
	
	private LinearLayout headerView;
	private TextView headerTipsText;
	private TextView headerUpdatedText;
	private ProgressBar headerProgress;
        
	 
	private LinearLayout footerView;
	private TextView footerTipsText;
	private TextView footerUpdatedText;	
	private ProgressBar footerProgress;
	 
	/**
	 * Only these two states are used: LOADING blocks new auto-loads until a reset sets DONE.
	 */
	private final static int LOADING = 2;
	private final static int DONE = 3;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;	
	 
	private int headerWidth;
	private int headerHeight;	
	private int footerHeight;
	 
	private int firstVisibleItem;
 	private int loadState;
	/**
	 * Set to the screen height minus 50 pixels, so a 1920-pixel screen gives 1870; it stays 0 if
	 * no metrics are available.
	 */
	private int loadThreshold = 0; // 距离底部多少的距离.
	 
	private boolean pendingFlag;
	 
	 
	private ImageView headerArrow;
	 
	int touchStartX = 0;int touchStartY= 0;
	int touchEndX = 0;
	int touchEndY = 0;
	
	public MyScrollExpandListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
			
		initHeaderAndFooter(context);		
		 
	}

	public MyScrollExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderAndFooter(context);		
	}

	public MyScrollExpandListView(Context context) {
		super(context);
		initHeaderAndFooter(context);		
	}

	/**
	 * Runs from all three constructors, so every instance has its header, footer, scroll listener
	 * and animations ready before use.
	 */
	private void initHeaderAndFooter(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if(metrics != null)
		{
			loadThreshold = metrics.heightPixels-50; // 预留50
		}		
		
		inflater = LayoutInflater.from(context);
		
		//headerView
		headerView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);		 
	
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
			
		headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerProgress.setVisibility(View.VISIBLE);
		

		headerTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headerTipsText.setText(R.string.slide_clund_toast_str);
		headerTipsText.setPadding(0, 25, 0, 25);
		
		headerUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		headerUpdatedText.setVisibility(View.GONE);
		
		// Measuring with 0 specs (UNSPECIFIED) gives the row's natural height, which then becomes
		// the negative top padding that slides it out of view; a 60-pixel header gets a top
		// padding of -60.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		 
		// Added as a non-selectable row in the constructor, before any adapter is set.
		addHeaderView(headerView, null, false);
		
		
		//footerView
		footerView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		 
		// The footer reuses the header layout with its arrow hidden, so only the progress bar and
		// tips text can show.
		ImageView arrow = (ImageView) footerView.findViewById(R.id.head_arrowImageView);
		arrow.setVisibility(View.GONE);
		 
		 
		footerProgress = (ProgressBar) footerView.findViewById(R.id.head_progressBar);
		footerProgress.setVisibility(View.VISIBLE);
		 

		footerTipsText = (TextView) footerView.findViewById(R.id.head_tipsTextView);
		
		footerUpdatedText = (TextView) footerView.findViewById(R.id.head_lastUpdatedTextView);
		footerUpdatedText.setVisibility(View.GONE);
		 
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		 
		footerView.setPadding(0, -1 * footerHeight, 0, 0);
		footerView.invalidate();
		addFooterView(footerView, null, false);
		 
		 
		// The list is its own scroll listener; a later setOnScrollListener call would replace it
		// and stop the paging logic below.
		setOnScrollListener(this);
		 
		// Both arrow animations turn it 180 degrees around its centre, 250 ms one way and 200 ms
		// back, and fillAfter keeps the final angle.
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(250);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(200);
		rotateDownAnim.setFillAfter(true);
		 
		// Starts in DONE so the first scroll to the end can load.
		loadState = DONE;
		 
		pendingFlag = false;
	}
	
	/**
	 * 重置Headerview
	 */
	public final void resetHeader() {
		 
		loadState = DONE;
		// Uses headerHeight, the header's own measured height, so the header is pushed fully out
		// of view again.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		 
	}
	 
	public final void setLoadListener(OnLoadListener listener) {
		 
		loadListener = listener;
	}

	 
	public final void setAutoLoadEnabled(boolean enabled) {
		 
		autoLoadEnabled = enabled;
	}

	 
	/**
	 * Clears LOADING so the next scroll to the end can load again, and hides the footer.
	 */
	public final void resetFooter() {
		 
		loadState = DONE;
		 
		footerView.setPadding(0, -1 * footerHeight, 0, 0);
	}
	
	private boolean autoLoadEnabled = false;
	private OnLoadListener loadListener = null;

	/**
	 * Told when the list is scrolled to its end and the next page should be loaded.
	 */
	public interface OnLoadListener {
		void onLoad();
	}
	 
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 
		// A load is considered only when scrolling has stopped, no load is running, the first
		// visible position is not 0, and the last row (the footer counts in getCount) is visible;
		// a list short enough to show position 0 never triggers it.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
				loadState != LOADING &&
				view.getFirstVisiblePosition() != 0 &&
				view.getLastVisiblePosition() == view.getCount()-1) 
		{
			// Without auto-load the listener is called but loadState stays DONE and the footer
			// stays hidden, so every such stop calls it again.
			if (autoLoadEnabled == false) 
			{
				if (loadListener != null)
				{
					loadListener.onLoad();
				} 
			}
			else 
			{
				View last = view.getChildAt(view.getChildCount()-1);
				int[] location = new int[2];
				last.getLocationOnScreen(location); 
				  // The footer is shown only when the last child's top on screen reaches
				  // loadThreshold; with a threshold of 1870, a y of 1880 loads and a y of 1800
				  // does not.
				  if(location[1]>=loadThreshold && loadState != LOADING)
				  {
						
						// Setting LOADING before calling the listener stops later scroll stops
						// from loading again until a reset.
						loadState = LOADING;
						footerView.setPadding(0, 0, 0, 0);
						footerTipsText.setText(R.string.paging_load_str);
						invalidate();				
						
						if (loadListener != null) {
							loadListener.onLoad();
						}		
				  }
			}
		}	 
	}
	 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 
		this.firstVisibleItem = firstVisibleItem;
	}
}
