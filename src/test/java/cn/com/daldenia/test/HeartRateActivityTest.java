/*
 * Checks that the heart-rate screen charts one point per hour of a day for an elder, asks again
 * when a day is picked or the elder is switched, and fails quietly when the server gives no reply.
 * Each test clears LocationActivityTest's state before and after it runs. The hour helper blocks
 * until StepCounterActivityTest reports chart data, so no assertion reads an empty chart.
 */
package cn.com.daldenia.test;

import static cn.com.melvono.baidumapsdk.LocationActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.os.SystemClock;

import cn.com.melvono.baidumapsdk.LocationActivityTest;

import com.cn.valrovan.deskclock.R;
import com.github.mikephil.charting.data.Entry;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Before
    public void setUp() {
        // Clears what LocationActivityTest keeps, so one test's elder or location cannot leak into
        // the next.
        LocationActivityTest.forget();
        // The asserted dates come from LocalDate.now(), so the screen's clock has to agree with
        // wall time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock, for the dates
    }

    @After
    public void tearDown() {
        LocationActivityTest.forget();
    }

    /** The hour's point of the day shown, once a reply has shown. */
    static Entry hour(HeartRateActivity heart, int hour) {
        // The chart is filled only after StepCounterActivityTest.data turns non-null. Asserting 24
        // entries makes sure get(hour) indexes a full day, hours 0 to 23.
        AppTestSupport.waitFor(() -> StepCounterActivityTest.data(heart) != null);
        assertEquals(24, StepCounterActivityTest.chart(heart).getEntryCount());
        return StepCounterActivityTest.chart(heart).getYVals().get(hour);
    }

    @Test
    public void dayOfHeartRateOfTheKeptElderThenOfAPickedDay() {
        LocalDate today = LocalDate.now();
        HeartRateActivity heart = StepCounterActivityTest.open(HeartRateActivity.class);
        Entry three = hour(heart, 3);
        assertEquals("心率", text(heart, R.id.tv_head));
        assertEquals(3, three.getXIndex());
        assertEquals(78f, three.getVal(), 0); // L2 today: 77 and 81 at 03 o'clock

        // Option 1 moves the day back one year with the same month and day, as the button text
        // below shows. That day has no readings, so hour 3 charts 0.
        StepCounterActivityTest.pick(heart, 1);
        assertEquals(0f, hour(heart, 3).getVal(), 0);
        // Month and day are not zero-padded, so a date in March reads like 2023-3-5.
        assertEquals((today.getYear() - 1) + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                text(heart, R.id.btn_year));
        standIn.server.stop(); // no reply: 确认 and 切换 toast 网络不通畅
        heart.findViewById(R.id.btn_year).performClick();
        AppTestSupport.noReply(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppTestSupport.noReply(heart.findViewById(R.id.btn_qh));
    }

    @Test
    public void switchingElderShowsThePickedEldersHeartRate() {
        HeartRateActivity heart = StepCounterActivityTest.open(HeartRateActivity.class);
        hour(heart, 0);
        // Rebuilds the screen with the intent that switchToFirst returns, so the new instance
        // shows the first elder's name in its header and that elder's readings.
        heart = Robolectric.buildActivity(HeartRateActivity.class, StepCounterActivityTest.switchToFirst(heart))
                .setup().get();
        assertEquals("王大爷的心率", text(heart, R.id.tv_head));
        assertEquals(70f, hour(heart, 3).getVal(), 0);
        StepCounterActivityTest.pick(heart, 0); // 确认 asks again for the picked elder
        // The value does not change after the pick, so asking again keeps the switched elder and
        // does not go back to the stored one.
        assertEquals(70f, hour(heart, 3).getVal(), 0);
    }
}
