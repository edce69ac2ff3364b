package com.cyvotia.app841674.feed.cache;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.remote.RemoteCachePersistable;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.IFeedRef;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.feed.provider.FeedProviderResult;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Cache entry for one feed URL. It loads the feed from its local file first, otherwise from the
 * cache's feed provider.
 */
public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {
	private FeedCache cache;
	private Feed feed;
	
	private String title;
	
	public boolean onRemove(Context context, boolean bStorage) {
		// Clearing the feed makes isDataLoaded report false once the entry is removed.
		this.feed = null; // help GC
		return super.onRemove(context, bStorage);
	}

	/**
	 * Returns RESULT_SUCCESS_FILE for a fresh, non-empty feed and RESULT_SUCCESS_EXPIRED for stale
	 * data. It returns RESULT_FAIL_NOT_FOUND when the file is missing or the feed has no entries.
	 * Parse, configuration, IO and other failures each get their own code.
	 */
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
		int retVal;

		File f = getFile(context);
		LogSystem.getLogger().debug("Loading feed from ["+f.getAbsolutePath()+"]");

		if (f.exists()){
			InputStream fis = null;
			try{ 
				fis = new FileInputStream(f);
				feed = cache.getFeedProvider().getReader().read(url, fis);
				
				// A feed that parses but has no entries counts the same as a missing file.
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
					retVal = Result.RESULT_SUCCESS_FILE;
					
					// we have data, now let's check if its stale
					long maxLife = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);
					// Staleness is only checked when feed.max.life is positive. The value is in
					// milliseconds. With a max life of 3600000, a file written two hours ago gives
					// a diff of 7200000, so the data is stale. The parsed feed stays assigned even
					// then.
					if (maxLife > 0){
						long lastModified = f.lastModified();
						long diff = System.currentTimeMillis() - lastModified;
						if (diff > maxLife){
							// our data is stale
							retVal = Result.RESULT_SUCCESS_EXPIRED;
						}
					}
				}
				else {
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
				
			}
			catch (FileNotFoundException fnfe){
				retVal = Result.RESULT_FAIL_NOT_FOUND;
				ErrorHandler.handleException(fnfe);
			}catch (SAXException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
				ErrorHandler.handleException(e);
			} catch (IOException e) {
				retVal = Result.RESULT_FAIL_IO_ERROR;
				ErrorHandler.handleException(e);
			} 
			catch (Exception e){
				retVal = Result.RESULT_FAIL_UNKNOWN;
				ErrorHandler.handleException(e);
			}
			finally{
				if (fis != null){
					try{
						fis.close();
					}catch (IOException e){
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		else {
			LogSystem.getLogger().debug("File ["+f.getAbsolutePath()+"] does not exist");
			retVal = Result.RESULT_FAIL_NOT_FOUND;
		}
		return retVal;
	}

	/**
	 * Needs a provider on the owning cache. Returns RESULT_SUCCESS only when the provider returns a feed
	 * with entries.
	 */
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		

		int retVal;
		if (cache.getFeedProvider() != null){
			FeedProviderResult result = cache.getFeedProvider().getData(context, this, callback);
			retVal = result.getResult();
			// With no data, the provider's own result code is passed through unchanged.
			if (result.getData() != null){
				feed = result.getData();
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0){
					retVal = Result.RESULT_SUCCESS;
				}
				else {
					retVal = Result.RESULT_FAIL_BAD_FEED;
				}				
			}
			
		}else {
			// this is an error because there should be a provider present.
			// TODO: do we need to error out??
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		return retVal;
	}
	
	public Feed getFeed() {
		return feed;
	}
	
	public boolean isDataLoaded(Context context) {
		return (feed != null);
	}

	public final FeedCache getCache() {
		return cache;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}

	public final String getSection() {
		return title;
	}

	public final void setSection(String title) {
		this.title = title;
	}

	@Override
	public boolean save(Context context) throws Exception {
		return true;
	}

	
}
