/*
 * Front end that picks a ResponseParser once at construction and forwards parse calls and result
 * getters to it, returning false or null when the parser or input is missing. For requests it
 * keeps its own head and body lists set through its setters; serialize and save hand them to the
 * parser's setters before asking it to build XML as a string or a file.
 */
package itop.mobile.xsimplenote.net2;

import itop.mobile.xsimplenote.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * ResponseHandler.java
 * <br/> 
 * (handles response data and builds request data)
 * 
 * 
 */
public class ResponseHandler {
	/**
	 * parser implementation to use
	 */
	public static enum ParserType {
		DOM,
		SAX
	}
	/**
	 * selected parser type
	 */
	private ParserType parserType = null;
	
	/**
	 * parser for the selected type
	 */
	private ResponseParser parser = null;
	
	/**
	 * request head parameters
	 */
	private List<NameValuePair> headParams = null;
	
	/**
	 * request body rows
	 */
	private List<List<NameValuePair>> bodyRows = null;
	
	/**
	 * uses the DOM parser
	 */
	public ResponseHandler() {
		// The default constructor always selects the DOM parser.
		parserType = ParserType.DOM;
		initParser();
	}
	
	/**
	 * @param type ParserType
	 */
	public ResponseHandler(ParserType type) {
		// A null type leaves parser null, after which every method returns false or null, or does
		// nothing.
		parserType = type;
		initParser();
	}
	
	/**
	 * creates the parser for the selected type
	 */
	private void initParser() {
		if (null != parserType) {
			// Only SAX selects NullResponseParser; every other value gets a DomResponseParser.
			parser = (ParserType.SAX == parserType) ? new NullResponseParser() : new DomResponseParser();
		}
	}
	
	public boolean parseString(String content) {
		boolean ret = false;
		
		if (null == parser || StringUtils.isEmpty(content)) {
			return ret;
		}
		
		ret = parser.parseString(content);
		
		return ret;
	}
	
	public boolean parseStream(InputStream stream) {
		boolean ret = false;
		
		if (null == parser || null == stream) {
			return ret;
		}
		
		ret = parser.parseStream(stream);
		
		return ret;
	}
	
	public boolean parseFile(File file) {
		boolean ret = false;
		
		if (null == parser || null == file) {
			return ret;
		}
		
		ret = parser.parseFile(file);
		
		return ret;
	}
	
	public List<NameValuePair> getHeadParams() {
		if (null == parser) {
			return null;
		}
		// Returns the parser's own list, so a later parse on this handler can change its contents.
		return parser.getHeadParams();
	}
	
	public List<List<NameValuePair>> getBodyRows() {
		if (null == parser) {
			return null;
		}
		return parser.getBodyRows();
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		
		if (null != parser) {
			parser = null;
		}
		
		if (null != headParams) {
			headParams = null;
		}
		
		if (null != bodyRows) {
			bodyRows = null;
		}
	}

	/**
	 * @param headParams request head parameters
	 */
	public void setHeadParams(List<NameValuePair> headParams) {
		this.headParams = headParams;
	}

	/**
	 * @param bodyRows request body rows
	 */
	public void setBodyRows(List<List<NameValuePair>> bodyRows) {
		this.bodyRows = bodyRows;
	}
	
	/**
	 * serializes the given head and body to an xml string
	 * @param headParams head parameters
	 * @param bodyRows body rows
	 */
	public String serializeRequest(List<NameValuePair> headParams, List<List<NameValuePair>> bodyRows) {
		String reqStr = null;
		// Head params are required; body rows may be null, and with DomResponseParser a null or
		// empty list leaves the rows it was given before in effect.
		if (null == headParams || headParams.isEmpty()) {
			return reqStr;
		}
		
		if (null == parser) {
			return reqStr;
		}
		
		parser.setHeadParams(headParams);
		parser.setBodyRows(bodyRows);
		
		reqStr = parser.serialize();
		
		return reqStr;
	}
	
	/**
	 * serializes the stored head and body
	 */
	public String serialize() {
		return serializeRequest(headParams, bodyRows);
	}
	
	/**
	 * writes the given head and body to an xml file
	 * @param filePath target file
	 */
	public void saveRequest(List<NameValuePair> headParams, List<List<NameValuePair>> bodyRows, String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return;
		}
		
		if (null == parser) {
			return;
		}
		
		// Head params are not checked here; DomResponseParser.saveToFile itself returns without
		// writing when it has no head params.
		parser.setHeadParams(headParams);
		parser.setBodyRows(bodyRows);
		
		parser.saveToFile(filePath);
	}
	
	
	public void save(String filePath) {
		// Writes the lists stored by setHeadParams and setBodyRows.
		saveRequest(headParams, bodyRows, filePath);
	}

}
