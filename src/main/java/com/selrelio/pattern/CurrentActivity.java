package com.selrelio.pattern;

import android.app.Activity;
import android.content.Context;

/**
 * The activity that lock requests go back to (the "forget_shape_lock" broadcast opens the password
 * check from it), and the calls that drop the gesture password when the gesture lock is closed or
 * the user logs out.
 */
public class CurrentActivity {

    /** The activity lock screens report to, or null. */
    public static Activity activity = null;

    /** Records the activity that lock requests go back to. */
    public static void setActivity(Context context) {
        // A non-activity context leaves the previously recorded activity in place.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /** On logout: forgets the gesture password and the recorded activity. */
    public static void clear(Context context) {
        LockState.clearPattern(context);
        // Only logout forgets the activity. reset keeps it.
        activity = null;
    }

    /** The gesture lock was turned off: its pattern is dropped, so turning it on asks for a new one. */
    public static void reset(Context context) {
        // The pattern is dropped and locked cleared, but the recorded activity stays.
        LockState.clearPattern(context);
        LockState.locked = false;
    }

    /** Called by the file view screen when the gesture lock has been closed. */
    public static void onShapeLockClosed(Context context) {
        reset(context);
        // Runs after reset, so this screen becomes the recorded activity once the lock state is
        // cleared.
        setActivity(context);
    }
}
