package app.io.split;

import app.io.BinaryStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Multiplexes one underlying stream between the main reader (this stream) and any number of
 * attached ChunkReaders, each reading its own SubStream. All readers share one buffer; bytes below
 * the lowest read position can be discarded, so the buffer only has to hold the span between the
 * slowest and fastest reader.
 */
public class SplitInputStream extends FilterInputStream {

	private static final int DEFAULT_CHUNK_SIZE = 1024;
	/**
	 * 5 * 1024 = 5120 bytes unless the constructor is given another size.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 5 * DEFAULT_CHUNK_SIZE;

	private int writePos;			// position to which buffer has been filled 
	private int blockSize;
	private int maxBufferSize;
	private int maxBufferSeen;
	private int markPos;			// lowest buffer position that has to be kept while filling

	private int[] readPosArr;		// entry 0 is the main stream, entry i+1 the attached reader i
	private byte[] buffer;
	
	private boolean eof;

	private byte[] singleByte = new byte[1];	// for 'read()' call

	private int readerCount;
	private int readerId[]; // one id per attached reader
	private ChunkReader codes[];        // parallel array to readerId
	private SubStream subStreams[];     // parallel array to readerId
	private int pendingMax;
	
	private int activeReaderId;
	private boolean skipPending = false;
	
	//--------------------------------------------------------------
	// state passed from the main 'read' call to fillFromStream 
	//--------------------------------------------------------------
	private byte userBuf[];
	private int userOffset;
	private int userRemaining;

	public SplitInputStream(InputStream inputStream) {
		this(inputStream, DEFAULT_BUFFER_SIZE, DEFAULT_CHUNK_SIZE);
	}
	
	public SplitInputStream(InputStream inputStream, int maxBufferSize, int blockSize ) {
		super(inputStream);
		initialize(inputStream, maxBufferSize, blockSize );
	}

   	private void initialize(InputStream inputStream, int maxBufferSize, int blockSize ) {

    	// Sizes below 2048 are raised to 2048, and block sizes below 512 to 512, so the buffer
    	// arithmetic never works with tiny values.
    	if( maxBufferSize < 2048 ) {
    	 	maxBufferSize = 2048;
	   	}	

    	if( blockSize < 512 ) {
    		blockSize = 512;
    	}
    	
		this.maxBufferSize = maxBufferSize;
		// maxBufferSeen only grows (see resizeBuffer) and is what getMaxBufferSize reports.
		this.maxBufferSeen = maxBufferSize;
		this.blockSize = blockSize;
		readPosArr = new int[1];
		readPosArr[0] = 0;
		writePos = 0;
		// The buffer is allocated lazily on the first read, so attachReader can raise
		// maxBufferSize beforehand without copying anything.
		buffer = null;
		
		eof = false;

		readerId = new int[0];
		subStreams = new SubStream[0];
		codes = new ChunkReader[0];
		
		activeReaderId = -1;
		readerCount = 0;
	}

	public InputStream createBoundedSubStream( int minChunkSize, int maxChunkSize ) {
		// Both bounds are raised to at least 512; note the SubStream constructor takes these as
		// (offset, maxLength).
		if( minChunkSize < 512 ) minChunkSize = 512;
		if( maxChunkSize < 512 ) maxChunkSize = 512;
		return new SubStream( this, minChunkSize, maxChunkSize );
	}
	
	public InputStream createSubStream() {
		return new SubStream(this);
	}

	public int attachReader(ChunkReader code, InputStream subStream_) {
		if (code == null ) {
			throw new NullPointerException("code is NULL");
		}

		String exceptionMsg = null;
		SubStream subStream = null;
		if( !(subStream_ instanceof SubStream) ) {
			exceptionMsg = "subStream passed was not created using createSubStream call";
		} else {    		
			subStream = (SubStream) subStream_;
			if( subStream.owner != this ) {
				exceptionMsg = "subStream was created from another SplitInputStream instance";
			}        		
			else if( subStream.readerId > 0 || subStream.expectedReaderId > 0) {
				exceptionMsg = "subStream already in use";
			}        		
		}

		if( exceptionMsg != null ) {
			throw new RuntimeException(exceptionMsg);
		}    			

		// The buffer must hold this reader's offset plus its maxLength plus 512 bytes of slack.
		// For example, the default SubStream (750, 750) needs 2012, which fits in the 2048
		// minimum.
		int maxOffsetNeeded = subStream.offset + subStream.maxLength + 512;
		if( maxOffsetNeeded > maxBufferSize ) {
			// If the buffer is not allocated yet, raising maxBufferSize is enough, because the
			// first read allocates it at that size.
			if( buffer != null  ) {
				resizeBuffer(maxOffsetNeeded);
			}
			maxBufferSize = maxOffsetNeeded;
		}

		// grow the arrays
		int[] newId = new int[readerId.length + 1];
		ChunkReader[] newCodes = new ChunkReader[codes.length + 1];
		SubStream[] newSubStreams = new SubStream[subStreams.length + 1];
		System.arraycopy(readerId, 0, newId, 0, readerId.length);
		System.arraycopy(codes, 0, newCodes, 0, codes.length);
		System.arraycopy(subStreams, 0, newSubStreams, 0, subStreams.length);
		newCodes[codes.length] = code;
		newSubStreams[subStreams.length] = subStream;
		readerCount++;
		// Ids come from a counter that only increments, so an id is never reused after a detach
		// even though array slots are.
		int subReaderId = readerCount;
		newId[readerId.length] = subReaderId;
		// readerId is an index into readPosArr, which is one higher than the index in the parallel
		// arrays because slot 0 belongs to the main stream. expectedReaderId is the public id,
		// which checkState matches against activeReaderId.
		subStream.readerId = newSubStreams.length; // index into readPosArr (array index+1)
		subStream.expectedReaderId = subReaderId;
		
		// grow the subStream read position pointer array.
		int[] newSubReaderPosArr = new int[readPosArr.length + 1];
		System.arraycopy(readPosArr, 0, newSubReaderPosArr, 0, readPosArr.length);

		// the new reader starts at the lowest existing read position.
		newSubReaderPosArr[readPosArr.length] = findMinReaderPos(null);

		readPosArr = newSubReaderPosArr;

		// commit global structures.
		readerId = newId;
		codes = newCodes;
		subStreams = newSubStreams;

		return subReaderId;
	}

	public void detachReader(int subReaderId) {
		// linear search for the associated array index and remove it.

		int arrayIndex;
		for (arrayIndex = 0; arrayIndex < readerId.length; arrayIndex++) {
			if (readerId[arrayIndex] == subReaderId) {
				break;
			}
		}

		if (arrayIndex >= readerId.length) {
			throw new RuntimeException("SubReaderId " + subReaderId + " Not found for detaching from SplitInputStream");                    
		}		
		// Throws a RuntimeException for an unknown id, including an id that was already detached.
		removeReader(arrayIndex);
	}

	private void removeReader(int subReaderArrayIndex) {

		// readPosArr[0] represents the reads done from this (main) stream,
		// so the readers' readPosArr index starts at 1.

		int readPosArraIndex = subReaderArrayIndex+1;

		codes[subReaderArrayIndex] = null;
		subStreams[subReaderArrayIndex].readerId = -1;
		subStreams[subReaderArrayIndex].expectedReaderId = 0;
		// Marking the SubStream closed and readerId -1 makes its later reads return -1 or 0
		// instead of touching readPosArr slots that now belong to other readers.
		subStreams[subReaderArrayIndex].closed = true;   // prevent further I/O

		subStreams[subReaderArrayIndex] = null;

		int[] readerIdArr = this.readerId;
		ChunkReader[] codeArr = this.codes;
		SubStream[] subStreamArr = this.subStreams;

		// reduce the arrays
		int[] newReaderIdArr = new int[readerIdArr.length - 1];
		ChunkReader[] newCodeArr = new ChunkReader[codeArr.length - 1];
		SubStream[] newSubStreamArr = new SubStream[subStreamArr.length - 1];

		System.arraycopy(readerIdArr, 0, newReaderIdArr, 0, subReaderArrayIndex);
		System.arraycopy(codeArr, 0, newCodeArr, 0, subReaderArrayIndex);
		System.arraycopy(subStreamArr, 0, newSubStreamArr, 0, subReaderArrayIndex);

		System.arraycopy(readerIdArr, subReaderArrayIndex + 1, newReaderIdArr, subReaderArrayIndex,
				newReaderIdArr.length - subReaderArrayIndex);
		System.arraycopy(codeArr, subReaderArrayIndex + 1, newCodeArr, subReaderArrayIndex, newCodeArr.length
				- subReaderArrayIndex);
		System.arraycopy(subStreamArr, subReaderArrayIndex + 1, newSubStreamArr, subReaderArrayIndex,
				newSubStreamArr.length - subReaderArrayIndex);

		// reduce readPosArr by removing the reader's entry
		int arrIndex = 0;
		int[] newReaderPosArr = new int[readPosArr.length - 1];
		for (int i = 0; i < readPosArr.length; i++) {
			if (i != readPosArraIndex ) {
				newReaderPosArr[arrIndex++] = readPosArr[i];
			}
		}
				
		// commit changes (switch to new arrays)
		codes = newCodeArr;
		subStreams = newSubStreamArr;
		readPosArr = newReaderPosArr;
		readerId = newReaderIdArr;

		// adjust ordinal value of attached readers
		for (int i = 0; i < subStreams.length; i++) {
			// Readers stored after the removed slot move down by one in readPosArr, so their
			// cached readerId must drop by one to stay a valid index.
			if( subStreams[i].readerId > readPosArraIndex) {
				subStreams[i].readerId--;
			}
		}
	}

	//
	// Overridden methods from InputStream
	//

	@Override
	public int read(byte b[], int off, int len) throws IOException
	{
		// skip() sets this flag and calls here with a null buffer; it is cleared at once so the
		// next normal read checks its arguments again.
		boolean skipPending = this.skipPending;
		this.skipPending = false;
		
		// skip() passes a null buffer; otherwise the arguments are checked
		if (!skipPending ) {
			if (len < 0) {
				throw new IndexOutOfBoundsException("Negative Length Read attempted, len = " + len);
			}
			// These reads exist only for the array bounds check: they throw ArrayIndexOutOfBounds
			// for a bad off/len before any state changes. A len of 0 skips them.
			if (len > 0) {
				byte b0 = b[off];
				byte b1 = b[off+len-1];
			}
		}

		int zeroOrRemaining = 0;
		if (len <= 0 ) {
			return zeroOrRemaining;
		}

		if (buffer == null) {
			buffer = new byte[maxBufferSize];
		}

		int mainReader = 0; // Main stream

		// number of bytes already in the buffer for the main stream
		int bufferBytes = writePos - readPosArr[mainReader];
		if( bufferBytes > len ) {
			bufferBytes = len;
		}

		if( bufferBytes > 0 ) {
			if( b != null ) {
				System.arraycopy(buffer, readPosArr[mainReader], b, off, bufferBytes);
			}
			zeroOrRemaining = len - bufferBytes;
			off += bufferBytes;
		} else {
			zeroOrRemaining = len;
		}        
		// The main position is advanced by the full len up front. The shortfall is taken back
		// before filling (see requestedLength below) and re-added for whatever stays pending.
		readPosArr[mainReader] += len;

		userBuf = b;
		userOffset = off;
		userRemaining = zeroOrRemaining;

		int minReaderIndex[] = null;
		pendingMax = 0;
		do {
			if( userRemaining <= 0 ) {
				break;
			}

			// With no attached readers and the stream exhausted, nothing more can arrive.
			if( readPosArr.length <= 1 && eof ) {
				break;
			}

			if( minReaderIndex == null ) {
				minReaderIndex = new int[1];
			}

			// The code below finds minPos, the lowest position overall, and headPos/maxIndex, the
			// lowest position among the remaining readers (the next one to hold back buffer data).
			int minIndex, minPos, headPos = Integer.MAX_VALUE;
			minPos = findMinReaderPos(minReaderIndex);

			minIndex = minReaderIndex[0];	// lowest position reader
			int maxIndex = 0;
			if( readPosArr.length > 1 ) {
				// lowest read position among the other readers
				int priorPos = Integer.MAX_VALUE;
				for( int n=0; n<readPosArr.length; n++ ) {
					if( n == minIndex ) {
						continue;
					}
					headPos = readPosArr[n];
					if( headPos <= priorPos ) {
						priorPos = headPos;
						maxIndex = n;
					}
				}
				headPos = priorPos;
			}

			// Every reader has consumed all buffered data, so either the stream ended or more must
			// be read from the source.
			if( minPos >= writePos ) {
				if( eof ) {
					// let every attached reader consume its remaining data, then detach it
					while( true ) {
						ChunkReader code = codes[0];

						SubStream subStream = subStreams[0];

						activeReaderId = readerId[0];
						code.readChunk(subStream.offset);
						activeReaderId = -1;

						if( !subStream.closed ) {
							removeReader(0);
						}
						if( codes.length <= 0 ) {
							break;
						}
					}
					continue;
				}

				// pull data from the main stream, at most one buffer size per pass
				int requestedLength = userRemaining;
				userRemaining = 0;
				// This undoes the advance made above for the bytes still owed, so fillFromStream
				// starts from the real main position.
				readPosArr[mainReader] -= requestedLength;

				int minAllowableReadLength = maxBufferSize > requestedLength ? requestedLength : maxBufferSize; 

				// markPos is the lowest position whose bytes must survive this fill; nothing below
				// it may be overwritten.
				markPos = minPos;
				int nRead = fillFromStream(mainReader, b, userOffset, minAllowableReadLength);
				userOffset += nRead;
				userRemaining = requestedLength - nRead;
				if( !eof ) {
					readPosArr[mainReader] += userRemaining;
				}
			} else {
				// the lowest attached reader lags behind; let it process a chunk first
				markPos = headPos;
				// Indices into readPosArr start one above the reader arrays, because slot 0 is the
				// main stream.
				minIndex--;
				ChunkReader code = codes[minIndex];
				SubStream subStream = subStreams[minIndex];
	
				// hl0 is how far the buffered data extends past this reader's maxLength window.
				// hl1 passes the reader either that overrun, or the overrun plus the buffer room
				// the next-lowest reader still leaves free.
				int hl0 = writePos - minPos - subStream.maxLength;
				SubStream nextHeadStream = null;
				if( maxIndex > 0 ) {
					nextHeadStream = subStreams[maxIndex-1];
				}
				int hl1 = hl0 >= subStream.offset && maxIndex != 0
						&& writePos - headPos - nextHeadStream.maxLength >= nextHeadStream.offset
						? hl0 : maxBufferSize - (writePos - headPos) + hl0;

				// Only while activeReaderId is set may this reader's SubStream pass checkState;
				// reads from any other SubStream during the call throw.
				activeReaderId = readerId[minIndex];
				int rc = code.readChunk(hl1);
				activeReaderId = -1;

				// check for detachReader needed
				if( !subStream.closed ) {
					// A nonzero result from readChunk detaches the reader, unless it already
					// closed its stream itself.
					if( rc != 0 ) {
						removeReader(minIndex);
					}
				}
			}
		} while( userRemaining > 0 && (readPosArr.length > 1 || !eof ) ); // while main reader is not complete

		// shrink the buffer again when the peak need of this call left a whole block unused
        if( buffer.length > maxBufferSize ) {
        	// pendingMax is the largest buffer span requested in this call. The buffer shrinks
        	// only when it has grown past maxBufferSize and at least one blockSize of it went
        	// unused.
        	if( pendingMax > 0) {
        		int maxInUse = buffer.length - pendingMax;
        		if( maxInUse >= blockSize ) {

        			int newMax = maxBufferSize;
        			if( pendingMax > newMax ) {
        				// This rounds pendingMax up to a block boundary above maxBufferSize. For
        				// example, max=2048, block=512, pending=2100: wholeBlocks=51, so
        				// newMax=2100+(511-51)=2560.
        				int wholeBlocks = pendingMax - 1 - newMax;
        				newMax = pendingMax + (blockSize - 1 - (wholeBlocks % blockSize));
        			}
        			resizeBuffer(newMax);
        		}
        	}
        }
        
        // return the number of bytes that were read successfully. 
		int r = len - userRemaining;
		
		userBuf = null;             
		userRemaining = 0;
		
		// A read that delivers nothing reports -1 (end of stream). A len of 0 already returned 0
		// above.
		if( r == 0 ) {
			r = -1;
		}
		return r;
	}

	@Override
	public int read() throws IOException {
		int n = read(singleByte, 0, 1);
		if( n == 1 ) {
			n = singleByte[0];
			if( n < 0 ) {
				// This maps the signed byte to 0..255, as InputStream.read() requires.
				n = 256 + n;
			}
		} else {
			n = -1;
		}
		return n;
	}

	// This is called with a null 'b' so that the data need not pass through the user byte array.
	@Override
	public long skip(long nSkipCount) throws IOException {
		if( nSkipCount < 0 ) {
			nSkipCount = 0;
		}
		if( nSkipCount > 0 ) {
			skipPending = true;
			// A count above Integer.MAX_VALUE is truncated by the int cast. The null buffer
			// discards the bytes while readers still see them.
			nSkipCount = read(null, 0, (int) nSkipCount);
			if( nSkipCount < 0 ) {
				nSkipCount = 0;
			}
		}
		return nSkipCount;
	}

	// copies bytes already buffered for the reader and advances its position
	private int copyFromBuffer(int readerId, byte buf[], int off, int reqLen) {
		int len = writePos - readPosArr[readerId];
		if( len > reqLen ) {
			len = reqLen;
		}
		if (len > 0) {
			if (buf != null) {
				System.arraycopy(buffer, readPosArr[readerId], buf, off, len);
			}
			readPosArr[readerId] += len;
		} else {
			len = 0;
		}

		return len;
	}

	// Reallocates the buffer, dropping the bytes below the lowest reader position
	// and lowering all positions by that amount.
	private void resizeBuffer(int newMax) {
		// Positions below minPos have been consumed by every reader, so they are dropped and all
		// positions are rebased to start at 0.
		int minPos = findMinReaderPos(null);  // discard preceding consumed bytes.
		byte[] newBuffer = new byte[newMax];
		int bufferedStartOffset = writePos-minPos;
		if( bufferedStartOffset > 0 ) {
			System.arraycopy(buffer, minPos, newBuffer, 0, bufferedStartOffset);
		} else {
			// With nothing buffered, all positions are rebased against writePos, so writePos
			// becomes 0.
			minPos = writePos;
		}

		buffer = newBuffer;

		int len = readPosArr.length;
		for( int n=0; n<len; n++) {
			int pos = readPosArr[n];
			readPosArr[n] = pos - minPos;
		}
		writePos -= minPos;
		markPos -= minPos;

		if( newMax > maxBufferSeen ) {
			maxBufferSeen = newMax;
		}
	}

	// -----------------------------------------------------
	// |                  Buffer Fillers                   |
	// ------------------------------------------------------
	private int fillFromStream(int readerId, byte b[], int off, int len) throws IOException {

		int nBytes = copyFromBuffer(readerId, b, off, len);
		
		int readLength = len;
		len -= nBytes;
		off += nBytes;

		int currPos = readPosArr[readerId];

		// if any bytes are still wanted and there is still more of the stream to grab
		if (len > 0 && !eof) {

			// nSpanningGap is how far the reader has skipped ahead of the buffered data, which can
			// be negative. avail is the gap plus the request, i.e. the total to pull from the
			// source.
			int nSpanningGap = currPos - writePos;
			int avail = nSpanningGap + len;
			int spanningSize = writePos - markPos + avail;

			if( markPos < currPos ) {
				nSpanningGap = markPos - writePos;
			}
			// read directly (past the buffer) when the request would not fit into it
			if( markPos > writePos && avail > maxBufferSize && (spanningSize <= maxBufferSize || 
					(spanningSize - maxBufferSize-1)/blockSize < (avail - maxBufferSize-1)/blockSize) ) {
				int endPosition = currPos + len;
				if( endPosition > markPos ) {
					endPosition = markPos;
				}

				endPosition -= writePos; // relative

				int nRead;
				int bytesRemaining = 0;
				int remainingEnd;

				// the main read's pending bytes are read straight into the user buffer
				if( userBuf != null ) {
					bytesRemaining = userRemaining;
					if( bytesRemaining > endPosition ) {
						bytesRemaining = endPosition;
					}
				}

				if( bytesRemaining > 0) {
					// The main caller's pending bytes are read directly into its array. The part
					// of them that lies beyond this reader's gap is then copied into b as well.
					nRead = BinaryStream.read(in, userBuf, userOffset, bytesRemaining, bytesRemaining);
					if (nRead < bytesRemaining) {
						eof = true;
					}

					// if there were more bytes read than the gap, then
					// transfer the remaining bytes to 'b' otherwise
					// keep the rest of the gap for the skip below.
					bytesRemaining = nRead - nSpanningGap;
					if (bytesRemaining > 0) {
						if(b != null) {
							System.arraycopy(userBuf, nSpanningGap+ userOffset , b, off, bytesRemaining);
						}
						len -= bytesRemaining;
						off += bytesRemaining;
						nSpanningGap = 0;
					} else {
						nSpanningGap = -bytesRemaining;
					}
					remainingEnd = endPosition - nRead;
				} else {
					remainingEnd = endPosition;
				}
				
				// discard any unwanted 'gap' bytes
				if( nSpanningGap > 0 && !eof ) {
					nRead = (int) BinaryStream.skip(in, nSpanningGap);
					if (nRead < nSpanningGap) {
						eof = true;
					} 
					nSpanningGap -= nRead;
					remainingEnd -= nRead;
				}

				if( remainingEnd > 0 && !eof) {
					if( b != null ) {
						nRead = BinaryStream.read(in, b, off, remainingEnd, remainingEnd);
					} else {
						nRead = (int) BinaryStream.skip(in, remainingEnd); 
					}

					if (nRead < remainingEnd) {
						eof = true;
					}
					off += nRead;
					len -= nRead;
					remainingEnd -= nRead;
				}

				// writePos advances by everything consumed from the source on the direct path. The
				// main reader's pending count shrinks by the same amount, capped at what it still
				// owes.
				int strideLength = endPosition - remainingEnd;
				writePos += strideLength;
				if( strideLength > userRemaining ) {
					strideLength = userRemaining;
				}
				
				userOffset += strideLength;
				userRemaining -= strideLength;
				currPos += readLength - nBytes - len;
			}   	

			// A skip gap with no main read pending is discarded without buffering; writePos moves
			// past it.
			if( userBuf == null && nSpanningGap > 0 && !eof ) {
				int nRead = (int) BinaryStream.skip(in, nSpanningGap);
				if (nRead < nSpanningGap) {
					eof = true;
				}
				
				int strideLength = nRead;
				if( strideLength > userRemaining ) {
					strideLength = userRemaining;
				}
				userOffset += strideLength;
				userRemaining -= strideLength;
				
				writePos += nRead;
			}

			readPosArr[readerId] = currPos;

			// fill the rest through the buffer
			if( len > 0 && !eof ) {
				int bufMarkPos = markPos;
				if( writePos < bufMarkPos ) {
					bufMarkPos = writePos;
				}
				
				// The read must cover the gap before currPos as well as the request itself. The
				// span from bufMarkPos must then fit in the buffer, or it is resized to a block
				// multiple.
				int minReadLength = len + (currPos - writePos); // include the skip gap before read and the user req
				int nCurrOccupancy = writePos - bufMarkPos;
				int nPreSize = nCurrOccupancy + minReadLength;
				int spaceAvailable = nPreSize; 
				
				if( pendingMax < spaceAvailable ) {
					pendingMax = spaceAvailable;  // we have indicated a need of this much buffer.
				}

				// We will need more than the currently allocated buffer. 
				if( spaceAvailable > buffer.length ) {
					int overflow = nPreSize-1-maxBufferSize;
					int newSize = nPreSize + blockSize - 1;
					// This rounds nPreSize up to a block boundary measured from maxBufferSize. For
					// example, max=2048, block=512, nPreSize=2300: overflow=251, so
					// newSize=2300+511-251=2560.
					newSize = newSize - (overflow % blockSize);
					resizeBuffer(newSize);
				} else {
					// compact the buffer: stale data below bufMarkPos is occupying space
					if( writePos > bufMarkPos && bufMarkPos > 0) {
						System.arraycopy(buffer, bufMarkPos, buffer, 0, writePos - bufMarkPos);
					}

					int arrLen = readPosArr.length;
					for( int n=0; n<arrLen; n++) {
						int posn = readPosArr[n];
						readPosArr[n] = posn-bufMarkPos;
					}
					writePos -= bufMarkPos;
					markPos -= bufMarkPos;
				}

				// read at least the required amount, or up to the free room of the buffer.
				int room = (maxBufferSize - writePos);
				int wantMore = minReadLength;
				if( room > minReadLength ) { 
					wantMore = room;
				}
				// At least minReadLength bytes, and as many as the free room allows, to cut down
				// on source reads. A short result means end of stream.
				int nRead = BinaryStream.read(in, buffer, writePos, minReadLength, wantMore);
				
				if (nRead < minReadLength) {
					eof = true;
				}
				
				int strideLength = nRead;
				if( strideLength > userRemaining ) {
					strideLength = userRemaining;
				}
				if(strideLength > 0) {
					// Freshly read bytes also satisfy the main caller's pending request, which is
					// why its counters advance here too.
					if( userBuf != null ) {
						System.arraycopy(buffer, writePos, userBuf, userOffset, strideLength);
					}

					userOffset += strideLength;

					userRemaining -= strideLength;
				}
				writePos += nRead;
				int sublen = copyFromBuffer(readerId, b, off, len);
				len -= sublen;
			}
		}

		nBytes = readLength - len;
		return nBytes; // number of bytes filled.
	}

	// get index of reader whose readerPosArr is the
	// lowest of all of the positions and the actual position value
	private int findMinReaderPos(int[] readerIndex) {

		int minOffset = 0;
		int minIndex = -1;

		// readPosArr always holds at least slot 0, so minIndex is -1 only for an empty array,
		// which the code never builds.
		if (readPosArr.length > 0) {
			minOffset = Integer.MAX_VALUE;
			for (int n = 0; n < readPosArr.length; n++) {
				int val = readPosArr[n];
				if (val < minOffset) {
					minOffset = val;
					minIndex = n;
				}
			}
		}

		if( readerIndex != null ) {
			readerIndex[0] = minIndex; 
		}

		return minOffset;
	}

	@Override
	public int available() {
		int ret = 0;
		int available = 0;
		// This reports 1 when no bytes are buffered but the source is not exhausted, meaning more
		// can be fetched; it does not promise a non-blocking read.
		available = writePos - readPosArr[0];
		if (available <= 0) {
			if (!eof) {
				ret = 1;
			}
		} else {
			ret = available;
		}
		return ret;
	}

	public int getMaxBufferSize(){
		return maxBufferSeen;
	}
	
	public void drainAll() throws IOException {
		// Skipping drives every attached reader to end of stream, where it gets detached; the
		// buffer is then released.
		while( codes.length > 0 ) {
			skip(100000);
		}	
		buffer = null;
	}
	
	// Stream view handed to an attached ChunkReader
	private class SubStream extends InputStream implements ProgressTracker {

		public boolean closed;
		public int maxLength;
		public int offset;

		public SplitInputStream owner;
		private int readerId;
		private int expectedReaderId;

		private int [] counterRef;
		private boolean increasing;
		private long position;
		private byte[] singleByteBuf = new byte[1];

		public SubStream(SplitInputStream owner, int offset, int maxLength) {
			this.owner = owner;
			this.maxLength = maxLength;
			this.offset = offset;
			closed = false;
			readerId = -1;  // indicates unattached
			expectedReaderId = 0;
			position = 0;
			counterRef = null;
		}

		public SubStream( SplitInputStream splitStream) {
			this( splitStream, 750, 750 );
		}
		
		@Override
		public void update(int count_[], boolean increasing) {
			// Reading element 0 rejects a null or empty counter array here rather than during a
			// later read.
			int count = count_[0]; // fails on a null or empty array
			this.counterRef = count_;
			this.increasing = increasing;
		}

		@Override
		public long getCount() {
			return position;
		}

		private String checkState() {
			String msg = null;
			if (!closed) {
				if (readerId < 0) {
					msg = "Attempt to read from an invalid or unattached substream";
				} else if( expectedReaderId != activeReaderId ) { // only the reader currently being served may read
					msg = "Substream Context Error: Iterative code attached as id " + activeReaderId + " attempting to read from substream with id " + expectedReaderId;
				}
			}
			return msg;
		}    	

		@Override
		public int read( byte[] b, int off, int len) throws IOException
		{
			int ret = -1;
			int result = 0;
			String exceptionMsg = checkState();    		
			if( exceptionMsg != null ) {
				throw new IOException(exceptionMsg);
			}

			if (len < 0) {
				throw new IndexOutOfBoundsException("Negative Length Read attempted, len = " + len);
			}
			if (len > 0) {
				byte b0 = b[off];
				byte b1 = b[off+len-1];
			}

			if (len != 0 ) {
				if( closed ) {
					result = -1;
				} else {
					if (buffer == null) {
						buffer = new byte[maxBufferSize];
					}
					// number of bytes already in the buffer for this reader
					int bufferBytes = writePos - readPosArr[readerId];
					if( bufferBytes > len ) {
						bufferBytes = len;
					}

					int remaining;
					if( bufferBytes > 0 ) {
						System.arraycopy(buffer, readPosArr[readerId], b, off, bufferBytes);
						readPosArr[readerId] += bufferBytes;
						off += bufferBytes;
						remaining = len - bufferBytes;
					} else {
						remaining = len;
					}

					if( remaining > 0 ) {
						// pull the rest from the main stream
						len -= !eof ? remaining - fillFromStream(readerId, b, off, remaining) : remaining;
						if( len <= 0 ) {
							// nothing left for this reader
							removeReader(readerId-1);
						} else {
							ret = len;
						}
					} else {
						ret = len;
					}
					if( ret > 0 ) {
						position += ret;

						if( counterRef != null ) {
							if( increasing ) {
								counterRef[0] += ret;
							} else {
								counterRef[0] -= ret;
							}
						}
					}
					result = ret;
				}
			}

			return result;
		}

		@Override
		public int read() throws IOException {
			int n = read(singleByteBuf, 0, 1);
			if( n == 1 ) {
				n = singleByteBuf[0];
				if( n < 0 ) {
					n = 256 + n;
				}
			} else {
				n = -1;
			}
			return n;
		}

		@Override
		public long skip(long LLong) throws IOException {
			String exceptionMsg = checkState();    		
			if( exceptionMsg != null ) {
				throw new IOException(exceptionMsg);
			}

			// Counts above Integer.MAX_VALUE are truncated. The skip only moves this reader's
			// position; the bytes are fetched (and dropped) on a later read.
			int skip = (int) LLong;

			if( closed || skip < 0) {
				skip = 0;
			}

			if( skip != 0 ) {
				readPosArr[readerId] += skip;
			}

			position += skip;
			if( counterRef != null ) {
				if( increasing ) {
					counterRef[0] += skip;
				} else {
					counterRef[0] -= skip;
				}
			}
			return skip;
		}

		@Override
		public int available() throws IOException {
			String exceptionMsg = checkState();    		
			if( exceptionMsg != null ) {
				throw new IOException(exceptionMsg);
			}
			int ret = 0;
			if( !closed ) {
				int nAvailable = writePos - readPosArr[readerId];
				if (nAvailable <= 0) {
					if (!eof) {
						ret = 1;
					}
				} else {
					ret = nAvailable;
				}
			}
			return ret;
		}

		@Override
		public void close() throws IOException {
			String exceptionMsg = checkState();    		
			if( exceptionMsg != null ) {
				throw new IOException(exceptionMsg);
			}

			// Only an attached stream detaches. A closed one passes checkState and its readerId is
			// -1, so close is a no-op.
			if( readerId > 0 ) {
				removeReader(readerId-1);  // readerId is the readPosArr index, reader arrays start one lower
			}
		}
	}
}
