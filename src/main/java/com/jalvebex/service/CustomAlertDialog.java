package com.jalvebex.service;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The gift centre's dialogs: a title, a message and up to two buttons, by text or by string id.
 */
public class CustomAlertDialog
{
    public static class Builder extends AlertDialog.Builder
    {
        public Builder(Context context)
        {
            super(context);
        }
    }
}
