/*
 * Sets up the application: it creates the shared Volley queue, parses the XML config, stores the
 * application context and installs the crash handler. It then starts Facebook and AppsFlyer
 * tracking, in that order. The static sQueue and context are assigned only in onCreate, so both
 * are null for any code that reads them earlier.
 */
package com.sytara.tool;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytara.base.SytaraGameMSG;
import com.sytara.view.SytaraGetView;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import tw.com.mycard.sdk.libs.PSDKApplication;

public class SytaraApplication extends PSDKApplication
{
    public static RequestQueue sQueue = null;
    public static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();
        sQueue = Volley.newRequestQueue(this);
        ParseJson.parseXMl(this);
        // Assigned before CrashHandler.init, which receives this context.
        SytaraApplication.context = getApplicationContext();
        
        Log.d("lpSDK", "cp_sdk init");
        //初始化异常捕捉类
        CrashHandler.getInstance().init(context);
        // Must run before any call into facebookAddsPart, whose activate and deactivate calls read
        // SytaraGameMSG.fb_appid set here.
        initFaceBook();
        AppEventsLogger.activateApp(this);
        new appsflyer_control().callAppsFlyerOncreat(this);
    }
    
    private void initFaceBook()
    {
        FacebookSdk.sdkInitialize(getApplicationContext());
        String str_fbappid=SytaraGetView.findStringByName(this, "fb_appid");
        SytaraGameMSG.fb_appid=str_fbappid;
        FacebookSdk.setApplicationId(str_fbappid);
    }
}
