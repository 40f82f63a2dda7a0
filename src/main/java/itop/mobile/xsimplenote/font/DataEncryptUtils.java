/*
 * Packs a point's coordinates into one int and unpacks the int back to a Point or a
 * PathInfo.SerPoint.
 */
package itop.mobile.xsimplenote.font;

import android.graphics.Point;

public class DataEncryptUtils {

	public DataEncryptUtils() {
		super();
	}

	// Packs x into the bits above the lowest 12 and y into the lowest 12 bits.
	public static int encryptPoint(int x, int y) {
		return ((x << 12) | y);
	}
	
	public static int encryptPoint(Point pt) {
		if (pt == null)
			return 0;
		return ((pt.x << 12) | pt.y);
	}

	public static int encryptSerPoint(PathInfo.SerPoint pt) {
		if (pt == null)
			return 0;
		return (pt.getX() << 12) | pt.getY();
	}

	public static Point decryptPoint(int point) {
		// Keeps 12 bits per coordinate, so only values 0 to 4095 round-trip; e.g. (3,5) packs to
		// 12293 and unpacks to (3,5).
		return new Point((point >> 12) & 0xFFF, point & 0xFFF);
	}

	public static PathInfo.SerPoint decryptSerPoint(int point) {
		PathInfo pfi = new PathInfo();
		return pfi.new SerPoint((point >> 12) & 0xFFF, point & 0xFFF);
	}

}
