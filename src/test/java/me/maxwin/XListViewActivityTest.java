/*
 * Tests the alarm list page and provides helpers the other alarm tests share. alarmPage signs in
 * as U1 with type 1, opens MainActivity's alarm tab and returns the group's current child page.
 * row renders one adapter position. holdRow and longPressAction drive a long press two ways, by
 * timed touch events and by calling the listener directly. The test saves an alarm into the local
 * users table, opens an alarm in LocationDemo and reports a call, then checks that pull-down
 * refresh and footer load both reload the full list with the new state, and that an unanswered
 * call gives a toast.
 */
package me.maxwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldenia.test.AppTestSupport;
import cn.com.daldenia.test.MainActivity;
import cn.com.melvono.baidumapsdk.LocationDemo;

import com.cn.valrovan.deskclock.R;
import com.elnenia.SqliteHelper;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XListViewActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /** Home as zhangsan, the 报警 tab, then the HintTab page of the radio (0: the first page). */
    public static Activity alarmPage(int radio) {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_addExam).performClick();
        ActivityGroup hint = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        // A radio of 0 keeps the group's opening page; any other value is the id of a radio view
        // clicked to switch pages.
        if (radio != 0) {
            hint.findViewById(radio).performClick();
        }
        return hint.getLocalActivityManager().getCurrentActivity();
    }

    /** The name and state text of the list row at position (the header is 0). */
    public static String row(ListView list, int position) {
        // Builds a new view for the position, so rows that are off screen can be read too.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.list_item_username)).getText() + " "
                + ((TextView) v.findViewById(R.id.list_item_phone)).getText();
    }

    /** Holds a finger on the row for a second: the popup opens, and no other screen. */
    static void holdRow(ListView list, int position) {
        // Idling first lets the list lay out its children before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The touch lands 5 px below the row's top edge, inside the row.
        float y = list.getChildAt(position).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // One second of looper time is longer than the platform's long-press timeout, so the long
        // press fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // No activity is started, so the up event after a long press is not treated as a tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Long-presses the row and taps the popup's one item. */
    public static void longPressAction(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the listener directly, with no touch timing; the position also serves as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first child is the action being tapped.
        popup.getChildAt(0).performClick();
    }

    @Test
    public void alarmsListSaveOpenAndReload() {
        Activity page = alarmPage(0);
        ListView list = (ListView) page.findViewById(R.id.xListView);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("王大爷 老人状态：摔倒 未处理", row(list, 1));
        assertEquals("李奶奶 老人状态：摔倒 已处理", row(list, 2));

        holdRow(list, 1);
        // 收藏 twice: one row, saved and then re-marked.
        longPressAction(list, 2);
        longPressAction(list, 2);
        // Opens the app's users.db at version 1 to read what the save wrote.
        Cursor c = new SqliteHelper(page, "users.db", null, 1).getReadableDatabase()
                .rawQuery("select USERNAME, Jj_id, yl, yl1, Lr_shuaidao from users", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Columns hold the elder name, workflow, the logged-in user's id and type, and the alarm
        // state of row 2.
        assertEquals("李奶奶 W2 U1 1 2", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " "
                + c.getString(3) + " " + c.getString(4));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(page).getNextStartedActivity();
        // A tap opens LocationDemo with the row's extras.
        assertEquals(LocationDemo.class.getName(), open.getComponent().getClassName());
        assertEquals("W1 王大爷 1 116.404 39.915", open.getStringExtra("ProcessWFId") + " "
                + open.getStringExtra("LaoRenName") + " " + open.getStringExtra("LaoRenZhuanTai") + " "
                + open.getStringExtra("Longitudex") + " " + open.getStringExtra("Latitudex"));

        // Report a call on W1 from LocationDemo: the pull-down reload shows it as 已处理.
        Activity demo = Robolectric.buildActivity(LocationDemo.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        demo.findViewById(R.id.btn_lr).performClick();
        AppTestSupport.waitFor(() -> "拨打电话处置中".equals(ShadowToast.getTextOfLatestToast()));
        long t = SystemClock.uptimeMillis();
        // A down at y 10, a move to y 200 and an up form a pull-down drag that starts a refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
        // Two seconds of looper time let the refresh's posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5 && row(list, 1).equals("王大爷 老人状态：摔倒 已处理"));
        // The footer loads more: the whole list again, not appended.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("李奶奶 老人状态：摔倒 已处理", row(list, 2));

        // No reply (server down, network up): a toast, no crash.
        standIn.server.stop();
        // With the server stopped the footer load gets no reply, which shows the network toast.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
    }
}
