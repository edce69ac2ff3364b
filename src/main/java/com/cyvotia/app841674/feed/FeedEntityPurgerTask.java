/*
 * Purges stored feed entries on a background thread. It passes the max.entries system setting, or
 * 100 when unset, to FeedEntryPurger.purge.
 */
package com.cyvotia.app841674.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(final Context... context) {
        try {
            // Only the first Context argument is used.
            FeedEntryPurger purger = new FeedEntryPurger(context[0]);
            
            // Retrieve the max number and do the purge.
            int max = SystemManager.getInstance()
                    .getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
            
            // do purge
            purger.purge(max);
        } catch (SQLException e) {
            // SQL failures are reported and swallowed; the task returns null either way.
            ErrorHandler.handleException(e);
        }
        
        return null;
    }
}
