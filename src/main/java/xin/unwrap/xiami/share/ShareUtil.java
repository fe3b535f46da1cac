package xin.unwrap.xiami.share;

import android.app.Activity;

/**
 * Keeps the game activity for sharing from it.
 */
public class ShareUtil {
    private static final ShareUtil INSTANCE = new ShareUtil();
    private Activity activity;

    public static ShareUtil instance() {
        return INSTANCE;
    }

    public void setContent(Activity activity) {
        this.activity = activity;
    }
}
