package com.galnolia.oxocn.erpkgo.ftipsk;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sytara.tool.LP_URL;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
}
