package com.damoregame.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the url extra under the title of the name extra.
 */
public class SytaraWebViewActivity extends Activity
{
    /** The extra that holds the title. */
    protected String titleExtra = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(titleExtra));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null)
        {
            webView.loadUrl(url);
        }
    }
}
