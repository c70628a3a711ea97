/*
 * Base activity that wires four interstitial networks (AdMob, StartApp, Appnext, Chartboost) and
 * two banner networks into any subclass, and adds exit and rate dialogs. Setting a layout through
 * setContentView creates the interstitials and starts loading each one whose *_FULL_ACTIVE value
 * equals Utils.AdsIndex. A loaded callback sets Utils.ShowAds, and a failure flips AdsIndex
 * between 0 and 1 and loads again. ShowAds then displays the matching network once. The lifecycle
 * overrides forward pause, resume and destroy to the SDKs, and all switches and keys come from
 * static Utils state shared with the rest of the app.
 */
package com.elvitor.mapformine2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class BaseActivity extends Activity {
	
	/**
	 * Full-screen ad objects; each stays null when its key in Utils is empty, and AppNextAd also
	 * stays null below Honeycomb.
	 */
	StartAppAd Startapp;
	InterstitialAd Admob;
	Interstitial AppNextAd;
	/**
	 * Banner views set by InitBanner; null until then or when their view id is -1, which the
	 * lifecycle methods check.
	 */
	AdView AdmobBanner;
	Banner StartAppBanner;
	/**
	 * Set by LoadAds and cleared by ShowAds, so each load request allows at most one show.
	 */
	boolean IsAdsLoading = false;
	/**
	 * True on API 11 (Honeycomb) and later; Appnext is created, loaded and shown only then.
	 */
	boolean IsNewAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// StartApp is initialised before super.onCreate, and only when ads are on and a StartApp
		// app id is set.
		if (!Utils.DisabelAds && Utils.STARTAPP_APP.length() > 0)
			StartAppSDK.init(this, Utils.STARTAPP_APP, true);
		
		super.onCreate(savedInstanceState);
		
		IsNewAPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	/**
	 * Every layout set by resource id also creates the interstitials and starts a load unless ads
	 * are disabled, so a subclass gets ads just by calling this.
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (!Utils.DisabelAds){
			InitFullAds();
			LoadAds();
		}
	}
	/**
	 * Properties full (interstitial) ads
	 */
	public void InitFullAds(){
		
		// ADMOB_FULL is the interstitial unit id; an empty id leaves Admob null.
		if(!Utils.ADMOB_FULL.equalsIgnoreCase("")){
			//Create admob full
			Admob = new InterstitialAd(getApplicationContext());
			Admob.setAdUnitId(Utils.ADMOB_FULL);
			Admob.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					Utils.Log("Admob Loaded");
					// Marks an ad ready for ShowAds and pins AdsIndex to AdMob's slot.
					Utils.ShowAds = true;
					Utils.AdsIndex = Utils.ADMOB_FULL_ACTIVE;
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Utils.Log("Admob Error!");
					// Switches to the other slot: if ADMOB_FULL_ACTIVE is 0, AdsIndex becomes 1
					// and LoadAds tries each network whose *_FULL_ACTIVE is 1; any other value
					// sends it to slot 0.
					Utils.AdsIndex = Utils.ADMOB_FULL_ACTIVE == 0 ? 1:0;
					LoadAds();
					
				}
			});
		}
		if(!Utils.STARTAPP_APP.equalsIgnoreCase("")){
			//Create startapp full
			Startapp = new StartAppAd(this);
		}
		// Appnext needs both an app id and API 11 or later.
		if(!Utils.APPNEXT_APP.equalsIgnoreCase("") && IsNewAPI){
			AppNextAd = new Interstitial(this,Utils.APPNEXT_APP);
			AppNextAd.setOnAdLoadedCallback(new OnAdLoaded() {
				
				@Override
				public void adLoaded() {
					Utils.Log("AppNextAd Loaded");
					Utils.ShowAds = true;
					Utils.AdsIndex = Utils.APPNEXT_FULL_ACTIVE;
				}
			});
			// Same fallback as AdMob: a failure moves AdsIndex to the slot Appnext does not hold
			// and reloads.
			AppNextAd.setOnAdErrorCallback(new OnAdError() {
				
				@Override
				public void adError(String error) {

					Utils.Log("AppNextAd Error");
					Utils.AdsIndex = Utils.APPNEXT_FULL_ACTIVE == 0 ? 1:0;
					LoadAds();
				}
			});
		}
		// Chartboost starts as soon as an app id is set, with CHARTBOOST_APP_SIGN passed alongside
		// it.
		if(!Utils.CHARTBOOST_APP_ID.equalsIgnoreCase("")){
			Chartboost.startWithAppId(this, Utils.CHARTBOOST_APP_ID, Utils.CHARTBOOST_APP_SIGN);
			if (!Utils.DisableLog)Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			// Notify the beginning of a user session.
			Chartboost.onCreate(this);
			Chartboost.setDelegate(new ChartboostDelegate() {
				
				@Override
				public void didCacheInterstitial(String location) {
					super.didCacheInterstitial(location);
					// Unlike the other loaded callbacks, this leaves AdsIndex unchanged, so
					// ShowAds shows Chartboost only if AdsIndex already equals
					// CHARTBOOST_FULL_ACTIVE.
					Utils.ShowAds = true;
					Utils.Log("Chartboost Loaded");
				}
				@Override
				public void didFailToLoadInterstitial(String location,
						CBError.CBImpressionError error) {
					super.didFailToLoadInterstitial(location, error);
					Utils.Log("Chartboost Error");
					Utils.AdsIndex = Utils.CHARTBOOST_FULL_ACTIVE == 0 ? 1:0;
					LoadAds();
				}
				
			});
		}
	}

	/**
	 * Starts a load for each network whose *_FULL_ACTIVE equals Utils.AdsIndex and whose key is
	 * set. Results arrive through the callbacks, which call back here on failure.
	 */
	public void LoadAds(){
		IsAdsLoading = true;
		if (!Utils.DisabelAds){
			if (Utils.ADMOB_FULL_ACTIVE == Utils.AdsIndex && !Utils.ADMOB_FULL.equalsIgnoreCase("")){
				Utils.Log("Load Admob");
				AdRequest adRequest = new AdRequest.Builder().build();
				Admob.loadAd( adRequest );
			}

			if (Utils.STARTAPP_FULL_ACTIVE == Utils.AdsIndex && !Utils.STARTAPP_APP.equalsIgnoreCase("")){
				Utils.Log("Load StartApp");
				// StartApp's listener is given per load rather than in InitFullAds, and follows
				// the same flip-and-reload rule on failure.
				Startapp.loadAd(new AdEventListener() {

					@Override
					public void onReceiveAd(Ad ad) {
						Utils.Log("Startapp Loaded");
						Utils.ShowAds = true;
						Utils.AdsIndex = Utils.STARTAPP_FULL_ACTIVE;
					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {

						Utils.Log("Startapp Error!");
						Utils.AdsIndex = Utils.STARTAPP_FULL_ACTIVE == 0 ? 1:0;
						LoadAds();
					}
				});
			}
			if (Utils.APPNEXT_FULL_ACTIVE == Utils.AdsIndex && !Utils.APPNEXT_APP.equalsIgnoreCase("") && IsNewAPI){	
				Utils.Log("Load Appnext");
				AppNextAd.loadAd();
			}
			if (Utils.CHARTBOOST_FULL_ACTIVE == Utils.AdsIndex && !Utils.CHARTBOOST_APP_ID.equalsIgnoreCase("")){
				Utils.Log("Load Chartboost");
				// Chartboost caches under the "Default" location, which ShowAds checks and shows
				// by the same name.
				Chartboost.cacheInterstitial("Default");
			}
		}
	}
	/**
	 * Shows an interstitial only when ads are enabled, a loaded callback set Utils.ShowAds, and
	 * LoadAds ran since the last show. It resets the shared event counter and both flags, so the
	 * next ad needs another LoadAds call and another loaded callback.
	 */
	public void ShowAds(){
		if (!Utils.DisabelAds && Utils.ShowAds && IsAdsLoading){
			//Reset Show Ads
			Utils.CountEvent = 0;
			Utils.ShowAds = false;
			if (Utils.ADMOB_FULL_ACTIVE == Utils.AdsIndex && Admob.isLoaded()){
				Utils.Log("Show Admob");
				Admob.show();
			}
			
			// StartApp is shown without a loaded check, unlike the others.
			if (Utils.STARTAPP_FULL_ACTIVE == Utils.AdsIndex){
				Utils.Log("Show StartApp");
				Startapp.showAd();
			}
			if (Utils.APPNEXT_FULL_ACTIVE == Utils.AdsIndex && AppNextAd.isAdLoaded() && IsNewAPI){
				Utils.Log("Show Appnext");
				AppNextAd.showAd();
			}
			if (Utils.CHARTBOOST_FULL_ACTIVE == Utils.AdsIndex && Chartboost.hasInterstitial("Default")){
				Utils.Log("Show Chartboost");
				Chartboost.showInterstitial("Default");
			}
			IsAdsLoading = false;
		}
	}
	/**
	 * Each id is a view in the current layout, or -1 to skip that network; both banners start
	 * hidden.
	 */
	public void InitBanner(int AdmobViewId,int StartAppViewId){
		if (!Utils.DisabelAds){
			if (AdmobViewId != -1){
				AdmobBanner = (AdView) findViewById(AdmobViewId);
				// Hide the advert
				AdmobBanner.setVisibility(View.INVISIBLE);
			}
			if (StartAppViewId != -1){
				StartAppBanner = (Banner) findViewById(StartAppViewId);
				StartAppBanner.hideBanner();
			}
			// An ACTIVE value of 0 means enabled here. AdMob takes precedence: StartApp's banner
			// is shown only when AdMob's is inactive or its view is missing.
			if (Utils.ADMOB_BANNER_ACTIVE == 0 && AdmobBanner != null){
				Utils.Log("Init Admob Banner");
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("F06787D4F2BC21E264B67CCC27EB7BF1")
				.addTestDevice("1E8C60114241A7E38B6E25AFB8A10FDC")
				.build();
				AdmobBanner.loadAd(adRequest);
				// Show the ad (if available)
				AdmobBanner.setVisibility(View.VISIBLE);
			}
			else if (Utils.STARTAPP_BANNER_ACTIVE == 0 && StartAppBanner != null){
				Utils.Log("Init StartApp Banner");
				//Load Banner StarApp
				StartAppBanner.showBanner();
			}
		}
		
	}
	/**
	 * The Chartboost lifecycle calls here and below run only when CHARTBOOST_FULL_ACTIVE is above
	 * 0, whether or not an app id was set.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (Utils.CHARTBOOST_FULL_ACTIVE > 0){
			Chartboost.onStart(this);
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		if (AdmobBanner != null)AdmobBanner.resume();

		if (Startapp != null)Startapp.onResume();

		if (Utils.CHARTBOOST_FULL_ACTIVE > 0){
			//Inform the Chartboost SDK of the activity resumption
			Chartboost.onResume(this);
		}
	}
	@Override
	public void onPause() {

		// Startapp and AdmobBanner are null-checked since either may never have been created; both
		// are paused before super.onPause.
		if (AdmobBanner != null)AdmobBanner.pause();

		if (Startapp != null)Startapp.onPause();

		if (Utils.CHARTBOOST_FULL_ACTIVE > 0){
			Chartboost.onPause(this);
		}
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		if (Utils.CHARTBOOST_FULL_ACTIVE > 0){
			Chartboost.onStop(this);
		}

	}
	@Override
	public void onDestroy() {

		if (AdmobBanner != null)AdmobBanner.destroy();

		super.onDestroy();
		if (Utils.CHARTBOOST_FULL_ACTIVE > 0){
			Chartboost.onDestroy(this);
		}
	}
	/**
	 * Three-button dialog: Exit finishes the activity, Rate It! opens the store page for this
	 * app's own package name, and Cancel has no listener so it only closes the dialog.
	 */
	public void ShowExitAndRate(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Exit And Rate It!");
		alert.setMessage("If you like it, Please rate 5* for us. Thank you!");

		alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//Exit app
				finish();
			}
		});
		alert.setNegativeButton("Rate It!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//Open Store
				Utils.OpenStoreLink(BaseActivity.this, getApplicationInfo().packageName);
			}
		});

		alert.setNeutralButton("Cancel",null);

		alert.show();
	}
	/**
	 * Two-button variant with only Yes, which finishes the activity, and Cancel.
	 */
	public void ShowExit(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Exit!");
		alert.setMessage("Are you want sure exit app?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//Exit app
				finish();
			}
		});

		alert.setNeutralButton("Cancel",null);

		alert.show();
	}
}
