package app.io.split;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CircularBufferInputStream extends InputStream
{
       private static final int DEFAULT_BUFFER_SIZE = 4096;
       private static byte STATE_WAITING = (byte)0;
       private static byte STATE_READY   = (byte)1;
       private static byte STATE_CLOSED  = (byte)2;

       private InputStream source;
       private Throttle writer;
       private BufferWriter output;
       private byte[] singleByte = new byte[1];

       protected int readPos;
       protected int writePos;
       protected int available;
       protected int capacity;
       protected int growStep;
       protected int reserve;
       protected int lowWater;
       protected byte[] buffer;

       private int maxCapacity;

       /**
        * Constructor
        */
       public CircularBufferInputStream(int initialCapacity, int growStep, int minRead, int maxWrite)
       {
              // check parameters
              if (initialCapacity < 1024) initialCapacity = 1024;
              // Lower bounds keep the growth step and read and write sizes from becoming tiny.
              if (growStep < 128)         growStep = 128;
              if (minRead < 256)          minRead = 256;
              if (maxWrite < 256)         maxWrite = 256;
              // The buffer must hold one full read, one full write and 512 spare bytes. With 256
              // and 256, that is at least 1024.
              if (initialCapacity < (minRead+maxWrite+512)) initialCapacity = (minRead+maxWrite+512);

              // initialize stream
              this.capacity  = initialCapacity;
              this.growStep  = growStep;
              // maxWrite bytes are held back when sizing writer requests, so one write can land
              // without forcing a grow.
              this.reserve   = maxWrite;

              // create buffer
              this.buffer = new byte[initialCapacity];
              this.readPos = 0;
              this.writePos = 0;
              this.available = 0;
              maxCapacity = initialCapacity;

       }

       public CircularBufferInputStream(int initialCapacity)
       {
              // Raises the capacity to at least 2048, with a growth step of 512 and read and write
              // sizes of 750.
              this(initialCapacity < 2048 ? 2048 : initialCapacity, 512, 750, 750);
       }

       public CircularBufferInputStream()
       {
              this(DEFAULT_BUFFER_SIZE, 1024, 750, 750);
       }

       private void grow(int newCapacity)
       {
              // copy buffered data to the start of the new buffer
              byte[] temp = new byte[newCapacity];
              // Unwraps the ring into the new array so the unread bytes start at index 0. The n
              // bytes from readPos to the end are copied first, then the m bytes that wrapped to
              // the front.
              int n = buffer.length - readPos;
              if (n > available) n = available;
              System.arraycopy(buffer, readPos, temp, 0, n);
              int m = available - n;
              if (m > 0) System.arraycopy(buffer, 0, temp, n, m);

              // update settings
              this.buffer = temp;
              this.readPos = 0;
              // After unwrapping, the next write goes directly after the unread data.
              this.writePos = available;
              if (newCapacity > maxCapacity)
                     maxCapacity = newCapacity;
       }

       public OutputStream getOutputStream()
       {
              if (output == null)
                     output = new BufferWriter();

              // The output side accepts writes only once both the stream and a writer exist.
              // Either call order reaches READY.
              if ((writer != null) && (output.state == STATE_WAITING))
                     output.state = STATE_READY;

              return output;
       }

       public void setWriter(Throttle writer)
       {
              if (writer == null) throw new NullPointerException("Writer is null");
              if ((output != null) && (output.state == STATE_WAITING)) output.state = STATE_READY;
              this.writer = writer;
       }

       /**
        * Copies buffered data into dst, then lets the writer fill the rest of the request.
        */
       private int readInto(byte[] dst, int d, int length) throws IOException
       {
              int total = 0, readSize, no;

              // read data from buffer
              readSize = available;
              if (readSize > length) readSize = length;
              if (readSize > 0)
              {
                     // copy from read position to end of buffer
                     no = buffer.length - readPos;
                     if (no > readSize) no = readSize;
                     if (dst != null)
                     {
                            System.arraycopy(buffer, readPos, dst, d, no);
                            d += no;
                     }
                     readPos += no;

                     // check if position is at end of buffer
                     if (readPos == buffer.length) readPos = 0;

                     // update dst from beginning of buffer
                     no = readSize - no;
                     if (no > 0)
                     {
                            if (dst != null)
                            {
                                   System.arraycopy(buffer, readPos, dst, d, no);
                                   d += no;
                            }
                            readPos += no;
                     }

                     // update available / position
                     available -= readSize;

                     if (available == 0)
                     {
                            // Once the buffer is empty, both positions return to zero so later
                            // writes start contiguous.
                            readPos = writePos = 0;
                     }
                     total += readSize;
              }

              length -= readSize;

              // fill the rest of the request through the writer
              if (length > 0)
              {
                     // store buffer info for writer
                     output.buffer = dst;
                     output.offset = d;
                     output.remaining = length;

                     int min, check;
                     // ask the writer for data while the stream is open and there is room
                     while (output.state == STATE_READY)
                     {
                            // Requests as much as fits: free capacity plus the caller's unfilled
                            // bytes, minus the reserve. For example, 4096 + 100 - 0 - 750 = 3446.
                            min = (capacity + output.remaining) - available - reserve;
                            if (min <= lowWater) break;
                            check = writer.acquire(min);
                            // Any nonzero result from the writer ends the stream and stops the
                            // loop.
                            if (check != 0)
                            {
                                   output.close();
                            }
                     }

                     // If a grow pushed the array above the nominal capacity, it is shrunk again
                     // once at least growStep bytes are free. The new size is rounded up to
                     // capacity plus whole multiples of growStep.
                     if (buffer.length > capacity)
                     {
                            if ((buffer.length - available) >= growStep)
                            {
                                   int newCapacity = capacity;

                                   if (available > capacity)
                                          newCapacity = available + (growStep - 1 - (available-1-capacity)%growStep);

                                   grow(newCapacity);
                            }
                     }

                     // Counts only the bytes the writer placed directly into dst.
                     length -= output.remaining;
              }

              return total + length;
       }

       /**
        * Reads up to length bytes; returns -1 if no data could be read.
        */
       public int read(byte[] dst, int d, int length) throws IOException
       {
              // check length
              if (length < 0) {throw new IndexOutOfBoundsException("Negative Length Read attempted, len = "+length);}

              /* Check valid ranges. */
              if (length == 0) return(0);
              byte temp = dst[d];
              // Touching the first and last target index throws ArrayIndexOutOfBoundsException
              // before any state changes.
              temp = dst[d+length-1];

              // check count
              if (length == 0)
              {
                     return(0);
              }


              // read data from buffer
              int total = readInto(dst,d,length);

              // check return value
              if (total == 0) return -1;

              return(total);
       }

       /**
        * Read the next byte of data from the stream.
        * The value byte is returned as an <code>int</code> in the range
        * <code>0</code> to <code>255</code>. If no byte is available
        * because the end of the stream has been reached, the value
        * <code>-1</code> is returned.
        *
        * @return the byte value read
        *
        * @exception IOException thrown if I/O error occurs
        */
       public int read() throws java.io.IOException
       {
              int n = read(singleByte, 0, 1);
              // Masks the byte so that 0xFF is returned as 255, not -1.
              return (n == 1) ? singleByte[0] & 0xFF : -1;
       }

       public long skip(long length) throws java.io.IOException
       {
              // A null target makes readInto discard the bytes instead of copying them. Negative
              // lengths skip nothing.
              return readInto(null, 0, (int)Math.min(length < 0 ? 0L : length, (long)(Integer.MAX_VALUE - capacity)));
       }

       public int available() throws IOException
       {
              int result = available;

              if (result < 0)
              {
                     result += buffer.length;
              }

              if (result <= 0)
              {
                     // With nothing buffered, 1 is reported while the writer may still deliver
                     // data, so callers keep reading.
                     result = (output.state == STATE_READY) ? 1 : 0;
              }

              return result;
       }

       public int getMaxCapacity()
       {
              return maxCapacity;
       }

       /**
        * Output side of the stream: written data first fills the pending read
        * target, the rest is appended to the circular buffer.
        */
       private class BufferWriter extends OutputStream implements ProgressTracker
       {
              /**
               * buffer, offset and remaining describe the pending read target, which readInto
               * fills before calling the writer.
               */
              public byte[] buffer;
              public int offset;
              public int remaining;
              public byte state;
              private byte[] singleByte = new byte[1];
              private long count=0;
              private int []counter;
              private boolean increasing;

              public BufferWriter()
              {
                     state = STATE_WAITING;
                     count = 0L;
              }

        @Override
        public void update(int[] counter, boolean increasing) {
                  // fails fast on a null or empty counter
                  int initial = counter[0];
                  // Touching counter[0] first rejects a null or empty array before it is stored.
                  this.counter = counter;
                  this.increasing = increasing;
        }

        @Override
        public long getCount() {
                  return count;
        }

        public void setBuffer(byte[] buffer, int offset, int remaining)
              {
                     this.buffer = buffer;
                     this.offset = offset;
                     this.remaining= remaining;
              }

              /**
               * Copies into the pending read target first, then into the circular
               * buffer, growing it if needed.
               */
              public void write(byte[] b, int o, int length) throws java.io.IOException
              {
                     if (state != STATE_READY)
                     {
                            throw new IOException("Stream is not closed or IterativeWriter not set yet");
                     }

                     // check length
                     if (length < 0) {throw new IndexOutOfBoundsException("Negative Length Read attempted, len = "+length);}

                     /* Check valid ranges. */
                     if (length == 0) return;
                     byte temp = b[o];
                     // Touching both ends of the source range validates it before any copy.
                     temp = b[o+length-1];

                     // bytes still to copy
                     int inputLen = length;

                     // write data to destination buffer
                     if (remaining > 0)
                     {
                            // This local shadows the outer available field only inside this block.
                            // It is the number of bytes that fit in the read target.
                            int available = remaining;
                            if (available > inputLen) available = inputLen;
                            // A null target, as used by skip, still consumes the bytes without
                            // storing them.
                            if (buffer != null)
                            {
                                   System.arraycopy(b, o, buffer, offset, available);
                            }
                            offset += available;
                            remaining -= available;
                            o += available;
                            inputLen -= available;
                     }

                     // copy remaining data to circular input buffer
                     if (inputLen > 0)
                     {
                            // check required capacity
                            int required = available + inputLen;
                            if (required > CircularBufferInputStream.this.buffer.length)
                            {
                                   // increase circular input buffer capacity
                                   int newSize = (required) + (growStep - 1 - (required-1-capacity)%growStep);
                                   grow(newSize);
                            }

                            // copy from b[o] to circular input buffer end
                            int viewsize = CircularBufferInputStream.this.buffer.length - writePos;
                            if (viewsize > inputLen) viewsize = inputLen;
                            System.arraycopy(b, o, CircularBufferInputStream.this.buffer, writePos, viewsize);
                            o += viewsize;
                            writePos += viewsize;
                            // Wraps to the front of the array; the remainder, if any, is copied
                            // there next.
                            if (writePos >= CircularBufferInputStream.this.buffer.length) writePos = 0;

                            // copy from b[o] to circular input buffer beginning
                            viewsize = inputLen - viewsize;
                            if (viewsize > 0)
                            {
                                   System.arraycopy(b, o, CircularBufferInputStream.this.buffer, writePos, viewsize);
                                   writePos += viewsize;
                            }

                            // Here available refers to the outer field again: buffered bytes plus
                            // those just appended.
                            available = required;
                     }

                     /* update counters */
                     if (length > 0)
                     {
                            // count and the shared counter include bytes sent to both the read
                            // target and the ring.
                            count += (length) ;
                            if (counter!=null)
                            {

                                   if (increasing)
                                          counter[0] += length;
                                   else
                                          counter[0] -= length;
                            }
                     }

              }

              /**
               * Writes a single byte.
               */
              public void write(int b) throws java.io.IOException
              {
                     singleByte[0] = (byte)(b & 0xFF);
                     write(singleByte, 0, 1);
              }

              /**
               * Marks the stream closed, so readers stop waiting for more data.
               */
              public void close() throws java.io.IOException
              {
                     // Only the state changes. Data already buffered can still be read.
                     state = STATE_CLOSED;
              }
       }

}
