/*
 * A view that draws one horizontal line across its vertical middle, with optional padding at both
 * ends, in a chosen colour and width. onLayout records the view's size, which onDraw then uses.
 * Every setter updates the paint or padding and calls invalidate so the change is redrawn.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

	
	private int    width;
	private int    height;
	
	/**
	 * The defaults give a 10-pixel black line.
	 */
	private int    strokeWidth = 10;
	private int    color       = Color.BLACK;
	
	private Paint  paint       = null;
	private int    linePadding = 0;
	

	
	public LineView(Context context)
	{
		super(context);
		
		initPaint();
	}


	
	public LineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initPaint();
	}

	
	
	public LineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initPaint();
	}
	
	
	
	/**
	 * 功能：初始化画笔
	 */
	private void initPaint(){
		paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		// The line's thickness comes from the stroke width; the style does not affect drawLine
		// here.
		paint.setStyle(Paint.Style.FILL);
	}

	
	
	/**
	 * 功能：设置线宽
	 * @param stroke 线宽度
	 */
	public void setStrokeWidth(int stroke){
		strokeWidth = stroke;
		paint.setStrokeWidth(strokeWidth);
		invalidate();
	}
	
	
	
	/**
	 * 功能：设置线的颜色
	 * @param color 颜色值
	 */
	public void setColor(int color){
		this.color = color;
		paint.setColor(this.color);
		invalidate();
	}
	
	
	
	/**
	 * 功能：设置线的颜色和线宽
	 * @param stroke 线条宽度
	 * @param color  线条的颜色
	 */
	public void setStrokeAndColor(int stroke,int color){
		strokeWidth = stroke;
		this.color  = color;
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(this.color);
		
		invalidate();
	}
	
	
	
	public void setLinePadding(int padding) {
		this.linePadding = padding;
		invalidate();
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Width and height are stored here because onDraw reads these fields instead of calling
		// getWidth or getHeight.
		width   = r - l;
		height  = b - t;
	}

	
	/**
	 * For example, width 100, height 40 and padding 8 draw a line from (8, 20) to (92, 20);
	 * height/2 is integer division, so odd heights round down.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制中间线
		canvas.drawLine(linePadding, height/2, width - linePadding, height/2, paint);
		super.onDraw(canvas);
	}

}
