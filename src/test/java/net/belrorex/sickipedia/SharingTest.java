/*
 * Tests the three share icons on a joke row: the generic share icon, Twitter and Facebook. Each
 * test launches the main activity, takes rows from tab 0 or from section 2, taps an icon and
 * checks the intent started, the toast shown, or the statuses kept by the `twitter` fixture.
 * Twitter needs an order of calls: the first tap only opens OAuthActivity, and the tweet is sent
 * on the tap after the callback URL has been stored.
 */
package net.belrorex.sickipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;

import net.belrorex.sickipedia.twitter.ConstantValues;
import net.belrorex.sickipedia.twitter.OAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SharingTest extends AppTestCase {
	static final String DOG_ONE = "Dog one walksinto a bar";

	/**
	 * Resets ShadowToast first so that a toast with the same text from an earlier tap cannot
	 * satisfy the wait. Then it clicks the icon inside the row and waits until the latest toast
	 * matches.
	 */
	static void tapAndWaitForToast(View row, int icon, final String toast) throws Exception {
		ShadowToast.reset();
		row.findViewById(icon).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareIconOffersTheJokeToOtherApps() throws Exception {
		SickipediaMainActivity activity = launchMain();
		ListView today = loaded(tab(activity, 0));
		row(today, 2).findViewById(R.id.socialIMV).performClick();
		// The share icon starts a chooser, and the SEND intent sits inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Cat one walks past a doctor", send.getStringExtra(Intent.EXTRA_TEXT));

		chooseSection(activity, 2);
		View random = randomJokeOtherThan(activity);
		random.findViewById(R.id.socialIMV).performClick();
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A random joke's text is not known in advance, so the shared text is compared with what
		// the row shows.
		assertEquals(text(random, R.id.maincontentTV), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterSignsInOnceThenTweetsEachJokeOnceUpTo140Characters() throws Exception {
		final SickipediaMainActivity activity = launchMain();
		View row = row(loaded(tab(activity, 0)), 0);
		tapAndWaitForToast(row, R.id.twitterIMV, "Please wait...");
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda keeps it in a one-element
		// array, since a lambda cannot assign a local variable.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(OAuthActivity.class.getName(), started[0].getComponent().getClassName());
		// Nothing is sent before sign-in, so no failure is told.
		Thread.sleep(300);
		frames(100);
		assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
		// Builds OAuthActivity from the very intent the main activity started, so that its extras
		// reach it.
		Activity oauth = Robolectric.buildActivity(OAuthActivity.class, started[0]).setup().get();
		WebView page = (WebView) oauth.findViewById(R.id.webView);
		// The user approves on the sign-in page, which goes on to the callback URL.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// Redirects are turned off so that the Location header can be read instead of being
		// followed.
		signIn.setInstanceFollowRedirects(false);
		String callback = signIn.getHeaderField("Location");
		assertTrue(callback.startsWith(ConstantValues.TWITTER_CALLBACK_URL));
		// The WebViewClient must intercept the callback URL. Doing so finishes OAuthActivity and
		// saves the URL under "URL" in the "SharedPrefrence" preferences, which the next tap
		// reads.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		assertTrue(oauth.isFinishing());
		assertEquals(callback, activity.getSharedPreferences("SharedPrefrence", Context.MODE_PRIVATE).getString("URL", null));

		// Back from the sign-in page, the next tap signs in and tweets, with no second sign-in page.
		tapAndWaitForToast(row, R.id.twitterIMV, "Tweet successfully");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(twitter.statuses().contains(DOG_ONE));
		tapAndWaitForToast(row, R.id.twitterIMV, "Joke has been already shared");

		chooseSection(activity, 2);
		// Joke 126 is later shown to be over 140 characters. It is excluded here because tweeting
		// it would give the length toast, not "Tweet successfully".
		String spaceTwo = answer("joke/view/126").getJSONObject("joke").getString("text");
		View random = randomJokeOtherThan(activity, DOG_ONE, spaceTwo);
		tapAndWaitForToast(random, R.id.twitterIMV, "Tweet successfully");
		assertTrue(twitter.statuses().contains(text(random, R.id.maincontentTV)));

		SingleContentActivity single = Robolectric.buildActivity(SingleContentActivity.class,
				new Intent().putExtra("id", "126")).setup().get();
		// The count taken before the tap lets the final assertion prove that the over-long joke
		// was never posted.
		int tweets = twitter.statuses().size();
		row(loaded(tab(single, 0)), 0).findViewById(R.id.twitterIMV).performClick();
		assertEquals("Sorry!!! Joke exceeds 140 character", ShadowToast.getTextOfLatestToast());
		// The pause and frames give a late post time to show up before the count is compared.
		Thread.sleep(500);
		frames(100);
		assertEquals(tweets, twitter.statuses().size());
	}

	@Test
	public void facebookPostsAJokeOnceThenSaysAlreadyShared() throws Exception {
		SickipediaMainActivity activity = launchMain();
		ListView today = loaded(tab(activity, 0));
		// The first Facebook post on row 0 is not checked by its toast. Only the second tap's
		// "Already shared" proves that it went through.
		row(today, 0).findViewById(R.id.fbIMV).performClick();
		idle();
		tapAndWaitForToast(row(today, 0), R.id.fbIMV, "Already shared");
		tapAndWaitForToast(row(today, 2), R.id.fbIMV, "Joke Shared");

		chooseSection(activity, 2);
		// Both jokes already posted are excluded, so the random joke is new and must get "Joke
		// Shared".
		View random = randomJokeOtherThan(activity, DOG_ONE, "Cat one walks past a doctor");
		tapAndWaitForToast(random, R.id.fbIMV, "Joke Shared");
		tapAndWaitForToast(random, R.id.fbIMV, "Already shared");
	}
}
