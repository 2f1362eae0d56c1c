/*
 * Shows a list of topics fetched as JSON, lets the user reorder it with four sort buttons, and
 * opens a subtopic list when a topic row is tapped. onCreate reads the header and URL from the
 * arguments and checks connectivity once. onCreateView starts a GetTrendingData fetch, builds the
 * adapter and wires the listeners. Each fetch parses rows off the main thread, pads them with
 * placeholders at 1 and 7 for the adapter's ad rows, and appends them to the shared list in
 * onPostExecute. A sort change clears that list and cancels the previous fetch before starting a
 * new one.
 */
package net.belrorex.sickipedia.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.belrorex.sickipedia.R;
import net.belrorex.sickipedia.Util.ConnectionDetector;
import net.belrorex.sickipedia.Util.ServiceCalling;
import net.belrorex.sickipedia.adapters.CommonAdapter;
import net.belrorex.sickipedia.adapters.TrendingAdapter;
import net.belrorex.sickipedia.collection.TrendingCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopicListViewFragment extends Fragment {
    static int current_page;
    Context context;
    CommonAdapter mCommonAdapter;
    TrendingAdapter mTrendingAdapter;
    ListView mCommonListView;
    /**
     * mURL is what the next fetch requests; mTrendingURL keeps the base, so each sort option
     * appends its query to the unsorted address and never to an already sorted one.
     */
    String mURL, mHeader, mTrendingURL;
    Activity activity;
    LinearLayout mLoader;
    ImageView mLoaderImageView;
    AnimationDrawable mLoadAnimation;
    /**
     * Shared with the adapter by reference: fetches append to it and sort changes clear it, both
     * on the main thread.
     */
    private ArrayList<TrendingCollection> mTrendingCollection = new ArrayList<TrendingCollection>();
    RadioGroup mRadioButtonGroup;
    ConnectionDetector detector;
    /**
     * Sampled once in onCreate and read in onCreateView to decide whether to fetch at all.
     */
    Boolean mConnectionStatus;
    TextView mNoInternetConnectionTextView;
    // The latest fetch, which a sort change cancels
    GetTrendingData mGetTrendingTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance; with none set, mBundle is null and the next
        // getString throws.
        Bundle mBundle = getArguments();
        activity = getActivity();
        context = activity;
        mHeader = mBundle.getString("mHeader");
        mURL = mBundle.getString("mURL");
        mTrendingURL = mURL;

        detector = new ConnectionDetector(activity);
        mConnectionStatus = detector.isConnectingToInternet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alltopicslistview, null, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mCommonListView = (ListView) v.findViewById(R.id.commonLV);
        mRadioButtonGroup = (RadioGroup) v.findViewById(R.id.radiobtnGRP);
        mNoInternetConnectionTextView = (TextView) v.findViewById(R.id.nointernetconnection);
        mLoader = (LinearLayout) v.findViewById(R.id.linlaHeaderProgress);
        mLoaderImageView = (ImageView) v.findViewById(R.id.progressBar1);

        // The loader animates from here until a fetch finishes, or stops at once when there is no
        // connection.
        mLoader.setVisibility(View.VISIBLE);
        mLoaderImageView.setBackgroundResource(R.drawable.loaderanimation);
        mLoadAnimation = (AnimationDrawable) mLoaderImageView.getBackground();
        mLoadAnimation.start();

        // The fetch starts before settingTrendingAdapter runs, which works because onPostExecute
        // runs on the main thread only after onCreateView returns, by which time mTrendingAdapter
        // exists.
        if (mConnectionStatus) {
            (mGetTrendingTask = new GetTrendingData()).execute();
            mNoInternetConnectionTextView.setVisibility(View.GONE);
        } else {
            mLoader.setVisibility(View.GONE);
            mNoInternetConnectionTextView.setVisibility(View.VISIBLE);
        }

        // The default option is checked before the listener is attached, so this check does not
        // start a second fetch.
        mRadioButtonGroup.check(R.id.option1);
        mRadioButtonGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Log.d("fdf" + R.id.option1, "checkedId"
                                + checkedId);
                        switch (checkedId) {
                            case R.id.option1:
                                // option1 reloads the base URL with no sort parameter.
                                CallRadioButtonURL(mTrendingURL);
                                break;
                            case R.id.option2:
                                // The other options each append a different sort code as a query
                                // to the base URL.
                                CallRadioButtonURL(mTrendingURL + "?sort=nj");
                                break;
                            case R.id.option3:
                                CallRadioButtonURL(mTrendingURL + "?sort=nt");
                                break;
                            case R.id.option4:
                                CallRadioButtonURL(mTrendingURL + "?sort=lu");
                                break;
                        }
                    }
                });

        settingTrendingAdapter();
        mCommonListView.setOnItemClickListener(onItemClickListener);
        return v;

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions 1 and 7 are ad rows, so taps on them open nothing; other positions index
            // the list directly because of the placeholders.
            if (position != 1 && position != 7) {
                FragmentTransaction mFragmentTransaction = getFragmentManager()
                        .beginTransaction();
                // Replaces the container with a subtopic list whose URL ends in the tapped topic's
                // id and an empty page parameter, and passes the topic name as well.
                mFragmentTransaction.replace(
                        R.id.tendingLL,
                        CommonListViewFragment.newInstance("ALL SUBTOPICS",
                                "http://www.sickipedia.org/jsonreq/subcategory/view/"
                                        + mTrendingCollection.get(position).id
                                        + "?page=",
                                mTrendingCollection.get(position).name));
                mFragmentTransaction.commit();
            }
        }
    };

    /**
     * Clears the old rows and cancels the fetch still running, so that the new sort replaces them
     * instead of appending.
     */
    private void CallRadioButtonURL(String url) {
        // mURL must be set before execute, because doInBackground reads it when it runs.
        mURL = url;
        mTrendingCollection.clear();
        mTrendingAdapter.notifyDataSetChanged();
        // cancel(false) lets a running request finish, but a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so its rows are never appended.
        if (mGetTrendingTask != null) mGetTrendingTask.cancel(false);
        (mGetTrendingTask = new GetTrendingData()).execute();
    }

    /**
     * Builds the adapter over the same list object the fetches fill, with the header that chooses
     * how rows are coloured.
     */
    private void settingTrendingAdapter() {
        mTrendingAdapter = new TrendingAdapter(activity,
                R.layout.trendingtopiclayout, mTrendingCollection, mHeader);
        mCommonListView.setAdapter(mTrendingAdapter);
    }

    /**
     * Inserts a copy of the first entry at index 1 and, when the list started with at least 7
     * entries, at index 7, so the ad rows sit on placeholders and real entries keep their
     * positions. For example 10 rows become 11 after the insert at 1, then i reaches 7 and they
     * become 12. With a single row the loop never reaches i == 1, so nothing is inserted.
     */
    private void addNullView(ArrayList<TrendingCollection> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == 1 || i == 7)
                list.add(i, list.get(0));
        }

    }

    /**
     * Stores the header and URL as arguments, which onCreate reads back under the same keys.
     */
    public static Fragment newInstance(String mHeader, String mURL) {
        AllTopicListViewFragment mAllTopicListViewFragmentObj = new AllTopicListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mHeader", mHeader);
        bundle.putString("mURL", mURL);
        mAllTopicListViewFragmentObj.setArguments(bundle);
        return mAllTopicListViewFragmentObj;
    }

    /**
     * One fetch of the current mURL; each run builds its own row list, so a cancelled run never
     * touches the shared list.
     */
    public class GetTrendingData extends AsyncTask<Void, Void, Void> {
        JSONArray commonTrendingArr = null;
        String sessionId = null;
        ServiceCalling mServiceCalling;
        // The rows join the list in onPostExecute, on the main thread
        ArrayList<TrendingCollection> rows = new ArrayList<TrendingCollection>();

        @Override
        protected Void doInBackground(Void... params) {
            mServiceCalling = new ServiceCalling();
            // Runs off the main thread; a null reply is only logged and leaves the list unchanged.
            String jsonStr = mServiceCalling.makeServiceCall(mURL, ServiceCalling.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting the subcategories array
                    commonTrendingArr = jsonObj.getJSONObject("category")
                            .getJSONArray("subcats");
                    // Both category.subcats and sessionId are read before the loop, so if either
                    // is missing a JSONException is thrown before any row is added.
                    sessionId = jsonObj.getString("sessionId");
                    if (commonTrendingArr.length() > 0) {
                        for (int i = 0; i < commonTrendingArr.length(); i++) {
                            JSONObject jo = commonTrendingArr.getJSONObject(i);
                            String id = jo.getString("id");
                            String name = jo.getString("name");
                            String jokesTotal = jo.getString("jokesTotal");
                            String jokesToday = jo.getString("jokesToday");

                            // The total count is stored with a " Total Jokes" suffix, so the
                            // adapter shows the text as it stands.
                            rows.add(new TrendingCollection(id,
                                    name, jokesTotal + " Total Jokes",
                                    jokesToday));
                        }
                        // Padding is added only when at least one row was parsed; an empty subcats
                        // array leaves the list empty.
                        addNullView(rows);
                    }
                } catch (final JSONException e) {
                    // After a parse error inside the loop, the rows gathered before it are still
                    // posted, without padding.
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
            // Appends rather than replaces; a sort change empties the list before starting the
            // next fetch.
            mTrendingCollection.addAll(rows);
            mTrendingAdapter.notifyDataSetChanged();
            // hide the loader
            mLoader.setVisibility(View.GONE);

        }
    }

}
