/*
 * Exercises the main screen: the drawer and its menu loads, the grid built from a menu file, its
 * paging and cells, campaign taps, the Help and Vote action items and the exit dialogs. Each test
 * starts from startApp, with the first menu, Adventure, loaded, and reads results through the
 * activity's fields, its shadow's started intents and the latest alert dialog.
 */
package com.elvitor.mapformine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTest {
	static void assertOpensStorePage(MainActivity main, String packageName) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Matches the market: URI that Utils.OpenStoreLink builds.
		assertEquals("market://details?id=" + packageName, intent.getDataString());
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerListsMenuAndEntryLoadsItsMaps() throws Exception {
		MainActivity main = startApp();
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		View row = drawer.getAdapter().getView(1, null, drawer);
		assertEquals("Survival", ((TextView) row.findViewById(R.id.title)).getText());

		GridFragment first = main.fragment;
		// The tap shows the loading layout and the new title at once, before the menu file
		// arrives; once the new fragment has its adapter the layout hides again.
		drawer.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, main.LayoutLoading.getVisibility());
		assertEquals("Survival", main.getActionBar().getTitle());
		waitFor(() -> main.fragment != first && main.fragment.adapter != null);
		assertEquals(View.INVISIBLE, main.LayoutLoading.getVisibility());
		assertEquals(4, main.fragment.adapter.getCount());
	}

	@Test
	public void entryTappedAfterAnotherAndLoadedAfterLeavingShowsOnlyItsOwnMaps() throws Exception {
		MainActivity main = startApp();
		GridFragment first = main.fragment;
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(null, 1, 1);
		drawer.performItemClick(null, 0, 0);
		// Two taps in a row, then the activity is paused, stopped and saved while both loads may
		// still be running; the wait ends only once a fragment holds an Adventure map (type 0).
		mainController.pause().stop().saveInstanceState(new Bundle());
		waitFor(() -> main.fragment != first && main.fragment.adapter != null && main.fragment.ObjectList.stream()
				.anyMatch(item -> !((MapObject) item).IsAds && ((MapObject) item).Type == 0));
		// Five items, as at start, means no Survival item was mixed into the Adventure grid.
		assertEquals(5, main.fragment.adapter.getCount());
	}

	@Test
	public void menuFileBecomesMapsWithUrlsUnderTheirTitleAndCampaignItems() throws Exception {
		startApp();
		for (BaseObject object : Utils.ObjectList) {
			MapObject map = (MapObject) object;
			if (map.IsAds) {
				assertEquals("com.sample.skinstudio", map.Html);
				// Campaign icons resolve under the common address; map files resolve under Map/
				// plus the title with its space encoded, so Sky Castle becomes
				// Map/Sky%20Castle/icon.png.
				assertEquals("http://localhost:8000/common/skinstudio.png", map.Icon);
				assertEquals("", map.Map);
			} else if (map.Title.equals("Pirate Cove")) {
				assertEquals("http://localhost:8000/Map/Pirate%20Cove/map.zip", map.Map);
			} else if (map.Title.equals("Sky Castle")) {
				assertEquals("http://localhost:8000/Map/Sky%20Castle/icon.png", map.Icon);
				assertEquals("http://localhost:8000/Map/Sky%20Castle/index.html", map.Html);
				assertEquals("http://localhost:8000/Map/Sky%20Castle/map.zip", map.Map);
			}
		}
	}

	@Test
	public void gridShowsTenAndAppendsTheNextTenAtTheEnd() throws Exception {
		// Twenty-three copies of one map, plus the one sample campaign, give 24 items in all.
		StringBuilder menu = new StringBuilder("{\"type\": 0, \"data\": [");
		for (int i = 0; i < 23; i++) {
			menu.append(i > 0 ? "," : "").append("{\"title\": \"Sky Castle\", \"icon\": \"icon.png\", \"html\": \"index.html\", \"map\": \"map.zip\"}");
		}
		serveWith("Menu/menu_0.json", menu.append("]}").toString());
		MainActivity main = startApp();
		GridFragment grid = main.fragment;
		boolean campaignInFirstHalf = false;
		// The campaign sits among the first twelve items rather than after all the maps.
		for (int i = 0; i < 12; i++) campaignInFirstHalf |= ((MapObject) Utils.ObjectList.get(i)).IsAds;
		assertTrue(campaignInFirstHalf);

		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid.gridView, "mOnScrollListener");
		assertEquals(10, grid.adapter.getCount());
		// The next ten are appended once first plus visible reaches the total: 0+4 stays below 10;
		// 6+4 reaches 10 and grows the grid to 20; 16+4 reaches 20 but only 4 items are left,
		// giving 24; 20+4 at 24 finds nothing more.
		scroll.onScroll(grid.gridView, 0, 4, 10);
		assertEquals(10, grid.adapter.getCount());
		scroll.onScroll(grid.gridView, 6, 4, 10);
		assertEquals(20, grid.adapter.getCount());
		scroll.onScroll(grid.gridView, 16, 4, 20);
		assertEquals(24, grid.adapter.getCount());
		scroll.onScroll(grid.gridView, 20, 4, 24);
		assertEquals(24, grid.adapter.getCount());
	}

	@Test
	public void gridCellShowsTitleAndIconWithCampaignsInBlue() throws Exception {
		MainActivity main = startApp();
		GridViewAdapter adapter = main.fragment.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			MapObject map = (MapObject) adapter.getItem(i);
			View cell = adapter.getView(i, null, main.fragment.gridView);
			TextView title = cell.findViewById(R.id.txtName);
			assertEquals(map.Title, title.getText());
			// Campaign titles are blue, map titles the fixed gray.
			assertEquals(map.IsAds ? Color.BLUE : Color.parseColor("#6a6969"), title.getCurrentTextColor());
			// Waits for each icon load to end, shown by the progress bar hiding, before the next
			// cell.
			waitFor(() -> cell.findViewById(R.id.progressBar1).getVisibility() == View.INVISIBLE);
		}
	}

	@Test
	public void campaignItemOpensItsStorePage() throws Exception {
		MainActivity main = startApp();
		GridViewAdapter adapter = main.fragment.adapter;
		int campaign = 0;
		while (!((MapObject) adapter.getItem(campaign)).IsAds) campaign++;
		adapter.getView(campaign, null, main.fragment.gridView).performClick();
		assertOpensStorePage(main, "com.sample.skinstudio");
	}

	@Test
	public void helpGoesOnTheBackStackAndVoteOpensOwnStorePage() throws Exception {
		MainActivity main = startApp();
		clickActionItem(main, 0);
		// Help is pushed onto the back stack, so Back returns to the same grid fragment.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HelpFragment);
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.fragment, main.getFragmentManager().findFragmentById(R.id.frame_container));

		clickActionItem(main, 1);
		assertOpensStorePage(main, main.getPackageName());
	}

	@Test
	public void backOnTheGridAsksCancelRateOrExit() throws Exception {
		MainActivity main = startApp();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On the back dialog the positive button only closes it, neutral opens the store page to
		// rate, and negative finishes the activity.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		main.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertOpensStorePage(main, main.getPackageName());
		main.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitDialogsExitOrRate() throws Exception {
		MainActivity main = startApp();
		main.ShowExitAndRate();
		// In ShowExitAndRate the negative button rates; in ShowExit the positive button exits.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertOpensStorePage(main, main.getPackageName());
		main.ShowExit();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
