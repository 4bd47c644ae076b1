// Stand-in for the Google Mobile Ads SDK's banner AdView: a view that layouts inflate and that
// shows a plain placeholder once a request is loaded. No ad service is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
