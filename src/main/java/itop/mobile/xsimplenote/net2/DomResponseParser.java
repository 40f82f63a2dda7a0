/*
 * Reads an XML envelope with one head and one body into name/value lists, and writes request lists
 * back out in the same shape. On the parse path, parseString, parseStream or parseFile builds a
 * DOM document, then parseHead and parseBody pull parameter elements through parseParameter into
 * headParams and bodyRows, which the getters return. On the request path, setHeadParams and
 * setBodyRows store request lists, then serialize or saveToFile call rebuildDocument, which builds
 * a fresh document with buildHead, buildBody and buildDataRow and transforms it to a string or
 * file. The document field is shared, so serializing or saving replaces the last parsed document.
 */
package itop.mobile.xsimplenote.net2;

import android.text.TextUtils;

import itop.mobile.xsimplenote.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DomResponseParser.java 
 * <br/> 
 * DOM Parse
 * 
 */
public class DomResponseParser implements ResponseParser {

    /**
     * xml DOM factory
     */
	private DocumentBuilderFactory factory = null;

	/**
	 * xml DOM buider 
	 */
	private DocumentBuilder builder = null;
	
	/**
	 * xml document
	 */
	private Document document = null;
	
	/**
	 * head parameters
	 */
	private List<NameValuePair> headParams = null;
	
	/**
	 * xml row data (key-value pair)
	 */
	private List<List<NameValuePair>> bodyRows = null;

    /**
      * head parameters (for request)
     */
	private List<NameValuePair> requestParams = null;

    /**
      * bodyrows (for request)
     */
	private List<List<NameValuePair>> requestRows = null;
	
	/**
	 * The DocumentBuilder is created once here and reused by every parse call, while
	 * rebuildDocument builds its own.
	 */
	public DomResponseParser() {
		initBuilder();
	}
	
	/**
	 * head parse
	 * 
	 * <br> 
	 * @param root xml element
	 * @return boolen success or failed
	 */
	private boolean parseHead(Element root) {
		boolean ret = false;
		if (null == root) {
			return ret;
		}
		
		// getElementsByTagName searches all descendants, not only direct children, so exactly one
		// head element anywhere under the root is required; zero or several make the head parse
		// fail.
		NodeList rootChildren = root.getElementsByTagName(XmlTags.headTag);
		if (null == rootChildren || rootChildren.getLength() != 1) {
			return ret;
		}
				
		Element headElement = (Element) rootChildren.item(0);
		
		// Parameter elements are also collected at any depth under head, and at least one is
		// needed, so a head without parameters fails and leaves headParams as the previous parse
		// left it.
		NodeList headChildren = headElement.getElementsByTagName(XmlTags.parameterTag);
		if (null == headChildren || headChildren.getLength() < 1) {
			return ret;
		}
		
		if (null == headParams) {
			headParams = new ArrayList<NameValuePair>();
		}
			
		// The same list object is cleared and refilled, so a list returned earlier by
		// getHeadParams changes on the next successful head parse.
		headParams.clear();
		for (int i = 0; i < headChildren.getLength(); i++) {
			Element elem = (Element) headChildren.item(i);
			if (null != elem) {
				NameValuePair node = parseParameter(elem);
				if (null != node) {
					headParams.add(node);
				}
			}
		}
		ret = true;
		
		return ret;
	}
	
	/**
	 * <parameter>
	 * 		<name></name>
	 * 	 	<value></value>
	 * </parameter>
	 * 
	 * @param parameterElement
	 * @return NameValuePair
	 */
	private NameValuePair parseParameter(Element parameterElement) {
		NameValuePair nlv = null;
		if (null == parameterElement) {
			return nlv;
		}
		
		NodeList children = parameterElement.getChildNodes();
		// An element with no child nodes at all yields null, which the callers skip.
		if (null == children || children.getLength() < 1) {
			return nlv;
		}
		
		String name = null;
		String value = null;
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (null == node) {
				continue;
			}
			
			if (Node.ELEMENT_NODE == node.getNodeType()) {
				if (XmlTags.nameTag.equalsIgnoreCase(node.getNodeName())) {
					name = node.getTextContent();
				} else if (XmlTags.valueTag.equalsIgnoreCase(node.getNodeName())) {
					value = node.getTextContent();
				}
			}
		}
		
		// A missing name or value tag leaves that side null, and it is passed through
		// StringUtils.toSafeString, so any parameter with children produces a pair.
		nlv = new BasicNameValuePair(StringUtils.toSafeString(name), StringUtils.toSafeString(value));
		
