/*
 * Drives the 服务 grid from the home tab screen and checks where each cell leads. openFromGrid
 * builds MainActivity, switches to the tab holding the grid, finds the cell by its title and
 * returns the intent the tap started. Each test can then build the target activity from that real
 * intent. setUp writes a type-1 login before every test, and the rule gives each test a fresh test
 * server, so screens that load data on start get known replies. texts collects the text of every
 * non-editable TextView in a view tree, depth first, so page contents can be compared in order.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    @Before
    public void setUp() {
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "U1", "1", "zhangsan");
    }

    /** Home → 服务 tab → taps the cell titled {@code title}; answers the intent it sends. */
    static Intent openFromGrid(String title) {
        // Each call builds a new MainActivity, so repeated calls in one test all start from the
        // home state.
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This tab hosts the grid; after the click, the local activity manager's current activity
        // is the GridViewActivity.
        main.findViewById(R.id.main_tab_message).performClick();
        Activity grid = main.getLocalActivityManager().getCurrentActivity();
        GridView cells = grid.findViewById(R.id.gridview);
        for (int i = 0; i < cells.getCount(); i++) {
            // getView with a null convertView builds the cell straight from the adapter, so this
            // works even if the grid has laid out no children.
            View cell = cells.getAdapter().getView(i, null, cells);
            if (((TextView) cell.findViewById(R.id.grid_title)).getText().toString().equals(title)) {
                // The position is passed as both position and id. The grid's listener reads only
                // the position.
                cells.performItemClick(cell, i, i);
                // getNextStartedActivity takes the intent off the queue, so each later call sees
                // only the intent from its own tap.
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        throw new AssertionError("no cell " + title);
    }

    private static List<String> texts(View v, List<String> out) {
        // EditText extends TextView, so it is excluded explicitly and its input text is not
        // collected with the labels.
        if (v instanceof TextView && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited in index order, so the list follows layout order, with a label
        // before the value beside it.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void eachCellOpensTheScreenOfItsTitle() {
        String[][] cells = {{"计步", "stepcounterTabActivity"}, {"心率", "HeartRateActivity"},
            {"吃药提醒", "RemindListViewActivity"}, {"动态信息", "MyExamActivity"},
            {"自助服务", "MyMessageActivity"}, {"确认与评价", "CommentaryActivity"}};
        for (String[] cell : cells) {
            Intent intent = openFromGrid(cell[0]);
            // The expected class names are spelled out, so renaming a screen class means updating
            // this table.
            assertEquals("cn.com.daldenia.test." + cell[1], intent.getComponent().getClassName());
        }
        // Only the 确认与评价 cell adds "rb". The next test shows "1" opening on the browse page and
        // "2" on the score page.
        assertEquals("1", openFromGrid("确认与评价").getStringExtra("rb"));
    }

    @Test
    public void commentaryShowsBrowseThenScoreAndTheirButtonsClose() {
        // The activity is built from the grid's own intent, so it receives the "rb" value the grid
        // sets.
        ActivityGroup commentary = Robolectric.buildActivity(CommentaryActivity.class,
                openFromGrid("确认与评价")).setup().get();
        assertEquals("确认与评价", ((TextView) commentary.findViewById(R.id.tv_head)).getText().toString());
        Activity browse = commentary.getLocalActivityManager().getCurrentActivity();
        assertTrue(browse instanceof BrowseActivity);
        List<String> rows = texts(commentary.findViewById(R.id.containers), new ArrayList<>());
        // containsAll is used because the browse page may hold more text than these labels and
        // values.
        assertTrue(rows.toString(), rows.containsAll(List.of("护工", "小吴", "年龄", "32", "服务星级", "开始时间",
                "结束时间", "服务内容", "评论内容")));

        commentary.findViewById(R.id.main_tab_myExams).performClick();
        Activity score = commentary.getLocalActivityManager().getCurrentActivity();
        assertTrue(score instanceof ScoreActivity);
        View page = commentary.findViewById(R.id.containers);
        // equals is used here, so the score page must show exactly these three texts, in this
        // order.
        assertEquals(List.of("服务星级", "评论内容", "确认"), texts(page, new ArrayList<>()));
        // Checks the rating row's layout: the view next to the cfViewNames label must be a
        // RatingBar.
        assertTrue(((ViewGroup) score.findViewById(R.id.cfViewNames).getParent()).getChildAt(1) instanceof RatingBar);
        score.findViewById(R.id.queren).performClick();
        // The 确认 buttons finish only their own child page; the outer CommentaryActivity is closed
        // through its head bar's back button further down.
        assertTrue(score.isFinishing());

        commentary.findViewById(R.id.main_tab_addExams).performClick();
        browse = commentary.getLocalActivityManager().getCurrentActivity();
        assertTrue(browse instanceof BrowseActivity);
        browse.findViewById(R.id.queren).performClick();
        assertTrue(browse.isFinishing());
        commentary.findViewById(R.id.btn_leftTop).performClick();
        assertTrue(commentary.isFinishing());

        // "rb" 2 opens on the score page, its radio button checked.
        commentary = Robolectric.buildActivity(CommentaryActivity.class, new Intent().putExtra("rb", "2")).setup().get();
        assertTrue(commentary.getLocalActivityManager().getCurrentActivity() instanceof ScoreActivity);
        assertTrue(((RadioButton) commentary.findViewById(R.id.main_tab_myExams)).isChecked());
    }

    @Test
    public void selfServiceShowsItsButtonsAndCareOpens() {
        Activity message = Robolectric.buildActivity(MyMessageActivity.class, openFromGrid("自助服务")).setup().get();
        assertEquals("自助服务", ((TextView) message.findViewById(R.id.tv_head)).getText().toString());
        assertTrue(message.findViewById(R.id.ib_phone) instanceof ImageButton);
        assertEquals(View.VISIBLE, message.findViewById(R.id.ib_Alarm).getVisibility());

        // CareActivity is started directly by package and class name. The test checks only that it
        // does not finish during setup.
        Intent care = new Intent().setClassName("com.cn.valrovan.deskclock", "cn.com.daldenia.test.CareActivity");
        Activity activity = Robolectric.buildActivity(CareActivity.class, care).setup().get();
        assertFalse(activity.isFinishing());
    }
}
