/*
 * Holds one note's sync data as public fields and turns itself into JSON with Gson, writing each
 * field under the one-letter key its annotation names; syncState starts as "0".
 */
package tallaLio.easynote.stuffnreminder.bean;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncRecord implements Serializable{

	private static final long SERIAL_VERSION = 1L;
	// the JSON form uses short keys
	@SerializedName("a")
	public String noteId = null;
	@SerializedName("b")
    public String title = null;
	@SerializedName("c")
    public String content = null;
	@SerializedName("d")
    public String filePath = null;
	@SerializedName("e")
	public String syncState = "0";
	@SerializedName("f")
	public String modifyTime = null;
	@SerializedName("g")
	public String fileUrl = null;

	/**
	 * Uses a fresh default Gson on each call, so fields holding null are left out of the output.
	 */
	public String toJson2() {
		return new GsonBuilder().create().toJson(this);
	}
}
