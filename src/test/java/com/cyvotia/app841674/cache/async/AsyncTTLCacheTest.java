/*
 * Checks that AsyncTTLCache stops calling loadData on an entry that keeps failing, using a
 * recording callback to collect the result code of each request.
 */
package com.cyvotia.app841674.cache.async;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.cache.ICacheableFactory;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.TTLCacheTest.Entry;
import com.cyvotia.app841674.event.ICallback;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

public class AsyncTTLCacheTest extends AppTestCase {

    /** Records the results handed to onCompleteUI. */
    public static class Results<T> extends ArrayList<Integer> implements ICallback<T> {
        public void onCompleteImmediate(T data, Integer id) {}
        public void onCompleteUI(T data, Integer id) { add(id); }
        public void onError(Exception e, Integer id) {}
        public void onMessage(String message) {}
    }

    @Test
    public void failingEntryIsNotLoadedPastMaxAttempts() {
        AsyncTTLCache<String, Entry> cache = new AsyncTTLCache<String, Entry>(app());
        cache.setObjectFactory(new ICacheableFactory<String, Entry>() {
            public Entry create(String key) { return new Entry(key, 1); }
        });
        cache.setMaxAttempts(2);
        cache.init(app());
        final Results<Entry> results = new Results<Entry>();
        // Each round waits for its own result before the next request, so the requests never
        // overlap.
        for (int i = 1; i <= 4; i++) {
            cache.get("k", results);
            final int n = i;
            settle(new Callable<Boolean>() {
                public Boolean call() { return results.size() == n; }
            });
        }
        Entry entry = cache.get("k");
        // With max attempts set to 2, four requests give three loadData calls, and the fourth
        // request still reports the stored IO error.
        assertEquals(3, entry.loads);
        assertEquals(Result.RESULT_FAIL_IO_ERROR, (int) results.get(3));
        cache.destroy(app());
    }
}
