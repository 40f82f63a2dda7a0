/*
 * Shared public fields for stored reminders; ReminderModel extends this class and maps these
 * fields to and from prompt-table rows.
 */
package tallaLio.easynote.stuffnreminder.database;

import java.io.Serializable;

public class Model implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id;
	public Integer success;
	public String easyNoteTime;
	public String easyNoteModifyTimer;
	public boolean bSelectFlag;
	public String userId;
	public int actionFlag;
	public int resultFlag;
}
