/*
 * Renders each topic entry either as a topic row, showing name and joke counts on a coloured
 * background, or, at positions 1 and 7, as a banner ad. The list is shared with
 * AllTopicListViewFragment, which puts placeholder entries at 1 and 7 so that every other position
 * indexes its own data. getView picks the row kind from the position alone. The header given at
 * construction chooses between one fixed background and a colour that cycles every ten data rows.
 */
package net.belrorex.sickipedia.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import java.util.ArrayList;

import net.belrorex.sickipedia.R;
import net.belrorex.sickipedia.collection.TrendingCollection;

/**
 * Also serves as the listener for every ad view it creates; all five callbacks are empty, so ad
 * events change nothing in the list.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TrendingAdapter extends ArrayAdapter<TrendingCollection> implements AdListener {
    /**
     * Layout id inflated for topic rows; ad rows inflate their own layout instead.
     */
    private int resource;
    /**
     * Must be an Activity, since getView casts it to one to get the inflater.
     */
    private Context mContext;
    String mHeader;
    /**
     * Holder of the most recently built row; getView replaces it on each topic row before filling
     * that row.
     */
    private TrendingHolder mTrendingHolder;
    /**
     * The same list object the caller passed in, so entries the caller adds to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<TrendingCollection> mTrendingCollection;
    /**
     * Only the most recent ad view and its container are kept; each ad row creates new ones.
     */
    private AdView _AdView;
    private RelativeLayout _AdContainer;

    public TrendingAdapter(Context context, int resource,
                           ArrayList<TrendingCollection> mTrendingCollection, String mHeader) {
        super(context, resource, mTrendingCollection);
        this.mContext = context;
        this.resource = resource;
        this.mTrendingCollection = mTrendingCollection;
        this.mHeader = mHeader;
    }

    /**
     * Positions 1 and 7 give a freshly inflated ad row; any other position gives a topic row built
     * from the entry at that same index.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        if (position != 1 && position != 7) {
            // The position maps straight to the list index because the list carries placeholder
            // entries at 1 and 7.
            TrendingCollection col = mTrendingCollection.get(position);
            if (row == null) {
                mTrendingHolder = new TrendingHolder();
                row = inflater.inflate(resource, null, false);
                mTrendingHolder.nameTV = (TextView) row.findViewById(R.id.nameTV);
                mTrendingHolder.jokesTotalTV = (TextView) row.findViewById(R.id.jokesTotalTV);
                mTrendingHolder.jokestodayTV = (TextView) row.findViewById(R.id.jokestodayTV);
                mTrendingHolder.idTV = (TextView) row.findViewById(R.id.idTV);
                mTrendingHolder.alltopicbgLL = (LinearLayout) row.findViewById(R.id.alltopicbgLL);
                // The holder is stored as the row's tag so its views can be found again from the
                // row.
                row.setTag(mTrendingHolder);
            } else {
                mTrendingHolder = (TrendingHolder) row.getTag();
            }

            if (mTrendingCollection.size() > 0) {
                // Each text is set only when the field is non-null, otherwise the layout's default
                // text stays.
                if (col.name != null) {
                    mTrendingHolder.nameTV.setText(col.name);
                }
                if (col.jokesTotal != null) {
                    mTrendingHolder.jokesTotalTV.setText(col.jokesTotal);
                }
                if (col.jokesToday != null) {
                    mTrendingHolder.jokestodayTV.setText(col.jokesToday);
                }
            }

            // The match ignores case, so any casing of this header gives every topic row the same
            // fixed colour.
            if (mHeader.equalsIgnoreCase("ALL TOPICS")) {
                mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                        .parseColor("#344893"));
            } else {
                // Shifts the index down past the ad rows before picking a colour, so each data
                // row takes its index among the data rows. For example, 5 becomes 4, 8 becomes 7
                // and then 6, and 12 becomes 11 and then 10.
                if (position > 1) {
                    position = position - 1;
                }
                if (position > 6) {
                    position = position - 1;
                }
                // Ten colours repeat by data index; for example position 13 shifts to 12 and then
                // 11, and 11 % 10 picks case 1.
                switch (position % 10) {
                    case 0:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#bf3f2d"));
                        break;
                    case 1:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#c54d2f"));
                        break;
                    case 2:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#cc5c31"));
                        break;
                    case 3:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#d36b33"));
                        break;
                    case 4:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#da7a35"));
                        break;
                    case 5:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#e08937"));
                        break;
                    case 6:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#e79839"));
                        break;
                    case 7:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#eea73b"));
                        break;
                    case 8:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#f5b63d"));
                        break;
                    case 9:
                        mTrendingHolder.alltopicbgLL.setBackgroundColor(Color
                                .parseColor("#fcc540"));
                        break;
                }
            }

        } else {
            // Ad rows inflate a separate layout, and each call adds a new ad view into that
            // layout's container.
            row = inflater.inflate(R.layout.adview, null);
            _AdContainer = (RelativeLayout) row.findViewById(R.id.adview);
            // The ad space id comes from a string resource rather than being written in the code.
            _AdView = new AdView(mContext, "http://my.mobfox.com/request.php", mContext.getString(R.string.MobFox), true, true);
            // Requests a 320 by 50 ad space with strict size matching turned off.
            _AdView.setAdspaceWidth(320);
            _AdView.setAdspaceHeight(50);
            _AdView.setAdspaceStrict(false);
            _AdView.setAdListener(this);
            _AdContainer.addView(_AdView);
        }

        return row;

    }

    @Override
    public void adClosed(Ad arg0, boolean arg1) {

    }

    @Override
    public void adLoadSucceeded(Ad arg0) {

    }

    @Override
    public void adShown(Ad arg0, boolean arg1) {

    }

    /**
     * Nothing is done when no ad is found, so the ad row stays in the list with an empty
     * container.
     */
    @Override
    public void noAdFound() {

    }

    @Override
    public void adClicked() {

    }

    /**
     * Caches the views of one topic row; alltopicbgLL is the layout whose background colour
     * getView sets.
     */
    public class TrendingHolder {
        TextView nameTV, jokesTotalTV, jokestodayTV, idTV;
        LinearLayout alltopicbgLL;
    }

}
