/*
 * Declares one call that takes a size, returns an int and may throw IOException.
 */
package app.io.split;

import java.io.IOException;

public interface Throttle {
    public int acquire(int size) throws IOException;
}
