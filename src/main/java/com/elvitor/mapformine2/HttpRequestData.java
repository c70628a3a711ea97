/*
 * Fetches the startup configuration and parses it into static Utils state: ad settings, the drawer
 * menu list and the campaign list. Parsing runs in the order ads, menu, campaigns. A JSONException
 * in any step stops the later steps and returns false, but changes already written stay in place.
 * Menu and campaign entries are appended without clearing the lists, so each run adds to what
 * earlier runs left there. MainActivity later builds its drawer and grid entries from these lists.
 */
package com.elvitor.mapformine2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestData extends HttpRequest {

	static boolean ShowLog=true;
	public HttpRequestData( String Url, IHttpRequestCallback Callback) {
		super(Url, Callback,new IDataProcess() {

			@Override
			public boolean Process(String Data) {
				if(ShowLog)Utils.Log("Process Data");
				try {
					JSONObject json = new JSONObject(Data);

					GetAds(json);
					GetMenu(json);
					GetCampaign(json);
					return true;
				} catch (final JSONException e) {
					e.printStackTrace();
				}
				return false;
			}

			private void GetMenu(JSONObject json) throws JSONException
			{
				JSONArray jsonArray= json.optJSONArray("menu");
				if (jsonArray != null) {
					for (int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// type and name are required; a missing one throws and skips the rest of
						// the menu and all campaigns.
						int Type = jsonObject.getInt("type");
						String Name = jsonObject.getString("name");
						MenuObject item=new MenuObject(Type, Name);
						Utils.MenuList.add(item);
						if(ShowLog)Utils.Log("#Menu Name "+Name+" Type "+Type);

					}
				}
			}
			private void GetAds(JSONObject json) throws JSONException
			{
				JSONArray jsonArray= json.optJSONArray("ads");
				if (jsonArray != null) {

					// The "ads" array is read by position: element 0 must hold the "interstitial"
					// array and element 1 the "banner" array, otherwise a JSONException ends all
					// parsing.
					JSONArray jsonArrayInterstitial=jsonArray.getJSONObject(0).getJSONArray("interstitial");
					if (jsonArrayInterstitial != null) {
						for (int i=0; i<jsonArrayInterstitial.length(); i++) {
							JSONObject jsonObject = jsonArrayInterstitial.getJSONObject(i);
							int Type = jsonObject.getInt("type");
							int Active= jsonObject.getInt("active");
							String AppId = jsonObject.getString("app_id");
							// Only the type 3 branch uses this optional second id, as the signing
							// value.
							String AppId2 = "";
							if(!jsonObject.isNull("app_id_extend"))
							{
								AppId2=jsonObject.getString("app_id_extend");
							}
							
							// Type picks which Utils fields receive the id and active flag;
							// unknown types are only logged.
							if(Type==0)
							{
								Utils.ADMOB_FULL=AppId;
								Utils.ADMOB_FULL_ACTIVE=Active;
							}
							else if(Type==1)
							{
								Utils.STARTAPP_APP=AppId;
								Utils.STARTAPP_FULL_ACTIVE=Active;
							}
							else if(Type==2)
							{
								Utils.APPNEXT_FULL_ACTIVE=Active;
								Utils.APPNEXT_APP=AppId;
								
							}
							else if(Type==3)
							{
								Utils.CHARTBOOST_FULL_ACTIVE=Active;
								Utils.CHARTBOOST_APP_ID=AppId;
								Utils.CHARTBOOST_APP_SIGN=AppId2;
								
							}
							else if(Type==-1)
							{
								// Type -1 carries no network; its active value becomes the
								// threshold MainActivity compares Utils.CountEvent against.
								Utils.MAX_COUNT_EVENT=Active;
							}
							if(ShowLog)Utils.Log("#Full Type "+Type+" AppId "+AppId+" Active "+Active);
						}
					}
					JSONArray jsonArrayBanner=jsonArray.getJSONObject(1).getJSONArray("banner");
					if (jsonArrayBanner != null) {
						for (int i=0; i<jsonArrayBanner.length(); i++) {
							JSONObject jsonObject = jsonArrayBanner.getJSONObject(i);
							int Type = jsonObject.getInt("type");
							int Active= jsonObject.getInt("active");
							// Banner entries with a negative active value are skipped, leaving the
							// Utils default for that type unchanged.
							if(Active>=0)
							{
								if(Type==0)
								{
									Utils.ADMOB_BANNER_ACTIVE=Active;
								}
								else if(Type==1)
								{
									Utils.STARTAPP_BANNER_ACTIVE=Active;
								}
								if(ShowLog)Utils.Log("#Banner Type "+Type+" Active "+Active);

							}
						}
					}

				}
			}


			private void GetCampaign(JSONObject json) throws JSONException
			{

				JSONArray jsonArray= json.optJSONArray("campaign");
				if (jsonArray != null) {
					for (int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String Name = jsonObject.getString("name");
						String Package = jsonObject.getString("package");
						String Icon= jsonObject.getString("icon");
						int Active= jsonObject.getInt("active");
						// A campaign is kept only when active is 0; other values are logged but
						// not added.
						if(Active==0){
							CampaignObject campaign=new CampaignObject(Name, Package, Icon);
							Utils.CampaignList.add(campaign);
						}

						if(ShowLog)Utils.Log("#Campaign Name "+Name+" Package "+Package+" Icon "+Icon);
					}
				}

			}
		});

	}

}
