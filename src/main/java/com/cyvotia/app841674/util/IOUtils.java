/*
 * Copies the whole stream into memory in chunks of up to 4096 bytes.
 */
package com.cyvotia.app841674.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {

	/**
	 * Reads the stream to its end and decodes it with the given charset. The stream is left open.
	 */
	public static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoding happens once at the end, so a multi-byte character split across two chunks
		// still decodes; an unknown charset name throws UnsupportedEncodingException.
		return out.toString(charset);
	}
}
