/*
 * Checks the live config loader's fallback order: it downloads and saves when allowed, reuses the
 * saved copy while it is young enough, falls back to the saved copy when the server is
 * unreachable, and uses the bundled asset when neither is available.
 */
package com.cyvotia.app841674.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.net.URLDownloader;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

public class LiveJSONConfigLoaderTest extends AppTestCase {

    private static final String PATH = "/config/841674/config.json";

    private String load(String host, long maxLife) throws Exception {
        LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", host, "841674");
        loader.init(app());
        loader.setDownloader(new URLDownloader(app()));
        // A max life of -1 forces a download here, as the rising request count shows, while 60
        // minutes lets the just-saved copy be used without one.
        loader.setMaxLifeMinutes(maxLife);
        return loader.loadConfig(app()).getAppName();
    }

    @Test
    public void usesDownloadElseSavedCopyElseAsset() throws Exception {
        File saved = app().getFileStreamPath("config.json");
        saved.delete();
        int count = backend.getRequestCount(PATH);
        assertEquals("CyvoTia News Live", load("http://localhost:18841", -1));
        assertTrue(saved.exists());
        assertEquals(count + 1, backend.getRequestCount(PATH));
        assertEquals("CyvoTia News Live", load("http://localhost:18841", 60));
        assertEquals(count + 1, backend.getRequestCount(PATH));

        // Binding port 0 takes a free port, and closing the socket leaves nothing listening, so
        // connections there are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        String deadHost = "http://localhost:" + socket.getLocalPort();
        assertEquals("CyvoTia News Live", load(deadHost, -1));
        saved.delete();
        assertEquals("CyvoTia News", load(deadHost, -1));
    }
}
