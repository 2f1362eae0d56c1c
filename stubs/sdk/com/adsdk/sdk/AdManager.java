// Stand-in for the ad network SDK, which no registry serves: an interstitial that always loads a
// blank ad and shows it as a plain full-screen dialog. It asks no server for anything.
package com.adsdk.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdManager {
	private final Context context;
	private AdListener listener;
	private Ad ad;
	private Dialog dialog;

	public AdManager(Context context, String requestUrl, String publisherId, boolean includeLocation) {
		this.context = context;
	}

	public void setInterstitialAdsEnabled(boolean enabled) {
	}

	public void setVideoAdsEnabled(boolean enabled) {
	}

	public void setPrioritizeVideoAds(boolean prioritize) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads a blank ad and reports it on the main thread, as the SDK does. */
	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ad = new Ad();
				if (listener != null) {
					listener.adLoadSucceeded(ad);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return ad != null;
	}

	public void showAd() {
		View blank = new View(context);
		blank.setBackgroundColor(Color.DKGRAY);
		dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(blank);
		dialog.show();
		if (listener != null) {
			listener.adShown(ad, true);
		}
	}

	public void release() {
		if (dialog != null) {
			dialog.dismiss();
		}
		listener = null;
		ad = null;
	}
}
