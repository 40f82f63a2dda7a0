/*
 * Shared constant strings for the element names of the request and response XML and for the
 * separators of name-value text; as interface fields they are implicitly public, static and final,
 * and implementing classes can use them unqualified.
 */
package itop.mobile.xsimplenote.net2;

/**
 * XmlTags.java 
 * <br/> 
 * XML tag names and separators
 * 
 */
public interface XmlTags {
	
	static final String rootTag = "xml";
	
	static final String headTag = "head";
	
	static final String bodyTag = "body";
	
	static final String parameterTag = "parameter";
	
	static final String nameTag = "name";
	
	static final String valueTag = "value";
	
	static final String dataTag = "data";

	static final String procTypeTag = "procType";
	
	static final String cmdTypeTag = "cmdType";
	
	static final String resultTag = "result";
	
	static final String reqSerialTag = "reqserial";
	
	static final String reqTimeTag = "reqtime";
	
	static final String equalsSign = "=";
	
	static final String ampersandSign = "&";
}
