/*
 * Holds a SketchView, five image buttons and an EJ_GraffitiColorToolbar, and wires each of them to
 * its own listener object built with this view. Those objects can reach the package-visible
 * sketchView, colorToolbar and listener fields. The HandwriteListener set through
 * setHandwriteListener has one callback per button, plus callbacks for sketch touch and color
 * selection. toggleColorToolbar shows or hides the color toolbar.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.view.SketchView;

public class EJ_HandwriteView extends LinearLayout {

	SketchView sketchView = null;
	private ImageView finishButton = null;
	private ImageView colorButton = null;
	private ImageView spaceButton = null;
	private ImageView lineButton = null;
	private ImageView deleteButton = null;
	EJ_GraffitiColorToolbar colorToolbar = null;

	public EJ_HandwriteView(Context context) {
		super(context);
		init(context);
	}

	public EJ_HandwriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public EJ_HandwriteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * This stays null until setHandwriteListener is called.
	 */
	HandwriteListener listener = null;

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// With a null context nothing is inflated, and every view field stays null.
		if (context != null) {
			inflate(context, R.layout.ej_handwrite_view, this);
			colorToolbar = (EJ_GraffitiColorToolbar) findViewById(R.id.tool_color_select_view_id);
			sketchView = (SketchView) findViewById(R.id.sketchview_id);
			finishButton = (ImageView) findViewById(R.id.finish_btn_id);
			colorButton = (ImageView) findViewById(R.id.color_btn_id);
			spaceButton = (ImageView) findViewById(R.id.space_btn_id);
			lineButton = (ImageView) findViewById(R.id.line_btn_id);
			deleteButton = (ImageView) findViewById(R.id.delete_btn_id);
			// Listeners are bound only after all findViewById lookups, because each bind line
			// dereferences one of these fields.
			bindListeners();
		}
	}

	private void bindListeners() {
		finishButton.setOnClickListener(new HandwriteUndoListener(this));
		colorButton.setOnClickListener(new HandwriteRedoListener(this));
		spaceButton.setOnClickListener(new HandwriteClearListener(this));
		lineButton.setOnClickListener(new HandwriteSaveListener(this));
		deleteButton.setOnClickListener(new HandwritePenListener(this));
		sketchView.setListener(new HandwriteSketchListener(this));
		colorToolbar.setColorSelectListener(new HandwriteColorListener(this));
	}

	final void toggleColorToolbar() {
		int visibility = colorToolbar.getVisibility();
		// Only VISIBLE and GONE are flipped; an INVISIBLE toolbar stays INVISIBLE.
		if (visibility == View.VISIBLE) {
			colorToolbar.setVisibility(View.GONE);
		} else if (visibility == View.GONE) {
			colorToolbar.setVisibility(View.VISIBLE);
		}
	}

	public SketchView getSketchView() {
		return sketchView;
	}

	public void setHandwriteListener(HandwriteListener listener) {
		System.out.println("onSetHandWriteListener = " + listener);
		this.listener = listener;
	}

	/**
	 * 描述：手写事件的监听
	 */
	public interface HandwriteListener {
		void onFinish();

		void onColorClick();

		void onSpaceClick();

		void onLineClick();

		void onDeleteClick();

		void onSketchTouch();

		void onColorSelected();
	}

}
