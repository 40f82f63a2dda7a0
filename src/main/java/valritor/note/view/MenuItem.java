/*
 * Pairs a drawable icon with a text label for one menu entry; the constructors either look up the
 * label, the icon or both from resource ids through the context's resources, or take ready
 * objects.
 */
package valritor.note.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Menu item with an icon and a label
 * 
 * 
 */
public class MenuItem {
	public Drawable icon;
	public CharSequence label;
	
	public MenuItem(Context context, int labelId, int drawableId) {
		this.label = context.getResources().getText(labelId);
		this.icon = context.getResources().getDrawable(drawableId);
	}
	
	public MenuItem(Context context, CharSequence label, int drawableId) {
		this.label = label;
		this.icon = context.getResources().getDrawable(drawableId);
	}

	public MenuItem(Drawable drawable, CharSequence label) {
		this.icon = drawable;
		this.label = label;
	}
}
