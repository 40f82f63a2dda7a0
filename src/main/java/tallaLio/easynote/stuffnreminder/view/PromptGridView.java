/*
 * GridView whose measured height covers every row, and which logs its new height on each size
 * change.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PromptGridView extends GridView {

	public PromptGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("gridview h = " + h);
	}
	
	// Measures with a very large AT_MOST height so every row is laid out.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec leaves after its two mode bits;
		// the incoming heightMeasureSpec is discarded.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		
		System.out.println("gridview expandSpec = " + expandSpec);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
