/*
 * Builds drawables for Android views from file paths, input streams or resource ids. Most results
 * are StateListDrawable objects that show a pressed image while the view is pressed and a normal
 * image otherwise. Every builder adds the pressed state before the catch-all empty state. The
 * fallback variants turn to resources when a decoded image is missing: they either rebuild the
 * list through resStateDrawable or load one ready-made resource. The remaining helpers load a
 * single drawable with an optional resource fallback, or parse a color string.
 */
package valritor.note.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

public class DrawableUtil {

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalPath
	 *            正常文件路径
	 * @param pressPath
	 *            点下后的文件路径
	 */
	public static StateListDrawable pathStateDrawable(String normalPath,
			String pressPath) {
		// The result stays null when normalPath is empty. If the normal file cannot be decoded,
		// the returned drawable has no default state, and it may hold only a pressed image.
		StateListDrawable listDrawable = null;
		if (!TextUtils.isEmpty(normalPath)) {
			listDrawable = new StateListDrawable();
			if (!TextUtils.isEmpty(pressPath)) {
				// 按钮被点击
				Drawable pressedDrawable = Drawable.createFromPath(pressPath);
				if (pressedDrawable != null) {
					// The pressed state must be added before the empty state. StateListDrawable
					// uses the first state set that matches, and an empty set matches every state,
					// so adding it first would hide the pressed image.
					listDrawable.addState(
							new int[] { android.R.attr.state_pressed },
							pressedDrawable);
				}
			}
			// 正常情况
			Drawable normalDrawable = Drawable.createFromPath(normalPath);
			if (normalDrawable != null) {
				listDrawable.addState(new int[] {}, normalDrawable);
			}
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalIS
	 *            正常文件流
	 * @param pressIS
	 *            点下后的文件流
	 */
	public static StateListDrawable streamStateDrawable(InputStream normalIS,
			InputStream pressIS) {
		StateListDrawable listDrawable = null;
		// Unlike the path version, both streams are required here; a null pressed stream returns
		// null even when the normal stream is readable.
		if (normalIS != null && pressIS != null) {
			listDrawable = new StateListDrawable();
			// 按钮被点击
			Drawable pressedDrawable = Drawable.createFromStream(pressIS,
					"pressedPic");
			if (pressedDrawable != null) {
				listDrawable.addState(new int[] { android.R.attr.state_pressed },
						pressedDrawable);
			}
			Drawable normalDrawable = Drawable
					.createFromStream(normalIS, "normalPic");
			// 正常情况
			if (normalDrawable != null) {
				listDrawable.addState(new int[] {}, normalDrawable);
			}
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalId
	 *            正常图片id
	 * @param pressId
	 *            点下后的图片id
	 */
	public static StateListDrawable resStateDrawable(Context context,
			int normalId, int pressId) {
		StateListDrawable listDrawable = null;
		if (context != null) {
			// With a non-null context the result is never null, though it has no states when both
			// ids are zero. Example: resStateDrawable(ctx, a, 0) gives a drawable whose only state
			// is the default image a.
			listDrawable = new StateListDrawable();
			Drawable normalDrawable = null;
			Drawable pressedDrawable = null;
			// A zero id is skipped because zero is never a valid resource id. A non-zero id that
			// does not exist makes getDrawable throw rather than return null.
			if (normalId != 0) {
				normalDrawable = context.getResources().getDrawable(normalId);
			}
			if (pressId != 0) {
				pressedDrawable = context.getResources().getDrawable(pressId);
			}
			if (pressedDrawable != null) {
				// 按钮被点击
				listDrawable.addState(
						new int[] { android.R.attr.state_pressed },
						pressedDrawable);
			}

			// 正常情况
			if (normalDrawable != null) {
				listDrawable.addState(new int[] {}, normalDrawable);
			}
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalPath
	 *            正常文件路径
	 * @param pressedPath
	 *            点下后的文件路径
	 * @param normalId
	 *            默认正常图片id
	 * @param pressId
	 *            默认点下后的图片id
	 */
	public static StateListDrawable pathStateDrawableWithFallback(
			Context context, String normalPath, String pressedPath,
			int normalId, int pressId) {
		StateListDrawable listDrawable = null;
		if (context != null) {
			Drawable pressedDrawable = Drawable.createFromPath(pressedPath);
			Drawable normalDrawable = Drawable.createFromPath(normalPath);
			// Both files must decode. If either fails, the whole result comes from the two
			// resource ids, so a good file image is never mixed with a resource image.
			if (pressedDrawable == null || normalDrawable == null) {
				// normalId and pressId supply the normal and pressed states.
				return resStateDrawable(context, normalId, pressId);
			} else {
				listDrawable = new StateListDrawable();
			}
			// 按钮被点击
			listDrawable.addState(new int[] { android.R.attr.state_pressed },
					pressedDrawable);

			// 正常情况
			listDrawable.addState(new int[] {}, normalDrawable);
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalIS
	 *            输入的图片流
	 * @param pressIS
	 *            输入的点下时的图片流
	 * @param defaultId
	 *            默认图片Id
	 */
	public static StateListDrawable streamStateDrawableOrRes(Context context,
			InputStream normalIS, InputStream pressIS, int defaultId) {
		StateListDrawable listDrawable = null;
		if (context != null) {
			Drawable pressedDrawable = Drawable.createFromStream(pressIS,
					"pressedPic");
			Drawable normalDrawable = Drawable.createFromStream(normalIS,
					"normalPic");
			if (pressedDrawable == null || normalDrawable == null) {
				// The cast requires defaultId to name a drawable that inflates to a
				// StateListDrawable, such as a selector; any other drawable type makes this line
				// throw ClassCastException.
				listDrawable = (StateListDrawable) context.getResources()
						.getDrawable(defaultId);
			} else {
				listDrawable = new StateListDrawable();
				// 按钮被点击
				listDrawable.addState(
						new int[] { android.R.attr.state_pressed },
						pressedDrawable);

				// 正常情况
				listDrawable.addState(new int[] {}, normalDrawable);
			}
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalPath
	 *            输入的图片路径
	 * @param pressedPath
	 *            输入的点下时的图片路径
	 * @param defaultId
	 *            默认图片Id
	 */
	public static StateListDrawable pathStateDrawableOrRes(Context context,
			String normalPath, String pressedPath, int defaultId) {
		StateListDrawable listDrawable = null;
		if (context != null) {
			Drawable pressedDrawable = Drawable.createFromPath(pressedPath);
			Drawable normalDrawable = Drawable.createFromPath(normalPath);
			// This follows the same rule as the stream version: unless both paths decode, the
			// single resource defaultId replaces the whole state list.
			if (pressedDrawable == null || normalDrawable == null) {
				listDrawable = (StateListDrawable) context.getResources()
						.getDrawable(defaultId);
			} else {
				listDrawable = new StateListDrawable();
				// 按钮被点击
				listDrawable.addState(
						new int[] { android.R.attr.state_pressed },
						pressedDrawable);
				// 正常情况
				listDrawable.addState(new int[] {}, normalDrawable);
			}
		}
		return listDrawable;
	}

	/**
	 * 描述：创建StateListDrawable
	 * 
	 * @param normalIS
	 *            输入的图片流
	 * @param pressIS
	 *            输入的点下时的图片流
	 * @param normalId
	 *            默认正常图片id
	 * @param pressId
	 *            默认点下去的图片id
	 */
	public static StateListDrawable streamStateDrawableWithFallback(
			Context context, InputStream normalIS, InputStream pressIS, int normalId,
			int pressId) {
		StateListDrawable listDrawable = null;
		if (context != null) {
			// This mirrors pathStateDrawableWithFallback using streams: both streams must decode,
			// or the result is rebuilt from normalId and pressId.
			Drawable pressedDrawable = Drawable.createFromStream(
					pressIS, "pressedPic");
			Drawable normalDrawable = Drawable.createFromStream(normalIS,
					"normalPic");
			if (pressedDrawable == null || normalDrawable == null) {
				// normalId and pressId supply the normal and pressed states.
				return resStateDrawable(context, normalId, pressId);
			} else {
				listDrawable = new StateListDrawable();
			}
			// 按钮被点击
			listDrawable.addState(new int[] { android.R.attr.state_pressed },
					pressedDrawable);

			// 正常情况
			listDrawable.addState(new int[] {}, normalDrawable);
		}
		return listDrawable;
	}

	/**
	 * Returns the decoded file when it loads, otherwise the defaultId resource, otherwise null. An
	 * empty path with defaultId 0 gives null, and a null context gives null even for a valid path.
	 */
	public static Drawable loadDrawable(Context context, String sourcePath,
			int defaultId) {
		Drawable drawable = null;
		if (context != null) {
			if (!TextUtils.isEmpty(sourcePath)) {
				drawable = Drawable.createFromPath(sourcePath);
			}
			if (drawable == null && defaultId != 0) {
				drawable = context.getResources().getDrawable(defaultId);
			}
		}
		return drawable;
	}

	/**
	 * Uses the same fallback order as loadDrawable, but reads the image from a stream instead of a
	 * file.
	 */
	public static Drawable loadStreamDrawable(Context context,
			InputStream sourcePath, int defaultId) {
		Drawable drawable = null;
		if (context != null) {
			if (sourcePath != null) {
				drawable = Drawable.createFromStream(sourcePath, "picStream");
			}
			if (drawable == null && defaultId != 0) {
				drawable = context.getResources().getDrawable(defaultId);
			}
		}
		return drawable;
	}

	/**
	 * There is no context and no fallback here, so an empty path and an undecodable file both give
	 * null.
	 */
	public static Drawable loadPathDrawable(String sourcePath) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(sourcePath)) {
			drawable = Drawable.createFromPath(sourcePath);
		}
		return drawable;
	}

	/**
	 * Returns 0 for null or empty text; otherwise Color.parseColor decides. For example, "#FF0000"
	 * gives 0xFFFF0000, and an unrecognised string throws IllegalArgumentException instead of
	 * returning 0.
	 */
	public static int parseColor(String text) {
		int color = 0;
		if (!TextUtils.isEmpty(text)) {
			color = Color.parseColor(text);
		}
		return color;
	}

}
