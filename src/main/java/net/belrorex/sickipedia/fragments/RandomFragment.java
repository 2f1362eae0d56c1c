/*
 * Shows one random joke fetched as JSON from the URL in the fragment's arguments, and lets the
 * user vote it up or down, share its text through Twitter, Facebook or the system share chooser,
 * open it on its own screen, or load another. onCreate reads the arguments and checks connectivity
 * once. onCreateView binds the views and starts GetRandomDataFromServer, which stores the joke in
 * the fragment's string fields on a background thread; its onPostExecute then puts those fields on
 * screen. The vote tasks, the detail screen and the share actions all read those same fields or
 * the shown text, so they act on whichever joke loaded last. Twitter sign-in spans several taps:
 * the first opens a sign-in activity, and a later tap exchanges the verifier from a stored
 * callback URL for a token kept in the default preferences.
 */
package net.belrorex.sickipedia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import net.belrorex.sickipedia.SingleContentActivity;
import net.belrorex.sickipedia.Util.ConnectionDetector;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class RandomFragment extends Fragment {

	/**
	 * Facebook publish permission requested when the active session lacks it; hasPublishPermission
	 * checks the same string written as a literal.
	 */
	private static final String PERMISSION = "publish_actions";
	
	/**
	 * Fields of the current joke, written by GetRandomDataFromServer on a background thread and
	 * read by onPostExecute, the vote tasks and the detail-screen click; they stay null until a
	 * fetch succeeds, and a parse that fails partway leaves a mix of new and earlier values.
	 */
	String mHeader,sessionId,id,added,text,author,score,subcatName,catId,catName,jokeUrl;
	RelativeLayout maincontainter;
	TextView maincontentTV,scoreTV,footer1TV,footer2TV;
	ImageView sickBTN,suckBTN,fbIMV,twitterIMV,socialIMV;
	String mURL;
	SharedPreferences mSharePrefrence;
	Activity activity; 
	Context mContext;
	/**
	 * Set once in onCreate; onCreateView uses this value rather than checking connectivity again.
	 */
	public boolean mConnectionStatus;
	public ConnectionDetector detector;
	RelativeLayout mLoader;
	ImageView mLoaderImageView;
	AnimationDrawable mLoadAnimation;
	TextView mNoInternetConnectionTextView;
	Button mButton;
	private ArrayList<CommonCollection> mCommonCollection = new ArrayList<CommonCollection>();
	public RandomFragment(){
	}
	// The values are kept as arguments too, so that a fragment the system re-creates has them.
	public RandomFragment(String mHeader, String mURL){
		this.mHeader=mHeader;
		this.mURL=mURL;
		Bundle bundle = new Bundle();
		bundle.putString("mHeader", mHeader);
		bundle.putString("mURL", mURL);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeader = getArguments().getString("mHeader");
		mURL = getArguments().getString("mURL");
		activity= getActivity();
		mContext = activity;
		// Private preference file used by the Twitter flow: logIn checks its "URL" entry and
		// initControl reads and removes it.
		mSharePrefrence = mContext.getSharedPreferences("SharedPrefrence", Context.MODE_PRIVATE);
		detector = new ConnectionDetector(activity);
		mConnectionStatus = detector.isConnectingToInternet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.randomlayout, null,false);
		maincontainter=(RelativeLayout)v.findViewById(R.id.maincontainer);
		maincontentTV=(TextView)v.findViewById(R.id.maincontentTV);
		scoreTV=(TextView)v.findViewById(R.id.scoreTV);
		footer1TV=(TextView)v.findViewById(R.id.footer1TV);
		footer2TV=(TextView)v.findViewById(R.id.footer2TV);
		sickBTN=(ImageView)v.findViewById(R.id.sickBTN);
		suckBTN=(ImageView)v.findViewById(R.id.suckBTN);
		fbIMV=(ImageView)v.findViewById(R.id.fbIMV);
		twitterIMV=(ImageView)v.findViewById(R.id.twitterIMV);
		socialIMV=(ImageView)v.findViewById(R.id.socialIMV);
		mButton = (Button) v.findViewById(R.id.button1);
		mNoInternetConnectionTextView = (TextView) v.findViewById(R.id.nointernetconnection);

		// One shared listener handles every clickable view, choosing the action by view id in
		// onClickListenner.
		sickBTN.setOnClickListener(onClickListenner);
		suckBTN.setOnClickListener(onClickListenner);
		fbIMV.setOnClickListener(onClickListenner);
		twitterIMV.setOnClickListener(onClickListenner);
		socialIMV.setOnClickListener(onClickListenner);
		mButton.setOnClickListener(onClickListenner);
        maincontainter.setOnClickListener(onClickListenner);
       //  Add the loader into the activity
        mLoader = (RelativeLayout) v.findViewById(R.id.linlaHeaderProgress);
        mLoaderImageView = (ImageView) v.findViewById(R.id.progressBar1);
        mLoaderImageView.setBackgroundResource(R.drawable.loaderanimation);
        // The cast holds only because the background set just above is an animation list; starting
        // it here keeps it running while the first fetch is in flight.
        mLoadAnimation = (AnimationDrawable) mLoaderImageView.getBackground();
        mLoadAnimation.start();
		
		// With a connection the fetch starts and the loader stays until onPostExecute hides it;
		// without one the loader is hidden, the offline message shown, and no fetch is made.
		if (mConnectionStatus) {
			new GetRandomDataFromServer().execute();
			mNoInternetConnectionTextView.setVisibility(View.GONE);
		} else {
			mLoader.setVisibility(View.GONE);
			mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
		}
		return v;
	}
	/**
	 * Get random data from server 
	 */
	public class GetRandomDataFromServer extends AsyncTask<Void, Void, Void>	{
		ServiceCalling mServiceCalling;
		JSONArray commonTrendingArr = null;
		private JSONObject joke;
		@Override
		protected Void doInBackground(Void... params) {
			mServiceCalling = new ServiceCalling();
			// GET from the fragment's URL; a null result is only logged and leaves every joke
			// field as it was, so onPostExecute shows the earlier values again.
			String jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Expects an object holding a "joke" object and a top-level "sessionId"; the
					// session id is sent with every vote.
					joke = jsonObj.getJSONObject("joke"); 
					sessionId = jsonObj.getString("sessionId");
					// after that parse inner object
					id = joke.getString("id");
					added = joke.getString("added");
					// Only the exact "<br />" tag is removed, with nothing put in its place: "a<br
					// />b" becomes "ab".
					text = joke.getString("text").replace("<br />", "");
					author = joke.getString("author");
					score = joke.getString("score");
					subcatName = joke.getString("subcatName");
					catId = joke.getString("catId");
					catName = joke.getString("catName");
					jokeUrl = joke.getString("jokeUrl");
				} catch (JSONException e) 	{ e.printStackTrace(); } 
			} else 	{ Log.e("ServiceHandler", "Couldn't get any data from the url"); }
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after every fetch, successful or not, and re-enables both
			// vote buttons that sickClick and suckClick disable after a vote.
			mLoader.setVisibility(View.GONE);
			mLoaderImageView.setVisibility(View.GONE);
			maincontentTV.setText(text);
			scoreTV.setText(score);
			// Reads for example "Joke added <added> by <author> in", with the category path
			// "catName > subcatName" on the next line.
			footer1TV.setText("Joke added "+added+" by "+author+" in");
			footer2TV.setText(catName+" > "+subcatName);
			maincontainter.setVisibility(View.VISIBLE);
			mButton.setVisibility(View.VISIBLE);
			sickBTN.setEnabled(true);
			suckBTN.setEnabled(true);
		}
	}
	
	// A joke that failed to load has no score, and nothing to vote for.
	private void sickClick(){
		if(score==null) return;
		new postDataSick().execute();
		// The new score is taken from the shown text, not the score field, so thousands separators
		// are stripped first: "1,234.5" parses as 1234.5, and adding 0.2 shows "1234.7".
		String scorefinal=scoreTV.getText().toString().trim().replaceAll(",", "");
		Double newScore=Double.parseDouble(scorefinal);
		// Rounding through a factor of 100 removes floating-point error: 3.1 + 0.2 is
		// 3.3000000000000003, which rounds to 3.3.
		newScore = Math.round((newScore+0.2) * 100.0) / 100.0;
		scoreTV.setText(newScore.toString());
		// Both vote buttons stay disabled until the next fetch finishes, allowing one vote per
		// shown joke.
		suckBTN.setEnabled(false);
		sickBTN.setEnabled(false);
	}
	
	private void suckClick(){
		if(score==null) return;
		new postDataSuck().execute();
		String scorefinal=scoreTV.getText().toString().trim().replaceAll(",", "");
		Double newScore=Double.parseDouble(scorefinal);
		// Same rounding as sickClick but down by 0.2, so a score of 5 becomes 4.8.
		newScore = Math.round((newScore-0.2) * 100.0) / 100.0;
		scoreTV.setText(newScore.toString());
		sickBTN.setEnabled(false);
		suckBTN.setEnabled(false);

	}
	
	private void shareViaSocial(){ 
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Shares the text as shown, that is the joke with its "<br />" tags removed.
		shareIntent.putExtra(Intent.EXTRA_TEXT, maincontentTV.getText().toString().trim());
		// The chooser makes the system list the apps that accept plain text on each share, rather
		// than going straight to a default app.
		mContext.startActivity(Intent.createChooser(shareIntent,"Share your thoughts"));
    }
	
