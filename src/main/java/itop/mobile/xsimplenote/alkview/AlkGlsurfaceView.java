/*
 * A translucent GLSurfaceView placed above its window that owns one SlideRenderer and forwards
 * every control call to it: snapshots, per-move offsets, animation targets, start, speed and stop.
 * Callers set a target with runAnimation and then start it with finishAnimation.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GLSurfaceView class
 * 
 */
public class AlkGlsurfaceView extends GLSurfaceView {

	SlideRenderer renderer;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application Context
	 */
	public AlkGlsurfaceView(Context context) {
		super(context);
		// Top z-order, the translucent holder format and an alpha channel let transparent surface
		// pixels show the window beneath.
		this.setZOrderOnTop(true);

		// Requests 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
		// buffer.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// Set the Renderer for drawing on the GLSurfaceView
		renderer = new SlideRenderer(context);
		setRenderer(renderer);

	}

	/**
	 * Constructor used when the view is inflated from a layout file.
	 */
	public AlkGlsurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setZOrderOnTop(true);

		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// Set the Renderer for drawing on the GLSurfaceView
		renderer = new SlideRenderer(context);
		setRenderer(renderer);
	}

	/**
	 * Only records target and callback in the renderer; nothing moves until finishAnimation.
	 */
	public void runAnimation(int direction, int offsetX, int offsetY,
			SlideListener callback) {
		renderer.setTarget(direction, offsetX, offsetY, callback);
	}

	public void finishAnimation() {
		renderer.startAnimation();
	}

	public void setMode(int mode) {
		renderer.setSpeed(mode);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	/**
	 * The locker view calls this on every finger lift.
	 */
	public void endDrag() {
		renderer.stopMoving();

	}

	public void resetView() {
		renderer.pauseAnimation();
	}

	public void clearFrame() {
		renderer.markFinished();
	}

	public void setOffset(int state, int offsetX, int offsetY) {
		renderer.moveBy(state, offsetX, offsetY);
	}

	public void setSnapshot(Bitmap snapshot) {
		renderer.setBitmap(snapshot);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
