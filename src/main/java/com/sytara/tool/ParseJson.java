/*
 * Steps through each start tag of the settings file and takes the text of the gameCode and server
 * tags, skipping all other tags. Any failure is logged and ends the walk, but values already read
 * stay set. The parser is closed in every case. It must run before Sytara_SDK sends requests,
 * because those read LP_URL and the game code.
 */
package com.sytara.tool;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.sytara.base.SytaraGameMSG;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads the SDK settings shipped with the app, res/xml/sytara_sdk.xml: the game code and the
 * platform server's address.
 */
public class ParseJson
{
    public static void parseXMl(Context context)
    {
        int id = context.getResources().getIdentifier("sytara_sdk", "xml", context.getPackageName());
        XmlResourceParser parser = context.getResources().getXml(id);
        try
        {
            // nextText leaves the parser on the element's end tag, so the next() call that follows
            // goes on past that element.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                if ("gameCode".equals(parser.getName()))
                {
                    SytaraGameMSG.gameCode = parser.nextText().trim();
                }
                else if ("server".equals(parser.getName()))
                {
                    // The trimmed text is handed to setServer whole, so it must already end with
                    // '/'.
                    LP_URL.setServer(parser.nextText().trim());
                }
            }
        }
        catch (Exception e)
        {
            Log.e("lpSDK", "sytara_sdk.xml", e);
        }
        finally
        {
            parser.close();
        }
    }
}
