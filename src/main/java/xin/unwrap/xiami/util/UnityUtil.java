package xin.unwrap.xiami.util;

import com.unity3d.player.UnityPlayer;

/**
 * Hands answers to the game's C# side: a Unity message to the game object that takes the SDK's
 * callbacks.
 */
public class UnityUtil {
    public static final String GAME_OBJECT = "SDKCallback";

    public static void SendMessage2Unity(String method, String message) {
        LogUtil.log("to Unity " + method + ": " + message);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
