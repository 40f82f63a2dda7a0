/*
 * Shows two full-screen guide images as swipeable pages in a ViewPager created in code, with no
 * layout file.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class AlkNewFunctionActivity extends Activity {
	private ViewPager viewPager;
	private ImageView[] dots = new ImageView[6];
	private List<View> pages = new ArrayList<View>();
	private RelativeLayout rootLayout;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(this);
		int[] images = {R.drawable.ej_yingdaoye1, R.drawable.ej_yingdaoye2};
		for (int image : images) {
			ImageView page = new ImageView(this);
			page.setBackgroundResource(image);
			pages.add(page);
		}
		// The page list is complete before the adapter receives it, and the pager itself becomes
		// the content view.
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		setContentView(viewPager);
	}
}
