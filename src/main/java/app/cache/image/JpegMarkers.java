/*
 * Holds the JPEG marker byte codes and helpers that read and write integers and strings at byte
 * offsets in the shared data buffer. Reads go through readInt or through readValue, which also
 * passes the strict flag along. Writes go through writeInt, which always puts the lowest byte
 * first, or through writeIntInto and encodeInt, which follow littleEndian.
 */
package app.cache.image;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.io.BinaryStream;

//===========================================================================================
//class JpegMarkers
//===========================================================================================
/**
*	JPEG markers
*/
public class JpegMarkers extends BinaryStream
{

//-------------------------------------------------------------------------------------------
static final byte
	FILL	= (byte) 0xFF,
	SOI		= (byte) 0xD8,
	SOF0	= (byte) 0xC0,
	SOF1	= (byte) 0xC1,
	SOF2	= (byte) 0xC2,
	SOF3	= (byte) 0xC3,
	SOF5	= (byte) 0xC5,
	SOF6	= (byte) 0xC6,
	JPG		= (byte) 0xC8,
	SOF7	= (byte) 0xC7,
	SOF9	= (byte) 0xC9,
	SOF10	= (byte) 0xCA,
	SOF11	= (byte) 0xCB,
	SOF13	= (byte) 0xCD,
	SOF14	= (byte) 0xCE,
	SOF15	= (byte) 0xCF,

	RST0	= (byte) 0xD0,
	RST1	= (byte) 0xD1,
	RST2	= (byte) 0xD2,
	RST3	= (byte) 0xD3,
	RST4	= (byte) 0xD4,
	RST5	= (byte) 0xD5,
	RST6	= (byte) 0xD6,
	RST7	= (byte) 0xD7,

	APP0	= (byte) 0xE0,
	APP12	= (byte) 0xEC,
	SOS		= (byte) 0xDA,
	COM		= (byte) 0xFE,
	EOI		= (byte) 0xD9;

//-------------------------------------------------------------------------------------------
public final byte
	DHT		= (byte) 0xC4,
	DQT		= (byte) 0xDB,
	DNL		= (byte) 0xDC,
	DRI		= (byte) 0xDD,
	DHP		= (byte) 0xDE,
	EXP		= (byte) 0xDF;

//-------------------------------------------------------------------------------------------
//	local
//-------------------------------------------------------------------------------------------
boolean strict;
/**
 * Consulted only by writeIntInto, and so by encodeInt; writeInt and readInt ignore it.
 */
boolean littleEndian;

//-------------------------------------------------------------------------------------------
protected byte[] data;

//-------------------------------------------------------------------------------------------
// Functions
//-------------------------------------------------------------------------------------------
int writeInt(
	int where,								// insert position
	int value, 								// which value
	int size								// length
	)
{
	int j;
	
	// j grows by 8 per byte, so 0x1234 with size 2 stores 0x34 at where and 0x12 at where + 1,
	// whatever littleEndian says.
	for (int i = j = 0; i < size; i++, j += 8) // lowest byte first
		data[where + i] = (byte) (value >> j);
	// Returns the offset just past the written bytes, so the next field can be written from the
	// result.
	return where + size;
}

//-------------------------------------------------------------------------------------------
int readInt(
	int p, 				// start p (lowest address)
	int size 			// number of bytes, highest byte first
	)
{
	int r;				// return accumulator
	
	// Reads highest byte first; the mask with 255 stops negative bytes from sign-extending, so
	// 0x12, 0xF4 gives 0x12F4. With size above 4 the earliest bytes are shifted out of the int.
	for (r = 0; size-- > 0; r = r << 8 | data[p++] & 255) ;
	return r;
}

//-------------------------------------------------------------------------------------------
int readUnsigned(
	int p, 				// start p (lowest address)
	int size 			// number of bytes
	)
{
	// Passes false for negative, so the bytes are decoded as an unsigned value.
	return readValue(p, size, false);
}

//-------------------------------------------------------------------------------------------
int readValue(
	int p, 								// start p (lowest address)
	int size, 							// number of bytes
	boolean negative					// needs to work with negatives
	)
{
	return decodeInt(data, p, size, negative, strict);
}

//-------------------------------------------------------------------------------------------
void writeIntInto(
	byte[] buffer, 
	int p, 
	int value, 
	int size
	)
{
	// When littleEndian is clear, the lowest byte goes to the last position; e.g. 0x1234 with size 2
	// gives 0x12, 0x34.
	if (!littleEndian) 	// highest byte first
	{
		for (int i = 0; i < size; i++)
		{
			// Fills from the end of the field backwards, so the lowest byte lands at p + size - 1.
			buffer[p + size - i - 1] = (byte) (value & 255); 
			// The arithmetic shift keeps the sign, so a negative value fills the upper bytes with
			// 0xFF.
			value >>= 8;
		}
	}
	else 				// lowest byte first
	{
		for (int i = 0; i < size; i++)
		{
			// Here 0x1234 with size 2 gives 0x34 at p and 0x12 at p + 1.
			buffer[p + i] = (byte) (value & 255); 
			value >>= 8;
		}
	}
}

//-------------------------------------------------------------------------------------------
byte[] encodeInt(
	int value,								// int to convert
	int length								// desired length
	)
{
	byte[] r = new byte[length];
	// Writes into a new array of exactly length bytes, leaving data untouched.
	writeIntInto(r, 0, value, length);
	return r;
}

//-------------------------------------------------------------------------------------------
String readString(
	int p,
	int length
	)
{
	String r = null;
	try
	{
		// Decodes with the platform default charset, so the same bytes can yield different text on
		// different systems.
		r = new String(data, p, length, Charset.defaultCharset().name());
	}
	catch (UnsupportedEncodingException ignore)
	{
	}
	return r;
}

//-------------------------------------------------------------------------------------------
boolean matchString(
	int p,
	String match
	)
{
	// Compares against the data buffer starting at offset p.
	return matchesAt(data, p, match);
}
}
