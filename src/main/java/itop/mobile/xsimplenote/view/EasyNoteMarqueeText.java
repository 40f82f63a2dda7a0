/*
 * TextView that always reports itself as focused, so focus-dependent behaviour such as marquee
 * scrolling runs without the view holding real focus.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EasyNoteMarqueeText extends TextView {
    public EasyNoteMarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EasyNoteMarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyNoteMarqueeText(Context context) {
        super(context);
    }

    /**
     * Ignores the real focus state.
     */
    @Override
    public boolean isFocused() {
        return  true;
    }
}
