package com.sytara.base;

/**
 * The game's side of what the SDK sends: the game code from the settings, and the server and level
 * of the role in play.
 */
public class SytaraGameMSG
{
    public static String gameCode;
    public static String serverCode;
    public static String glevel;
    public static String fb_appid;
}
