/*
 * A compound button showing a note-background swatch, built from one layout with a background
 * layer, a selection mark and an add marker. It keeps the drawable resource id or image file path
 * it was given, so callers can read back what the swatch shows, and it has visibility switches for
 * the mark and the marker.
 */
package valritor.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;

public class EJ_NoteBgButton extends LinearLayout {
	
	private LinearLayout bgView = null;
	private ImageView selectView = null;
	private ImageView addView = null;
	
	private String bgPath = null;
	private int bgResId = 0;
	
	public EJ_NoteBgButton(Context context) {
		super(context);
		init(context);
	}

	public EJ_NoteBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EJ_NoteBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Child views are looked up only for a non-null context, and every setter below dereferences
	 * them, so they all depend on this having run.
	 */
	private void init(Context context){
		if (null != context){
			inflate(context, R.layout.ej_notebg_select_btn, this);
			bgView = (LinearLayout)findViewById(R.id.bg_view_id);
			selectView = (ImageView)findViewById(R.id.bg_select_id);
			addView = (ImageView)findViewById(R.id.bg_add_id);
		}
	}
	
	/**
	 * Ids of zero or less are ignored, and the previous id and background stay in place.
	 */
	public void setBgResId(int resId){
		if (resId > 0){
			bgResId = resId;
			bgView.setBackgroundResource(resId);
		}
	}
	
	public int getBgResId(){
		return bgResId;
	}
	
	/**
	 * The path is stored before decoding, so getBgPath returns it even when decodeBitmap yields
	 * null and the background stays unchanged. Empty or null paths are ignored entirely.
	 */
	public void setBgPath(String path){
		if (!TextUtils.isEmpty(path)){
			bgPath = path;
			Bitmap bmp = MediaUtils.decodeBitmap(path);
			if (null != bmp){
				bgView.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
			}
		}
	}
	
	public String getBgPath(){
		return bgPath;
	}
	
	public void setSelectResource(int resId){
		if (resId > 0){
			selectView.setImageResource(resId);
		}
	}
	
	public void setSelectVisible(boolean visible){
		if (visible){
			selectView.setVisibility(View.VISIBLE);
		}
		else {
			selectView.setVisibility(View.GONE);
		}
	}
	
	public void setAddVisible(boolean visible){
		if (visible){
			addView.setVisibility(View.VISIBLE);
		}
		else {
			addView.setVisibility(View.GONE);
		}
	}
}
