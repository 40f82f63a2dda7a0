/*
 * Supplies a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself: instantiateItem adds the view to the container and returns it, destroyItem removes it,
 * and isViewFromObject matches by identity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类描述：页卡列表适配器
 * 
 */
class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The list is kept by reference rather than copied, so the caller's later changes show up
	 * here.
	 */
	private List<View> views;

	// 构造方法，参数是页卡列表
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	// 销毁position位置的页卡
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	// 初始化position位置的页卡
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	// 判断页卡是否与对象相同
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	// 返回页卡的数量
	@Override
	public int getCount() {
		// The page count follows the list size at each call.
		return views.size();
	}
}
