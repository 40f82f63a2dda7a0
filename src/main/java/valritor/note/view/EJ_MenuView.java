/*
 * Shows six menu icons, each given a pressed-state image from DrawableUtil.resStateDrawable and
 * its own click listener object built with this view. The MenuListener set through setMenuListener
 * is stored in a package-visible field; its interface adds onDismiss to the six item callbacks.
 * onTouchEvent consumes every touch that reaches the layout itself.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;

public class EJ_MenuView extends LinearLayout{
	
	private  ImageView picButton = null;
	private  ImageView recordButton = null;
	private  ImageView doodleButton = null;
	private  ImageView videoButton = null;
	private  ImageView promptButton = null;
	private  ImageView cameraButton = null;
	
	MenuListener listener = null;

	public EJ_MenuView(Context context) {
		super(context);
		init(context);
	}

	public EJ_MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public EJ_MenuView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context cx){
		inflate(cx,R.layout.ej_menu_view,this);
		picButton = (ImageView) findViewById(R.id.menu_pic_id);
		recordButton = (ImageView) findViewById(R.id.menu_record_id);
		doodleButton = (ImageView) findViewById(R.id.menu_doodle_id);
		videoButton = (ImageView) findViewById(R.id.menu_video_id);
		promptButton = (ImageView) findViewById(R.id.menu_prompt_id);
		cameraButton = (ImageView) findViewById(R.id.menu_camera_id);
		
		// Each call passes the _d image as normal and the _h image as pressed, so an icon shows _h
		// only while it is pressed.
		cameraButton.setImageDrawable( DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_camera_icon_d,R.drawable.ej_menu_camera_icon_h));
		picButton.setImageDrawable(DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_pic_icon_d,R.drawable.ej_menu_pic_icon_h));
		recordButton.setImageDrawable( DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_record_icon_d,R.drawable.ej_menu_record_icon_h));
		doodleButton.setImageDrawable( DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_doodle_icon_d,R.drawable.ej_menu_doodle_icon_h));
		videoButton.setImageDrawable(  DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_sketch_icon_d,R.drawable.ej_menu_sketch_icon_h));
		promptButton.setImageDrawable( DrawableUtil.resStateDrawable(cx, R.drawable.ej_menu_prompt_icon_d,R.drawable.ej_menu_prompt_icon_h));
		bindListeners();
	}
	
	/**
	 * The icons must already be found, because each line dereferences one; init calls this last.
	 */
	private void bindListeners(){
		cameraButton.setOnClickListener(new MenuCancelClickListener(this));
		picButton.setOnClickListener(new MenuConfirmClickListener(this));
		recordButton.setOnClickListener(new MenuFirstClickListener(this));
		doodleButton.setOnClickListener(new MenuSecondClickListener(this));
		videoButton.setOnClickListener(new MenuThirdClickListener(this));
		promptButton.setOnClickListener(new MenuFourthClickListener(this));
	}
	
	/**
	 * 设置菜单项监听
	 */
	public void setMenuListener(MenuListener listener){
		this.listener = listener;
	}
	
	/**
	 * 描述：菜单选项点击事件监听
	 */
	public interface MenuListener{
		void onPicClick();
		void onRecordClick();
		void onDoodleClick();
		void onVideoClick();
		void onPromptClick();
		void onCameraClick();
		void onDismiss();
	}
	
	/**
	 * Returning true marks the event as handled. Touches on empty parts of the menu, which no
	 * child takes, stop here and do not reach views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return true;
	}
}
