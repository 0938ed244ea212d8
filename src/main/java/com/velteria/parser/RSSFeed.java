/*
 * Holds a feed's items as an ordered, serializable list, which SplashActivity writes to a file and
 * the activities pass in intent extras.
 */
package com.velteria.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<RSSItem> itemList = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		itemList.add(item);
	}

	public RSSItem getItem(int location) {
		return itemList.get(location);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public void removeItem(RSSItem item) {
		// Removes the first equal item; RSSItem does not override equals, so this matches by
		// identity.
		itemList.remove(item);
	}

	public void shuffleList() {
		Collections.shuffle(itemList);
	}

}
