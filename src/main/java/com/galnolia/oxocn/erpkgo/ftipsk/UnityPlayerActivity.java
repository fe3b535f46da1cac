/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, focus, configuration,
 * key and touch events to it; on creation it also sets up crash reporting, speech, sharing and the
 * game SDK bridge. It downloads an update APK through a bound DownloadService. downloadApk blocks
 * overlapping runs, asks for confirmation when not on Wi-Fi, and then binds the service. The
 * service connection feeds progress into a field that getDownloadProgress returns. Each end path
 * unbinds the service and clears the guard, and onDestroy does the same if the service is still
 * bound. At startup, an APK saved by an earlier download and recorded in preferences is deleted.
 */
package com.galnolia.oxocn.erpkgo.ftipsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import xin.unwrap.xiami.service.DownloadService;
import xin.unwrap.xiami.share.ShareUtil;
import xin.unwrap.xiami.speech.SpeechManager;
import xin.unwrap.xiami.util.LogUtil;
import xin.unwrap.xiami.util.NetUtil;
import xin.unwrap.xiami.util.SPUtil;
import xin.unwrap.xiami.util.UpdaterUtil;
import xin.unwrap.xiami.util.Util;

public class UnityPlayerActivity extends Activity {
    /**
     * URL of the current download, set before binding so that the dialog's confirm handler reads
     * the latest value.
     */
    private String apkUrl;

    public boolean isWifi() {
        return NetUtil.isWifi(getApplicationContext());
    }

    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        SpeechManager.instance().setContent(this);
        ShareUtil.instance().setContent(this);
        removeOldApk();
        LunplayGameSDK.instance().onCreate(this);
    }

    /**
     * Static, so the guard is shared by every instance of this activity in the process and
     * survives the activity being re-created, unlike progress.
     */
    private static boolean isDownloading = false;

    /**
     * Holds 0 to 100 percent while downloading and 100 once done. Set to -100 if the download
     * setting check fails and -1 if the user cancels. Service values are multiplied by 100, so
     * 0.42 is stored as 42 and the -2 and -3 end codes as -200 and -300.
     */
    private int progress = 0;

    /**
     * Returns at once if a download is already running. Otherwise it checks the system download
     * state first; if that fails, it opens the settings screen, stores -100 and clears the guard.
     * On Wi-Fi it binds right away. On other networks it shows a dialog with apkSize and binds
     * only on confirm, while cancel stores -1.
     */
    public void downloadApk(String strApkUrl, String apkSize) {
        if (isDownloading) {
            return;
        }
        // Set before the checks so that a second call made while the dialog is open is ignored;
        // the error, cancel and service end paths reset it.
        isDownloading = true;
        if (!UpdaterUtil.checkDownloadState(getApplicationContext())) {
            UpdaterUtil.showDownloadSetting(getApplicationContext());
            progress = -100; // DOWN_ERROR
            isDownloading = false;
            return;
        }
        // Clears any earlier end code, so a poll made right after this call reads 0.
        progress = 0;
        apkUrl = strApkUrl;
        LogUtil.log("download apk:" + apkSize);
        if (!isWifi()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("安裝包大小" + apkSize + "，確定繼續下載嗎？");
            builder.setTitle("提示");
            builder.setPositiveButton("下載", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(UnityPlayerActivity.this, DownloadService.class);
                    intent.putExtra("download_url", apkUrl);
                    // Records whether binding succeeded; the progress listener ignores updates
                    // while this is false.
                    isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
                    LogUtil.log("download apk without wifi. ");
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progress = -1; // CANCELED
                    isDownloading = false;
                    LogUtil.log("cancel download apk");
                }
            });
            // Not cancelable, so the user has to press a button, which means the cancel path is
            // the only way to close the dialog without downloading.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            Intent intent = new Intent(UnityPlayerActivity.this, DownloadService.class);
            intent.putExtra("download_url", apkUrl);
            isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
            LogUtil.log("download apk by wifi. ");
        }
    }

    private boolean isBindService;

    /**
     * On connect, registers a listener that turns service progress into the progress field and
     * tears the binding down on any end code.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downService = binder.getService();
            downService.setOnProgressListener(new DownloadService.OnProgressListener() {

                @Override
                public void onProgress(float progresses) {
                    // Updates that arrive after unbinding are ignored, so a late callback cannot
                    // overwrite the final value.
                    if (isBindService) {
                        // Every value is scaled first, e.g. 0.42 becomes 42; for end codes this
                        // scaled value is what is kept, except on success.
                        progress = (int) (progresses * 100);

                        if (progresses == -1) { // DOWN_SUCCESS
                            LogUtil.log("download_success");
                            // Success arrives as -1 but is stored as 100, so the caller sees a
                            // full bar rather than -100.
                            progress = 100;
                            // Unbinding and clearing both flags here lets downloadApk start a new
                            // download.
                            unbindService(conn);
                            isBindService = false;
                            isDownloading = false;
                        } else if (progresses == -2) {// DOWN_FAIL

                            LogUtil.log("download_fail");
                            unbindService(conn);
                            isBindService = false;
                            isDownloading = false;
                        } else if (progresses == -3) { // PAUSE
                            LogUtil.log("download paused.");
                            unbindService(conn);
                            isBindService = false;
                            isDownloading = false;
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void testJavaCrash() {
        LogUtil.log("testJavaCrash");
        CrashReport.testJavaCrash();
    }

    public int getDownloadProgress() {
        return progress;
    }

    private void removeOldApk() {
        // Deletes the file stored under the preferences key download.path only when it exists and
        // is a regular file; the result of the delete is not checked.
        File oldApk = new File(SPUtil.getString("download.path", ""));
        LogUtil.log("老apk的存储路径 =" + SPUtil.getString("download.path", ""));

        if (oldApk != null && oldApk.exists() && oldApk.isFile()) {
            oldApk.delete();
            LogUtil.log("存储器内存在老apk，进行删除操作");
        }
    }

    @Override
    protected void onDestroy() {
        // quit is called only if the player was created.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        Util.release();
        // Unbinds a download that is still running so the connection does not outlive the
        // activity, and clears the static guard so a later activity can start a download.
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
            isDownloading = false;
        }
        LunplayGameSDK.instance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to the player; other events take the normal
        // dispatch path, which can reach the player through onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

}
