/*
 * Shows remote images in ImageViews. DisplayImage serves a cached bitmap at once, or blanks the
 * view and downloads the image on a new thread. The result is cached and posted to the main thread
 * through handler. imageViews keeps each view's latest url, so a late download cannot overwrite a
 * reused view.
 */
package com.velteria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view was last given: list rows are reused for other positions.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before any return, so a download still running for the view's old url is
		// dropped when it lands.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}

		imageView.setImageDrawable(null);
		if (url == null) {
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// Nothing is cached on failure, so the view stays blank and a later call tries
				// again.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);

				handler.post(new Runnable() {

					@Override
					public void run() {
						// Checked against the view's url at delivery time; a stale result is not
						// shown, though it stays cached.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}

	public void clearCache() {
		cache.clear();
	}

	private static Bitmap download(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
