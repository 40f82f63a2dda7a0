/*
 * Shows a three-step tap-through overlay whose images sit at screen rectangles passed in by the
 * launching Intent. onCreate draws the first step from the dir_ extras. Each finger-down in
 * dispatchTouchEvent clears the RelativeLayout and draws the next step from the menu_ extras, then
 * from the more_ extras, advancing the stage field each time. The third finger-down sets gui3First
 * to 0 in the application's settings, saves them and finishes. Keys are swallowed, so tapping
 * through is the only way out here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class AlkGuide4Activity extends Activity {
	private String versionLog = "version_log";
	private RelativeLayout layout;
	/**
	 * Step counter: 0 while the dir_ step is shown, 1 during the menu_ step, and 2 once the more_
	 * step is up, when the next touch ends the guide.
	 */
	private int stage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		layout = new RelativeLayout(this);
		Intent i = getIntent();
		
		// A missing extra reads as 0, which pins the image to the top-left corner and, through the
		// width and height set below, sizes it to nothing.
		int x = i.getIntExtra("dir_x", 0);
		int y = i.getIntExtra("dir_y", 0);
		int width = i.getIntExtra("dir_width", 0);
		int height = i.getIntExtra("dir_height", 0);
		System.out.println("onCreate x = " + x);
		System.out.println("onCreate y = " + y);
		System.out.println("onCreate width = " + width);
		System.out.println("onCreate height = " + height);

		//文件夹左擅
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
																RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE; aligning to the parent's left and top makes leftMargin and
		// topMargin act as absolute x and y inside the layout.
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params1.leftMargin = x;
		params1.topMargin = y;
		params1.width = width;
		params1.height = height;
		ImageView details = new ImageView(this);
		details.setBackgroundResource(R.drawable.wenjianjia_c1);
		layout.addView(details, params1);
		
		//笔记提示右擅
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
														RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params2.leftMargin = x;
		// Placed directly beneath the first image: with y=200 and height=80 its top edge lands at
		// 280. No width or height is set, so it keeps its drawable's own size.
		params2.topMargin = y + height;
		ImageView categry = new ImageView(this);
		categry.setBackgroundResource(R.drawable.wenjianjia_c2);
		layout.addView(categry, params2);
		
		//三角形指向标
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
														RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Not tied to the extras: it is centred vertically on the left edge whatever rectangle was
		// passed.
		params3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		ImageView img_sanjiao = new ImageView(this);
		img_sanjiao.setBackgroundResource(R.drawable.wenjianjia_c3);
		layout.addView(img_sanjiao, params3);
		setContentView(layout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, back included, so the guide cannot be dismissed with
		// a key press.
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN advances, so the MOVE and UP events of the same tap don't skip a step.
		// Since super is never called and true is returned, no touch reaches the images.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			Intent i = getIntent();
			if(stage == 0) {
				// Clears the previous step's images before this step's images are added.
				layout.removeAllViews();
				
				// 菜单三角指向标
				int x = i.getIntExtra("menu_x", 0);
				int y = i.getIntExtra("menu_y", 0);
				int width = i.getIntExtra("menu_width", 0);
				int height = i.getIntExtra("menu_height", 0);
				RelativeLayout.LayoutParams menuParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				menuParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				menuParams1.leftMargin = x;
				menuParams1.topMargin = y;
				menuParams1.width = width;
				menuParams1.height = height;
				ImageView img_sanjiao = new ImageView(this);
				img_sanjiao.setId(1001);
				img_sanjiao.setBackgroundResource(R.drawable.gongneng_c1);
				layout.addView(img_sanjiao, menuParams1);
				
				// 左擅文本
				RelativeLayout.LayoutParams menuParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				menuParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				// A right margin of screen width minus x puts this image's right edge at the
				// target's left edge, provided the layout spans the screen width. With
				// getScreenWidth giving 1080 and x=900 the margin is 180, so the image ends at
				// x=900, just left of the highlighted spot.
				menuParams2.rightMargin = (int)MediaUtils.getScreenWidth(this) - x;
				menuParams2.topMargin = y;
				ImageView img_huanbi = new ImageView(this);
				img_huanbi.setBackgroundResource(R.drawable.gongneng_c2);
				layout.addView(img_huanbi, menuParams2);
				
				// 右擅图片
				RelativeLayout.LayoutParams menuParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				menuParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				menuParams3.topMargin = y+height;
				ImageView img_shangtu = new ImageView(this);
				img_shangtu.setImageResource(R.drawable.gongneng_c3);
				img_shangtu.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(img_shangtu, menuParams3);
				
				stage++;
			} else if(stage == 1) {
				layout.removeAllViews();

				// 更多三角指向标
				int x = i.getIntExtra("more_x", 0);
				int y = i.getIntExtra("more_y", 0);
				int width = i.getIntExtra("more_width", 0);
				int height = i.getIntExtra("more_height", 0);
				RelativeLayout.LayoutParams menuParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				menuParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				menuParams1.leftMargin = x;
				menuParams1.topMargin = y;
				menuParams1.width = width;
				menuParams1.height = height;
				ImageView img_sanjiao = new ImageView(this);
				img_sanjiao.setId(1001);
				img_sanjiao.setImageResource(R.drawable.genduo_c1);
				// CENTER_INSIDE keeps the whole drawable visible inside the width and height from
				// the extras, scaling it down only when it is larger.
				img_sanjiao.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				layout.addView(img_sanjiao, menuParams1);
				
				// 左擅文本
				RelativeLayout.LayoutParams menuParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				menuParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				menuParams2.rightMargin = (int)MediaUtils.getScreenWidth(this) - x;
				menuParams2.topMargin = y;
				ImageView img_huanbi = new ImageView(this);
				img_huanbi.setBackgroundResource(R.drawable.genduo_c2);
				layout.addView(img_huanbi, menuParams2);
				
				// 右擅文本
				RelativeLayout.LayoutParams menuParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menuParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				menuParams3.topMargin = y+height;
				ImageView img_shangtu = new ImageView(this);
				img_shangtu.setBackgroundResource(R.drawable.genduo_c3);
				layout.addView(img_shangtu, menuParams3);
				
				stage++;
			} else {
				System.out.println("dispatchTouchEvent = " + stage);
				// Writing 0 to gui3First and saving it is the only lasting effect of the guide,
				// and it happens just before finish.
				EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
				info.gui3First = 0;
				ValritorApplication.getInstance().saveSettings(info);
				AlkGuide4Activity.this.finish();
			}
		}
		return true;
	}
}
