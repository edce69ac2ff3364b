/*
 * Checks the app's ORM database against the backend's news feed. The tests cover the schema
 * created from the script, the purge of entries beyond max.entries when the ORM system restarts,
 * and the created, updated and deleted counts a feed update logs. dao() fetches an ORMLite DAO
 * from the ORM system's helper. stored() lists the last path segment of each entry joined to the
 * news feed, in the order loadByFeed returns them. After startMain the feed's three entries are
 * already stored, which both tests build on.
 */
package com.cyvotia.app841674.orm;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.feed.FeedManager;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.FeedEntity;
import com.cyvotia.app841674.systems.ORMSystem;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DatabaseTest extends AppTestCase {

    private static final String NEWS = "http://localhost:18841/feeds/news.xml";

    private static <T> Dao<T, ?> dao(Class<T> type) throws Exception {
        return SystemManager.getInstance().getORMSystem().getHelper().getDao(type);
    }

    private static List<String> stored() throws Exception {
        List<String> urls = new ArrayList<String>();
        for (Entity e : FeedManager.getInstance().loadByFeed(FeedManager.getInstance().loadFeedByUrl(NEWS))) {
            // Keeps only the text after the last slash, e.g. ".../news/harbour-festival" gives
            // "harbour-festival".
            urls.add(e.getUrl().substring(e.getUrl().lastIndexOf('/') + 1));
        }
        return urls;
    }

    @Test
    public void schemaFromScriptAndPurgeBeyondMaxEntries() throws Exception {
        MainActivity main = startMain();
        Cursor tables = SystemManager.getInstance().getORMSystem().getHelper().getReadableDatabase()
                .rawQuery("select group_concat(name) from sqlite_master where name in ('Feed','Entity','feedentity')", null);
        tables.moveToFirst();
        assertEquals("Feed,Entity,feedentity", tables.getString(0));
        tables.close();
        assertEquals("[harbour-festival, weekly-podcast, tram-video]", stored().toString());
        try {
            // Set on the loaded system config and removed in finally, so the limit does not reach
            // other tests.
            sysConfig().setProperty("max.entries", "2");
            // a new start of the ORM system runs the purge task
            final ORMSystem orm = SystemManager.getInstance().getORMSystem();
            orm.onDestroy(main);
            orm.onCreate(main);
            // The purge does not finish within onCreate, so the test polls until only two entities
            // remain.
            settle(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return dao(Entity.class).countOf() == 2;
                }
            });
        } finally {
            sysConfig().remove("max.entries");
        }
        // The first two entries listed before are kept and tram-video is purged, and the join rows
        // fall to two with it.
        assertEquals("[harbour-festival, weekly-podcast]", stored().toString());
        assertEquals(2, dao(FeedEntity.class).countOf());
    }

    @Test
    public void mergeCountsCreatedUpdatedDeleted() throws Exception {
        MainActivity main = startMain();
        // an entry joined to the feed but gone from its download is deleted on the next update
        Entity gone = new Entity();
        gone.setUrl("http://localhost:18841/news/gone");
        dao(Entity.class).create(gone);
        dao(FeedEntity.class).create(new FeedEntity(FeedManager.getInstance().loadFeedByUrl(NEWS), gone));
        // The second update of the feed; the first ran during startMain.
        FeedManager.getInstance().updateFeed(main, NEWS, null);
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvoTia")) {
            if (item.msg.startsWith("Feed [" + NEWS + "] stored")) {
                // Keeps the text from the last colon, e.g. ": 3 created, 0 updated, 0 deleted".
                logs.append(item.msg.substring(item.msg.lastIndexOf(':'))).append('\n');
            }
        }
        // The first line is the store at startup, with three new entries; the second is this
        // update, which refreshes those three and deletes gone.
        assertEquals(": 3 created, 0 updated, 0 deleted\n: 0 created, 3 updated, 1 deleted\n", logs.toString());
        // Three entities remain, so gone's own row was deleted along with its join row.
        assertEquals(3, dao(Entity.class).countOf());
        assertEquals(3, dao(FeedEntity.class).countOf());
    }
}
