/*
 * Runs one HTTP GET on an AsyncTask background thread. On status 200 the body goes to the optional
 * IDataProcess, whose boolean becomes the result. Any other status or an IOException gives false.
 * onPostExecute then runs on the UI thread and calls OnSuccess or OnError. Process runs off the UI
 * thread, so it must not touch views.
 */
package com.elvitor.mapformine2;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public  class HttpRequest extends AsyncTask<Void, Void, Boolean>{
	String Url;
	IDataProcess DataProcess;
	IHttpRequestCallback Callback;
	public HttpRequest(String Url,IHttpRequestCallback Callback,IDataProcess DataProcess)
	{
		this.Url=Url;
		this.Callback=Callback;
		this.DataProcess=DataProcess;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		String data="";
		try {
			HttpGet httpget = new HttpGet(Url);
			HttpClient httpclient =new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200)
			{
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toString(entity);
				// With no processor, any 200 response counts as success.
				return  (DataProcess!=null) ? DataProcess.Process(data) : true;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// data is still empty here if the failure came before the body was read.
			Utils.Log("IOException Data "+ data);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(Callback!=null)
		{
			if(result)
			{
				Callback.OnSuccess();
			}
			else
			{
				Callback.OnError();
			}
		}
	}
}
