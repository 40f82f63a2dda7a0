package app.cache.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;

//===========================================================================================
//class ImageSizeObserver
//===========================================================================================
/**
*	simple image observer used to get image width and height
*/
class ImageSizeObserver implements ImageObserver
{

//-------------------------------------------------------------------------------------------
final boolean 
	waitForFull;
final Dimension
	size;

//-------------------------------------------------------------------------------------------
ImageSizeObserver
	(
	boolean waitForFull,					// if true stop as soon as width and height are known
	Dimension size							// buffer for the resulting dimension
	)
{
	this.waitForFull = waitForFull;
	this.size = size;
}

//-------------------------------------------------------------------------------------------
public boolean imageUpdate(
  Image img, 								// the image being observed
  int infoFlags, 							// from ImageObserver
  int x, 									// position of the image
  int y, 									// position of the image
  int width, 								// dimension of the image
  int height 								// dimension of the image
  )
{
	boolean r;

	// Stops on ABORT, ERROR or ALLBITS as well, so a thread waiting on size is always woken; the
	// size then holds whatever width and height this call reported.
	if (
 		(waitForFull && (infoFlags & (WIDTH | HEIGHT)) == (WIDTH | HEIGHT))
		|| (infoFlags & ABORT) == ABORT || (infoFlags & ERROR) == ERROR 
		|| (infoFlags & ALLBITS) == ALLBITS
		)
	{
		// The fields are written and notify is called under the size monitor, so a waiter woken on
		// size sees both fields set.
		synchronized (size)
		{
			size.width = width;
			size.height = height;
			size.notify();
		}
		// Returning false tells the image producer that no further updates are wanted.
		r = false;
	}
	else r = true;
	return r;
}
}
