/*
 * Fills a list with joke rows and puts a banner-ad row at fixed positions. The five buttons on
 * each joke row share one click listener, which stores the row's position in the shared `index`
 * field. The vote buttons change the shown score by 0.20 at once and post an up or down vote in a
 * background task. The share buttons send the joke text through an Android chooser, a Facebook
 * session or Twitter. Twitter sharing chains tasks: a request-token task opens a sign-in activity,
 * an access-token task saves the token and secret to the default preferences, and a status task
 * reads them back to post.
 */
package net.belrorex.sickipedia.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.hintdesk.core.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.belrorex.sickipedia.R;
import net.belrorex.sickipedia.Util.ServiceCalling;
import net.belrorex.sickipedia.collection.CommonCollection;
import net.belrorex.sickipedia.twitter.ConstantValues;
import net.belrorex.sickipedia.twitter.OAuthActivity;
import net.belrorex.sickipedia.twitter.TwitterUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CommonAdapter extends ArrayAdapter<CommonCollection> implements AdListener {
	/**
	 * One holder object that getView replaces on every call, so it only refers to the row built
	 * most recently.
	 */
	private CommonHolder mCommonHolder;
	private Context mContext;
	private ArrayList<CommonCollection> mCommonCollection;
	private int resource;
	/**
	 * The adapter's own "SharedPrefrence" file, which is separate from the default preferences;
	 * initControl reads and removes its "URL" entry through mEditor.
	 */
	SharedPreferences mSharePrefrence;
	SharedPreferences.Editor mEditor;
	/**
	 * Only the banner built most recently is kept here; each ad row builds a new AdView and
	 * overwrites both fields.
	 */
	private RelativeLayout _AdContainer;
	private AdView _AdView;
	private static final String PERMISSION = "publish_actions";

	public CommonAdapter(Context context, int resource, ArrayList<CommonCollection> CommonCollection) {
		super(context, resource, CommonCollection);
		mContext = context;
		this.resource = resource;
		this.mCommonCollection = CommonCollection;
		mSharePrefrence = mContext.getSharedPreferences("SharedPrefrence", Context.MODE_PRIVATE);
		mEditor = mSharePrefrence.edit();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonCollection col = mCommonCollection.get(position);
		int rowType = 0;
		View row = null;
		mCommonHolder = new CommonHolder();
		// The context must be an Activity, or this cast throws ClassCastException;
		// shareViaFacebook makes the same cast.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		// the second row and every sixth row after it show an ad banner
		if (position == 1 || (position % 6 == 0 && position != 0)) {
			// Positions 1, 6, 12, 18 and so on reach this branch; position 7 does not, because 7 %
			// 6 is 1.
			if (rowType == 0) {
				row = inflater.inflate(R.layout.adview, null);
				_AdContainer = (RelativeLayout) row.findViewById(R.id.adview);
				// Each ad row gets a new AdView that asks for a 320 by 50 slot, is not strict
				// about that size and reports its events to this adapter.
				_AdView = new AdView(mContext, "http://my.mobfox.com/request.php", mContext.getString(R.string.MobFox),
						true, true);
				_AdView.setAdspaceWidth(320);
				_AdView.setAdspaceHeight(50);
				_AdView.setAdspaceStrict(false);
				_AdView.setAdListener(this);
				_AdContainer.addView(_AdView);
			}

		} else {

			if (rowType == 0) {
				// With a null root, the layout params of the row's XML root are not taken from the
				// parent list.
				row = inflater.inflate(resource, null, false);
				mCommonHolder.maincontentTV = (TextView) row.findViewById(R.id.maincontentTV);
				mCommonHolder.scoreTV = (TextView) row.findViewById(R.id.scoreTV);
				mCommonHolder.footer1TV = (TextView) row.findViewById(R.id.footer1TV);
				mCommonHolder.footer2TV = (TextView) row.findViewById(R.id.footer2TV);
				mCommonHolder.sickBTN = (ImageView) row.findViewById(R.id.sickBTN);
				mCommonHolder.suckBTN = (ImageView) row.findViewById(R.id.suckBTN);
				mCommonHolder.fbIMV = (ImageView) row.findViewById(R.id.fbIMV);
				mCommonHolder.twitterIMV = (ImageView) row.findViewById(R.id.twitterIMV);
				mCommonHolder.socialIMV = (ImageView) row.findViewById(R.id.socialIMV);
				row.setTag(mCommonHolder);

			} else {
				mCommonHolder = (CommonHolder) row.getTag();

			}

			// Each tag holds the row position as an Integer, and onClick casts it back; this is
			// how one shared listener knows which joke was tapped.
			mCommonHolder.fbIMV.setTag(position);
			mCommonHolder.twitterIMV.setTag(position);
			mCommonHolder.socialIMV.setTag(position);
			mCommonHolder.sickBTN.setTag(position);
			mCommonHolder.suckBTN.setTag(position);
			mCommonHolder.socialIMV.setOnClickListener(onClickListenner);
			mCommonHolder.twitterIMV.setOnClickListener(onClickListenner);
			mCommonHolder.fbIMV.setOnClickListener(onClickListenner);
			mCommonHolder.sickBTN.setOnClickListener(onClickListenner);
			mCommonHolder.suckBTN.setOnClickListener(onClickListenner);
			if (mCommonCollection.size() > 0) {
				if (col.text != null) {
					mCommonHolder.maincontentTV.setText(col.text);
				}
				if (col.score != null) {
					mCommonHolder.scoreTV.setText(col.score);
				}
				// String concatenation prints a null added, author or category as the word "null",
				// while a null text or score leaves its view unchanged.
				mCommonHolder.footer1TV.setText("Joke added " + col.added + " by " + col.author + " in");
				mCommonHolder.footer2TV.setText(col.catName + " > " + col.subcatName);
			}

		}
		return row;
	}

	public class CommonHolder {

		TextView maincontentTV, scoreTV, footer1TV, footer2TV;
		ImageView sickBTN, suckBTN, fbIMV, twitterIMV, socialIMV;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * This one field is shared by every row and set on each click. Each vote task copies it when
	 * it is created, so a later click on another row does not change its joke.
	 */
	int index;
	View.OnClickListener onClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			// All five clickable views were tagged in getView, so the Integer cast holds for every
			// id handled below.
			index = (Integer) v.getTag();

			switch (v.getId()) {
			case R.id.sickBTN:
				sickClick(index, v);
				break;
			case R.id.suckBTN:
				suckClick(index, v);
				break;
			case R.id.fbIMV:
				shareViaFacebook(index);
				break;
			case R.id.twitterIMV:
				shareViaTwitter(index);
				break;
			case R.id.socialIMV:
				shareViaSocial(index);
				break;
			default:
				break;
			}
		}
	};

	// share via social
	private void shareViaSocial(int scrollIndex) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Only the joke text is sent, as plain text; the chooser lets the user pick any app that
		// accepts ACTION_SEND.
		shareIntent.putExtra(Intent.EXTRA_TEXT, mCommonCollection.get(scrollIndex).text);
		mContext.startActivity(Intent.createChooser(shareIntent, "Share your thoughts"));
	}

	// share via twitter
	private void shareViaTwitter(int scrollIndex) {
		// Before sign-in, logIn only opens the sign-in page and nothing is sent. Otherwise it starts
		// the token task, and the status update below runs after it, as the tasks run in turn.
		Toast.makeText(mContext, "Please wait...", Toast.LENGTH_SHORT).show();
		if (!logIn()) {
			return;
		}
		String message = mCommonCollection.get(scrollIndex).text;
		// Texts of up to 140 characters are posted; a 141-character joke gets the toast instead
		// and no task starts.
		if(message.length() < 141){
		new TwitterUpdateStatusTask().execute(message);
		}
		else{
			Toast.makeText(mContext, "Sorry!!! Joke exceeds 140 character", Toast.LENGTH_SHORT).show();
		}
	}

	// share via facebook
	private void shareViaFacebook(int scrollIndex) {

		// Passing true lets the SDK show its login UI. The callback runs as the session changes
		// state, and only an opened session leads to a post.
		Session.openActiveSession((Activity) mContext, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					String message = mCommonCollection.get(scrollIndex).text;
					if (hasPublishPermission() == true) {
						Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message,
								new Request.Callback() {
									@Override
									public void onCompleted(Response response) {
										// Any request error leads to the "Already shared" toast,
										// whatever its cause.
										FacebookRequestError fe = response.getError();
										if (fe != null) {
											Toast.makeText(mContext, "Already shared", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(mContext, "Joke Shared", Toast.LENGTH_SHORT).show();
										}

									}
								});
						request.executeAsync();
					} else {
						// Without publish permission, the permission is requested and the same
						// update is sent at once, with a callback that reports nothing.
						session.requestNewPublishPermissions(new Session.NewPermissionsRequest((Activity) mContext,
								PERMISSION));
						Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message,
								new Request.Callback() {
									@Override
									public void onCompleted(Response response) {
									}
								});
						request.executeAsync();
					}

				}
			}
		});
	}

	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// A missing active session counts as no permission.
		return session != null && session.getPermissions().contains("publish_actions");
	}

	// ///////////////////////////////////////////////////////////////
	// Twitter
	// ///////////////////////////////////////////////////////////////
	/**
	 * Opens the sign-in page, and returns false, unless the user is signed in or has come back
	 * from that page with the callback URL.
	 */
	private boolean logIn() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Sign-in starts only when both hold: the logged-in flag in the default preferences is
		// false and no callback URL is waiting in the adapter's own file.
		if (!sharedPreferences.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)
				&& mSharePrefrence.getString("URL", null) == null) {
			new TwitterAuthenticateTask().execute();
			return false;
		} else {
			initControl();
			return true;
		}
	}

	/**
	 * Reads "URL" from the adapter's own "SharedPrefrence" file, not from the default preferences
	 * that hold the tokens. Only a URL beginning with the callback URL supplies a verifier, and it
	 * is removed once read, so that each verifier is exchanged once. Otherwise an empty string is
	 * passed, which makes the task fall back to stored tokens.
	 */
	private void initControl() {
		String URL = mSharePrefrence.getString("URL", null);
		// The entry is removed before it is parsed, so the next share takes the stored-token path
		// even if this exchange fails.
		mEditor.remove("URL").commit();
		Uri uri = null;
		if (URL != null) {
			uri = Uri.parse(URL);
		}

		if (uri != null && uri.toString().startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
			String verifier = uri.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);            
			new TwitterGetAccessTokenTask().execute(verifier);
		} else {
			new TwitterGetAccessTokenTask().execute("");
		}
	}

	public class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			Intent intent = new Intent(mContext, OAuthActivity.class);
			// The sign-in page's URL is handed to OAuthActivity as an extra; this task does
			// nothing more after that.
			intent.putExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL, requestToken.getAuthenticationURL());
			mContext.startActivity(intent);
		}

		@Override
		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}
	}

	public class TwitterGetAccessTokenTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String userName) {
		}

		@Override
		protected String doInBackground(String... params) {
			Twitter twitter = TwitterUtil.getInstance().getTwitter();
			RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();
			// A non-blank verifier means the user has just signed in, so the request token is
			// exchanged; a blank one selects the stored-token path below.
			if (StringUtil.isNullOrWhitespace(params[0]) == false) {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, params[0]);

					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// These three entries are what logIn and TwitterUpdateStatusTask read later,
					// so their keys must match ConstantValues there.
					editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, accessToken.getToken());
					editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
					editor.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true);
					editor.commit();

					// The user's name is returned, or null on a TwitterException, but
					// onPostExecute ignores it either way.
					return twitter.showUser(accessToken.getUserId()).getName();
				} catch (TwitterException e) {
					e.printStackTrace();

					return null;
				}
			} else {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
				String accessTokenString = sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN,
						"");
				String accessTokenSecret = sharedPreferences.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
				// The token and secret are the stored strings, or empty strings if none were
				// saved.
				AccessToken accessToken = new AccessToken(accessTokenString, accessTokenSecret);

				try {
					// This hands the stored token to the TwitterUtil singleton before the user
					// lookup.
					TwitterUtil.getInstance().setTwitterFactory(accessToken);

					return TwitterUtil.getInstance().getTwitter().showUser(accessToken.getUserId()).getName();
				} catch (TwitterException e) {
					e.printStackTrace();

					return null;

				}
			}
		}
	}

	public class TwitterUpdateStatusTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Toast.makeText(mContext, "Tweet successfully", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Joke has been already shared", Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			Twitter twitter = null;
			try {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
				String accessTokenString = sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN,
						"");
				String accessTokenSecret = sharedPreferences.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");

				// A blank token or secret returns false without a network call, and onPostExecute
				// reports it with the same toast as a failed update.
				if (StringUtil.isNullOrWhitespace(accessTokenString) || StringUtil.isNullOrWhitespace(accessTokenSecret)) {
					return false;
				} else {
					AccessToken accessToken = new AccessToken(accessTokenString, accessTokenSecret);
					// The Twitter instance is built from the stored token each time, so this task
					// does not rely on the access-token task having set up TwitterUtil.
					twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(accessToken);                    
					twitter.updateStatus(params[0]);
				}

			} catch (TwitterException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	public void suckClick(int index, View v) {
		new postDataSuck().execute();
		// The score view and the other vote button are found through the button's parent, so the
		// layout must keep them under that same parent.
		View base_listitem = (View) v.getParent();
		TextView scoreTV = (TextView) base_listitem.findViewById(R.id.scoreTV);
		// Commas are removed before parsing: "1,024.5" becomes 1024.5 and then 1024.3 after the
		// down vote. Text that is not a number throws NumberFormatException.
		String scorefinal = scoreTV.getText().toString().replaceAll(",", "");
		Double score = Double.parseDouble(scorefinal);
		score = score - 0.20;

		// Rounds to two decimals: 3.41 minus 0.20 gives about 3.2099999999999995, times 100 rounds
		// to 321, and 321 / 100 shows 3.21.
		scoreTV.setText(Double.valueOf(
				(double) Math.round(score * 100) / 100).toString());
		// Both vote buttons on this row view are disabled, so a second vote cannot be cast from
		// it.
		v.setEnabled(false);
		ImageView sickBTN = (ImageView) base_listitem.findViewById(R.id.sickBTN);
		sickBTN.setEnabled(false);
	}

	public void sickClick(int index, View v) {

		// The task is created here, right after onClick has set index, so its copy of index refers
		// to this row.
		new postDataSick().execute();
		View base_listitem = (View) v.getParent();
		TextView scoreTV = (TextView) base_listitem.findViewById(R.id.scoreTV);
		String scorefinal = scoreTV.getText().toString().replaceAll(",", "");
		Double score = Double.parseDouble(scorefinal);
		// Same rounding as suckClick: 3.41 plus 0.20 is about 3.6100000000000003, which shows as
		// 3.61.
		score = score + 0.20;

		scoreTV.setText(Double.valueOf(
				(double) Math.round(score * 100) / 100).toString());
		v.setEnabled(false);
		ImageView suckBTN = (ImageView) base_listitem.findViewById(R.id.suckBTN);
		suckBTN.setEnabled(false);
	}

	/**
	 * Posts an "up" vote for the item whose index was current when the task was created, as form
	 * fields. Each line of the response is printed, and network errors are swallowed, so the UI
	 * never learns whether the vote failed.
	 */
	public class postDataSick extends AsyncTask<Void, Void, Void> {
		/**
		 * The field initializer runs when the task is constructed on the UI thread, so later
		 * clicks cannot change this copy.
		 */
		int index = CommonAdapter.this.index;

		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://www.sickipedia.org/vote");
			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
				// The item's id and session id are taken from the list when the task runs, so the
				// list must still hold this index at that time.
				nameValuePairs.add(new BasicNameValuePair("id", mCommonCollection.get(index).id));
				nameValuePairs.add(new BasicNameValuePair("way", "up"));
				nameValuePairs.add(new BasicNameValuePair("s", mCommonCollection.get(index).sessionId));
				nameValuePairs.add(new BasicNameValuePair("x", "http://sickipedia.org"));
				nameValuePairs.add(new BasicNameValuePair("template", "Vote from android app"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity()
						.getContent()));
				String line = "";
				while ((line = rd.readLine()) != null) {
					System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + line);
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			// This is reached after success and after a caught network error alike, so the
			// connection manager is shut down in both cases.
			httpclient.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the matching down vote, with the same five fields and the same copy of index, through
	 * ServiceCalling's POST call; the result is discarded.
	 */
	public class postDataSuck extends AsyncTask<Void, Void, Void> {
		int index = CommonAdapter.this.index;

		protected Void doInBackground(Void... params) {
			ServiceCalling mServiceCalling = new ServiceCalling();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("id", mCommonCollection.get(index).id));
			nameValuePairs.add(new BasicNameValuePair("way", "down"));
			nameValuePairs.add(new BasicNameValuePair("s", mCommonCollection.get(index).sessionId));
			nameValuePairs.add(new BasicNameValuePair("x", "http://sickipedia.org"));
			nameValuePairs.add(new BasicNameValuePair("template", "Vote from android app"));
			mServiceCalling.makeServiceCall("http://www.sickipedia.org/vote", ServiceCalling.POST, nameValuePairs);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * All five ad listener callbacks are empty, so loading, showing, clicking and closing a banner
	 * have no effect here.
	 */
	@Override
	public void noAdFound() {

	}
	@Override
	public void adLoadSucceeded(Ad arg0) {

	}
	@Override
	public void adShown(Ad arg0, boolean arg1) {
	}

	@Override
	public void adClicked() {

	}
	@Override
	public void adClosed(Ad arg0, boolean arg1) {

	}
}
