package com.jalvebex.service;

import org.json.JSONObject;

/**
 * A banner of the gift centre: its title and the page it opens.
 */
public class Banner
{
    private String title;
    private String gotoUrl;

    public Banner(JSONObject obj)
    {
        title = obj.optString("title");
        gotoUrl = obj.optString("gotoUrl");
    }

    public String getTitle()
    {
        return title;
    }

    public String getGotoUrl()
    {
        return gotoUrl;
    }
}
