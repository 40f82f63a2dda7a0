/*
 * Checks under Robolectric that LockState keeps one gesture pattern for the application. There is
 * none at first, one after savePattern, and none after clearPattern. checkPattern matches it only
 * in the saved cell order.
 */
package com.selrelio.pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrelio.view.LockPatternView.Cell;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture password of the private space: set, checked on unlock, forgotten. */
@RunWith(RobolectricTestRunner.class)
public class LockStateTest {

    @Test
    public void savedPatternUnlocksOnlyInTheSameOrderUntilCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<Cell> lShape = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));
        // These are the same four cells in reverse order, so the check has to compare the sequence
        // of cells and not just which cells were touched.
        List<Cell> reversed = Arrays.asList(Cell.of(2, 1), Cell.of(2, 0), Cell.of(1, 0), Cell.of(0, 0));
        assertFalse(LockState.hasPattern(ctx));

        LockState.savePattern(ctx, lShape);
        assertTrue(LockState.hasPattern(ctx));
        assertTrue(LockState.checkPattern(ctx, lShape));
        assertFalse(LockState.checkPattern(ctx, reversed));

        LockState.clearPattern(ctx);
        assertFalse(LockState.hasPattern(ctx));
        // Once cleared, even the pattern saved earlier no longer unlocks.
        assertFalse(LockState.checkPattern(ctx, lShape));
    }
}
