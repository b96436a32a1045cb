/*
 * Drives the login screen from its launch intent and checks both outcomes. A good login finishes
 * the screen, starts MainActivity and stores the user id, type and name, each in its own XML file
 * read back with Xml_Operate. An empty field or a wrong password shows a toast and starts nothing.
 * Other test classes reuse submit as their way to log in.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class LoginActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /** Starts the launcher activity, as the app starts, and submits a login. */
    static Activity submit(String name, String password) {
        // The package's launch intent starts the activity the way the launcher would, not from an
        // explicit intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cn.valrovan.deskclock");
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(name);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        // The reply may come later, so callers wait for the screen to finish or for a toast
        // instead of asserting at once.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodLoginKeepsTheUserAndOpensTheHome() {
        Activity login = submit("lisi", "123456");
        // Finishing shows that the reply arrived and the home was started; without this wait
        // getNextStartedActivity could still be null.
        AppTestSupport.waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Each file holds one value: ReadXml loads it and getStr1 returns it, so each read must
        // come right before its assert.
        Xml_Operate xml = new Xml_Operate(login);
        xml.ReadXml("UserId.xml");
        assertEquals("U2", xml.getStr1());
        xml.ReadXml("UserType.xml");
        assertEquals("2", xml.getStr1());
        xml.ReadXml("UserName.xml");
        assertEquals("lisi", xml.getStr1());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // A password of one space counts as incomplete, and the toast is already there with no
        // wait, so the check runs before any request.
        Activity login = submit("zhangsan", " ");
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        login = submit("zhangsan", "654321");
        AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password leaves the login open and starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
