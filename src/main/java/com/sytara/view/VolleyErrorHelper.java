package com.sytara.view;

import android.content.Context;
import android.util.Log;

import com.jalvebex.service.SystemTool;
import com.jalvebex.service.ToastEx;

/**
 * Tells a failed request's cause in a toast: no network, or a network on which the server failed.
 * Answers whether the network was up.
 */
public class VolleyErrorHelper
{
    public static boolean isNetworkConnectedandservice(Context context, String error)
    {
        Log.w("lpSDK", error);
        boolean connected = SystemTool.isNetAvailable(context);
        ToastEx.showRes(context, SytaraGetView.findStringIdByName(context,
                connected ? "gift_tip_server_error" : "gift_tip_network_error"));
        return connected;
    }
}
