package net.belrorex.sickipedia.twitter;

/**
 * Twitter keys and names shared by the share buttons, TwitterUtil and OAuthActivity.
 */
public class ConstantValues {
	// Placeholders: the app's own keys are not part of these sources.
	public static final String TWITTER_CONSUMER_KEY = "TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "TWITTER_CONSUMER_SECRET";

	public static final String TWITTER_CALLBACK_URL = "oauth://net.belrorex.sickipedia";
	public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	public static final String STRING_EXTRA_AUTHENCATION_URL = "AuthencationUrl";

	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN = "TWITTER_OAUTH_TOKEN";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "TWITTER_OAUTH_TOKEN_SECRET";
	public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "TWITTER_IS_LOGGED_IN";
}
