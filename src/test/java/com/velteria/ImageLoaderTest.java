/*
 * Checks ImageLoader against images served by FeedServer: repeat urls come from the cache without
 * a request until clearCache, and a reused view ends with only its latest url's image. The served
 * images are 8 and 10 pixels wide, which is how width tells them apart.
 */
package com.velteria;

import static com.velteria.FeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.velteria.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/**
	 * JUnit makes a new instance per test, so each test starts with an empty cache and a fresh
	 * view.
	 */
	final ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
	final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

	static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void servedImageIsCachedUntilClearCache() throws Exception {
		String url = FeedServer.url("bbc.png");
		// The request counter is shared across tests, so counts are checked relative to this
		// value.
		int requests = FeedServer.requests.get();
		loader.DisplayImage(url, view);
		await(() -> view.getDrawable() != null);
		assertEquals(8, width(view));

		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		// A cached url is shown synchronously and adds no request.
		loader.DisplayImage(url, other);
		assertEquals(8, width(other));
		assertEquals(requests + 1, FeedServer.requests.get());

		loader.clearCache();
		loader.DisplayImage(url, other);
		// After clearCache the view is blanked first and the image is downloaded again, one more
		// request.
		assertNull(other.getDrawable());
		await(() -> other.getDrawable() != null);
		assertEquals(requests + 2, FeedServer.requests.get());
	}

	@Test
	public void reusedViewShowsOnlyItsLastUrl() throws Exception {
		loader.DisplayImage(FeedServer.url("espn.png"), view);
		// Waits, without running anything, until the first download has posted its result, so that
		// post is still pending when the view is rebound.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		loader.DisplayImage(FeedServer.url("google.png"), view);
		// Running the stale post must not show the old image, since the view now maps to the other
		// url; the new image may already be there.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getDrawable() == null || width(view) == 10);
		await(() -> view.getDrawable() != null);
		assertEquals(10, width(view));
	}

}
