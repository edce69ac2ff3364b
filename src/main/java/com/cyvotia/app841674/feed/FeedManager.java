/*
 * Singleton that owns feed persistence through ORMLite DAOs from the ORM system's helper. Feed
 * rows are found by url, Entity rows are keyed by url, and FeedEntity join rows link the two by
 * feed_id and entity_id. updateFeed downloads a feed through the feed system's provider, creates
 * or updates its row, and hands the entries to FeedEntityMerger, which creates, updates or deletes
 * Entity rows and keeps the joins in step. updateFeedAsync runs updateFeed in an AsyncTask and
 * reports to a FeedLoadCallBack. loadFeed and loadAlbum show the loading view and ask the feed
 * store for the feed.
 */
package com.cyvotia.app841674.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.CyvoTiaException;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.callback.FeedLoadCallBack;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.feed.components.FeedEntity;
import com.cyvotia.app841674.feed.provider.FeedProviderResult;
import com.cyvotia.app841674.orm.EntityMerger;
import com.cyvotia.app841674.orm.MergeResult;
import com.cyvotia.app841674.provider.SimpleUrlProvidable;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.systems.ViewSystem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Keeps feeds and their entries in the database, and starts the loads that show them.
 */
public final class FeedManager {

    private static final FeedManager instance = new FeedManager();

    private FeedManager() {
    }

    public static FeedManager getInstance() {
        return instance;
    }

