/*
 * Lays out a fan-shaped menu of bitmap items in the bottom-right corner of the view and reports
 * which item was tapped. setItems stores the image and pressed-image resource ids and calls
 * layoutItems, which decodes and scales every bitmap and fills itemRects (id to drawing rect and
 * bitmap) and pressedBitmaps (id to pressed bitmap). onDraw and findTouchedItem both read those
 * maps, so setItems must run before anything is drawn or hit. A touch-down records the hit id in
 * selectedId, and the following touch-up hands that id to the listener. hideAll and showAll switch
 * between drawing only the first item and drawing the whole fan.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

/**
 * 
 * @ClassName itop.mobile.xsimplenote.view.EasyNoteMenuView
 * @Description 菜单项
 *
 */
public class EasyNoteMenuView extends View
{
	/**
	 * Used as pi to spread the arc items evenly over a quarter circle in layoutItems.
	 */
	private static final double PI_APPROX = 3.1415926 ;
	
	private OnItemSelectedListener listener = null ;
	
	/**
	 * Arc radius in pixels for a 480-pixel-wide screen; layoutItems multiplies it by the screen
	 * scale.
	 */
	private int radius = 150 ;
	/**
	 * Side of the square the menu needs: radius plus the icon's diagonal. layoutItems also uses it
	 * as the bottom-right anchor for every item rect.
	 */
	private int size = 0 ;
	private int iconSize = 0 ;
	
	private Context context = null ;
	private Paint paint = null ;
	private int[] itemIds = null ;
	private int[] pressedIconIds = null ;
	
	/**
	 * Keyed by the image resource id, which also serves as the item id passed to the listener.
	 */
	private Map<Integer, Pair<Rect, Bitmap>> itemRects = null ; 
	/**
	 * Pressed-state bitmaps keyed by the same ids as itemRects; a missing or null entry means the
	 * selected item is not drawn at all.
	 */
	private Map<Integer, Bitmap> pressedBitmaps = null ;
	
	/**
	 * Zero means nothing is selected; onTouchEvent only calls the listener on release when this is
	 * non-zero.
	 */
	private int selectedId = 0 ;	// 当前按下的菜单项
	private boolean showAllItems = true ;
	/**
	 * When true, the tapped item stays selected after release, so it keeps showing its pressed
	 * bitmap.
	 */
	private boolean keepSelected = false ;
	private double scale = 1 ;
	
	// Constructor
	public EasyNoteMenuView(Context context)
	{
		super(context) ;
		this.context = context ;
	}
	

