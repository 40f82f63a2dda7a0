package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.BitmapUtils;

/**
 * 
 * @ClassName itop.mobile.xsimplenote.view.ColorPickerView
 * @Description 颜色选择器视图
 *
 */
public class ColorPickerView extends View 
{
	/**
	 * Circular colour picker: a hue ring around a preview circle, with a black-to-colour-to-white
	 * slider below. All drawing and hit-testing use coordinates centred on the view.
	 */
	private OnColorChangedListener listener = null;
	
	private int viewWidth;
	private int viewHeight;
	
	private float ringRadius;
	private float innerRadius;
	private float sliderTop;
	private float sliderBottom;
	private float sliderLeft;
	private float sliderRight;
	
	private int pickX;
	private int pickY;
	private int markerX;
	private int markerY;
	  
	private int[] hueColors;
	private int[] sliderColors;
	   
	private Context context = null;
	private Paint hueRingPaint;
	private Paint indicatorPaint;
	private Paint previewPaint;
	private Paint borderPaint;
	  
	private Shader gradientShader;
	 
	/**
	 * Starts true so the first onDraw copies the initial black indicator colour into the slider's
	 * middle stop.
	 */
	private boolean ringTouched = true;
	private boolean buttonTouched;
	private boolean sliderTouched;
	/**
	 * The two picked flags latch. They are set on the first hit and never cleared, so a marker
	 * stays visible once shown.
	 */
	private boolean ringPicked = false;
	private boolean sliderPicked = false;
	/**
	 * Set by setColor and cleared on the next touch. While it is set, onDraw copies the new colour
	 * into the slider.
	 */
	private boolean colorSetExternally = false;
	
	private Bitmap ringMarkerIcon = null;
	private Bitmap sliderMarkerIcon = null;
	
	/**
	 * True after the finger pressed the OK button and then slid off it. Sliding back on counts as
	 * pressed again.
	 */
	private boolean buttonHeld;
	
	
	// 颜色改变监听器
	public interface OnColorChangedListener 
	{
		public void onColorChanged(int color);
	}
	
	
	public ColorPickerView(Context context) 
	{
		super(context);
		this.context = context;
		initialize();
	}
	
