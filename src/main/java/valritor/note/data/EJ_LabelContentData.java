/*
 * Serializable pair of a label and its content string; the no-argument constructor leaves both
 * null.
 */
package valritor.note.data;

import java.io.Serializable;

public class EJ_LabelContentData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String label;
	public String content;
	
	public EJ_LabelContentData() {
		label = null;
		content = null;
	}
	
	public EJ_LabelContentData(String label, String content) {
		this.label = label;
		this.content = content;
	}
	
}
