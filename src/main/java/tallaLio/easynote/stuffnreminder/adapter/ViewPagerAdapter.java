/*
 * Pager adapter over a list of page views. instantiateItem adds the view for a position to the
 * pager and returns the view itself as its key. destroyItem removes that view, and
 * isViewFromObject matches pages by identity. getItemPosition returns POSITION_NONE for every
 * page.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context context = null;
	private List<View> pages = null;
	private boolean pagingEnabled = false;

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	public ViewPagerAdapter(Context context, List<View> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// No list means no pages.
		return this.pages == null ? 0 : this.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key is the page view itself, as returned by instantiateItem.
		return view == (View) object;
	}

	@Override
	public void notifyDataSetChanged()
	{
		System.out.println("notifyDataSetChanged");
		super.notifyDataSetChanged();
	}
	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		System.out.println(this.pages);
		if (this.pages == null) {
			view = null;
		} else {
			view = this.pages.get(position);
			// A null entry is returned without being added, so that page stays empty.
			if (view != null) {
				((ViewPager) container).addView(view, 0);
			}
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view at this position in the list, which is the same view instantiateItem
		// returned as the key.
		System.out.println("destroyItem pos = " + position);
		((ViewPager) container).removeView((View) this.pages.get(position));
	}
	@Override
	public int getItemPosition(Object object)   
    {   
		// 如果这个方法不是返回 POSITION_NONE 的话，
		// 当调用 notifyDataSetChanged() 时，
		// 是不会刷新的。
        return POSITION_NONE;   
    }  
}
