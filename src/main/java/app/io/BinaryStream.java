package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

//===========================================================================================
//class BinaryStream
//===========================================================================================
/**
*	Helpers for reading binary data: blocking reads and skips on streams, and big-endian
*	integers and ASCII tags inside byte arrays.
*/
public class BinaryStream
{

//-------------------------------------------------------------------------------------------
/**
 * Reads into b at off until at least minLength bytes have arrived (or the stream ends), taking
 * no more than maxLength. Returns the number of bytes read, less than minLength only at the end
 * of the stream.
 */
public static int read(
	InputStream in,
	byte[] b,
	int off,
	int minLength,
	int maxLength
	) throws IOException
{
	// The loop runs until minLength bytes have arrived, because one read may return fewer bytes
	// than asked. Each read asks for at most the room left up to maxLength.
	int total = 0;
	while (total < minLength)
	{
		int n = in.read(b, off + total, maxLength - total);
		// -1 marks the end of the stream. The count so far is returned, which can be below
		// minLength.
		if (n < 0)
			break;
		total += n;
	}
	return total;
}

//-------------------------------------------------------------------------------------------
/**
 * Skips exactly count bytes unless the stream ends first. Returns the number skipped.
 */
public static long skip(
	InputStream in,
	long count
	) throws IOException
{
	long total = 0;
	while (total < count)
	{
		// skip may skip fewer bytes than asked, so the remainder is requested again until count is
		// reached.
		long n = in.skip(count - total);
		if (n <= 0)
		{
			// skip may return 0 without being at the end: a single read tells them apart
			if (in.read() < 0)
				break;
			// The single read consumed exactly one byte.
			n = 1;
		}
		total += n;
	}
	return total;
}

//-------------------------------------------------------------------------------------------
/**
 * Decodes size bytes at p, highest byte first. With negative set the value is sign-extended
 * from its top bit. With strict set a range outside the array (or more than 4 bytes) is an
 * error; otherwise the bytes past the end of the array count as 0.
 */
protected static int decodeInt(
	byte[] data,
	int p,
	int size,
	boolean negative,
	boolean strict
	)
{
	// Without strict, out-of-range bytes read as 0. A size over 4 keeps only the last four bytes,
	// because earlier ones are shifted out of the int.
	if (strict && (p < 0 || size > 4 || p + size > data.length))
		throw new IllegalArgumentException("no " + size + "-byte value at " + p);
	int r = 0;
	for (int i = 0; i < size; i++)
	{
		int q = p + i;
		int v = (q >= 0 && q < data.length) ? data[q] & 255 : 0;
		// Example: bytes 0x12 0x34 with size 2 give 0x1234.
		r = r << 8 | v;
	}
	if (negative && size > 0 && size < 4)
	{
		// Shifting left and arithmetic-shifting back copies the top bit into the high bytes.
		// Example: 0xFF 0xFE with size 2 gives 0xFFFE, then -2. A size of 4 is already signed.
		int shift = 32 - size * 8;
		r = (r << shift) >> shift;
	}
	return r;
}

//-------------------------------------------------------------------------------------------
/**
 * True when the bytes at p spell match (one byte per character).
 */
protected static boolean matchesAt(
	byte[] data,
	int p,
	String match
	)
{
	byte[] m;
	try
	{
		// ISO-8859-1 maps each character to one byte, so m is as long as match.
		m = match.getBytes("ISO-8859-1");
	}
	catch (UnsupportedEncodingException e)
	{
		return false;
	}
	// A tag reaching past the end of the array does not match; it is never a partial match.
	if (p < 0 || p + m.length > data.length)
		return false;
	for (int i = 0; i < m.length; i++)
	{
		if (data[p + i] != m[i])
			return false;
	}
	return true;
}
}
