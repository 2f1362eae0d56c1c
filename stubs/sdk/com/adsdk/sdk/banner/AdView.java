// Stand-in for the ad network SDK, which no registry serves: a banner is a plain grey view of its
// ad space size. It asks no server for anything.
package com.adsdk.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.adsdk.sdk.AdListener;

public class AdView extends View {
	private int adspaceWidth, adspaceHeight;

	public AdView(Context context, String requestUrl, String publisherId, boolean includeLocation, boolean animation) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdspaceWidth(int width) {
		adspaceWidth = width;
	}

	public void setAdspaceHeight(int height) {
		adspaceHeight = height;
	}

	public void setAdspaceStrict(boolean strict) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void release() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adspaceWidth * density), (int) (adspaceHeight * density));
	}
}
