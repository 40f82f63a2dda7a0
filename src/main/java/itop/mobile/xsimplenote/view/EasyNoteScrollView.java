/*
 * Makes a ScrollView measure its child with an almost unlimited height, so the child's full
 * content height is measured rather than the height the parent offers.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * @ClassName itop.mobile.xsimplenote.view.EasyNoteScrollView
 * @Description 高度不受限、内容完全展开的ScrollView
 *
 */
public class EasyNoteScrollView extends ScrollView
{
	public EasyNoteScrollView(Context context)
	{
		super(context);
	}

	public EasyNoteScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EasyNoteScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest value that fits in a MeasureSpec's size bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
	}
}
