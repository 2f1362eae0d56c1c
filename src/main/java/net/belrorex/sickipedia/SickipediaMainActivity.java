/*
 * Main screen. A navigation drawer lists four sections, and picking one replaces the fragment in
 * contentFL, checks the row, sets the title and closes the drawer. An ActionBarDrawerToggle keeps
 * the title and the search item in step with the drawer: opening shows mDrawerTitle and hides
 * search, and closing restores mTitle. Search opens SearchResults as a new activity. onCreate also
 * starts a MobFox interstitial request, adds a banner to the adview container and slides in a
 * panel offering the pro app. onDestroy releases both ad objects, and onStart and onStop open and
 * close a Flurry session.
 */
package net.belrorex.sickipedia;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.banner.AdView;
import com.flurry.android.FlurryAgent;

import net.belrorex.sickipedia.adapters.DrawerItemsAdapter;
import net.belrorex.sickipedia.fragments.RandomFragment;
import net.belrorex.sickipedia.fragments.TodayHottestAllFragment;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SickipediaMainActivity extends FragmentActivity implements AdListener {
	DrawerLayout mNavigationDrawer;
	ListView mLeftDrawerListView;
	CharSequence mTitle;
	CharSequence mDrawerTitle;
	ActionBarDrawerToggle mDrawerToggle;
	DrawerItemsAdapter DrawerItemsAdapter;
	public static String apiKey;
	private View hideDialog;
	//            0					1               2                  3 
	String[] DrawerItems = {"Today", "Hottest", "Random", "All" };
	//								0                      1 				   2                      3
	int[] DrawerItemImages = { R.drawable.ic_today, R.drawable.ic_hottest, R.drawable.ic_random, R.drawable.ic_all };

	/**
	 * Tab titles for a TodayHottestAllFragment. Each entry pairs by index with the URL array of
	 * the same section; for example, mTodayArr[1] "NEWEST" goes with mTodayURL[1].
	 */
	String mTodayArr[]={"HOTTEST",  "NEWEST", "TRENDING"};
	String mHottestArr[]={"HOTTEST THIS WEEK", "HOTTEST THIS MONTH",  "HOTTEST ALL TIME"};
	String mAllArr[]={"ALL JOKES","ALL TOPICS", "TRENDING TOPICS"};

	String mTodayURL[]={"http://www.sickipedia.org/jsonreq/hot/today/","http://www.sickipedia.org/jsonreq/new/today/","http://www.sickipedia.org/jsonreq/all-jokes/"};
	String mHottestURL[]={"http://www.sickipedia.org/jsonreq/hot/this-week/","http://www.sickipedia.org/jsonreq/hot?page=","http://www.sickipedia.org/jsonreq/hot/all-time/"};
	String mAllURL[]={"http://www.sickipedia.org/jsonreq/all-jokes?sort=hot&page=","http://www.sickipedia.org/jsonreq/categories","http://www.sickipedia.org/jsonreq/all-jokes"};
	private AdManager mManager;
	private RelativeLayout _AdContainer;
	private AdView _AdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlayout);
		hideDialog=findViewById(R.id.hideDialog);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(224, 224, 224)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		apiKey=getResources().getString(R.string.flurry_api_key);
		// Both start as the activity title. mDrawerTitle keeps it for while the drawer is open,
		// and setTitle later overwrites mTitle.
		mTitle = mDrawerTitle = getTitle();

		initilizeView();
		settingNavigationDrawerAdapter();
		setupDrawer();
		// When the activity is recreated, the fragment manager restores the fragment that was
		// shown, so the first section is chosen only on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}

		// Interstitial ad manager
		mManager = new AdManager(this, "http://my.mobfox.com/request.php",getString(R.string.MobFox), true);
		mManager.setInterstitialAdsEnabled(true);
		mManager.setVideoAdsEnabled(true);
		mManager.setPrioritizeVideoAds(true);
		mManager.setListener(this);
		// The interstitial is shown from adLoadSucceeded, not here.
		mManager.requestAd();

		// Create an Ad
		_AdContainer = (RelativeLayout) findViewById(R.id.adview);
		_AdView = new AdView(this, "http://my.mobfox.com/request.php",
				getString(R.string.MobFox), true, true);

		// Set adspace size and strict mode
		_AdView.setAdspaceWidth(320);
		_AdView.setAdspaceHeight(50);
		_AdView.setAdspaceStrict(false);
		_AdView.setAdListener(this);
		// Connect your AdView with your AdContainer
		_AdContainer.addView(_AdView);
		// Runs on every onCreate, so the pro offer panel slides in each time the activity is
		// created.
		showDG();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, apiKey);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	
	/**
	 * Shows the pro offer panel with a slide-down animation and wires its two buttons. Hide slides
	 * the panel up; download opens the store page of the pro package and then slides it up too. In
	 * both cases the view is set to GONE 1000 ms later, so the slide-up animation can play before
	 * it vanishes.
	 */
	private void showDG(){
		hideDialog.setVisibility(View.VISIBLE);
		hideDialog.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slid_dwn));
		findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slid_up);
				hideDialog.startAnimation(anim);
				new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	hideDialog.setVisibility(View.GONE);
                    }
                }, 1000);
				
			}
		});
		
		findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket("net.belrorex.sickipedia.pro");
				Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slid_up);
				hideDialog.startAnimation(anim);
				new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	hideDialog.setVisibility(View.GONE);
                    }
                }, 1000);
			}
			
		});

	}
	
	/**
	 * Tries the market: scheme first. If no installed app handles it, startActivity throws
	 * ActivityNotFoundException and the same package is opened as a Play Store web page instead.
	 */
	private void openMarket(String pkgName) {
		try {
		    // Android Market
		    startActivity(new Intent(Intent.ACTION_VIEW,
		      Uri.parse("market://details?id=" + pkgName)));
		  } catch (ActivityNotFoundException e) {
		    // Browser
		    startActivity(new Intent(Intent.ACTION_VIEW,
		      Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
		  }
	}

	private void initilizeView() {
		mNavigationDrawer = (DrawerLayout) findViewById(R.id.navigationDrawer);
		mLeftDrawerListView = (ListView) findViewById(R.id.leftDrawerLV);
		// Must run before settingNavigationDrawerAdapter, which uses mLeftDrawerListView.
		mLeftDrawerListView.setOnItemClickListener(new SlideMenuClickListener());
	}

	private void settingNavigationDrawerAdapter() {
		DrawerItemsAdapter = new DrawerItemsAdapter(this,R.layout.drawerlistrow, DrawerItems, DrawerItemImages);
		mLeftDrawerListView.setAdapter(DrawerItemsAdapter);
		mLeftDrawerListView.setItemChecked(0, true);
		mLeftDrawerListView.setSelection(0);
	}

	/**
	 * Builds the toggle that ties the home button to the drawer. Each open or close swaps the
	 * title and calls invalidateOptionsMenu, which reruns onPrepareOptionsMenu to show or hide
	 * search.
	 */
	private void setupDrawer() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mNavigationDrawer,
				R.drawable.icon_launcher, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(
						Html.fromHtml("<font color='#000'>" + mDrawerTitle
								+ "</font>"));
				invalidateOptionsMenu();
			}

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(
						Html.fromHtml("<font color='#000'>" + mTitle
								+ "</font>"));
				invalidateOptionsMenu();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mNavigationDrawer.setDrawerListener(mDrawerToggle);
		getActionBar().setIcon(android.R.color.transparent);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mNavigationDrawer.isDrawerOpen(mLeftDrawerListView);
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValueReturned = true;
		// The toggle gets the first look, so a tap on the home button opens or closes the drawer
		// and is reported as handled.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return isValueReturned;
		} else {
			switch (item.getItemId()) {
			case R.id.action_search:
				SearchResult();
				break;
			default:
				isValueReturned = super.onOptionsItemSelected(item);
				break;
			}
			return isValueReturned;
		}
	}

	private void SearchResult() {
		Intent i = new Intent(SickipediaMainActivity.this,SearchResults.class);
		startActivity(i);
	}

	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
			mLeftDrawerListView.setItemChecked(position, true);
			mLeftDrawerListView.setSelection(position);
		}
	}

	/**
	 * Example: position 2 builds a RandomFragment for the random URL and sets the title "Random".
	 * A position outside 0 to 3 leaves fragment null, logs an error and keeps the current content
	 * and drawer state.
	 */
	private void selectItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new TodayHottestAllFragment("Today",mTodayArr,mTodayURL );
			break;
		case 1:
			fragment = new TodayHottestAllFragment("Hottest",mHottestArr,mHottestURL );
			break;
		case 2:
			fragment = new RandomFragment("Random","http://www.sickipedia.org/jsonreq/random");
			break;
		case 3:
			fragment = new TodayHottestAllFragment("All",mAllArr,mAllURL );
			break;
		

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Replaced without a back stack entry, so back leaves the activity rather than
			// returning to an earlier section.
			fragmentManager.beginTransaction().replace(R.id.contentFL, fragment) .commit();
			mLeftDrawerListView.setItemChecked(position, true);
			mLeftDrawerListView.setSelection(position);
			setTitle(DrawerItems[position]);
			mNavigationDrawer.closeDrawer(mLeftDrawerListView);
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so that onDrawerClosed can restore the section title; the black font markup
		// matches the other title calls.
		mTitle = title;
		getActionBar().setTitle(Html.fromHtml("<font color='#000'>" + mTitle + "</font>"));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// release managers
		if (mManager != null) {
			mManager.release();
		}

		if (_AdView != null) {
			_AdView.release();
		}
	}

	// || Ad Listener || ////
	@Override
	public void adClicked() {
	}

	@Override
	public void adClosed(Ad ad, boolean arg1) {
	}

	@Override
	public void adLoadSucceeded(Ad ad) {
		// Show the interstitial once it has loaded
		if (mManager != null && mManager.isAdLoaded()) {
			mManager.showAd();
		}
	}

	@Override
	public void adShown(Ad arg0, boolean full_screen) {
	}

	@Override
	public void noAdFound() {
	}

	
}
