/*
 * Drives the step-counter tab group and the heart-rate screen in Robolectric against the local web
 * service held by the standIn rule. open walks from the home screen through the grid to the wanted
 * screen. page waits until a tab's current page shows its total, and pick changes the date through
 * the year picker and waits until the chart data is replaced. steps recomputes expected totals
 * from the seeding rule in its Javadoc, so each assertion applies the same day filter the page
 * should apply.
 */
package cn.com.daldenia.test;

import static cn.com.melvono.baidumapsdk.LocationActivityTest.next;
import static cn.com.melvono.baidumapsdk.LocationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;

import cn.com.daldenia.test.vo.LRVO;
import cn.com.melvono.baidumapsdk.LocationActivityTest;

import com.cn.valrovan.deskclock.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.time.LocalDate;
import java.util.function.Predicate;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepCounterActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Before
    public void setUp() {
        LocationActivityTest.forget();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock, for the dates
    }

    @After
    public void tearDown() {
        LocationActivityTest.forget();
    }

    /** The screen of the grid cell 计步 or 心率, from the home of U1 once its map tab has kept L2. */
    static <T extends Activity> T open(Class<T> screen) {
        // The home page's parent is the main ActivityGroup; clicking its message tab makes the
        // grid that group's current activity.
        Activity main = LocationActivityTest.shown(LocationActivityTest.home("U1", "1")).getParent();
        main.findViewById(R.id.main_tab_message).performClick();
        Activity grid = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        ((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, screen == HeartRateActivity.class ? 1 : 0, 0);
        // next() takes the intent the grid click started; the assertion checks that the chosen
        // cell (1 for HeartRateActivity, 0 otherwise) leads to the wanted class before the screen
        // is built from that same intent.
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Seeded steps of L1 or L2 on the days d with in(d): today hourly, before at 8, 12 and 18. */
    static int steps(boolean l1, Predicate<LocalDate> in) {
        int s = 0;
        // k covers today and the 40 days before it, which always spans the whole current month.
        // Example for L2: k = 3 adds 1800 + 15 = 1815, and k = 0 adds 3150.
        for (int k = 0; k <= 40; k++) {
            if (in.test(LocalDate.now().minusDays(k))) {
                s += k == 0 ? (l1 ? 5250 : 3150) : l1 ? 3000 + 10 * k : 1800 + 5 * k;
            }
        }
        return s;
    }

    static LineData data(Activity page) {
        return ((LineChart) page.findViewById(R.id.spread_line_chart)).getData();
    }

    static LineDataSet chart(Activity page) {
        return data(page).getDataSets().get(0);
    }

    static Activity page(ActivityGroup tab) {
        Activity page = tab.getLocalActivityManager().getCurrentActivity();
        // Waits until tv_sum ends in 步, the form every total assertion compares with.
        AppTestSupport.waitFor(() -> text(page, R.id.tv_sum).endsWith("步"));
        return page;
    }

    /** Opens the date button's picker, turns the year back by yearsBack, confirms; waits for the reply. */
    static void pick(Activity page, int yearsBack) {
        // The old LineData reference is kept so the final wait can tell when the reply has
        // replaced the chart's data object.
        LineData before = data(page);
        page.findViewById(R.id.btn_year).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.waitFor(() -> true);
        NumberPicker year = dialog.findViewById(R.id.number_years);
        // Scrolls a third of the picker's height per year; with yearsBack 0 nothing moves and
        // confirming sends the shown date again.
        year.scrollBy(0, yearsBack * year.getHeight() / 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> data(page) != before);
    }

    @Test
    public void yearMonthAndDayPagesShowTheKeptEldersSteps() {
        LocalDate today = LocalDate.now();
        ActivityGroup tab = open(stepcounterTabActivity.class);
        Activity year = page(tab);
        // Only seeded days of this year count; when fewer than 40 days have passed this year, the
        // earlier seeds fall in the previous year and are left out.
        assertEquals(steps(false, d -> d.getYear() == today.getYear()) + "步", text(year, R.id.tv_sum));
        // One entry per month.
        assertEquals(12, chart(year).getEntryCount());

        tab.findViewById(R.id.tbn_tz).performClick();
        Activity month = page(tab);
        assertTrue(month instanceof MonthStepCounterActivity);
        assertEquals(today.getYear() + "-" + today.getMonthValue(), text(month, R.id.btn_year));
        assertEquals(steps(false, d -> d.getMonth() == today.getMonth()) + "步", text(month, R.id.tv_sum));
        // One entry per day of the month, e.g. 30 for a 30-day month, and the entry at list index
        // 1 sits at x index 1.
        assertEquals(today.lengthOfMonth(), chart(month).getEntryCount());
        assertEquals(1, chart(month).getYVals().get(1).getXIndex());

        tab.findViewById(R.id.tbn_sc).performClick();
        Activity day = page(tab);
        // Today's L2 seed.
        assertEquals("3150步", text(day, R.id.tv_sum));
        // The hourly entry at index 7 sits at x 7 with 30 steps.
        assertEquals(30f, chart(day).getYVals().get(7).getVal(), 0);
        assertEquals(7, chart(day).getYVals().get(7).getXIndex());

        // The picked date is sent: a year back holds no samples.
        pick(day, 1);
        // All seeds lie within 40 days, so the same day a year back sums to 0.
        assertEquals("0步", text(day, R.id.tv_sum));
        // btn_year shows year-month-day without zero padding, like the month page's year-month
        // above.
        assertEquals((today.getYear() - 1) + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                text(day, R.id.btn_year));
        pick(year, 1);
        assertEquals("" + (today.getYear() - 1), text(year, R.id.btn_year));
        // The previous year holds seeds only when today is within 40 days of its start; otherwise
        // this expects 0步. Example: on the 10th day of the year, k = 10 to 40 fall in the year
        // before, giving 31 × 1800 + 5 × 775 = 59675 for L2.
        assertEquals(steps(false, d -> d.getYear() == today.getYear() - 1) + "步", text(year, R.id.tv_sum));

        // No reply: each page, rebuilt by its tab, and then 切换 toast 网络不通畅.
        standIn.server.stop();
        // With the server stopped, the three tab buttons are pressed on the group and the switch
        // button on the tab's PAGE_0 activity.
        for (int id : new int[] {R.id.tbn_clxx, R.id.tbn_tz, R.id.tbn_sc, R.id.btn_qh}) {
            AppTestSupport.noReply((id == R.id.btn_qh ? tab.getLocalActivityManager().getActivity("PAGE_0") : tab).findViewById(id));
        }
    }

    /** 切换: waits for LRActivity, taps its first row (L1 王大爷), hands the result back; the restart. */
    static Intent switchToFirst(Activity screen) {
        screen.findViewById(R.id.btn_qh).performClick();
        // The start of LRActivity can come after the click returns, so the wait polls until an
        // intent is queued.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pick = next();
        LRActivity lr = Robolectric.buildActivity(LRActivity.class, pick).setup().get();
        ((View) lr.findViewById(R.id.llt_add_sm).findViewWithTag("tag_name").getParent()).performClick();
        // The result is delivered with the same intent that started LRActivity, since
        // receiveResult matches it to the recorded request; the screen then finishes and starts
        // again, and that restart intent is returned.
        shadowOf(screen).receiveResult(pick, shadowOf(lr).getResultCode(), shadowOf(lr).getResultIntent());
        assertTrue(screen.isFinishing());
        return next();
    }

    @Test
    public void switchingElderShowsThePickedEldersSteps() {
        Intent restart = switchToFirst(page(open(stepcounterTabActivity.class)));
        // Rebuilding the tab from the restart intent gives pages that should now show L1's seeds.
        ActivityGroup tab = Robolectric.buildActivity(stepcounterTabActivity.class, restart).setup().get();
        Activity year = page(tab);
        String picked = steps(true, d -> d.getYear() == LocalDate.now().getYear()) + "步";
        assertEquals(picked, text(year, R.id.tv_sum));
        pick(year, 0); // 确认 asks again for the picked elder
        assertEquals(picked, text(year, R.id.tv_sum));

        // The 月 and 日 pages of the same tab show the picked elder too, also after 确认.
        tab.findViewById(R.id.tbn_tz).performClick();
        Activity month = page(tab);
        String pickedMonth = steps(true, d -> d.getMonth() == LocalDate.now().getMonth()) + "步";
        assertEquals(pickedMonth, text(month, R.id.tv_sum));
        pick(month, 0);
        assertEquals(pickedMonth, text(month, R.id.tv_sum));
        tab.findViewById(R.id.tbn_sc).performClick();
        Activity day = page(tab);
        // Today's L1 seed.
        assertEquals("5250步", text(day, R.id.tv_sum));
        pick(day, 0);
        assertEquals("5250步", text(day, R.id.tv_sum));
    }

    @Test
    public void refusedReplyToastsFailureOnBothScreens() {
        // LRVO's name and device id are set to values the server refuses, so the first request on
        // each screen gets the failure reply.
        LRVO.setName("无此人");
        LRVO.setShebeiid("L9");
        open(stepcounterTabActivity.class);
        AppTestSupport.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        open(HeartRateActivity.class); // its map tab toasts the address first
        AppTestSupport.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
