/*
 * A picture attachment view, built from one layout, with a thumbnail row (image, name, size) and a
 * large preview with expand and drop buttons. A file path is decoded and set into both image
 * views. A ready bitmap is also set into both, and it sizes the large preview to the screen width.
 * init keeps the context for those later size lookups and passes this view to both click handlers.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;

public class EJ_PicShowView extends LinearLayout {

	LinearLayout smallPicView = null;
	LinearLayout largePicView = null;
	private ImageView smallImg = null;
	private ImageView largeImg = null;
	private TextView nameView = null;
	private TextView sizeView = null;
	private ImageView dropBtn = null;
	private ImageView expandBtn = null;

	/**
	 * Set by init and read by setBitmap and loadImage for screen and display sizes. It stays null
	 * if the view was built with a null context.
	 */
	private Context context = null;

	public static interface PicShowListener {
		void onExpand();

		void onDrop();
	}

	public EJ_PicShowView(Context context) {
		super(context);
		init(context);
	}

	public EJ_PicShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public EJ_PicShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if (null != context) {
			this.context = context;
			inflate(context, R.layout.ej_pic_view, this);

			smallPicView = (LinearLayout) findViewById(R.id.small_pic_view_id);
			smallImg = (ImageView) findViewById(R.id.small_img_id);
			nameView = (TextView) findViewById(R.id.pic_name_id);
			sizeView = (TextView) findViewById(R.id.pic_size_id);

			largePicView = (LinearLayout) findViewById(R.id.lager_pic_view_id);
			largeImg = (ImageView) findViewById(R.id.lager_img_id);
			expandBtn = (ImageView) findViewById(R.id.pic_expand_id);
			dropBtn = (ImageView) findViewById(R.id.drop_btn_id);

			bindListeners();
		}
	}

	private void bindListeners() {
		expandBtn.setOnClickListener(new PicShowToggleOnClickListener(this));
		dropBtn.setOnClickListener(new PicShowRestoreOnClickListener(this));
	}

	public void setPicInfo(String filePath, String strName, String strSize) {
		loadImage(filePath);
		setName(strName);
		setSize(strSize);
	}

	public void setImagePath(String filePath) {
		loadImage(filePath);
	}

	/**
	 * The large view gets an explicit height because its width fills the parent. For example, a
	 * 1440x960 bitmap on a 720-pixel-wide screen gives scale 2.0 and a height of 480. A bitmap no
	 * wider than the screen keeps its own height.
	 */
	public void setBitmap(Bitmap bmp) {
		if (null != bmp) {
			smallImg.setImageBitmap(bmp);

			double scale = bmp.getWidth()
					/ (MediaUtils.getScreenWidth(context) * 1.0);

			// shrink the large image to the screen width, keeping its ratio
			int largeImgHeight = bmp.getHeight();
			if (scale > 1.0) {
				largeImgHeight = (int) ((bmp.getHeight()) / scale);
			}

			FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, largeImgHeight);

			largeImg.setLayoutParams(parm);
			largeImg.setImageBitmap(bmp);
		}
	}

	/**
	 * Empty or null text is skipped, and the label keeps what it showed before; setSize below
	 * works the same way.
	 */
	public void setName(String strName) {
		if (!TextUtils.isEmpty(strName)) {
			nameView.setText(strName);
		}
	}

	public void setSize(String strSize) {
		if (!TextUtils.isEmpty(strSize)) {
			sizeView.setText(strSize);
		}
	}

	/**
	 * When display metrics exist, the bitmap is decoded sampled against the display's pixel size;
	 * otherwise the whole bitmap is decoded. Unlike setBitmap, this leaves the large view's layout
	 * height as it is. An empty path or a failed decode changes nothing.
	 */
	private void loadImage(String path) {
		if (!TextUtils.isEmpty(path)) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Bitmap bmp = null;
			if (null != metrics) {
				bmp = MediaUtils.decodeSampledBitmap(path, metrics.widthPixels,
						metrics.heightPixels);
			} else {
				bmp = MediaUtils.decodeBitmap(path);
			}

			if (null != bmp) {
				smallImg.setImageBitmap(bmp);
				largeImg.setImageBitmap(bmp);
			}
		}
	}

	public void setListener(PicShowListener listener) {
	}
}
