/*
 * Extends ScrollView so that a registered listener is told when scrolling is clamped at the bottom
 * edge.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @class AlkScrollView
 * @brief 扩展ScrollView，支持自定义越界响应
 */
public class AlkScrollView extends ScrollView {
	public interface OverScrollListener {
		void onOverScroll(boolean overed);
	}

	public AlkScrollView(Context context) {
		super(context);
	}

	public AlkScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlkScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		//超出底部范围
		if (scrollY > 0 && clampedY && overScrollListener != null){
			overScrollListener.onOverScroll(clampedY);
		}
	}

	/**
	 * Optional; while it is null, overscroll is not reported.
	 */
	private OverScrollListener overScrollListener;
	public void setOverScrollListener(OverScrollListener listener) {
		overScrollListener = listener;
	}
}