	public ColorPickerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initialize();
	}
	
	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) 
	{	
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}
	
	private void initialize()
	{	
		// ------ Get the screen size and define the view size
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if(dm != null)
		{
			// The view takes 80% of the screen width at a 6:5 aspect. For example, 1080 px gives
			// 864 x 720.
			viewWidth  = (int)(dm.widthPixels * 0.8) ;
			viewHeight = viewWidth * 5 / 6 ;
		}
		
		// Reset the minimum size
		setMinimumHeight(viewHeight);
		setMinimumWidth(viewWidth);
		
		// Define the array of colors that are used as the hue gradient
		hueColors = new int[] {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
		
		// Create the SWEEP gradient with the defined hue colors
		SweepGradient hueShader = new SweepGradient(0, 0, hueColors, null);
		    
		// Define the paint for the the hue ring's (the one with different colors)
		// The hue ring is located outside the indicator 
		hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hueRingPaint.setShader(hueShader);
		hueRingPaint.setStyle(Paint.Style.STROKE);
		hueRingPaint.setStrokeWidth(50);
		// Centre line of a 50 px stroke. With a width of 864: 432 * 0.6 - 25 = 234.2.
		ringRadius = viewWidth / 2 * 0.6f - hueRingPaint.getStrokeWidth() * 0.5f;
		    
		// Define the paint for the indicator
		// The color chosen by the user
		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(0xFF000000);
		indicatorPaint.setStrokeWidth(5);
		// Calculate the radius ( 80 % of the radius of the selection ring)
		innerRadius = (ringRadius - hueRingPaint.getStrokeWidth() / 2) * 0.8f;
		
		ringMarkerIcon = BitmapUtils.decodeRawResource(context, R.drawable.scrawl_flip_icon);
		sliderMarkerIcon = BitmapUtils.decodeRawResource(context, R.drawable.scrawl_flip_icon);
		    
		// Define the border for the value-slider
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.parseColor("#72A1D1"));
		borderPaint.setStrokeWidth(4);
		    
		sliderColors = new int[] {0xFF000000, indicatorPaint.getColor(),0xFFFFFFFF};
		  
		previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		previewPaint.setStrokeWidth(5);
		  
		// Define the area for the value-slider
		// The area is below the selection ring
		sliderLeft = -ringRadius - hueRingPaint.getStrokeWidth() * 1.0f;
		sliderTop = ringRadius + hueRingPaint.getStrokeWidth() * 0.5f + (borderPaint.getStrokeMiter() * 0.5f) + 15;
		sliderRight = ringRadius + hueRingPaint.getStrokeWidth() * 1.0f;
		sliderBottom = sliderTop + 50;
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Move the origin of the canvas to the center
		canvas.translate(viewWidth / 2, viewHeight / 2 - 35);

		// Draw the inner selection circle
		canvas.drawCircle(0, 0, innerRadius, indicatorPaint);
		 
		// Draw the outer hue ring
		canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), hueRingPaint);
		
		// Set the middle color of the value-slider to the center-circle's color
		// only while the ring is touched or the color was set from outside
		if (ringTouched || colorSetExternally)
		{
			sliderColors[1] = indicatorPaint.getColor();
		}
		 
		// Draw the value-slider
		gradientShader = new LinearGradient(sliderLeft, 0, sliderRight, 0, sliderColors, null, Shader.TileMode.MIRROR);
		previewPaint.setShader(gradientShader);
		canvas.drawRect(sliderLeft, sliderTop, sliderRight, sliderBottom, previewPaint);
		   
		// To increase the readability,
		// a slim border is drawn around the value-slider
		float halfOfLineToAccountForExcessBorder = borderPaint.getStrokeWidth() / 2; // because of stroke around the edges
	    canvas.drawLine(
	    	sliderLeft - halfOfLineToAccountForExcessBorder,
	    	sliderTop - (halfOfLineToAccountForExcessBorder * 2),
	    	sliderLeft - halfOfLineToAccountForExcessBorder,
	    	sliderBottom + (halfOfLineToAccountForExcessBorder * 2),
	    	borderPaint
	    );
	    canvas.drawLine(
	    	sliderLeft - (halfOfLineToAccountForExcessBorder * 2),
	    	sliderTop - halfOfLineToAccountForExcessBorder,
	    	sliderRight + (halfOfLineToAccountForExcessBorder * 2),
	    	sliderTop - halfOfLineToAccountForExcessBorder,
	    	borderPaint
	    );
	    canvas.drawLine(
	    	sliderRight + halfOfLineToAccountForExcessBorder,
	    	sliderTop - (halfOfLineToAccountForExcessBorder * 2),
	    	sliderRight + halfOfLineToAccountForExcessBorder,
	    	sliderBottom + (halfOfLineToAccountForExcessBorder * 2),
	    	borderPaint
	    );
	    canvas.drawLine(
	    	sliderLeft - (halfOfLineToAccountForExcessBorder * 2),
	    	sliderBottom + halfOfLineToAccountForExcessBorder,
	    	sliderRight + (halfOfLineToAccountForExcessBorder * 2),
	    	sliderBottom + halfOfLineToAccountForExcessBorder,
	    	borderPaint
	    );
	 
	    // Draw a marker-icon on the spot where
	    // the user touched last time

	    if (ringPicked) 
	    {
	    	// Scales the last ring touch onto the ring's centre line. For example, a touch at (30,
	    	// 40) has distance 50, so with radius 234.2 the marker sits at (140, 187).
	    	double phi = Math.sqrt((pickX * pickX) + (pickY * pickY));
	    	int newX = (int) ((double) pickX * ringRadius / phi);
	    	int newY = (int) ((double) pickY * ringRadius / phi);
	    	canvas.drawBitmap(ringMarkerIcon, newX - ringMarkerIcon.getWidth() / 2, newY - ringMarkerIcon.getHeight() / 2, null);
	    }

	    // Draw a marker-icon on the spot where
	    // the user touched last time
	    if (sliderPicked) 
	    {
	    	// The marker is centred vertically in the slider band. x is the last slider touch.
	    	int newY = (int) (sliderTop + (sliderBottom - sliderTop - ringMarkerIcon.getWidth()) / 2);
	    	canvas.drawBitmap(ringMarkerIcon, (float)markerX, newY, null);
	    }
	 
	    super.onDraw(canvas);	  
	}
	
	

	/**
	 * Always returns true so that the whole gesture, including UP, is delivered here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		colorSetExternally = false;
		  
		// Convert coordinates to our internal coordinate policy in order to treat everything
		// like if the origin ((0,0) - point) was at the view's center
		float pointX = event.getX() - (viewWidth / 2);
		// Converts to coordinates relative to the drawn origin, 35 px above the view centre.
		float pointY = event.getY() - (viewHeight / 2) + 35;
		  
		boolean outerRing = isInRing(pointX, pointY,
			ringRadius + (hueRingPaint.getStrokeWidth() / 2),
			ringRadius - (hueRingPaint.getStrokeWidth() / 2)
		);
	  
		// Get touch-coordinates of the value slider
		boolean slider = isInSlider(pointX, pointY);
		  
		// Get touch-coordinates of the button
		boolean okButton = isInButton(event.getX(), event.getY(), new RectF(5, 5, 45, 45));

		// Update last touched coordinates
		// This is being used as a marker for when we update the borders and background-colors
		if (outerRing) 
		{
			pickX = (int) pointX;
			pickY = (int) (event.getY()) - (viewHeight / 2) + 35;
		}

		if (slider) 
		{
			markerX = (int) pointX;
			markerY = (int) pointY;
		}

		if (!ringPicked) 
		{
			ringPicked = outerRing;
		}

		if (!sliderPicked) 
		{
			sliderPicked = slider;
		}
		  
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
			  	ringTouched = outerRing;
			  	sliderTouched = slider;
			  	buttonTouched = okButton;
			  	// No break, because we want a down to be a move
			case MotionEvent.ACTION_MOVE:
			  	if(ringTouched && outerRing)
			  	{
					float hue = 0;
					// Get the angle between the point touched and the center
					float angle = (float) ((float) Math.atan2(pointY, pointX) / (Math.PI * 2));
					hue = angle < 0 ? angle + 1 : angle;
					int[] colors = hueColors;
					indicatorPaint.setColor(interpolateHue(colors, hue));
			  	} 
			  	else if (sliderTouched && slider)
			  	{
			  		indicatorPaint.setColor(sliderColorAt(sliderColors, pointX));	    	
			  	}
			  	
			  	if ((buttonTouched && okButton) || (buttonHeld && okButton)) 
			  	{
			  		// The finger is on the button, so it counts as pressed
			  		buttonTouched = true;
			  		buttonHeld = false;
			  	}
			  	else if (!buttonTouched && !buttonHeld) 
			  	{
			  		// Neither flag was set, both stay cleared
			  		buttonTouched = false;
			  		buttonHeld = false;
			  	} 
			  	else 
			  	{
			  		// The finger moved off the button after pressing it
			  		buttonTouched = false;
			  		buttonHeld = true;
			  	}
			  
			  	invalidate();
			  	break;
			case MotionEvent.ACTION_UP:
				// Releasing on the button while it is pressed reports the chosen color
				if (buttonTouched && okButton) 
				{
					if (listener != null) 
					{
						listener.onColorChanged(indicatorPaint.getColor());
					}
				}
			  
				if (ringTouched) 
				{
					ringTouched = false;
				}
			  
				if (sliderTouched) 
				{
					sliderTouched = false;
				}
			  
				if (buttonTouched) 
				{
					buttonTouched = false;
				}
			  
				if (buttonHeld) 
				{
					buttonHeld = false;
				}

				invalidate();
				break;
			default:
				break;
		}
		  
		return true;
	}
	
	
	public int getColor() 
	{
		return indicatorPaint.getColor();
	}

	public void setColor(int color) 
	{
		indicatorPaint.setColor(color);
		colorSetExternally = true;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The raw sizes carry no mode bits, so they act as UNSPECIFIED specs. The view then takes
		// its minimum size, viewWidth x viewHeight, and ignores the parent's constraints.
		super.onMeasure(viewWidth, viewHeight);
	}
	
	
	// Hit-testing and color interpolation helpers
	private boolean isInRing(float pointX, float pointY, float outerRadius, float innerRadius)
	{
		// Both sides are multiplied by π, so this is a plain squared-radius test. Both bounds are
		// exclusive.
		double centerDist = (pointX * pointX + pointY * pointY) * Math.PI;
		boolean dist = (centerDist < outerRadius * Math.PI * outerRadius)
						&& (centerDist > innerRadius * Math.PI * innerRadius);
	    return dist;
	}

	private boolean isInButton(float pointX, float pointY, RectF buttonRect)
	{
		if (buttonRect == null) 
		{
			return false;
		}
		return buttonRect.contains(pointX, pointY);
	}
	
	private boolean isInCircle(float pointX, float pointY, float radius)
	{
		double centerDist = (pointX * pointX + pointY * pointY) * Math.PI;
		boolean dist = centerDist < radius * Math.PI * radius;
	   	return dist;
	}
	
	private boolean isInSlider(float pointX, float pointY)
	{
		return (
				pointX <= sliderRight
				&& pointX >= sliderLeft
				&& pointY <= sliderBottom
				&& pointY >= sliderTop);
	}
	
	private int interpolateHue(int[] colors, float unit) 
	{
		int result = 0x00000000;
		if (unit <= 0) 
		{
			result = colors[0];
		} 
		else if (unit >= 1) 
		{
			result = colors[colors.length - 1];
		}
		else
		{
			// Calculate scaled values
		    float p = unit * (colors.length - 1);
		    int i = (int) p;
		    p -= i;
		  
		    // Now p is just the fractional part [0...1] and i is the index
		    int c0 = colors[i];
		    int c1 = colors[i + 1];
		    // Calculate current color
		    int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
		    int r = lerpChannel(Color.red(c0), Color.red(c1), p);
		    int g = lerpChannel(Color.green(c0), Color.green(c1), p);
		    int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);
		    result = Color.argb(a, r, g, b);
		}
		return result;
	}
	
	
	private int sliderColorAt(int[] colors, float pointX)
	{
		// Calculate scaled value
		float p;
		int c0;
		int c1;
		// p stays within [0, 1] because isInSlider keeps pointX inside ±sliderRight. x =
		// -sliderRight gives black, 0 gives the middle colour, and +sliderRight gives white.
		if (pointX < 0)
		{
			c0 = colors[0];
		    c1 = colors[1];
		    p = (sliderRight + pointX) / sliderRight;
		}
		else 
		{
		    c0 = colors[1];
		    c1 = colors[2];
		    p = pointX / sliderRight;
		}
		// Calculate current color
		int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
		int r = lerpChannel(Color.red(c0), Color.red(c1), p);
		int g = lerpChannel(Color.green(c0), Color.green(c1), p);
		int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);
		return Color.argb(a, r, g, b);
	}
	
	private int lerpChannel(int a, int b, float p)
	{
		// Rounded linear blend. It stays within 0..255 only while p is in [0, 1].
		int result = a + Math.round(p * (b - a));
		return result;
	}
	
	
	public void setOnColorChangedListener(OnColorChangedListener l) 
	{
		listener = l;
	}
}
