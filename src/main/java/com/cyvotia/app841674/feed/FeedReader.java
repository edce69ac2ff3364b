/*
 * Declares the one parsing step that turns a stream of feed markup, together with the url it came
 * from, into a Feed model.
 */
package com.cyvotia.app841674.feed;

import com.cyvotia.app841674.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses a feed document into a {@link Feed}. The stream stays open; the caller owns it.
 */
public interface FeedReader {
    Feed read(String url, InputStream in) throws ParserConfigurationException, SAXException, IOException;
}
