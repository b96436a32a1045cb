/*
 * Tests the alarm-handling screen czProcess: its history list, a submitted handling, a repeat on a
 * closed alarm, and failures without a reply or network. Each test starts logged in as U1. submit
 * builds the screen from the intent the alarm screen started, waits for the expected history rows,
 * fills a time of 9:05, a note and the rb_jan choice, then taps btn_yes and waits for the screen
 * to finish. rows and row read the history container, joining each row's four tagged fields with a
 * bar.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationDemoTest;

import com.cn.valrovan.deskclock.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class czProcessTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Before
    public void setUp() {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
    }

    /** The rows of a history container once it holds count of them. */
    static LinearLayout rows(Activity a, int count) {
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.llt_add_sms);
        // History rows arrive with the reply, so callers pass the count they expect.
        AppTestSupport.waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    static String row(LinearLayout rows, int i) {
        String s = "";
        // Handler, time, type and note, each followed by a bar, the last one included.
        for (String tag : new String[] {"tag_processer", "tag_processedtime", "tag_processtype", "tag_processednote"}) {
            s += ((TextView) rows.getChildAt(i).findViewWithTag(tag)).getText() + "|";
        }
        return s;
    }

    static Activity submit(Intent handle, int rows) {
        Activity cz = Robolectric.buildActivity(czProcess.class, handle).setup().get();
        rows(cz, rows);
        ((NumberPicker) cz.findViewById(R.id.number_hourt)).setValue(9);
        ((NumberPicker) cz.findViewById(R.id.number_mint)).setValue(5);
        ((EditText) cz.findViewById(R.id.et_input)).setText("已送医");
        ((RadioButton) cz.findViewById(R.id.rb_jan)).setChecked(true);
        cz.findViewById(R.id.btn_yes).performClick();
        AppTestSupport.waitFor(cz::isFinishing);
        return cz;
    }

    @Test
    public void closeTheAlarmThenItsHistoryAndTheClosedAnswer() {
        // The W1 alarm opens the map demo screen, whose btn_djcl starts czProcess.
        Activity demo = LocationDemoTest.open(LocationDemoTest.alarm("1", "W1"));
        demo.findViewById(R.id.btn_djcl).performClick();
        Intent handle = shadowOf(demo).getNextStartedActivity();
        Activity cz = submit(handle, 2);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // The date part comes from the screen's own date pickers; hour and minute are written
        // unpadded, as 9:5.
        String time = ((NumberPicker) cz.findViewById(R.id.number_yeart)).getValue() + "/"
                + ((NumberPicker) cz.findViewById(R.id.number_montht)).getValue() + "/"
                + ((NumberPicker) cz.findViewById(R.id.number_dayt)).getValue() + " 9:5";

        // The same intent again: the history now holds the third row just added, and the server
        // refuses a second handling of the closed alarm.
        Activity again = submit(handle, 3);
        assertEquals("已经为处理完成状态,不能再处理", ShadowToast.getTextOfLatestToast());
        // The rb_jan choice is shown as 已结案.
        assertEquals("张三|" + time + "|已结案|已送医|", row(rows(again, 3), 2));

        standIn.server.stop(); // no reply: the history and 提交 toast 网络不通畅, the dialog closes
        Activity down = Robolectric.buildActivity(czProcess.class, handle).setup().get();
        AppTestSupport.noReply(null);
        AppTestSupport.noReply(down.findViewById(R.id.btn_yes));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkToasts() {
        // The intent carries only the ProcessWFIds extra, the same W1 id as the alarm test.
        Intent handle = new Intent(RuntimeEnvironment.getApplication(), czProcess.class).putExtra("ProcessWFIds", "W1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity cz = Robolectric.buildActivity(czProcess.class, handle).setup().get();
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        // 提交 with no network: the toast again, and the progress dialog no longer blocks the screen.
        ShadowToast.reset();
        cz.findViewById(R.id.btn_yes).performClick();
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
