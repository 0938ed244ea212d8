// Stand-in for the ad SDK's AdListener: the callbacks that InterstitialAd makes.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

}
