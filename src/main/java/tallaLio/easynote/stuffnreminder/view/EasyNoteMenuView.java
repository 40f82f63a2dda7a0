package tallaLio.easynote.stuffnreminder.view;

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

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 
 * A menu view that arranges its item icons on a quarter circle around the main item.
 */
public class EasyNoteMenuView extends View {
	/** The itemRegions. */
	private Map<Integer, Pair<Rect, Bitmap>> itemRegions = null;
	/** The pressedBitmaps. */
	private Map<Integer, Bitmap> pressedBitmaps = null;
	/**The context**/
	private Context context = null;
	/**The radius for arranging the items**/
	private int radius = 150;
	/**The view's desired size**/
	private int size = 0;
	/**The item's icon size**/
	private int iconSize = 0;
	/**Paint for drawing**/
	private Paint paint = null;
	/**The selected item's id**/
	private int selectedId = 0;
	/**Whether the menu is expanded**/
	private boolean expanded = true;
	/**The scale using for item's icon/radius**/
	private double scale = 1.0;
	/**Whether keep the selection status after an item has been selected.**/
	private boolean keepSelection = false;

	/** The listener. */
	private OnMenuItemClickListener listener = null;

	/**
	 * The listener interface for receiving menu item clicks, registered
	 * with setOnMenuItemClickListener(OnMenuItemClickListener).
	 */
	public interface OnMenuItemClickListener {

		/**
		 * On item click.
		 *
		 * @param id the id
		 */
		void onItemClick(int id);
	}

	/**
	 * Approximation of π used to space items along the arc.
	 */
	private static final double PI_VALUE = 3.1415926;

	/**
	 * Instantiates a new easy note menu view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public EasyNoteMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Instantiates a new easy note menu view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public EasyNoteMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EasyNoteMenuView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/** The normalIconResIds. 
	 * Resource ids of the icons shown when an item is not selected; index 0 is the main item.
	 * */
	private int[] normalIconResIds = null;
	/** The pressedIconResIds.
	 * Resource ids of the icons shown when an item is selected, at the same indices.
	 * **/
	private int[] pressedIconResIds = null;

	/**
	 * Sets the icons.
	 *
	 * @param normalIconIds the normal icon ids
	 * @param pressedIconIds the pressed icon ids
	 */
	public void setIcons(int[] normalIconIds, int[] pressedIconIds) {
		// pressedIconIds must be at least as long as normalIconIds, since layout reads both at the
		// same index. Layout runs at once, using the Context saved by the constructor.
		normalIconResIds = normalIconIds;
		pressedIconResIds = pressedIconIds;
		layoutItems();
	}

	/**
	 * Sets the selected id.
	 *
	 * @param id the new selected id
	 */
	public void setSelectedId(int id) {
		// Ids are normal icon resource ids; 0 means nothing is selected.
		selectedId = id;
		invalidate();
	}
	
