/*
 * Checks the saved alarm list. Long-pressing rows on alarm page 0 saves those alarms, and
 * MyExamActivity lists the saved rows. A row click opens the location demo with that alarm's name,
 * event and coordinates. The top-right button reloads the list with the newest saved id first and
 * closes the cursor it read from. Counts depend on how many rows were long-pressed before each
 * read.
 */
package cn.com.daldenia.test;

import static me.maxwin.XListViewActivityTest.alarmPage;
import static me.maxwin.XListViewActivityTest.longPressAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationDemoTest;

import com.cn.valrovan.deskclock.R;
import com.elnenia.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyExamActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Test
    public void savedRowsOpenTheirAlarmAndRefresh() throws Exception {
        Activity alarms = alarmPage(0);
        ListView alarmList = (ListView) alarms.findViewById(R.id.xListView);
        // Waits until the alarm page has loaded before long-pressing any row.
        AppTestSupport.waitFor(() -> alarmList.getAdapter().getCount() == 5);
        // Two long presses save two alarms, so the exam list built next shows exactly two.
        longPressAction(alarmList, 1);
        longPressAction(alarmList, 2);

        // Built after the presses, so its first load reads both saved rows.
        Activity exam = Robolectric.buildActivity(MyExamActivity.class, new Intent(alarms, MyExamActivity.class))
                .setup().get();
        ListView list = (ListView) exam.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_username);
        assertEquals("王大爷", name.getText().toString());

        // Position 1 with id 1 clicks the second row. The started intent is handed to
        // LocationDemoTest.open to build the demo screen.
        list.performItemClick(null, 1, 1);
        Activity demo = LocationDemoTest.open(shadowOf(exam).getNextStartedActivity());
        assertEquals("王大爷 已摔倒", ((TextView) demo.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) demo.findViewById(R.id.tv_nr1)).getText());
        assertEquals("北纬39.915, 东经116.404附近", ((TextView) demo.findViewById(R.id.tv_address)).getText().toString());

        // A third save does not appear until the button reloads the list, which brings the count
        // to 3.
        longPressAction(alarmList, 3);
        exam.findViewById(R.id.btn_rightTops).performClick();
        list = (ListView) exam.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        String ids = "";
        for (int i = 0; i < 3; i++) {
            ids += ((User) list.getAdapter().getItem(i)).getManagement_ProcessWFId();
        }
        // The ids are joined in adapter order, so W3W2W1 shows the latest save listed first.
        assertEquals("W3W2W1", ids);
        // The cursor field is private, so reflection reads it to assert that the reload closed it.
        java.lang.reflect.Field cursor = MyExamActivity.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        assertTrue(((Cursor) cursor.get(exam)).isClosed());
    }
}
