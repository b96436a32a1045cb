/*
 * Checks the reminder list for the stored elder and its editor, RemindSetActivity. The list shows
 * each reminder's time, description and date range. The add button and a row click open the
 * editor, which refuses empty fields and saves new ones, and the list reloads once result code 1
 * comes back. The helpers replay the startActivity and setResult steps by hand: save builds the
 * editor from the list's started intent, and back hands its result to the list. Every test first
 * stores user U1 with type 1.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemindListViewActivityTest {
	@Rule
	public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

	@Before
	public void setUp() {
		// Stores the login ids directly instead of going through the login screen.
		AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "张三");
	}

	/** Opens the list as GridViewActivity does, with the elder LocationActivity stored (null: none). */
	private Activity openList(String elder, int rows) {
		// The elder id goes into xml_laorenid.xml, which the list reads; null skips the write, so
		// no elder is stored.
		if (elder != null) {
			Xml_Operate xml = new Xml_Operate(RuntimeEnvironment.getApplication());
			xml.Write(xml.WriteXml(elder), "xml_laorenid.xml");
		}
		Activity list = Robolectric.buildActivity(RemindListViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RemindListViewActivity.class)).setup().get();
		// Shown children include two views besides the rows, hence rows + 2; two reminders mean
		// waiting for 4 children.
		AppTestSupport.waitFor(() -> listView(list).getChildCount() == rows + 2);
		return list;
	}

	private static ListView listView(Activity list) {
		return (ListView) list.findViewById(R.id.remind_ListView);
	}

	/** The texts of a shown row (1 is the first under the header): time, description, dates. */
	private static String row(Activity list, int i) {
		// getChildAt counts shown children, with the header at 0.
		View v = listView(list).getChildAt(i);
		// Joined with bars; shown times and descriptions end in a space, as the asserted strings
		// show.
		return text(v, R.id.remind_time) + "|" + text(v, R.id.remind_description) + "|" + text(v, R.id.remind_date);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Builds the RemindSetActivity the list started, fills the non-null values and saves. */
	private static Activity save(Activity list, String... values) {
		Activity set = Robolectric.buildActivity(RemindSetActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Values match ids by position: time, description, set_jizhu, begin date, end date. A null
		// leaves that field as the editor filled it.
		int[] ids = {R.id.set_time, R.id.set_description, R.id.set_jizhu, R.id.set_begindate, R.id.set_enddate};
		for (int i = 0; i < ids.length; i++) {
			if (values[i] != null) {
				((TextView) set.findViewById(ids[i])).setText(values[i]);
			}
		}
		set.findViewById(R.id.btn_save).performClick();
		return set;
	}

	/** Waits for the set screen to close and hands its result back to the list. */
	private static void back(Activity list, Activity set) {
		AppTestSupport.waitFor(set::isFinishing);
		// The editor must set result code 1, and back passes that same code, so the list's handler
		// sees what a real return would bring.
		assertEquals(1, shadowOf(set).getResultCode());
		// The editor's own intent serves as the request intent.
		shadowOf(list).receiveResult(set.getIntent(), 1, shadowOf(set).getResultIntent());
	}

	@Test
	public void listShowsTheElderReminders() {
		Activity list = openList("L1", 2);
		LocalDate today = LocalDate.now();
		// Date ranges are relative to today: for the first row, 10 days back to 20 days ahead.
		assertEquals("08:00 |降压药 |" + today.minusDays(10) + "~" + today.plusDays(20), row(list, 1));
		assertEquals("20:00 |降糖药 |" + today.minusDays(30) + "~" + today.plusDays(60), row(list, 2));
		standIn.server.stop(); // no reply: the list toasts 网络不通畅
		// A fresh list built with the server stopped.
		Robolectric.buildActivity(RemindListViewActivity.class).setup();
		AppTestSupport.noReply(null);
	}

	@Test
	public void addOpensEmptySetAndListShowsTheNewReminder() {
		Activity list = openList("L2", 1);
		// The add button opens an empty editor, so all five values are given.
		list.findViewById(R.id.tv_addremind).performClick();
		Activity set = save(list, "07:30", "维生素", "每次一粒", "2015-03-01", "2015-03-31");
		back(list, set);
		// After the save the list reloads from one row to two, which gives 4 children, and the new
		// reminder is row 2.
		AppTestSupport.waitFor(() -> listView(list).getChildCount() == 4);
		assertEquals("07:30 |维生素 |2015-03-01~2015-03-31", row(list, 2));
	}

	@Test
	public void rowOpensSetWithTheReminderAndListShowsTheEdit() {
		Activity list = openList("L1", 2);
		// Clicks position 2, the second reminder, passing its view.
		listView(list).performItemClick(listView(list).getChildAt(2), 2, 2);
		// Only the description and end date change; the nulls keep the loaded values, which the
		// next asserts read.
		Activity set = save(list, null, "降糖药（新）", null, null, "2030-01-01");
		// text takes a View, so the editor's decor view is passed; this checks the editor was
		// filled from the clicked row.
		assertEquals("20:00", text(set.getWindow().getDecorView(), R.id.set_time));
		assertEquals("每次两片", text(set.getWindow().getDecorView(), R.id.set_jizhu));
		back(list, set);
		// The reload clears the list first; it then shows the same two rows, the second edited.
		AppTestSupport.waitFor(() -> listView(list).getChildCount() == 4 && row(list, 2).contains("新"));
		assertEquals("20:00 |降糖药（新） |" + LocalDate.now().minusDays(30) + "~2030-01-01", row(list, 2));
	}

	@Test
	public void emptyFieldRefusedSaveAndNoNetworkKeepTheScreen() {
		// No elder stored: the list stays empty and 添加 hands no elder id.
		Activity list = openList(null, 0);
		list.findViewById(R.id.tv_addremind).performClick();
		// An empty set_jizhu is refused before any request, and the editor stays open.
		Activity set = save(list, "07:30", "维生素", "", "2015-03-01", "2015-03-31");
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		((TextView) set.findViewById(R.id.set_jizhu)).setText("每次一粒");
		set.findViewById(R.id.btn_save).performClick();
		// With no elder id stored, the save is refused and the editor stays open.
		AppTestSupport.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(set.isFinishing());
		// With no active network the save fails again, and the editor is still open and showing.
		shadowOf((ConnectivityManager) set.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		set.findViewById(R.id.btn_save).performClick();
		AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(set.isFinishing());
		assertTrue(set.findViewById(R.id.set_time).isShown());
	}
}
