package com.jalvebex.service;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sytara.fragment.MainFragment2;

/**
 * The gift centre as a screen of its own, under the title of the name extra.
 */
public class GiftActivity extends FragmentActivity
{
    private MainFragment2 fragment = new MainFragment2();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        fragment.setData(null, this);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The fragment loads its list when it is shown, as a page of the float panel does.
        fragment.setUserVisibleHint(true);
    }
}
