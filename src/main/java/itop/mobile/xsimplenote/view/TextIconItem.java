/*
 * A plain holder pairing a drawable icon with a text, filled either directly or from resource ids
 * through a Context.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TextIconItem {
	public Drawable icon;
	public CharSequence text;
	public TextIconItem(Drawable icon, CharSequence text) {
		this.icon = icon;
		this.text = text;
	}
	
	public TextIconItem(Context ctx, int textId, int iconId) {
		// Both ids are resolved when the item is built, so an id the resources lack fails in the
		// constructor.
		this.text = ctx.getResources().getText(textId);
		this.icon = ctx.getResources().getDrawable(iconId);
	}
	
	public TextIconItem(Context ctx, CharSequence text, int iconId) {
	    this.text = text;
	    this.icon = ctx.getResources().getDrawable(iconId);
	}
}