	/**
	 * Sets the keep selection.
	 *
	 * @param isKeep the new keep selection
	 */
	public void setKeepSelection(boolean isKeep){
		keepSelection = isKeep;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Layout Icons as symmetrical with center.
	 */
	private void layoutItems() {
		// With no icons, both maps keep their previous contents.
		if (normalIconResIds == null || normalIconResIds.length == 0) {
			return;
		}
		paint = new Paint();
		DisplayMetrics metrics = null;
		if (metrics != null) {
			scale = metrics.widthPixels / 480.0d;
			radius *= scale;
		}
		if (itemRegions == null) {
			itemRegions = new HashMap<Integer, Pair<Rect, Bitmap>>();
		}
		// Both maps are keyed by normal icon resource id, so a repeated id keeps only its last
		// region.
		itemRegions.clear();
		if (pressedBitmaps == null) {
			pressedBitmaps = new HashMap<Integer, Bitmap>();
		}
		pressedBitmaps.clear();

		Bitmap bitmap = null;
		if (2 == normalIconResIds.length) {
			Rect region = new Rect();
			Pair<Rect, Bitmap> pair = null;
			//item 0
			bitmap = loadBitmap(context, normalIconResIds[0]);
			// Both dimensions use the width, so every icon is scaled to a square.
			if (bitmap != null) {
				bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getWidth() * scale));
			}
			if (bitmap != null) {
				// Item 0's width serves as the icon size for every item. If item 0 fails to load,
				// size and iconSize keep their earlier values, which are 0 on the first call.
				iconSize = bitmap.getWidth();
				// make control includes the spare space for arranging
				// this one is at the bottom right corner.
				size = (int) (radius + Math.sqrt(2d * Math.pow(iconSize, 2)));
				// Size is the radius plus the icon diagonal. Example: radius 150 and iconSize 60
				// give 150 + 84.85, truncated to 234. The view asks for a square of that side.
				setMinimumHeight(size);
				setMinimumWidth(size);
				// Item 0 fills the bottom-right corner; every other item is placed up and to the
				// left of it.
				region.set(size - iconSize, size - iconSize, size, size);
				pair = new Pair<Rect, Bitmap>(region, bitmap);
				itemRegions.put(normalIconResIds[0], pair);
				
				Bitmap pressBitMap = loadBitmap(context, pressedIconResIds[0]);
				if (pressBitMap != null && bitmap != null) {
					pressBitMap = scaleBitmap(pressBitMap, (int) (pressBitMap
							.getWidth() * scale), (int) (pressBitMap.getWidth() * scale));
				} 
				// A pressed bitmap that fails to load is stored as null, so the item draws nothing
				// while selected.
				pressedBitmaps.put(normalIconResIds[0], pressBitMap);
			}
			//item 1
			bitmap = loadBitmap(context, normalIconResIds[1]);
			if (bitmap != null) {
				bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getWidth() * scale));
			}
			if (bitmap != null) {
				region = new Rect();
				// With exactly two icons, item 1 sits on the same row, radius pixels to the left
				// of item 0.
				region.set(size - radius - iconSize, size - iconSize, size
						- radius, size);
				pair = new Pair<Rect, Bitmap>(region, bitmap);
				itemRegions.put(normalIconResIds[1], pair);
				
				Bitmap pressBitMap = loadBitmap(context, pressedIconResIds[1]);
				if (pressBitMap != null && bitmap != null) {
					pressBitMap = scaleBitmap(pressBitMap, (int) (pressBitMap
							.getWidth() * scale), (int) (pressBitMap.getWidth() * scale));
				} 
				pressedBitmaps.put(normalIconResIds[1], pressBitMap);
			}

		} else {//one item or more than two items
			Rect region = new Rect();
			Pair<Rect, Bitmap> pair = null;
			//item 0
			bitmap = loadBitmap(context, normalIconResIds[0]);
			if (bitmap != null) {
				bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getWidth() * scale));
			}
			if (bitmap != null) {
				iconSize = bitmap.getWidth();
				// make control includes the spare space for arranging
				//this one is at the bottom right corner.
				size = (int) (radius + Math.sqrt(2d * Math.pow(iconSize, 2)));
				setMinimumHeight(size);
				setMinimumWidth(size);
				region.set(size - iconSize, size - iconSize, size, size);
				pair = new Pair<Rect, Bitmap>(region, bitmap);
				itemRegions.put(normalIconResIds[0], pair);
				
				Bitmap pressBitMap = loadBitmap(context, pressedIconResIds[0]);
				if (pressBitMap != null && bitmap != null) {
					pressBitMap = scaleBitmap(pressBitMap, (int) (pressBitMap
							.getWidth() * scale), (int) (pressBitMap.getWidth() * scale));
				} 
				pressedBitmaps.put(normalIconResIds[0], pressBitMap);
			}
			
			//arrange other items around item 0
			double arcSpan = 0;
			// Items 1 to n-1 spread over a quarter turn in n-2 equal steps, from straight left to
			// straight up. Example: four icons give steps of π/4, placing items at 0°, 45° and
			// 90°. With one icon the loop below does nothing.
			if(normalIconResIds.length>2){
				arcSpan = PI_VALUE / ((normalIconResIds.length-2)*2);
			}
			for(int i=1; i<normalIconResIds.length; i++){
				bitmap = loadBitmap(context, normalIconResIds[i]);
				if (bitmap != null) {
					bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale),
							(int) (bitmap.getWidth() * scale));
				}
				if (bitmap != null) {
					// Offsets are subtracted from the bottom-right corner, so larger angles move
					// items up the arc. The int casts drop fractions.
					int offsetX = (int) (radius * Math.cos(arcSpan
							* (i-1)));
					int offsetY = (int) (radius * Math.sin(arcSpan
							* (i-1)));
					region = new Rect();
					region.set(size - offsetX - iconSize, size - iconSize
							- offsetY, size - offsetX, size - offsetY);
					pair = new Pair<Rect, Bitmap>(region, bitmap);
					itemRegions.put(normalIconResIds[i], pair);
					
					//Load same index from pressedIconResIds
					Bitmap pressBitMap = loadBitmap(context, pressedIconResIds[i]);
					if (pressBitMap != null && bitmap != null) {
						pressBitMap = scaleBitmap(pressBitMap,
								(int) (pressBitMap.getWidth() * scale), 
								(int)(pressBitMap.getWidth() * scale));
					} 
					pressedBitmaps.put(normalIconResIds[i], pressBitMap);
				}
			}
		}
	}

	/**
	 * Scale bitmap.
	 *
	 * @param bitmap the bitmap
	 * @param afterScaleWidth the after scale width
	 * @param afterScaleHeight the after scale height
	 * @return the bitmap
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int afterScaleWidth,
			int afterScaleHeight) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, afterScaleWidth,
				afterScaleHeight, true);
	}

	/**
	 * Load bitmap.
	 *
	 * @param context the context
	 * @param resId the res id
	 * @return the bitmap
	 */
	public static Bitmap loadBitmap(Context context, int resId) {
		Bitmap bitmap = null;
		if (null != context) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decoding the raw stream applies no density scaling, so icon pixels come straight
			// from the file before scale is applied.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			try {
				bitmap = BitmapFactory.decodeStream(context.getResources()
						.openRawResource(resId), null, opts);
			} catch (Resources.NotFoundException e) {
				// A missing resource gives null, and layout skips that item.
				Log.e("BitmapUtil", e.toString());
			}
		}
		return bitmap;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemRegions == null || itemRegions.isEmpty()) {
			//do nothing
		} else {
			if (expanded) {
				Set<Integer> keys = itemRegions.keySet();
				// HashMap order decides the drawing order, so overlapping icons stack in an
				// unspecified order.
				for (Integer key : keys) {
					if(key == null){
						//do nothing
						continue;
					}
					Pair<Rect, Bitmap> pair = itemRegions.get(key);
					if (pair == null) {
						continue;
					}
					Rect region = pair.first;
					Bitmap bitmap = pair.second;
					if (region == null || bitmap == null) {
						continue;
					}
					// A selected item draws its pressed icon instead of the normal one, never
					// both.
					if (selectedId == key.intValue()) {//Selected item shows pressed icon
						Bitmap selectBitmap = pressedBitmaps.get(key);
						if(selectBitmap != null){//show only if it is necessary.
							canvas.drawBitmap(selectBitmap, region.left,
									region.top, null);
						}
					} else {
						canvas
								.drawBitmap(bitmap, region.left, region.top,
										null);
					}
				}
			} else {//show only default item.
				// When collapsed, only item 0 is drawn. A non-empty itemRegions means the icon
				// arrays were set.
				Integer key = (Integer) normalIconResIds[0];
				Pair<Rect, Bitmap> pair = itemRegions.get(key);
				if (pair == null) {
				} else {
					Rect region = pair.first;
					Bitmap bitmap = pair.second;
					if (region == null || bitmap == null) {
					} else if (selectedId == key.intValue()) {
						Bitmap selectBitmap = pressedBitmaps.get(key);
						if (selectBitmap != null) {
							canvas.drawBitmap(selectBitmap,
									region.left, region.top, null);
						}
					} else {
						canvas.drawBitmap(bitmap, region.left, region.top,
								null);
					}
				}
			}
		}
	}
	
	/**
	 * Expand.
	 */
	public void expand() {
		expanded = true;
		invalidate();
	}

	/**
	 * Collapse.
	 */
	public void collapse() {
		expanded = false;
		invalidate();
	}

	/**
	 * Checks if is expanded.
	 *
	 * @return true, if is expanded
	 */
	public boolean isExpanded() {
		return expanded;
	}
	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN ) {
			// Returning false for a DOWN that hits no item means the view gets no UP for that
			// gesture.
			result = selectItemAt(event);
			invalidate();
		}else if(event.getAction() == MotionEvent.ACTION_UP
				&& listener != null && selectedId != 0){//invoke callback to response to onClick event
			// The callback fires only on UP with a listener set and a nonzero selection. Without a
			// listener, UP goes to the superclass and the selection stays.
			listener.onItemClick(selectedId);

			if(!keepSelection){//if not keep status, set to NONE 
				// With keepSelection set, the id stays and its pressed icon remains drawn.
				selectedId = 0;
			}

			invalidate();
		}else{
			// Other actions, such as moves, go to the superclass.
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * Select item at.
	 *
	 * @param event the event
	 * @return true, if successful
	 */
	private boolean selectItemAt(MotionEvent event) {
		boolean result = false;
		if (event == null) {
			result = false;
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (itemRegions == null || itemRegions.isEmpty()) {
				result = false;
			} else {
				if (expanded) {
					Set<Integer> keys = itemRegions.keySet();
					// The first region containing the point wins, and with overlap that follows
					// HashMap order. A miss leaves selectedId unchanged.
					for (Integer key : keys) {
						if(key == null){
							continue;
						}
						Pair<Rect, Bitmap> pair = itemRegions.get(key);
						if (pair == null) {
							continue;
						}
						Rect region = pair.first;
						if (region == null) {
							continue;
						}
						if (region.contains(x, y)) {
							selectedId = key;
							result = true;
							break;
						}
					}
				} else {
					Integer key = (Integer) normalIconResIds[0];
					Pair<Rect, Bitmap> pair = itemRegions.get(key);
					if (pair == null) {
					} else {
						Rect region = pair.first;
						if (region == null) {
						} else {
							if (region.contains(x, y)) {
								selectedId = key;
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets the on menu item click listener.
	 *
	 * @param listener the new on menu item click listener
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Recycle bitmaps.
	 */
	public void recycleBitmaps() {
		if (pressedBitmaps != null) {
			Collection<Bitmap> bitmaps = pressedBitmaps.values();
			// Both maps keep the recycled bitmaps, so the view must not draw again until setIcons
			// loads new ones; drawing a recycled bitmap throws.
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		if (itemRegions != null) {
			Collection<Pair<Rect, Bitmap>> pairs = itemRegions.values();
			for (Pair<Rect, Bitmap> pair : pairs) {
				if (pair != null) {
					Bitmap bitmap = pair.second;
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		}
		// System.gc is only a request to the runtime.
		System.gc();
	}
}
