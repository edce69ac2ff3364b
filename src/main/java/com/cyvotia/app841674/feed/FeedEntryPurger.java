/*
 * Keeps only the newest stored feed entries. It reads every entry url ordered by publication date
 * and passes the surplus to FeedManager.deleteEntries, which also removes their join rows.
 */
package com.cyvotia.app841674.feed;

import android.content.Context;

import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.orm.SingletonOpenHelperManager;
import com.cyvotia.app841674.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes stored entries beyond the newest ones, together with their join rows.
 */
public class FeedEntryPurger {

    private OrmLiteSqliteOpenHelper helper;

    public FeedEntryPurger(Context context) {
        helper = SingletonOpenHelperManager.getInstance().getHelper(context);
    }

    public void purge(int max) throws SQLException {
        Dao<Entity, String> dao = helper.getDao(Entity.class);
        // Only the url column is loaded, which is enough to pick the surplus. Descending pubdate
        // puts the newest first; SQLite sorts entries without a date last, so they are the first
        // to go.
        List<Entity> entities = dao.queryBuilder().selectColumns("url").orderBy("pubdate", false).query();
        if (entities.size() > max) {
            List<String> urls = new ArrayList<String>();
            // With 120 entries and max 100, the 20 oldest are deleted. max must not be negative,
            // because subList would then throw.
            for (Entity entity : entities.subList(max, entities.size())) {
                urls.add(entity.getUrl());
            }
            FeedManager.getInstance().deleteEntries(urls);
            LogSystem.getLogger().info("Purged " + urls.size() + " feed entries");
        }
    }
}
