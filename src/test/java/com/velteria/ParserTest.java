/*
 * Tests DOMParser against a served feed and failing inputs, and RSSFeed's shuffle and remove, as
 * plain JUnit, since neither class uses Android.
 */
package com.velteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.velteria.parser.DOMParser;
import com.velteria.parser.RSSFeed;
import com.velteria.parser.RSSItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParserTest {

	@Test
	public void servedFeedGivesEachItemInOrder() throws Exception {
		RSSFeed feed = new DOMParser().parseXml(FeedServer.url("bbc.xml"));

		assertEquals(2, feed.getItemCount());
		RSSItem first = feed.getItem(0);
		assertEquals("BBC: England win the first Test", first.getTitle());
		assertEquals("https://www.bbc.co.uk/sport/cricket/1", first.getURL());
		assertEquals("Tue, 15 Dec 2026 09:00:00 GMT", first.getDate());
		// The description is kept as raw text with its tags; rendering happens in OfflineActivity.
		assertEquals("<b>England</b> won by six wickets.", first.getDescription());
		// The image comes from the url attribute of the item's media:thumbnail element.
		assertEquals("http://127.0.0.1:8000/bbc.png", first.getImage());
		RSSItem second = feed.getItem(1);
		assertEquals("BBC: Rain stops play at Lord's", second.getTitle());
		assertEquals("https://www.bbc.co.uk/sport/cricket/2", second.getURL());
		assertEquals("Mon, 14 Dec 2026 17:30:00 GMT", second.getDate());
		assertEquals("No play was possible after lunch.", second.getDescription());
	}

	@Test
	public void failedDownloadOrDocumentThatIsNotXmlGivesNull() throws Exception {
		// An unreachable url and a served PNG both end in a caught exception and give null.
		assertNull(new DOMParser().parseXml("http://127.0.0.1:1/rss.xml"));
		assertNull(new DOMParser().parseXml(FeedServer.url("bbc.png")));
	}

	@Test
	public void shuffleKeepsTheItemsInAnotherOrderAndRemoveDropsOne() {
		RSSFeed feed = new RSSFeed();
		List<RSSItem> items = new ArrayList<RSSItem>();
		// With twenty items, a shuffle leaves the order unchanged with a chance of 1 in 20!, so
		// assertNotEquals passes in practice.
		for (int i = 0; i < 20; i++) {
			RSSItem item = new RSSItem();
			feed.addItem(item);
			items.add(item);
		}

		feed.shuffleList();
		List<RSSItem> shuffled = new ArrayList<RSSItem>();
		for (int i = 0; i < feed.getItemCount(); i++) {
			shuffled.add(feed.getItem(i));
		}
		// RSSItem lacks equals and hashCode, so the sets compare the same instances.
		assertEquals(new HashSet<RSSItem>(items), new HashSet<RSSItem>(shuffled));
		assertNotEquals(items, shuffled);

		// Removing index 3 shifts each later item down one place: old index 4 becomes 3, and the
		// count drops to 19.
		feed.removeItem(shuffled.get(3));
		assertEquals(19, feed.getItemCount());
		assertEquals(shuffled.get(4), feed.getItem(3));
	}

}
