/*
 * Hosts a swipeable ViewPager with one list page per entry in the name array; each page is a
 * CommonListViewFragment built from the name and URL at the same index. onCreate reads both arrays
 * from the arguments, and onCreateView builds the adapter on the child fragment manager so the
 * pages belong to this fragment.
 */
package net.belrorex.sickipedia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.belrorex.sickipedia.R;
import net.belrorex.sickipedia.SickipediaMainActivity;

public class TodayHottestAllFragment extends Fragment {

	ViewPager mViewPager;
	MyFragmentPagerAdapter mTabsAdapter;
	String mFragmentName;
	/**
	 * Parallel arrays: mDrawerArr's length sets the page count, so mURL must be at least that
	 * long.
	 */
	public String[] mDrawerArr, mURL; 
	SickipediaMainActivity activity;
	Context context;
	public TodayHottestAllFragment() {
	}
	// The values are kept as arguments too, so that a fragment the system re-creates has them.
	public TodayHottestAllFragment(String mFragmentName,  String[] mDrawerArr,
			String[] mURL) {
		this.mFragmentName = mFragmentName;
		this.mDrawerArr = mDrawerArr;
		this.mURL = mURL;
		Bundle bundle = new Bundle();
		bundle.putString("mFragmentName", mFragmentName);
		bundle.putStringArray("mDrawerArr", mDrawerArr);
		bundle.putStringArray("mURL", mURL);
		setArguments(bundle);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentName = getArguments().getString("mFragmentName");
		mDrawerArr = getArguments().getStringArray("mDrawerArr");
		mURL = getArguments().getStringArray("mURL");
		activity= (SickipediaMainActivity) getActivity();
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.todayhottestalllayout, null,false);
		mViewPager = (ViewPager) v.findViewById(R.id.ViewPager);
		// A limit equal to the page count keeps every page alive off screen, so each list is
		// created once and is not rebuilt when swiped back to.
		mViewPager.setOffscreenPageLimit(mDrawerArr.length);
		// The child manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		mTabsAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mTabsAdapter);
		mViewPager.setOnPageChangeListener(mTabsAdapter);
		return v;
	}
	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter	implements ViewPager.OnPageChangeListener {
		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are shown upper-cased, so "today" appears as "TODAY".
			return mDrawerArr[position].toUpperCase();
		}
		@Override
		public Fragment getItem(int pos) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// the last argument is passed as null.
			return CommonListViewFragment.newInstance(mDrawerArr[pos], mURL[pos], null);
		}

		@Override
		public int getCount() {
			
			return mDrawerArr.length;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
		}
	}

}
