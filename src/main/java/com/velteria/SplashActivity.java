/*
 * Picks the feed the app opens with. A worker thread downloads the first feed when a network is
 * active and saves it if it has items; otherwise it reads back the last saved copy. The result is
 * left in feed, then startListActivity runs on the UI thread and either hands the feed to
 * ListActivity and finishes, or shows a toast and stays.
 */
package com.velteria;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.velteria.parser.DOMParser;
import com.velteria.parser.RSSFeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SplashActivity extends AppCompatActivity {

	// The Java system properties rss.feed1..3 point runs and tests at a stand-in for these sites.
	public String RSSFEEDURL1 = System.getProperty("rss.feed1",
			"https://feeds.bbci.co.uk/sport/cricket/rss.xml");
	public String RSSFEEDURL2 = System.getProperty("rss.feed2",
			"https://news.google.com/rss/search?q=cricket");
	public String RSSFEEDURL3 = System.getProperty("rss.feed3",
			"https://www.espncricinfo.com/rss/content/story/feeds/0.xml");
	/**
	 * Written by the worker thread and read on the UI thread after runOnUiThread posts
	 * startListActivity; null there means neither the download nor the saved copy gave a feed.
	 */
	RSSFeed feed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		final File saved = new File(getFilesDir(), "feed");

		new Thread(new Runnable() {

			@Override
			public void run() {
				// With no active network the download is skipped, and a failed download leaves
				// feed null; either way the saved copy is tried next.
				if (activeNetwork != null) {
					feed = new DOMParser().parseXml(RSSFEEDURL1);
				}

				// The last feed that gave items is kept for offline starts.
				if ((feed != null) && (feed.getItemCount() > 0)) {
					// Overwrites the previous copy, so the file holds the latest feed that had
					// items.
					try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saved))) {
						out.writeObject(feed);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty parsed feed is not null, so it is cleared here; without this, a
					// zero-item feed would reach ListActivity when the saved copy cannot be read.
					feed = null;
					// On a first start there is no file yet; the exception is caught, feed stays
					// null, and the toast follows.
					try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
						feed = (RSSFeed) in.readObject();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startListActivity();
					}
				});
			}
		}).start();
	}

	private void startListActivity() {
		if (feed == null) {
			Toast.makeText(getApplicationContext(),
					"Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG)
					.show();
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("feed", feed);

		Intent intent = new Intent(SplashActivity.this, ListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

}
