/*
 * Shows one category's jokes. onCreate reads the "id" and "name" extras from the launching intent
 * and puts the name, in black, in the action bar title. It then places an
 * AllTopicListViewFragment, built for the category URL made from the id, into the tendingLL
 * container. The up button leaves through the back handling, and onStart and onStop open and close
 * a Flurry session with the key loaded in onCreate.
 */
package net.belrorex.sickipedia;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

import net.belrorex.sickipedia.fragments.AllTopicListViewFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AllTopicsActivity extends FragmentActivity {

	String mTrendingId;
	String mTrendingname;
	/**
	 * Static, and each activity's onCreate reassigns it from the same string resource; onCreate
	 * runs before onStart reads it.
	 */
	public static String apiKey;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tendingactivitylayout);
		apiKey=getResources().getString(R.string.flurry_api_key);
		Intent intent = getIntent();
		mTrendingId = intent.getStringExtra("id");
		mTrendingname=intent.getStringExtra("name");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(224, 224, 224)));
		getActionBar().setTitle(Html.fromHtml("<font color='#000'>" + mTrendingname + "</font>"));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// There is no addToBackStack call, so back or up finishes the activity instead of removing
		// the list.
		mFragmentTransaction.replace(R.id.tendingLL, AllTopicListViewFragment.newInstance("ALL TOPICS","http://www.sickipedia.org/jsonreq/category/" + mTrendingId));
		mFragmentTransaction.commit();

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValueReturned = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		default:
			isValueReturned = super.onOptionsItemSelected(item);
			break;
		}
		return isValueReturned;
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
