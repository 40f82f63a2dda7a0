package itop.mobile.xsimplenote.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * AccountStore.java 
 * <br/> 
 * Provide store method for account（tmp-file）
 *
 */
public class AccountStore {
    
    /**
     * convert object to String
     * 
     * @param value which is saved to file
     * @return String
     */
    public static String stringOf(Object value) {
    	// String.valueOf(null) gives the text "null", not an empty string, so null is stored as
    	// "null".
    	String strValue = String.valueOf(value);
        if (TextUtils.isEmpty(strValue)) {
        	strValue = "";
        }
        return strValue;
    }
    
    /**
     * safe transform between String and Integer
     * 
     * @param value (String type)
     * @return Integer type，If the transform failed the default is null
     */
    public static Integer toInteger(String value) {
        if (!TextUtils.isEmpty(value) 
                && !"null".equals(value)) {
            // Digits only, so a sign or a space gives null. Too many digits throw
            // NumberFormatException, e.g. "2147483648" exceeds Integer.MAX_VALUE.
            Pattern pattern = Pattern.compile("^[0-9]*$");
            if (pattern.matcher(value).find()) {
                return Integer.valueOf(value);
            }
        }
        return null;
    }
    
    /**
     * get user id
     * 
     * @return user id 
     */
    public static String getUserId() {
        String userId = null;
        
        XmlStore dx = new XmlStore();
        String dest = FileStorage.TEMP_PATH;
        String destName = "account.xml";
        String rootTag = "accounts";
        String parentTag = "account";
        // Only the first record is read. If it has several userId pairs, the last one wins, with
        // all spaces removed.
        List<List<NameValuePair>> dataList = dx.readXml(dest, destName, 
                rootTag, parentTag);
        if (dataList != null && !dataList.isEmpty()) {
            List<NameValuePair> paramList = dataList.get(0);
            for (int j = 0; j < paramList.size(); j++) {
                NameValuePair pair = paramList.get(j);
                if ("userId".equals(pair.getName())) {
                    userId = pair.getValue().replaceAll(" ", "");
                }
            }
        }
        return userId;
    }
    
    /**
     * Method called to save user id to local
     * 
     *<br/> 
     * @param userId which is saved to file
     */
    public static void saveUserId(String userId) {
        // An empty id is ignored and the stored id is left as it was.
        if (TextUtils.isEmpty(userId)) { 
        	return;
        }
        
        List<List<NameValuePair>> dataList = new ArrayList<List<NameValuePair>>();
        List<NameValuePair> userIdPairs = new ArrayList<NameValuePair>();
        userIdPairs.add(new BasicNameValuePair(
                "userId", stringOf(userId)));
        dataList.add(userIdPairs);
        XmlStore dx = new XmlStore();
        String dest = FileStorage.TEMP_PATH;
        String destName = "account.xml";
        String rootTag = "accounts";
        String parentTag = "account";
        // The file name and both tags must match those in getUserId, or the saved id cannot be
        // read back.
        dx.writeXml(dest, destName, rootTag, parentTag, dataList);
    }

}
