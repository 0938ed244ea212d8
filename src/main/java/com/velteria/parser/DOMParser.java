package com.velteria.parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class DOMParser {

	/**
	 * Downloads the RSS 2.0 document at xml and returns one RSSItem for each item element, in the
	 * document's order. A failed download or a document that is not XML gives null.
	 */
	public RSSFeed parseXml(String xml) {
		RSSFeed feed = new RSSFeed();

		try (InputStream in = new URL(xml).openStream()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList items = doc.getElementsByTagName("item");

			for (int i = 0; i < items.getLength(); i++) {
				Element element = (Element) items.item(i);
				RSSItem item = new RSSItem();
				item.setTitle(text(element, "title"));
				item.setURL(text(element, "link"));
				item.setDate(text(element, "pubDate"));
				item.setDescription(text(element, "description"));

				NodeList thumbs = element.getElementsByTagName("media:thumbnail");
				if (thumbs.getLength() > 0) {
					item.setImage(((Element) thumbs.item(0)).getAttribute("url"));
				}
				feed.addItem(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return feed;
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
	}

}
