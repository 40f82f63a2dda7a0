/*
 * Fulfils the ResponseParser contract while doing no work: every parse method reports failure,
 * every getter and serialize return null, and the setters and saveToFile discard their input.
 */
package itop.mobile.xsimplenote.net2;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * NullResponseParser.java 
 * <br/> 
 * Placeholder parser for the SAX type; parses and writes nothing
 *
 */
public class NullResponseParser implements ResponseParser {

    @Override
    public List<List<NameValuePair>> getBodyRows() {
        // Null matches the interface's "parse failed" result, so callers must null-check before
        // iterating rows.
        return null;
    }

    @Override
    public List<NameValuePair> getHeadParams() {
        return null;
    }

    @Override
    public boolean parseString(String content) {
        // False tells callers nothing was parsed, whatever the content.
        return false;
    }

    @Override
    public boolean parseStream(InputStream stream) {
        return false;
    }

    @Override
    public boolean parseFile(File file) {
        return false;
    }

    @Override
    public void setBodyRows(List<List<NameValuePair>> list) {
        
    }

    @Override
    public void setHeadParams(List<NameValuePair> list) {
        
    }

    @Override
    public String serialize() {
        return null;
    }

    @Override
    public void saveToFile(String filePath) {
        
    }

}
