/*
 * A RelativeLayout with no behavior of its own; its three constructors only pass their arguments
 * to the matching RelativeLayout constructors.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 创建笔记工具条
 * 
 */
public class AlkMainCreateView extends RelativeLayout {
	public AlkMainCreateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AlkMainCreateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AlkMainCreateView(Context context) {
		super(context);
	}


}
