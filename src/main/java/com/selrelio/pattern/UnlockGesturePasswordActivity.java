package com.selrelio.pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.view.LockPatternView;

import java.util.List;

import itop.mobile.xsimplenote.R;

/**
 * Gesture lock screen. With a stored pattern it checks the drawn one; without one it asks for a
 * new pattern twice and stores it. Either way success returns FROM_SHAPE_LOCK with
 * SHAPE_LOCK_RESULT 1 (and FROM_ICON when the caller sent it).
 */
public class UnlockGesturePasswordActivity extends Activity {

    /** Fewest dots a gesture password must join. */
    private static final int MIN_CELLS = 4;
    /** Request code of the password check opened by "forget_shape_lock". */
    private static final int REQUEST_FORGET = 888;

    private LockPatternView patternView;
    private TextView titleText;
    private TextView hintText;
    private Button forgetButton;
    private final Handler handler = new Handler();

    /** True while a new pattern is being set. */
    private boolean settingNew;
    /** The first drawing of a new pattern, waiting for its confirmation. */
    private List<LockPatternView.Cell> firstPattern;

    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_unlock_activity);
        // Registers this screen in the shared lock state. onDestroy undoes this only while the
        // entries still point here.
        LockState.lockShowing = true;
        LockState.lockActivity = this;
        CurrentActivity.setActivity(this);

        ImageView backButton = (ImageView) findViewById(R.id.gesture_back);
        titleText = (TextView) findViewById(R.id.gesture_title);
        hintText = (TextView) findViewById(R.id.gesture_hint);
        patternView = (LockPatternView) findViewById(R.id.gesture_pattern_view);
        forgetButton = (Button) findViewById(R.id.gesture_forget);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leave();
            }
        });
        forgetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // AlkMainActivity's receiver opens the password check from CurrentActivity,
                // which is this screen, so its result comes back here as REQUEST_FORGET.
                sendBroadcast(new Intent("forget_shape_lock"));
            }
        });
        patternView.setOnPatternListener(new PatternListener());
        // With no stored pattern the screen starts in set-new mode.
        startMode(!LockState.hasPattern(this));
    }

    private void startMode(boolean newPattern) {
        settingNew = newPattern;
        firstPattern = null;
        patternView.clearPattern();
        if (settingNew) {
            titleText.setText(R.string.gesture_title_set);
            hintText.setText(R.string.gesture_hint_new);
            // There is nothing to forget while a pattern is being set, so the forget button is
            // hidden.
            forgetButton.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.gesture_title_unlock);
            hintText.setText(R.string.gesture_hint_draw);
            forgetButton.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the drawn pattern in red with the message, then clears it. */
    private void showWrong(int message) {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        hintText.setText(message);
        // Only one delayed clear is pending at a time. A second wrong drawing restarts the 1000 ms
        // wait.
        handler.removeCallbacks(clearPatternRunnable);
        handler.postDelayed(clearPatternRunnable, 1000);
    }

    final void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // Short strokes are rejected before any check or comparison, in both modes.
        if (pattern.size() < MIN_CELLS) {
            showWrong(R.string.gesture_hint_too_short);
            return;
        }
        if (!settingNew) {
            if (LockState.checkPattern(this, pattern)) {
                finishUnlocked();
            } else {
                showWrong(R.string.gesture_hint_wrong);
            }
        } else if (firstPattern == null) {
            // The view hands over its own copy, so clearing the view does not change firstPattern.
            firstPattern = pattern;
            patternView.clearPattern();
            hintText.setText(R.string.gesture_hint_confirm);
        } else if (LockPatternView.patternToString(firstPattern)
                .equals(LockPatternView.patternToString(pattern))) {
            LockState.savePattern(this, pattern);
            Toast.makeText(this, R.string.gesture_set_success, Toast.LENGTH_SHORT).show();
            finishUnlocked();
        } else {
            // On a mismatch the next drawing is taken as a new first drawing.
            firstPattern = null;
            showWrong(R.string.gesture_hint_mismatch);
        }
    }

    /** Success: the lock is down and the caller gets SHAPE_LOCK_RESULT 1. */
    private void finishUnlocked() {
        // All pending lock state is cleared before the result is sent.
        LockState.locked = false;
        LockState.needsUnlock = false;
        LockState.pendingTarget = null;
        Intent data = new Intent();
        data.putExtra("FROM_SHAPE_LOCK", "FROM_SHAPE_LOCK");
        data.putExtra("SHAPE_LOCK_RESULT", 1);
        if (getIntent().getStringExtra("FROM_ICON") != null) {
            data.putExtra("FROM_ICON", "FROM_ICON");
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Leaving without unlocking, as the password lock screen does: from the home key the user is
     * sent home and the lock stays; from the icon or the lock settings the screen just closes;
     * otherwise the caller gets SHAPE_LOCK_RESULT 0 and the lock is dismissed.
     */
    private void leave() {
        // From the home key the screen is not finished, so the lock stays up under the home
        // screen.
        if (getIntent().getStringExtra("FROM_HOME_KEY") != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else if (getIntent().getStringExtra("FROM_ICON") != null
                || getIntent().getStringExtra("FROM_LOCK_SETTING") != null) {
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("FROM_SHAPE_LOCK", "FROM_SHAPE_LOCK");
            data.putExtra("SHAPE_LOCK_RESULT", 0);
            setResult(RESULT_CANCELED, data);
            if (getIntent().getStringExtra("FROM_SCREEN_OFF") != null) {
                // With FROM_SCREEN_OFF the screen finishes before the broadcast. In the other
                // branch the broadcast comes first.
                finish();
                sendBroadcast(new Intent("locker_dimiss_and_go_to_main"));
            } else {
                sendBroadcast(new Intent("locker_dimiss_with_no_anim"));
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back takes the same path as the back icon rather than the default finish.
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account password was confirmed after "forgot gesture": the old pattern is dropped
        // and a new one is set.
        if (requestCode == REQUEST_FORGET && data != null
                && data.getIntExtra("PASSWORD_LOCK_RESULT", 0) == 1) {
            LockState.clearPattern(this);
            startMode(true);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(clearPatternRunnable);
        // lockShowing is cleared in every case.
        LockState.lockShowing = false;
        // A newer lock screen may have replaced these entries. They are cleared only while they
        // still point here.
        if (LockState.lockActivity == this) {
            LockState.lockActivity = null;
        }
        if (CurrentActivity.activity == this) {
            CurrentActivity.activity = null;
        }
        super.onDestroy();
    }

    private class PatternListener implements LockPatternView.OnPatternListener {
        public void onPatternStart() {
            // A new stroke or a cleared pad cancels the pending clear, so it cannot erase the
            // stroke being drawn.
            handler.removeCallbacks(clearPatternRunnable);
        }

        public void onPatternCleared() {
            handler.removeCallbacks(clearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Only the finished stroke is checked. Added cells are ignored while drawing.
            onPatternDrawn(pattern);
        }
    }
}
