/*
 * A LinearLayout that draws evenly spaced horizontal ruled lines behind its children, like
 * notebook paper. Setters control whether lines are drawn, their colour, width, spacing, side
 * margin and vertical offset. onDraw works out the number of lines from the current height on
 * every draw.
 */
package itop.mobile.xsimplenote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearlayout extends LinearLayout {

  /** 是否画横线 */
  private boolean drawLines =  true;
  /** 画笔 */
  private Paint   paint     =  new Paint();
  /** 线的偏移量 */
  private int     lineOffset=  0;
  /** 线的空白 */
  private float   lineMargin=  10;
  /** 横线间的间距 */
  private int     lineSpacing = 50;
  
  /** 构造函数 */
  public MyLinearlayout(Context context) {
    super(context);
    
    // 设置画笔的属性
    paint.setColor(Color.BLACK);  
    paint.setStyle(Paint.Style.STROKE);
    // LinearLayout skips onDraw by default; clearing this flag is what makes the lines appear.
    setWillNotDraw(false);
  }


  public MyLinearlayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // 设置画笔的属性
    paint.setColor(Color.BLACK);  
    paint.setStyle(Paint.Style.STROKE);
    setWillNotDraw(false);
  }
  
  
  @SuppressLint("NewApi")
  public MyLinearlayout(Context context,AttributeSet attrs,int defStyle) {
    super(context, attrs, defStyle);
    
    // 设置画笔的属性
    paint.setColor(Color.BLACK);  
    paint.setStyle(Paint.Style.STROKE);
    setWillNotDraw(false);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
   
    if (drawLines) {
      
      int height    = this.getHeight(); //获得控件高度
      int curHeight = 0;  //线放的位置
      int paddingTop   = this.getPaddingTop();//控件顶部内边距
      // lineSpacing must be positive, since a value of 0 makes this division throw
      // ArithmeticException.
      int num = (height/lineSpacing)+1;   //根据高度计算线条数
      int startY, endY;
      float startX, endX;
      
      // The loop runs num + 1 times: with height 200 and spacing 50, num is 5 and six lines are
      // drawn at y = 50 through 300, plus top padding and offset; lines past the bottom edge are
      // clipped.
      for(int  i=0;i<=num;i++){
        //计算绘线的高度
        curHeight += lineSpacing;
        startX  = lineMargin;
        startY  = curHeight + paddingTop + lineOffset;
        endX    = getRight() - lineMargin;
        endY    = curHeight + paddingTop + lineOffset;
        
        //绘出一条线
        canvas.drawLine(startX, startY, endX, endY, paint);
        canvas.save();
      }
    }
    
    // super.onDraw runs after the lines, and the children are drawn after onDraw, so they appear
    // on top of the lines.
    super.onDraw(canvas);
  }
  
  
  /**
   * 功能: 设置线条的显示风格
   * @param drawlines 是否显示线条
   * @param color     线条颜色
   * @param lineWidth 线条的宽度
   */
  public void setLineStyle(boolean drawlines, int color, float lineWidth) {
    // None of these setters calls invalidate, so a change only shows on the next redraw.
    this.drawLines = drawlines;
    this.paint.setColor(color);
    this.paint.setStrokeWidth(lineWidth);
  }
  
  
  public void setLineSpacing(int spacing) {
    this.lineSpacing = spacing;
  }
  
  
  public void setLineMargin(int margin) {
    lineMargin = margin;
  }
  
  
  public void setLineOffset(int lineOffset) {
    this.lineOffset = lineOffset;
  }

}
