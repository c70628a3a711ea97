/*
 * Shows a grid that pages items from the shared Utils.ObjectList into its own ObjectList, which is
 * the same list instance the GridViewAdapter reads. onActivityCreated finds the grid and adds a
 * scroll listener. It then builds the adapter, loads the first page through GetData and sizes the
 * columns. Each GetData call appends the next DataLimit items and sets CanLoad, so the scroll
 * listener asks for more only while the shared list still has unseen items. IconWidth and
 * IconHeight are static so the adapter can read them when it builds item views.
 */
package com.elvitor.mapformine2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;

public class GridFragment extends Fragment{
	GridView gridView;
	GridViewAdapter adapter;
	/**
	 * Page size: each GetData call extends the local list by up to this many items.
	 */
	int DataLimit=10;

	/**
	 * Starts false and is set only by GetData, so the scroll listener cannot fetch before the
	 * first page is loaded.
	 */
	boolean CanLoad=false;
	/**
	 * Number of pages loaded so far; GetData copies up to DataLimit*(Offset+1) items.
	 */
	int Offset=0;


	public static int IconWidth,IconHeight;
	Activity activity;
	ArrayList<BaseObject> ObjectList;
	public GridFragment()
	{
		this(null);
	}
	public GridFragment(Activity activity)
	{
		this.activity=activity;
		ObjectList=new ArrayList<BaseObject>();
		Utils.Log("##### GridFragment");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView=(GridView) getActivity().findViewById(R.id.grid_view);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible item is within one of the end; for example, first 4
				// and visible 6 against total 11 gives 10 >= 10.
				boolean LoadMore=firstVisibleItem + visibleItemCount >= totalItemCount -1;
				if(adapter!=null && LoadMore && CanLoad)
				{
					Utils.Log("LoadMore"+LoadMore);
					GetData();
				}
			}
		});

		MainActivity activity=(MainActivity) getActivity();
		// Set here too for a fragment that the system re-creates with no activity given.
		this.activity=activity;
		activity.ShowAds();
		adapter=new GridViewAdapter(getActivity(), ObjectList);
		gridView.setAdapter(adapter);
		GetData();


		//Grid View
		int GridItemPadding=10;
		IconWidth=Utils.getScreenSize(this.activity).x/2-GridItemPadding;
		IconHeight=(int) (IconWidth/1.2f);
		// On a 1080 px wide screen, IconWidth = 540-10 = 530 and columns = 1080/540 = 2; the
		// padding below is the same 10 taken as dp.
		int NumOfColumn=Utils.getScreenSize(this.activity).x/(IconWidth+GridItemPadding);


		Resources r = this.activity.getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GridItemPadding, r.getDisplayMetrics());

		gridView.setNumColumns(NumOfColumn);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setPadding((int)padding, (int)padding, (int)padding, (int)padding);
		gridView.setHorizontalSpacing((int)padding);
		gridView.setVerticalSpacing((int)padding);

	}


	/**
	 * Target size with 25 shared items: 10, then 20, then 30, which is capped to 25 and clears
	 * CanLoad. Copying starts at the current local size, so items already shown are never added
	 * twice.
	 */
	public void GetData()
	{
		CanLoad=false;

		//Get Top
		int Size=DataLimit+Offset*(DataLimit);
		final boolean NoNewData=Size>Utils.ObjectList.size();
		if(NoNewData)
		{
			Size=Utils.ObjectList.size();
		}
		int StartIndex=0;
		if(ObjectList.size()>0)StartIndex=ObjectList.size();
		for(int i=StartIndex;i<Size;i++)
		{
			ObjectList.add(Utils.ObjectList.get(i));
		}
		Offset++;

		CanLoad=!NoNewData;
		adapter.notifyDataSetChanged();

	}


	/**
	 * Used by MainActivity.onBackPressed to decide whether this grid is the screen on show; the
	 * detached check applies from HONEYCOMB on.
	 */
	@SuppressLint("NewApi")
	public boolean isFragmentUIActive() {
		boolean IsNewAPI=android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB;
		if(IsNewAPI)
		{
			return isAdded() && !isDetached() && !isRemoving();
		}
		else
		{
			return isAdded() && !isRemoving();
		}
	}
}
