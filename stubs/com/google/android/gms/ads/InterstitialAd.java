// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load is ready at once, and show()
// opens a plain dialog in place of the full-screen ad, which uses the load up. No ad service is called.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage("Ad").show();
		loaded = false;
	}
}
