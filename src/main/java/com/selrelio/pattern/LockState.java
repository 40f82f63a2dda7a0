package com.selrelio.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selrelio.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * State of the private-space lock: the flags the lock screens and the main screen share, and the
 * stored gesture pattern (kept in preferences as a SHA-1 digest of its cells).
 */
public class LockState {

    private static final String PREFS_NAME = "gesture_lock";
    private static final String KEY_PATTERN = "lock_pattern";

    /** The lock screen goes to the home screen instead of back into the app when left. */
    public static boolean returnToHome = false;
    /** Back on the password lock screen goes to the home screen. */
    public static boolean goHomeOnBack = false;
    /** A password or gesture lock screen is up. */
    public static boolean lockShowing = false;
    /** The home key left the app locked: the next return raises the lock until it is unlocked. */
    public static boolean locked = false;
    /** An unlock is still needed before pendingTarget may be opened. */
    public static boolean needsUnlock = false;
    /** The lock screen that is up, or null. */
    public static Activity lockActivity = null;
    /** The screen to open once unlocked, or null. */
    public static Intent pendingTarget = null;

    private static Context appContext = null;

    /** 初始化私密空间: keeps the application context and starts with no lock raised. */
    public void init(Context context) {
        // The application context is kept in place of the given one when it exists. Holding a
        // static reference to an activity would keep it alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
        // Every shared flag starts cleared, so a new start never begins with a lock raised.
        returnToHome = false;
        goHomeOnBack = false;
        lockShowing = false;
        locked = false;
        needsUnlock = false;
        lockActivity = null;
        pendingTarget = null;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the context kept by init, so init must have run before any
        // call that passes null.
        Context ctx = context != null ? context : appContext;
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether a gesture pattern has been set. */
    public static boolean hasPattern(Context context) {
        return prefs(context).getString(KEY_PATTERN, null) != null;
    }

    /** Stores the pattern as the gesture password. */
    public static void savePattern(Context context, List<LockPatternView.Cell> pattern) {
        // commit writes synchronously, so the new digest is in place before the caller continues.
        prefs(context).edit().putString(KEY_PATTERN, digest(pattern)).commit();
    }

    /** Whether the pattern is the stored gesture password. */
    public static boolean checkPattern(Context context, List<LockPatternView.Cell> pattern) {
        String stored = prefs(context).getString(KEY_PATTERN, null);
        // With no stored pattern every drawing is rejected. Only digests are compared, never
        // cells.
        return stored != null && stored.equals(digest(pattern));
    }

    /** Forgets the gesture password, so the next gesture screen asks for a new one. */
    public static void clearPattern(Context context) {
        prefs(context).edit().remove(KEY_PATTERN).commit();
    }

    private static String digest(List<LockPatternView.Cell> pattern) {
        // The digest covers the digit string of the cells, so the same cells in another order give
        // a different password.
        String cells = LockPatternView.patternToString(pattern);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(cells.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, and the mask keeps negative bytes
                // positive. A SHA-1 digest gives 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
