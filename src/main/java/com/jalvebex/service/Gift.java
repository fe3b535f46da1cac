package com.jalvebex.service;

import org.json.JSONObject;

/**
 * A gift of the gift centre as the server lists it. Its kind shows in what it has: share URLs, an
 * invite type, an evaluation page (evaDesc); a missing field reads as "".
 */
public class Gift
{
    private JSONObject obj;

    public Gift(JSONObject obj)
    {
        this.obj = obj;
    }

    public String getGiftType()
    {
        return obj.optString("giftType");
    }

    public String getName()
    {
        return obj.optString("name");
    }

    public String getContent()
    {
        return obj.optString("content");
    }

    public String getShareUrl()
    {
        return obj.optString("shareUrl");
    }

    public String getShareImgUrl()
    {
        return obj.optString("shareImgUrl");
    }

    public String getShareTitle()
    {
        return obj.optString("shareTitle");
    }

    public String getShareContent()
    {
        return obj.optString("shareContent");
    }

    public String getInviteType()
    {
        return obj.optString("inviteType");
    }

    public String getInviteTitle()
    {
        return obj.optString("inviteTitle");
    }

    public String getEvaDesc()
    {
        return obj.optString("evaDesc");
    }
}
