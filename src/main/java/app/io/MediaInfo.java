/*
 * Describes a serializable media item: whether it accepts a file, whether it is valid, its
 * metadata, thumbnails at a requested size as bytes or an icon, a stream of its content, its name,
 * description, MIME type, file, URL and length.
 */
package app.io;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;

public interface MediaInfo extends Serializable
{
       public boolean accepts(File file);

       public boolean isValid();

       public Metadata getMetadata();

       public byte[] getThumbnailData(Dimension size);

       public Icon getThumbnail(Dimension size);

       public InputStream openStream() throws IOException;

       public String getName();

       public String getDescription();

       public String getMimeType();

       public File getFile();

       public URL getUrl();

       public long getLength();
}
