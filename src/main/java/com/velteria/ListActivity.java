/*
 * Shows a news list built from an RSSFeed that arrives as the serializable "feed" extra of the
 * launching intent, and reacts to taps, long presses and menu actions on it. The feed field is the
 * one shared state: CustomListAdapter reads it for every row, click and menu handlers pass it on
 * to other activities, and reload actions parse a new feed on a worker thread, then swap it in and
 * rebind the list on the UI thread. The three OnTop flags hold which step of a three-step reload
 * cycle comes next. onCreate also schedules a repeating broadcast alarm and loads an interstitial
 * ad that some actions show.
 */
package com.velteria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velteria.image.ImageLoader;
import com.velteria.parser.DOMParser;
import com.velteria.parser.RSSFeed;
import com.velteria.parser.RSSItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Whether the device had a network when onCreate ran decides, for the life of this activity,
 * whether a row tap opens ViewActivity or OfflineActivity; that choice is not checked again later.
 */
public class ListActivity extends AppCompatActivity {

	ListView lv;
	CustomListAdapter adapter;
	public static String titleforNotification = "Check out the latest Cricket News";
	/**
	 * Current feed behind the list; it is only read or replaced on the UI thread, so the adapter
	 * and handlers always see one consistent object.
	 */
	RSSFeed feed;
	ArrayList<String> links = new ArrayList<String>();
	String onlyUrl = "www.huffingtonpost.com";
	/**
	 * Menu.FIRST is 1, so these item ids run from 1 to 5 and are used both when the items are
	 * added in onCreateOptionsMenu and when they are matched in onOptionsItemSelected.
	 */
	private static final int OFFLINE = Menu.FIRST;
	private static final int INFO = Menu.FIRST + 1;
	private static final int SHUFFLE = Menu.FIRST + 2;
	private static final int LATEST = Menu.FIRST + 3;
	private static final int RELOAD = Menu.FIRST + 4;


	Intent myIntent;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	/**
	 * The three feed URLs, copied in onCreate from a SplashActivity instance and read later by the
	 * worker threads.
	 */
	String feedLink1;
	String feedLink2;
	String feedLink;
	/**
	 * Exactly one of these three flags is true at a time: onCreate starts with bbcOnTop, and each
	 * latest-news action moves the cycle one step on.
	 */
	Boolean sOnTop;
	Boolean gOnTop;
	Boolean bbcOnTop;
	/**
	 * Interstitial ad that is loaded in onCreate, shown by showInterstitial and loaded again each
	 * time it is closed.
	 */
	InterstitialAd mInterstitialAd;

