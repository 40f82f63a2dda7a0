/*
 * A Gallery that draws each child as a cover tilted around the Y axis according to how far its
 * center is from the gallery's center. Static transformations are enabled in every constructor, so
 * the framework calls getChildStaticTransformation for each child on every draw. That method
 * computes a clamped angle and applyCoverTransform builds the 3D matrix. centerX is recalculated
 * in onSizeChanged, and a fling moves exactly one item by sending a single D-pad key press.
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

public class CoverFlow extends Gallery {

	private Camera camera = new Camera();
	private int maxRotation = 60;
	/**
	 * A negative z brings the camera closer, so the tilted side covers appear larger.
	 */
	private int cameraDepth = -400;
	/**
	 * Stays 0 until the first onSizeChanged call.
	 */
	private int centerX;
	private boolean alphaEnabled = true;
	private boolean raised = false;
	private boolean scrollingLeft = false;
	private boolean scrollingRight = false;

	public CoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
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
	 * Center of the padded content area. For example, width 500 with 20 px padding on each side
	 * gives 460 / 2 + 20 = 250.
	 */
	private int getCenterX() {
		return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2
				+ this.getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int viewCenter = getViewCenter(child);
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (viewCenter == this.centerX) {
			this.applyCoverTransform((ImageView) child, t, 0, 0);

		} else {
			// calculate the rotation according to the distance from center
			int rotation = (int) (((float) (this.centerX - viewCenter) / childWidth) * this.maxRotation);

			if (Math.abs(rotation) > this.maxRotation) {
				rotation = (rotation < 0) ? -this.maxRotation
						: this.maxRotation;
			}

			int flag = (int) Math.floor((this.centerX - viewCenter) / childWidth);

			this.applyCoverTransform((ImageView) child, t, rotation, flag);
		}
		return true;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.centerX = this.getCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void applyCoverTransform(ImageView imageView, Transformation t,
			int rotationAngle, int flag) {

		// save and restore bracket the camera changes so that one child's translations and
		// rotation do not build up on the next child.
		camera.save();

		final Matrix matrix = t.getMatrix();

		// The pivot is taken from layout params, so children need explicit pixel sizes there
		// instead of MATCH_PARENT or WRAP_CONTENT.
		int imageHeight = imageView.getLayoutParams().height;
		int imageWidth = imageView.getLayoutParams().width;
		int rotation = Math.abs(rotationAngle);
		camera.translate(0.0f, 0.0f, 100.0f);

		// As the angle of the view gets less, zoom in
		if (rotation <= this.maxRotation) {
			// The camera is pushed 100 units back, then the depth is adjusted by the angle: at 60
			// degrees the shift is -400 + 60 * 1.5 = -310, and at 0 it is -400, so the center
			// cover appears largest.
			float zoomAmount = (float) (this.cameraDepth + rotation * 1.5);
			camera.translate(0.0f, 0.0f, zoomAmount);
			if (this.raised) {
				if (rotation < 40) {
					camera.translate(00.0f, 155.0f, 0.0f);
				} else {
					// At 60 degrees the raise is 255 - 150 = 105, and every angle below 40 uses a
					// fixed 155.
					camera.translate(0.0f, 255 - rotation * 2.5f, 0.0f);
				}
			}
			// Alpha falls from 255 at the center to 255 - 60 * 2.5 = 105 at 60 degrees.
			if (this.alphaEnabled)
				imageView.setAlpha((int) (255 - rotation * 2.5));
		}

		camera.rotateY(rotationAngle);
		camera.getMatrix(matrix);
		// Shifting before and after the rotation turns the image around its own center instead of
		// its top-left corner.
		matrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		matrix.postTranslate(imageWidth / 2, imageHeight / 2);
		camera.restore();

	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	/**
	 * These two setters keep the scrolling flags mutually exclusive.
	 */
	public void scrollLeft() {
		this.scrollingLeft = true;
		this.scrollingRight = false;
	}

	public void scrollRight() {
		this.scrollingLeft = false;
		this.scrollingRight = true;
	}

	/**
	 * Replaces momentum scrolling with one key step. Dragging right sends DPAD_LEFT, which moves
	 * to the previous item. A null event falls back to the Gallery fling, and either way the fling
	 * is reported as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1 != null && e2 != null) {
			int kc = -1;
			if (isMovingRight(e1, e2)) {
				kc = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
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
