/*
 * Feeds a ListView with one row per SlideMenuItem from the list it was given; getView inflates
 * slide_menu_item only when no recycled row is passed, then always overwrites that row's icon and
 * title, so a reused row never keeps another item's values.
 */
package com.elvitor.mapformine2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's rows, one for each SlideMenuItem, showing its icon and title.
 */
public class SlideMenuAdapter extends BaseAdapter {
	Context context;
	ArrayList<SlideMenuItem> Items;
	public SlideMenuAdapter(Context context, ArrayList<SlideMenuItem> Items) {
		this.context = context;
		this.Items = Items;
	}
	@Override
	public int getCount() {
		return Items.size();
	}
	@Override
	public Object getItem(int position) {
		return Items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Items have no ids of their own, so the position serves as the id.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slide_menu_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(Items.get(position).Icon);
		((TextView) convertView.findViewById(R.id.title)).setText(Items.get(position).Title);
		return convertView;
	}
}
