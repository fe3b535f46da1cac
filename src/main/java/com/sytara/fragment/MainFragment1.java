/*
 * A fragment that is nothing but a WebView; setData must be called before the view is created,
 * because onCreateView loads whatever url it holds at that moment.
 */
package com.sytara.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A float panel page that shows the page at setData's url.
 */
public class MainFragment1 extends Fragment {
    private String url;

    public void setData(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // A plain WebViewClient keeps taps on links inside this view instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
