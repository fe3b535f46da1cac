package com.sytara.base;

/**
 * The player's side: the login's credentials, the gift centre's session and the role in play.
 */
public class SytaraUserMSG
{
    public static String passport;
    public static String sitecode;
    public static String t;
    public static String ck;
    public static String sessionid;
    public static String roleid;
    /** The account types that fbRegister tells apart: the SDK's own, trial and Facebook accounts. */
    public static String type_sdk = "sdk";
    public static String type_tryplay = "tryplay";
    public static String type_fb = "fb";
}
