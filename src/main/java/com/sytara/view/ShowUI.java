/*
 * Shows the given text as a short toast on the given context.
 */
package com.sytara.view;

import android.content.Context;

public class ShowUI
{
    public static void Toast(Context context, String text)
    {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
