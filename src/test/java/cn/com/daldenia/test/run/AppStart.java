/*
 * Starts one activity as a launch would, against a web service started on a free local port, and
 * reports what it shows instead of asserting. run picks the launcher activity or the one named by
 * app.activity, builds it, and lets the main looper drain with letRun. It can log in and switch to
 * the activity that starts, then prints the view tree via dump, the dialogs and the latest toast,
 * and saves a PNG of the decor view. letRun's length comes from app.millis and the screenshot path
 * from app.screenshot.
 */
package cn.com.daldenia.test.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AgedWebService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Launches one Activity "as the app start" inside Robolectric, against the web-service stand-in
 * started on a free local port: no assertions, it just runs the activity, lets the main looper
 * run for a while, prints the view tree / dialogs / toasts and saves a screenshot. With
 * -Dapp.login=name:password it types them into the login screen and shows the screen it opens. Not matched by surefire's default includes (*Test, Test*, *Tests, *TestCase),
 * so a plain `mvn test` never runs it.
 *
 *   mvn -q test -Dtest=AppStart [-Dapp.activity=cn.com.daldenia.test.StepActivity] [-Dapp.millis=2000]
 *       [-Dapp.login=zhangsan:123456]
 *
 * Without app.activity it starts the manifest's MAIN/LAUNCHER activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Robolectric's clock is set to host time so the dates the app shows match the host clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Port 0 lets the system choose a free port; the URL below uses the one actually bound.
        AgedWebService server = AgedWebService.start(0);
        System.setProperty("webservice.url", "http://127.0.0.1:" + server.port() + "/CRMWS/AgedWebService.asmx");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("app.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        } else {
            intent = new Intent().setClassName(pkg, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[app] starting " + intent.getComponent().flattenToShortString());

        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        letRun();
        String login = System.getProperty("app.login", "");
        if (!login.isEmpty()) {
            // The limit of 2 keeps any colons after the first inside the password.
            String[] np = login.split(":", 2);
            ((TextView) activity.findViewById(R.id.login_username)).setText(np[0]);
            ((TextView) activity.findViewById(R.id.login_password)).setText(np[1]);
            activity.findViewById(R.id.btn_login).performClick();
            letRun();
            // getNextStartedActivity takes the queued intent; null means the login started nothing
            // within the wait.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("[app] logged in, starting " + next.getComponent().flattenToShortString());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(nextCls, next).setup().get();
                letRun();
            }
        }

        System.out.println("[app] view tree of " + activity.getClass().getName() + ":");
        dump(activity.getWindow().getDecorView(), "  ");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            System.out.println("[app] dialog " + d.getClass().getSimpleName() + " showing=" + d.isShowing());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("[app] latest toast: " + ShadowToast.getTextOfLatestToast());
        }

        View decor = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE makes draw render real pixels into this bitmap.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(System.getProperty("app.screenshot", "target/app-start.png")).getAbsoluteFile();
        // Creates the target folder, or the given one, if absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[app] screenshot " + out + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        server.stop();
    }

    /** Lets the "app" run: background threads post to the main looper, we keep draining it. */
    private static void letRun() throws InterruptedException {
        // The run length is wall-clock time, default 1500 ms; the do-while drains the looper at
        // least once even if app.millis is 0 or negative.
        long end = System.currentTimeMillis() + Long.getLong("app.millis", 1500L);
        do {
            // idleFor advances the looper's clock by 50 ms and runs due messages, while the sleep
            // gives background threads real time to post more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry make the lookup throw; they are printed in hex
                // instead.
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Visible views get no marker.
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        // Left and top are relative to the parent view.
        System.out.println(indent + v.getClass().getSimpleName() + id + text + vis
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** Same thing without surefire: java -cp <test classpath> cn.com.daldenia.test.run.AppStart */
    public static void main(String[] args) {
        // The first argument sets app.activity; the exit code is 0 only when the run succeeded.
        if (args.length > 0) System.setProperty("app.activity", args[0]);
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
