/*
 * Checks the home tab host after a real login. It has four tabs and opens on tab 1 with the
 * location activity, which fills in an address and a name. Each bottom radio switches to its tab's
 * activity, and the first tab is itself a tab activity whose current child is an alarm list that
 * loads rows. A second test shows that the extra "true" makes MainActivity write its value to
 * ceb.xml.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melvono.baidumapsdk.LocationActivity;

import com.cn.valrovan.deskclock.R;

import me.maxwin.XListViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Test
    public void loginOpensTheHomeOnTheLocationTabAndEachRadioShowsItsTab() {
        Activity login = LoginActivityTest.submit("zhangsan", "123456");
        AppTestSupport.waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        // Built from the intent the login started, so the home gets the same extras a real login
        // passes.
        TabActivity main = (TabActivity) Robolectric.buildActivity(MainActivity.class, home).setup().get();

        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
        // The start tab is index 1, not 0.
        assertEquals(1, main.getTabHost().getCurrentTab());
        Activity location = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(location instanceof LocationActivity);
        // The address arrives after a lookup, so the test waits for it before checking the name.
        AppTestSupport.waitFor(() -> ((TextView) location.findViewById(R.id.tv_address)).getText().length() > 0);
        assertTrue(((TextView) location.findViewById(R.id.tv_name)).getText().length() > 0);

        main.findViewById(R.id.main_tab_addExam).performClick();
        assertEquals(0, main.getTabHost().getCurrentTab());
        // The first tab holds HintTabActivity, which has its own LocalActivityManager, so the
        // alarm list is two managers deep.
        HintTabActivity hint = (HintTabActivity) main.getLocalActivityManager().getCurrentActivity();
        Activity alarms = hint.getLocalActivityManager().getCurrentActivity();
        assertTrue(alarms instanceof XListViewActivity);
        ListView list = (ListView) alarms.findViewById(R.id.xListView);
        // The adapter count includes the list's header and footer views, so rows have loaded only
        // once the count is larger than those.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        main.findViewById(R.id.main_tab_message).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof GridViewActivity);
        main.findViewById(R.id.main_tab_settings).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonalInformationActivity);
        main.findViewById(R.id.main_tab_myExam).performClick();
        // The myExam radio goes back to tab 1, the same tab the home opened on.
        assertEquals(1, main.getTabHost().getCurrentTab());
    }

    @Test
    public void trueExtraWritesCeb() {
        // Only the extra is supplied; no login is needed for the write.
        Intent intent = new Intent().putExtra("true", "1");
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Xml_Operate xml = new Xml_Operate(main);
        xml.ReadXml("ceb.xml");
        assertEquals("1", xml.getStr1());
    }
}
