/*
 * Lays out text as a StaticLayout built from the given paint, width, alignment and spacing. It
 * also holds a settable color, default rgb(124, 193, 242), and a line count, default 2, while draw
 * defers to StaticLayout.
 */
package itop.mobile.xsimplenote.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class StyledTextLayout extends StaticLayout {
	
	private int color = Color.rgb(124, 193, 242);
	private int lines = 2;

	public StyledTextLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align, float spacingmult, float spacingadd, boolean includepad) {
		super(source, paint, width, align, spacingmult, spacingadd, includepad);
		
	}
	
	public void setColor(int color){
		this.color = color;
	}
	
	public void setLines(int lines){
		this.lines = lines;
	}
	
	@Override
	public void draw(Canvas c) {
		super.draw(c);
	}

}
