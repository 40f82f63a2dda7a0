/*
 * Holds one stroke's Path with the Paint that draws it, as PathInfo.transfer and transfer1 build
 * them; the getters return the stored objects.
 */
package itop.mobile.xsimplenote.font;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 一笔笔画：路径及绘制它的画笔
 */
public class PathAndPaint {

	private final Path path;
	private final Paint paint;

	public PathAndPaint(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}
}
