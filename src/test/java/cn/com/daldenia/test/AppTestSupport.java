package cn.com.daldenia.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AgedWebService;

/** Shared by the tests: the web-service stand-in, the login files, waiting for replies. */
public final class AppTestSupport {
    private AppTestSupport() {}

    /** Starts a freshly seeded stand-in on a free port and points WebService at it. */
    public static AgedWebService startServer() {
        // Port 0 lets the system pick a free port, so repeated runs do not collide. The real port
        // comes from port().
        AgedWebService server = AgedWebService.start(0);
        System.setProperty("webservice.url", "http://127.0.0.1:" + server.port() + "/CRMWS/AgedWebService.asmx");
        return server;
    }

    /** A rule: a freshly seeded stand-in for each test, stopped after it. */
    public static class StandIn extends ExternalResource {
        public AgedWebService server;

        @Override
        protected void before() {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Writes the files LoginActivity writes, as the app's own Xml_Operate does. */
    public static void loggedIn(Context context, String userId, String userType, String userName) {
        Xml_Operate xml = new Xml_Operate(context);
        xml.Write(xml.WriteXml(userId), "UserId.xml");
        xml.Write(xml.WriteXml(userType), "UserType.xml");
        xml.Write(xml.WriteXml(userName), "UserName.xml");
    }

    /** Runs the main looper until the condition holds (web-service replies come from a thread). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10000 ms, failing the test with "timed out waiting".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Idles the main looper on each pass so posted handler messages, replies and toasts,
            // get delivered. Without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A 20 ms pause lets the server thread make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success runs anything posted along with the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v (if any), waits for the 网络不通畅 toast, then clears the toasts. */
    public static void noReply(View v) {
        if (v != null) {
            v.performClick();
        }
        waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so a later toast check cannot match this toast again.
        ShadowToast.reset();
    }
}
