/*
 * Checks the settings tab. The personal info, change-password and connections entries each start
 * their screen. Logging out through a confirm dialog finishes settings and starts login, and a
 * fresh login there reaches the home again. Other test classes use settings() to reach the tab
 * after a real login and next() to build whatever screen an activity has just requested.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /** Logs in as the app starts and opens the settings tab; returns its activity. */
    static Activity settings(String login) {
        // Every login here uses the same password; only the name varies.
        Activity activity = LoginActivityTest.submit(login, "123456");
        AppTestSupport.waitFor(activity::isFinishing);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.main_tab_settings).performClick();
        // Settings is an embedded tab activity, so it comes from MainActivity's
        // LocalActivityManager rather than from a started intent.
        return ((MainActivity) main).getLocalActivityManager().getCurrentActivity();
    }

    /** The screen the activity has just asked for, started. */
    static <T extends Activity> T next(Activity starter, Class<T> screen) {
        // Each call takes the next started intent in turn, so next must be called once per click,
        // in click order.
        Intent intent = shadowOf(starter).getNextStartedActivity();
        // Fails at once if the click started some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void entriesOpenTheirScreensAndLogOutLeadsToLoginAgain() {
        Activity settings = settings("zhangsan");
        settings.findViewById(R.id.llt_psersonal).performClick();
        next(settings, PersonmsgActivity.class);
        settings.findViewById(R.id.rlt_xgmm).performClick();
        next(settings, UpdatePassword.class);
        settings.findViewById(R.id.rlt_gaq).performClick();
        next(settings, ConnnectionsListViewActivity.class);

        settings.findViewById(R.id.tv_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认注销？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper, so the dialog's action has finished settings
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        Activity login = next(settings, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_username)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        // Logs in on the very screen that logout started, not through submit, to show that this
        // instance works.
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
