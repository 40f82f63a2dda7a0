package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		setContentView(viewPager);
	}
}
