/*
 * Records handwritten strokes and turns them into drawable paths or text. Points arrive through
 * lineStart, lineMove and lineEnd. These append to currentPath and widen the shared range with
 * every point, and lineEnd also sets colour and width and closes the stroke. transfer draws each
 * stroke as a smoothed curve and transfer1 rebuilds it with BrushPath, each pairing the path with
 * a Paint from createPaint. toString writes the text form, and toPathInfo replays that text
 * through the same line calls into a new record, so its range is recomputed from the points.
 */
package itop.mobile.xsimplenote.font;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个手写字的笔画记录：每一笔(SerPath)是一串点及其颜色、线宽，另记所有点的外接范围(MinMaxPoint)。
 * <br/>文本形式(toString/toPathInfo)：各笔以 ";" 分隔，每笔为 "颜色,线宽,点,点,..."，点按
 * DataEncryptUtils.encryptSerPoint 压缩为整数；颜色为 -1 表示橡皮擦。
 */
public class PathInfo implements Serializable {

	private static final long serialVersionUID = 4925328742153385315L;

	/** 橡皮擦笔画的颜色值 */
	public static final int ERASER_COLOR = -1;

	private static final String PATH_SEPARATOR = ";";
	private static final String ITEM_SEPARATOR = ",";

	/** 一个点(坐标 0..4095) */
	public class SerPoint implements Serializable {
		private static final long serialVersionUID = -2466410452815036787L;

		private int x;
		private int y;

		public SerPoint(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}

	/** 一笔：点序列、颜色与线宽 */
	public class SerPath implements Serializable {
		private static final long serialVersionUID = 6795536430306962133L;

		public List<SerPoint> points = new ArrayList<SerPoint>();
		/**
		 * Defaults that lineEnd overwrites, so a stroke not yet ended carries BLACK and width 1.
		 */
		public int color = Color.BLACK;
		public int width = 1;
	}

	/** 所有点的外接范围 */
	public class MinMaxPoint implements Serializable {
		private static final long serialVersionUID = -5271306016718004937L;

		/**
		 * Starting at the opposite extremes makes the first include set all four bounds; until
		 * then minX > maxX marks the range as empty, which compareMMP checks.
		 */
		public int minX = Integer.MAX_VALUE;
		public int minY = Integer.MAX_VALUE;
		public int maxX = Integer.MIN_VALUE;
		public int maxY = Integer.MIN_VALUE;

		void include(int x, int y) {
			if (x < minX) minX = x;
			if (y < minY) minY = y;
			if (x > maxX) maxX = x;
			if (y > maxY) maxY = y;
		}

		/** "minX,minY,maxX,maxY" */
		@Override
		public String toString() {
			return minX + ITEM_SEPARATOR + minY + ITEM_SEPARATOR + maxX + ITEM_SEPARATOR + maxY;
		}

		/**
		 * 由 toString 的文本设置本范围；文本无效时不变
		 * @return 本对象
		 */
		public MinMaxPoint toMinMaxPoint(String text) {
			if (TextUtils.isEmpty(text)) {
				return this;
			}
			// "0,0,4095,4095" gives four parts, and split drops trailing empty strings, so
			// "1,2,3,4," also passes; any other count leaves the range unchanged.
			String[] parts = text.split(ITEM_SEPARATOR);
			if (parts.length != 4) {
				return this;
			}
			// All four values are parsed before any field is set, so a bad number in any position
			// leaves the old range whole.
			try {
				int x0 = Integer.parseInt(parts[0].trim());
				int y0 = Integer.parseInt(parts[1].trim());
				int x1 = Integer.parseInt(parts[2].trim());
				int y1 = Integer.parseInt(parts[3].trim());
				minX = x0;
				minY = y0;
				maxX = x1;
				maxY = y1;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return this;
		}
	}

	private List<SerPath> pathList = new ArrayList<SerPath>();
	private MinMaxPoint minMaxPoint = new MinMaxPoint();
	private SerPath currentPath = null;

