/*
 * Decompresses a stream made of several gzip members one after another. Every member shares one
 * PushbackInputStream; at the end of a member the leftover bytes are pushed back, a new instance
 * is built on the same stream to read the next header, and the first instance forwards later reads
 * to it.
 */
package itop.mobile.xsimplenote.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class MultiMemberGzipInputStream extends GZIPInputStream {

    /**
     * Set on the instance that finds no byte after a member; later reads on it return -1 at once.
     */
    private boolean finished;
    private int bufferSize = -1;
    /**
     * first points to the head instance; next is set only on the head and names the member now
     * being read, so a read on the head takes one hop.
     */
    private MultiMemberGzipInputStream first;
    private MultiMemberGzipInputStream next;

    public MultiMemberGzipInputStream(InputStream in, int size)
            throws IOException {
        // Pushback capacity equals the inflater buffer size, so all leftovers from that buffer fit
        // when unread.
        super(new PushbackInputStream(in, size), size);
        this.bufferSize = size;
    }

    public MultiMemberGzipInputStream(InputStream in) throws IOException {
        // A 1024-byte pushback holds the leftovers of GZIPInputStream's default 512-byte buffer.
        super(new PushbackInputStream(in, 1024));
    }

    private MultiMemberGzipInputStream(MultiMemberGzipInputStream first)
            throws IOException {
        // The superclass constructor reads the next member's header at once from the shared
        // stream, so the leftover bytes must already be pushed back.
        super(first.in);

        this.first = (first.first != null) ? first.first : first;
        this.first.next = this;

    }

    private MultiMemberGzipInputStream(MultiMemberGzipInputStream first,
            int size) throws IOException {
        super(first.in, size);
        this.bufferSize = size;

        this.first = (first.first != null) ? first.first : first;
        this.first.next = this;

    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int read = -1;

        if (finished) {
            return (-1);
        }

        if (next != null) {
            read = next.read(buffer, off, len);
            return read;
        }

        read = super.read(buffer, off, len);

        if (read == -1) {
            // push back the bytes after this member's 8-byte trailer
            int remaining = inf.getRemaining();
            // Example: 100 bytes left in buf, 8 are the CRC and size trailer, so the 92 bytes from
            // this.len - 92 go back; this.len is the field, as the len parameter hides it.
            remaining -= 8;
            if (remaining > 0) {
                ((PushbackInputStream) in).unread(buf, this.len - remaining,
                                                  remaining);
            } else {
                byte[] buffer1 = new byte[1];
                // With no leftovers, one byte is probed to tell the true end of input from a
                // member boundary on a buffer edge.
                read = in.read(buffer1, 0, 1);
                if (read == -1) {
                    finished = true;
                    return (-1);
                } else {
                    ((PushbackInputStream) in).unread(buffer1, 0, 1);
                }
            }
            MultiMemberGzipInputStream nv;
            if (bufferSize == -1) {
                nv = new MultiMemberGzipInputStream(this);
            } else {
                nv = new MultiMemberGzipInputStream(this, bufferSize);
            }
            // Reads straight from the new member so this call returns its data instead of -1.
            read = nv.read(buffer, off, len);
        }
        return read;
    }

}
