/*
 * Shows one scrollable list of jokes or of topics, chosen by the mHeader argument that newInstance
 * stores. onCreate reads the arguments and adjusts the URL. onCreateView starts one of four
 * AsyncTasks and binds the matching adapter. Each task parses JSON on a background thread into its
 * own rows, then appends them on the main thread to mCommonCollection or mTrendingCollection and
 * notifies the adapter. For sortable modes, a radio group shown after a delay calls a
 * Call*RadioButtonURL method, which resets paging and refetches. Scrolling to the end of a paged
 * list fetches the next page, and tapping a row opens another activity with that row's id.
 */
package net.belrorex.sickipedia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.belrorex.sickipedia.AllTopicsActivity;
import net.belrorex.sickipedia.R;
import net.belrorex.sickipedia.SingleContentActivity;
import net.belrorex.sickipedia.TrendingMainActivity;
import net.belrorex.sickipedia.Util.ConnectionDetector;
import net.belrorex.sickipedia.Util.ServiceCalling;
import net.belrorex.sickipedia.adapters.CommonAdapter;
import net.belrorex.sickipedia.adapters.TrendingAdapter;
import net.belrorex.sickipedia.collection.CommonCollection;
import net.belrorex.sickipedia.collection.TrendingCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonListViewFragment extends Fragment {

	Activity activity;
	Context context;
	ConnectionDetector detector;
	TextView mNoInternetConnectionTextView;
	Boolean mConnectionStatus;
	LinearLayout mLoader;
	ImageView mLoadMore;
	AnimationDrawable mLoadMoreAnimation,mLoadAnimation;
	ListView mCommonListView;
	/**
	 * mURL changes over the fragment's life: onCreate rewrites it for SUB TRENDING, and each sort
	 * change replaces it, so tasks always read the latest value.
	 */
	String mTrendingURL,mHeader,mURL,mName,mSubAllTopicURL,mQuery;
	RadioGroup mRadioButtonGroup;
	ImageView mLoaderImageView;
	/**
	 * The page number, starting at 1. Paging raises it and every sort change sets it back to 1.
	 */
	int current_page;
	
	/**
	 * Both adapters wrap these exact list objects, so the code only clears or appends to them and
	 * never replaces them.
	 */
	private ArrayList<CommonCollection> mCommonCollection = new ArrayList<CommonCollection>();
	private ArrayList<TrendingCollection> mTrendingCollection = new ArrayList<TrendingCollection>();
	CommonAdapter mCommonAdapter;
	TrendingAdapter mTrendingAdapter;
	// The latest page or sort fetch, which a sort change cancels
	GetDataFromServer mGetDataTask;

	public View footView;
	public CommonListViewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity;
		detector = new ConnectionDetector(activity);
		mConnectionStatus = detector.isConnectingToInternet();
		// getArguments() is non-null only when the fragment was built by newInstance. mHeader must
		// be non-null, because every mode test calls equalsIgnoreCase on it.
		mHeader = getArguments().getString("mHeader");
		mURL = getArguments().getString("mURL");
		mName = getArguments().getString("mName");

		// The action bar is restyled and titled only when a name was passed. With a null name it
		// is left as it is.
		if(mName !=null){
			getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(224, 224, 224)));
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color='#000'>"+mName+"</font>"));
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Example: a base of ".../x" becomes ".../x?sort=hot&page=", and GetDataFromServer later
		// appends the page to give ".../x?sort=hot&page=1".
		if(mHeader.equalsIgnoreCase("SUB TRENDING")){
			mTrendingURL = mURL;
			mURL = mTrendingURL+"?sort=hot&page=";
		}
		// The query is the text between the first and second "=". For example, "…/search?q=cats"
		// gives "cats", and "…/search?q=" gives "". A URL with no "=" throws here.
		if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
			mQuery = mURL.split("=", -1)[1];
		}
		// The starting page for the first fetch and for the scroll test.
		current_page=1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The view is inflated without a parent, so it is given full-size layout params by hand.
		View v = inflater.inflate(R.layout.commonlistview, null, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mCommonListView = (ListView)v.findViewById(R.id.commonLV);
		mRadioButtonGroup = (RadioGroup)v.findViewById(R.id.radiobtnGRP);
		mNoInternetConnectionTextView = (TextView) v.findViewById(R.id.nointernetconnection);
		
		mLoader = (LinearLayout) v.findViewById(R.id.linlaHeaderProgress);
		mLoaderImageView = (ImageView) v.findViewById(R.id.progressBar1);
		mLoadMore = (ImageView) v.findViewById(R.id.loadmore);
		// The loader shows for every mode. A task's onPostExecute hides it, and the offline branch
		// below hides it at once.
		mLoader.setVisibility(View.VISIBLE);
		mLoaderImageView.setBackgroundResource(R.drawable.loaderanimation);
		mLoadAnimation = (AnimationDrawable)mLoaderImageView.getBackground();
		mLoadAnimation.start();
		
		// Connectivity is read only once, in onCreate, and the sort methods reuse this same value.
		if(mConnectionStatus) {
			
			if(mHeader.equalsIgnoreCase("TRENDING") || mHeader.equalsIgnoreCase("ALL TOPICS") || mHeader.equalsIgnoreCase("TRENDING TOPICS")){
				
				// Tasks started here can post their results only after onCreateView returns,
				// because onPostExecute runs on the main thread. By then the adapter is set
				// further down.
				new GetTrendingData().execute();
			}
			else if(mHeader.equalsIgnoreCase("SINGLE JOKE")){
				new GetSingleDataFromServer().execute();
			}
			else if(mHeader.equalsIgnoreCase("SIMILAR JOKES")){
				new GetSimilarDataFromServer().execute();
			}
			else{
				(mGetDataTask = new GetDataFromServer()).execute();
			}
			mNoInternetConnectionTextView.setVisibility(View.GONE);
			
		} else {
			
			mLoader.setVisibility(View.GONE);
			mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
			
		}
		
		// mSubAllTopicURL keeps the base so that each sort can be rebuilt from it, as base + page
		// + sort suffix. The first page was fetched above.
		if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
			mSubAllTopicURL = mURL;
		}

		// The radio test runs once, 1.5 s later. A search whose results arrive after that keeps
		// the group hidden.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
        	public void run() {

        		// Search results get sort buttons only when more than one row has arrived. ALL
        		// JOKES, SUB TRENDING and ALL SUBTOPICS always get them.
        		if(mHeader.equalsIgnoreCase("ALL JOKES") || mHeader.equalsIgnoreCase("SUB TRENDING") || mHeader.equalsIgnoreCase("ALL SUBTOPICS") || (mHeader.equalsIgnoreCase("SEARCH RESULT") && mCommonCollection.size()>1)){

        			mRadioButtonGroup.setVisibility(View.VISIBLE);
        			// option1 is checked before the listener is attached, so this first check does
        			// not trigger a second fetch of the hot list that is already loading.
        			mRadioButtonGroup.check(R.id.option1);

        			mRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        				@Override
        				public void onCheckedChanged(RadioGroup group, int checkedId) {

        					// The buttons map in order: option1 hot, option2 suck, option3 new,
        					// option4 old, option5 long, option6 short. Each mode builds its own
        					// URL form.
        					switch(checkedId){

        					case R.id.option1:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=hot&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							// Hot uses an empty suffix, so the URL is the base plus page 1
        							// with no sort parameter.
        							CallSubTopicRadioButtonURL("");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=hot&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=hot&page=");
        						}
        						break;

        					case R.id.option2:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=suck&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							CallSubTopicRadioButtonURL("&sort=suck");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=suck&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=suck&page=");
        						}
        						break;

        					case R.id.option3:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=new&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							CallSubTopicRadioButtonURL("&sort=new");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=new&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=new&page=");
        						}
        						break;

        					case R.id.option4:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=old&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							CallSubTopicRadioButtonURL("&sort=old");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=old&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=old&page=");
        						}
        						break;

        					case R.id.option5:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=long&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							CallSubTopicRadioButtonURL("&sort=long");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=long&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=long&page=");
        						}
        						break;

        					case R.id.option6:
        						if(mHeader.equalsIgnoreCase("SUB TRENDING")){
        							CallRadioButtonURL(mTrendingURL+"?sort=short&page=");
        						}
        						else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
        							CallSubTopicRadioButtonURL("&sort=short");
        						}
        						else if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
        							CallSearchRadioButtonURL("http://www.sickipedia.org/jsonreq/search?sort=short&q=");
        						}
        						else{
        							CallRadioButtonURL("http://www.sickipedia.org/jsonreq/all-jokes?sort=short&page=");
        						}
        						break;

        					}
        				}
        			});
        		}
        	}
        }, 1500);
      
		// Topic modes use TrendingAdapter over mTrendingCollection. Every other mode uses
		// CommonAdapter over mCommonCollection.
		if(mHeader.equalsIgnoreCase("TRENDING") || mHeader.equalsIgnoreCase("ALL TOPICS") || mHeader.equalsIgnoreCase("TRENDING TOPICS")){
			settingTrendingAdapter();
		}
		else{
			settingHottestNewestAdapter();
		}

		// A single joke gets no row click, because there is nothing further to open.
		if(!mHeader.equalsIgnoreCase("SINGLE JOKE")){
			mCommonListView.setOnItemClickListener(onItemClickListener);
		}

    return v;
		
	}
	
	/**
	 * Fetches one page of jokes and also installs the scroll listener that starts the next
	 * instance of itself.
	 */
	public class GetDataFromServer extends AsyncTask<Void, Void, Void> {

		ServiceCalling mServiceCalling;
		String jsonStr;
		private JSONObject result;
		JSONArray jokes = null;
		/**
		 * pages stays null when the response lacks it, which turns off paging for this list.
		 */
		String sessionId=null,pages=null;
		ArrayList<CommonCollection> rows = new ArrayList<CommonCollection>();
		

		@Override
		protected Void doInBackground(Void... params) {
			
			mServiceCalling = new ServiceCalling();
			// A search URL already carries its query and is never paged. An ALL SUBTOPICS URL
			// carries "page=" before its sort, so current_page goes in there.
			if(mHeader.equalsIgnoreCase("SEARCH RESULT")){	
				jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
			}
			else if(mHeader.equalsIgnoreCase("ALL SUBTOPICS")){
				// Example: ".../x?page=1&sort=new" with current_page 3 becomes
				// ".../x?page=3&sort=new". A URL with no "page=" is sent unchanged.
				jsonStr = mServiceCalling.makeServiceCall(mURL.replaceFirst("page=\\d*", "page=" + current_page), ServiceCalling.GET);
			}
			else{
				// Example: ".../all-jokes?sort=new&page=" with page 2 requests "...page=2".
				jsonStr = mServiceCalling.makeServiceCall(mURL+current_page, ServiceCalling.GET);
			}
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// getString and getJSONArray throw when a key is missing. The catch then keeps
					// only the rows parsed before the failure, so a bad row at index k leaves rows
					// 0 to k-1.
					sessionId = jsonObj.getString("sessionId");
					
					if(mHeader.equalsIgnoreCase("SEARCH RESULT")){
						result = jsonObj.getJSONObject("results");
						jokes = result.getJSONArray("jokes");
					}
					else{
						pages = jsonObj.getString("pages");
						jokes = jsonObj.getJSONArray("jokes");
					}
					

					if(jokes.length()>0){

						for (int i = 0; i < jokes.length(); i++) {
							JSONObject jo = jokes.getJSONObject(i);
							
							String id = jo.getString("id");
							String added = jo.getString("added");
							String text = jo.getString("text");
							// Only the exact "<br />" form is removed, and any other break tags
							// stay in the text.
							text = text.replace("<br />", "");
							String author = jo.getString("author");
							String score = jo.getString("score");
							String subcatName = jo.getString("subcatName");
							String catId = jo.getString("catId");
							String catName = jo.getString("catName");
							String jokeUrl = jo.getString("jokeUrl");
							// Rows are appended, never replaced, so successive pages accumulate.
							// The Call*RadioButtonURL methods clear the list before a new sort.
							// They join the list in onPostExecute, on the main thread.
							rows.add(new CommonCollection(sessionId, id, added, text, author, score, subcatName, catId, catName, jokeUrl));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A task stopped by cancel(false) gets onCancelled instead of this method, so rows
			// from a replaced sort never join the list.
			mCommonCollection.addAll(rows);
			mCommonAdapter.notifyDataSetChanged();
			mLoader.setVisibility(View.GONE);
			mLoadMore.setVisibility(View.GONE);
			// Reselecting the first visible row keeps the scroll position after the list grows.
			int currentPosition = mCommonListView.getFirstVisiblePosition();
			
			
            mCommonListView.setSelection(currentPosition);
            
            // Loads the next page once the end of the list becomes visible
            mCommonListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
														
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// The next page is requested only when the last row is on screen and both
					// loaders are hidden. That stops paging while a first load, a sort change or
					// another page is still running.
					if((lastInScreen == totalItemCount) && (!mLoader.isShown()) && (!mLoadMore.isShown())){
						
						try{
						if(pages!=null){
							
							// Example: pages "5" with current_page 5 stops paging, and with
							// current_page 4 fetches page 5. A non-numeric value is caught and
							// stops paging.
							int p = Integer.parseInt(pages);
							Log.d("current_page", ""+current_page);
							 if(current_page<p)
							 {
								 // The page is raised before the task starts, so its background
								 // step reads the new number.
								 current_page = current_page + 1;
								 mLoadMore.setBackgroundResource(R.drawable.loadmore);
								 mLoadMoreAnimation = (AnimationDrawable)mLoadMore.getBackground();
								 mLoadMoreAnimation.start();
								 // Showing mLoadMore blocks further triggers from later scroll
								 // events until onPostExecute hides it.
								 mLoadMore.setVisibility(View.VISIBLE);
								 (mGetDataTask = new GetDataFromServer()).execute();
							 }
						}
						}
						catch(NumberFormatException e){
							
						}
					}
				}
            	
            		
            	
            });
			
			
		}
	}	
	
	/**
	 * Fetches mURL once with no page number and no scroll paging, then appends the jokes.
	 */
	public class GetSimilarDataFromServer extends AsyncTask<Void, Void, Void> {

		ServiceCalling mServiceCalling;
		JSONArray jokes = null;
		String sessionId=null,pages=null;
		ArrayList<CommonCollection> rows = new ArrayList<CommonCollection>();
		

		@Override
		protected Void doInBackground(Void... params) {
			
			mServiceCalling = new ServiceCalling();
			Log.d("mURL", ""+mURL);
			String jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					sessionId = jsonObj.getString("sessionId");
					jokes = jsonObj.getJSONArray("jokes");
					// pages is read after jokes but before the loop, so a response without it
					// throws and adds no rows.
					pages = jsonObj.getString("pages");

					if(jokes.length()>0){

						for (int i = 0; i < jokes.length(); i++) {
							JSONObject jo = jokes.getJSONObject(i);
							
							String id = jo.getString("id");
							String added = jo.getString("added");
							String text = jo.getString("text");
							text = text.replace("<br />", "");
							String author = jo.getString("author");
							String score = jo.getString("score");
							String subcatName = jo.getString("subcatName");
							String catId = jo.getString("catId");
							String catName = jo.getString("catName");
							String jokeUrl = jo.getString("jokeUrl");
							
							rows.add(new CommonCollection(sessionId, id, added, text, author, score, subcatName, catId, catName, jokeUrl));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mCommonCollection.addAll(rows);
			mCommonAdapter.notifyDataSetChanged();
			mLoader.setVisibility(View.GONE);
		}

	}

	/**
	 * Fetches one joke object and appends it as at most one row.
	 */
	public class GetSingleDataFromServer extends AsyncTask<Void, Void, Void> {

		ServiceCalling mServiceCalling;
		JSONObject joke = null;
		String sessionId=null,pages=null;
		ArrayList<CommonCollection> rows = new ArrayList<CommonCollection>();
		

		@Override
		protected Void doInBackground(Void... params) {
			
			mServiceCalling = new ServiceCalling();
			Log.d("mURL", ""+mURL);
			String jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					sessionId = jsonObj.getString("sessionId");
					
					// getJSONObject throws when "joke" is missing, so the catch runs and no row is
					// added.
					joke = jsonObj.getJSONObject("joke");

					if(joke!=null){

							
							String id = joke.getString("id");
							String added = joke.getString("added");
							String text = joke.getString("text");
							text = text.replace("<br />", "");
							String author = joke.getString("author");
							String score = joke.getString("score");
							String subcatName = joke.getString("subcatName");
							String catId = joke.getString("catId");
							String catName = joke.getString("catName");
							String jokeUrl = joke.getString("jokeUrl");
							
							rows.add(new CommonCollection(sessionId, id, added, text, author, score, subcatName, catId, catName, jokeUrl));
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mCommonCollection.addAll(rows);
			mCommonAdapter.notifyDataSetChanged();
			mLoader.setVisibility(View.GONE);
		}

	}

	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// TRENDING and TRENDING TOPICS open TrendingMainActivity, ALL TOPICS opens
			// AllTopicsActivity, and every other mode opens SingleContentActivity with the joke
			// id.
			if(!(mHeader.equalsIgnoreCase("TRENDING")) && !(mHeader.equalsIgnoreCase("TRENDING TOPICS"))){
				
				if(!mHeader.equalsIgnoreCase("ALL TOPICS")){
					
					// Positions 1 and every multiple of 6 other than 0 start nothing. Example: 0,
					// 2 and 5 open a joke, while 1, 6 and 12 do not.
					if(position !=1 && (position%6 !=0 || position == 0)){
					
						Intent singleIntent = new Intent(context, SingleContentActivity.class);
						singleIntent.putExtra("id", mCommonCollection.get(position).id);
						activity.startActivity(singleIntent);
						
					}
					
				}
				else{
					
					// Positions 1 and 7 hold the placeholder rows that addNullView inserted, so
					// tapping them does nothing.
					if(position !=1 && position !=7){
						
						Intent AllTopicsIntent = new Intent(context, AllTopicsActivity.class);
						AllTopicsIntent.putExtra("name", mTrendingCollection.get(position).name);
						AllTopicsIntent.putExtra("id", mTrendingCollection.get(position).id);
						activity.startActivity(AllTopicsIntent);
					}
				}
			}
			else{
				if(position !=1 && position !=7){
					
					Intent trendingMainIntent = new Intent(context, TrendingMainActivity.class);
					trendingMainIntent.putExtra("name", mTrendingCollection.get(position).name);
					trendingMainIntent.putExtra("id", mTrendingCollection.get(position).id);
					activity.startActivity(trendingMainIntent);
					
				}
					
			}
		}
	};

	/**
	 * The url must end in "page=" because current_page is appended when the fetch runs. The page
	 * is reset, the list cleared and the fetch still running cancelled first so that rows from two
	 * sort orders never mix.
	 */
	private void CallRadioButtonURL(String url){
		
		mURL = url;
		current_page=1;
		mCommonCollection.clear();
		mCommonAdapter.notifyDataSetChanged();
		if(mGetDataTask!=null) mGetDataTask.cancel(false);
		if(mConnectionStatus) {
			mLoader.setVisibility(View.VISIBLE);
			(mGetDataTask = new GetDataFromServer()).execute();
			mNoInternetConnectionTextView.setVisibility(View.GONE);
			
		} else {
			
			mLoader.setVisibility(View.GONE);
			mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * The base is saved in onCreateView for ALL SUBTOPICS, and the sort suffix follows the page
	 * number.
	 */
	private void CallSubTopicRadioButtonURL(String url){
		
		current_page=1;
		// Example: if the base ends in "page=", option3 gives "...page=1&sort=new". Later pages
		// then swap only the digits through replaceFirst.
		mURL = mSubAllTopicURL+current_page+url;
		mCommonCollection.clear();
		mCommonAdapter.notifyDataSetChanged();
		if(mGetDataTask!=null) mGetDataTask.cancel(false);
		if(mConnectionStatus) {
			mLoader.setVisibility(View.VISIBLE);
			(mGetDataTask = new GetDataFromServer()).execute();
			mNoInternetConnectionTextView.setVisibility(View.GONE);
			
		} else {
			
			mLoader.setVisibility(View.GONE);
			mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * Rebuilds the search URL from the fixed sort prefix plus the query taken in onCreate. mQuery
	 * is set only in SEARCH RESULT mode.
	 */
	private void CallSearchRadioButtonURL(String url){
		current_page=1;
		mURL = url+mQuery;
		mCommonCollection.clear();
		mCommonAdapter.notifyDataSetChanged();
		if(mGetDataTask!=null) mGetDataTask.cancel(false);
		if(mConnectionStatus) {
			mLoader.setVisibility(View.VISIBLE);
			(mGetDataTask = new GetDataFromServer()).execute();
			mNoInternetConnectionTextView.setVisibility(View.GONE);
			
		} else {
			
			mLoader.setVisibility(View.GONE);
			mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * Fetches the topic list once for the TRENDING, ALL TOPICS and TRENDING TOPICS modes and
	 * appends it to mTrendingCollection.
	 */
	public class GetTrendingData extends AsyncTask<Void, Void, Void> {

		ServiceCalling mServiceCalling;
		JSONArray commonTrendingArr = null;
		String sessionId=null;
		// The rows join the list in onPostExecute, on the main thread
		ArrayList<TrendingCollection> rows = new ArrayList<TrendingCollection>();
		

		@Override
		protected Void doInBackground(Void... params) {
			mServiceCalling = new ServiceCalling();
			String jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					// ALL TOPICS reads the "categories" array, while the two trending modes read
					// "trendingSubcats".
					if(mHeader.equalsIgnoreCase("ALL TOPICS")){
						commonTrendingArr = jsonObj.getJSONArray("categories");
					}
					else{
						commonTrendingArr = jsonObj.getJSONArray("trendingSubcats");
					}
					sessionId = jsonObj.getString("sessionId");
					if(commonTrendingArr.length()>0){
						
						for (int i = 0; i < commonTrendingArr.length(); i++) {
							JSONObject jo = commonTrendingArr.getJSONObject(i);
							
							String id = jo.getString("id");
							String name = jo.getString("name");
							String jt = jo.getString("jokesTotal");
							// Example: a jokesTotal of "42" is stored as "42 Total Jokes".
							String jokesTotal = jt+" Total Jokes";
							String jokesToday = jo.getString("jokesToday");
							rows.add(new TrendingCollection(id, name, jokesTotal, jokesToday));
							}
						// Placeholders are inserted only when at least one topic arrived, so an
						// empty response stays empty.
						addNullView(rows);
						}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTrendingCollection.addAll(rows);
			mTrendingAdapter.notifyDataSetChanged();
			mLoader.setVisibility(View.GONE);

		}

	}
	private void settingTrendingAdapter() {
		// The adapter also receives mHeader, so it can vary rows by mode.
		mTrendingAdapter = new TrendingAdapter(activity, R.layout.trendingtopiclayout, mTrendingCollection,mHeader); 
		mCommonListView.setAdapter(mTrendingAdapter);
	}
	// Inserts placeholder rows at positions 1 and 7
	private void addNullView(ArrayList<TrendingCollection> list){
		
		// The loop re-reads size each time, so inserts lengthen the walk. Example: 10 topics
		// become 12, with the first topic's object repeated at indexes 1 and 7. With 7 or fewer
		// topics, only index 1 gets a copy.
		for(int i=0;i<list.size();i++){
			if(i==1 || i==7){
				list.add(i, list.get(0));
			}
		}
	}

	private void settingHottestNewestAdapter() {
		
		mCommonAdapter = new CommonAdapter(activity, R.layout.commonlistviewrow, mCommonCollection);
		mCommonListView.setAdapter(mCommonAdapter);
		
	}
	
	/**
	 * Builds the fragment with all three values in its arguments bundle. onCreate reads them back
	 * under the same keys, and mName may be null.
	 */
	public static Fragment newInstance(String mHeader,String mURL,String mName) {

		CommonListViewFragment mCommonListViewFragmentObj = new CommonListViewFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("mHeader", mHeader);
		bundle.putString("mURL", mURL);
		bundle.putString("mName", mName);
		mCommonListViewFragmentObj.setArguments(bundle);
		return mCommonListViewFragmentObj;

	}
}
