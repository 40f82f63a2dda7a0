/*
 * Parses the status line of a cloud reply. One JSONObject fills the inherited CloudInfo counts and
 * then the success, type, cloud id and message-flag fields.
 */
package tallaLio.easynote.stuffnreminder.async;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class respondHead extends CloudInfo {

	protected static final String SUCCESS="success";
	protected static final String EASYNOTE_TYPE="easyNoteType";
	protected static final String CLOUD_ID="cloudId";
	protected static final String MSGFLAG= "msgFlag";

	/**
	 * Stays 0 unless the reply sets it, and callers treat only non-zero as success.
	 */
	public int success=0;
	public int easyNoteType=-1;
	public Long cloudId=0l;
	public int msgFlag = -1;
	public respondHead setJsonString(String jsonStr)
	{
		// Returns null for empty input. Malformed JSON is logged and this object is returned with
		// its defaults, including success 0.
		if( TextUtils.isEmpty(jsonStr))
			return null;
		try {
			JSONObject strObj = new JSONObject(jsonStr);
			super.setJsonStr(strObj);
			
			if(strObj.has(SUCCESS))
			{
				// success is read as a string and then converted, so both "1" and 1 become 1. A
				// non-numeric string throws NumberFormatException, which is not caught here and
				// goes to the caller.
				jsonStr=strObj.getString(SUCCESS);
				if(!TextUtils.isEmpty(jsonStr))
					success=Integer.valueOf(jsonStr);
			}
			if(strObj.has(EASYNOTE_TYPE))
			{
				easyNoteType=strObj.getInt(EASYNOTE_TYPE);
			}
			if(strObj.has(CLOUD_ID))
			{
				cloudId=strObj.getLong(CLOUD_ID);
			}
			if( strObj.has(MSGFLAG))
			{
				msgFlag = strObj.getInt(MSGFLAG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
