/*
 * Tests TTLCache eviction with a stub entry that records when it is removed. Eviction is checked
 * by count and by total bytes in least-recently-used order, and by expiry on get or during a
 * periodic reap. Entry is also used by the async cache test, where its always-failing load and
 * attempt counters matter.
 */
package com.cyvotia.app841674.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.cache.async.IAsyncCacheable;
import com.cyvotia.app841674.event.ICallback;

import java.util.Arrays;

import org.junit.Test;

public class TTLCacheTest extends AppTestCase {

    /** An entry of a given size whose loads always fail. */
    public static class Entry implements IAsyncCacheable<String> {
        public final String key;
        /**
         * loads counts loadData calls and attempts counts incrementAttempts calls; result starts
         * as RESULT_NEW and is read and set by the cache through the interface.
         */
        public int loads, attempts, result = Result.RESULT_NEW;
        public boolean removed;
        private final long size;

        public Entry(String key, long size) {
            this.key = key;
            this.size = size;
        }

        public String getKey() { return key; }
        public boolean onGet(Context c) { return true; }
        public boolean onPut(Context c, String k) { return true; }
        public boolean onRemove(Context c, boolean limit) { removed = true; return true; }
        public long getSizeInBytes(Context c) { return size; }
        /**
         * Always fails with an IO error, so a cache that retries loads can be checked to stop.
         */
        public <T> int loadData(Context c, ICallback<T> cb) { loads++; return Result.RESULT_FAIL_IO_ERROR; }
        public int getAttempts() { return attempts; }
        public int getLastResult() { return result; }
        public void setLastResult(int r) { result = r; }
        public void incrementAttempts() { attempts++; }
        public boolean isDataLoaded(Context c) { return false; }
    }

    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty cache.
     */
    private final TTLCache<String, Entry> cache = new TTLCache<String, Entry>(app(), 4, 3);

    private Entry put(String key, long size) {
        Entry e = new Entry(key, size);
        cache.put(key, e);
        return e;
    }

    @Test
    public void leastRecentlyUsedLeaveFirstOverCountAndBytes() {
        cache.setMaxCapacityBytes(100);
        Entry a = put("a", 10), b = put("b", 10), c = put("c", 10);
        // Getting a makes it the most recent entry, so adding d evicts b, the least recently used,
        // leaving c, a, d from oldest to newest.
        cache.get("a");
        put("d", 10);
        assertTrue(b.removed);
        assertEquals(Arrays.asList("c", "a", "d"), cache.getKeys());
        // With a limit of 100 bytes, c+a+d+e is 120; removing c gives 110 and removing a gives
        // 100, so only d and e remain.
        Entry e = put("e", 90);
        assertTrue(c.removed && a.removed);
        assertEquals(Arrays.asList("d", "e"), cache.getKeys());
        // An entry larger than the whole byte limit is still kept, as the only entry.
        put("f", 500);
        assertEquals(Arrays.asList("f"), cache.getKeys());
        assertTrue(e.removed);
    }

    @Test
    public void expiredEntriesLeaveOnGetAndOnReap() throws Exception {
        cache.setObjectFactory(new ICacheableFactory<String, Entry>() {
            public Entry create(String key) { return new Entry(key, 1); }
        });
        Entry a = new Entry("a", 1), b = new Entry("b", 1), c = new Entry("c", 1);
        // a lives 50 ms; after 80 ms get finds it expired, removes it and the factory makes a new
        // entry, so a different object comes back.
        cache.put("a", a, 50);
        cache.put("b", b);
        Thread.sleep(80);
        assertNotSame(a, cache.get("a"));
        assertTrue(a.removed);
        // With a 50 ms reap cycle, c's 10 ms life has passed after 80 ms, so the get on b triggers
        // a reap that removes c while b, using the default life, stays.
        cache.setReapCycle(50);
        cache.put("c", c, 10);
        Thread.sleep(80);
        cache.get("b");
        assertTrue(c.removed);
        assertFalse(b.removed);
        assertEquals(Arrays.asList("a", "b"), cache.getKeys());
    }
}
