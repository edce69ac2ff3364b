package com.cyvotia.app841674.image.cache;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.async.AsyncTTLCacheTest.Results;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ImageCacheRefTest extends AppTestCase {

    private static final String URL = "http://localhost:18841/images/thumb3.png";

    private static ImageCache cache() {
        return SystemManager.getInstance().getCacheSystem().getImageCache();
    }

    private int load() {
        final Results<ImageCacheRef> results = new Results<ImageCacheRef>();
        // Requests the image asynchronously and returns the first result code given to the
        // callback.
        cache().get(URL, results);
        settle(new Callable<Boolean>() {
            public Boolean call() { return !results.isEmpty(); }
        });
        return results.get(0);
    }

    @Test
    public void savedImageIsFoundAfterRestartWithoutDownload() {
        int count = backend.getRequestCount("/images/thumb3.png");
        // The image is loaded through the image cache, the systems are destroyed and created
        // again, and the second load must find the saved file instead of downloading.
        SystemManager.getInstance().onCreate(app());
        assertEquals(Result.RESULT_SUCCESS, load());
        SystemManager.getInstance().onDestroy(app());
        SystemManager.getInstance().onCreate(app());
        // The restarted cache already lists the key before any load is made.
        assertEquals(Arrays.asList(URL), cache().getKeys());
        assertEquals(Result.RESULT_SUCCESS_FILE, load());
        // Only one request reaches the backend across both loads.
        assertEquals(count + 1, backend.getRequestCount("/images/thumb3.png"));
    }
}
