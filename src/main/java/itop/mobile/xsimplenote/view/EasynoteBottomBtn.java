/*
 * Holds an icon and a label inflated from a layout, and swaps its own background while pressed to
 * show touch feedback. setHighlighted sets the same background for a lasting selected look, so a
 * touch-up or cancel clears that highlight too.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 便签底部 可以选中的按钮
 */
public class EasynoteBottomBtn extends LinearLayout 
{
	private LayoutInflater inflater = null;
	private ImageView icon = null ;
	private TextView label = null ;
	

	public EasynoteBottomBtn(Context context) 
	{
		super(context);
		this.initView(context);
	}

	public EasynoteBottomBtn(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) 
	{
		this.inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this LinearLayout,
		// which is why findViewById below can find them.
		this.inflater.inflate(R.layout.view_easynote_bottom_btn, this);
	
		this.icon = (ImageView)this.findViewById(R.id.fun_icon_id);
		this.label = (TextView)this.findViewById(R.id.fun_text_id);
	}

	public void setIconAndText(int iconResId, String text) 
	{
		this.icon.setImageResource(iconResId) ;
		this.label.setText(text) ;
	}

	public void setIcon(int iconResId) 
	{
		this.icon.setImageResource(iconResId) ;
	}

	public void setHighlighted(boolean isHighlighted) 
	{
		if (isHighlighted) 
		{
			this.setBackgroundResource(R.drawable.bottom_btn_hight);
		} 
		else 
		{
			// Resource id 0 removes the background entirely.
			this.setBackgroundResource(0);
		}
	}
	
	public void setText(String text)
	{
		this.label.setText(text);
	}
	
	public void setTextColor(int color) 
	{
		this.label.setTextColor(color);
	}
	
	
	/**
	 * The background is set on down and cleared on up or cancel. The event is still passed to
	 * LinearLayout, so click listeners keep working.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    if (event.getAction() == MotionEvent.ACTION_DOWN) 
	    {
	    	this.setBackgroundResource(R.drawable.bottom_btn_hight);
	    } 
	    else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) 
	    {
	    	this.setBackgroundResource(0);
	    }
	    	
	    return super.onTouchEvent(event);
	}
}
