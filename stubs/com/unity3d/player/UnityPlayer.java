package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: no engine runs here. It keeps the events the
 * activity forwards and the messages sent to the game's C# side, so that a run or a test can read
 * them.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Each message as {gameObject, method, message}, oldest first. */
    public static final List<String[]> sentMessages = new ArrayList<String[]>();
    /** What the activity forwarded: words such as "pause", or the input events themselves. */
    public final List<Object> received = new ArrayList<Object>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    public void quit() {
        received.add("quit");
    }

    public void pause() {
        received.add("pause");
    }

    public void resume() {
        received.add("resume");
    }

    public void configurationChanged(Configuration newConfig) {
        received.add(newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        received.add("focus " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        received.add(event);
        return true;
    }
}
