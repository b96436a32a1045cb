/*
 * Checks the profile form. It loads the user's profile and shows an age worked out from the
 * birthday. The birthday is set with a number-picker dialog, and the region is chosen through
 * three chained pickers. Submitted edits show on the next load. Other tests cover a district with
 * no areas, a profile load that fails for an unknown user, and loads that fail with no network or
 * no reply. In those cases each progress dialog closes, and a later submit keeps the stored phone
 * and email. Each picker tap starts the next picker, which next builds from the intent the
 * previous one started.
 */
package cn.com.daldenia.test;

import static cn.com.daldenia.test.PersonalInformationActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonmsgActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /**
     * Returns a TextView's text as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The form fills in after its reply, so a non-empty name field marks the load as done.
     */
    private static Activity loaded(Activity settings) {
        settings.findViewById(R.id.llt_psersonal).performClick();
        Activity form = next(settings, PersonmsgActivity.class);
        AppTestSupport.waitFor(() -> text(form, R.id.personmsg_name).length() > 0);
        return form;
    }

    /** Taps a row of a region picker once its rows have come. */
    private static void tapRow(Activity picker, int row) {
        // Rows are added when the reply comes, so the test waits until the wanted index exists.
        // The click goes to rlt_lrlb inside the row, not to the row itself.
        ViewGroup rows = (ViewGroup) picker.findViewById(R.id.llt_add_sm);
        AppTestSupport.waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(R.id.rlt_lrlb).performClick();
    }

    /** Picks a province and a city; returns the district picker. */
    private static Activity region(Activity form, int province, int city) {
        form.findViewById(R.id.rlt_city).performClick();
        // Rows in cityActivity are provinces and rows in districtActivity are cities. Each tap
        // starts the next picker, ending at areaActivity.
        Activity cities = next(form, cityActivity.class);
        tapRow(cities, province);
        Activity districts = next(cities, districtActivity.class);
        tapRow(districts, city);
        return next(districts, areaActivity.class);
    }

    @Test
    public void profileIsShownEditedAndSaved() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the device clock, for the birthday dialog
        Activity settings = PersonalInformationActivityTest.settings("zhangsan");
        Activity form = loaded(settings);
        assertEquals("zhangsan", text(form, R.id.update_username));
        assertEquals("1980-05-12", text(form, R.id.personmsg_date));
        // Age counts whole years with Period, so before 12 May it is one less than the plain
        // difference of years.
        assertEquals("" + Period.between(LocalDate.of(1980, 5, 12), LocalDate.now()).getYears(), text(form, R.id.person_age));
        assertEquals("110105198005120017", text(form, R.id.personmsg_id));
        assertTrue(((RadioButton) form.findViewById(R.id.radio0)).isChecked());
        assertEquals("北京市北京市朝阳区", text(form, R.id.person_city));
        assertEquals("朝阳路88号", text(form, R.id.person_Address));

        form.findViewById(R.id.rlt_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is built from the pickers' current values: unpadded, with slashes, as
        // the form shows after confirming.
        String birthday = "1980/" + ((NumberPicker) dialog.findViewById(R.id.number_month)).getValue() + "/"
                + ((NumberPicker) dialog.findViewById(R.id.number_day)).getValue();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted handlers before the form is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(birthday, text(form, R.id.personmsg_date));
        // After confirming, the shown age is only the current year minus 1980; month and day are
        // not counted.
        assertEquals("" + (LocalDate.now().getYear() - 1980), text(form, R.id.person_age));

        // Picks province row 1 and city row 0; area row 1 is tapped next.
        Activity areas = region(form, 1, 0);
        tapRow(areas, 1);
        // Tapping an area finishes the area picker straight away.
        assertTrue(areas.isFinishing());
        // The form gets RESULT_CANCELED with no data, yet the region text still changes, so that
        // text does not come from result data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("广东省广州市天河区", text(form, R.id.person_city));

        ((TextView) form.findViewById(R.id.personmsg_name)).setText("张小三");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the form only after the reply; the success toast is checked after
        // that.
        AppTestSupport.waitFor(form::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // Reopens the form from the same settings screen to read the stored profile.
        Activity again = loaded(settings);
        assertEquals("张小三", text(again, R.id.personmsg_name));
        assertEquals(birthday, text(again, R.id.personmsg_date));
        assertEquals("广东省广州市天河区", text(again, R.id.person_city));
    }

    @Test
    public void districtWithoutAreasClosesWithBlankAreaAndRefusedLoadToasts() {
        // Writes the stored login ids directly and skips the login screen.
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
        Activity form = Robolectric.buildActivity(PersonmsgActivity.class).setup().get();
        AppTestSupport.waitFor(() -> text(form, R.id.personmsg_name).length() > 0);
        // Province 1, city 1 has no areas, so the area picker closes by itself with zero rows.
        Activity areas = region(form, 1, 1);
        AppTestSupport.waitFor(areas::isFinishing);
        assertEquals(0, ((ViewGroup) areas.findViewById(R.id.llt_add_sm)).getChildCount());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The region shows province and city only, with a blank area.
        assertEquals("广东省东莞市", text(form, R.id.person_city));

        // The profile load for an unknown user id fails, and the failure toast shows.
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U9", "1", "nobody");
        Robolectric.buildActivity(PersonmsgActivity.class).setup();
        AppTestSupport.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void closes(ProgressDialog progress) {
        // Each screen exposes its progress field; the test waits until that dialog is dismissed.
        AppTestSupport.waitFor(() -> !progress.isShowing());
    }

    /** Opens the profile and the three region pickers; each load fails and closes its dialog. */
    private static PersonmsgActivity failedLoads() {
        // Each screen is built on its own, not through the form, so each starts its own load and
        // fails.
        PersonmsgActivity form = Robolectric.buildActivity(PersonmsgActivity.class).setup().get();
        closes(form.progress);
        closes(Robolectric.buildActivity(cityActivity.class).setup().get().progress);
        closes(Robolectric.buildActivity(districtActivity.class).setup().get().progress);
        closes(Robolectric.buildActivity(areaActivity.class).setup().get().progress);
        // Only the latest toast is checked, so this covers the last load's network message.
        assertEquals("网络不通畅", ShadowToast.getTextOfLatestToast());
        return form;
    }

    @Test
    public void noNetworkOrNoReplyClosesTheDialogsAndASubmitThenKeepsPhoneAndEmail() {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
        // Keeps the active network so it can be restored after the failed loads.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, each load fails before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        PersonmsgActivity form = failedLoads();
        shadowOf(cm).setActiveNetworkInfo(on);

        // Submitting still finishes the form after its failed load, and reopening shows phone and
        // email kept from the stored profile.
        form.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(form::isFinishing);
        PersonmsgActivity again = Robolectric.buildActivity(PersonmsgActivity.class).setup().get();
        closes(again.progress);
        // These fields are not in views, so reflection reads them.
        assertEquals("13800000001", ReflectionHelpers.getField(again, "MobilePhone"));
        assertEquals("zhangsan@example.com", ReflectionHelpers.getField(again, "EMailAddress1"));

        standIn.server.stop(); // no reply: the same
        failedLoads();
    }
}
