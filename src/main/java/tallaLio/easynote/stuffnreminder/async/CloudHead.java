/*
 * Holds the header that is sent as JSON in the "head" form field of each cloud request.
 * ReminderAsyncUtil fills its public fields and calls getJsonObj before each request.
 */
package tallaLio.easynote.stuffnreminder.async;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class CloudHead  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson takes JSON keys from the public field names and skips static fields, so these constants
	 * only repeat those names. Renaming a field changes the key that is sent.
	 */
	private static  final String EQUIP_ID = "equipId";
    private static  final String USER_ID = "userId";
    private static  final String ORIGACCOUNT = "origAccount";
    private static  final String ORIGPWD = "origPwd";
    private static  final String EASYNOTE_TYPE = "easyNoteType";
    private static  final String FIRST_TIME_SYNC = "firstTimeSync";
    private static  final String SHARE_TYPE="shareType";
    private static  final String FUNCTION = "function";
    public String equipId = null;
    public String userId = null;
    public String origAccount = null;
    public String origPwd = null;
    public int easyNoteType;
    /**
     * Defaults to "0". onStartAsync always overwrites it before any request.
     */
    public String firstTimeSync="0";
    public String shareType = null;
    public String function = null;
    
    public String getJsonObj()
    {
    	Gson gson = new GsonBuilder().create();
		// Gson's default settings leave out null fields. easyNoteType is a primitive, so it is
		// always written, as 0 when unset.
		return gson.toJson(this);
    }
}
