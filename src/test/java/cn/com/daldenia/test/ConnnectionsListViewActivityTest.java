/*
 * Tests ConnnectionsListViewActivity against a freshly seeded test web service that the rule
 * starts for each test. rows waits until the list holds the expected number of data rows, then
 * renders each row's seven shown views as one line, with "-" for any view not visible. circle
 * writes the login files before building the activity, because the expected rows differ by the
 * stored user id and type. The last test stops the server to check the failure toast.
 */
package cn.com.daldenia.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnnectionsListViewActivityTest {
    /**
     * This order is the column order of each rendered line: tv_value6 ends a line and every other
     * id is followed by "/".
     */
    private static final int[] SHOWN = {R.id.Connnections_name, R.id.tv_value1, R.id.tv_value2, R.id.tv_value3,
        R.id.tv_value4, R.id.tv_value5, R.id.tv_value6};
    @Rule
    public final AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    /** The rows once the reply has come, each as its shown values joined by "/". */
    private static String rows(Activity circle, int count) {
        ListView list = (ListView) circle.findViewById(R.id.connnections_ListView);
        // Header and footer views are subtracted so count means data rows only. The loop below
        // offsets each position by the header count to match.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a fresh row, independent of what the list
            // has laid out.
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            for (int id : SHOWN) {
                TextView value = (TextView) row.findViewById(id);
                // A hidden view renders as "-". In the type-one test each line ends in "/-"
                // because the tv_value6 column is not visible for that user.
                out.append(value.getVisibility() == View.VISIBLE ? value.getText() : "-").append(id == R.id.tv_value6 ? "\n" : "/");
            }
        }
        return out.toString();
    }

    private static Activity circle(String userId, String type) {
        // Only the user id and type vary between calls; the user name is left empty.
        AppTestSupport.loggedIn(RuntimeEnvironment.getApplication(), userId, type, "");
        return Robolectric.buildActivity(ConnnectionsListViewActivity.class).setup().get();
    }

    @Test
    public void relativesOfATypeTwoUserWithTheirVerification() {
        Activity settings = PersonalInformationActivityTest.settings("lisi");
        settings.findViewById(R.id.rlt_gaq).performClick();
        Activity circle = PersonalInformationActivityTest.next(settings, ConnnectionsListViewActivity.class);
        assertEquals("张三 /13800000001 /儿子 /开启/开启/开启/通过\n赵六 /13800000004 /孙子 /关闭/开启/关闭/未过\n", rows(circle, 2));
    }

    @Test
    public void typeOneSeesRelativesWithoutVerificationTypeThreeTheEldersInCare() {
        assertEquals("李四 /13800000002 /女儿 /开启/关闭/开启/-\n王五 /13700000003 /护工 /开启/开启/关闭/-\n",
                rows(circle("U1", "1"), 2));
        Activity carer = circle("U3", "3");
        // This row's last three views are visible but empty, so they render as "//" and a bare
        // line end rather than "-".
        assertEquals("李奶奶/13900010002/女/北京市北京市西城区///\n", rows(carer, 1));

        // No reply (server down, network up): a toast, no crash.
        standIn.server.stop();
        // A new activity is built after the server stops so that a fresh request is sent and gets
        // no reply.
        circle("U1", "1");
        AppTestSupport.waitFor(() -> "网络不通畅".equals(ShadowToast.getTextOfLatestToast()));
    }
}