	public EasyNoteMenuView(Context context, AttributeSet attrs) 
	{
		super(context, attrs) ;
		this.context = context ;
	}

	
	public EasyNoteMenuView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle) ;
		this.context = context ;
	}

	
	public interface OnItemSelectedListener 
	{
		/**
		 * Item被点击之后，该方法会被回调
		 *
		 * @param itemId
		 */
		public void onItemSelected(int itemId) ;
	}
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom) ;
	}
	
	
	/**
	 * Both arrays are indexed in parallel: pressedIconIds[i] is the pressed image for
	 * menuItemIds[i]. The layout is rebuilt immediately.
	 */
	public void setItems(int[] menuItemIds, int[] pressedIconIds)
	{
		this.itemIds = menuItemIds ;
		this.pressedIconIds = pressedIconIds ;
		this.layoutItems() ;
	}
	
	
	/**
	 * Setting an id that is not in the menu leaves every item in its normal state; 0 clears the
	 * selection.
	 */
	public void setSelected(int itemId) 
	{
		this.selectedId = itemId ;
		this.invalidate() ;
	}
	
	
	public void setKeepSelected(boolean keepSelected) 
	{
		this.keepSelected = keepSelected ;
	}
	
	
	public int getSize() 
	{
		return size ;
	}
	
	
	/**
	 * Computes the item rects and bitmaps; an empty or null id list leaves the maps untouched and
	 * the view draws nothing.
	 */
	private void layoutItems() 
	{
		if(this.itemIds == null || this.itemIds.length == 0)
		{
			return ;
		}
		
		
		this.paint = new Paint() ;
		DisplayMetrics displayMetrics = DeviceInfoUtil.getDisplayMetrics(this.context);
		if(displayMetrics != null)
		{
			// Scale is relative to a 480-pixel-wide screen, e.g. 720 pixels gives 1.5 and a radius
			// of 225.
			this.scale = displayMetrics.widthPixels / 480.0 ; 
			this.radius = (int) (radius * scale) ;
		}
		
		if(this.itemRects == null)
		{
			this.itemRects = new HashMap<Integer, Pair<Rect,Bitmap>>() ;
		}
		// Both maps are cleared on each layout, so items from a previous setItems call are
		// dropped.
		this.itemRects.clear() ;
		
		
		if(this.pressedBitmaps == null)
		{
			this.pressedBitmaps = new HashMap<Integer, Bitmap>() ;
		}
		this.pressedBitmaps.clear() ;
		
		
		
		// Exactly two items are laid out in a row: the first at the bottom-right corner and the
		// second one radius to its left.
		if(itemIds.length == 2)
		{
			// 为扇形菜单的左右两边的菜单项
			Rect itemRect = new Rect();

			Bitmap itemBitmap = loadBitmap(this.context, this.itemIds[0]);
			if(itemBitmap != null)
			{
				itemBitmap = scaleBitmap(itemBitmap, (int) (itemBitmap.getWidth() * scale), (int) (itemBitmap.getWidth() * scale)) ;
			}
			
			if(itemBitmap != null)
			{
				this.iconSize = itemBitmap.getWidth();
				// With a radius of 225 and a scaled icon 96 pixels wide, size = 225 + 96 × √2 ≈
				// 360.
				this.size = (int) (this.radius + Math.sqrt(Math.pow(this.iconSize, 2) * 2)) ;
				this.setMinimumHeight(this.size) ;
				this.setMinimumWidth(this.size) ;
				
				// The first item always sits flush in the bottom-right corner; it is the only item
				// drawn when the menu is hidden.
				itemRect.set(this.size - this.iconSize, this.size - this.iconSize, this.size, this.size) ;
				
				this.itemRects.put(this.itemIds[0], new Pair<Rect, Bitmap>(itemRect, itemBitmap)) ;
			
				Bitmap itemPressedBitmap = loadBitmap(this.context, this.pressedIconIds[0]);
				if(itemPressedBitmap != null && itemBitmap != null)
				{
					itemPressedBitmap = scaleBitmap(itemPressedBitmap, (int) (itemPressedBitmap.getWidth() * scale), (int) (itemPressedBitmap.getWidth() * scale)) ;
				}
				
				this.pressedBitmaps.put(this.itemIds[0], itemPressedBitmap) ;
			}
			
			
			itemBitmap = loadBitmap(this.context, this.itemIds[1]) ;
			if(itemBitmap != null)
			{
				itemBitmap = scaleBitmap(itemBitmap, (int) (itemBitmap.getWidth() * scale), (int) (itemBitmap.getWidth() * scale)) ;
			}
			
			if(itemBitmap != null)
			{
				itemRect = new Rect() ;
				// Same bottom row as the first item, shifted left by the radius.
				itemRect.set(this.size - this.radius - this.iconSize, this.size - this.iconSize, this.size - this.radius, this.size) ;
				
				this.itemRects.put(this.itemIds[1], new Pair<Rect, Bitmap>(itemRect, itemBitmap)) ;
				
				Bitmap itemPressedBitmap = loadBitmap(context, pressedIconIds[1]) ;
				if(itemPressedBitmap != null && itemBitmap != null)
				{
					itemPressedBitmap = scaleBitmap(itemPressedBitmap, (int) (itemPressedBitmap.getWidth() * scale), (int) (itemPressedBitmap.getWidth() * scale)) ;
				}
							
				pressedBitmaps.put(itemIds[1], itemPressedBitmap) ;
			}
		}
		else
		{
			// 扇形菜单的弧形内的子菜单项
			Rect itemRect = new Rect() ;

			Bitmap itemBitmap = loadBitmap(this.context, itemIds[0]) ;
			if(itemBitmap != null)
			{
				itemBitmap = scaleBitmap(itemBitmap, (int) (itemBitmap.getWidth() * scale), (int) (itemBitmap.getWidth() * scale)) ;
			}
			
			if(itemBitmap != null)
			{	
				this.iconSize = itemBitmap.getWidth();
				this.size = (int) (this.radius + Math.sqrt(Math.pow(iconSize, 2) * 2)) ;
				this.setMinimumHeight(this.size) ;
				this.setMinimumWidth(this.size) ;
			
				itemRect.set(this.size - iconSize, this.size - iconSize, this.size, this.size) ; 
				this.itemRects.put(this.itemIds[0], new Pair<Rect, Bitmap>(itemRect, itemBitmap)) ;
				
				Bitmap itemPressedBitmap = loadBitmap(context, pressedIconIds[0]);
				if(itemPressedBitmap != null && itemBitmap != null)
				{
					itemPressedBitmap = scaleBitmap(itemPressedBitmap, (int) (itemPressedBitmap.getWidth() * scale), (int) (itemPressedBitmap.getWidth() * scale)) ;
				}
			
				this.pressedBitmaps.put(this.itemIds[0], itemPressedBitmap) ;
			}
			
			// For n items, items 1 to n−1 are spread from 0 to 90 degrees in steps of π/(2(n−2)).
			// With n = 4 the step is 45°. Item 1 is offset (radius, 0) left of the corner, item 2
			// lies on the diagonal, and item 3 is offset (0, radius) straight up.
			if(itemIds.length > 2)
			{
				// 其余子菜单沿扇形弧等角度排列
				double iconAngle = PI_APPROX / ((itemIds.length - 2) * 2);
				
				// Index 0 is placed above; the loop positions every other item on the arc.
				for(int index = 1; index < itemIds.length; index++)
				{
					Bitmap itemBitmap2 = loadBitmap(this.context, this.itemIds[index]);
					if(itemBitmap2 != null)
					{
						itemBitmap2 = scaleBitmap(itemBitmap2, (int) (itemBitmap2.getWidth() * scale), (int) (itemBitmap2.getWidth() * scale)) ;
					}
					
					if(itemBitmap2 != null)
					{
						// The offsets are subtracted from size, so the arc opens up and to the
						// left of the corner item.
						int offsetX = (int) (radius * Math.cos((index - 1) * iconAngle));
						int offsetY = (int) (radius * Math.sin((index - 1) * iconAngle));

						Rect itemRect2 = new Rect();
						// All arc rects use iconSize from the first item, so icons of other sizes
						// are drawn at their own size but hit-tested with the first icon's square.
						itemRect2.set(this.size - offsetX - this.iconSize, this.size - this.iconSize - offsetY, this.size - offsetX, this.size - offsetY) ; 
						this.itemRects.put(this.itemIds[index], new Pair<Rect, Bitmap>(itemRect2, itemBitmap2)) ;
						
						Bitmap itemPressedBitmap = loadBitmap(context, pressedIconIds[index]);
						if(itemPressedBitmap != null && itemBitmap2 != null)
						{
							itemPressedBitmap = scaleBitmap(itemPressedBitmap, (int) (itemPressedBitmap.getWidth() * scale), (int) (itemPressedBitmap.getWidth() * scale)) ;
						}
						
						this.pressedBitmaps.put(this.itemIds[index], itemPressedBitmap) ;
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns null for a null input, so a failed decode stays null through scaling.
	 */
	private Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) 
	{
		Bitmap newBitmap = null;
		if(originalBitmap != null)
		{
			newBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
		}
		return newBitmap;
	}
	
	
	/**
	 * Returns null when the context is null or the resource id is not found; the error is logged
	 * and not thrown.
	 */
	public static Bitmap loadBitmap(Context context, int imageId) 
	{
		Bitmap bitmap = null;
		if (context != null) 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 drops alpha and uses half the memory of ARGB_8888, so transparent parts of
			// the icons are not kept.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try 
			{
				bitmap = BitmapFactory.decodeStream( context.getResources().openRawResource(imageId), null, options);
			} 
			catch (Resources.NotFoundException e) 
			{
				Log.e("BitmapUtil", e.toString());
			}
		}
	
		return bitmap;
	}
	
	
	/**
	 * In show-all mode every entry is drawn; otherwise only the first item id is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if(itemRects == null || itemRects.isEmpty())
		{
			return ;
		}
		
		if(showAllItems)
		{
			for(Integer key : itemRects.keySet())
			{
				if(key == null)
				{
					continue ;
				}
				
				Pair<Rect, Bitmap> data = itemRects.get(key) ;
				if(data == null)
				{
					continue ;
				}
				
				Rect itemRect = data.first ;
				Bitmap itemBitmap = data.second ;
				if(itemRect == null || itemBitmap == null)
				{
					continue ;
				}
				
				// The selected item is drawn with its pressed bitmap instead of its normal one.
				if(this.selectedId == key)	// 加载点击后的图标		
				{
					Bitmap pressedBitmap = this.pressedBitmaps.get(key);
					if(pressedBitmap != null)
					{
						canvas.drawBitmap(pressedBitmap, itemRect.left, itemRect.top, null);
					}
				}
				else
				{
					// 显示菜单项
					canvas.drawBitmap(itemBitmap, itemRect.left, itemRect.top, null) ;
				}
			}
		}
		else
		{
			// Only itemIds[0] is considered while the menu is hidden.
			int key = this.itemIds[0] ;
			Pair<Rect, Bitmap> data = itemRects.get(key) ;
			if(data == null)
			{
				return ;
			}
			
			Rect itemRect = data.first ;
			Bitmap itemBitmap = data.second ;
			if(itemRect == null || itemBitmap == null)
			{
				return ;
			}
			
			if(this.selectedId == key)
			{
				Bitmap pressedBitmap = this.pressedBitmaps.get(key);
				if(pressedBitmap != null)
				{
					canvas.drawBitmap(pressedBitmap, itemRect.left, itemRect.top, null);
				}
			}
			else
			{
				// 显示菜单项
				canvas.drawBitmap(itemBitmap, itemRect.left, itemRect.top, null) ;
			}
		}
	}
	
	
	public void showAll() 
	{
		this.showAllItems = true ;
		this.invalidate() ;
	}
	
	
	public void hideAll() 
	{
		this.showAllItems = false ;
		this.invalidate() ;
	}
	
	
	public boolean isShowAll() 
	{
		return this.showAllItems ;
	}
	
	
	/**
	 * Only a down or up is handled here; other events go to the base View.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false when no item is hit means the view does not receive the rest of this
		// gesture, including the up event.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			boolean found = findTouchedItem(event) ;
			this.invalidate() ;
			return found ;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// The up is reported only if the preceding down selected an item; the selection is
			// then cleared unless keepSelected is set.
			if(this.listener != null && this.selectedId != 0)
			{
				listener.onItemSelected(this.selectedId) ;
				if(!this.keepSelected)
				{
					this.selectedId = 0 ;
				}
				
				this.invalidate() ;
				return true ;
			}
		}
		
		// Also reached on an up with no listener or no selection, which leaves selectedId
		// unchanged.
		return super.onTouchEvent(event) ;
	}
	
	
	/**
	 * Sets selectedId to the first item whose rect contains the point and returns whether one was
	 * found. HashMap order decides which item wins when rects overlap.
	 */
	private boolean findTouchedItem(MotionEvent event) 
	{	
		if(event == null)
		{
			return false ;
		}
		
		int x = (int)event.getX() ;
		int y = (int)event.getY() ;
		
		if(this.itemRects == null || this.itemRects.isEmpty())
		{
			return false ;
		}
		
		if(this.showAllItems)
		{
			for(Integer key : this.itemRects.keySet())
			{
				if(key == null)
				{
					continue ;
				}
				
				Pair<Rect, Bitmap> data = this.itemRects.get(key) ;
				if(data == null)
				{
					continue ;
				}
				
				final Rect itemRect = data.first ;
				if(itemRect == null)
				{
					continue ;
				}
				
				// Coordinates are truncated to ints before the rect test, so the right and bottom
				// edges are excluded, as Rect.contains does.
				if(itemRect.contains(x, y))
				{
					this.selectedId = key ;
					return true ;
				}
			}
		}
		else
		{
			int key = this.itemIds[0] ;
			Pair<Rect, Bitmap> data = itemRects.get(key) ;
			if(data == null)
			{
				return false ;
			}
			
			final Rect itemRect = data.first ;
			if(itemRect == null)
			{
				return false ;
			}
			
			if(itemRect.contains(x, y))
			{
				this.selectedId = key ;
				return true ;
			}
		}
		
		return false ;
	}
	
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) 
	{
		this.listener = listener ;
	}
	
	
	/**
	 * 释放内存
	 */
	public void recycleBitmaps() 
	{
		// Both pressed and normal bitmaps are recycled, but the maps keep their entries. setItems
		// has to rebuild them before the view can draw again.
		if (this.pressedBitmaps != null) 
		{
			Iterator<?> pressedBitmaps = this.pressedBitmaps.values().iterator();
			
			while (pressedBitmaps.hasNext()) 
			{
				Bitmap bitmap = (Bitmap) pressedBitmaps.next();
				if (bitmap != null) 
				{
					bitmap.recycle();
				}
			}
		}
		
		if (this.itemRects != null) 
		{
			Iterator<?> itemRects = this.itemRects.values().iterator();
			while (itemRects.hasNext()) 
			{
				@SuppressWarnings("unchecked")
				Pair<Rect, Bitmap> pair = (Pair<Rect, Bitmap>) itemRects.next();
				if (pair != null && pair.second != null) 
				{
					pair.second.recycle() ;
				}
			}
		}
		
		// Asks the runtime to collect the freed bitmap objects right away.
		System.gc() ;
	}
}
