/*
 * Shows one feed item's title, date and description as text, taking the RSSFeed from the "feed"
 * extra and the index from "pos", which defaults to 0.
 */
package com.velteria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.velteria.parser.RSSFeed;
import com.velteria.parser.RSSItem;

public class OfflineActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);

		RSSFeed feed = (RSSFeed) getIntent().getExtras().get("feed");
		// Needs the extras and an in-range pos. The description's HTML is rendered, so
		// "<b>England</b> won by six wickets." shows as "England won by six wickets.".
		RSSItem item = feed.getItem(getIntent().getIntExtra("pos", 0));

		((TextView) findViewById(R.id.title)).setText(item.getTitle());
		((TextView) findViewById(R.id.date)).setText(item.getDate());
		((TextView) findViewById(R.id.description)).setText(Html.fromHtml(
				item.getDescription(), Html.FROM_HTML_MODE_LEGACY));
	}

}
