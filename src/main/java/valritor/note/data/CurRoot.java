/*
 * Serializable record pairing an equipID string with a long time value.
 */
package valritor.note.data;

import java.io.Serializable;

public class CurRoot implements Serializable{
	private static final long serialVersionUID = 1L;

	public String equipID;
	public long time;
}
