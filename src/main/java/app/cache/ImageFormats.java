package app.cache;

//===========================================================================================
//interface ImageFormats
//===========================================================================================
/**
*	definition of the all supported image formats
*/
public interface ImageFormats
{

//-------------------------------------------------------------------------------------------
public static final	String
	JPEG	= "jpeg",
	JPG		= "jpg",
	PNG		= "png",
	TIFF	= "tiff",
	BMP		= "bmp",
	GIF		= "gif",
	NO		= "no",
	YES		= "yes";
}