	public PathInfo() {
	}

	public List<SerPath> getPathInfoPoitList() {
		return pathList;
	}

	/** 使用给定笔画的副本列表 */
	public void setPathInfoPointList(List<SerPath> list) {
		// The new list holds the same SerPath objects, so adds or removes on the caller's list do
		// not reach this record, but edits to a shared stroke do; the range is not recalculated.
		pathList = new ArrayList<SerPath>();
		if (null != list) {
			pathList.addAll(list);
		}
	}

	public MinMaxPoint getMinMaxPoint() {
		return minMaxPoint;
	}

	/** 使用给定范围的副本 */
	public void setMinMaxPoint(MinMaxPoint point) {
		minMaxPoint = new MinMaxPoint();
		if (null != point) {
			minMaxPoint.minX = point.minX;
			minMaxPoint.minY = point.minY;
			minMaxPoint.maxX = point.maxX;
			minMaxPoint.maxY = point.maxY;
		}
	}

	/** 把给定范围并入本范围 */
	public void compareMMP(MinMaxPoint point) {
		// An empty range such as a new MinMaxPoint is skipped, since including its MAX/MIN values
		// would spread this range over the whole int span.
		if (null == point || point.minX > point.maxX || point.minY > point.maxY) {
			return;
		}
		minMaxPoint.include(point.minX, point.minY);
		minMaxPoint.include(point.maxX, point.maxY);
	}

	/** 一笔开始 */
	public void lineStart(int x, int y) {
		currentPath = new SerPath();
		pathList.add(currentPath);
		addPoint(x, y);
	}

	/** 笔画移动 */
	public void lineMove(int x, int y) {
		if (null == currentPath) {
			lineStart(x, y);
			return;
		}
		addPoint(x, y);
	}

	/**
	 * 一笔结束
	 * @param color 笔画颜色，-1 表示橡皮擦
	 * @param width 线宽
	 */
	public void lineEnd(int x, int y, int color, int width) {
		// An end without a start still yields a one-point stroke, so currentPath is non-null below
		// and the next call opens a fresh stroke.
		if (null == currentPath) {
			lineStart(x, y);
		} else {
			addPoint(x, y);
		}
		currentPath.color = color;
		currentPath.width = width;
		currentPath = null;
	}

	private void addPoint(int x, int y) {
		currentPath.points.add(new SerPoint(x, y));
		minMaxPoint.include(x, y);
	}

	private Paint createPaint(SerPath serPath) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(serPath.width);
		// CLEAR mode sets covered pixels to transparent, so the eraser needs no colour.
		if (serPath.color == ERASER_COLOR) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			paint.setColor(serPath.color);
		}
		return paint;
	}

	/**
	 * 转换为可绘制的路径(经过各点中点的平滑曲线)，用于涂鸦
	 */
	public List<PathAndPaint> transfer() {
		List<PathAndPaint> result = new ArrayList<PathAndPaint>(pathList.size());
		for (SerPath serPath : pathList) {
			// A stroke with no points gets no entry, so result indices need not match pathList
			// indices.
			if (serPath.points.isEmpty()) {
				continue;
			}
			Path path = new Path();
			SerPoint first = serPath.points.get(0);
			path.moveTo(first.getX(), first.getY());
			SerPoint last = first;
			for (int i = 1; i < serPath.points.size(); i++) {
				SerPoint cur = serPath.points.get(i);
				// The previous point is the control point and the midpoint to the current one is
				// the end. For example, (0,0),(10,0),(10,10) give moveTo(0,0), quadTo(0,0,5,0),
				// quadTo(10,0,10,5), then lineTo(10,10).
				path.quadTo(last.getX(), last.getY(), (last.getX() + cur.getX()) / 2f,
						(last.getY() + cur.getY()) / 2f);
				last = cur;
			}
			// The midpoint curve stops short of the final point, so a straight segment reaches it;
			// with one point this is a zero-length line.
			path.lineTo(last.getX(), last.getY());
			result.add(new PathAndPaint(path, createPaint(serPath)));
		}
		return result;
	}

