/*
 * Shows short toasts of string resources; the two messages are looked up by resource name when
 * shown, so those names must exist in the app's strings.
 */
package com.jalvebex.service;

import android.content.Context;
import android.widget.Toast;

import com.sytara.view.SytaraGetView;

public class ToastEx
{
    public static void showRes(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A reply that could not be read. */
    public static void showParseError(Context context)
    {
        showRes(context, SytaraGetView.findStringIdByName(context, "gift_tip_parse_error"));
    }

    public static void showCommFailure(Context context)
    {
        showRes(context, SytaraGetView.findStringIdByName(context, "gift_tip_comm_failure"));
    }
}
