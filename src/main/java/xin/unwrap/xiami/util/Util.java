package xin.unwrap.xiami.util;

import xin.unwrap.xiami.share.ShareUtil;
import xin.unwrap.xiami.speech.SpeechManager;

public class Util {
    /** Lets go of the activity that the helpers hold, when it is destroyed. */
    public static void release() {
        ShareUtil.instance().setContent(null);
        SpeechManager.instance().setContent(null);
    }
}
