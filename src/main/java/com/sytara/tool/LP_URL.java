package com.sytara.tool;

/**
 * The platform server's endpoints, built by ParseJson from the server address of the SDK
 * settings.
 */
public class LP_URL
{
    public static String LOGIN;
    public static String EXCHANGE;
    public static String FLOAT_BUTTON;
    public static String QUERY_SESSIONID;
    public static String QUERY_GIFT_LIST;
    public static String GET_GIFT;
    public static String EVALUATION_CALLBACK;

    /** server ends with '/'. */
    public static void setServer(String server)
    {
        LOGIN = server + "login";
        EXCHANGE = server + "exchange";
        FLOAT_BUTTON = server + "floatButton";
        QUERY_SESSIONID = server + "sessionID";
        QUERY_GIFT_LIST = server + "giftList";
        GET_GIFT = server + "getGift";
        EVALUATION_CALLBACK = server + "evaluation";
    }
}
