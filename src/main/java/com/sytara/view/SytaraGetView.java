/*
 * Looks up resource ids in the running app's own package by name and type through
 * Resources.getIdentifier. Each public method fixes the type, and findStringByName goes one step
 * further and loads the text.
 */
package com.sytara.view;

import android.content.Context;

/**
 * Finds the app's resources by name, so that SDK code needs no R class of the app.
 */
public class SytaraGetView
{
    /**
     * getIdentifier answers 0 when the package has no resource of that name and type.
     */
    private static int find(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name)
    {
        return find(context, name, "layout");
    }

    public static int getViewId(Context context, String name)
    {
        return find(context, name, "id");
    }

    public static int findViewIdByName(Context context, String name)
    {
        return getViewId(context, name);
    }

    public static int findDrawableIdByName(Context context, String name)
    {
        return find(context, name, "drawable");
    }

    public static int findStringIdByName(Context context, String name)
    {
        return find(context, name, "string");
    }

    public static String findStringByName(Context context, String name)
    {
        return context.getString(findStringIdByName(context, name));
    }
}
