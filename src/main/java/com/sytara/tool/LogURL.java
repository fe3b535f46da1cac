package com.sytara.tool;

import android.util.Log;

import java.util.Map;

/**
 * Logs a request as the url with its parameters as a query string.
 */
public class LogURL
{
    public static void v(String url, Map<String, String> params)
    {
        v("LogURL", url, params);
    }

    public static void v(String tag, String url, Map<String, String> params)
    {
        StringBuilder sb = new StringBuilder(url);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet())
        {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        Log.v(tag, sb.toString());
    }
}
