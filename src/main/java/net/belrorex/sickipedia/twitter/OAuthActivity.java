package net.belrorex.sickipedia.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.belrorex.sickipedia.R;

/**
 * Shows Twitter's sign-in page. When it goes on to the callback URL, that URL (with the verifier)
 * is stored as "URL" in "SharedPrefrence", where the share buttons read it, and the screen closes.
 */
public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_oauth);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
					getSharedPreferences("SharedPrefrence", MODE_PRIVATE).edit().putString("URL", url).commit();
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL));
	}
}
