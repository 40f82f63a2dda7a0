/*
 * Serializable record of an app's name, size and URL, all held as strings.
 */
package valritor.note.data;

import java.io.Serializable;

public class EJ_AppData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String appName;
	public String appSize;
	public String appUrl;

	public EJ_AppData() {

	}

	public EJ_AppData(String appName, String appSize, String appUrl) {
		this.appName = appName;
		this.appSize = appSize;
		this.appUrl = appUrl;
	}

}