private void shareViaTwitter(){
		
		// Shown before the login check, so it also appears on the tap that only opens the sign-in
		// page.
		Toast.makeText(mContext, "Please wait...", Toast.LENGTH_SHORT).show();
		// Nothing is sent until the user has come back from the sign-in page.
		if(!logIn()) return;
		String message=maincontentTV.getText().toString().trim();
		// Text of at most 140 characters is posted; length 140 passes, and 141 shows the toast
		// instead.
		if(message.length()<141){
			new TwitterUpdateStatusTask().execute(message);
		}else{
			Toast.makeText(mContext, "Sorry!!! Joke exceeds 140 character",Toast.LENGTH_SHORT).show();
		}
		
	}
	
	// Returns false when it opens the sign-in page.
	private boolean logIn(){
		// The logged-in flag lives in the default preferences, where TwitterGetAccessTokenTask
		// sets it, while the callback URL lives in the private file; either one being present
		// leads to initControl.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean isLoggedIn = prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false);
		
		if(!isLoggedIn && mSharePrefrence.getString("URL", null)==null){
			// Fetches a request token in the background; its onPostExecute opens OAuthActivity
			// with the matching authentication URL.
			new TwitterAuthenticateTask().execute();
			return false;
		}else{
			initControl();
			return true;
		}
		
	}
	
	// The callback URL is removed once read, so that each verifier is exchanged once.
	private void initControl(){
		String url = mSharePrefrence.getString("URL", null);
		mSharePrefrence.edit().remove("URL").commit();
		Uri uri = null; 
		if(url!=null)
			uri= Uri.parse(url);
		// A stored URL that starts with the callback prefix carries the verifier to exchange;
		// otherwise an empty verifier makes the task load the saved token instead.
		if(uri != null && uri.toString().startsWith(ConstantValues.TWITTER_CALLBACK_URL) ){
			String verifier = uri.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
			new TwitterGetAccessTokenTask().execute(verifier);
		} else{
			new TwitterGetAccessTokenTask().execute("");
		}
	}
	
	class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {

	    @Override
	    protected void onPostExecute(RequestToken requestToken) {
	    	Intent intent = new Intent(mContext, OAuthActivity.class);
    	    intent.putExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL, 
    	    		requestToken.getAuthenticationURL());
    	    mContext.startActivity(intent);
	    }

	    @Override
	    protected RequestToken doInBackground(String... params) {
	    	// Network call, so it runs off the main thread; onPostExecute receives its result.
	    	return TwitterUtil.getInstance().getRequestToken();
	    }
	}
	
	class TwitterGetAccessTokenTask extends AsyncTask<String, String, String> {

	    @Override
	    protected void onPostExecute(String userName) { 

	    }
	    
	    @Override
	    protected String doInBackground(String... params) {
	    
    	    Twitter twitter = TwitterUtil.getInstance().getTwitter();
    	    // An OAuth verifier pairs only with the request token the user signed in against, so
    	    // this exchange relies on TwitterUtil returning that same token again.
    	    RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();
    	    AccessToken accessToken = null;
    	    if (!StringUtil.isNullOrWhitespace(params[0]) ) {
    	    
    	        try {
    	            accessToken = twitter.getOAuthAccessToken(requestToken, params[0]);
    	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    	            SharedPreferences.Editor editor = prefs.edit();
    	            // Token, secret and the logged-in flag are committed together; logIn reads the
    	            // flag and TwitterUpdateStatusTask reads the token pair.
    	            editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, accessToken.getToken());
    	            editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
    	            editor.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, true);
    	            editor.commit();

    	            long userID = accessToken.getUserId();
    	            User user;
    	            try {
    	                // The user's name is returned, but onPostExecute does nothing with it; a
    	                // failure here still leaves the saved login in place.
    	                user = twitter.showUser(userID);
    	                return user.getName();
    	            } catch (TwitterException e) {
    	                e.printStackTrace();
    	            }
    	        
    	        }catch (TwitterException e) {
        	        e.printStackTrace();
        	    }
    	    
    	    }else{
    	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    	        // Empty strings are the defaults when nothing has been saved; the token is rebuilt
    	        // from these values and installed in TwitterUtil's factory for the Twitter calls
    	        // that follow.
    	        String oauthToken = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
    	        String oAuthTokenSecret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
    	        accessToken = new AccessToken(oauthToken, oAuthTokenSecret);
    	        try {
    	        	TwitterUtil.getInstance().setTwitterFactory(accessToken);
    				Twitter mTwitter = TwitterUtil.getInstance().getTwitter();
    				long userID = accessToken.getUserId();
    	            User user = mTwitter.showUser(userID);
    	            return user.getName();
    	        } catch (TwitterException e) {
    	            e.printStackTrace();
    	        }
    	    }
	    // Reached when any Twitter call throws.
	    return null;
	    }

	}
	
	class TwitterUpdateStatusTask extends AsyncTask<String, String, Boolean> {

	    @Override
	    protected void onPostExecute(Boolean result) {
	    	// False comes either from a TwitterException or from a missing token pair, and both
	    	// show this same message.
	    	if(result){
	    		Toast.makeText(mContext, "Tweet successfully", Toast.LENGTH_SHORT).show();
	    	}else{
	    		Toast.makeText(mContext, "Joke has been already shared", Toast.LENGTH_SHORT).show();
	    	}
	    }

	    @Override
	    protected Boolean doInBackground(String... params) {
	    	try {
	    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		        String oauthToken = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
		        String oAuthTokenSecret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
		        
		        // Posts only when both token and secret are non-blank, building a client from the
		        // factory with this token.
		        if (!StringUtil.isNullOrWhitespace(oauthToken) && !StringUtil.isNullOrWhitespace(oAuthTokenSecret)) {
		        	AccessToken accessToken = new AccessToken(oauthToken, oAuthTokenSecret);
		            Twitter mTwitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(accessToken);
		            mTwitter.updateStatus(params[0]);
		            return true;
		        }
	    		
			} catch (TwitterException e) { e.printStackTrace(); }
	        return false;
	    }

	}
	
	private void shareViaFacebook(){
		// The second argument allows the login UI to appear; the callback can run again as the
		// session changes state and acts only once the session is open.
		Session.openActiveSession((Activity)mContext, true, new Session.StatusCallback() {
			  @Override
			  public void call(Session session, SessionState state, Exception exception) {
			      if (session.isOpened()) {
			    	String message=maincontentTV.getText().toString().trim();
			        if (hasPublishPermission()) {
			            // We can do the action right away.
			        	Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
						    @Override
						    public void onCompleted(Response response) {
						    	// Any error on the response, whatever its kind, shows the same
						    	// "Already shared" toast.
						    	FacebookRequestError fe=response.getError();
						        if (fe != null){
						        	Toast.makeText(mContext, "Already shared", Toast.LENGTH_SHORT).show();
						        }
						        else{
						        	Toast.makeText(mContext, "Joke Shared", Toast.LENGTH_SHORT).show();
						        }
						    }
						});
					    request.executeAsync();
			        } else {
			            // We need to ask for permission first.
				        session.requestNewPublishPermissions(new Session.NewPermissionsRequest((Activity)mContext, PERMISSION));
					    Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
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
		// No active session counts as having no permission.
		return session != null && session.getPermissions().contains("publish_actions");
	}
	
	View.OnClickListener onClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cases cover each view that onCreateView gives this listener; any other id does
			// nothing.
			switch (v.getId()) {
			case R.id.sickBTN:
				sickClick();
				break;
			case R.id.fbIMV:
				shareViaFacebook();
				break;
			case R.id.twitterIMV:
				shareViaTwitter();
				break;
			case R.id.socialIMV:
				shareViaSocial();
				break;
			case R.id.suckBTN:
				suckClick();
				break;
			case R.id.maincontainer:
				// Opens the detail screen with the current joke id, which is null before the first
				// successful fetch.
				Intent mInt=new Intent(mContext,SingleContentActivity.class);
				mInt.putExtra("id", id);
				activity.startActivity(mInt);
				break;
			case R.id.button1:
				// Fetches another joke without checking connectivity or showing the loader; the
				// view changes when onPostExecute runs.
				new GetRandomDataFromServer().execute();
				break;
			}
		}
	};
	public class postDataSick extends AsyncTask<Void, Void, Void>
	{

	    // Post Data
	    @Override
	    protected Void doInBackground(Void... params)
	    {
	        // A new client for each vote, shut down once the request ends so its connections are
	        // released.
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(
	                "http://www.sickipedia.org/vote");
	        try
	        {
	        	// Form fields: joke id, direction "up", the sessionId from the last fetch, and two
	        	// fixed values; postDataSuck sends the same fields with "down".
	        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
	            nameValuePairs.add(new BasicNameValuePair("id", id));
	            nameValuePairs.add(new BasicNameValuePair("way", "up"));
	            nameValuePairs.add(new BasicNameValuePair("s", sessionId));
	            nameValuePairs.add(new BasicNameValuePair("x", "http://sickipedia.org"));
	            nameValuePairs.add(new BasicNameValuePair("template", "Vote from android app"));
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+nameValuePairs);
	            // The reply is read line by line only to print it; protocol and IO errors are
	            // swallowed, and the client is still shut down after them.
	            HttpResponse response = httpclient.execute(httppost);
	            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

	            String line = "";
	            while ((line = rd.readLine()) != null) {
	                // Prints the response
	                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+line);
	            }
	            

	        } catch (ClientProtocolException e)
	        {
	        } catch (IOException e)
	        {
	        }
	        httpclient.getConnectionManager().shutdown();
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result)
	    {
	        super.onPostExecute(result);
	    }

	}
	public class postDataSuck extends AsyncTask<Void, Void, Void>
	{

	    // Post Data
	    @Override
	    protected Void doInBackground(Void... params)
	    {
	    	// The same vote as postDataSick, but with direction "down" and sent as a POST through
	    	// ServiceCalling; the reply is ignored.
	    	ServiceCalling mServiceCalling = new ServiceCalling();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
	        nameValuePairs.add(new BasicNameValuePair("id", id));
	        nameValuePairs.add(new BasicNameValuePair("way", "down"));
	        nameValuePairs.add(new BasicNameValuePair("s", sessionId));
	        nameValuePairs.add(new BasicNameValuePair("x", "http://sickipedia.org"));
	        nameValuePairs.add(new BasicNameValuePair("template", "Vote from android app"));
            mServiceCalling.makeServiceCall("http://www.sickipedia.org/vote", ServiceCalling.POST, nameValuePairs);

	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result)
	    {
	        super.onPostExecute(result);
	    }

	}
	
}
