/*
 * Shows a splash screen while a JSON data file is fetched from the server, then opens MainActivity
 * once the request succeeds. Before the first request it sets the Utils flags and calls
 * Utils.Init. A failed load sets IsError and asks the user to tap. The layout's click listener
 * retries only while IsError is true and clears it first, so taps made while a request is running
 * start no extra requests.
 */
package com.elvitor.mapformine2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity
{
    /**
     * True only between a failed load and the next retry tap.
     */
    boolean IsError;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        IsError = false;

        Utils.Publish = true;
        Utils.DisabelAds  = false;
        Utils.DisableLog = false;

        Utils.Init(this);

        LoadData();

        // Touching the screen retries loading after a failure
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.splashLayout);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (IsError)
                {
                    IsError = false;
                    LoadData();
                    Utils.ShowToast(getApplicationContext(), "Retrying...", false);
                }
            }
        });

    }

    public void LoadData()
    {
        String DataUrl = Utils.SERVER_URL + "data_mcpe_3.json";
        Utils.Log("Load Data " + DataUrl);
        new HttpRequestData(DataUrl, new IHttpRequestCallback()
        {
            @Override
            public void OnSuccess()
            {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }

            @Override
            public void OnError()
            {
                // Set here so the next tap on the layout is allowed to retry.
                IsError = true;
                Utils.Log("Error Load Data");
                Utils.ShowToast(getApplicationContext(), "Can not get data! Please touch screen to try again!", false);
            }
        })
                .execute();
    }

}
