/*
 * Passes hand-written RSS and Atom documents to the reader as a byte stream and checks how each
 * entry's url, media links, geo point, link, author and date come out. assertMedia compares seven
 * fields in one call, where null means the field is expected to be unset.
 */
package com.cyvotia.app841674.feed.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class CyvoTiaFeedReaderTest extends AppTestCase {

    /**
     * Declares the media and georss prefixes for both documents; the RSS document adds its own geo
     * prefix.
     */
    private static final String NS = " xmlns:media='http://search.yahoo.com/mrss/' xmlns:georss='http://www.georss.org/georss'";

    private List<Entity> read(String xml) throws Exception {
        Feed feed = new CyvoTiaFeedReader().read("u", new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return feed.getEntries();
    }

    private static void assertMedia(Entity e, String url, String audio, String video, String image, String thumb, String lat, String lng) {
        assertEquals(url, e.getUrl());
        assertEquals(audio, e.getPlayableAudioUrl());
        assertEquals(video, e.getPlayableVideoUrl());
        assertEquals(image, e.getImageUrl());
        assertEquals(thumb, e.getThumbnailUrl());
        assertEquals(lat, e.getGeoPointLat());
        assertEquals(lng, e.getGeoPointLong());
    }

    @Test
    public void rssMediaByTypeAndGeo() throws Exception {
        List<Entity> items = read("<rss" + NS + " xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'><channel><title>T</title>"
                + "<item><guid>g1</guid><enclosure url='a.mp3' type='audio/mpeg'/><media:content url='v.mp4' type='video/mp4'/>"
                + "<media:content url='i.jpg' type='image/jpeg'/><media:thumbnail url='t.png'/><geo:lat>1.5</geo:lat><geo:long>2.5</geo:long></item>"
                + "<item><link>l2</link><enclosure url='e.png' type='image/png'/><media:group><media:content url='m.png' type='image/png'/>"
                + "<media:thumbnail url='t2.png'/></media:group><georss:point>3.5 -4.5</georss:point></item>"
                + "<item><guid>g3</guid><pubDate>soon</pubDate></item></channel></rss>");
        // Item one takes its url from guid, sorts the enclosure and the media:content elements
        // into audio, video and image by their type, and reads lat and long from separate geo
        // elements.
        assertMedia(items.get(0), "g1", "a.mp3", "v.mp4", "i.jpg", "t.png", "1.5", "2.5");
        // The playable type is the video's, even though an audio enclosure also exists.
        assertEquals("video/mp4", items.get(0).getPlayableMediaType());
        // Item two has no guid, so its url is the link. Its image enclosure wins over the
        // media:group image, the thumbnail inside the group is still read, and the georss point is
        // split on the space, keeping the sign.
        assertMedia(items.get(1), "l2", null, null, "e.png", "t2.png", "3.5", "-4.5");
        // A pubDate that cannot be parsed gives null instead of an error.
        assertNull(items.get(2).getPubdate());
    }

    @Test
    public void atomEntryWithEnclosure() throws Exception {
        List<Entity> items = read("<feed xmlns='http://www.w3.org/2005/Atom'" + NS + "><title>A</title><entry><title>E</title><id>id1</id>"
                + "<link rel='enclosure' href='s.mp3' type='audio/mpeg'/><link href='l'/><author><name>N</name></author>"
                + "<georss:point>5 6</georss:point></entry></feed>");
        // In Atom, id becomes the url, a link with rel enclosure gives the audio, and the plain
        // link stays as the link.
        assertMedia(items.get(0), "id1", "s.mp3", null, null, null, "5", "6");
        assertEquals("l", items.get(0).getLink());
        assertEquals("N", items.get(0).getAuthorName());
    }
}
