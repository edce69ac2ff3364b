package com.cyvotia.app841674.provider;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * A UrlDataProvider can provide any object that can be represented by an
 * InputStream retrieved from a URL.
 * 
 * @param <T> the type of the model object that will be returned
 * @param <P> the type of object that will be used to load the resource
 * @param <R> the return type of the DataProvider
 * @see IDataProvider
 * @see IProvidable
 * @see IProviderResult
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R> {
	/**
	 * Set once in the constructor. init, get and destroy are forwarded to it.
	 */
	private IDownloader downloader;
	
	public UrlDataProvider(IDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void init(Context context) {
		downloader.init(context);
	}

	/**
	 * Retrieves the data defined by the given providable.  The data is returned as
	 * an IProviderResult.
	 * 
	 * @param context the Context of the Activity that is making this request.
	 * @param providable the object that defines the URL of the resource to be retrieved
	 * @param callback the callback passed on to the downloader
	 * @return an IProviderResult containing the result of the retrieval
	 * @see IProvidable
	 * @see IProviderResult
	 */
	@Override
	public R getData(Context context, P providable, ICallback<?> callback) {
		// A fresh result object for every call, so results are never shared between requests.
		R result = createResult();
		String url = providable.getUrl();
		byte[] memoryBuffer = null;

		// Retrieve the resource into a memory buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			LogSystem.getLogger().info("Writing data to memory buffer");
			// The downloader's status becomes the result code. If get throws, the exception
			// propagates and no parsing happens.
			result.setResult(downloader.get(url, out, callback));
			memoryBuffer = out.toByteArray();
			LogSystem.getLogger().info("Data written to memory buffer");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}

		// If the download succeeded, parse the data from the memory buffer
		if ((result.getResult() & Result.MASK) == Result.SUCCESS) {
			InputStream fin = new ByteArrayInputStream(memoryBuffer);
			try {
				loadFromStream(context, result, providable, fin);
			} catch (SAXException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			} catch (Exception e) {
				ErrorHandler.handleWarning("Connection failure "
					+ providable.getUrl(), e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void destroy(Context context) {
		if (downloader != null) {
			downloader.destroy(context);
		}
	}

	/**
	 * Returns a new instance of the return object.
	 * 
	 * @return a new instance of the return object
	 */
	public abstract R createResult();

	/**
	 * Loads the model object from an InputStream.  This method basically converts the
	 * stream of bytes into the model object that can be returned by this DataProvider.
	 * 
	 * @param context the context of the Activity that is making this request.
	 * @param result the result to which this load should be written
	 * @param providable the object which defines the resource to be loaded
	 * @param fin the InputStream to load from
	 * @throws Exception if any problem occurs during load
	 */
	public abstract void loadFromStream(Context context, R result, P providable, InputStream fin) throws Exception;

	/**
	 * Defines a temporary file on the file system where the InputStream can be
	 * stored while it is being retrieved.
	 * 
	 * @param context the context of the Activity that is making this request.
	 * @param providable the object which defines the resource to be retrieved
	 * @return the path to the temporary file to which the resource should be retrieved
	 */
	public abstract File getLocalTempFileForDownload(Context context, P providable);

	/**
	 * Determines whether the temporary file should be removed at the end of
	 * the retrieval process. The removal process would generally occur for
	 * IDataProviders that cache their responses in memory.
	 * 
	 * @return true if the file should be removed after download; false otherwise.
	 */
	public abstract boolean isRemoveTempFileAfterDownload();	
}
