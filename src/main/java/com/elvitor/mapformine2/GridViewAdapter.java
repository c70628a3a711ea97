/*
 * Binds each list entry to a list_item view showing a title, an icon that Picasso fetches and
 * crops to GridFragment's static icon size, and a progress bar that hides once the image arrives.
 * The list passed in is the one GridFragment keeps appending to, so the count grows after
 * notifyDataSetChanged. A tap on an entry either opens a store link for ad entries that carry Html
 * text, or replaces frame_container with a DetailFragment pushed on the back stack.
 */
package com.elvitor.mapformine2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("SdCardPath")
public class GridViewAdapter extends BaseAdapter {




	Activity activity;
	LayoutInflater inflater;
	ArrayList<BaseObject> ObjectList;
	public GridViewAdapter(Activity activity,ArrayList<BaseObject> LimitObjectList)
	{
		this.activity=activity;
		ObjectList=LimitObjectList;
	}
	@Override
	public int getCount() {
		return ObjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return ObjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity.getApplicationContext());
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item, null);
			holder.TextTitle = (TextView) convertView.findViewById(R.id.txtName);
			holder.ImageIcon = (ImageView) convertView.findViewById(R.id.imgView1);
			holder.Progress = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every entry must be a MapObject; MainActivity.LoadData fills the shared list only with
		// MapObject instances.
		final MapObject object=(MapObject) ObjectList.get(position);
		holder.ImageIcon.getLayoutParams().width=GridFragment.IconWidth;
		holder.ImageIcon.getLayoutParams().height=GridFragment.IconHeight;

		// Views are recycled, so the spinner is shown again on every bind in case an earlier image
		// load hid it.
		holder.Progress.setVisibility(View.VISIBLE);
		if(object.Icon!=null)
		{
			final String Url=object.Icon;
			final ViewHolder holder1=holder;
			// Reset on every bind because a recycled view may still carry the blue colour of an ad
			// entry.
			holder.TextTitle.setTextColor(Color.parseColor("#6a6969"));
			if(object.IsAds)
			{
				holder.TextTitle.setTextColor(Color.BLUE);
			}

			Picasso.with(activity)
			.load(Url)
			.resize(GridFragment.IconWidth, GridFragment.IconHeight)
			.centerCrop()
			.into(holder.ImageIcon, new com.squareup.picasso.Callback() {

				@Override
				public void onSuccess() {
					holder1.Progress.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onError() {
					Utils.Log("## ERROR Load Icon "+Url);
				}
			});
		}
		

		convertView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// For campaign entries, MainActivity passes the package name in the argument where
				// map entries pass their HtmlUrl.
				if(object.IsAds && object.Html.length()>0)
				{
					Utils.OpenStoreLink(activity,object.Html);
				}
				else
				{
					activity.getActionBar().setTitle(object.Title);
					FragmentTransaction transaction=activity.getFragmentManager().beginTransaction();
					transaction.replace(R.id.frame_container, new DetailFragment(activity,object),"DetailFragment");
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					// Counts toward the ad threshold; the back stack listener in MainActivity adds
					// one more when this transaction lands.
					Utils.CountEvent++;
				}
			}
		});

		holder.TextTitle.setText(object.Title);
		return convertView;
	}

	/**
	 * Holds the three child views on the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		TextView TextTitle;
		ImageView ImageIcon;
		ProgressBar Progress;
	}




}
