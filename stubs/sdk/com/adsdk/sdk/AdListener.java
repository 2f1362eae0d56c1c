// Stand-in for the ad network SDK, which no registry serves: the callbacks of a banner or interstitial.
package com.adsdk.sdk;

public interface AdListener {
	void adClicked();

	void adClosed(Ad ad, boolean completed);

	void adLoadSucceeded(Ad ad);

	void adShown(Ad ad, boolean fullScreen);

	void noAdFound();
}
