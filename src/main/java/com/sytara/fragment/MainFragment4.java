package com.sytara.fragment;

import android.app.Activity;

/**
 * The customer service page of the float panel: a page at setData's url, as MainFragment1.
 */
public class MainFragment4 extends MainFragment1 {
    public void setData(String url, Activity activity) {
        setData(url);
    }
}
