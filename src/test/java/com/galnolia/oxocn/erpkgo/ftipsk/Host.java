package com.galnolia.oxocn.erpkgo.ftipsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sytara.tool.LP_URL;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** What the Android host and the game's engine do for a run: the server up, the game screen started. */
public class Host {
    public static void startServer() throws Exception {
        PlatformServer.start(Uri.parse(LP_URL.LOGIN).getPort());
    }

    /** UnityPlayerActivity through onCreate to resumed; Bugly's JVM-wide crash handler is taken off again. */
    public static ActivityController<UnityPlayerActivity> launch() throws Exception {
        startServer();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return controller;
    }

    /** Runs the main looper until the condition holds, for answers that come from the server. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The last message the game's C# side got, as "method message". */
    public static String lastUnityMessage() {
        String[] m = UnityPlayer.sentMessages.isEmpty() ? new String[3] : UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return m[1] + " " + m[2];
    }

    /** The views of a type under root, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The game asks for a login; the player fills the SDK's dialog and taps its login button. */
    public static void login(String account, String password) {
        LunplayGameSDK.instance().login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = views(shadowOf(dialog).getView(), EditText.class);
        fields.get(0).setText(account);
        fields.get(1).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Whether a log line holds the text: the SDKs' debug logs show what reached them. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
