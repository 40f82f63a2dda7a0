/*
 * Wraps one named private SharedPreferences file, opened once in the constructor from the
 * application instance or, failing that, AppContexts.context.
 */
package itop.mobile.xsimplenote.util;

import android.content.Context;
import android.content.SharedPreferences;

import itop.mobile.xsimplenote.ValritorApplication;

/**
 * 以名称区分的配置存储(SharedPreferences)，使用应用的上下文
 */
public class PreferenceStore {

	private final SharedPreferences prefs;

	public PreferenceStore(String name) {
		Context context = ValritorApplication.getInstance();
		if (null == context) {
			context = AppContexts.context;
		}
		// One of the two contexts must be set before construction, or this line throws.
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 本存储的 SharedPreferences */
	public SharedPreferences getPreferences() {
		return prefs;
	}
}
