/*
 * Starts one DownloadManager download on each bind and polls its row on the main looper every 500
 * ms, turning status and byte counts into the value handed to the listener. Polling reposts itself
 * only while that value is a fraction, so the first end state stops it; unbinding stops it too.
 * The destination path goes into preferences as soon as the download is queued.
 */
package xin.unwrap.xiami.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

import xin.unwrap.xiami.util.SPUtil;

/**
 * Downloads the APK of the download_url extra through the system DownloadManager once bound, keeps
 * the file's path under download.path, and reports to its listener the fraction done (0..1), then
 * one end state: -1 success, -2 failure, -3 paused.
 */
public class DownloadService extends Service {
    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private static final long INTERVAL = 500;
    /**
     * Bound to the main looper, so the poll and the listener both run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadManager downloadManager;
    private long downloadId;
    private OnProgressListener listener;

    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            // Stays -2 when the row is gone or its status is failed.
            float progress = -2;
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    progress = -1;
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    progress = -3;
                } else if (status != DownloadManager.STATUS_FAILED) {
                    // Covers running or pending. For example, 50 of 200 bytes gives 0.25, and an
                    // unknown or zero total gives 0 rather than being divided by.
                    progress = total > 0 ? (float) done / total : 0;
                }
            }
            cursor.close();
            if (listener != null) {
                listener.onProgress(progress);
            }
            // Only a fraction reposts, so -1, -2 and -3 each end the polling after one report.
            if (progress >= 0) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("download_url")));
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        downloadId = downloadManager.enqueue(request);
        // Stored when the request is queued, before any bytes arrive.
        SPUtil.putString("download.path", file.getAbsolutePath());
        handler.postDelayed(query, INTERVAL);
        return new DownloadBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(query);
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }
}
