/*
 * Saves lists of records as XML files in a folder under external storage and reads them back as
 * lists of name-value pairs. writeXml builds a DOM tree with one item element per record and one
 * child element per pair, then writes it out indented. readXml and readXmlFile parse such a file
 * and turn the element children of every item element back into pairs. The factory and builder are
 * created once and reused, and the document field holds the last tree that was built or parsed, so
 * all calls on one instance share that state.
 */
package itop.mobile.xsimplenote.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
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

public class XmlStore {
	/**
	 * Set by initBuilder. If creating the builder fails, builder stays null, and the read and
	 * write methods use it without a check.
	 */
	private DocumentBuilderFactory factory = null;
	private DocumentBuilder builder = null;
	private Document document;

	public XmlStore() {
		initBuilder();
	}

	/**
	 * Creates only the fields that are still null, so calling it again reuses the existing factory
	 * and builder.
	 */
	public void initBuilder() {
		try {
			if (factory == null) {
				factory = DocumentBuilderFactory.newInstance();
			}
			if (builder == null) {
				builder = factory.newDocumentBuilder();
			}
		} catch (ParserConfigurationException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Returns the external storage root plus "/" plus appTag, for example root + "/notes" for
	 * "notes". Any missing folders are created first, and the path is returned even if mkdirs
	 * fails.
	 */
	private String getFilePath(final String appTag) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + appTag;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Returns quietly on an empty tag or name, and removes only a regular file, never a directory.
	 */
	public void deleteFile(final String appTag, final String fileName) {
		if (TextUtils.isEmpty(appTag) || TextUtils.isEmpty(fileName)) {
			return;
		}
		String path = getFilePath(appTag) + "/" + fileName;
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * For example, [[title=a, body=b]] with rootTag "notes" and itemTag "note" gives notes > note
	 * > title "a", body "b". Pair names must be valid element names, or createElement throws
	 * before any file is opened.
	 */
	public void writeXml(final String appTag, final String fileName,
			final String rootTag, final String itemTag,
			final List<List<NameValuePair>> values) {
		String path = getFilePath(appTag) + "/" + fileName;
		document = builder.newDocument();
		Element rootElement = document.createElement(rootTag);
		document.appendChild(rootElement);
		// Outer and inner list order is kept, so records and their fields come back in the same
		// order when read.
		for (int i = 0; i < values.size(); i++) {
			Element item = document.createElement(itemTag);
			List<NameValuePair> itemValues = values.get(i);
			for (int index = 0; index < itemValues.size(); index++) {
				NameValuePair nameAndValue = itemValues.get(index);
				Element itemSub = document.createElement(nameAndValue.getName());
				itemSub.appendChild(document.createTextNode(nameAndValue
						.getValue()));
				item.appendChild(itemSub);
			}
			rootElement.appendChild(item);
		}		
		TransformerFactory tf = TransformerFactory.newInstance();
		PrintWriter pw = null;
		try {
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(document);
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			pw = new PrintWriter(new FileOutputStream(path));
			StreamResult result = new StreamResult(pw);
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the file handle is released even when the transform fails.
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Returns null for an empty tag or name and on a parse or IO error. A file with no item
	 * elements gives an empty list.
	 */
	public List<List<NameValuePair>> readXml(final String appTag,
			final String fileName, final String rootTag, final String itemTag) {
		List<List<NameValuePair>> values = null;
		if (TextUtils.isEmpty(appTag) || TextUtils.isEmpty(fileName)) {
			return values;
		}
		String path = getFilePath(appTag) + "/" + fileName;
		try {
			File sourceFile = new File(path);
			document = builder.parse(sourceFile);
			// Matches item elements at any depth, in document order.
			NodeList rootElementList = document.getElementsByTagName(itemTag);
			values = new ArrayList<List<NameValuePair>>();
			for (int i = 0; i < rootElementList.getLength(); i++) {
				NodeList subElementList = rootElementList.item(i).getChildNodes();
				List<NameValuePair> itemValues = new ArrayList<NameValuePair>();
				for (int index = 0; index < subElementList.getLength(); index++) {
					Node subElement = subElementList.item(index);
					// Skips text nodes such as the indentation whitespace written by writeXml.
					// getTextContent joins all the text inside each remaining child.
					if (!"#text".equals(subElement.getNodeName())) {
						itemValues.add(new BasicNameValuePair(
								subElement.getNodeName(), subElement
										.getTextContent()));
					}
				}
				values.add(itemValues);
			}
		} catch (FileNotFoundException e) {
			values = null;
			System.out.println(e.getMessage());
		} catch (SAXException e) {
			values = null;
			System.out.println(e.getMessage());
		} catch (IOException e) {
			values = null;
			System.out.println(e.getMessage());
		}
		return values;
	}

	/**
	 * Works like readXml, but parses the full path given in file instead of resolving a folder
	 * under external storage. Only file is checked for emptiness.
	 */
	public List<List<NameValuePair>> readXmlFile(final String file,
			final String fileName, final String itemTag) {
		List<List<NameValuePair>> values = null;
		if (TextUtils.isEmpty(file)) {
			return values;
		}
		try {
			File sourceFile = new File(file);
			document = builder.parse(sourceFile);
			NodeList rootElementList = document.getElementsByTagName(itemTag);
			values = new ArrayList<List<NameValuePair>>();
			for (int i = 0; i < rootElementList.getLength(); i++) {
				NodeList subElementList = rootElementList.item(i).getChildNodes();
				List<NameValuePair> itemValues = new ArrayList<NameValuePair>();
				for (int index = 0; index < subElementList.getLength(); index++) {
					Node subElement = subElementList.item(index);
					if (!"#text".equals(subElement.getNodeName())) {
						itemValues.add(new BasicNameValuePair(
								subElement.getNodeName(), subElement
										.getTextContent()));
					}
				}
				values.add(itemValues);
			}
		} catch (FileNotFoundException e) {
			values = null;
			System.out.println(e.getMessage());
		} catch (SAXException e) {
			values = null;
			System.out.println(e.getMessage());
		} catch (IOException e) {
			values = null;
			System.out.println(e.getMessage());
		}
		return values;

	}
}
