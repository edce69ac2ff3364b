/*
 * Downloads a URL into an OutputStream. The subclass's get(url, callback) opens the connection and
 * returns a GetResult. When its masked status is success, processStream copies the stream in
 * bufferSize chunks and reports progress to the optional callback: a percentage when the total
 * size is known, otherwise kilobytes so far. The copy stops with RESULT_FAIL_DATA_TOO_LARGE once
 * the byte count passes maxDataSizeBytes.
 */
package com.cyvotia.app841674.net;

import android.content.Context;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.IMessageCallback;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements IDownloader {

	protected Context context;

	/**
	 * Byte limit for one download: 5 * 1024 * 1024 = 5,242,880. Zero or a negative value turns the
	 * check off in processStream.
	 */
	private long maxDataSizeBytes = 5 * 1024 * 1024;
	/**
	 * Sizes both the BufferedInputStream and the copy array; it is read on each processStream
	 * call, so a change applies to the next download.
	 */
	private int bufferSize = 4096;
	
	/**
	 * Whole-number percentage, e.g. 42.7 becomes "43".
	 */
	private final NumberFormat numberFormat = new DecimalFormat("##0");
	/**
	 * Receives bytes / 1024, so 1,572,864 bytes prints as "1,536KB".
	 */
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");
	
	public AbstractDownloader(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the subclass's code when opening fails, the copy result on success, or
	 * RESULT_FAIL_IO_ERROR when reading or writing throws IOException.
	 */
	public final int get(final String uri, final OutputStream out, final IMessageCallback callback) {
		InputStream in = null;
		try {
			final GetResult getResult = get(uri, callback);
			// SUCCESS is the success flag within the MASK status bits
			if ((getResult.result & Result.MASK) == Result.SUCCESS) {
				in = getResult.stream;	
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_downloading));	
				}
				// in is assigned before the copy, so finally closes it even when processStream
				// throws.
				return processStream(in, out, getResult, callback);
			} else {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				return getResult.result;
			}
		} catch (IOException ex) {
			ErrorHandler.handleException(ex);
			return Result.RESULT_FAIL_IO_ERROR;
		} finally {
			// Stays null on the failure branch, so only a stream from a successful GetResult is
			// closed here.
			if (in != null) {
				try {				
					in.close();
				} catch (IOException ex) {
					ErrorHandler.handleException(ex);
				}
			}
		}			
	}
	
	/**
	 * Loops until read returns -1; a zero-byte read just loops again. The chunk that pushes
	 * totalRead past the limit is not written.
	 */
	private int processStream(final InputStream stream, final OutputStream out, final GetResult getResult, final IMessageCallback callback) throws IOException {
		final InputStream in = new BufferedInputStream(stream, bufferSize);
		final byte[] buffer = new byte[bufferSize];
		int bytesRead = 0;
		long totalRead = 0;
		int result = Result.RESULT_SUCCESS;
		final long totalBytes = getResult.totalBytes;
		do {
			bytesRead = in.read(buffer, 0, buffer.length);
			if (bytesRead > 0) {
				LogSystem.getLogger().debug("Read [" + bytesRead + "] bytes");	
				totalRead += bytesRead;
				if (callback != null) {
					if (totalBytes > 0) {
						// E.g. 2048 of 8192 bytes gives "25%".
						callback.onMessage(getProgressMessage(totalBytes, totalRead));	
					} else {
						callback.onMessage(getBytesMessage(totalRead));
					}					
				}
				if (maxDataSizeBytes > 0 && totalRead > maxDataSizeBytes) {
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}
				LogSystem.getLogger().debug("Writing [" + bytesRead + "] bytes");
				out.write(buffer, 0, bytesRead);	
			}
		} while (bytesRead >= 0);
		// Runs after a size break too, so chunks already written reach out.
		out.flush();
		return result;
	}
	
	private final String getProgressMessage(final long maximum, final long current) {
		return context.getString(R.string.net_downloading) + 
			numberFormat.format((float)current / maximum * 100.0f) + "%";		
	}
		
	private final String getBytesMessage(final long totalBytes) {
		return context.getString(R.string.net_downloading) +
			bytesFormat.format((float) (totalBytes) / 1024);
	}
			
	/**
	 * Gets the maxDataSize
	 * 
	 * @return the maxDataSize
	 */
	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}
	
	/**
	 * Sets the maxDataSizeBytes
	 * 
	 * @param maxDataSize
	 *            the maxDataSizeBytes to set
	 */
	public final void setMaxDataSizeBytes(long maxDataSize) {
		this.maxDataSizeBytes = maxDataSize;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * Must return a status code, plus a stream on success and totalBytes, or -1 when the size is
	 * unknown.
	 */
	abstract public GetResult get(String url, IMessageCallback callback);
}
