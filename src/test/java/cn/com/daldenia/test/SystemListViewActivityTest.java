/*
 * Checks the system-message list, its detail screen and the adapter's time text, through
 * Robolectric and the local web service of the standIn rule. openList logs a user in and taps
 * through the main and nested tab groups to the list page. rows and row read the list's adapter
 * while skipping header and footer views, and icon reads which drawable resource a row's icon came
 * from. The tests cover paging, read state shown by title colour, accept and refuse replies, and
 * the 网络不通畅 toast when the server or the network is gone.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemListViewActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /** Login files → home → 消息 tab → 系统消息 page. */
    private static Activity openList(String userId, String type) {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), userId, type, "x");
        // main_tab_addExam makes a nested ActivityGroup current; its tbn_tz button makes the
        // message list that group's current activity.
        ActivityGroup main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_addExam).performClick();
        ActivityGroup hint = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        hint.findViewById(R.id.tbn_tz).performClick();
        return hint.getLocalActivityManager().getCurrentActivity();
    }

    private static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter so getCount includes them; e.g. 10
        // messages with one header and one footer give 12, and this returns 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // A fresh view with no convertView each call, so the row reflects the adapter's data at
        // that moment rather than a recycled view.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId is Robolectric's record of the resource id the drawable was loaded
        // from, so it can be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.image_sys_infoIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTenThenAllWithIconColourAndTimeAndTapOpensTheDetail() {
        Activity sys = openList("U1", "1");
        ListView list = sys.findViewById(R.id.xListView);
        // The first load fills ten rows; the rest arrive only through the footer.
        AppTestSupport.waitFor(() -> rows(list) == 10);
        View m1 = row(list, 0);
        assertEquals("王大爷的随身宝电量低，请及时充电 ", text(m1, R.id.tv_sys_title));
        // Today's message shows only HH:mm; titles carry a trailing space.
        assertTrue(text(m1, R.id.tv_sys_time).matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.img_tz, icon(m1));
        assertEquals(Color.BLACK, ((TextView) m1.findViewById(R.id.tv_sys_title)).getCurrentTextColor());
        View m2 = row(list, 1);
        assertEquals("3天前", text(m2, R.id.tv_sys_time));
        assertEquals(R.drawable.img_yz, icon(m2));
        View m3 = row(list, 6);
        assertEquals("李奶奶的护工已变更为王五 ", text(m3, R.id.tv_sys_title));
        // Row 6 is read, so its title is grey, and its age falls in the MM-dd range, shown with a
        // trailing space.
        assertEquals(Color.GRAY, ((TextView) m3.findViewById(R.id.tv_sys_title)).getCurrentTextColor());
        assertTrue(text(m3, R.id.tv_sys_time).matches("\\d\\d-\\d\\d "));

        list.findViewById(R.id.xlistview_footer_content).performClick();
        // idleFor advances the main looper's clock by two seconds and runs what comes due,
        // covering any delayed post made by the footer click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> rows(list) == 12);
        assertEquals("欢迎使用关爱服务 ", text(row(list, 11), R.id.tv_sys_title));
        // The twelfth row is old enough to show the full year.
        assertTrue(text(row(list, 11), R.id.tv_sys_time).matches("\\d{4}-\\d\\d-\\d\\d "));

        // The position passed includes the header count, as a real tap would.
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 1);
        Intent detail = shadowOf(sys).getNextStartedActivity();
        assertEquals(SystemDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("赵六申请加入李奶奶的关爱圈", detail.getStringExtra("title"));
        assertEquals("2", detail.getStringExtra("type"));
        assertEquals("M2", detail.getStringExtra("messageid"));
        // isRead travels as the string False, not a boolean extra.
        assertEquals("False", detail.getStringExtra("isRead"));

        // No reply (server down, network up): load-more, first load (pull-down) and detail toast, no crash.
        standIn.server.stop();
        list.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // DOWN at y 10, MOVE to y 200 and UP act as a pull-down, which reloads from the first
        // page.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // An unread detail sends a request on open, so building it with the server down gives the
        // toast; its progress dialog must be closed afterwards.
        detail("2", "M2", "False");
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailMarksReadAndAcceptReachesTheCareCircle() {
        // U2 has two messages, and row 0 is an unread one that still shows the answer buttons.
        Activity sys = openList("U2", "2");
        ListView list = sys.findViewById(R.id.xListView);
        AppTestSupport.waitFor(() -> rows(list) == 2);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Activity detail = Robolectric.buildActivity(SystemDetailedActivity.class,
                shadowOf(sys).getNextStartedActivity()).setup().get();
        assertEquals("赵六申请加入王大爷的关爱圈", text(detail.getWindow().getDecorView(), R.id.tv_systitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_yes).getVisibility());
        // Opening the unread detail marks it read on the server, answered by 成功.
        AppTestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A pull-down reloads the list: the message is now read.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> rows(list) == 2);
        // After the reload row 0 shows the grey read colour.
        assertEquals(Color.GRAY, ((TextView) row(list, 0).findViewById(R.id.tv_sys_title)).getCurrentTextColor());

        ShadowToast.reset();
        detail.findViewById(R.id.btn_yes).performClick();
        AppTestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // A circle list built after btn_yes shows the applicant as its second member with status
        // 通过.
        ListView circle = Robolectric.buildActivity(ConnnectionsListViewActivity.class).setup().get()
                .findViewById(R.id.connnections_ListView);
        AppTestSupport.waitFor(() -> rows(circle) == 2);
        assertEquals("赵六 ", text(row(circle, 1), R.id.Connnections_name));
        assertEquals("通过", text(row(circle, 1), R.id.tv_value6));

        // A touch at (5, 5) on the detail's decor view finishes it.
        detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(detail.isFinishing());
    }

    private static Activity detail(String type, String id, String isRead) {
        // Builds the detail screen directly with the four extras the list sends.
        Intent intent = new Intent().putExtra("title", "t").putExtra("type", type)
                .putExtra("messageid", id).putExtra("isRead", isRead);
        return Robolectric.buildActivity(SystemDetailedActivity.class, intent).setup().get();
    }

    @Test
    public void noticesHideButtonsReadOnesSendNothingRefusalsAndNoNetworkAreToasted() {
        // Type 1 is a notice, so both answer buttons are gone; being read already, it shows no
        // dialog at all.
        Activity notice = detail("1", "M3", "True");
        assertEquals(View.GONE, notice.findViewById(R.id.btn_yes).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.btn_no).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // M99 with the refuse button gets the failure toast from the server's reply.
        detail("2", "M99", "True").findViewById(R.id.btn_no).performClick();
        AppTestSupport.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the connectivity check fail while the server keeps
        // running.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        detail("2", "M2", "False");
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        ListView list = openList("U1", "1").findViewById(R.id.xListView);
        // The count check ignores the state left before the reset; the list stays empty.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0 && "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void timeTextByAge() {
        // Built but not set up, the activity serves only as the adapter's Context.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long now = System.currentTimeMillis(), day = 86400000L, minute = 60000L;
        // Ages just past each boundary; from the expected list, under a day shows HH:mm, 1 to 20
        // days N天前, 21 to 300 days MM-dd, and beyond that yyyy-MM-dd.
        long[] ages = {23 * 60 * minute, day + minute, 20 * day + minute, 21 * day + minute, 300 * day + minute, 301 * day + minute};
        List<User> users = new ArrayList<>();
        for (long age : ages) {
            User u = new User();
            u.setType("1");
            u.setIsread("True");
            // Only createdon differs between the rows.
            u.setCreatedon(iso.format(new Date(now - age)));
            users.add(u);
        }
        SysAdapter adapter = new SysAdapter(a, users);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            times.add(text(adapter.getView(i, null, null), R.id.tv_sys_time));
        }
        // In the yyyy-MM-dd'T'HH:mm:ss text, characters 11 to 15 are HH:mm, 5 to 9 are MM-dd and 0
        // to 9 the full date; the adapter appends a space to both date forms.
        String hm = users.get(0).getCreatedon().substring(11, 16);
        String md21 = users.get(3).getCreatedon().substring(5, 10) + " ";
        String md300 = users.get(4).getCreatedon().substring(5, 10) + " ";
        String ymd = users.get(5).getCreatedon().substring(0, 10) + " ";
        assertEquals(List.of(hm, "1天前", "20天前", md21, md300, ymd), times);
    }
}
