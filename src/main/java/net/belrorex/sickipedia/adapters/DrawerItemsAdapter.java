/*
 * Builds list rows that each show a label and an icon. Both come from two parallel arrays at the
 * same position, and a new row is inflated on every call.
 */
package net.belrorex.sickipedia.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.belrorex.sickipedia.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DrawerItemsAdapter extends ArrayAdapter<String> {
	private DrawerHolder mDrawerHolder;
	private Context mContext;
	private String[] DrawerItems;
	private int resource;
	private int[] DrawerItemImages;

	/**
	 * The row count comes from DrawerItems, so DrawerItemImages must be at least as long;
	 * otherwise getView throws ArrayIndexOutOfBoundsException.
	 */
	public DrawerItemsAdapter(Context context, int resource, String[] DrawerItems,
			int[] DrawerItemImages) {
		super(context, resource, DrawerItems);
		mContext = context;
		this.resource = resource;
		this.DrawerItems = DrawerItems;
		this.DrawerItemImages = DrawerItemImages;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		if (row == null) {
			mDrawerHolder = new DrawerHolder();
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

			row = inflater.inflate(resource, null, false);
			mDrawerHolder.DrawerItemTV = (TextView) row.findViewById(R.id.drawerItemTV);
			mDrawerHolder.DrawerItemIMV = (ImageView) row.findViewById(R.id.drawerItemIMV);
			row.setTag(mDrawerHolder);
		} else {
			mDrawerHolder = (DrawerHolder) row.getTag();
		}
		mDrawerHolder.DrawerItemTV.setText(DrawerItems[position]);
		// Each entry of DrawerItemImages must be a drawable resource id.
		mDrawerHolder.DrawerItemIMV.setImageDrawable(row.getResources().getDrawable(
				DrawerItemImages[position]));
		return row;
	}

	public class DrawerHolder {
		TextView DrawerItemTV;
		ImageView DrawerItemIMV;
	}
}
