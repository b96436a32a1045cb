/*
 * Robolectric tests of AndroidTestSqlActivity, a name, age and phone form over a list of User rows
 * kept in a table. Helpers type into the three fields, press query, and read the list back as
 * name-age strings. Reopening the activity with start() shows what reached the table rather than
 * what the list currently holds. The tests cover add, tap-to-select then modify, per-row delete,
 * and search.
 */
package com.elnenia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.valrovan.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidTestSqlActivityTest {

    private static AndroidTestSqlActivity start() {
        // Names the target component by package and class, an explicit intent for this activity.
        Intent intent = new Intent().setClassName("com.cn.valrovan.deskclock", "com.elnenia.AndroidTestSqlActivity");
        return Robolectric.buildActivity(AndroidTestSqlActivity.class, intent).setup().get();
    }

    private static void type(AndroidTestSqlActivity a, String name, String age, String phone) {
        ((EditText) a.findViewById(R.id.username)).setText(name);
        ((EditText) a.findViewById(R.id.userage)).setText(age);
        ((EditText) a.findViewById(R.id.hgPhone)).setText(phone);
    }

    /** The listed rows as "name age". */
    private static List<String> rows(AndroidTestSqlActivity a) {
        ListView list = a.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        // Reads items from the adapter, not from child views, so rows off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            User u = (User) list.getAdapter().getItem(i);
            out.add(u.getUsername() + " " + u.getUserage());
        }
        return out;
    }

    private static List<String> search(AndroidTestSqlActivity a, String name, String age, String phone) {
        type(a, name, age, phone);
        a.findViewById(R.id.query).performClick();
        return rows(a);
    }

    @Test
    public void addTapModifyAndDeleteReachTheTable() {
        AndroidTestSqlActivity a = start();
        assertEquals(List.of(), rows(a));
        type(a, "王大爷", "80", "13800000001");
        a.findViewById(R.id.add).performClick();
        // For the first add into an empty table the toast text is 1.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        type(a, "李奶奶", "78", "13800000002");
        a.findViewById(R.id.add).performClick();
        assertEquals(List.of("王大爷 80", "李奶奶 78"), rows(a));
        // The form fields are cleared after each add.
        assertEquals("", ((EditText) a.findViewById(R.id.username)).getText().toString());

        ListView list = a.findViewById(R.id.listview);
        // getView builds a fresh row view for position 1; clicking it fills the form from that
        // row, which modify then updates.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("李奶奶", ((EditText) a.findViewById(R.id.username)).getText().toString());
        assertEquals("78", ((EditText) a.findViewById(R.id.userage)).getText().toString());
        ((EditText) a.findViewById(R.id.userage)).setText("79");
        a.findViewById(R.id.mofiy).performClick();
        assertEquals(List.of("王大爷 80", "李奶奶 79"), rows(a));

        // findViewById(1) finds the view with id 1 inside a row; clicking it deletes that row.
        list.getAdapter().getView(0, null, list).findViewById(1).performClick();
        assertEquals(List.of("李奶奶 79"), rows(a));
        // A fresh activity reads the table, so the delete and modify were stored, not just shown.
        assertEquals(List.of("李奶奶 79"), rows(start()));
    }

    @Test
    public void searchMatchesEveryFilledField() {
        AndroidTestSqlActivity a = start();
        String[][] users = {{"王大爷", "80", "111"}, {"王奶奶", "78", "222"}, {"李大爷", "80", "333"}};
        for (String[] u : users) {
            type(a, u[0], u[1], u[2]);
            a.findViewById(R.id.add).performClick();
        }
        // A name fragment matches by contained text, so 王 finds two rows; filled fields must all
        // match, so 王 with 333 finds none, and all fields empty returns every row.
        assertEquals(List.of("王大爷 80", "王奶奶 78"), search(a, "王", "", ""));
        assertEquals(List.of("王大爷 80", "李大爷 80"), search(a, "", "80", ""));
        assertEquals(List.of("王大爷 80"), search(a, "王", "80", ""));
        assertEquals(List.of("王大爷 80"), search(a, "王", "80", "111"));
        assertEquals(List.of(), search(a, "王", "80", "333"));
        assertEquals(List.of(), search(a, "王", "", "333"));
        assertEquals(List.of(), search(a, "", "80", "222"));
        assertEquals(List.of("王奶奶 78"), search(a, "", "", "222"));
        assertEquals(3, search(a, "", "", "").size());
    }

    @Test
    public void modifyChangesTheClickedRowAfterDeleteAndNoneAfterSearch() {
        AndroidTestSqlActivity a = start();
        for (String name : new String[] {"王大爷", "李奶奶", "王奶奶"}) {
            type(a, name, "80", "");
            a.findViewById(R.id.add).performClick();
        }
        ListView list = a.findViewById(R.id.listview);
        // Row 2 is tapped, then row 0 is deleted; modify still changes the row tapped before the
        // delete, now at position 1.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        list.getAdapter().getView(0, null, list).findViewById(1).performClick();
        ((EditText) a.findViewById(R.id.userage)).setText("81");
        a.findViewById(R.id.mofiy).performClick();
        assertEquals(List.of("李奶奶 80", "王奶奶 81"), rows(a));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // After a search, modify changes nothing in either the list or the table, even though a
        // row was tapped beforehand.
        assertEquals(List.of("王奶奶 81"), search(a, "王", "", ""));
        type(a, "李大爷", "70", "");
        a.findViewById(R.id.mofiy).performClick();
        assertEquals(List.of("王奶奶 81"), rows(a));
        assertEquals(List.of("李奶奶 80", "王奶奶 81"), rows(start()));
    }
}
