/*
 * Takes an int array counter with a direction flag, and reports a long count.
 */
package app.io.split;

public interface ProgressTracker {
    public void update(int[] counter, boolean increasing);
    public long getCount();
}
