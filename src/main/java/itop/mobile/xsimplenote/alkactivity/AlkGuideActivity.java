/*
 * Shows a two-page swipeable welcome guide in a ViewPager built in code. The first page is a plain
 * background image. The second wraps an image in a RelativeLayout and hands clicks on it to
 * GuideFinishListener. A new Intent carrying a FirstHome string closes the guide and starts
 * AlkStartUpActivity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class AlkGuideActivity extends Activity{

	private ViewPager viewPager;
	private RelativeLayout container;
	private ImageView imageViews[] = new ImageView[2];
	private List<View> pages = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Sets the shared AppState.selectedIndex to 1 before any page is built.
	    AppState.selectedIndex = 1;    
	    viewPager = new ViewPager(this);
	    // Runs once and fills slot 0 only; slot 1 is built after the loop with its own scaling and
	    // click listener.
	    for (int i = 0; i < 1; i++) {
	        imageViews[i] = new ImageView(this);
	        imageViews[i].setBackgroundResource(2130838273 + i);
	        pages.add(imageViews[i]);
	    }
	    container =new RelativeLayout(this);
	    imageViews[1]  = new ImageView(this);
	    imageViews[1].setBackgroundResource(R.drawable.ej_yingdaoye2);
	    imageViews[1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    imageViews[1].setOnClickListener(new GuideFinishListener(this));

	    RelativeLayout.LayoutParams pams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    container.addView(imageViews[1], pams);
	    pages.add(container);
	    ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pages);
	    viewPager.setAdapter(vpAdapter);
	    setContentView(viewPager);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		System.out.println("AlkGuideActivity onNewIntent");
		super.onNewIntent(intent);
		String finish = intent.getStringExtra("FirstHome");
		// Only the extra's presence matters and its value is never read; the activity is finished
		// before AlkStartUpActivity is started.
		if(finish != null) {
			this.finish();
			startActivity(new Intent(this, AlkStartUpActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