	/**
	 * These static fields are computed once, when the class loads, so they hold that moment's
	 * date, not the time of each launch. The day part "dd-MM-yyyy" is 10 characters, so loadRight
	 * is 10: loadDay is the text before the comma and loadTime the text after it.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat(
			"dd-MM-yyyy,HH:mm:ss a", Locale.getDefault());
	private static final String loadDate = df.format(Calendar.getInstance()
			.getTime());
	private static final int loadLeft = 0;
	private static final int loadRight = loadDate.indexOf(",");
	private static final String loadTime = loadDate.substring(loadRight + 1);
	private static final String loadDay = loadDate.substring(loadLeft, loadRight);

	/**
	 * Name of the private SharedPreferences file that setPreference writes to.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything after setContentView runs in one try block, so an exception in any step, such
		// as a missing "feed" extra, skips the remaining setup instead of ending the app.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_list);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		try {
			Calendar timefornotification = Calendar.getInstance();
			// The alarm time is today at 14:30:00; seconds are zeroed so the trigger time lands
			// exactly on the minute.
			timefornotification.set(Calendar.HOUR_OF_DAY, 14);
			timefornotification.set(Calendar.MINUTE, 30);
			timefornotification.set(Calendar.SECOND, 0);

			// Two days is 2 × 86,400,000 = 172,800,000 ms between alarms.
			long alarmLengthMillis = AlarmManager.INTERVAL_DAY * 2;

			// One day is added to today's 14:30, so the first alarm fires tomorrow at 14:30
			// whatever the current time is, even if today's 14:30 has not yet passed.
			long alarmTime = timefornotification.getTimeInMillis()
					+ AlarmManager.INTERVAL_DAY;

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when no network is active, which picks the offline
			// branch below.
			if (activeNetwork != null) {
				feedLink = new SplashActivity().RSSFEEDURL1;
				feedLink1 = new SplashActivity().RSSFEEDURL2;
				feedLink2 = new SplashActivity().RSSFEEDURL3;
				Bundle extras = getIntent().getExtras();
				// The feed is taken from the intent extras; extras being null here throws and is
				// caught by the outer catch.
				feed = (RSSFeed) extras.get("feed");
				bbcOnTop = true;
				gOnTop = false;
				sOnTop = false;
				// The first item's title replaces the static notification text and, only in this
				// online branch, is saved under the "title" key.
				titleforNotification = feed.getItem(0).getTitle();

				if (titleforNotification != null) {
					setPreference(getApplicationContext(),
							titleforNotification, "title");

				}

				lv = findViewById(R.id.listView);
				registerForContextMenu(lv);

				// Layout for fading edges
				lv.setVerticalFadingEdgeEnabled(true);

				adapter = new CustomListAdapter(this);
				lv.setAdapter(adapter);
				// A row tap opens ViewActivity with the whole feed and the tapped row index, which
				// matches the feed index because getItem and getItemId return the position itself.
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						int pos = arg2;

						Bundle bundle = new Bundle();
						bundle.putSerializable("feed", feed);

						Intent intent = new Intent(ListActivity.this,
								ViewActivity.class);
						intent.putExtras(bundle);
						// The "key" extra is 1 here and 100 on the offline paths, so receivers can
						// tell which path started them.
						intent.putExtra("key", 1);
						intent.putExtra("pos", pos);

						startActivity(intent);

					}
				});

			} else {
				// Offline branch: the same setup as above, but the title is not saved to
				// preferences and taps go to OfflineActivity.
				feedLink = new SplashActivity().RSSFEEDURL1;
				feedLink1 = new SplashActivity().RSSFEEDURL2;
				feedLink2 = new SplashActivity().RSSFEEDURL3;
				Bundle extras = getIntent().getExtras();
				feed = (RSSFeed) extras.get("feed");
				titleforNotification = feed.getItem(0).getTitle();
				bbcOnTop = true;
				gOnTop = false;
				sOnTop = false;

				// Layout for listView
				lv = findViewById(R.id.listView);
				registerForContextMenu(lv);

				// Layout for fading edges
				lv.setVerticalFadingEdgeEnabled(true);

				adapter = new CustomListAdapter(this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						int pos = arg2;

						Bundle bundle = new Bundle();
						bundle.putSerializable("feed", feed);

						Intent intent = new Intent(ListActivity.this,
								OfflineActivity.class);
						intent.putExtras(bundle);
						// "pos" is the tapped row; OfflineActivity gets the same feed and index as
						// ViewActivity would online.
						intent.putExtra("key", 100);
						intent.putExtra("pos", pos);

						startActivity(intent);

					}
				});

			}

			// Schedule default alarm
			myIntent = new Intent(ListActivity.this, MyReceiver.class);
			// Request code 0 and the same MyReceiver intent give back a matching PendingIntent
			// each time, so cancel removes the alarm set by an earlier onCreate and only one
			// repeating alarm stays scheduled. AlarmManager.RTC does not wake a sleeping device;
			// the alarm is delivered once the device wakes.
			pendingIntent = PendingIntent.getBroadcast(ListActivity.this, 0,
					myIntent, 0);

			AlarmManager alarmManager = (AlarmManager) ListActivity.this
					.getSystemService(Context.ALARM_SERVICE);
			// After cancelling any earlier alarm, a new repeating one is set for the first trigger
			// and interval computed above.
			alarmManager.cancel(pendingIntent);

			// This is for repeating every 2 days
			alarmManager.setRepeating(AlarmManager.RTC, alarmTime,  alarmLengthMillis, pendingIntent);

			// Setting up Interstitial ad
			mInterstitialAd = new InterstitialAd(this);
			// set the ad unit ID
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

			// The ad is requested as soon as the activity starts, so it may already be loaded by
			// the time a menu action calls showInterstitial.
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);

			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				// When a shown ad is closed a new one is requested at once, so a later
				// showInterstitial has a fresh ad to show.
				@Override
				public void onAdClosed() {
					// Request for Ads
					requestNewInterstitial();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Cricket News", e.getMessage());
		}

	}



	// Request for Interstitial Ads
	private void requestNewInterstitial() {
		// Builds a new default request and loads it into the same InterstitialAd object.
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Items added in code come after those inflated from the menu resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.activity_main, menu);

		// The third argument is the sort order, so RELOAD (order 5), added before LATEST (order
		// 4), still appears after it.
		menu.add(Menu.FIRST, OFFLINE, Menu.FIRST, "Offline Mode");
		menu.add(INFO, INFO, Menu.FIRST + 1, "More Info");
		menu.add(SHUFFLE, SHUFFLE, Menu.FIRST + 2, "Shuffle news");
		menu.add(RELOAD, RELOAD, Menu.FIRST + 4, "Reload");
		menu.add(LATEST, LATEST, Menu.FIRST + 3, "Latest News");

		return true;
	}

	/**
	 * Does nothing when no ad has finished loading, so callers need no check of their own.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Cases that end with break return true, marking the item as handled; unknown ids go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case OFFLINE : {
				Bundle bundle = new Bundle();
				// Opens OfflineActivity at the first item with the current feed, the same way an
				// offline row tap does.
				bundle.putSerializable("feed", feed);

				Intent intent = new Intent(ListActivity.this,
						OfflineActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("key", 100);
				intent.putExtra("pos", 0);

				startActivity(intent);

			}

			break;

			case INFO : {
				Intent i = new Intent(ListActivity.this, InfoActivity.class);
				startActivity(i);
			}

			break;

			case SHUFFLE :

				// Shuffle needs a network; without one only a toast is shown and the feed stays as
				// it is.
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
				if (activeNetwork != null) {

					final Thread t5 = new Thread(new Runnable() {

						@Override
						public void run() {

							// Two feeds are parsed in a row and parsed is overwritten, so newFeed
							// is the result for feedLink1 alone.
							DOMParser myParser3 = new DOMParser();
							RSSFeed parsed = myParser3.parseXml(feedLink);
							parsed = myParser3.parseXml(feedLink1);
							final RSSFeed newFeed = parsed;

							// The shuffle runs on the worker thread, on the new feed. The list only
							// sees it once the UI thread makes it the feed.
							if (newFeed != null) {
								newFeed.shuffleList();
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// An empty or null result leaves the current feed and list
									// untouched. Otherwise clearCache is called on the adapter's
									// image loader, the list is rebound and scrolled to the first
									// row.
									if ((newFeed != null) && (newFeed.getItemCount() > 0)) {
										feed = newFeed;
										adapter.imageLoader.clearCache();
										adapter.notifyDataSetChanged();
										lv.setAdapter(adapter);

										lv.setSelection(0);
									}

								}
							});

						}
					});

					t5.start();

					// The ad is shown right after the thread starts, without waiting for the
					// download to finish.
					showInterstitial();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please turn your Wi-Fi or data on.",
							Toast.LENGTH_LONG).show();
				}

				break;

			case LATEST :

				// Moves the same three-flag cycle that the about_latest case uses, so pressing
				// either one advances a shared sequence.
				ConnectivityManager connManager5 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork5 = connManager5.getActiveNetworkInfo();
				if (activeNetwork5 != null) {

					final Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							// In each branch three URLs are parsed and only the last result is
							// kept: from bbcOnTop the kept feed is feedLink2's and the next state
							// is gOnTop, from gOnTop it is feedLink's and next is sOnTop, from
							// sOnTop it is feedLink2's and next is bbcOnTop.
							DOMParser myParser = new DOMParser();
							RSSFeed parsed = null;
							// The flags are read and changed on this worker thread, before the UI
							// thread sees the result.
							if (bbcOnTop == true) {
								parsed = myParser.parseXml(feedLink1);
								parsed = myParser.parseXml(feedLink);
								parsed = myParser.parseXml(feedLink2);
								bbcOnTop = false;
								gOnTop = true;
								sOnTop = false;
							} else if (gOnTop == true) {
								parsed = myParser.parseXml(feedLink2);
								parsed = myParser.parseXml(feedLink1);
								parsed = myParser.parseXml(feedLink);
								bbcOnTop = false;
								gOnTop = false;
								sOnTop = true;
							} else if (sOnTop == true) {
								parsed = myParser.parseXml(feedLink);
								parsed = myParser.parseXml(feedLink1);
								parsed = myParser.parseXml(feedLink2);
								bbcOnTop = true;
								gOnTop = false;
								sOnTop = false;
							}
							// A final copy is needed because the UI runnable below can only
							// capture effectively final locals.
							final RSSFeed newFeed = parsed;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if ((newFeed != null) && (newFeed.getItemCount() > 0)) {
										feed = newFeed;
										adapter.imageLoader.clearCache();
										adapter.notifyDataSetChanged();
										lv.setAdapter(adapter);
										lv.setSelection(0);
									}
								}
							});

						}
					});

					// The toast appears before the download starts and does not depend on whether
					// it succeeds.
					Toast.makeText(getApplicationContext(),
							"Displaying the latest news from different sources on top.",
							Toast.LENGTH_LONG).show();

					t.start();

					showInterstitial();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please turn your Wi-Fi or data on.",
							Toast.LENGTH_LONG).show();
				}

				break;

			case RELOAD : {
				// Starts SplashActivity without finishing this one, so this list stays on the back
				// stack.
				Intent i = new Intent(ListActivity.this, SplashActivity.class);
				startActivity(i);

			}
			break;

			case R.id.about_option :
				// Shows a connection message and usage tips; any connected type other than
				// TYPE_MOBILE is reported as Wi-Fi.
				ConnectivityManager connManager2 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork2 = connManager2.getActiveNetworkInfo();
				if (activeNetwork2 == null) {
					Toast.makeText(getApplicationContext(),
							"Please turn on Wi-Fi or mobile data from the device's settings",
							Toast.LENGTH_LONG).show();

					Toast.makeText(getApplicationContext(),
							"TIP: Try the offline mode to read short versions of the news when offline",
							Toast.LENGTH_LONG).show();

					Toast.makeText(getApplicationContext(), "TIP: Long press on a news item for more options", Toast.LENGTH_LONG).show();

					Toast.makeText(getApplicationContext(),
							"TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG)
							.show();

				} else {
					// When connected, the first toast names the connection type and three tips
					// follow.
					if (activeNetwork2.getType() == ConnectivityManager.TYPE_MOBILE) {

						Toast.makeText(getApplicationContext(),
								"You are connected using mobile data",
								Toast.LENGTH_LONG).show();

						Toast.makeText(getApplicationContext(), "TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG)
								.show();

						Toast.makeText(getApplicationContext(),
								"TIP: Try the offline mode to read short versions of the news",
								Toast.LENGTH_LONG).show();

						Toast.makeText(getApplicationContext(),
								"TIP: Long press on a news item for more options.", Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(getApplicationContext(),
								"You are connected using Wi-Fi",
								Toast.LENGTH_LONG).show();

						Toast.makeText(getApplicationContext(),
								"TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG)
								.show();

						Toast.makeText(getApplicationContext(),
								"TIP: Try the offline mode to read short versions of the news",
								Toast.LENGTH_LONG).show();

						Toast.makeText(getApplicationContext(),
								"TIP: Long press on a news item for more options.", Toast.LENGTH_LONG).show();
					}
				}

				break;

			case R.id.refresh_option :

				// Random-order reload: three URLs are parsed, the feedLink2 result is kept and
				// shuffled on the worker thread before the UI thread sees it.
				ConnectivityManager connManager3 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork3 = connManager3.getActiveNetworkInfo();
				if (activeNetwork3 != null) {

					final Thread t2 = new Thread(new Runnable() {

						@Override
						public void run() {

							DOMParser myParser2 = new DOMParser();
							RSSFeed parsed = myParser2.parseXml(feedLink);
							parsed = myParser2.parseXml(feedLink1);
							parsed = myParser2.parseXml(feedLink2);
							final RSSFeed newFeed = parsed;
							if (newFeed != null) {

								newFeed.shuffleList();

							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// Unlike the other reloads, this path does not call clearCache
									// on the image loader before rebinding.
									if ((newFeed != null) && (newFeed.getItemCount() > 0)) {
										feed = newFeed;
										adapter.notifyDataSetChanged();
										lv.setAdapter(adapter);
										lv.setSelection(0);
									}
								}

							});
						}
					});

					Toast.makeText(getApplicationContext(),
							"Displaying news in random order. Press the up arrow to get the latest on top.",
							Toast.LENGTH_LONG).show();

					t2.start();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please turn your Wi-Fi or data on.",
							Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.about_latest :

				// Same rotation as the LATEST case, with a log line per branch showing which state
				// ran.
				ConnectivityManager connManager4 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork4 = connManager4.getActiveNetworkInfo();
				if (activeNetwork4 != null) {

					final Thread t3 = new Thread(new Runnable() {

						@Override
						public void run() {
							DOMParser myParser3 = new DOMParser();
							RSSFeed parsed = null;
							// The first press after onCreate takes this branch, since onCreate
							// sets bbcOnTop to true.
							if (bbcOnTop == true) {
								parsed = myParser3.parseXml(feedLink1);
								parsed = myParser3.parseXml(feedLink);
								parsed = myParser3.parseXml(feedLink2);
								bbcOnTop = false;
								gOnTop = true;
								sOnTop = false;
								Log.e("BBC LOOP", "I AM HERE");
							} else if (gOnTop == true) {
								parsed = myParser3.parseXml(feedLink2);
								parsed = myParser3.parseXml(feedLink1);
								parsed = myParser3.parseXml(feedLink);
								bbcOnTop = false;
								gOnTop = false;
								sOnTop = true;
								Log.e("GOOG LOOP", "I AM HERE");
							} else if (sOnTop == true) {
								parsed = myParser3.parseXml(feedLink);
								parsed = myParser3.parseXml(feedLink1);
								parsed = myParser3.parseXml(feedLink2);
								bbcOnTop = true;
								gOnTop = false;
								sOnTop = false;
								Log.e("SCIENCE LOOP", "I AM HERE");
							}
							final RSSFeed newFeed = parsed;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if ((newFeed != null) && (newFeed.getItemCount() > 0)) {
										feed = newFeed;
										adapter.imageLoader.clearCache();
										adapter.notifyDataSetChanged();
										lv.setAdapter(adapter);
										lv.setSelection(0);

									}
								}
							});

						}
					});

					Toast.makeText(getApplicationContext(),
							"Displaying the latest news from different sources on top.",
							Toast.LENGTH_LONG).show();

					t3.start();

					showInterstitial();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please turn your Wi-Fi or data on.",
							Toast.LENGTH_LONG).show();
				}

				break;

			// Ids this method does not handle go to the superclass, which returns its own result.
			default :
				return super.onOptionsItemSelected(item);

		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenuInfo menuInfo) {
		// The popup menu resource supplies the context-menu items for a long-pressed row.
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.popup, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// info.position is the long-pressed row, which is also its index in feed because the
		// adapter maps rows to feed positions one to one.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
			case R.id.action1 :

				// Shares the item's title and URL as plain text through the system chooser.
				String value2 = feed.getItem(info.position).getURL();
				// Creating an implicit intent here
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Cricket News for Android");
				String shareBody = feed.getItem(info.position).getTitle()
						+ "\n"
						+ value2
						+ "\nShared with Cricket News for Android: https://play.google.com/store/apps/details?id=com.velteria";
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

				break;

			case R.id.action3 : {

				Log.e("ACTION3", " " + info.position);
				// Opens OfflineActivity at the long-pressed item rather than at the first one.
				Bundle bundle = new Bundle();
				bundle.putSerializable("feed", feed);
				Intent intent3 = new Intent(ListActivity.this,
						OfflineActivity.class);
				intent3.putExtras(bundle);
				intent3.putExtra("key", 100);
				intent3.putExtra("pos", info.position);
				startActivity(intent3);
			}
				break;

			case R.id.action4 : {

				// Removes the item from the shared feed itself, so getCount drops by one and the
				// row disappears once the adapter is notified and the list rebound.
				RSSItem item1 = feed.getItem(info.position);
				feed.removeItem(item1);

				adapter.imageLoader.clearCache();
				adapter.notifyDataSetChanged();
				lv.setAdapter(adapter);

				showInterstitial();

			}

				break;

			default :
				return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * Public and taking the MenuItem, so the spinning refresh icon can be placed on that item
	 * while the download runs.
	 */
	public void refreshList(final MenuItem item) {
		ConnectivityManager connManager1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork1 = connManager1.getActiveNetworkInfo();
		// Without a network only a toast is shown; the title and the list are left as they are.
		if (activeNetwork1 == null) {
			Toast.makeText(getApplicationContext(),
					"Please turn on Wi-Fi or mobile data from the device's settings",
					Toast.LENGTH_LONG).show();
		} else {

			// The title becomes "At " + time + " on " + day, where day is the text before the
			// comma in the formatted string and time the text after it.
			final SimpleDateFormat df = new SimpleDateFormat(
					"dd-MM-yyyy,HH:mm:ss a", Locale.getDefault());
			final String date = df.format(Calendar.getInstance().getTime());
			final int left = 0;
			final int right = date.indexOf(",");
			final String time = date.substring(right + 1);
			final String day = date.substring(left, right);

			setTitle("At " + time + " on " + day);

			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated ImageView becomes the item's action view and spins until the UI
			// runnable below clears it.
			ImageView iv = (ImageView) inflater.inflate(R.layout.action_refresh,
					null);

			// Load the rotate animation
			Animation rotation = AnimationUtils.loadAnimation(getApplication(),
					R.anim.refresh_rotate);
			// Repeat the animation continuously
			rotation.setRepeatCount(Animation.INFINITE);
			// Start the animation
			iv.startAnimation(rotation);
			// Set the image view as actionview
			item.setActionView(iv);

			final Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					// Two URLs are parsed in a row and the feedLink1 result is the one kept.
					DOMParser myParser = new DOMParser();
					RSSFeed parsed = myParser.parseXml(feedLink);
					parsed = myParser.parseXml(feedLink1);
					final RSSFeed newFeed = parsed;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The list is rebound only when the new feed has items. The spinning
							// action view is removed either way, once the download has ended.
							if ((newFeed != null) && (newFeed.getItemCount() > 0)) {

								feed = newFeed;
								adapter.notifyDataSetChanged();
								lv.setAdapter(adapter);

							}
							// Runs whether or not the list was rebound, so the spinner stops even
							// when the download returned nothing.
							item.getActionView().clearAnimation();
							item.setActionView(null);
						}
					});

				}
			});

			t.start();
		}

	}

	@Override
	protected void onDestroy() {
		// clearCache is called on the adapter's image loader as the activity goes away, and the
		// adapter is notified afterwards.
		super.onDestroy();
		// Recycled bitmaps in list
		adapter.imageLoader.clearCache();
		adapter.notifyDataSetChanged();

	}

	/**
	 * An inner class, so getCount and getView read the activity's current feed field; assigning a
	 * new feed and calling notifyDataSetChanged is enough to show it.
	 */
	class CustomListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public  ImageLoader imageLoader; // Image loader to load images over a network

		public CustomListAdapter(ListActivity activity) {

			// The inflater and the image loader are made once per adapter and reused for every
			// row.
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The image loader is given the application context, which lives as long as the app
			// does, not the activity.
			imageLoader = new ImageLoader(activity.getApplicationContext());

		}

		@Override
		public int getCount() {
			// Row count follows the live feed, including items removed through the context menu.
			return feed.getItemCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not an RSSItem; callers look items up in feed by this
			// index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is a recycled row when the list has one, so inflating happens only for
			// rows not yet created.
			View listItem = convertView;

			try {

				if (listItem == null) {
					listItem = layoutInflater.inflate(R.layout.list_item, null);
				}

				ImageView iv = listItem.findViewById(R.id.thumb);
				TextView tvTitle = listItem.findViewById(R.id.title);

				TextView tvDate = listItem.findViewById(R.id.date);

				// Each row's thumbnail, title and date come from the feed item at the same
				// position; any exception is printed and the row is returned as far as it was
				// filled.
				imageLoader.DisplayImage(feed.getItem(position).getImage(), iv);

				tvTitle.setText(feed.getItem(position).getTitle());
				tvDate.setText(feed.getItem(position).getDate());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return listItem;
		}

	}

	/**
	 * v is a view inside a row; getPositionForView finds that row's index. If v is not in the list
	 * it returns INVALID_POSITION, and any exception from the lookup or the share is printed.
	 */
	public void openShare(View v) {
		try {

			String value2 = feed.getItem(lv.getPositionForView(v)).getURL();
			// Creating an implicit intent here
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Cricket News for Android");
			String shareBody = feed.getItem(lv.getPositionForView(v))
					.getTitle()
					+ "\n"
					+ value2
					+ "\nShared with Cricket News for Android: https://play.google.com/store/apps/details?id=com.velteria";
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts SplashActivity and returns true, which consumes the key, so the default back
		// action does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(ListActivity.this, SplashActivity.class);
			startActivity(i);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean setPreference(Context c, String value, String key) {

		// Note the parameter order: value comes before key, as in the call in onCreate that passes
		// the title first and "title" second.
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);

		return editor.commit();

	}


}
