/*
 * Robolectric tests of LocationDemo, the alarm detail map, opened three ways: from a row of the
 * alarms list, from an intent built like that row's, and from a pushed message whose JSON travels
 * in the push library's EXTRA_EXTRA key. Each checks the name, state text and address lines and
 * whether the btn_djcl button shows. The call buttons both dial and report the call to the server,
 * whose outcome comes back as a toast, and a reported call appears afterwards in czProcess's
 * history.
 */
package cn.com.melvono.baidumapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cn.com.daldenia.test.AppTestSupport;
import cn.com.daldenia.test.czProcess;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.MapView;
import com.cn.valrovan.deskclock.R;

import me.maxwin.XListViewActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationDemoTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    public static Activity open(Intent intent) {
        Activity demo = Robolectric.buildActivity(LocationDemo.class, intent).setup().get();
        // Idling the main looper runs posted work, so the views are filled before the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return demo;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent XListViewActivity builds for a row of 王大爷. */
    public static Intent alarm(String state, String workflow) {
        // num differs between the entry paths: MyExamActivity here, and 1 for a pushed message
        // whose fields come from the JSON extra instead.
        return new Intent(RuntimeEnvironment.getApplication(), LocationDemo.class).putExtra("num", "MyExamActivity")
                .putExtra("Longitudex", "116.404").putExtra("Latitudex", "39.915")
                .putExtra("LaoRenZhuanTai", state).putExtra("LaoRenName", "王大爷").putExtra("ProcessWFId", workflow);
    }

    @Test
    public void fallAlarmFromTheListCallAndHandle() {
        // The alarms page of U1; position 1 is the first alarm below the header.
        Activity alarms = XListViewActivityTest.alarmPage(0);
        ListView list = (ListView) alarms.findViewById(R.id.xListView);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity demo = open(shadowOf(alarms).getNextStartedActivity());

        assertEquals("王大爷 已摔倒 北纬39.915, 东经116.404附近", text(demo, R.id.tv_name) + " "
                + text(demo, R.id.tv_nr1) + " " + text(demo, R.id.tv_address));
        // Reads the map's private configuration field to check that the map was set up.
        assertNotNull(ReflectionHelpers.getField(((MapView) demo.findViewById(R.id.bmapView)).getMap(), "configuration"));
        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_djcl).getVisibility());

        // Called in the afternoon: the time goes out on the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // An offset of (15 minus the current UTC hour) hours makes local time 15:xx; at UTC 9 the
        // offset is +6 h, at UTC 20 it is -5 h. The hour can roll over before the call is stamped,
        // so the check at the end allows 15 or 16.
        TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "afternoon"));
        try {
            demo.findViewById(R.id.btn_hg).performClick();
        } finally {
            // Restored in finally so that later tests see the real default zone even if the click
            // throws.
            TimeZone.setDefault(zone);
        }
        assertEquals(Intent.ACTION_DIAL, shadowOf(demo).getNextStartedActivity().getAction());
        AppTestSupport.waitFor(() -> "拨打电话处置中".equals(ShadowToast.getTextOfLatestToast()));

        // 处置 opens czProcess, whose history now holds the call.
        demo.findViewById(R.id.btn_djcl).performClick();
        Intent handle = shadowOf(demo).getNextStartedActivity();
        assertEquals("W1", handle.getStringExtra("ProcessWFIds"));
        Activity cz = Robolectric.buildActivity(czProcess.class, handle).setup().get();
        LinearLayout rows = (LinearLayout) cz.findViewById(R.id.llt_add_sms);
        // Three history rows, with the call as the last.
        AppTestSupport.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("拨打电话", ((TextView) rows.getChildAt(2).findViewWithTag("tag_processednote")).getText());
        String time = ((TextView) rows.getChildAt(2).findViewWithTag("tag_processedtime")).getText().toString();
        // Date, two spaces, then a 24-hour time of 15 or 16; a 12-hour clock would give 03 or 04
        // and fail.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d  1[56]:\\d\\d:\\d\\d"));
    }

    @Test
    public void eachStateTextAndACallOnAClosedWorkflow() {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
        // Each state other than 1 shows its own text and hides btn_djcl for workflow W3.
        String[][] states = {{"0", "正常"}, {"2", "失联"}, {"4", "失去心率"}, {"5", "超出电子围栏"}};
        Activity demo = null;
        for (String[] s : states) {
            demo = open(alarm(s[0], "W3"));
            assertEquals(s[1], text(demo, R.id.tv_nr1));
            assertEquals(View.GONE, demo.findViewById(R.id.btn_djcl).getVisibility());
        }
        // The call on W3 is answered as failed; once the server is stopped, the same tap gives the
        // network toast instead.
        demo.findViewById(R.id.btn_lr).performClick();
        AppTestSupport.waitFor(() -> "拨打电话处置失败".equals(ShadowToast.getTextOfLatestToast()));
        standIn.server.stop();
        demo.findViewById(R.id.btn_lr).performClick();
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushedAlarmAndAMessageWithAnEmptyField() {
        String message = "{\"pid\":\"W1\",\"lid\":\"L1\",\"lname\":\"王大爷\",\"jingdu\":\"116.404\",\"weidu\":\"39.915\","
                + "\"state\":\"1\",\"statename\":\"摔倒\",\"hgnumber\":\"13700000008\",\"bdnumber\":\"13900010001\"}";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LocationDemo.class).putExtra("num", "1");
        // new Intent(push) copies the base intent, so each open gets only its own extra.
        Activity demo = open(new Intent(push).putExtra(JPushInterface.EXTRA_EXTRA, message));
        assertEquals("王大爷 已摔倒 北纬39.915, 东经116.404附近", text(demo, R.id.tv_name) + " " + text(demo, R.id.tv_nr1)
                + " " + text(demo, R.id.tv_address));
        demo.findViewById(R.id.btn_lr).performClick();
        assertEquals("tel:13900010001", shadowOf(demo).getNextStartedActivity().getDataString());

        // Only the state changes, from 1 to 4.
        demo = open(new Intent(push).putExtra(JPushInterface.EXTRA_EXTRA, message.replace("\"state\":\"1\"", "\"state\":\"4\"")));
        assertEquals("失去心率", text(demo, R.id.tv_nr1));

        // Replacing L1 with the empty string empties only lid, and the message is rejected with a
        // toast.
        open(new Intent(push).putExtra(JPushInterface.EXTRA_EXTRA, message.replace("L1", "")));
        assertTrue(ShadowToast.showedToast("消息信息不正确"));
    }
}
