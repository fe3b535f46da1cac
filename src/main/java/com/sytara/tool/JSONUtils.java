package com.sytara.tool;

import com.jalvebex.service.Banner;
import com.jalvebex.service.Gift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the platform server's JSON replies. A text that is not JSON throws; a missing key reads
 * as null.
 */
public class JSONUtils
{
    public static String getString(String json, String key) throws JSONException
    {
        return getString(new JSONObject(json), key);
    }

    public static String getString(JSONObject obj, String key)
    {
        return obj.isNull(key) ? null : obj.optString(key);
    }

    public static List<Banner> getBannerList(JSONObject obj)
    {
        List<Banner> list = new ArrayList<Banner>();
        for (JSONObject item : items(obj, "banner"))
        {
            list.add(new Banner(item));
        }
        return list;
    }

    public static List<Gift> getGiftList(JSONObject obj)
    {
        List<Gift> list = new ArrayList<Gift>();
        for (JSONObject item : items(obj, "gift"))
        {
            list.add(new Gift(item));
        }
        return list;
    }

    /** The objects of the array under key; none when it is missing. */
    static List<JSONObject> items(JSONObject obj, String key)
    {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = obj.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++)
        {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public static boolean isEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }
}
