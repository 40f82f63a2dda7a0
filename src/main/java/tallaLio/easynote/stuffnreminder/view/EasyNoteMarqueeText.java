/*
 * Always reports itself as focused, so focus-dependent TextView behavior such as marquee scrolling
 * runs without the view holding focus.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EasyNoteMarqueeText extends TextView {
	public EasyNoteMarqueeText(Context context) {
		super(context);
	}

	public EasyNoteMarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EasyNoteMarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
