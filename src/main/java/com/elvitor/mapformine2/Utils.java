/*
 * Holds the app's settings and shared state in static fields, with helpers for logging, toasts, OK
 * dialogs, store links and the screen size. Init copies the two server addresses from the string
 * resources, so they stay empty until it runs. The three lists, the ad fields and the counters are
 * static and live as long as the process, so anything that needs a fresh start must clear or reset
 * them, as the tests do before each run.
 */
package com.elvitor.mapformine2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The app's settings and shared state, filled by SplashActivity and HttpRequestData, and the small
 * helpers every screen calls.
 */
public class Utils {
	public static boolean Publish;
	public static boolean DisabelAds;
	public static boolean DisableLog;

	// Content server, read from the string resources by Init.
	public static String SERVER_URL = "";
	public static String SERVER_COMMON_URL = "";

	public static ArrayList<MenuObject> MenuList = new ArrayList<MenuObject>();
	public static ArrayList<CampaignObject> CampaignList = new ArrayList<CampaignObject>();
	public static ArrayList<BaseObject> ObjectList = new ArrayList<BaseObject>();

	// Ad settings from the data file. A slot of -1 matches no AdsIndex, so an unset network is never
	// picked.
	public static String ADMOB_FULL = "";
	public static String STARTAPP_APP = "";
	public static String APPNEXT_APP = "";
	public static String CHARTBOOST_APP_ID = "";
	public static String CHARTBOOST_APP_SIGN = "";
	public static int ADMOB_FULL_ACTIVE = -1;
	public static int STARTAPP_FULL_ACTIVE = -1;
	public static int APPNEXT_FULL_ACTIVE = -1;
	public static int CHARTBOOST_FULL_ACTIVE = -1;
	public static int ADMOB_BANNER_ACTIVE = -1;
	public static int STARTAPP_BANNER_ACTIVE = -1;
	public static int MAX_COUNT_EVENT;

	public static int AdsIndex;
	public static int CountEvent;
	public static boolean ShowAds;

	public static String AppTitle;

	public static void Init(Context context) {
		SERVER_URL = context.getString(R.string.server_url);
		SERVER_COMMON_URL = context.getString(R.string.server_common_url);
	}

	public static void Log(String message) {
		// Once DisableLog is set nothing is logged; every message goes under the one fixed tag.
		if (!DisableLog) android.util.Log.d("MapForMine", message);
	}

	public static void ShowToast(Context context, String message, boolean isLong) {
		Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ShowOkDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void OpenStoreLink(Context context, String packageName) {
		// Builds a market: URI, so an app that handles that scheme must be installed;
		// startActivity throws ActivityNotFoundException when none is.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static void Rate(Activity activity) {
		OpenStoreLink(activity, activity.getPackageName());
	}

	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		// getSize fills the point with the display's width in x and its height in y.
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
}
