/*
 * Defines integer result codes for cache loads and maps them to readable text. Success codes carry
 * the SUCCESS offset and failure codes carry the RESULT_FAIL offset, so (code & MASK) tells the
 * two apart. getResultDescription prefers a localized string resource and falls back to the
 * constant's name from decode.
 */
package com.cyvotia.app841674.cache;

import android.content.Context;

import com.cyvotia.app841674.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {
	// success messages
	public static final int SUCCESS = 0x01000000;	
	public static final int RESULT_NEW = SUCCESS + 0x00111111;	
	public static final int RESULT_SUCCESS = SUCCESS + 0x1;
	/**
	 * Example of the offset test: RESULT_SUCCESS_CACHE is 0x01000010, and masking it with
	 * 0x11000000 leaves 0x01000000, which equals SUCCESS.
	 */
	public static final int RESULT_SUCCESS_CACHE = SUCCESS + 0x0010;
	public static final int RESULT_SUCCESS_FILE = SUCCESS + 0x0011;
	/**
	 * Unlike the other success codes, this one has no SUCCESS offset, so masking it leaves 0, and
	 * decode has no entry for it.
	 */
	public static final int RESULT_SUCCESS_EXPIRED = 	0x100;
	
	
	// error messages	
	public static final int MASK = 0x11000000;
	/**
	 * Masking any RESULT_FAIL_* code with MASK leaves 0x10000000; for example,
	 * RESULT_FAIL_NO_CONNECTION is 0x10001110.
	 */
	public static final int RESULT_FAIL = 0x10000000;
	public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL + 0x1;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL + 0x10;
	public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL + 0x11;
	public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL + 0x100;
	public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL + 0x101;
	public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL + 0x1000;
	public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL + 0x1001;
	public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL + 0x1010;
	public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL + 0x1011;
	public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL + 0x111;
	public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL + 0x1110;
	
		
	/**
	 * Only failure codes have a string resource; success codes fall through to decode.
	 */
	private static final Map<Integer, Integer> resultDescriptions;
	
	/**
	 * TreeMap keys are ordered, so debugPrint lists codes numerically, with every success code
	 * here (0x01...) before every failure (0x10...).
	 */
	private static Map<Integer, String> decoded;
	
	static {
		
		resultDescriptions = new TreeMap<Integer, Integer>();
		resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
		
		decoded = new TreeMap<Integer, String>();
		decoded.put(RESULT_FAIL, "FAIL");
		decoded.put(SUCCESS, "SUCCESS");		
		decoded.put(RESULT_NEW, "RESULT_NEW");
		decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		
		decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
		
		decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
		decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}
	
	public static final String decode(int _result) {
		// Returns null for any code not registered above, such as RESULT_SUCCESS_EXPIRED or a bare
		// 0.
		return decoded.get(_result);
	}
	
	public static final void debugPrint() {
		Set<Integer> keyset = decoded.keySet();
		for (Integer result : keyset) {
			System.out.println(decoded.get(result) + "\t\t" + result);
		}
	}
	
	/**
	 * Returns a human readable result message
	 */
	public static final String getResultDescription(Context context, int _result) {
	
		// Example: RESULT_FAIL_TIMEOUT maps to a resource and yields localized text, while
		// RESULT_SUCCESS has none and yields the name "RESULT_SUCCESS".
		Integer key = resultDescriptions.get(_result);
		if (key != null) {	
			return context.getString(resultDescriptions.get(_result));
		}	
		
		return decode(_result);
	}
	
}
