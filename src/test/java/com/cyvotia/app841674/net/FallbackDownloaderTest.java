/*
 * Checks how FallbackDownloader moves from a primary to a secondary downloader, and the size and
 * timeout limits of URLDownloader. Each test runs against a JDK HttpServer that is started on a
 * free port before the test and stopped after it. The handler counts every request in hits, so
 * get() resets the counter, downloads into a buffer and asserts both the bytes written and the
 * requests that reached the server. A count of 2 shows that the primary's request was followed by
 * the secondary's; a count of 1 shows that the secondary was never tried.
 */
package com.cyvotia.app841674.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.event.IMessageCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Against a server answering /fixed (with length), /chunked (no length) and 404 otherwise, 100 bytes each. */
public class FallbackDownloaderTest extends AppTestCase {

    /**
     * Atomic because the server's handler threads increment it while the test thread resets and
     * reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                hits.incrementAndGet();
                String path = x.getRequestURI().getPath();
                boolean fixed = path.equals("/fixed"), found = fixed || path.equals("/chunked");
                // The length argument of sendResponseHeaders picks the body framing: 100 gives a
                // fixed Content-Length, 0 a chunked body with no length, and -1 no body, as for
                // the 404 on /missing.
                x.sendResponseHeaders(found ? 200 : 404, fixed ? 100 : found ? 0 : -1);
                if (found) {
                    x.getResponseBody().write(new byte[100]);
                }
                // Closing the exchange ends the response, which also terminates the chunked body.
                x.close();
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private int get(IDownloader downloader, String path, int bytes, int hitCount) {
        // Reset so that the count covers only this download.
        hits.set(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int result = downloader.get(base + path, out, null);
        assertEquals(bytes, out.size());
        assertEquals(hitCount, hits.get());
        return result;
    }

    @Test
    public void fallsBackOnFailuresButNotOnTooLarge() {
        SystemManager.getInstance().onCreate(app());
        HttpClientDownloader http = new HttpClientDownloader(app());
        URLDownloader url = new URLDownloader(app());
        FallbackDownloader downloader = new FallbackDownloader(http, url);
        downloader.init(app());
        assertEquals(Result.RESULT_SUCCESS, get(downloader, "/fixed", 100, 1));
        // All 100 bytes arrive but with two requests, so the primary did not complete a body of
        // undeclared length and the secondary fetched it again, without the buffer holding the
        // bytes twice.
        assertEquals(Result.RESULT_SUCCESS, get(downloader, "/chunked", 100, 2));
        // A 404 is tried by both downloaders and ends as not found with nothing written.
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, get(downloader, "/missing", 0, 2));
        http.setMaxDataSizeBytes(99);
        // With the primary's limit at 99, the declared length of 100 fails as too large after one
        // request: this failure does not pass to the secondary.
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, get(downloader, "/fixed", 0, 1));
        downloader.destroy(app());

        // a primary cut off mid-stream leaves none of its bytes before the secondary's
        AbstractDownloader cut = new AbstractDownloader(app()) {
            public void init(Context c) {}
            public void destroy(Context c) {}
            public GetResult get(String uri, IMessageCallback callback) {
                GetResult result = new GetResult();
                result.result = Result.RESULT_SUCCESS;
                result.stream = new FilterInputStream(new ByteArrayInputStream(new byte[50])) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        if (n < 0) {
                            throw new IOException("connection reset");
                        }
                        return n;
                    }
                };
                return result;
            }
        };
        // The buffer holds 100 bytes, not 150, so the primary's partial 50 bytes were dropped
        // before the secondary's full body; the single request is the secondary's, as cut never
        // contacts the server.
        assertEquals(Result.RESULT_SUCCESS, get(new FallbackDownloader(cut, url), "/fixed", 100, 1));
    }

    @Test
    public void dataOverMaxSizeIsTooLarge() throws IOException {
        URLDownloader url = new URLDownloader(app());
        // A limit equal to the body size of 100 still succeeds and 99 fails, so the limit includes
        // its own value.
        url.setMaxDataSizeBytes(100);
        assertEquals(Result.RESULT_SUCCESS, get(url, "/fixed", 100, 1));
        url.setMaxDataSizeBytes(99);
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, get(url, "/fixed", 0, 1));

        // a server that never answers is given up at the read timeout
        ServerSocket silent = new ServerSocket(0);
        try {
            url.setReadTimeout(300);
            // With a read timeout of 300 ms, the silent server gives an IO error rather than a
            // blocked test.
            assertEquals(Result.RESULT_FAIL_IO_ERROR, url.get("http://localhost:" + silent.getLocalPort() + "/", new ByteArrayOutputStream(), null));
        } finally {
            silent.close();
        }
    }
}
