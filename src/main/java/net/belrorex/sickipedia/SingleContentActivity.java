/*
 * Shows one joke and its similar jokes as two swipeable pages. onCreate reads the "id" extra,
 * builds one URL per page from it and attaches MyFragmentPagerAdapter, which creates a
 * CommonListViewFragment for each page from the matching title and URL. The action bar title stays
 * "SINGLE JOKE" whichever page is shown. Up goes back, and onStart and onStop open and close a
 * Flurry session.
 */
package net.belrorex.sickipedia;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

import net.belrorex.sickipedia.fragments.CommonListViewFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SingleContentActivity extends FragmentActivity {
	ViewPager mViewPager;
	MyFragmentPagerAdapter mTabsAdapter;
	/**
	 * Page titles. getCount uses this length, and getItem indexes mSingleSimilarURL with the same
	 * position, so both arrays must stay the same size.
	 */
	String  mSingleSimilarArr[]={"SINGLE JOKE", "SIMILAR JOKES"};
	String mSingleJokeId;
	String mSingleSimilarURL[];
	public static String apiKey;	
	String mFragmentName;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.todayhottestalllayout);
    	apiKey=getResources().getString(R.string.flurry_api_key);
    	mSingleJokeId=getIntent().getStringExtra("id");
    	Log.d("mSingleJokeId", mSingleJokeId);
    	getActionBar().setTitle(Html.fromHtml("<font color='#000'>" + mSingleSimilarArr[0] + "</font>"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
    	mViewPager = (ViewPager) findViewById(R.id.ViewPager);
		// The limit equals the page count, so both pages stay created while swiping.
		mViewPager.setOffscreenPageLimit(mSingleSimilarArr.length);
		mTabsAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mTabsAdapter);
		mViewPager.setOnPageChangeListener(mTabsAdapter);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(224, 224, 224)));
		// Example: id "123" gives ".../joke/view/123" for page 0 and ".../getjokes/similar/123"
		// for page 1.
		mSingleSimilarURL= new String[]{
				"http://www.sickipedia.org/jsonreq/joke/view/" + mSingleJokeId,
				"http://www.sickipedia.org/jsonreq/getjokes/similar/" + mSingleJokeId,
		};
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValueReturned= true;
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		default:
			isValueReturned=super.onOptionsItemSelected(item);
			break;
		}
		 return isValueReturned;
	}
    
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter implements android.support.v4.view.ViewPager.OnPageChangeListener {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The titles are already upper case, so toUpperCase leaves them unchanged.
			return mSingleSimilarArr[position].toUpperCase();
		}
		@Override
		public Fragment getItem(int pos) {
			 return CommonListViewFragment.newInstance(mSingleSimilarArr[pos], mSingleSimilarURL[pos],null);
		}
		@Override
		public int getCount() {
			return mSingleSimilarArr.length;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Sets the pager to the page it has just reported as selected, so the pager stays
			// where it is.
			mViewPager.setCurrentItem(position);
		}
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
}
