/*
 * Signals a media I/O failure and also keeps its message in a private field.
 */
package app.io;

import java.io.IOException;

public class MediaException extends IOException
{
       private String message;

       public MediaException(String message) {
            super(message);
            this.message = message;
        }

}
