/*
 * Runs as a short-lived activity: it reads the type extra once in onCreate, does at most one
 * action and finishes in the same call, so an unknown or missing type does nothing but close.
 */
package com.jalvebex.service;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.sytara.tool.Sytara_SDK;
import com.sytara.view.SytaraGetView;

/**
 * Carries out the float panel's type extra, then finishes: closefloat stops the float button,
 * fbinvite opens Facebook's game-request dialog.
 */
public class FxServiceHelper extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // closefloat is skipped when the game never made the SDK instance, because getInstance()
        // then returns null.
        if ("closefloat".equals(type) && Sytara_SDK.getInstance() != null)
        {
            Sytara_SDK.getInstance().stopFloat(this);
        }
        else if ("fbinvite".equals(type))
        {
            // The invite message is looked up by resource name, so the app must carry a string
            // named gift_fb_share_content.
            new GameRequestDialog(this).show(new GameRequestContent.Builder()
                    .setMessage(SytaraGetView.findStringByName(this, "gift_fb_share_content")).build());
        }
        finish();
    }
}
