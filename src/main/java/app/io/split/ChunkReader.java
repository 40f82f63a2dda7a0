/*
 * Declares reading a chunk by size, plus two int status constants for OK and end.
 */
package app.io.split;

import java.io.IOException;

public interface ChunkReader {
    public int STATUS_OK  = 0;
    public int STATUS_END = 1;

    public int readChunk(int size) throws IOException;
}
