/*
 * Robolectric tests of the location home tab. Each test signs in, either through the login form or
 * through AppTestSupport.loggedIn, builds MainActivity, and takes its current tab as the
 * LocationActivity under test. The static helpers read widget text, the XML files the app saves
 * through Xml_Operate, and the next activity the application was asked to start, so assertions
 * cover the screen, the stored files and outgoing intents together. LRVO fields and
 * LocationActivity.flag are static, so setUp and tearDown both clear them. Tests stop the rule's
 * server to reach the no-reply path.
 */
package cn.com.melvono.baidumapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.daldenia.test.AppTestSupport;
import cn.com.daldenia.test.LRActivity;
import cn.com.daldenia.test.LoginActivity;
import cn.com.daldenia.test.MainActivity;
import cn.com.daldenia.test.Xml_Operate;
import cn.com.daldenia.test.phoneActivity;
import cn.com.daldenia.test.vo.LRVO;

import com.cn.valrovan.deskclock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * Tests call standIn.server.stop() partway through to make the following web calls go
     * unanswered.
     */
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Before
    public void setUp() {
        // Cleared before each test as well, so a run does not depend on statics left set by
        // whatever ran earlier.
        forget();
    }

    @After
    public void tearDown() {
        forget();
    }

    /** The picked elder and the panel flag are static: no test leaves them to the next. */
    public static void forget() {
        LRVO.setName(null);
        LRVO.setShebeiid(null);
        LRVO.setPhone1(null);
        LRVO.setPhone2(null);
        LocationActivity.flag = 0;
    }

    /**
     * The cast means id must name a TextView or a subclass such as Button in a's layout, or the
     * call throws.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns getStr1 after ReadXml of the named file; tests use it to check what the screen
     * stored, such as the elder id and phone.
     */
    public static String file(Context c, String name) {
        Xml_Operate xml = new Xml_Operate(c);
        xml.ReadXml(name);
        return xml.getStr1();
    }

    /**
     * Each call removes one intent from the application shadow's queue and returns null when none
     * is left, so tests must read intents in the order they were started.
     */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The home after the login files are written as LoginActivity writes them; its opening tab. */
    public static LocationActivity home(String id, String type) {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), id, type, "x");
        // setup() drives MainActivity through create, start and resume; the opening tab is then
        // the LocalActivityManager's current activity, which the cast expects to be a
        // LocationActivity.
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (LocationActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    public static LocationActivity shown(LocationActivity loc) {
        // The address is filled only after the location reply has been handled, so non-empty
        // tv_address marks the page as loaded.
        AppTestSupport.waitFor(() -> text(loc, R.id.tv_address).length() > 0);
        return loc;
    }

    @Test
    public void loginOpensTheEldersPlaceWithPanelsAndPhones() {
        // Goes through the real login form rather than loggedIn, so the home reads exactly the
        // files LoginActivity writes.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Once login finishes, the intent it started is the MainActivity start that next() hands
        // to the builder below.
        AppTestSupport.waitFor(login::isFinishing);
        TabActivity main = (TabActivity) Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        LocationActivity loc = shown((LocationActivity) main.getLocalActivityManager().getCurrentActivity());

        // U1 looks after L1 and L2; the last one shown is the one kept.
        assertEquals("李奶奶的当前信息", text(loc, R.id.tv_head));
        assertEquals("李奶奶", text(loc, R.id.tv_name));
        assertEquals("北纬39.912, 东经116.366附近", text(loc, R.id.tv_address));
        // The stored phone and id are L2's, matching the elder in the header.
        assertEquals("13900010002", file(loc, "xml_lrphone.xml"));
        assertEquals("L2", file(loc, "xml_laorenid.xml"));

        View panel = loc.findViewById(R.id.relativeLayout1);
        View calls = loc.findViewById(R.id.rlt_phone);
        // Tapping click shows the panel whose two buttons place calls.
        loc.findViewById(R.id.click).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("家属电话", text(loc, R.id.btn_lr));
        assertEquals("护工电话", text(loc, R.id.btn_hg));
        loc.findViewById(R.id.btn_lr).performClick();
        // Each button starts an intent whose data is tel: followed by the stored number.
        assertEquals("tel:13900010002", next().getDataString());
        loc.findViewById(R.id.btn_hg).performClick();
        assertEquals("tel:13700000003", next().getDataString());
        // A touch-up on the map hides rlt_phone but leaves the panel visible; the second tap on
        // click then hides the panel as INVISIBLE rather than GONE.
        loc.findViewById(R.id.bmapView).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(View.GONE, calls.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        loc.findViewById(R.id.click).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // The intent is kept because choosing a number finishes phoneActivity, which is then
        // rebuilt from it to test the second number.
        loc.findViewById(R.id.btn_phone).performClick();
        Intent phones = next();
        phoneActivity dial = Robolectric.buildActivity(phoneActivity.class, phones).setup().get();
        assertEquals("13900010002", text(dial, R.id.phone_1));
        assertEquals("13700000003", text(dial, R.id.phone_2s));
        dial.findViewById(R.id.llt_lr).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900010002", call.getDataString());
        // Choosing a number both dials and closes the picker.
        assertTrue(dial.isFinishing());
        dial = Robolectric.buildActivity(phoneActivity.class, phones).setup().get();
        dial.findViewById(R.id.linearLayout1).performClick();
        assertEquals("tel:13700000003", next().getDataString());
    }

    @Test
    public void switchingElderKeepsThePickAndRestartsTheHome() {
        LocationActivity loc = shown(home("U1", "1"));
        // btn_qh starts LRActivity for a result; the same pick intent serves as the request when
        // the result is fed back.
        loc.findViewById(R.id.btn_qh).performClick();
        Intent pick = next();
        LRActivity lr = Robolectric.buildActivity(LRActivity.class, pick).setup().get();
        // The row tagged tag_name lists the first elder U1 looks after.
        assertEquals("王大爷", ((TextView) lr.findViewById(R.id.llt_add_sm).findViewWithTag("tag_name")).getText());

        // Back without picking changes nothing.
        lr.onBackPressed();
        // receiveResult hands LRActivity's result code and data to loc as if that activity had
        // returned.
        shadowOf(loc).receiveResult(pick, shadowOf(lr).getResultCode(), shadowOf(lr).getResultIntent());
        assertFalse(loc.isFinishing());
        assertNull(LRVO.getName());

        lr = Robolectric.buildActivity(LRActivity.class, pick).setup().get();
        ((View) lr.findViewById(R.id.llt_add_sm).findViewWithTag("tag_name").getParent()).performClick();
        assertTrue(lr.isFinishing());
        shadowOf(loc).receiveResult(pick, shadowOf(lr).getResultCode(), shadowOf(lr).getResultIntent());
        // After a pick the home finishes and starts a new MainActivity, with the chosen elder's id
        // and phone already written to the files.
        assertTrue(loc.isFinishing());
        assertEquals("L1", file(loc, "xml_laorenid.xml"));
        assertEquals("13900010001", file(loc, "xml_lrphone.xml"));

        // With the server stopped, the restarted home still shows the picked elder's header and
        // position, so these come from what the pick stored, not from a fresh reply.
        standIn.server.stop();
        TabActivity main = (TabActivity) Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        LocationActivity again = shown((LocationActivity) main.getLocalActivityManager().getCurrentActivity());
        assertEquals("王大爷的当前信息", text(again, R.id.tv_head));
        assertEquals("北纬39.915, 东经116.404附近", text(again, R.id.tv_address));
        again.findViewById(R.id.btn_phone).performClick();
        // The phone2 extra carries the picked elder's number.
        assertEquals("13900010001", next().getStringExtra("phone2"));
    }

    @Test
    public void backKeyAsksToLeave() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        LocationActivity loc = home("U1", "1");
        // The key is dispatched to the parent tab activity, which owns back handling for the home.
        loc.getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出？", shadowOf(dialog).getMessage());
        // The negative button only dismisses the dialog; the home stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitFor(() -> !dialog.isShowing());
        assertFalse(loc.isFinishing());
    }

    @Test
    public void phonesFollowTheUserType() {
        // For user type 2 the first button gets its own label and both phone extras are filled.
        LocationActivity loc = shown(home("U2", "2"));
        assertEquals("录入人电话", text(loc, R.id.btn_lr));
        loc.findViewById(R.id.btn_phone).performClick();
        Intent phones = next();
        assertEquals("13700000008", phones.getStringExtra("phone1"));
        assertEquals("13900010001", phones.getStringExtra("phone2"));

        // Type 3 only relabels: the numbers stay those of LRVO, none here.
        loc = shown(home("U3", "3"));
        assertEquals("家属电话", text(loc, R.id.btn_lr));
        loc.findViewById(R.id.btn_phone).performClick();
        assertNull(next().getStringExtra("phone2"));
        assertEquals("L2", file(loc, "xml_laorenid.xml"));
    }

    @Test
    public void refusedReplyOrNoNetworkLeavesTheMapEmpty() {
        // For U9 the reply leaves the page with its default header and an empty address.
        LocationActivity loc = home("U9", "1");
        // WebService logs each reply (the alarm tab's and this one) before handing it over.
        AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("q").size() == 2);
        AppTestSupport.waitFor(() -> true);
        assertEquals("当前位置", text(loc, R.id.tv_head));
        assertEquals("", text(loc, R.id.tv_address));

        // No reply at all, the service being down: the same.
        standIn.server.stop();
        LocationActivity down = home("U1", "1");
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(down, R.id.tv_address));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is treated as offline, giving the same toast and empty address as
        // an unanswered call.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationActivity off = home("U1", "1");
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前位置", text(off, R.id.tv_head));
        assertEquals("", text(off, R.id.tv_address));
    }
}
