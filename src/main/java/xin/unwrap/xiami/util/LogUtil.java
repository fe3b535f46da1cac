/*
 * Writes debug lines to logcat under one shared tag.
 */
package xin.unwrap.xiami.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "xiami";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
