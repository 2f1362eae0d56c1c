/*
 * Runs a search typed into the Edit_Serch field. Pressing Enter trims and URL-encodes the text,
 * then swaps a CommonListViewFragment for the search URL into SearchBaseFrame, so each new search
 * replaces the previous results. The up button goes back, and onStart and onStop open and close a
 * Flurry session using the key read in onCreate.
 */
package net.belrorex.sickipedia;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;

import net.belrorex.sickipedia.Util.ConnectionDetector;
import net.belrorex.sickipedia.fragments.CommonListViewFragment;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SearchResults extends FragmentActivity {
	ConnectionDetector detector;
	View view;
	EditText serchtext;
	Boolean mConnectionStatus;
	Fragment fr;
	String editTextvalue;
	String finaledittextValue;
	public static String apiKey;	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		serchtext=(EditText)findViewById(R.id.Edit_Serch);
		apiKey=getResources().getString(R.string.flurry_api_key);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(224, 224, 224)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		serchtext.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter acts, so one press starts one search; other keys
				// return false and reach the field as usual.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&	(keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Blank input trims to an empty string and is still sent, giving a URL that
					// ends in "q=".
					editTextvalue=serchtext.getText().toString().trim();
					// The words are escaped for the URL. For example, "two words" becomes
					// "two%20words", and "&" becomes "%26".
					finaledittextValue=Uri.encode(editTextvalue);

					FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
					mFragmentTransaction.replace(R.id.SearchBaseFrame, CommonListViewFragment.newInstance("SEARCH RESULT","http://www.sickipedia.org/jsonreq/search?q="+finaledittextValue, null));
					mFragmentTransaction.commit();
					// Returning true consumes the Enter key, so the field does not also handle it.
					return true;
				}
				return false;
			}
		});

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValueReturned = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts like the back key; the search transactions add no back stack entries, so
			// this closes the screen.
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
