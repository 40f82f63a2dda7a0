package app.cache.image;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.Icon;

//===========================================================================================
//interface ImageCodec
//===========================================================================================
/**
*	abstraction of the image reading and writing
*/
public interface ImageCodec
{

//-------------------------------------------------------------------------------------------
boolean canRead(
	String formatName						// as defined in ImageFormats
	);

//-------------------------------------------------------------------------------------------
Icon load(
	String path								// path to the image
	);

//-------------------------------------------------------------------------------------------
Icon loadScaled(
	String path,							// path to the image
	Dimension size							// desired size
	);

//-------------------------------------------------------------------------------------------
boolean write(
	String format,							// as defined in ImageFormats
	OutputStream stream,					// stream to write into
	Dimension size							// desired size
	) throws IOException;
}
