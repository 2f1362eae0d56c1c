/*
 * Keeps one app-wide Twitter client built from the consumer key and secret in ConstantValues.
 * setTwitterFactory swaps that client for one bound to an access token, and getRequestToken
 * fetches the OAuth request token for the callback URL on first use and then keeps returning it.
 */
package net.belrorex.sickipedia.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the app's Twitter client. The request token is asked for once and then kept, so that the
 * verifier OAuthActivity brings back later is exchanged against the same token.
 */
public final class TwitterUtil {
	private static final TwitterUtil instance = new TwitterUtil();
	private final TwitterFactory twitterFactory;
	/**
	 * Starts unauthenticated; getTwitter returns whichever client setTwitterFactory set last.
	 */
	private Twitter twitter;
	private RequestToken requestToken;

	private TwitterUtil() {
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(ConstantValues.TWITTER_CONSUMER_KEY);
		configurationBuilder.setOAuthConsumerSecret(ConstantValues.TWITTER_CONSUMER_SECRET);
		twitterFactory = new TwitterFactory(configurationBuilder.build());
		twitter = twitterFactory.getInstance();
	}

	public static TwitterUtil getInstance() {
		return instance;
	}

	public TwitterFactory getTwitterFactory() {
		return twitterFactory;
	}

	public void setTwitterFactory(AccessToken accessToken) {
		twitter = twitterFactory.getInstance(accessToken);
	}

	public Twitter getTwitter() {
		return twitter;
	}

	public synchronized RequestToken getRequestToken() {
		// Synchronized so that concurrent callers share one token. After a TwitterException the
		// field stays null, so this call returns null and the next call asks again.
		if (requestToken == null) {
			try {
				requestToken = twitterFactory.getInstance().getOAuthRequestToken(ConstantValues.TWITTER_CALLBACK_URL);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return requestToken;
	}
}
