/*
 * Checks the game activity under Robolectric: its lifecycle and input forwarding to UnityPlayer,
 * and the APK update flow through downloadApk and getDownloadProgress. Each download test starts
 * from a registered download provider. It then steers the recorded request's status and byte
 * counts and advances the main looper so the activity reads them.
 */
package com.galnolia.oxocn.erpkgo.ftipsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private static final String APK = "http://127.0.0.1:18321/page/game.apk";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system DownloadManager, which records each enqueued request in order.
     */
    private ShadowDownloadManager downloads;

    @Before
    public void downloadManager() {
        // Registers the download provider package, so the enabled-setting lookup finds it instead
        // of failing for an unknown package.
        shadowOf(app.getPackageManager()).addPackage("com.android.providers.downloads");
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void gameScreenDeletesTheOldApkAndForwardsEventsToUnity() throws Exception {
        File old = new File(app.getFilesDir(), "old.apk");
        old.createNewFile();
        // download.path points at a file that launching must delete. commit writes the value
        // before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download.path", old.getPath()).commit();
        ActivityController<UnityPlayerActivity> controller = Host.launch();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        assertFalse(old.exists());
        // The player view is expected as the first child of the content frame.
        assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // Drops what the launch sent, so the list below holds only this test's events.
        player.received.clear();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchKeyEvent(key);
        activity.onTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        activity.onWindowFocusChanged(false);
        controller.pause().resume().pause().stop().destroy();
        // Events reach the player in call order. pause and resume each add an entry, stop adds
        // none, and destroy adds quit.
        assertEquals(Arrays.asList(key, touch, touch, "focus false", "pause", "resume", "pause", "quit"), player.received);
    }

    @Test
    public void onWifiTheDownloadStartsAndAnEndStateFreesTheGuard() throws Exception {
        // A connected Wi-Fi network lets downloadApk start without asking.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        UnityPlayerActivity activity = Host.launch().get();
        activity.downloadApk(APK, "20MB");
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The request's destination must be the path saved under download.path.
        assertEquals(shadowOf(request).getDestination().getPath(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("download.path", null));

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 50 of 200 bytes reads back as 25.
        assertEquals(25, activity.getDownloadProgress());

        end(request, DownloadManager.STATUS_PAUSED);
        // A paused download ends with -300 and frees the guard, so the next downloadApk queues a
        // second request.
        assertEquals(-300, activity.getDownloadProgress());
        activity.downloadApk(APK, "20MB");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downloads.getRequestCount());
        end(downloads.getRequest(1), DownloadManager.STATUS_FAILED);
        // A failed download ends with -200.
        assertEquals(-200, activity.getDownloadProgress());
    }

    /** The download ends in the state; its end frees the guard that the activities share. */
    private static void end(DownloadManager.Request request, int status) {
        shadowOf(request).setStatus(status);
        // Advances looper time by one second so the delayed poll runs and reads the new status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void offWifiTheDialogAsksFirst() throws Exception {
        UnityPlayerActivity activity = Host.launch().get();
        activity.downloadApk(APK, "20MB");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the dialog leaves progress at -1 and queues nothing.
        assertEquals(-1, activity.getDownloadProgress());
        assertEquals(0, downloads.getRequestCount());

        activity.downloadApk(APK, "20MB");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message carries the size string passed to downloadApk.
        assertEquals("安裝包大小20MB，確定繼續下載嗎？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads.getRequestCount());
        end(downloads.getRequest(0), DownloadManager.STATUS_SUCCESSFUL);
        // A successful download reads back as 100.
        assertEquals(100, activity.getDownloadProgress());
    }

    @Test
    public void aDisabledDownloadManagerOpensItsSettings() throws Exception {
        // A download manager disabled by the user counts as unavailable.
        app.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        UnityPlayerActivity activity = Host.launch().get();
        activity.downloadApk(APK, "20MB");
        // downloadApk then reports -100 at once, opens the settings screen and queues nothing.
        assertEquals(-100, activity.getDownloadProgress());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void testJavaCrashRaisesBuglysTestCrash() throws Exception {
        UnityPlayerActivity activity = Host.launch().get();
        // testJavaCrash is expected to throw a RuntimeException.
        assertThrows(RuntimeException.class, activity::testJavaCrash);
    }
}
