package com.jalvebex.service;

import com.damoregame.sdk.SytaraWebViewActivity;

/**
 * Shows the page of the url extra under the title extra; the type extra tells what opened it.
 */
public class WebViewActivity extends SytaraWebViewActivity
{
    {
        titleExtra = "title";
    }
}