    private <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        // A fresh DAO lookup on every call; every database access in this class goes through it.
        return SystemManager.getInstance().getORMSystem().getHelper().getDao(clazz);
    }

    public Feed loadFeedByUrl(String url) throws SQLException {
        Dao<Feed, Integer> dao = getDao(Feed.class);
        QueryBuilder<Feed, Integer> query = dao.queryBuilder();
        // SelectArg binds the url as a statement parameter instead of inlining it in the SQL.
        query.where().eq("url", new SelectArg(url));
        // queryForFirst returns null when no feed has this url.
        return dao.queryForFirst(query.prepare());
    }

    /**
     * The feed's entries, newest first.
     */
    public List<Entity> loadByFeed(Feed feed) throws SQLException {
        Dao<Entity, String> entityDao = getDao(Entity.class);
        QueryBuilder<Entity, String> query = entityDao.queryBuilder();
        // The entryUrlsOf query is used as a subquery, so the join rows and the entries are read
        // in one statement.
        query.orderBy("pubdate", false).where().in("url", entryUrlsOf(feed));
        return query.query();
    }

    public Entity loadEntryByUrl(String url) throws SQLException {
        Dao<Entity, String> dao = getDao(Entity.class);
        // The url is the Entity id, so this returns null when no entry has that url.
        return dao.queryForId(url);
    }

    private QueryBuilder<FeedEntity, Integer> entryUrlsOf(Feed feed) throws SQLException {
        Dao<FeedEntity, Integer> dao = getDao(FeedEntity.class);
        QueryBuilder<FeedEntity, Integer> query = dao.queryBuilder();
        // Selecting only entity_id lets the query serve as an IN subquery; when it is run
        // directly, each result's entity has only its id, the url, filled in.
        query.selectColumns("entity_id").where().eq("feed_id", new SelectArg(feed.getId()));
        return query;
    }

    /**
     * Deletes the entries with these urls and their join rows, returning how many entries went.
     */
    int deleteEntries(Collection<String> urls) throws SQLException {
        Dao<FeedEntity, Integer> feedEntityDao = getDao(FeedEntity.class);
        List<SelectArg> args = new ArrayList<SelectArg>();
        for (String url : urls) {
            args.add(new SelectArg(url));
        }
        DeleteBuilder<FeedEntity, Integer> joins = feedEntityDao.deleteBuilder();
        // Join rows are matched by entity_id alone, so an entry's links to every feed are removed,
        // not just one feed's. They are deleted before the entries themselves.
        joins.where().in("entity_id", args);
        feedEntityDao.delete(joins.prepare());
        Dao<Entity, String> entityDao = getDao(Entity.class);
        // Returns the number of Entity rows deleted; urls that were not stored add nothing to it.
        return entityDao.deleteIds(urls);
    }

    /**
     * Downloads the feed and stores it: the feed row by url, its entries merged into the stored
     * ones. Returns the provider's result, carrying the stored feed when the download succeeded.
     */
    public synchronized FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback)
            throws SQLException {
        // The callback is passed to both the download and the merge. The method is synchronized,
        // so two updates cannot both miss the stored row and each create one.
        FeedProviderResult result = SystemManager.getInstance().getFeedSystem().getProvider()
                .getData(context, new SimpleUrlProvidable(url), callback);
        Feed feed = result.getData();
        // A null feed means the download returned no data, and the result is returned without
        // touching the database.
        if (feed != null) {
            Dao<Feed, Integer> feedDao = getDao(Feed.class);
            Feed stored = loadFeedByUrl(url);
            feed.setLastUpdated(new Date());
            // Feeds are matched by url, not by the downloaded id. A new url creates a row; a known
            // one takes the stored id, so update overwrites that row.
            if (stored == null) {
                feedDao.create(feed);
            } else {
                feed.setId(stored.getId());
                feedDao.update(feed);
            }

            List<Entity> entries = feed.getEntries();
            MergeResult merged = new FeedEntityMerger(feed).merge(
                    entries != null ? entries : new LinkedList<Entity>(), callback);
            LogSystem.getLogger().info("Feed [" + url + "] stored: " + merged.created + " created, "
                    + merged.updated + " updated, " + merged.deleted + " deleted");
        }
        return result;
    }

    public void loadFeed(BaseActivity source, String url, String section, boolean addToHistory) {
        // Same as loadAlbum apart from the target view id and the message code passed to
        // FeedLoadCallBack.
        load(source, url, section, R.id.feedview, 10001, addToHistory);
    }

    public void loadAlbum(BaseActivity source, String url, String section, boolean addToHistory) {
        load(source, url, section, R.id.albumview, 10003, addToHistory);
    }

    private void load(BaseActivity source, String url, String section, int viewId, int loadedMessage,
            boolean addToHistory) {
        // The loading view is shown first. FeedLoadCallBack receives the target view, R.id.slider
        // and the message codes to use when the store answers.
        SystemManager.getInstance().getViewSystem().showView(ViewSystem.LOADING);
        SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url,
                new FeedLoadCallBack(source, url, section, viewId, R.id.slider, loadedMessage, 10006, addToHistory));
    }

    /**
     * Runs updateFeed off the UI thread. A stored feed goes to the callback's completion calls,
     * anything else to its onError.
     */
    public void updateFeedAsync(final BaseActivity source, final String url, final FeedLoadCallBack callback) {
        // The Integer carries the provider's result code to onPostExecute. feed and error are
        // fields because doInBackground can return only one value.
        new AsyncTask<Void, Void, Integer>() {
            private Feed feed;
            private Exception error;

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    FeedProviderResult result = updateFeed(source, url, callback);
                    feed = result.getData();
                    if (feed != null) {
                        // onCompleteImmediate runs on the background thread, before onCompleteUI
                        // runs on the UI thread.
                        callback.onCompleteImmediate(feed, result.getResult());
                    }
                    return result.getResult();
                } catch (Exception e) {
                    error = e;
                    // Any exception, including a SQLException, is kept for onError, with
                    // RESULT_FAIL_INTERNAL_ERROR as the code.
                    return Result.RESULT_FAIL_INTERNAL_ERROR;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (feed != null) {
                    callback.onCompleteUI(feed, result);
                } else {
                    // A download with neither data nor an exception gets a generic
                    // CyvoTiaException naming the url.
                    callback.onError(error != null ? error
                            : new CyvoTiaException("Update of feed [" + url + "] failed"), result);
                }
            }
        }.execute();
    }

    /**
     * Merges downloaded entries into those stored for one feed, keeping the join rows in step.
     */
    private final class FeedEntityMerger extends EntityMerger<Entity, String> {
        private final Feed feed;
        private final Dao<Entity, String> entityDao;
        private final Dao<FeedEntity, Integer> feedEntityDao;
        /** urls of the entries joined to the feed before the merge */
        private final Set<String> joined = new HashSet<String>();

        FeedEntityMerger(Feed feed) throws SQLException {
            this.feed = feed;
            entityDao = getDao(Entity.class);
            feedEntityDao = getDao(FeedEntity.class);
            // Filled once, before the merge starts. Because entryUrlsOf selects only entity_id,
            // each result's entity has just its url set.
            for (FeedEntity join : entryUrlsOf(feed).query()) {
                joined.add(join.getEntity().getUrl());
            }
        }

        @Override
        public Collection<String> getAllIdentifiers() {
            // A copy, so whatever the caller does with it leaves joined unchanged.
            return new HashSet<String>(joined);
        }

        /**
         * Entries already stored, for this feed or another, are updated rather than created,
         * since the url is the key.
         */
        @Override
        public Collection<String> getMatchingIdentifiers(Collection<Entity> externalData) {
            List<String> ids = new ArrayList<String>();
            try {
                for (Entity entity : externalData) {
                    // One id lookup per entry; a SQLException stops the loop and returns the urls
                    // found so far.
                    if (entityDao.queryForId(entity.getUrl()) != null) {
                        ids.add(entity.getUrl());
                    }
                }
            } catch (SQLException e) {
                ErrorHandler.handleException(e);
            }
            return ids;
        }

        @Override
        public boolean delete(String identifier) {
            // True when at least one Entity row was deleted.
            return delete(Collections.singletonList(identifier)) > 0;
        }

        @Override
        public int delete(Collection<String> identifiers) {
            try {
                return deleteEntries(identifiers);
            } catch (SQLException e) {
                ErrorHandler.handleException(e);
                // On a SQLException, zero is reported.
                return 0;
            }
        }

        @Override
        public int update(Collection<Entity> itemsToUpdate) {
            int count = 0;
            try {
                for (Entity entity : itemsToUpdate) {
                    count += entityDao.update(entity);
                    // An entry first stored through another feed gets a join row to this feed as
                    // well; an entry already joined keeps its single row.
                    if (!joined.contains(entity.getUrl())) {
                        feedEntityDao.create(new FeedEntity(feed, entity));
                    }
                }
            } catch (SQLException e) {
                // A failure stops the loop, and the count covers only the rows updated before it.
                ErrorHandler.handleException(e);
            }
            return count;
        }

        @Override
        public int create(Collection<Entity> entities) {
            int count = 0;
            try {
                for (Entity entity : entities) {
                    count += entityDao.create(entity);
                    // Each new entry gets its join row right after it is created. A failure stops
                    // the loop, and the count covers only the entries created before it.
                    feedEntityDao.create(new FeedEntity(feed, entity));
                }
            } catch (SQLException e) {
                ErrorHandler.handleException(e);
            }
            return count;
        }
    }
}
