/*
 * Hosts a navigation drawer listing Utils.MenuList names. Choosing position n, or 0 on a fresh
 * start, downloads menu_n.json, builds and shuffles MapObjects, mixes in campaign entries and then
 * shows a new GridFragment over the refilled Utils.ObjectList. Each back stack change counts
 * toward Utils.MAX_COUNT_EVENT. Reaching it resets the counter and calls LoadAds. Utils.MenuList
 * must already hold entries before onCreate, since displayView(0) indexes it. Pressing back while
 * the grid is active asks the user whether to cancel, rate or exit instead of leaving directly.
 */
package com.elvitor.mapformine2;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	private DrawerLayout SlideDrawerLayout;
	private ListView SlideListView;
	private ActionBarDrawerToggle ActionBarToggle;
	RelativeLayout LayoutLoading;
	FragmentManager fm;
	/**
	 * Drawer position of the last chosen entry; it selects the JSON file and becomes the Type of
	 * campaign entries.
	 */
	public static int MenuIndex=0;
	/**
	 * Set only when a menu load succeeds; onBackPressed relies on it to recognise the grid screen.
	 */
	GridFragment fragment;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


		LayoutLoading=(RelativeLayout) findViewById(R.id.layoutLoading);

		InitBanner(R.id.adView, R.id.startAppBanner);
		
		fm=getFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			
			@Override
			public void onBackStackChanged() {
				Utils.CountEvent++;
				Utils.Log("#Event count "+Utils.CountEvent+ " Max Count "+ Utils.MAX_COUNT_EVENT);
				// With a threshold of 5, the fifth change shows ads and the count restarts at 0.
				if(Utils.CountEvent>=Utils.MAX_COUNT_EVENT)
				{
					Utils.CountEvent=0;
					Utils.AdsIndex=0;
					LoadAds();
				}
			}
		});

		//Init Title
		Utils.AppTitle=getString(R.string.app_name);
		getActionBar().setTitle(Utils.AppTitle);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setIcon(android.R.color.transparent);

		//Init Menu
		SlideDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		SlideListView = (ListView) findViewById(R.id.list_slidermenu);
		ArrayList<SlideMenuItem> navDrawerItems = new ArrayList<SlideMenuItem>();

		for(int i=0;i<Utils.MenuList.size();i++)
		{
			navDrawerItems.add(new SlideMenuItem(Utils.MenuList.get(i).Name, R.drawable.ic_transparent));
		}
		SlideListView.setOnItemClickListener(new SlideMenuClickListener());
		SlideMenuAdapter adapter = new SlideMenuAdapter(getApplicationContext(), navDrawerItems);
		SlideListView.setAdapter(adapter);


		//Menu Listener

		ActionBarToggle = new ActionBarDrawerToggle(this, SlideDrawerLayout,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

			}
		};
		SlideDrawerLayout.setDrawerListener(ActionBarToggle);



		// Only a fresh start triggers a load; after a restore the fragment manager brings back its
		// own fragments.
		if (savedInstanceState == null) {
			displayView(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items share id 0; each carries its own click listener, so ids are never compared.
		menu.add(0, 0, 0, "Help").setIcon(R.drawable.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				System.out.println("#Click Ac");
				FragmentTransaction transaction=fm.beginTransaction();
				transaction.replace(R.id.frame_container, new HelpFragment());
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				return false;
			}
		})
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 0, 0, "Vote").setIcon(R.drawable.vote).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Utils.Rate(MainActivity.this);
				return false;
			}
		})
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}


	@Override
	public void onBackPressed() {
		// When this check fails, default handling runs and pops the back stack if it has entries.
		if(fragment!=null && fragment.isFragmentUIActive())
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("Hi!");
			builder.setMessage("What do you want ?");

			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			builder.setNeutralButton("Rate It!", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					Utils.Rate(MainActivity.this);
				}
			});

			builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});

			builder.show();
		}
		else
		{
			super.onBackPressed();

		}

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the drawer toggle consume taps on the home icon before normal menu handling.
		if (ActionBarToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			displayView(position);
		}
	}
	/**
	 * MenuIndex is set before LoadData because the URL and the campaign entries read it there.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		MenuIndex=position;

		// update selected item and title, then close the drawer
		SlideListView.setItemChecked(position, true);
		SlideListView.setSelection(position);
		SlideDrawerLayout.closeDrawer(SlideListView);


		LoadData();

		// get throws if position is outside MenuList, so the drawer and the menu list must stay
		// the same length.
		getActionBar().setTitle(Utils.MenuList.get(MenuIndex).Name);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActionBarToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActionBarToggle.onConfigurationChanged(newConfig);
	}




	private void LoadData()
	{
		// Cleared at once, so a grid still on screen copies no more items while the load runs.
		Utils.ObjectList.clear();
		LayoutLoading.setVisibility(View.VISIBLE);
		// For MenuIndex 2 this is SERVER_URL + "Menu/menu_2.json".
		final String Url=Utils.SERVER_URL+"Menu/menu_"+MenuIndex+".json";
		// Filled on the background thread and handed to Utils.ObjectList on the UI thread, so a
		// request still running when another entry is chosen never mixes into its list.
		final ArrayList<BaseObject> ObjectList=new ArrayList<BaseObject>();

		HttpRequest request=new HttpRequest(Url, new IHttpRequestCallback() {

			@Override
			public void OnSuccess()
			{
				// Runs on the UI thread; the grid replaces the current content without a back
				// stack entry, so a drawer choice does not count as an event.
				LayoutLoading.setVisibility(View.INVISIBLE);
				Utils.ObjectList.clear();
				Utils.ObjectList.addAll(ObjectList);
				fragment=new GridFragment(MainActivity.this);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
			}

			// On failure nothing changes, so the loading layout stays shown.
			@Override
			public void OnError() {
			}
		}, new IDataProcess() {
			@Override
			public boolean Process(String Data) {
				try{
					JSONObject json=new JSONObject(Data);
					// A missing type throws and is caught below, so the request reports failure.
					int Type=json.getInt("type");

					JSONArray jsonArray= json.optJSONArray("data");
					if (jsonArray != null)
					{
						for (int i=0; i<jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String Title = jsonObject.getString("title");
							String Map = jsonObject.getString("map");
							String Map2 = "";
							if(jsonObject.has("map2"))
							{
								Map2=jsonObject.getString("map2");
							}
							String Icon= jsonObject.getString("icon");
							String Html= jsonObject.getString("html");
							// Title becomes one encoded path segment, so "Sky Block" gives
							// "Map/Sky%20Block/" followed by the icon name.
							final String IconUrl=Utils.SERVER_URL+"Map/"+Uri.encode(Title)+"/"+Icon;		
							// A non-empty map2 is used as the full map URL as given, instead of a
							// path under the title folder.
							final String MapUrl=(Map2.length()>0) ? Map2 :  Utils.SERVER_URL+"Map/"+Uri.encode(Title)+"/"+Map;
							final String HtmlUrl=Utils.SERVER_URL+"Map/"+Uri.encode(Title)+"/"+Html;
							MapObject mineMap=new MapObject(Type, Title, IconUrl, HtmlUrl, MapUrl, 0, false);
							ObjectList.add(mineMap);
						}
						
						//Add AppList
						Collections.shuffle(ObjectList, new Random(System.nanoTime()));
						Random random =new  Random();
						for (int i=0; i<Utils.CampaignList.size(); i++) {
							MapObject campaignObject=new MapObject(MenuIndex, Utils.CampaignList.get(i).Name,Utils.SERVER_COMMON_URL+"/common/"+ Utils.CampaignList.get(i).Icon, Utils.CampaignList.get(i).Package, "", 0, true);
							// The bound uses the current size, which grows with each insertion.
							// With 10 maps the first campaign lands in 0..4, and so does the next
							// (11/2 = 5). With 4 or fewer items every campaign goes to index 0.
							int index=random.nextInt(ObjectList.size()>4?ObjectList.size()/2:1);
							ObjectList.add(index, campaignObject);
						}
						return true;
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}


				// Also reached when the "data" array is absent, which fires OnError.
				return false;
			}
		});
		request.execute();
	}
}
