/*
 * A Gallery that gives each child a matrix transform and an alpha based on how far the child's
 * centre lies from the gallery's centre, and draws the selected child last so it is on top.
 * getChildStaticTransformation turns that distance into a signed angle and a whole-width step
 * count. applyCoverTransform turns these into camera translations and a fading alpha. centerX is
 * cached in onSizeChanged.
 */
package com.valritor.market;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class MyCoverFlow extends Gallery {
	private Camera camera = new Camera();
	private int maxRotation = 50;
	private int cameraDepth = -400;
	private int centerX;
	private boolean alphaEnabled = true;
	private boolean raised = false;
	private boolean scrollingLeft = false;
	private boolean scrollingRight = false;

	public MyCoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public MyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public MyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public int getMaxRotation() {
		return maxRotation;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public boolean isRaised() {
		return raised;
	}

	public void setRaised(boolean raised) {
		this.raised = raised;
	}

	public boolean isAlphaEnabled() {
		return alphaEnabled;
	}

	public void setAlphaEnabled(boolean alphaEnabled) {
		this.alphaEnabled = alphaEnabled;
	}

	public int getCameraDepth() {
		return cameraDepth;
	}

	public void setCameraDepth(int cameraDepth) {
		this.cameraDepth = cameraDepth;
	}

	/**
	 * This is the midpoint of the area inside the padding: a width of 500 with padding 20 and 40
	 * gives (500-60)/2+20 = 240.
	 */
	private int getCenterX() {
		return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2
				+ this.getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View view, Transformation t) {
		final int viewCenter = getViewCenter(view);
		final int childWidth = view.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (viewCenter == centerX) {
			this.applyCoverTransform(view, t, 0, 0);
		} else {
			// The offset, measured in child widths, is scaled by maxRotation: centerX 240,
			// viewCenter 140, width 100 and maxRotation 50 give 50.
			int rotation = (int) (((float) (centerX - viewCenter) / childWidth) * maxRotation);
			// Integer division runs before Math.floor, so the step count rounds toward zero:
			// offsets of 150 and -150 with a width of 100 give 1 and -1.
			int flag = (int) Math
					.floor((centerX - viewCenter) / ((childWidth == 0) ? 1 : childWidth));
			this.applyCoverTransform(view, t, rotation, flag);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = getCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void applyCoverTransform(View view, Transformation t,
			int rotationAngle, int flag) {

		camera.save();

		final Matrix matrix = t.getMatrix();

		int imageHeight = view.getLayoutParams().height;
		int imageWidth = view.getLayoutParams().width;
		int rotation = Math.abs(rotationAngle);
		// Negative angles move x by minus half the size of the angle, positive ones by the full
		// size; z is 2 times the size minus 140 in both cases, so 50 gives z -40.
		if (rotationAngle < 0) {
			camera.translate((float) (-rotation * 0.5), 0, rotation * 2 - 140);
		} else {
			camera.translate(rotation, 0, rotation * 2 - 140);
		}
		// The y shift is a fixed 155 below 40 and 255-2.5 times the size from 40 up; for example,
		// 50 gives 130.
		if (this.raised) {
			if (rotation < 40) {
				camera.translate(00.0f, 155.0f, 0.0f);
			} else {
				camera.translate(0.0f, 255 - rotation * 2.5f, 0.0f);
			}
		}

		((ImageView) view).setAlpha((int) (2.55 * (100 - (Math
				.abs(flag) * 15))));
		// The alpha set above is 2.55 times (100-15 times the absolute flag): 0 gives 255 and 2
		// gives 178. The cast means every child must be an ImageView.
		camera.getMatrix(matrix);
		// Translating by half the layout size before and after makes the camera transform act
		// about the child's centre.
		matrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		matrix.postTranslate(imageWidth / 2, imageHeight / 2);
		camera.restore();

	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawIndex) {
		// Draw the selected image last
		int selectedPosition = getSelectedItemPosition()
				- getFirstVisiblePosition();
		if (drawIndex >= selectedPosition) {
			if (drawIndex == selectedPosition) {
				drawIndex = childCount - 1;
			} else {
				drawIndex = selectedPosition
						+ (childCount - (drawIndex + 1));
			}
		}
		return drawIndex;
	}

	public void scrollLeft() {
		this.scrollingLeft = true;
		this.scrollingRight = false;
	}

	public void scrollRight() {
		this.scrollingLeft = false;
		this.scrollingRight = true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling with at least one event becomes a single D-pad key press in the direction last
		// set by scrollLeft or scrollRight. If neither was set, the keycode passed is -1.
		if (e1 != null || e2 != null) {
			int kc = -1;
			if (this.scrollingLeft) {
				kc = KeyEvent.KEYCODE_DPAD_LEFT;
			} else if (this.scrollingRight) {
				kc = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			this.onKeyDown(kc, null);
			return true;
		} else {
			super.onFling(e1, e2, velocityX, velocityY);
			return true;
		}
	}
}
