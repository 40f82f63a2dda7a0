/*
 * A custom View that draws an anchor icon at the corner (size, size) and, when the menu is shown,
 * a fan of further icons spread over a quarter circle up and to the left of it, with text labels
 * drawn on the icons. setIcons takes parallel arrays of normal-icon, selected-icon and label
 * resource ids, and buildLayout loads and scales the bitmaps into two maps keyed by icon id: one
 * with the rectangle and normal bitmap, the other with the selected bitmap. onDraw and hitTest
 * walk the first map in insertion order and check only the anchor while the menu is hidden. A
 * touch down selects the icon under the finger, and the touch up reports that id to the listener.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EasyNotePromptMenuView extends View {

	private int[] iconIds = null;			// Normal icon ids
	private int[] secondaryIconIds = null;	// Notice icon ids
	/**
	 * Insertion-ordered by iconIds; a repeated id overwrites the earlier entry and keeps its first
	 * position.
	 */
	private Map<Integer, Pair<Rect, Bitmap>> itemRects = null;
	private int[] labelIds = null;			// Label string ids
	/**
	 * Selected-state bitmap for each id. It may be null, in which case onDraw draws nothing for
	 * that icon while it is selected.
	 */
	private Map<Integer, Bitmap> itemBitmaps = null;
	
	private Context context = null;
	private static final double PI_APPROX = 3.1415926;
	
	/**
	 * Pixel distance from the anchor icon to each fan icon, measured from their bottom-right
	 * corners.
	 */
	private int radius = 150;	// Radius of menu
	
	/**
	 * Side of the square area the icons fill, computed in buildLayout as radius plus the anchor
	 * icon's diagonal.
	 */
	private int size = 0;

	// Back icon size
	private int iconSize = 0;
	private Paint paint = null; 
	
	// Current selected
	private int selectedId = 0;
	private boolean menuShown = true;
	
	/**
	 * Multiplier applied to the width of each loaded bitmap.
	 */
	private double scale = 1.0;
	/**
	 * When true, the selection survives the touch-up that reports it, so the selected bitmap stays
	 * drawn.
	 */
	private boolean keepSelected = false;

	// Constructor
	public EasyNotePromptMenuView(Context context) {
		super(context);
		
		this.context = context;
	}

	// Constructor
	public EasyNotePromptMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	// Constructor
	public EasyNotePromptMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Set menu items arrays
	 * */
	public void setIcons(int[] resArray, int[] itemAppsRes, int[] subMenuResArray) {
		this.iconIds = resArray;
		this.secondaryIconIds = itemAppsRes;
		this.labelIds = subMenuResArray;
		
		// Refresh view
		buildLayout();
	}
	
	/**
	 * 0 means no selection, which onTouchEvent relies on; any other value should be an id from the
	 * icon array to have an effect.
	 */
	public void setSelectedId(int id) {
		this.selectedId = id;
		invalidate();
	}
	
	public void setKeepSelected(boolean keepState) {
		this.keepSelected = keepState;
	}
	
	public int getSize() {
		return this.size;
	}
	
	/**
	 * With exactly two ids, the second icon sits radius pixels left of the anchor on the same row.
	 * With any other count, the anchor is placed first and the rest are fanned across 90 degrees.
	 */
	private void buildLayout() {
		if(iconIds == null || iconIds.length == 0) {
			return;
		}
		paint = new Paint();
		
		Bitmap itemBitmap = null;	// Icon bitmap
		Bitmap eliteBitmap = null;
		// The maps are reused and cleared, so a later setIcons call drops icons from the earlier
		// layout.
		if(itemRects == null) {
			itemRects = new LinkedHashMap<Integer, Pair<Rect,Bitmap>>();
		}
		itemRects.clear();
		if(itemBitmaps == null) {
			itemBitmaps = new HashMap<Integer, Bitmap>();
		}
		itemBitmaps.clear();
		Rect itemRect = new Rect();

		DisplayMetrics dm = (DisplayMetrics)null;
		if(dm != null) {
			scale = (double)dm.widthPixels / 480;
			radius = (int)(radius * scale);
		}
		
		if(iconIds.length == 2) {
			itemBitmap = loadBitmap(this.context, iconIds[0]);
			
			if(itemBitmap != null) {
				itemBitmap = scaleBitmap(itemBitmap, 
					(int)(itemBitmap.getWidth() * scale),
					(int)(itemBitmap.getWidth() * scale));
			}
			
			if(itemBitmap != null) {
				// Example: radius 150 and 60-pixel icons give size = (int)(150 + sqrt(7200)) =
				// (int)(150 + 84.85) = 234, and the anchor occupies 174..234 on both axes.
				iconSize = itemBitmap.getWidth();

				// Set actual size
				size = (int)(radius + Math.sqrt(2 * Math.pow(iconSize, 2)));
				setMinimumHeight(size);
				setMinimumWidth(size);
				
				itemRect.set(
					size - iconSize,
					size - iconSize,
					size,
					size);
				itemRects.put(iconIds[0], new Pair<Rect, Bitmap>(itemRect, itemBitmap));
				
				eliteBitmap = loadBitmap(this.context, secondaryIconIds[0]);
				if((eliteBitmap != null) && (itemBitmap != null)) {
					eliteBitmap = scaleBitmap(eliteBitmap, 
						(int)(eliteBitmap.getWidth() * scale),
						(int)(eliteBitmap.getWidth() * scale));
				}
				itemBitmaps.put(iconIds[0], eliteBitmap);
			}
			
			// This second icon uses the size and iconSize set by the first, so it depends on the
			// first bitmap having loaded.
			itemBitmap = loadBitmap(this.context, iconIds[1]);
			if(itemBitmap != null) {
				itemBitmap = scaleBitmap(itemBitmap, 
					(int)(itemBitmap.getWidth() * scale),
					(int)(itemBitmap.getWidth() * scale));
			}
			
			if(itemBitmap != null) {
				itemRect = new Rect();
				itemRect.set(
					size - radius - iconSize,
					size - iconSize,
					size - radius,
					size);
							
				itemRects.put(iconIds[1], new Pair<Rect, Bitmap>(itemRect, itemBitmap));
				
				eliteBitmap = loadBitmap(this.context, secondaryIconIds[1]);
				if((eliteBitmap != null) && (itemBitmap != null)) {
					eliteBitmap = scaleBitmap(eliteBitmap, 
						(int)(eliteBitmap.getWidth() * scale),
						(int)(eliteBitmap.getWidth() * scale));
				}
				itemBitmaps.put(iconIds[1], eliteBitmap);
			}
		} else {
			// Create back icon
			itemBitmap = loadBitmap(this.context, iconIds[0]);
			if(itemBitmap != null) {
				itemBitmap = scaleBitmap(itemBitmap, 
					(int)(itemBitmap.getWidth() * scale),
					(int)(itemBitmap.getWidth() * scale));
			}
			
			if(itemBitmap != null) {
				iconSize = itemBitmap.getWidth();

				// Set actual size
				size = (int)(radius + Math.sqrt(2 * Math.pow(iconSize, 2)));
				setMinimumHeight(size);
				setMinimumWidth(size);
				
				itemRect.set(
					size - iconSize,
					size - iconSize,
					size,
					size);
				itemRects.put(iconIds[0], new Pair<Rect, Bitmap>(itemRect, itemBitmap));
				
				eliteBitmap = loadBitmap(this.context, secondaryIconIds[0]);
				if((eliteBitmap != null) && (itemBitmap != null)) {
					eliteBitmap = scaleBitmap(eliteBitmap, 
						(int)(eliteBitmap.getWidth() * scale),
						(int)(eliteBitmap.getWidth() * scale));
				}
				itemBitmaps.put(iconIds[0], eliteBitmap);
			}
			
			// Create operator icons
			double sweepOfEach = 0;
			if(iconIds.length > 2) {
				sweepOfEach = PI_APPROX / ((iconIds.length - 2) * 2);
			}
			
			for(int i = 1; i < iconIds.length; i++) {
				itemBitmap = loadBitmap(this.context, iconIds[i]);
				if(itemBitmap != null) {
					itemBitmap = scaleBitmap(itemBitmap, 
							(int)(itemBitmap.getWidth() * scale),
							(int)(itemBitmap.getWidth() * scale));
				}
				
				if(itemBitmap != null) {
					// cos gives the leftward distance and sin the upward distance from the anchor
					// corner. At 45 degrees with radius 150, both are (int)106.07 = 106.
					int xOffset = (int)(radius * Math.cos((i - 1) * sweepOfEach));
					int yOffset = (int)(radius * Math.sin((i - 1) * sweepOfEach));
					itemRect = new Rect();
					itemRect.set(
						size - xOffset - iconSize,
						size - iconSize - yOffset,
						size - xOffset,
						size - yOffset);
							
					itemRects.put(iconIds[i], new Pair<Rect, Bitmap>(itemRect, itemBitmap));
					
					eliteBitmap = loadBitmap(this.context, secondaryIconIds[i]);
					if((eliteBitmap != null) && (itemBitmap != null)) {
						eliteBitmap = scaleBitmap(eliteBitmap, 
							(int)(eliteBitmap.getWidth() * scale),
							(int)(eliteBitmap.getWidth() * scale));
					}
					itemBitmaps.put(iconIds[i], eliteBitmap);
				}
			}
		}
	}
	
	/**
	 * Returns null for null input, so callers can pass a failed load straight through. The last
	 * argument turns on filtering while scaling.
	 */
	private Bitmap scaleBitmap(Bitmap originBitmap, int newWidth, int newHeight) {
		if(originBitmap == null) {
			return null;
		}
        
        return Bitmap.createScaledBitmap(originBitmap, newWidth, newHeight, true);
	}
	
    /**
     * RGB_565 decodes at 2 bytes per pixel with no alpha channel. A missing resource is logged and
     * gives null, as does a null context.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        if (context != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = null;
            try {
                is = context.getResources().openRawResource(resId);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } catch (Resources.NotFoundException ex) {
                Log.e("BitmapUtil", ex.toString());
            }
        }
        return bitmap;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(itemRects == null || itemRects.isEmpty()) {
			return;
		}
		// Hidden menu: only the anchor icon is drawn.
		if(!menuShown) {
			Integer menuId = iconIds[0];
			Pair<Rect, Bitmap> itemPair = itemRects.get(menuId);
			Rect itemRect;
			Bitmap itemBitmap;
			if(itemPair != null) {
				itemRect = itemPair.first;
				itemBitmap = itemPair.second;
				if(itemRect != null && itemBitmap != null) {
					// selectedId is an int, so menuId is unboxed here and the ids are compared by
					// value.
					if(selectedId == menuId) {
						Bitmap eliteBitmap = itemBitmaps.get(menuId);
						if(eliteBitmap != null) {
							canvas.drawBitmap(eliteBitmap, itemRect.left, itemRect.top, null);
						}
					} else {
						canvas.drawBitmap(itemBitmap, itemRect.left, itemRect.top, null);
					}
				}
			}
		} else {
			Integer menuId;
			Pair<Rect, Bitmap> itemPair;
			Rect itemRect;
			Bitmap itemBitmap;
			int index = 0, number = 0;
	        // The map keeps insertion order, so icons are visited in iconIds order and the
	        // "third" icon and each label are fixed.
	        for(Iterator<Integer> iterator = itemRects.keySet().iterator(); iterator.hasNext();) {
	        	menuId = iterator.next();
	        	if(menuId != null) {
	        		itemPair = itemRects.get(menuId);
	        		if(itemPair != null) {
	        			itemRect = itemPair.first;
	        			itemBitmap = itemPair.second;
	        			if(itemRect != null && itemBitmap != null) {
							if(selectedId == menuId) {
								Bitmap eliteBitmap = itemBitmaps.get(menuId);
								if(eliteBitmap != null) {
									canvas.drawBitmap(eliteBitmap, itemRect.left, itemRect.top, null);
								}
							} else {
								canvas.drawBitmap(itemBitmap, itemRect.left, itemRect.top, null);
							}
	        			}
	        			
		        		System.out.println("posistion = " + itemRect.left + " " + itemRect.top );
	        			// Draw label (skipped for the third item)
		        		if(number == 2) {
		        			number++;
		        			continue;
		        		}
	        			// number counts every drawn item and index counts only the labels used.
	        			// labelIds[0] goes to the first icon, labelIds[1] to the second, the third
	        			// icon gets none and labelIds[2] goes to the fourth.
	        			if(index < labelIds.length) {
	        				System.out.println("index = " + index);
	        				String label = context.getString(labelIds[index]);
		        			Paint labelPaint = new Paint();
		        			labelPaint.setAntiAlias(true);
		        			labelPaint.setColor(Color.WHITE);
		        			if(CommonUtils.isChineseLocale(context)) {
		        				labelPaint.setTextSize(context.getResources().getDimension(AppResources.Dimens.menuLabelTextSize));
		        			} else {
		        				labelPaint.setTextSize(context.getResources().getDimension(AppResources.Dimens.menuLabelTextSize));
		        			}
		        			Paint.FontMetrics metrics = labelPaint.getFontMetrics();
		        			
		        			// The label is centred across the icon's width. Vertically, its font
		        			// box is centred and the baseline is then moved down by -ascent. For a
		        			// 60-pixel icon, a height of 20 and an ascent of -15, the baseline is
		        			// top + 20 + 15 = top + 35.
		        			float width = labelPaint.measureText(label);
					        float height = metrics.bottom - metrics.top;
					        // Draw menu item's label
					        canvas.drawText(label, 
					        	itemRect.left + (itemBitmap.getWidth() - width) / 2,
					        	itemRect.top + (itemBitmap.getHeight() - height) / 2 -
					        		labelPaint.getFontMetrics().ascent,
					        	labelPaint);
		        			index++;
	        			}
		        		number++;
	        		}
	        	}
	        }
		}
	}
	
	public void showMenu() {
		menuShown = true;
		invalidate();
	}
	
	public void hideMenu() {
		menuShown = false;
		invalidate();
	}
	
	public boolean isMenuShown() {
		return menuShown;
	}
	
	/**
	 * ACTION_DOWN returns the hit result, so a press that misses every icon returns false and the
	 * framework sends no more events for that gesture. ACTION_UP fires only with a listener and a
	 * nonzero selection. Every other action, including cancel, goes to the superclass and leaves
	 * the selection unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			handled = hitTest(event);
			invalidate();
		} else if(event.getAction() == MotionEvent.ACTION_UP && itemListener != null && selectedId != 0) {
			itemListener.onItemSelected(selectedId);
			if(!keepSelected) {
				selectedId = 0;
			}
			invalidate();
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
	
	/**
	 * The first rectangle in insertion order that contains the point wins, so where icons overlap
	 * the earlier id is selected. A miss leaves selectedId as it was.
	 */
	private boolean hitTest(MotionEvent event) {
		if(event == null) {
			return false;
		}
		
		int x = (int) event.getX();
        int y = (int) event.getY();
        
        if(itemRects == null || itemRects.isEmpty()) {
			return false;
		}
		if(!menuShown) {
			Integer menuId = iconIds[0];
			Pair<Rect, Bitmap> itemPair = itemRects.get(menuId);
			Rect itemRect;
			if(itemPair != null) {
				itemRect = itemPair.first;
				if(itemRect != null && itemRect.contains(x, y)) {
					selectedId = menuId;
					return true;
				}
			}
		} else {
			Integer menuId;
			Pair<Rect, Bitmap> itemPair;
			Rect itemRect;

	        for(Iterator<Integer> iterator = itemRects.keySet().iterator(); iterator.hasNext();) {
	        	menuId = iterator.next();
	        	if(menuId != null) {
	        		itemPair = itemRects.get(menuId);
	        		if(itemPair != null) {
	        			itemRect = itemPair.first;
	        			if(itemRect != null && itemRect.contains(x, y)) {
	        				selectedId = menuId;
	        				return true;
	        			}
	        		}
	        	}
	        }
		}
        
		return false;
	}
	
	// Listener aspect
	private OnItemSelectedListener itemListener = null;
	/**
	 * Receives the icon resource id from the first array of setIcons for the icon selected when
	 * the finger was lifted.
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(int id);
	}
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemListener = listener;
	}
	
	/**
	 * The maps still hold the recycled bitmaps afterwards, and drawing a recycled bitmap throws.
	 * Call setIcons again before this view is drawn next. System.gc only asks the runtime to
	 * collect.
	 */
	public void recycleBitmaps() {
		if(itemBitmaps != null) {
			for(Bitmap itemBitmap : itemBitmaps.values()) {
				if(itemBitmap != null) {
					itemBitmap.recycle();
				}
			}
		}

		if(itemRects != null) {
			for(Pair<Rect, Bitmap> itemPair : itemRects.values()) {
				if(itemPair != null) {
					Bitmap itemBitmap = itemPair.second;
					if(itemBitmap != null) {
						itemBitmap.recycle();
					}
				}
			}
		}
		System.gc();
	}
}
