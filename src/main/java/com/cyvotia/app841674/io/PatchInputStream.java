/*
 * Wraps a stream and overrides skip so that it keeps skipping until the requested count is reached
 * or the stream ends.
 */
package com.cyvotia.app841674.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose skip skips all the bytes asked for unless the end comes first. The JPEG decoder
 * relies on that, while a plain stream's skip may skip fewer.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long s = in.skip(n - skipped);
			// For example, skip(100) where the inner stream skips 40 and then returns 0: one byte
			// is read, giving 41, and the loop continues. Fewer than n is returned only at the end
			// of the stream.
			if (s <= 0) {
				// skip made no progress: read one byte to tell a pause from the end
				if (read() < 0) {
					break;
				}
				s = 1;
			}
			skipped += s;
		}
		return skipped;
	}
}
