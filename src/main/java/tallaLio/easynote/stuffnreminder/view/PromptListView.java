package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PromptListView extends ListView {

	public PromptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Measures with a very large AT_MOST height so every item is laid out.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 fits in the MeasureSpec size bits. The list then reports the height of
		// all items rather than a scrolling window.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
