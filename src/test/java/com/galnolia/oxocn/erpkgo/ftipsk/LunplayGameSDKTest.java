/*
 * Drives the game-facing SDK under Robolectric and checks what it sends to Unity, read through
 * Host.lastUnityMessage as method and message. Login and pay talk to the local platform server
 * that Host.launch starts, so those checks wait with Host.await. Role calls are checked through
 * the static user and game fields and through the SDKs' debug logs.
 */
package com.galnolia.oxocn.erpkgo.ftipsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.jalvebex.service.JalveBexActivity;
import com.sytara.base.SytaraGameMSG;
import com.sytara.base.SytaraUserMSG;
import com.sytara.entity.FloatButton;
import com.sytara.tool.Sytara_SDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LunplayGameSDKTest {
    /**
     * The shared instance, as opposed to the bare one built in loginBeforeOnCreateFails.
     */
    private final LunplayGameSDK sdk = LunplayGameSDK.instance();

    @Test
    public void loginBeforeOnCreateFails() {
        // A fresh instance that no activity has set up, so login can only report failure.
        new LunplayGameSDK().login();
        assertEquals("onLoginFail 登陆失败。", Host.lastUnityMessage());
    }

    @Test
    public void loginAnswersUnityWithTheCredentials() throws Exception {
        Host.launch();
        // nanoTime makes the account name differ on every run.
        String account = "player" + System.nanoTime();
        Host.login(account, "secret");
        Host.await(() -> Host.lastUnityMessage().startsWith("onLoginSuccess"));
        // Strips the method name and the space, leaving the JSON body.
        JSONObject json = new JSONObject(Host.lastUnityMessage().substring("onLoginSuccess ".length()));
        assertEquals("lunplaytw", json.getString("ops"));
        assertEquals("ftipsk", json.getString("sitecode"));
        // The credentials sent to Unity must match those kept in SytaraUserMSG.
        assertEquals(SytaraUserMSG.passport, json.getString("passport"));
        assertEquals(SytaraUserMSG.ck, json.getString("ck"));
        assertEquals(SytaraUserMSG.t, json.getString("t"));

        // Same account with a wrong password: the server's refusal comes back as the fail message.
        Host.login(account, "other");
        Host.await(() -> Host.lastUnityMessage().equals("onLoginFail 帳號或密碼錯誤"));
        // An empty password is expected to be answered after one idle of the main looper, with no
        // wait for the server.
        Host.login(account, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLoginFail 請輸入帳號和密碼", Host.lastUnityMessage());
        sdk.login();
        // Cancelling the dialog reports its own fail message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLoginFail 取消登陆", Host.lastUnityMessage());
    }

    @Test
    public void payIsAnsweredUnpaidAndShareFails() throws Exception {
        Host.launch();
        SytaraUserMSG.passport = "p1";
        sdk.pay("gem60", "order1", "s1", "10");
        Host.await(() -> Host.lastUnityMessage().equals("onPayFail 支付失败"));
        // The server answers paid only while this flag is set; the finally block resets it for
        // other tests.
        PlatformServer.paid = true;
        try {
            sdk.pay("gem60", "order2", "s1", "10");
            Host.await(() -> Host.lastUnityMessage().equals("onPaySuccess 支付成功"));
        } finally {
            PlatformServer.paid = false;
        }
        // Sharing is expected to fail at once, with no waiting.
        sdk.facebookShare();
        assertEquals("ShareFail Facebook", Host.lastUnityMessage());
    }

    @Test
    public void roleEventsKeepTheRoleAndReachTheSdks() throws Exception {
        // Debug logging with app events makes the Facebook SDK log its events, which Host.logged
        // searches.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        Host.launch();
        sdk.createRole("r1", "s1");
        sdk.roleEnterGame("r1", "hero", "9", "s2");
        sdk.roleUpLevel("10");
        sdk.tutorialCompletion("r1", "guide");
        assertEquals("r1", SytaraUserMSG.roleid);
        assertEquals("s2", SytaraGameMSG.serverCode);
        assertEquals("10", SytaraGameMSG.glevel);
        // Each role call must reach the tracking and Facebook logs, which happens asynchronously,
        // hence the await.
        Host.await(() -> Host.logged("sendTrackingWithEvent: create_role") && Host.logged("sendTrackingWithEvent: Xuanfukuang_lk")
                && Host.logged("sendTrackingWithEvent: af_tutorial_completion") && Host.logged("\"fb_level\":\"10\"")
                && Host.logged("fb_mobile_tutorial_completion"));
    }

    @Test
    public void roleEnterGameShowsTheFloatButtonThatOpensThePanel() throws Exception {
        // Starts with an empty list, so the count of four below comes from the server's answer.
        Sytara_SDK.mList = new ArrayList<FloatButton>();
        ActivityController<UnityPlayerActivity> controller = Host.launch();
        UnityPlayerActivity activity = controller.get();
        sdk.roleEnterGame("r1", "hero", "9", "s1");
        Host.await(() -> Sytara_SDK.mList.size() == 4);
        assertEquals("kf", Sytara_SDK.mList.get(3).getFunc());
        // The first Button found in the window is taken as the float button.
        Button button = Host.views(activity.getWindow().getDecorView(), Button.class).get(0);
        assertEquals("選單", button.getText().toString());
        button.performClick();
        // A tap is expected to open the float panel activity.
        assertEquals(JalveBexActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        // Destroying the activity detaches the float button.
        assertNull(button.getParent());
    }
}
