/*
 * Parses a feed stream into a Feed of Entity items, covering both RSS 2.0 and Atom by choosing
 * element names from the root element's namespace. read builds the whole DOM, finds the channel
 * element (or uses the Atom root itself) and hands each item or entry to readEntity. The children,
 * child and text helpers match only direct children in one exact namespace, so nested elements are
 * found only where a descendant search is used, as for the media elements. setMedia sorts
 * enclosure-like urls into image, audio or video slots by MIME prefix.
 */
package com.cyvotia.app841674.feed.reader;

import com.cyvotia.app841674.feed.FeedReader;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0 and Atom documents with a namespace aware DOM parser.
 */
public class CyvoTiaFeedReader implements FeedReader {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	public Feed read(String url, InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();

		// Atom elements are in the Atom namespace, RSS 2.0 elements in none.
		String ns = root.getNamespaceURI();
		// Any root namespace other than Atom is treated as RSS, and that same namespace is used
		// for every lookup. For a plain RSS 2.0 root it is null, so only un-namespaced children
		// match.
		boolean atom = ATOM.equals(ns);
		Element channel = atom ? root : child(root, ns, "channel");
		if (channel == null) {
			throw new SAXException("No RSS channel or Atom feed in [" + url + "]");
		}

		Feed feed = new Feed();
		feed.setUrl(url);
		feed.setTitle(text(channel, ns, "title"));
		for (Element item : children(channel, ns, atom ? "entry" : "item")) {
			feed.addItem(readEntity(item, ns, atom));
		}
		return feed;
	}

	private Entity readEntity(Element item, String ns, boolean atom) {
		Entity entity = new Entity();
		String id;
		String date;
		entity.setTitle(text(item, ns, "title"));

		if (atom) {
			id = text(item, ns, "id");
			for (Element link : children(item, ns, "link")) {
				String rel = link.getAttribute("rel");
				if (rel.equals("enclosure")) {
					setMedia(entity, link.getAttribute("href"), link.getAttribute("type"));
				} else if (entity.getLink() == null && (rel.length() == 0 || rel.equals("alternate"))) {
					entity.setLink(link.getAttribute("href"));
				}
			}
			entity.setSummary(text(item, ns, "summary"));
			entity.setContent(text(item, ns, "content"));
			date = first(text(item, ns, "published"), text(item, ns, "updated"));
			Element author = child(item, ns, "author");
			entity.setAuthorName(author != null ? text(author, ns, "name") : null);
			Element category = child(item, ns, "category");
			entity.setCategory(category != null ? category.getAttribute("term") : null);
		} else {
			id = text(item, ns, "guid");
			entity.setLink(text(item, ns, "link"));
			entity.setSummary(text(item, ns, "description"));
			entity.setContent(text(item, CONTENT, "encoded"));
			date = text(item, ns, "pubDate");
			entity.setAuthorName(text(item, ns, "author"));
			entity.setCategory(text(item, ns, "category"));
			for (Element enclosure : children(item, ns, "enclosure")) {
				setMedia(entity, enclosure.getAttribute("url"), enclosure.getAttribute("type"));
			}
		}
		// The entity url prefers the id or guid and falls back to the link. For example, an RSS
		// item with no guid but with link L gets url L; if both are missing it stays null.
		entity.setUrl(first(id, entity.getLink()));
		// dc:creator is only a fallback, used when the format's own author field, or a missing
		// Atom author name, gave nothing.
		if (entity.getAuthorName() == null) {
			entity.setAuthorName(text(item, DC, "creator"));
		}
		// dc:date is used the same way, only when no format-specific date was found. With no date
		// at all, pubdate is left unset.
		date = first(date, text(item, DC, "date"));
		if (date != null) {
			entity.setPubdate(DateUtils.parseRSSDate(date));
		}

		// media elements may sit in a media:group, so all descendants are searched
		NodeList thumbnails = item.getElementsByTagNameNS(MEDIA, "thumbnail");
		if (thumbnails.getLength() > 0) {
			entity.setThumbnailUrl(((Element) thumbnails.item(0)).getAttribute("url"));
		}
		NodeList media = item.getElementsByTagNameNS(MEDIA, "content");
		// Each media:content goes through setMedia after the enclosures. Later audio or video urls
		// overwrite earlier ones, while the first image found is kept.
		for (int i = 0; i < media.getLength(); i++) {
			Element content = (Element) media.item(i);
			setMedia(entity, content.getAttribute("url"), content.getAttribute("type"));
		}

		String lat = text(item, GEO, "lat");
		String lng = text(item, GEO, "long");
		String point = text(item, GEORSS, "point");
		// geo lat and long take precedence. georss:point is used only when geo lat is absent, and
		// then it replaces lng as well. For example, point "45.1 -93.2" gives lat "45.1" and lng
		// "-93.2"; a point that does not split into exactly two parts is ignored.
		if (lat == null && point != null) {
			// georss:point is "latitude longitude"
			String[] coords = point.split("\\s+");
			if (coords.length == 2) {
				lat = coords[0];
				lng = coords[1];
			}
		}
		entity.setGeoPointLat(lat);
		entity.setGeoPointLong(lng);
		return entity;
	}

	/**
	 * Files a media url by its MIME type: images as the entity image, audio and video as its
	 * playable media.
	 */
	private void setMedia(Entity entity, String url, String type) {
		if (url.length() == 0) {
			return;
		}
		// A missing type attribute also comes back empty and matches no prefix, so that url is
		// dropped. For example, type "audio/mpeg" sets the audio url and "audio/mpeg" as the media
		// type.
		if (type.startsWith("image/")) {
			if (entity.getImageUrl() == null) {
				entity.setImageUrl(url);
			}
		} else if (type.startsWith("audio/")) {
			entity.setPlayableAudioUrl(url);
			entity.setPlayableMediaType(type);
		} else if (type.startsWith("video/")) {
			entity.setPlayableVideoUrl(url);
			entity.setPlayableMediaType(type);
		}
	}

	private static String first(String a, String b) {
		return (a != null) ? a : b;
	}

	/**
	 * The trimmed text of the first child element with this namespace and name, or null when
	 * there is none or it is empty.
	 */
	private static String text(Element parent, String ns, String name) {
		Element e = child(parent, ns, name);
		if (e == null) {
			return null;
		}
		// getTextContent joins all descendant text, so markup nested inside an element, such as
		// Atom xhtml content, comes back without its tags.
		String text = e.getTextContent().trim();
		return (text.length() > 0) ? text : null;
	}

	private static Element child(Element parent, String ns, String name) {
		List<Element> list = children(parent, ns, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Walks direct children only, in document order. An element matches on local name plus exact
	 * namespace; a null ns matches only elements that have no namespace.
	 */
	private static List<Element> children(Element parent, String ns, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
