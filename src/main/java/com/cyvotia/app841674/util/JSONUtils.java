/*
 * Reads and writes whole JSON objects over streams and offers getters that return a default when a
 * key is missing or holds JSON null.
 */
package com.cyvotia.app841674.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
	public final static JSONObject read(InputStream in) throws Exception {
		// The whole stream is read as UTF-8 text before parsing.
		String content = IOUtils.read(in, "UTF-8");
		return new JSONObject(content);
	}
	
	public final static void write(JSONObject json, OutputStream out) throws Exception {
		String content = json.toString();
		// Encoded with the platform default charset; the stream is flushed but left open for the
		// caller.
		out.write(content.getBytes());
		out.flush();
	}
    
	public static String getStringValue(JSONObject json, String key) throws JSONException {
    	if (json.has(key) && !json.isNull(key)) {
    		return json.getString(key);
    	}
    	
    	// Missing keys and explicit nulls both give an empty string, so callers cannot tell them
    	// apart.
    	return "";
    }
    
    public static boolean getBooleanValue(JSONObject json, String key) throws JSONException {
    	if (json.has(key) && !json.isNull(key)) {
    		return json.getBoolean(key);
    	}
    	
    	return false;
    }
    
    public static Object getValue(JSONObject json, String key) throws JSONException {
    	if (json.has(key) && !json.isNull(key)) {
    		return json.get(key);
    	}
    	
    	return null;
    }
}