	/**
	 * 转换为可绘制的毛笔笔画(按 BrushPath 重建笔锋)，用于手写
	 */
	public List<PathAndPaint> transfer1() {
		List<PathAndPaint> result = new ArrayList<PathAndPaint>(pathList.size());
		// One BrushPath serves all strokes, with clear() run after each stroke's path has been
		// copied out.
		BrushPath brush = new BrushPath();
		for (SerPath serPath : pathList) {
			if (serPath.points.isEmpty()) {
				continue;
			}
			SerPoint first = serPath.points.get(0);
			// The first point goes to onTouchDown and the last to onTouchUp, and only the ones
			// between go to onTouchMove, so a one-point stroke gets down and up at the same spot.
			brush.onTouchDown(first.getX(), first.getY());
			// 落笔处的圆点(与手写时 SketchView.touchDown 相同)
			Path head = brush.getFirstPath(first.getX(), first.getY(), 10, 180, 360);
			for (int i = 1; i < serPath.points.size() - 1; i++) {
				SerPoint cur = serPath.points.get(i);
				brush.onTouchMove(cur.getX(), cur.getY());
			}
			SerPoint last = serPath.points.get(serPath.points.size() - 1);
			brush.onTouchUp(last.getX(), last.getY());
			// The copy keeps this stroke's shape apart from later changes to the brush's own path.
			Path path = new Path(brush.getPath());
			if (null != head) {
				path.addPath(head);
			}
			result.add(new PathAndPaint(path, createPaint(serPath)));
			brush.clear();
		}
		return result;
	}

	/** 笔画的文本形式，见类说明 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pathList.size(); i++) {
			SerPath serPath = pathList.get(i);
			if (i > 0) {
				sb.append(PATH_SEPARATOR);
			}
			// Colour comes first, then width: a black stroke of width 3 starts "-16777216,3" and
			// an eraser of width 20 starts "-1,20", followed by one encoded number per point.
			sb.append(serPath.color).append(ITEM_SEPARATOR).append(serPath.width);
			for (SerPoint pt : serPath.points) {
				sb.append(ITEM_SEPARATOR).append(DataEncryptUtils.encryptSerPoint(pt));
			}
		}
		return sb.toString();
	}

	/**
	 * 由 toString 的文本建立新的笔画记录(范围由各点算出)
	 * @return 新的PathInfo；文本为空时为无笔画的对象
	 */
	public PathInfo toPathInfo(String text) {
		PathInfo info = new PathInfo();
		if (TextUtils.isEmpty(text)) {
			return info;
		}
		// Each piece needs colour, width and at least one point; shorter ones, such as the empty
		// piece in ";;", are skipped.
		for (String pathText : text.split(PATH_SEPARATOR)) {
			String[] items = pathText.split(ITEM_SEPARATOR);
			if (items.length < 3) {
				continue;
			}
			try {
				int color = Integer.parseInt(items[0].trim());
				int width = Integer.parseInt(items[1].trim());
				// Decoded points a, b, c in "-1,20,a,b,c" become lineStart(a), lineMove(b) and
				// lineEnd(c, -1, 20).
				for (int i = 2; i < items.length; i++) {
					SerPoint pt = DataEncryptUtils.decryptSerPoint(Integer.parseInt(items[i].trim()));
					if (i == 2) {
						info.lineStart(pt.getX(), pt.getY());
					} else if (i == items.length - 1) {
						info.lineEnd(pt.getX(), pt.getY(), color, width);
					} else {
						info.lineMove(pt.getX(), pt.getY());
					}
				}
				// With a single point no lineEnd runs, so colour and width are set here and the
				// stroke is closed by hand.
				if (items.length == 3) {
					info.pathList.get(info.pathList.size() - 1).color = color;
					info.pathList.get(info.pathList.size() - 1).width = width;
					info.currentPath = null;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
