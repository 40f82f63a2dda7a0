/*
 * Builds a brush stroke from touch events using five point lists: the touch trace plus two offset
 * traces on each side of it. Down seeds every list, each move extends the trace and adds side
 * points perpendicular to the motion, and up closes every list. setPath rebuilds the shared Path
 * from all five lists, and getPath returns that stroke, or an oval for a tap without movement.
 */
package itop.mobile.xsimplenote.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class BrushPath {

	/**
	 * Side-point spacing factor; it grows by 0.1 per move, stops growing once it reaches 1.5, and
	 * resets to 0.5 on touch up.
	 */
	private float width = 0.5f;
	private boolean isMove = false;
	private RectF rect = new RectF();

	private Path path = new Path();
	/**
	 * Index 0 is the touch trace, 1 and 2 are left offsets at 2 and 4 times width, and 3 and 4 are
	 * the matching right offsets.
	 */
	private ArrayList<ArrayList<PointF>> mPath = new ArrayList<ArrayList<PointF>>();

	public BrushPath() {
		mPath.add(new ArrayList<PointF>());
		mPath.add(new ArrayList<PointF>());
		mPath.add(new ArrayList<PointF>());
		mPath.add(new ArrayList<PointF>());
		mPath.add(new ArrayList<PointF>());
	}

	private void setPath() {
		path.reset();
		// All lists are seeded together, so an empty first list means no stroke has started;
		// without this check get(0) below would throw.
		if (mPath.get(0).isEmpty())
			return;

		PointF mid = new PointF();
		for (int n = 0; n < mPath.size(); n++) {

			PointF point = mPath.get(n).get(0);
			path.moveTo(point.x, point.y);

			// Each step curves toward the midpoint of two neighbouring points, which smooths the
			// stroke; e.g. for (0,0),(10,0),(10,10) it adds one quad with control (0,0) ending at
			// (5,0), then a line to (10,10).
			for (int i = 1; i < mPath.get(n).size() - 1; i++) {
				PointF last = mPath.get(n).get(i - 1);
				PointF cur = mPath.get(n).get(i);
				mid.x = (last.x + cur.x) / 2;
				mid.y = (last.y + cur.y) / 2;
				path.quadTo(last.x, last.y, mid.x, mid.y);
			}
			path.lineTo(mPath.get(n).get(mPath.get(n).size() - 1).x, mPath
					.get(n).get(mPath.get(n).size() - 1).y);
		}
	}

	public Path getPath() {
		if (!isMove) {
			path.reset();
			path.addOval(rect, Path.Direction.CW);
			return path;
		} else {
			setPath();
			// Returns a copy because path is reset and reused by later calls.
			return new Path(path);
		}
	}

	public Path getFirstPath(float x, float y, float radius, float start,
			float sweep) {
		if (!isMove) {
			path.reset();
			path.addArc(rect, 180, 360);
			return new Path(path);
		}
		return null;
	}

	private void getSectorClip(float x, float y, float radius, float start,
			float sweep) {
		path.moveTo(x, y);
		path.lineTo((float) (x + radius * Math.cos(start * Math.PI / 180)),
				(float) (y + radius * Math.sin(start * Math.PI / 180)));
		path.lineTo((float) (x + radius * Math.cos(sweep * Math.PI / 180)),
				(float) (y + radius * Math.sin(sweep * Math.PI / 180)));
		path.close();
		RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
		path.addArc(rectF, start, sweep - start);

	}

	public void drawPath(Canvas canvas, Paint paint) {
		setPath();
		canvas.drawPath(path, paint);
	}

	public void onTouchDown(float x, float y) {
		isMove = false;
		for (int n = 0; n < mPath.size(); n++) {
			mPath.get(n).clear();
			mPath.get(n).add(new PointF(x, y));
		}
		if (!isMove) {
			rect.left = 20 + x;
			rect.top = 20 + y;
			rect.right = x - 20;
			rect.bottom = y - 20;
		}
	}

	public void onTouchUp(float x, float y) {
		for (int n = 0; n < mPath.size(); n++) {
			mPath.get(n).add(new PointF(x, y));
		}
		if (!isMove) {
			rect.left = 2 + x;
			rect.top = 2 + y;
			rect.right = x - 2;
			rect.bottom = y - 2;
		}
		width = 0.5f;
	}

	public void onTouchMove(float x, float y) {
		isMove = true;
		mPath.get(0).add(new PointF(x, y));

		PointF newPoint = mPath.get(0).get(mPath.get(0).size() - 1);
		PointF lastPoint = mPath.get(0).get(mPath.get(0).size() - 2);
		// A repeated position would give a zero-length segment and a division by zero in getRad,
		// so no side points are added for it.
		if (newPoint.equals(lastPoint.x, lastPoint.y))
			return;

		double w2 = getRad(newPoint, lastPoint);
		if (width < 1.5f)
			width += 0.1f;
		addPoint(newPoint, w2, width);
	}

	private void addPoint(PointF mPos, double w, float l) {
		// Directions perpendicular to the motion; with width 1.0 the side points lie 2 and 4 units
		// to each side of the new point.
		double leftAngle = w - Math.PI / 2;
		double rightAngle = w + Math.PI / 2;
		PointF left = getOnCerclePoint(mPos, l * 2, leftAngle);
		PointF leftBack = getOnCerclePoint(mPos, l * 4, leftAngle);
		PointF right = getOnCerclePoint(mPos, l * 2, rightAngle);
		PointF rightBack = getOnCerclePoint(mPos, l * 4, rightAngle);
		mPath.get(1).add(left);
		mPath.get(2).add(leftBack);
		mPath.get(3).add(right);
		mPath.get(4).add(rightBack);

	}

	public void clear() {
		for (int n = 0; n < mPath.size(); n++) {
			mPath.get(n).clear();
		}
	}

	/**
	 * 取两个点之间的距离
	 */
	public int getLen(PointF p1, PointF p2) {
		return (int) Math.sqrt(Math.pow((p1.x - p2.x), 2)
				+ Math.pow((p1.y - p2.y), 2));
	}

	/**
	 * 求圆上的点
	 */
	private PointF getOnCerclePoint(PointF p, float len, double angle) {
		PointF point = new PointF();
		point.x = p.x + (float) (len * Math.cos(angle));
		point.y = p.y + (float) (len * Math.sin(angle));
		return point;
	}

	/**
	 * 取点p1，p2之间连线的弧角
	 */
	protected double getRad(PointF p1, PointF p2) {
		float x = p2.x - p1.x;
		float y = p2.y - p1.y;
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// acos yields only 0 to pi, so the sign is restored from the y direction below.
		float cosAngle = x / xie;
		float rad = (float) Math.acos(cosAngle);

		if (p2.y < p1.y) {
			rad = -rad;
		}
		return rad;
	}

}
