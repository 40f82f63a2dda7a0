package itop.mobile.xsimplenote.net2;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * ResponseParser.java 
 * <br/> 
 * Parses response XML into head parameters and body rows, and writes request XML
 *
 */
public interface ResponseParser {
	
	/**
	 * string content to xml
	 * @param content 
	 * @return true or false (boolean)
	 */
	boolean parseString(String content);
	
	/**
	 * stream to xml
	 * @param stream (byte stream)
	 * @return true or false (boolean)
	 */
	boolean parseStream(InputStream stream);
	
	/**
	 * file to xml
	 * @param file 
	 * @return true or false (boolean)
	 */
	boolean parseFile(File file);

	/**
	 * get head params
	 * @return List<NameValuePair> as nodes or null if parse failed 
	 */
	List<NameValuePair> getHeadParams();

	/**
	 * get bodyrows
	 * @return List<List<NameValuePair>> as nodes or null if parse failed
	 */
	List<List<NameValuePair>> getBodyRows();

	/**
	 * set headparams
	 * @param list head params
	 */
	void setHeadParams(List<NameValuePair> list);

	/**
	 * set bodyrows
	 * @param list body rows 
	 */
	void setBodyRows(List<List<NameValuePair>> list);

	/**
	 * xml2string
	 * @return String or null if parse failed
	 */
	String serialize();

	/**
	 * xml to file
	 * @param filePath String file path
	 */
	void saveToFile(String filePath); 

}
