/*
 * Inflates a layout containing a single image and lets callers set that image's background
 * resource.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

/**
 * 
 * @ClassName itop.mobile.xsimplenote.view.EasynoteLabelBtn 
 * @Description 主界面的按钮
 *
 */
public class EasynoteLabelBtn extends LinearLayout 
{
	private LayoutInflater inflater = null;
	private ImageView icon = null;

	public EasynoteLabelBtn(Context context) 
	{
		super(context);
        initView(context);
	}

	public EasynoteLabelBtn(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_easynote_label_btn, this);
    
        icon = (ImageView) findViewById(R.id.view_img_id);
    }

    public void setIconBackground(int resId) 
    {
        // Sets the image's background rather than its source, so any source image set in the
        // layout stays on top.
        icon.setBackgroundResource(resId);
    }
}
