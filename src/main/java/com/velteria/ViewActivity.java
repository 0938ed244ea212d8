/*
 * Opens a feed item's link in a WebView, taking the RSSFeed and the index from the same "feed" and
 * "pos" extras that OfflineActivity uses.
 */
package com.velteria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velteria.parser.RSSFeed;

public class ViewActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);

		RSSFeed feed = (RSSFeed) getIntent().getExtras().get("feed");
		int pos = getIntent().getIntExtra("pos", 0);

		WebView webView = findViewById(R.id.webView);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		// pos must be in range, since getItem throws otherwise.
		webView.loadUrl(feed.getItem(pos).getURL());
	}

}
