package com.velteria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part, and no more: launches SplashActivity, waits for the activity that it
 * starts, launches that one with its intent and prints what it shows. Started as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		FeedServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null
				|| ShadowToast.getLatestToast() != null);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		if (intent == null) {
			System.out.println(ShadowToast.getTextOfLatestToast());
			return;
		}

		ListActivity list = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(ListActivity.class),
				intent).setup().get();
		System.out.println(((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
		for (int i = 0; i < list.adapter.getCount(); i++) {
			View row = list.adapter.getView(i, null, list.lv);
			System.out.println(((TextView) row.findViewById(R.id.title)).getText() + "  |  "
					+ ((TextView) row.findViewById(R.id.date)).getText());
		}
	}

}
