/*
 * Reads feeds and entries from the local database through the FeedManager singleton, either on the
 * caller's thread or in a background task. The synchronous getters return null after reporting any
 * exception to ErrorHandler. The asynchronous getFeed keeps at most one task, cancelling the
 * previous one. When the database has no copy, the task fetches the feed over the network, reports
 * first through onCompleteImmediate on the worker thread, then through onCompleteUI or onError on
 * the UI thread.
 */
package com.cyvotia.app841674.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.FeedManager;
import com.cyvotia.app841674.feed.IFeedStore;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.feed.provider.FeedProviderResult;
import com.cyvotia.app841674.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

public class DBFeedStore implements IFeedStore 
{
	private Context context;
	private LoadDBFeedTask task;
	
	public DBFeedStore(Context context)
	{
		this.context = context;
	}
	
	public Feed getFeed(String url) 
	{
		Feed feed = null;
		try	{	feed = loadFeedFromDB(url, false); }	catch (Exception e) { ErrorHandler.handleException(e); }
		
		return feed;
	}
	
	public Feed getFeedShallow(String url) 
	{
		Feed feed = null;
		try	{	feed = loadFeedFromDB(url, true); } catch (Exception e) { ErrorHandler.handleException(e); }
		
		return feed;
	}
	
	public Entity getFeedEntry(String feedUrl, String entryUrl) 
	{
		Entity entry = null;
		try
		{
			entry = FeedManager.getInstance().loadEntryByUrl(entryUrl);
		}
		catch (SQLException e)
		{
			ErrorHandler.handleException(e);
		}
		
		return entry;
	}
	
	public void getFeed(String feedUrl, final ICallback<Feed> feedCallback) 
	{
		
		// A cancelled AsyncTask never reaches onPostExecute, so a superseded request gets no UI
		// callback.
		if (task != null)
			cancelLast();

		task = new LoadDBFeedTask(context, feedCallback);
		task.execute(feedUrl);
	}
	
	private final Feed loadFeedFromDB(String feedUrl, boolean shallow) throws Exception
	{
		Feed feed;
		// Returns null when no feed is stored for the URL, and entries are then skipped in either
		// mode.
		feed = FeedManager.getInstance().loadFeedByUrl(feedUrl);
		
		if (feed != null && !shallow)
		{
			// shallow get doesn't load any feed items.
			List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
			feed.setEntries(entries);
		}
		
		return feed;
	}
	
	/**
	 * Cancel last un-completed get operation
	 */
	public void cancelLast() 
	{		
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}
	}
	
	/**
	 * Ensure getFeed() has fulfilled
	 */
	public final void waitForGet() 
	{
		// Only a running task is waited on; a pending, finished or cancelled one returns at once,
		// and a failure from get is printed, not thrown.
		if ( (task != null) && task.getStatus().equals(AsyncTask.Status.RUNNING))
		{
			try {
				task.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
   private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		 
		Context context;
		/**
		 * Set by the update wrapper's onError or by an exception in doInBackground, and read in
		 * onPostExecute to choose onError.
		 */
		private Exception error;
		private ICallback<Feed> callback;
		private Feed feed;
		
		public LoadDBFeedTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}
		
		protected void onPostExecute(Integer result) {
			
			// Passes only when bit 24 is set and bit 28 is clear; the starting value RESULT_FAIL_NOT_FOUND
			// fails this test.
			if ( (result & Result.MASK ) == Result.SUCCESS) {
				if (callback != null) {
					if (feed != null)
						callback.onCompleteUI(feed, Result.SUCCESS);
					else
						callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
				}
			} else if (error != null && callback != null) {
				// Reached only when the mask test fails and an error was recorded; a failing
				// result with no error makes no UI callback.
				callback.onError(error, result);
			}
	    }
		
		
		@Override
		protected Integer doInBackground(String... feedUrl) 
		{
			// Stays at this value when the fetch returns no result.
			int result = Result.RESULT_FAIL_NOT_FOUND;
			try {
				// Only the first URL is used; the feed is kept in the field so onPostExecute can
				// deliver it.
				feed = loadFeedFromDB(feedUrl[0], false);
				if (feed != null)
					result = Result.RESULT_SUCCESS;
				
				FeedProviderResult providerResult = null;
				
				if (feed == null) {
					if (ConnectionUtils.isNetworkAvailable(context)) {
						
						ICallback<Feed> updateCallback = null;
						
						if (callback != null) {
							// Forwards only progress messages to the caller and records the
							// update's error, leaving completion reports to this task.
							updateCallback = new ICallback<Feed>() {

								public void onCompleteImmediate(Feed object, Integer result) {
								}

								public void onCompleteUI(Feed object, Integer result) {
								}

								public void onError(Exception e, Integer result) {
									error = e;
								}

								public void onMessage(String message) {
									callback.onMessage(message);
								}
								
							};
						}
						
						providerResult = FeedManager.getInstance().updateFeed(context, feedUrl[0], updateCallback);
						
						if (providerResult != null)
							result = providerResult.getResult();
					}
					else 
						result = Result.RESULT_FAIL_NO_CONNECTION;
				}
				
				if (callback != null) {
					
					if (feed != null) 
						callback.onCompleteImmediate(feed, Result.SUCCESS);
					else if (providerResult != null) {
						feed = providerResult.getData();
						
						if (feed != null) 
							callback.onCompleteImmediate(feed, Result.SUCCESS);
						else if (error == null)
							callback.onCompleteImmediate(null, providerResult.getResult());
					} else
						callback.onCompleteImmediate(null, result);
				}
				
			} catch (Exception e) {
				// The exception is kept for onPostExecute, and result keeps whatever value it had
				// reached.
				error = e;
			}
			
			return result;
		}
   }
}
