/*
 * Status code, open stream and size (-1 when unknown) for one download.
 */
package com.cyvotia.app841674.net;

import java.io.InputStream;

public class GetResult {

	public long totalBytes = -1;
	public InputStream stream;
	public int result;
	
}