		return nlv;
	}
	
	/**
	 * body parse
	 * 
	 * @param root
	 * @return success or failed 
	 */
	private boolean parseBody(Element root) {
		boolean ret = false;
		
		if (null == root){
			return ret;
		}
		
		// As with head, exactly one body element must exist anywhere below the root.
		NodeList bodyList = root.getElementsByTagName(XmlTags.bodyTag);
		if (null == bodyList || bodyList.getLength() != 1) {
			return ret;
		}
		
		Element bodyElement = (Element) bodyList.item(0);
		// A body with no data elements still succeeds, and bodyRows ends up empty, not null.
		NodeList dataList = bodyElement.getElementsByTagName(XmlTags.dataTag);
		if (null == dataList) {
			return ret;
		}
		
		if (null == bodyRows) {
			bodyRows = new ArrayList< List<NameValuePair> >();
		}
		// Cleared only after the body checks pass, so a failed body parse keeps the rows from the
		// previous parse.
		bodyRows.clear();
		
		for (int j = 0; j < dataList.getLength(); j++) {
			Element data = null;
			try {
				data = (Element)dataList.item(j);
			} catch (ClassCastException ee) {
				ee.printStackTrace();
				continue;
			}

			List<NameValuePair> row = parseDataRow(data);
			// Data elements without any parameter are dropped, so positions in bodyRows can be
			// lower than the position of the same data element in the XML.
			if (null == row || row.isEmpty()) {
				continue;
			}
			bodyRows.add(row);
		}
		
		ret = true;
		
		return ret;
	}
	
	/**
	 * parse every row of xml data
	 * 
	 * @param dataElement
	 * @return List<NameValuePair> data list
	 */
	private List<NameValuePair> parseDataRow(Element dataElement) {
		List<NameValuePair> content = null; 
		
		if (null == dataElement) {
			return content;
		}
		
		// Collects parameter descendants of this data element; a row with none returns null, which
		// parseBody skips.
		NodeList parameterList = dataElement.getElementsByTagName(XmlTags.parameterTag);
		if (null == parameterList || parameterList.getLength() < 1) {
			return content;
		}
		
		content = new ArrayList<NameValuePair>();
		
		for (int j = 0; j < parameterList.getLength(); j++) {
			Element par = (Element) parameterList.item(j);
			if (null != par) {
			    NameValuePair nlv = parseParameter(par);
				if (null != nlv) {
					content.add(nlv);
				}
			}
		}
		
		return content;
	}
	
	/**
	 * Factory and builder are created only while still null; if newDocumentBuilder fails, the
	 * error is only printed and builder stays null.
	 */
	private void initBuilder() {
		if (null == factory) {
			factory = DocumentBuilderFactory.newInstance();
		}
		if (null == builder) {
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public List<List<NameValuePair>> getBodyRows() {
		// Returns the internal list itself, which stays null until a body parse gets past its
		// checks and is cleared and refilled by later parses.
		return this.bodyRows;
	}
	
	@Override
	public List<NameValuePair> getHeadParams() {
		// Also the live internal list, refilled by each successful head parse.
		return headParams;
	}
	
	@Override
	public boolean parseString(String str) {
		boolean ret = false;
		
		if (StringUtils.isEmpty(str)) {
			return ret;
		}
		
		try {
			// The text is encoded to UTF-8 bytes so it goes through the same stream path as
			// parseStream; a null or empty string returns false and leaves earlier results
			// untouched.
			InputStream inputStream = new ByteArrayInputStream(str.getBytes("utf-8"));
			ret = parseStream(inputStream);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public boolean parseStream(InputStream stream) {
		boolean ret = false;
		
		if (null == stream) {
			return ret;
		}
		
		try {
			// A successful parse replaces the shared document field; malformed XML or a read error
			// returns false and keeps headParams and bodyRows from the last parse.
			document = builder.parse(stream);
		} catch (SAXException e) {
			e.printStackTrace();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			return ret;
		}
		
		if (null == document) {
			return ret;
		}
		
		Element root = document.getDocumentElement();
		if (null == root){
			return ret;
		}
		
		// The short-circuit && runs parseBody only when parseHead succeeds, so a failed head
		// leaves bodyRows untouched.
		ret = parseHead(root) && parseBody(root);

		
		return ret;
	}
	
	@Override
	public boolean parseFile(File file) {
		boolean ret = false;
		
		if (null == file) {
			return ret;
		}
		
		try {
			document = builder.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			return ret;
		}
		
		if (null == document) {
			return ret;
		}
		
		Element root = document.getDocumentElement();
		if (null == root){
			return ret;
		}
		
		// Here the non-short-circuit & runs parseBody even when parseHead fails, so bodyRows is
		// refreshed while the result is still false.
		ret = parseHead(root) & parseBody(root);
		
		return ret;
	}

	/**
	 * head and body
	 * @return String xml
	 */
	@Override
	public String serialize() {
		String ret = null;

		// Nothing is built without request head parameters; request body rows are optional.
		if (null == requestParams || requestParams.isEmpty()) {
			return ret;
		}

		// rebuildDocument overwrites the document field, so any parsed document is discarded
		// before the transform.
		rebuildDocument();

		ret = documentToString();

		return ret;
	}

	/**
	 * document to string
	 * @return String
	 */
	private String documentToString() {
	    String ret = null;

	    if (null == document) {
	        return ret;
	    }

	    try {
	        DOMSource source = new DOMSource(document);
	        if (null != source) {
	            StringWriter stringWriter = new StringWriter();
	            if (null != stringWriter) {
	                StreamResult streamResult = new StreamResult(stringWriter);
	                if (null != streamResult) {
	                    TransformerFactory factory = TransformerFactory.newInstance();
	                    if (null != factory) {
	                        Transformer transformer = factory.newTransformer();
	                        if (null != transformer) {
	                            // Output is declared as UTF-8; configuration or transform errors
	                            // are printed and null is returned.
	                            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
	                            transformer.transform(source, streamResult);
	                            ret = stringWriter.toString();
	                        }
	                    }
	                }
	            }
	        }
	    } catch (TransformerConfigurationException e) {
	        e.printStackTrace();
	    } catch (TransformerException e) {
	        e.printStackTrace();
	    }
	    return ret;
	}

	/**
	 * Called when to save xml file
	 * 
	 * @param filePath 
	 */
	@Override
	public void saveToFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		
		// Same precondition as serialize, so an empty path or no request head makes this a silent
		// no-op.
		if (null == requestParams || requestParams.isEmpty()) {
			return;
		}

		rebuildDocument();
		writeFile(filePath);
	}
	
	/**
	 * flush document to file
	 * 
	 * @param filePath 
	 */
	private void writeFile(String filePath) {
	    if(TextUtils.isEmpty(filePath)){
	        return;
	    }
	    
	    File xmlFile = new File(filePath);
	    // For a missing file the parent directories are created first; if createNewFile fails the
	    // method returns without writing.
	    if (!xmlFile.exists()) {
	        xmlFile.getParentFile().mkdirs();
	        try {
                xmlFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
	    }
	    
	    TransformerFactory tf = null;
	    Transformer transformer = null;
	    FileOutputStream fos = null;
	    try { 
	        tf = TransformerFactory.newInstance();
	        if (null != tf) {
	            transformer = tf.newTransformer();
	            if (null != transformer) {
	                transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
	                DOMSource source = new DOMSource(document);
	                if (null != source) {
	                    // FileOutputStream truncates an existing file, so the XML replaces its
	                    // earlier content; the stream is closed in finally even when transform
	                    // throws.
	                    fos = new FileOutputStream(filePath);
	                    if (null != fos) {
	                        StreamResult result = new StreamResult(fos);
	                        if (null != result) {
	                            transformer.transform(source, result);
	                        }
	                    }
	                }
	            }
	        }
	    } catch (TransformerConfigurationException e) {
	        e.printStackTrace();
	    } catch (TransformerException e) {
	        e.printStackTrace();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } finally {
	        if (null != fos) {
	            try {
	                fos.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	/**
	 * rebuild document
	 */
	private void rebuildDocument() {
	    // Always starts from an empty document with its own factory and builder, giving root >
	    // head > parameter(name, value) entries followed by root > body > data > parameter
	    // entries.
	    Element rootElement = null;
		Element parentElement = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (null == builder) {
				return;
			}
			
			document = builder.newDocument();
			if (null == document) {
				return;
			}
			
			rootElement = document.createElement(XmlTags.rootTag);
			if (null == rootElement) {
				return;
			}
			
			document.appendChild(rootElement);
			
			// buildHead returns the root element, not the head, so the body is appended to the
			// root as a sibling after head.
			parentElement = buildHead(document, rootElement);
			if (null == parentElement) {
				return;
			}
			
			buildBody(document, parentElement);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * build head 
	 * @param document Document
	 * @param rootElement Element
	 * @return rootElement, or null on failure
	 */
	private Element buildHead(Document document, Element rootElement) {
		Element headElement = null;

		if (null == document || null == rootElement) {
			return headElement;
		}
		
		headElement = document.createElement(XmlTags.headTag);
		if (null == headElement) {
			return headElement;
		}

		rootElement.appendChild(headElement);
		
		for (int i = 0; i < requestParams.size(); i++) {
			Element parameterElement = document.createElement(XmlTags.parameterTag);
			if (null == parameterElement) {
				return null;
			}
			
			NameValuePair pair = requestParams.get(i);
			Element nameElement = document.createElement(XmlTags.nameTag);
			if (null == nameElement) {
				return null;
			}
			nameElement.setTextContent(StringUtils.toSafeString(pair.getName()));
			
			Element valueElement = document.createElement(XmlTags.valueTag);
			if (null == valueElement) {
				return null;
			}
			valueElement.setTextContent(StringUtils.toSafeString(pair.getValue()));
			
			headElement.appendChild(parameterElement);
			parameterElement.appendChild(nameElement);
			parameterElement.appendChild(valueElement);
		}
		
		return rootElement;
	}
	
	/**
	 * build body
	 * @param document Document
	 * @param parentElement Element
	 * @return parentElement, or null on failure
	 */
	private Element buildBody(Document document, Element parentElement) {
		Element bodyElement = null;
		if (null == document || null == parentElement) {
			return null;
		}
		
		bodyElement = document.createElement(XmlTags.bodyTag);
		if (null == bodyElement) {
			return bodyElement;
		}
		
		parentElement.appendChild(bodyElement);
		
		// With no request rows an empty body element is still written, keeping the head-and-body
		// shape that parseBody requires.
		if (null == requestRows || requestRows.isEmpty()) {
			return parentElement;
		}
		
		for (int j = 0; j < requestRows.size(); j++) {
			Element data = document.createElement(XmlTags.dataTag);
			if (null == data) {
				return null;
			}
			
			// Rows that buildDataRow rejects as null or empty are skipped, so no empty data
			// element is appended.
			Element dataRow = buildDataRow(document, data, requestRows.get(j));
			if (null != dataRow) {
				bodyElement.appendChild(dataRow);
			}
		}
		
		return parentElement;
	}
	
	/**
	 * Fills the given data element in place with one parameter per pair and returns that same
	 * element; a null or empty row returns null.
	 */
	private Element buildDataRow(Document document, Element dataElement, List<NameValuePair> row) {
		Element drawRow = null;
		
		if (null == document || null == dataElement || null == row || row.isEmpty()) {
			return null;
		}
		
		for (int i = 0; i < row.size(); i++) {
			Element parameterElement = document.createElement(XmlTags.parameterTag);
			if (null == parameterElement) {
				return null;
			}
			
			NameValuePair pair = row.get(i);
			Element nameElement = document.createElement(XmlTags.nameTag);
			if (null == nameElement) {
				return null;
			}
			nameElement.setTextContent(StringUtils.toSafeString(pair.getName()));
			
			Element valueElement = document.createElement(XmlTags.valueTag);
			if (null == valueElement) {
				return null;
			}
			valueElement.setTextContent(StringUtils.toSafeString(pair.getValue()));
			
			dataElement.appendChild(parameterElement);
			parameterElement.appendChild(nameElement);
			parameterElement.appendChild(valueElement);
		}
		
		drawRow = dataElement;
		
		return drawRow;
	}

	/**
	 * request bodyRows
	 * 
	 * @param list
	 */
	@Override
	public void setBodyRows(List<List<NameValuePair>> list) {
		// Null or empty lists are ignored rather than clearing the field, so the previously set
		// requestRows stay in effect for the next serialize or save.
		if (null == list || list.isEmpty()) {
			return;
		}
		requestRows = list;
	}

	/**
	 * request headParams
	 * 
	 * @param list
	 */
	@Override
	public void setHeadParams(List<NameValuePair> list) {
		// Same rule as setBodyRows: a null or empty list keeps the earlier requestParams.
		if (null == list || list.isEmpty()) {
			return;
		}
		this.requestParams = list;
	}

	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (null != factory) {
			factory = null;
		}
		
		if (null != document) {
			document = null;
		}
		
		// Clearing also empties any list a caller got from getHeadParams or getBodyRows.
		if (null != headParams) {
			headParams.clear();
			headParams = null;
		}
		
		if (null != bodyRows) {
			bodyRows.clear();
			bodyRows = null;
		}

		if (null != requestParams) {
			requestParams = null;
		}

		if (null != requestRows) {
			requestRows = null;
		}
	}

}
