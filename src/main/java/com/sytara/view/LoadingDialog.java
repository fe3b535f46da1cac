package com.sytara.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog
{
    public LoadingDialog(Context context)
    {
        super(context);
        setMessage("載入中…");
        setCancelable(false);
    }
}
