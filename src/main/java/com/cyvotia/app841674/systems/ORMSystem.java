/*
 * Opens the OrmLite database helper and starts a background purge of feed entities. Creation reads
 * db.version and db.name from the system config, with defaults 1 and cyvotia.db. In test mode the
 * name is instead the Base64 of a random number. It then installs a factory in
 * SingletonOpenHelperManager and fetches the helper from it. Test mode must be set before creation
 * to change the name, and isAutoInit reports false. Destruction cancels the purger, releases the
 * helper and always clears DaoManager's cache.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.feed.FeedEntityPurgerTask;
import com.cyvotia.app841674.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app841674.orm.SingletonOpenHelperManager;
import com.cyvotia.app841674.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

public class ORMSystem extends BaseSystem {

    private String dbName;
    private int dbVersion;
    private OrmLiteSqliteOpenHelper helper;
    private FeedEntityPurgerTask purger = null;
    private boolean testMode = false;

    @Override
    public boolean isAutoInit() {
        return false;
    }

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);
        if (testMode) {
            dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");
        }
        // build a factory so that ormlite knows what helper to use
        OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory() {
            public OrmLiteSqliteOpenHelper getHelper(Context context) {
                return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
            }

        };

        SingletonOpenHelperManager.getInstance().setFactory(factory);
        helper = SingletonOpenHelperManager.getInstance().getHelper(context);

        if (helper != null) {
            if (!testMode) {
                // A purger from an earlier creation is cancelled before a new one is started, so
                // repeated creation does not leave an older task running.
                if (purger != null) {
                    purger.cancel(true);
                }
                purger = new FeedEntityPurgerTask();
                purger.execute(context);
            }
        }

        // Creation fails when the manager yields no helper, and in that case no purger is started.
        return helper != null;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        // A failure while cancelling or releasing is passed to ErrorHandler rather than thrown, so
        // destruction still reaches the cache clear and the superclass call.
        try {
            if (purger != null) {
                purger.cancel(true);
                purger = null;
            }
            SingletonOpenHelperManager.getInstance().release();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        } finally {
            // Runs even when release throws, so cached DAOs tied to the released helper are
            // dropped.
            DaoManager.clearCache();
        }
        super.doOnDestroy(context);
    }

    public final String getDbName() {
        return dbName;
    }

    public final int getDbVersion() {
        return dbVersion;
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
