/*
 * Holds one lazily created SpeechManager along with the activity it was last given.
 */
package xin.unwrap.xiami.speech;

import android.app.Activity;

/**
 * Keeps the game activity for speech from it.
 */
public class SpeechManager {
    private static SpeechManager sInstance;
    private Activity mActivity;

    /**
     * synchronized, so two first callers cannot create two instances.
     */
    public static synchronized SpeechManager instance() {
        if (sInstance == null) {
            sInstance = new SpeechManager();
        }
        return sInstance;
    }

    public void setContent(Activity activity) {
        mActivity = activity;
    }
}
