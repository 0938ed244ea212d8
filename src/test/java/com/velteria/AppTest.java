/*
 * Drives the whole app under Robolectric against feeds served locally by FeedServer, whose urls go
 * into the rss.feed system properties before each test. Each scenario starts at SplashActivity as
 * the host does and waits with await for the app's worker threads. It then checks the rows,
 * started intents, toasts, the scheduled alarm, the posted notification and the "Ads" log, with
 * network state set through the shadow ConnectivityManager.
 */
package com.velteria;

import static com.velteria.FeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Titles of the items in the files behind rss.feed1, rss.feed2 and rss.feed3, in document
	 * order.
	 */
	static final List<String> BBC = Arrays.asList("BBC: England win the first Test",
			"BBC: Rain stops play at Lord's");
	static final List<String> GOOGLE = Arrays.asList("Google News: India name their squad",
			"Google News: Australia level the series", "Google News: A century on debut");
	static final List<String> ESPN = Arrays.asList("ESPNcricinfo: Pakistan chase down 300",
			"ESPNcricinfo: A five-wicket haul in Cape Town");
	/**
	 * The toast SplashActivity shows when it has no feed; the list's menu items that need the
	 * network show it too.
	 */
	static final String NO_NETWORK = "Please turn your Wi-Fi or data on.";

	/**
	 * SplashActivity reads these properties in its field initialisers, so they must be set before
	 * start() constructs one.
	 */
	@Before
	public void serveFeeds() throws Exception {
		System.setProperty("rss.feed1", FeedServer.url("bbc.xml"));
		System.setProperty("rss.feed2", FeedServer.url("google.xml"));
		System.setProperty("rss.feed3", FeedServer.url("espn.xml"));
	}

	/**
	 * Null means no connection; a test that never calls this sees the default connection, which
	 * tipsDependOnTheConnection shows as mobile data.
	 */
	static void network(NetworkInfo info) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(info);
	}

	static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	/** Launches SplashActivity, then the activity that it starts, as the host does. */
	static ListActivity start() throws InterruptedException {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// onCreate has started the worker, and await idles the main looper so its runOnUiThread
		// task runs and records the started intent.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// A feed was found, so startListActivity must have called finish.
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(ListActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/**
	 * The titles of the rows that the list shows once it has been laid out: the app's workers
	 * replace its feed before the UI thread rebinds the list.
	 */
	static List<String> titles(ListActivity list) {
		// Idling runs the posted rebinds; only the rows attached to lv are counted, not the
		// adapter's items.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.lv.getChildCount(); i++) {
			titles.add(text(list.lv.getChildAt(i), R.id.title));
		}
		return titles;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Intent next(ListActivity list, Class<?> activity) {
		// Pops the next started intent; if there is none, the test fails at getComponent.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void onlineStartShowsFirstFeedAndOfflineStartShowsSavedOne() throws Exception {
		ListActivity online = start();
		assertEquals(BBC, titles(online));
		assertEquals("Tue, 15 Dec 2026 09:00:00 GMT", text(online.lv.getChildAt(0), R.id.date));

		online.lv.performItemClick(online.lv.getChildAt(1), 1, 1);
		ViewActivity view = Robolectric.buildActivity(ViewActivity.class,
				next(online, ViewActivity.class)).setup().get();
		assertEquals("https://www.bbc.co.uk/sport/cricket/2",
				shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());

		// Offline, the splash skips the download and reads the copy the online start saved, so the
		// titles match and a row click opens OfflineActivity instead of ViewActivity.
		network(null);
		ListActivity offline = start();
		assertEquals(BBC, titles(offline));
		offline.lv.performItemClick(offline.lv.getChildAt(1), 1, 1);
		OfflineActivity short1 = Robolectric.buildActivity(OfflineActivity.class,
				next(offline, OfflineActivity.class)).setup().get();
		assertEquals(BBC.get(1), text(short1.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void startWithNoFeedAsksForNetwork() throws Exception {
		// Port 1 refuses the connection, so parseXml returns null; this test saved no copy, so the
		// toast shows and nothing starts.
		System.setProperty("rss.feed1", "http://127.0.0.1:1/rss.xml");
		SplashActivity unreachable = Robolectric.setupActivity(SplashActivity.class);
		await(() -> ShadowToast.showedToast(NO_NETWORK));
		assertNull(shadowOf(unreachable).getNextStartedActivity());

		ShadowToast.reset();
		network(null);
		SplashActivity offline = Robolectric.setupActivity(SplashActivity.class);
		await(() -> ShadowToast.showedToast(NO_NETWORK));
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void offlineModeAndMoreInfoOpenTheirScreens() throws Exception {
		ListActivity list = start();
		// Menu item 1 opens OfflineActivity on the first item, whose description shows with its
		// HTML tags rendered away.
		shadowOf(list).clickMenuItem(1);
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class,
				next(list, OfflineActivity.class)).setup().get();
		View screen = offline.getWindow().getDecorView();
		assertEquals(BBC.get(0), text(screen, R.id.title));
		assertEquals("Tue, 15 Dec 2026 09:00:00 GMT", text(screen, R.id.date));
		assertEquals("England won by six wickets.", text(screen, R.id.description));

		shadowOf(list).clickMenuItem(2);
		// Only checks that the info screen is built without error.
		Robolectric.buildActivity(InfoActivity.class, next(list, InfoActivity.class)).setup();
	}

	@Test
	public void shuffleAndLatestRotateTheFeedsAndShowTheAd() throws Exception {
		ListActivity list = start();
		// Item 4 switches to the third feed, and the ad log shows the ad was loaded at start,
		// shown for this item, and loaded again.
		shadowOf(list).clickMenuItem(4);
		await(() -> list.gOnTop && ESPN.equals(titles(list)));
		assertEquals(Arrays.asList("loaded", "shown", "loaded"), ads());
		assertTrue(list.mInterstitialAd.isLoaded());
		shadowOf(list).clickMenuItem(R.id.about_latest);
		await(() -> list.sOnTop && BBC.equals(titles(list)));

		shadowOf(list).clickMenuItem(3);
		// These feeds may come back in another order, so only the sets of titles are compared.
		await(() -> new HashSet<String>(GOOGLE).equals(new HashSet<String>(titles(list))));
		shadowOf(list).clickMenuItem(R.id.refresh_option);
		await(() -> new HashSet<String>(ESPN).equals(new HashSet<String>(titles(list))));

		List<String> shown = titles(list);
		// With feedLink1 unreachable, item 3 must leave the shown rows as they were; the sleep
		// gives its worker time to fail.
		list.feedLink1 = "http://127.0.0.1:1/rss.xml";
		shadowOf(list).clickMenuItem(3);
		Thread.sleep(200);
		list.lv.requestLayout();
		assertEquals(shown, titles(list));
	}

	/**
	 * Messages logged under the "Ads" tag, in order: InterstitialAd logs "loaded" on loadAd and
	 * "shown" on show.
	 */
	static List<String> ads() {
		List<String> ads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			ads.add(item.msg);
		}
		return ads;
	}

	@Test
	public void refreshSpinsUntilTheDownloadEnds() throws Exception {
		ListActivity list = start();
		Menu menu = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
		MenuItem refresh = menu.findItem(R.id.refresh);

		// An unreachable feed makes the refresh fail, so the spinning action view and the new
		// title can be checked before it ends.
		list.feedLink1 = "http://127.0.0.1:1/rss.xml";
		menu.performIdentifierAction(R.id.refresh, 0);
		assertTrue(list.getTitle().toString().matches("At .+ on \\d\\d-\\d\\d-\\d{4}"));
		assertNotNull(refresh.getActionView().getAnimation());
		// The action view is removed when the download ends, and after a failure the first feed's
		// rows remain.
		await(() -> refresh.getActionView() == null);
		list.lv.requestLayout();
		assertEquals(BBC, titles(list));

		// refresh loads feedLink1, so pointing it at the second feed shows those items in document
		// order.
		list.feedLink1 = System.getProperty("rss.feed2");
		menu.performIdentifierAction(R.id.refresh, 0);
		await(() -> refresh.getActionView() == null);
		assertEquals(GOOGLE, titles(list));
	}

	@Test
	public void reloadAndBackOpenSplash() throws Exception {
		ListActivity list = start();
		// Menu item 5 and the Back key both start SplashActivity again.
		shadowOf(list).clickMenuItem(5);
		next(list, SplashActivity.class);
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(list, SplashActivity.class);
	}

	@Test
	public void tipsDependOnTheConnection() throws Exception {
		ListActivity list = start();
		// The toast names the connection type, or asks for one when there is none.
		shadowOf(list).clickMenuItem(R.id.about_option);
		assertTrue(ShadowToast.showedToast("You are connected using mobile data"));
		network(network(ConnectivityManager.TYPE_WIFI));
		shadowOf(list).clickMenuItem(R.id.about_option);
		assertTrue(ShadowToast.showedToast("You are connected using Wi-Fi"));
		network(null);
		shadowOf(list).clickMenuItem(R.id.about_option);
		assertTrue(ShadowToast.showedToast(
				"Please turn on Wi-Fi or mobile data from the device's settings"));
	}

	@Test
	public void withoutNetworkTheMenuAsksForIt() throws Exception {
		ListActivity list = start();
		network(null);
		// Each of these items needs the network and shows the splash toast instead; the refresh
		// action shows the settings message, and the rows stay unchanged.
		for (int id : new int[] {3, 4, R.id.refresh_option, R.id.about_latest}) {
			ShadowToast.reset();
			shadowOf(list).clickMenuItem(id);
			assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
				.performIdentifierAction(R.id.refresh, 0);
		assertEquals("Please turn on Wi-Fi or mobile data from the device's settings",
				ShadowToast.getTextOfLatestToast());
		assertEquals(BBC, titles(list));
	}

	static void longPress(ListActivity list, int row, int action) {
		// The long-press dialog's items are, by index, share, read offline and remove, as
		// longPressSharesReadsOfflineAndRemoves uses them.
		list.lv.getChildAt(row).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(action);
	}

	static void assertShared(ListActivity list, int row) {
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text starts with the row's title and link, each followed by a newline; row 1 gives
		// the second title and the link ending in 2.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				BBC.get(row) + "\nhttps://www.bbc.co.uk/sport/cricket/" + (row + 1) + "\n"));
	}

	@Test
	public void longPressSharesReadsOfflineAndRemoves() throws Exception {
		ListActivity list = start();
		longPress(list, 1, 0);
		assertShared(list, 1);

		longPress(list, 1, 1);
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class,
				next(list, OfflineActivity.class)).setup().get();
		assertEquals(BBC.get(1), text(offline.getWindow().getDecorView(), R.id.title));

		ViewGroup row = (ViewGroup) list.lv.getChildAt(0);
		// A row's last child is a button that shares that row's item too.
		row.getChildAt(row.getChildCount() - 1).performClick();
		assertShared(list, 0);

		longPress(list, 0, 2);
		// Removing row 0 leaves only the second item.
		assertEquals(BBC.subList(1, 2), titles(list));
	}

	@Test
	public void alarmPostsTheStoredTitle() throws Exception {
		start();
		AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		// start() schedules the reminder: an RTC alarm repeating every two days, first due
		// tomorrow at 14:30 local time.
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// Sending the alarm's PendingIntent delivers the broadcast, and idling lets it post the
		// notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(RuntimeEnvironment.getApplication()
				.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// The text is the title stored at start, here the first item's.
		assertEquals(BBC.get(0), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

}
