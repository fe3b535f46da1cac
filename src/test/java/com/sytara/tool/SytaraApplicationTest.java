/*
 * Robolectric tests of the application's startup and of its Facebook and AppsFlyer wrappers.
 * Nothing here starts the app, so the startup state must come from the application that
 * Robolectric builds and starts before each test. The wrappers are called directly, with the test
 * application as their context. Results are checked with Host.logged on text the SDKs write to the
 * log, or with Host.await where the check waits for a condition.
 */
package com.sytara.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.galnolia.oxocn.erpkgo.ftipsk.Host;
import com.sytara.base.SytaraGameMSG;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SytaraApplicationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void debugLogs() {
        // Debug mode plus the APP_EVENTS behavior make the Facebook SDK log each app event, and
        // facebookEventsReachTheLogger searches that log.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Test
    public void startLoadsTheSettingsAndStartsTheSdks() {
        assertEquals("ftipsk", SytaraGameMSG.gameCode);
        // The session URL points at a server on this machine at port 18321, and PlatformServer
        // answers its /sessionID path.
        assertEquals("http://127.0.0.1:18321/sessionID", LP_URL.QUERY_SESSIONID);
        assertNotNull(SytaraApplication.sQueue);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("100000000000000", FacebookSdk.getApplicationId());
        // The SDK's application ID must be the one taken from the game settings.
        assertEquals(SytaraGameMSG.fb_appid, FacebookSdk.getApplicationId());
        assertTrue(Host.logged("Starting AppsFlyer Tracking"));
    }

    @Test
    public void aCrashIsHandedOnToTheHandlerReplaced() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<Throwable>();
        // CrashHandler should find this recording handler and chain to it when init runs.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashHandler.getInstance().init(app);
            // A second init must not make CrashHandler chain to itself, because the crash below is
            // expected to reach the recorder exactly once.
            CrashHandler.getInstance().init(app);
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), handedOn);
        } finally {
            // Restored so that later tests run with the process's original default handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void facebookEventsReachTheLogger() {
        facebookAddsPart.purchase(app, "4.99", "order1", "r1", "s1", "portal", "p1");
        assertTrue(Host.logged("\"_eventName\":\"fb_mobile_purchase\""));
        assertTrue(Host.logged("\"_valueToSum\":4.99"));
        assertTrue(Host.logged("\"fb_currency\":\"USD\""));
        // A price that is not a number is expected to log nothing for that order.
        facebookAddsPart.purchase(app, "free", "order2", "r1", "s1", "portal", "p1");
        assertFalse(Host.logged("order2"));

        facebookAddsPart.levelAchieved(app, "10", "r1", "s1", "portal", "p1");
        // Of the three levels only "10" is expected in the log; "7" and the non-number "ten" are
        // not.
        facebookAddsPart.levelAchieved(app, "7", "r1", "s1", "portal", "p1");
        facebookAddsPart.levelAchieved(app, "ten", "r1", "s1", "portal", "p1");
        assertTrue(Host.logged("\"fb_level\":\"10\""));
        assertFalse(Host.logged("\"fb_level\":\"7\""));
        assertFalse(Host.logged("\"fb_level\":\"ten\""));

        // Source "sdk" gives register_base and "fb" gives register_fb, and the "sdk" login is
        // expected to log Login_All.
        facebookAddsPart.fbRegister(app, "sdk");
        facebookAddsPart.fbLogin(app, "sdk");
        assertTrue(Host.logged("\"_eventName\":\"register_base\""));
        facebookAddsPart.fbRegister(app, "fb");
        assertTrue(Host.logged("\"_eventName\":\"register_fb\""));
        assertTrue(Host.logged("\"_eventName\":\"Login_All\""));

        facebookAddsPart.myOnReSume(app);
        facebookAddsPart.myOnPause(app);
        assertTrue(Host.logged("activateApp events are being logged automatically"));
        assertTrue(Host.logged("deactivateApp events are being logged automatically"));
    }

    @Test
    public void setRoleInfoTracksXuanfukuangWithTheRole() throws Exception {
        appsflyer_control.setRoleInfo(app, "pp1", "role1", "server1", "12");
        // The role fields are searched with backslash-escaped quotes because they appear as JSON
        // text nested inside another logged JSON value.
        Host.await(() -> Host.logged("\\\"passport\\\":\\\"pp1\\\"") && Host.logged("\\\"roleid\\\":\\\"role1\\\"")
                && Host.logged("\\\"serverCode\\\":\\\"server1\\\"") && Host.logged("\\\"glevel\\\":\\\"12\\\""));
        assertTrue(Host.logged("sendTrackingWithEvent: Xuanfukuang_lk"));
    }
}
