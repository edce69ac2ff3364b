/*
 * Checks the Socialize setup and CyvoTiaEntityLoader against a backend whose config turns
 * Socialize on. Before the class, serveSocializeConfig copies the stub feed and a patched config
 * into target/socialize-backend and restarts the shared backend over that directory, so each
 * startMain in this class reads the enabled config. The test then reads socialize.properties,
 * written during the launch, and checks that the pre-init config names the loader. Last it drives
 * the loader: canLoad must refuse an entity with no feed URL, another feed's URL or an unstored
 * key, and loadEntity must open WebViewActivity showing the stored entry. entity() builds these
 * entities from a key and feed URL.
 */
package com.cyvotia.app841674.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.activity.WebViewActivity;
import com.cyvotia.backend.BackendServer;
import com.socialize.ConfigUtils;
import com.socialize.entity.Entity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SocializeUtilsTest extends AppTestCase {

    private static final String NEWS = "http://localhost:18841/feeds/news.xml";
    private static final String ENTRY = "http://localhost:18841/news/harbour-festival";

    /** Serves the backend's news feed and its live config with Socialize enabled and credentials set. */
    @BeforeClass
    public static void serveSocializeConfig() throws Exception {
        File data = new File("target/socialize-backend");
        File config = new File(data, "config/841674/config.json");
        File feed = new File(data, "feeds/news.xml");
        config.getParentFile().mkdirs();
        feed.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/data/feeds/news.xml").toPath(), feed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The replacements match exact text, so spacing that differs in the stub leaves a value
        // unchanged; the assert below catches that for the enabled flag, and the property asserts
        // later catch it for the key and secret.
        String json = new String(Files.readAllBytes(new File("stubs/backend/data", "config/841674/config.json").toPath()), "UTF-8")
                .replace("\"socializeEnabled\": false", "\"socializeEnabled\": true")
                .replace("\"socializeConsumerKey\": \"\"", "\"socializeConsumerKey\": \"ckey\"")
                .replace("\"socializeConsumerSecret\": \"\"", "\"socializeConsumerSecret\": \"csecret\"");
        assertTrue(json.contains("\"socializeEnabled\": true"));
        Files.write(config.toPath(), json.getBytes("UTF-8"));
        // Stopped first because the new server binds the same port 18841.
        backend.stop();
        backend = new BackendServer(18841, data);
        backend.start();
    }

    @Test
    public void enabledSetUpWritesPropertiesAndLoaderOpensStoredEntry() throws Exception {
        MainActivity main = startMain();
        Properties props = new Properties();
        // The file lives in the app's private files directory and is written during the launch by
        // startMain.
        FileInputStream in = new FileInputStream(main.getFileStreamPath("socialize.properties"));
        props.load(in);
        in.close();
        assertEquals("ckey", props.getProperty("socialize.consumer.key"));
        assertEquals("csecret", props.getProperty("socialize.consumer.secret"));
        // The facebook key is left out entirely rather than written with an empty value.
        assertFalse(props.containsKey("facebook.app.id"));
        assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));
        // a later launch, with the file already written, sets the pre-init config again
        ConfigUtils.getPreInitConfig().setProperty("socialize.entity.loader", null);
        // Called directly, with the properties file already in place, as on a later launch.
        SocializeUtils.init(main);
        assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));

        CyvoTiaEntityLoader loader = new CyvoTiaEntityLoader();
        assertFalse(loader.canLoad(main, entity(ENTRY, null)));
        assertFalse(loader.canLoad(main, entity(ENTRY, "http://localhost:18841/feeds/other.xml")));
        // Same feed and host, but this key was never stored from the feed, so it is refused.
        assertFalse(loader.canLoad(main, entity("http://localhost:18841/news/gone", NEWS)));
        Entity stored = entity(ENTRY, NEWS);
        assertTrue(loader.canLoad(main, stored));
        loader.loadEntity(main, stored);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = start(Robolectric.buildActivity(WebViewActivity.class, intent));
        // The entry's page is given to the WebView as data with a base URL, not loaded from a URL.
        String html = shadowOf((WebView) web.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        // The HTML is the failure message, so a failed assert shows the page that was produced.
        assertTrue(html, html.contains("Harbour festival opens") && html.contains("showmap://entry"));
    }

    private static Entity entity(String key, String feedUrl) {
        Entity entity = Entity.newInstance(key, "Harbour festival opens");
        // The feed URL travels in the entity's meta data; null leaves the entity without one.
        entity.setMetaData(feedUrl);
        return entity;
    }
}
