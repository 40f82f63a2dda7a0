/*
 * Builds a popup menu of five items (rename, tag, directory, share, delete) from a layout. Each
 * item's click goes to a MenuActionListener through its own small click listener class.
 * setItemDisabled greys items out one at a time and takes the ITEM_ constants. Every item listener
 * checks the listener field first, so clicks do nothing until one is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class PopupMenuView extends  LinearLayout {
	/**
	 * Item ids for setItemDisabled; values outside 0 to 4 fall through its switch and are ignored.
	 */
	public static final int ITEM_RENAME=0;
	public static final int ITEM_TAG=1;
	public static final int ITEM_DIR=2;
	public static final int ITEM_SHARE=3;
	public static final int ITEM_DELETE=4;
	
	ImageView tagIcon;
	TextView tagText;
	
	ImageView deleteIcon;
	TextView deleteText;
	
	ImageView shareIcon;
	TextView shareText;
	
	ImageView dirIcon;
	TextView dirText;
	
	ImageView renameIcon;
	TextView renameText;
	
	/**
	 * The item click listeners read this field on every click, so setListener takes effect from
	 * the next click on.
	 */
	MenuActionListener listener=null;
	
	public PopupMenuView(Context context,MenuActionListener listener) {
		super(context);
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.alk_popup_menu, this);
		
		tagIcon = (ImageView) findViewById(R.id.tag_icon);
		tagText = (TextView) findViewById(R.id.tag_text);
		
		deleteIcon = (ImageView) findViewById(R.id.delete_icon);
		deleteText = (TextView) findViewById(R.id.delete_text);
		
		shareIcon = (ImageView) findViewById(R.id.share_icon);
		shareText = (TextView) findViewById(R.id.share_text);
		
		dirIcon = (ImageView) findViewById(R.id.dir_icon);
		dirText = (TextView) findViewById(R.id.dir_text);
		
		renameIcon = (ImageView) findViewById(R.id.rename_icon);
		renameText = (TextView) findViewById(R.id.rename_text);
		
		bindClicks();
	}
	
	/**
	 * This constructor inflates no layout and binds no clicks, so bindClicks and setItemDisabled
	 * need the other constructor.
	 */
	public PopupMenuView(Context context) {
		super(context,null);
	}
	
	/**
	 * Needs the inflated layout; calling it again gives each item a new listener in place of the
	 * old one.
	 */
	public void bindClicks(){
		findViewById(R.id.tag).setOnClickListener(new TagClickListener(this));
		
		findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
		
		findViewById(R.id.dir).setOnClickListener(new DirClickListener(this));
		
		findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this));
		
		findViewById(R.id.rename).setOnClickListener(new RenameClickListener(this));
	}
	
	/**
	 * The item's row stops taking clicks, its icon switches to the disabled drawable, and its text
	 * gets the fixed disabled color; nothing here turns it back on.
	 */
	public void setItemDisabled(int itemId){
		switch(itemId){
		
		case PopupMenuView.ITEM_DELETE:
			findViewById(R.id.delete).setClickable(false);
			deleteIcon.setImageResource(R.drawable.ej_del_disable);
			deleteText.setTextColor(0xFF94DCFF);
			break;
		case PopupMenuView.ITEM_DIR:
			findViewById(R.id.dir).setClickable(false);
			dirIcon.setImageResource(R.drawable.ej_dir_dsiable);
			dirText.setTextColor(0xFF94DCFF);
			break;
		case PopupMenuView.ITEM_RENAME:
			findViewById(R.id.rename).setClickable(false);
			renameIcon.setImageResource(R.drawable.ej_rename_disable);
			renameText.setTextColor(0xFF94DCFF);
			break;
		case PopupMenuView.ITEM_SHARE:
			findViewById(R.id.share).setClickable(false);
			shareIcon.setImageResource(R.drawable.ej_share_disable);
			shareText.setTextColor(0xFF94DCFF);
			break;
		case PopupMenuView.ITEM_TAG:
			findViewById(R.id.tag).setClickable(false);
			tagIcon.setImageResource(R.drawable.ej_tag_disable);
			tagText.setTextColor(0xFF94DCFF);
			break;
		}
	}
	
	public void setListener(MenuActionListener l){
		listener = l;
	}
	
	/**
	 * Callbacks for the five menu items, each fired by a click on the matching row.
	 */
	public interface MenuActionListener{
		public void onDelete();
		public void onRename();
		public void onDir();
		public void onShare();
		public void onTag();
	}
}
