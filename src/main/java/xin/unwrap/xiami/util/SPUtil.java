package xin.unwrap.xiami.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

/**
 * The app's shared preferences, reached through the activity that the Unity player runs in.
 */
public class SPUtil {
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
