/*
 * An activity dialog for choosing a note background: one of ten fixed colors, one of five built-in
 * pictures, or a picture picked from the device. It also has an underline toggle. onCreate finds
 * the views, attaches the click handlers, then marks the choice stored in the application
 * settings. restoreSelection and the picked-image path both go through selectId, which records the
 * chosen view id in selectedId. commit turns that id into result extras and saves the underline
 * flag.
 */
package valritor.note.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.anim.AnimationUtils;
import valritor.note.data.EJ_NoteBgData;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EJ_SetNoteBgDlg extends Activity {
	ImageView underlineIcon;
	private LinearLayout underlineLayout;
	interface ShowLineListener {
		void onChanged(boolean isShow);
	}
	
	ShowLineListener listener;
	
	LinearLayout infoView = null;

	private ImageView colorBtn1 = null;
	private ImageView colorBtn2 = null;
	private ImageView colorBtn3 = null;
	private ImageView colorBtn4 = null;
	private ImageView colorBtn5 = null;
	private ImageView colorBtn6 = null;
	private ImageView colorBtn7 = null;
	private ImageView colorBtn8 = null;
	private ImageView colorBtn9 = null;
	private ImageView colorBtn10 = null;
	/**
	 * Taken from the saved settings in initViews and written back to them by commit.
	 */
	boolean showLine = false;
	private Button okBtn = null;
	private Button cancelBtn = null;
	ImageView iconView = null;

	/**
	 * The ten color buttons in order. selectId walks this list to draw or clear the selection
	 * overlay, and bindListeners gives each button the same kind of handler.
	 */
	private List<ImageView> colorBtns = null;

	private EJ_NoteBgButton picBtn1 = null;
	private EJ_NoteBgButton picBtn2 = null;
	private EJ_NoteBgButton picBtn3 = null;
	private EJ_NoteBgButton picBtn4 = null;
	private EJ_NoteBgButton picBtn5 = null;
	private EJ_NoteBgButton picAddBtn = null;

	/**
	 * Color ints returned as note_bg_color and paired one to one with the color buttons through
	 * colorMap. colorToId repeats the same values as literals, so the two must change together.
	 */
	private final static int noteColor1 = Color.WHITE;
	private final static int noteColor2 = -28528;
	private final static int noteColor3 = -480257;
	private final static int noteColor4 = -5863425;
	private final static int noteColor5 = -11417857;
	private final static int noteColor6 = -7544596;
	private final static int noteColor7 = -11548844;
	private final static int noteColor8 = -7215273;
	private final static int noteColor9 = -2179;
	private final static int noteColor10 = -550021;
	/**
	 * Keyed by color button view id. In commit, a key hit on selectedId is how a plain-color
	 * choice is detected.
	 */
	private Map<Integer, Integer> colorMap = null;

	/**
	 * Starts at a value that matches no view. If no saved choice is restored, commit adds no
	 * background extras.
	 */
	int selectedId = -789;

	/**
	 * Set once slideOut starts, so further back presses don't restart the closing animation.
	 */
	boolean closing = false;

	/**
	 * The order matters: bindListeners and restoreSelection both use the view fields that
	 * initViews fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_notebg_set_dlg);

		initViews();
		bindListeners();
		restoreSelection();
	}

	private void initViews() {
		infoView = (LinearLayout) findViewById(R.id.info_view_id);
		iconView = (ImageView) findViewById(R.id.icon_view_id);

		okBtn = (Button) findViewById(R.id.ok_btn_id);
		okBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_rightbg,
				R.drawable.ej_box_down_rightbg_h));
		cancelBtn = (Button) findViewById(R.id.cancel_btn_id);
		cancelBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this,
				R.drawable.ej_box_down_leftbg,
				R.drawable.ej_box_down_leftbg_h));

		colorBtn1 = (ImageView) findViewById(R.id.color_btn_1_id);
		colorBtn2 = (ImageView) findViewById(R.id.color_btn_2_id);
		colorBtn3 = (ImageView) findViewById(R.id.color_btn_3_id);
		colorBtn4 = (ImageView) findViewById(R.id.color_btn_4_id);
		colorBtn5 = (ImageView) findViewById(R.id.color_btn_5_id);
		colorBtn6 = (ImageView) findViewById(R.id.color_btn_6_id);
		colorBtn7 = (ImageView) findViewById(R.id.color_btn_7_id);
		colorBtn8 = (ImageView) findViewById(R.id.color_btn_8_id);
		colorBtn9 = (ImageView) findViewById(R.id.color_btn_9_id);
		colorBtn10 = (ImageView) findViewById(R.id.color_btn_10_id);

		colorBtns = new ArrayList<ImageView>(10);
		colorBtns.add(colorBtn1);
		colorBtns.add(colorBtn2);
		colorBtns.add(colorBtn3);
		colorBtns.add(colorBtn4);
		colorBtns.add(colorBtn5);
		colorBtns.add(colorBtn6);
		colorBtns.add(colorBtn7);
		colorBtns.add(colorBtn8);
		colorBtns.add(colorBtn9);
		colorBtns.add(colorBtn10);

		colorMap = new HashMap<Integer, Integer>(10);
		colorMap.put(colorBtn1.getId(), noteColor1);
		colorMap.put(colorBtn2.getId(), noteColor2);
		colorMap.put(colorBtn3.getId(), noteColor3);
		colorMap.put(colorBtn4.getId(), noteColor4);
		colorMap.put(colorBtn5.getId(), noteColor5);
		colorMap.put(colorBtn6.getId(), noteColor6);
		colorMap.put(colorBtn7.getId(), noteColor7);
		colorMap.put(colorBtn8.getId(), noteColor8);
		colorMap.put(colorBtn9.getId(), noteColor9);
		colorMap.put(colorBtn10.getId(), noteColor10);
		AnimationUtils.slideHorizontalThen(-65, 0, iconView,
				new NoteBgShowCallback(this));

		// setBgResId stores each built-in picture's drawable id. commit returns that id as
		// note_bg_in_pic, and picToId maps it back to the button.
		picBtn1 = (EJ_NoteBgButton) findViewById(R.id.pic_btn_1);
		picBtn1.setBgResId(R.drawable.ej_notebg_pic_1);
		picBtn2 = (EJ_NoteBgButton) findViewById(R.id.pic_btn_2);
		picBtn2.setBgResId(R.drawable.ej_notebg_pic_2);
		picBtn3 = (EJ_NoteBgButton) findViewById(R.id.pic_btn_3);
		picBtn3.setBgResId(R.drawable.ej_notebg_pic_3);
		picBtn4 = (EJ_NoteBgButton) findViewById(R.id.pic_btn_4);
		picBtn4.setBgResId(R.drawable.ej_heiyemoshi_bg);
		// Although hidden, the fourth picture button is still bound and still handled by selectId,
		// picToId and commit.
		picBtn4.setVisibility(View.GONE);
		picBtn5 = (EJ_NoteBgButton) findViewById(R.id.pic_btn_5);
		picBtn5.setBgResId(R.drawable.ej_notebg_pic_4);
		
		underlineLayout = (LinearLayout) findViewById(R.id.underline_layout);
		underlineIcon = (ImageView) findViewById(R.id.underline_icon);
		EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
		showLine=info.isShowLine;
		if(info.isShowLine){
			underlineIcon.setImageResource(R.drawable.ej_setting_on);
		}else{
			underlineIcon.setImageResource(R.drawable.ej_setting_off);
		}
		
		picAddBtn = (EJ_NoteBgButton) findViewById(R.id.pic_add_btn);
		// Only this button shows the add marker, and it holds the path of a picked image.
		picAddBtn.setAddVisible(true);
		
	}

	/**
	 * If the settings or the background data are missing, selectedId is left untouched. A stored
	 * color or picture id that matches no button gives 0, and selectId then clears every mark.
	 */
	private void restoreSelection() {
		EJ_SettingInfo setting = ValritorApplication.getInstance()
				.getSettingInfo();
		if (null != setting) {
			EJ_NoteBgData noteBg = setting.getNoteBgData();
			if (null != noteBg) {
				int model = noteBg.getNoteBgModel();
				int viewId = 0;
				// 0: plain color, 1: built-in picture, 2: custom picture
				if (0 == model) {
					int color = noteBg.getNoteBgColor();
					viewId = colorToId(color);
				} else if (1 == model) {
					int picId = noteBg.getNoteBgPicId();
					viewId = picToId(picId);
				} else if (2 == model) {
					viewId = R.id.pic_add_btn;
				}
				selectId(viewId);
			}
		}
	}

	/**
	 * The reverse of colorMap by value: the case literals equal noteColor1 to noteColor10 in
	 * order, so -28528 gives color_btn_2_id. Any other color gives 0.
	 */
	private int colorToId(int color) {
		int id = 0;
		switch (color) {
		case Color.WHITE:
			id = R.id.color_btn_1_id;
			break;
		case -28528:
			id = R.id.color_btn_2_id;
			break;
		case -480257:
			id = R.id.color_btn_3_id;
			break;
		case -5863425:
			id = R.id.color_btn_4_id;
			break;
		case -11417857:
			id = R.id.color_btn_5_id;
			break;
		case -7544596:
			id = R.id.color_btn_6_id;
			break;
		case -11548844:
			id = R.id.color_btn_7_id;
			break;
		case -7215273:
			id = R.id.color_btn_8_id;
			break;
		case -2179:
			id = R.id.color_btn_9_id;
			break;
		case -550021:
			id = R.id.color_btn_10_id;
			break;
		default:
			id = 0;
		}

		return id;
	}

	/**
	 * Maps a stored drawable id to the button that initViews gave it through setBgResId. Unknown
	 * ids give 0.
	 */
	private int picToId(int picId) {
		int id = 0;
		switch (picId) {
		case R.drawable.ej_notebg_pic_1:
			id = R.id.pic_btn_1;
			break;
		case R.drawable.ej_notebg_pic_2:
			id = R.id.pic_btn_2;
			break;
		case R.drawable.ej_notebg_pic_3:
			id = R.id.pic_btn_3;
			break;
		case R.drawable.ej_heiyemoshi_bg:
			id = R.id.pic_btn_4;
			break;
		case R.drawable.ej_notebg_pic_4:
			id = R.id.pic_btn_5;
			break;
		default:
			id = 0;
		}

		return id;
	}

	final void slideOut() {
		closing = true;
		AnimationUtils.rotateThen(0, 180, infoView,
				new NoteBgHideCallback(this));
	}

	public void setListener(ShowLineListener listener) {
		this.listener = listener;
	}

	/**
	 * All color buttons share one handler type, each picture button has its own, and every handler
	 * receives this activity.
	 */
	private void bindListeners() {
		underlineLayout.setOnClickListener(new NoteBgToggleClick(this));
		okBtn.setOnClickListener(new NoteBgDismissClick(this));
		cancelBtn.setOnClickListener(new NoteBgCancelClick(this));
		for (ImageView view : colorBtns) {
			if (null != view) {
				view.setOnClickListener(new NoteBgThemeClick(this));
			}
		}

		picBtn1.setOnClickListener(new NoteBgStyleClick(this));
		picBtn2.setOnClickListener(new NoteBgTextureClick(this));
		picBtn3.setOnClickListener(new NoteBgFontClick(this));
		picBtn4.setOnClickListener(new NoteBgColorClick(this));
		picBtn5.setOnClickListener(new NoteBgPaletteClick(this));
		picAddBtn.setOnClickListener(new NoteBgPickImageClick(this));
	}

	/**
	 * Resets before marking, so at most one color overlay and one built-in picture mark show. The
	 * matching color button gets the select image, and the others get an empty image. Every
	 * picture mark is then hidden, and only a matching built-in one is shown again.
	 */
	final void selectId(int viewId) {
		selectedId = viewId;
		for (ImageView iv : colorBtns) {
			if (null != iv) {
				if (iv.getId() == viewId) {
					iv.setImageResource(R.drawable.ej_notebg_color_select);
				} else {
					iv.setImageResource(0);
				}
			}
		}

		picBtn1.setSelectVisible(false);
		picBtn2.setSelectVisible(false);
		picBtn3.setSelectVisible(false);
		picBtn4.setSelectVisible(false);
		picBtn4.setSelected(false);
		picBtn5.setSelectVisible(false);
		picAddBtn.setSelectVisible(false);

		switch (viewId) {
		case R.id.pic_btn_1:
			picBtn1.setSelectVisible(true);
			break;
		case R.id.pic_btn_2:
			picBtn2.setSelectVisible(true);
			break;
		case R.id.pic_btn_3:
			picBtn3.setSelectVisible(true);
			break;
		case R.id.pic_btn_5:
			picBtn5.setSelectVisible(true);
			break;
		case R.id.pic_btn_4:
			picBtn4.setSelectVisible(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds one result intent in stages. A color id adds flag 0 and the color. The add button
	 * adds flag 2 and its path, but only when the path is non-empty. A built-in picture adds flag
	 * 1 and its drawable id.
	 */
	final void commit() {
		Intent intent = new Intent();
		System.out.println("onCommit mCurViewId1");
		// For example, with color_btn_3_id selected, the extras become note_bg_flag 0 and
		// note_bg_color -480257.
		if (colorMap.containsKey(selectedId)) {
			int bgColor = colorMap.get(selectedId);
			intent.putExtra("note_bg_flag", 0);
			intent.putExtra("note_bg_color", bgColor);
			setResult(Activity.RESULT_OK, intent);
		}

		// A picked image falls through as well, so the underline setting is saved and returned
		// on this path too.
		if (picAddBtn.getId() == selectedId) {
			System.out.println("onCommit mCurViewId2");
			String path = picAddBtn.getBgPath();

			if (!TextUtils.isEmpty(path)) {
				intent.putExtra("note_bg_flag", 2);
				intent.putExtra("note_bg_pic", path);
				setResult(Activity.RESULT_OK, intent);
			}
		}

		if (picBtn1.getId() == selectedId) {
			intent.putExtra("note_bg_flag", 1);
			intent.putExtra("note_bg_in_pic", picBtn1.getBgResId());
		} else if (picBtn2.getId() == selectedId) {
			intent.putExtra("note_bg_flag", 1);
			intent.putExtra("note_bg_in_pic", picBtn2.getBgResId());
		} else if (picBtn3.getId() == selectedId) {
			intent.putExtra("note_bg_flag", 1);
			intent.putExtra("note_bg_in_pic", picBtn3.getBgResId());
		} else if (picBtn4.getId() == selectedId) {
			intent.putExtra("note_bg_flag", 1);
			intent.putExtra("note_bg_in_pic", picBtn4.getBgResId());
		}
		else if(picBtn5.getId()==selectedId){
			intent.putExtra("note_bg_flag",1);
			intent.putExtra("note_bg_in_pic",picBtn5.getBgResId());
		}
		// Runs for every selection, even when no background extras were added: the underline flag
		// is saved, added as SHOW_FLAG_VALUE, and the intent is returned with RESULT_OK.
		EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
		info.isShowLine = showLine;
		ValritorApplication.getInstance().saveSettings(info);
		intent.putExtra("SHOW_FLAG", "SHOW_FLAG");
		intent.putExtra("SHOW_FLAG_VALUE", info.isShowLine);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Back is always consumed, but it starts the closing rotation only once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!closing) {
				slideOut();
			}

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Only request code 1 with RESULT_OK loads an image, and every result still reaches the
	 * superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			loadPickedImage(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Queries the picked URI and reads the DATA column of its first row. A null intent or null
	 * cursor leaves the selection as it was. The cursor is closed before the add button stores and
	 * decodes the path, and then the add button becomes the selection.
	 */
	private void loadPickedImage(Intent data) {
		if (null != data) {
			Uri selectedImage = data.getData();
			Cursor cursor = getContentResolver().query(selectedImage,
					null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();

				// the DATA column is taken as the picked file's path
				String filePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				picAddBtn.setBgPath(filePath);
				picAddBtn.setSelectVisible(true);
				selectId(picAddBtn.getId());
			}
		}
	}
	
}
