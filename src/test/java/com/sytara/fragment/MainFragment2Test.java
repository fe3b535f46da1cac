/*
 * Exercises the gift tab of the float panel against the local platform server. A logged-in player
 * with a role opens the panel, and each list row's button claims, shares, invites or evaluates.
 * Answers arrive asynchronously, so dialogs, started activities and toasts are awaited. The last
 * test covers the error paths.
 */
package com.sytara.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.damoregame.sdk.R;
import com.damoregame.sdk.SytaraWebViewActivity;
import com.facebook.FacebookActivity;
import com.galnolia.oxocn.erpkgo.ftipsk.Host;
import com.galnolia.oxocn.erpkgo.ftipsk.LunplayGameSDK;
import com.jalvebex.service.Gift;
import com.jalvebex.service.JalveBexActivity;
import com.jalvebex.service.WebViewActivity;
import com.sytara.base.SytaraUserMSG;
import com.sytara.entity.FloatButton;
import com.sytara.tool.Sytara_SDK;
import com.sytara.view.LoadingDialog;
import com.sytara.view.TabBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragment2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private JalveBexActivity panel;
    private ListView list;

    /** A player logs in and enters the game, opens the float panel and taps its gift tab. */
    private void openGiftCentre() throws Exception {
        // Starts empty, so the wait for four buttons sees the server's list.
        Sytara_SDK.mList = new ArrayList<FloatButton>();
        Host.launch();
        // nanoTime gives a fresh account name on each run.
        Host.login("gifts" + System.nanoTime(), "pw");
        Host.await(() -> Host.lastUnityMessage().startsWith("onLoginSuccess"));
        // Entering the game fetches the float buttons awaited next.
        LunplayGameSDK.instance().roleEnterGame("r7", "hero", "12", "s3");
        Host.await(() -> Sytara_SDK.mList.size() == 4);
        showGiftTab();
        Host.await(() -> list.getAdapter() != null);
    }

    private void showGiftTab() {
        panel = Robolectric.buildActivity(JalveBexActivity.class).setup().get();
        // Found before the tap, which starts loading the gifts into it.
        list = panel.findViewById(R.id.lv_gift);
        ((TabBar) panel.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
    }

    private void click(int position, String button) {
        // Calling getView with no recycled view builds a fresh row for the position.
        View row = list.getAdapter().getView(position, null, list);
        for (Button b : Host.views(row, Button.class)) {
            if (b.getText().toString().equals(button)) {
                b.performClick();
                return;
            }
        }
        // When no button has that text, as with null, the row itself is tapped.
        row.performClick();
    }

    private static AlertDialog awaitDialog(Dialog previous) throws Exception {
        // Waits for a dialog that is neither previous nor the loading dialog, so the answer is
        // returned rather than the spinner.
        Host.await(() -> ShadowDialog.getLatestDialog() != previous && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent awaitStarted() throws Exception {
        // peek waits without consuming; get then takes the intent off the queue, so the next call
        // sees the next one.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Bundle facebookParams(Intent intent) {
        // Facebook's dialog intent carries its arguments in a nested params bundle.
        return intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
    }

    @Test
    public void theListFillsAndAClaimShowsTheCardNumberOnce() throws Exception {
        openGiftCentre();
        // Five rows. The tests use row 0 as the banner and rows 1 to 4 for claim, share, invite
        // and evaluate.
        assertEquals(5, list.getAdapter().getCount());
        click(1, "領取");
        AlertDialog card = awaitDialog(null);
        String number = shadowOf(card).getMessage().toString();
        // The card number is twelve upper-case hex digits.
        assertTrue(number.matches("[0-9A-F]{12}"));
        card.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The confirm button copies the number to the clipboard and shows a toast.
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已複製到剪貼簿", ShadowToast.getTextOfLatestToast());

        click(1, "領取");
        // A second claim of the same gift gets a refusal message; awaitDialog(card) skips past the
        // first dialog.
        assertEquals("您已領取過此禮包", shadowOf(awaitDialog(card)).getMessage().toString());
    }

    @Test
    public void shareInviteEvaluateAndBannerOpenTheirPages() throws Exception {
        openGiftCentre();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Clears the activities started by launch and login, so awaitStarted sees only the share.
        shadowOf(app).clearNextStartedActivities();
        click(2, "分享");
        Intent share = awaitStarted();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(facebookParams(share).getString("link").endsWith("/page/share"));
        MainFragment2 fragment = (MainFragment2) ((FragmentPagerAdapter) ((ViewPager) panel.findViewById(R.id.fragmet_viewpager)).getAdapter()).getItem(1);
        // Calls the fragment's listener directly with a gift of type 5, which is answered with a
        // toast instead of a share.
        fragment.mListener.share(new Gift(new JSONObject("{\"giftType\":\"5\"}")));
        assertEquals("此禮包暫不能分享", ShadowToast.getTextOfLatestToast());

        click(3, "邀請");
        Intent invite = awaitStarted();
        // The invite targets people who do not use the app yet.
        assertEquals("app_non_users", facebookParams(invite).getString("filters"));
        assertEquals("邀請好友", facebookParams(invite).getString("title"));

        click(4, "評價");
        Intent evaluate = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), evaluate.getComponent().getClassName());
        // Evaluate opens the in-app web view with type EVALUATE and the server's evaluate page.
        assertEquals("EVALUATE", evaluate.getStringExtra("type"));
        assertTrue(evaluate.getStringExtra("url").endsWith("/page/evaluate"));

        click(0, null);
        Intent banner = awaitStarted();
        assertEquals(SytaraWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("活動公告", banner.getStringExtra("name"));
    }

    @Test
    public void serverErrorsShowTheirMessageAndFailuresAToast() throws Exception {
        Host.launch();
        SytaraUserMSG.passport = "nobody";
        // An unknown passport with credentials set to "0" makes the gift request fail.
        SytaraUserMSG.ck = SytaraUserMSG.sitecode = SytaraUserMSG.t = "0";
        Sytara_SDK.mList = new ArrayList<FloatButton>();
        showGiftTab();
        Host.await(() -> "請先登入".equals(ShadowToast.getTextOfLatestToast()));
        // The server's message comes as a toast, and the loading dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // A panel destroyed before its answer arrives must show no toast.
        ActivityController<JalveBexActivity> closed = Robolectric.buildActivity(JalveBexActivity.class).setup();
        ((TabBar) closed.get().findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        closed.destroy();
        // Gives the request time to come back before the looper runs its answer.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // With the server down, the failure toast appears; the finally block restarts the server
        // for later tests.
        PlatformServer.stop();
        try {
            showGiftTab();
            Host.await(() -> "伺服器異常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Host.startServer();
        }
    }
}
