/*
 * Tests the change-password screen against the local web service: a change followed by logins with
 * the old and new password, then each refusal. submit fills the three password fields and taps
 * btn_update. The empty and mismatch checks toast before any request, so they are asserted at
 * once, while the wrong old password and the two failure cases wait for the reply.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /**
     * Fields in order: old password, new password, repeat.
     */
    private static void submit(Activity screen, String old, String new1, String new2) {
        ((TextView) screen.findViewById(R.id.update_oldet)).setText(old);
        ((TextView) screen.findViewById(R.id.update_psdetnew)).setText(new1);
        ((TextView) screen.findViewById(R.id.update_passwordet)).setText(new2);
        screen.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void passwordIsChangedAndTheNextLoginNeedsTheNewOne() {
        Activity settings = PersonalInformationActivityTest.settings("zhangsan");
        settings.findViewById(R.id.rlt_xgmm).performClick();
        Activity screen = PersonalInformationActivityTest.next(settings, UpdatePassword.class);
        assertEquals("zhangsan", ((TextView) screen.findViewById(R.id.update_username)).getText().toString());
        submit(screen, "123456", "654321", "654321");
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused, and the new one must finish the login screen.
        LoginActivityTest.submit("zhangsan", "123456");
        AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor(LoginActivityTest.submit("zhangsan", "654321")::isFinishing);
    }

    @Test
    public void emptyMismatchedAndWrongOldPasswordsAreRefused() {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U2", "2", "lisi");
        Activity screen = Robolectric.buildActivity(UpdatePassword.class).setup().get();
        // These two toasts come at once, without waiting, so they are raised before any request.
        submit(screen, "123456", "", "654321");
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "654321", "654320");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, "111111", "654321", "654321");
        AppTestSupport.waitFor(() -> "用户原始密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 2; i++) { // no network, then no reply (the service down)
            ShadowToast.reset();
            submit(screen, "123456", "654321", "654321");
            // progress is the screen's dialog; waiting for it to close shows the request has
            // ended.
            AppTestSupport.waitFor(() -> !((UpdatePassword) screen).progress.isShowing());
            assertEquals("网络不通畅", ShadowToast.getTextOfLatestToast());
            // Second pass: network back, server stopped, so the same toast must come from the
            // missing reply.
            shadowOf(cm).setActiveNetworkInfo(on);
            standIn.server.stop();
        }
    }
}
