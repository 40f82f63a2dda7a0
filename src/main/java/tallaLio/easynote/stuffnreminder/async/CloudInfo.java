/*
 * Reads cloud storage counts from a server JSON reply into public fields. respondHead extends this
 * class, so one parse of a reply fills both these counts and the reply status.
 */
package tallaLio.easynote.stuffnreminder.async;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public  class CloudInfo {
	 protected static  final String CLOUD_SPACE_SIZE = "usedSpaceSize";
	 protected static  final String CLOUD_TOTAL_SIZE = "totalSpaceSize";
	 protected static  final String CLOUD_FILE_COUNT = "cloudFileCount";
	 protected static  final String CLOUD_DILAT_COUNT = "shareCloudCount";
	 public int nCloudFileCount = 0;
	 public long nCloudSpaceSize = 0;
	 public long nTotalSpaceSize;
	 public int nDilatCount;
	 public int noteMetaCount;
	 public  CloudInfo()
			{
				// 50 * 1024 * 1024 = 52,428,800. This value stays when a reply has no
				// usedSpaceSize key.
				nCloudSpaceSize = 50 * 1024 * 1024;
				nDilatCount = 0; 
			}
	/**
	 * Returns null for null or empty input. Malformed JSON is only logged, and this object is
	 * returned with its fields unchanged.
	 */
	public CloudInfo setJsonStr(String strVal)
	{
		if( TextUtils.isEmpty(strVal) )
			return null;
		
		try {
			setJsonStr(new JSONObject(strVal));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public CloudInfo setJsonStr(JSONObject srcObj)
	{
		if( srcObj == null )
			return null;
		
		try {
			// Each field changes only when its key is present. If a getter throws partway, fields
			// already read keep their new values and later ones are skipped.
			if(  srcObj.has(CLOUD_SPACE_SIZE) )
			{
				nCloudSpaceSize = srcObj.getLong(CLOUD_SPACE_SIZE);
			}
			if( srcObj.has(CLOUD_TOTAL_SIZE) )
			{
				nTotalSpaceSize = srcObj.getLong(CLOUD_TOTAL_SIZE);
			}
			if( srcObj.has(CLOUD_FILE_COUNT) )
			{
				nCloudFileCount = srcObj.getInt(CLOUD_FILE_COUNT);
			}
			// nDilatCount is filled from the "shareCloudCount" key.
			if( srcObj.has(CLOUD_DILAT_COUNT))
			{
				nDilatCount = srcObj.getInt(CLOUD_DILAT_COUNT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
