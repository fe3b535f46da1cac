/*
 * Starts AppsFlyer tracking with a developer key read from a string resource, and sends a role
 * info event. callAppsFlyerOncreat, which SytaraApplication calls from onCreate, registers a
 * listener that only logs conversion and attribution data or failures. It then turns on debug
 * logging, sets the currency code to USD and starts tracking. setRoleInfo is static and
 * independent of that setup: it packs four role values into one Xuanfukuang_lk event.
 */
package com.sytara.tool;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sytara.view.SytaraGetView;

import java.util.HashMap;
import java.util.Map;

public class appsflyer_control
{
    public void callAppsFlyerOncreat(Application application)
    {
        // Each callback writes every key and value, or the error message, to the AppsFlyerTest log
        // tag. None of them passes data back into the app.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener()
        {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map)
            {
                for (String attrName : map.keySet())
                {
                    Log.d("AppsFlyerTest", "onInstallConversionDataLoaded: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage)
            {
                Log.d("AppsFlyerTest", "onInstallConversionFailure: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map)
            {
                for (String attrName : map.keySet())
                {
                    Log.d("AppsFlyerTest", "onAppOpenAttribution: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage)
            {
                Log.d("AppsFlyerTest", "onAttributionFailure: " + errorMessage);
            }

        };

        String appfly_key=SytaraGetView.findStringByName(application, "appfly_key");
        // The key is found by resource name. init runs before startTracking so that tracking
        // begins with both the key and the listener registered.
        AppsFlyerLib.getInstance().init(appfly_key, conversionDataListener);//客户的开发者key
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        Log.d("lpSDK", "USD");
        AppsFlyerLib.getInstance().startTracking(application);
    }
    /**
     * xuanfukuang_lk角色信息上传
     * 
     * @param context
     *            : Activity
     * @param passport
     *            ：角色名称
     * @param roleid
     *            ：角色id
     * @param serverCode
     *            ：服务器id
     * @param glevel
     */
    public static void setRoleInfo(Context context, String passport, String roleid,
            String serverCode, String glevel)
    {
        // All four values go in as strings under their own parameter names. A null argument is
        // stored in the map as is, since HashMap accepts null values.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("passport", passport);
        eventValue.put("roleid", roleid);
        eventValue.put("serverCode", serverCode);
        eventValue.put("glevel", glevel);
        AppsFlyerLib.getInstance().trackEvent(context, "Xuanfukuang_lk", eventValue);
    }

}
