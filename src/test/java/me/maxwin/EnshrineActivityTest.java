/*
 * Tests the saved-alarms page of the alarm tab group. Two alarms are saved from the main list by
 * long-press. The saved page lists them, opens LocationDemo with a row's workflow, elder, state
 * and position, and loses a row when it is removed the same way. It reuses XListViewActivityTest's
 * helpers for opening the page, long-pressing and reading rows.
 */
package me.maxwin;

import static me.maxwin.XListViewActivityTest.alarmPage;
import static me.maxwin.XListViewActivityTest.holdRow;
import static me.maxwin.XListViewActivityTest.longPressAction;
import static me.maxwin.XListViewActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;

import cn.com.daldenia.test.AppTestSupport;

import com.cn.valrovan.deskclock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnshrineActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Test
    public void savedAlarmsListOpenAndDelete() {
        Activity alarms = alarmPage(0);
        ListView list = (ListView) alarms.findViewById(R.id.xListView);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        // Saves the first two alarms through the popup action.
        longPressAction(list, 1);
        longPressAction(list, 2);

        ActivityGroup hint = (ActivityGroup) alarms.getParent();
        // tbn_sc switches the group to the saved page.
        hint.findViewById(R.id.tbn_sc).performClick();
        Activity saved = hint.getLocalActivityManager().getCurrentActivity();
        ListView savedList = (ListView) saved.findViewById(R.id.xListView);
        // With two alarms saved, the adapter count is 4; the alarms sit at positions 1 and 2.
        assertEquals(4, savedList.getAdapter().getCount());
        assertEquals("王大爷 老人状态：摔倒 未处理", row(savedList, 1));
        assertEquals("李奶奶 老人状态：摔倒 已处理", row(savedList, 2));

        // Opening a saved row sends the same extras as the live list does.
        savedList.performItemClick(savedList.getChildAt(2), 2, 2);
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals("W2 李奶奶 2 116.366 39.912", open.getStringExtra("ProcessWFId") + " "
                + open.getStringExtra("LaoRenName") + " " + open.getStringExtra("LaoRenZhuanTai") + " "
                + open.getStringExtra("Longitudex") + " " + open.getStringExtra("Latitudex"));

        // Holding the row only opens the popup; the popup action that follows removes the row.
        holdRow(savedList, 1);
        longPressAction(savedList, 1);
        // Switching away and back reloads the saved page, which now lists one alarm.
        hint.findViewById(R.id.tbn_clxx).performClick();
        hint.findViewById(R.id.tbn_sc).performClick();
        savedList = (ListView) hint.getLocalActivityManager().getCurrentActivity().findViewById(R.id.xListView);
        assertEquals(3, savedList.getAdapter().getCount());
        assertEquals("李奶奶 老人状态：摔倒 已处理", row(savedList, 1));
    }
}
